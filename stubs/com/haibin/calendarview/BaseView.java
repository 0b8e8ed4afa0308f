package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the calendar widget library's day views (com.haibin.calendarview), which no
 * registry serves: the grid of seven columns, the paints and sizes that MultiMonthView and
 * MultiWeekView hand to their subclasses, the order of drawing, and taps on days.
 */
public abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint;
    protected final Paint mCurMonthLunarTextPaint;
    protected final Paint mOtherMonthTextPaint;
    protected final Paint mOtherMonthLunarTextPaint;
    protected final Paint mSchemeTextPaint;
    protected final Paint mSchemeLunarTextPaint;
    protected final Paint mSelectTextPaint;
    protected final Paint mSelectedLunarTextPaint;
    protected final Paint mCurDayTextPaint;
    protected final Paint mCurDayLunarTextPaint;
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected final int mItemHeight;
    protected final float mTextBaseLine;

    final int rows;
    CalendarView mDelegate;

    BaseView(Context context, int rows) {
        super(context);
        this.rows = rows;
        // Colours, text sizes and the 56 dp row height are fixed here and depend only on density.
        // In the library these values come from the CalendarView's attributes through its
        // delegate, so layout settings do not change them in this stub.
        float density = context.getResources().getDisplayMetrics().density;
        float day = 16 * density;
        float lunar = 10 * density;
        mCurMonthTextPaint = textPaint(0xff333333, day);
        mCurMonthLunarTextPaint = textPaint(0xff999999, lunar);
        mOtherMonthTextPaint = textPaint(0xffcccccc, day);
        mOtherMonthLunarTextPaint = textPaint(0xffdddddd, lunar);
        mSchemeTextPaint = textPaint(0xff333333, day);
        mSchemeLunarTextPaint = textPaint(0xff999999, lunar);
        mSelectTextPaint = textPaint(0xff333333, day);
        mSelectedLunarTextPaint = textPaint(0xff666666, lunar);
        mCurDayTextPaint = textPaint(0xffe91e63, day);
        mCurDayLunarTextPaint = textPaint(0xffe91e63, lunar);
        mSchemePaint.setColor(0xffe91e63);
        mSchemePaint.setStrokeWidth(2 * density);
        mSelectedPaint.setColor(0xffffd6e0);
        mItemHeight = (int) (56 * density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    private static Paint textPaint(int color, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    protected abstract void onPreviewHook();

    abstract boolean drawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme,
                                  boolean isSelectedPre, boolean isSelectedNext);

    abstract void drawScheme(Canvas canvas, Calendar day, int x, int y, boolean hasScheme);

    abstract void drawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected);

    protected boolean isInRange(Calendar calendar) {
        return mDelegate.isInRange(calendar);
    }

    /**
     * Asks the CalendarView's intercept listener whether the day is blocked.
     */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return mDelegate.isIntercepted(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    /**
     * For each day: its selection (whose true return lets the scheme be drawn too), its scheme,
     * then its text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        List<Calendar> days = mDelegate.days(this);
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            boolean hasScheme = !day.getScheme().isEmpty();
            boolean isSelected = mDelegate.isSelected(day, 0);
            boolean drawScheme = hasScheme;
            if (isSelected) {
                drawScheme &= drawSelected(canvas, day, x, y, hasScheme,
                        mDelegate.isSelected(day, -1), mDelegate.isSelected(day, 1));
            }
            if (drawScheme) {
                drawScheme(canvas, day, x, y, true);
            }
            drawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int column = Math.min(6, (int) event.getX() / mItemWidth);
            int row = Math.min(rows - 1, (int) event.getY() / mItemHeight);
            mDelegate.onClick(this, mDelegate.days(this).get(row * 7 + column));
        }
        return true;
    }
}
