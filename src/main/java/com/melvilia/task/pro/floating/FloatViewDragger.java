/*
 * Touch listener that lets a view be dragged in screen coordinates, then on release animates it
 * back inside the screen and onto the nearer left or right edge. The constructor registers it on
 * the view and reads the edge margin, touch slop and screen size once; callers set listener to
 * receive clicks, long presses and drag-state changes. ACTION_DOWN posts a long-press runnable to
 * the shared main-looper handler, and moving past the slop, an early release or a cancel removes
 * it. All animations share the single animator field, and every touch event cancels it first. A
 * message with what == 2 on the same handler slides the view half off the nearer edge.
 */
package com.melvilia.task.pro.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.melvilia.task.pro.utils.DisplayUtils;

public class FloatViewDragger implements View.OnTouchListener {

    public View targetView;
    /**
     * Stored truncated to whole pixels; each move applies only the change since the previous
     * event.
     */
    public float lastTouchX = 0;//上一个信号的位置
    public float lastTouchY = 0;
    public int screenWidth, screenHeight;//屏幕宽高
    public float edgeMargin;  // 吸附边缘的距离
    public int dockSide; // 为 1 时右侧吸边额外留出 30dp
    public int touchSlop = 0;
    public ValueAnimator animator;
    public boolean isDockedLeft;
    public boolean isDockedHorizontal = false;

    public float downRawX;
    public float downRawY;
    public float upRawX;
    public float upRawY;
    /**
     * Recomputed on each move and release from the total distance since ACTION_DOWN, not from the
     * last event.
     */
    public boolean isMoved = true;

    /**
     * When null, gestures are still handled but nothing is reported.
     */
    public FloatListener listener;


