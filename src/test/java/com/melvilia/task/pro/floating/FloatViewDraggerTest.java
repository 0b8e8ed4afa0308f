/*
 * Drives FloatViewDragger with synthetic touches on a small view and logs each listener callback
 * as a string in heard. Each test then checks both the order of callbacks and where the view ends.
 * Touch points are in the view's own frame, while results are read in the parent through getX and
 * getY. After a release the looper is idled, so any posted or animated docking finishes before the
 * checks.
 */
package com.melvilia.task.pro.floating;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * FloatViewDragger on a 50 x 50 px view of a 640 x 940 px screen at density 2, so edgeMargin is
 * 36 px and the touch slop 32 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-xhdpi")
public class FloatViewDraggerTest {
    private View view;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        // Idling lets the layout pass run, so the view has its 50 px size before it is touched.
        ShadowLooper.idleMainLooper();
    }

    private FloatViewDragger dragger(int dockSide, float x, float y) {
        // The position is set before the dragger is made, so every test starts from a known spot.
        view.setX(x);
        view.setY(y);
        FloatViewDragger dragger = new FloatViewDragger(view, dockSide);
        dragger.listener = new FloatViewDragger.FloatListener() {
            @Override
            public void onClick(View v, boolean isLeft) {
                heard.add("click " + (isLeft ? "left" : "right"));
            }

            @Override
            public void onDragStateChanged(View v, boolean isDragging) {
                heard.add("drag " + isDragging);
            }

            @Override
            public void onLongPress(View v) {
                heard.add("long press");
            }
        };
        return dragger;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        // One second is enough for the docking move to finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void viewFollowsTheFingerAndReportsTheDrag() {
        dragger(0, 100, 200);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 70, 50);
        // The finger moves by +60, +40, well beyond the 32 px slop, so the view moves from 100,
        // 200 to 160, 240.
        assertEquals(160f, view.getX(), 0);
        assertEquals(240f, view.getY(), 0);
        touch(MotionEvent.ACTION_UP, 70, 50);
        assertEquals(List.of("drag true", "drag false"), heard);
        // A gesture that the system cancels ends the drag and docks the view too.
        heard.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 500, 10);
        touch(MotionEvent.ACTION_CANCEL, 500, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("drag true", "drag false"), heard);
        // The view docked at 36 after the first release. Moving +490 takes it to 526, on the right
        // half, so it docks at 554.
        assertEquals(640 - 50 - 36, view.getX(), 0);
    }

    @Test
    public void releaseDocksAtTheNearerSide() {
        dragger(0, 100, 200);
        drag(10, 10, 70, 10);
        // 100 + 60 = 160 lies on the left half, so the view docks at the 36 px margin. The second
        // drag, 36 + 490 = 526, lands on the right.
        assertEquals(36f, view.getX(), 0);
        drag(10, 10, 500, 10);
        assertEquals(640 - 50 - 36, view.getX(), 0);
        assertEquals(200f, view.getY(), 0);
    }

    @Test
    public void dockSideOneKeepsThirtyDpMoreOnTheRight() {
        dragger(1, 400, 200);
        drag(10, 10, 70, 10);
        // 400 + 60 = 460 docks right, and at density 2 the 30 dp become 60 px: 640 - 50 - 36 - 60
        // = 494.
        assertEquals(640 - 50 - 36 - 60, view.getX(), 0);
    }

    @Test
    public void releaseOutOfBoundsComesBackInsideFirst() {
        // Above the top: back to edgeMargin, which still counts as outside, so it docks too.
        dragger(0, 100, 60);
        drag(10, 50, 10, 0);
        // 60 - 50 = 10 px falls within the 36 px margin, and x docks at 36 even though the view
        // never moved sideways.
        assertEquals(36f, view.getY(), 0);
        assertEquals(36f, view.getX(), 0);
        // Past the right side: back to edgeMargin from it, with dockSide's 30dp, and left there.
        dragger(1, 560, 200);
        drag(10, 10, 70, 10);
        // 560 + 60 = 620 puts the right edge at 670, past 640.
        assertEquals(640 - 50 - 36 - 60, view.getX(), 0);
    }

    @Test
    public void tapReportsTheTappedHalf() {
        dragger(0, 100, 200);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A 2 px move is under the slop, so this still counts as a tap. x 10 lies in the left half
        // of the 50 px view and x 40 in the right.
        touch(MotionEvent.ACTION_UP, 12, 10);
        touch(MotionEvent.ACTION_DOWN, 40, 10);
        touch(MotionEvent.ACTION_UP, 40, 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("click left", "click right"), heard);
        // Taps leave the view where it was; only a drag ends in docking.
        assertEquals(100f, view.getX(), 0);
    }

    @Test
    public void holdingStillReportsALongPressAndNoClick() throws InterruptedException {
        dragger(0, 100, 200);
        // A cancelled press reports neither.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_CANCEL, 10, 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of(), heard);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), heard);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The long press fires between 1400 ms and 1500 ms after the down.
        assertEquals(List.of("long press"), heard);
        // The click threshold reads the wall clock, which the looper's clock does not move.
        Thread.sleep(1500);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(List.of("long press"), heard);
    }

    @Test
    public void messageTwoHalfHidesTheView() {
        FloatViewDragger dragger = dragger(0, 100, 200);
        dragger.handler.sendEmptyMessage(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // At x 100 the view goes off the left edge by half its width, -25, and turns 180°. At x
        // 400 it goes to 640 - 25 = 615 with no rotation.
        assertEquals(-25f, view.getX(), 0);
        assertEquals(180f, view.getRotation(), 0);
        view.setX(400);
        dragger.handler.sendEmptyMessage(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(640 - 25, view.getX(), 0);
        assertEquals(0f, view.getRotation(), 0);
    }
}