    // 收到消息 2 时，把视图半隐藏到最近的左右边缘
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 2 is acted on. The long-press runnable is posted to this same handler,
            // so the removeCallbacks calls in onTouch work on the same queue.
            if (msg.what == 2) {
                final View v = targetView;
                if (v == null) return false;

                int startX = (int) targetView.getX();
                final int endX;
                // 吸边
                if (targetView.getX() < (screenWidth - targetView.getWidth()) / 2) {
                    endX = -(v.getWidth() / 2);
                    isDockedLeft = true;
                } else {
                    endX = screenWidth - v.getWidth() / 2;
                    isDockedLeft = false;
                }

                animator = ValueAnimator.ofInt(startX, endX);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentX = (int) animation.getAnimatedValue();
                        targetView.setX(currentX);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            // Clearing the field means the next touch has no finished animator to
                            // cancel.
                            animator = null;
                            // Left-docked views are rotated 180 degrees and right-docked ones are
                            // reset to 0, so the rotation always matches the side.
                            if (isDockedLeft) {
                                targetView.setRotation(180f);
                            } else {
                                targetView.setRotation(0f);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                animator.setDuration(150);
                animator.start();
            }
            return false;
        }
    });

    public FloatViewDragger(View targetView, int dockSide) {
        this.targetView = targetView;
        this.dockSide = dockSide;

        Context context = targetView.getContext();
        // Margin and slop come from the display; screen size is read once here, and every later
        // bound uses these values.
        edgeMargin = DisplayUtils.dpToPx(context, 18);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        targetView.setOnTouchListener(this);
    }

    public final void dockToEdge(final View v) {
        float endX;
        // 吸边
        if (v.getX() < (screenWidth - v.getWidth()) / 2) {
            endX = edgeMargin;
        } else {
            // Example: a 1080 px screen, a 200 px view and edgeMargin 54 (18 dp at 3x) give 826 on
            // the right, or 736 with dockSide 1, which takes off another 90 px.
            if (dockSide == 1)
                endX = screenWidth - v.getWidth() - edgeMargin - DisplayUtils.dpToPx(v.getContext(), 30);
            else
                endX = screenWidth - v.getWidth() - edgeMargin;
        }

        // The int animator truncates the float target, so the view can stop up to a pixel short of
        // endX.
        animator = ValueAnimator.ofInt((int) v.getX(), (int) endX);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentX = (int) animation.getAnimatedValue();
                Log.i("json", "xxxxxxx = " + currentX);
                v.setX(currentX);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    animator.removeAllUpdateListeners();
                    animator.removeAllListeners();
                    animator = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator.setDuration(300).start();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Cancelling first on every event stops a running snap from moving the view while the
        // finger does.
        if (animator != null) {
            animator.cancel();
            animator=null;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 获取点击的x y值
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                if (animator != null && animator.isRunning())
                    animator.cancel();
                // Marks a long press as pending and posts it 1500 ms ahead, first removing any
                // earlier post so only one is queued.
                isLongPressPending = true;
                pressTime = System.currentTimeMillis();
                this.handler.removeCallbacks(this.longPressRunnable);
                handler.postDelayed(this.longPressRunnable, 1500L);
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                // 超出边界时不再跟随手指移动
                if (!(v.getX() <= -v.getWidth() / 3 * 2 || v.getX() >= screenWidth - (v.getWidth() / 3) || v.getY() <= edgeMargin / 2 || v.getY() >= screenHeight - (v.getHeight() / 5))) {
                    v.setX(v.getX() + rawX - lastTouchX);
                    v.setY(v.getY() + rawY - lastTouchY);
                    lastTouchX = rawX;
                    lastTouchY = rawY;
                }

                //更新拖动
                isMoved = Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop;
                if (isMoved) {
                    isLongPressPending = false;
                    this.handler.removeCallbacks(this.longPressRunnable);

                    if (listener != null) {
                        listener.onDragStateChanged(v, true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                //是否拖动
                isMoved = Math.abs(upRawX - downRawX) > touchSlop || Math.abs(upRawY - downRawY) > touchSlop;
                if (isMoved) {
                    isLongPressPending = false;
                    this.handler.removeCallbacks(this.longPressRunnable);

                    if (listener != null) {
                        listener.onDragStateChanged(v, false);
                    }

                    // These release limits are tighter than the move limits. The top and bottom
                    // checks come first, so a view past a corner is first brought back vertically.
                    if (//如果在边界上，先移回边界内再吸边
                            v.getX() <= -v.getWidth() / 2 || v.getX() >= screenWidth - v.getWidth() / 2 || v.getY() <= edgeMargin || v.getY() >= screenHeight - v.getHeight() - edgeMargin * 3
                    ) {

                        float startX = 0;
                        float startY = 0;
                        float endX = 0;
                        float endY = 0;

                        //如果从边界外拖动，则先摆在边界上
                        if (v.getY() <= edgeMargin) {
                            startX = v.getX();
                            startY = v.getY();
                            endX = startX;
                            endY = edgeMargin;
                            isDockedHorizontal = false;
                        } else if (v.getY() >= screenHeight - v.getHeight() - edgeMargin * 3) {
                            startX = v.getX();
                            startY = v.getY();
                            endX = startX;
                            // Rounded up, so that the int animator still ends on the limit.
                            endY = (float) Math.ceil(screenHeight - v.getHeight() - edgeMargin * 3);
                            isDockedHorizontal = false;
                        } else if (v.getX() <= -v.getWidth() / 2) {
                            startX = v.getX();
                            startY = v.getY();
                            endX = edgeMargin;
                            endY = startY;
                            isDockedHorizontal = true;
                        } else if (v.getX() >= screenWidth - v.getWidth() / 2) {
                            startX = v.getX();
                            startY = v.getY();
                            endX = screenWidth - v.getWidth() - edgeMargin - (dockSide == 1 ? DisplayUtils.dpToPx(v.getContext(), 30) : 0);
                            endY = startY;
                            isDockedHorizontal = true;
                        }

                        // Only one axis is animated, chosen by isDockedHorizontal; the other
                        // coordinate keeps its value.
                        animator = ValueAnimator.ofInt((int) (isDockedHorizontal ? startX : startY), (int)  (isDockedHorizontal ? endX : endY));
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int current = (int) animation.getAnimatedValue();
                                if (isDockedHorizontal)
                                    v.setX(current);
                                else
                                    v.setY(current);

                            }
                        });
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    animator.removeAllUpdateListeners();
                                    animator.removeAllListeners();
                                    animator = null;
                                    // After a top or bottom correction the view ends exactly on a
                                    // limit (edgeMargin truncated down, or the rounded-up bottom
                                    // value), so this check holds and dockToEdge then settles x.
                                    // After a left or right correction, x is already at
                                    // dockToEdge's target.
                                    if (v.getX() <= -v.getWidth() / 2 || v.getX() >= screenWidth - v.getWidth() / 2 || v.getY() <= edgeMargin || v.getY() >= screenHeight - v.getHeight() - edgeMargin * 3) {
                                        dockToEdge(v);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        animator.setDuration(150).start();
                    } else {
                        // A view inside the limits goes straight to the nearer side.
                        dockToEdge(v);
                    }
                } else {
                    // The 1490 ms threshold, just under the 1500 ms delay, treats a release before
                    // the long press as a click. Between the two times the runnable may still fire
                    // and a click is also sent. A cancelled gesture drops the long press and sends
                    // no click.
                    if (System.currentTimeMillis() - pressTime < 1490 || action == MotionEvent.ACTION_CANCEL) {
                        this.handler.removeCallbacks(this.longPressRunnable);
                        isLongPressPending = false;
                    }
                    // A click is sent only on ACTION_UP, and only if isLongPressPending was
                    // cleared by the check above. A press of 1490 ms or more keeps it true from
                    // ACTION_DOWN, so no click is sent and only the runnable reports the press.
                    if (!isLongPressPending && action == MotionEvent.ACTION_UP) {
                        // event.getX() is relative to the view, so isLeft tells which half of the
                        // view was tapped.
                        boolean leftSide = event.getX() <= targetView.getWidth() / 2;
                        if (listener != null) {
                            listener.onClick(v, leftSide);
                        }
                    }
                }
                break;
        }
        // Returning true consumes every event, so the view's own touch and click handling does not
        // run.
        return true;
    }


    /**
     * Set on ACTION_DOWN and cleared by a drag past the slop, a release under 1490 ms or a cancel;
     * it decides whether the release sends a click.
     */
    public boolean isLongPressPending;
    /**
     * Wall-clock time of ACTION_DOWN in milliseconds, compared with the time of the release.
     */
    public long pressTime;

    // 按住 1500ms 未移动时触发长按
    public Runnable longPressRunnable = new Runnable() {
        // Runs on the main-looper handler. It does not clear isLongPressPending, so the release
        // that follows sends no click.
        public void run() {
            if (listener != null) {
                listener.onLongPress(targetView);
            }
        }
    };

    // 事件监听
    public interface FloatListener {
        /**
         * isLeft is true when the touch point was in the left half of the view.
         */
        void onClick(View view, boolean isLeft);

        /**
         * Sent with true on each move past the slop, and once with false on a release after a
         * drag.
         */
        void onDragStateChanged(View view, boolean isDragging);

        void onLongPress(View view);
    }
}
