/*
 * Custom week-row cell renderer for the calendar library, the one-row counterpart of the month
 * view: it draws selection shapes, an outline ring for any day with a scheme, and the day number.
 * onPreviewHook sets the shared radius and the outline style that both draw methods use.
 */
package com.example.periodrecords2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiWeekView;

public class CustomMultiWeekView extends MultiWeekView {

    /**
     * mRadius：绘制的边界，所谓的边界就是我们日期选择框的大小
     */
    private int mRadius;


    public CustomMultiWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Divides before multiplying: an 83 px side gives 16, then 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelectStart, boolean isSelectEnd) {
        int cx = x + mItemWidth / 2;
        // There is no y offset because a week view draws a single row, so the centre is half the
        // item height.
        int cy = mItemHeight / 2;
        // The first flag extends the band to the left edge and the second to the right edge; with
        // both set, the full-width band takes the circle's place.
        if (isSelectStart) {
            if (isSelectEnd) {
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            if (isSelectEnd) {
                //绘制结束日期的矩形，这样在结束日期的前面都是矩形，结束日期的后面则无
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Every scheme gets the same ring, since onPreviewHook set mSchemePaint to outline.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // A day gets the current-month or scheme paint only if it is in the shown month, inside
        // the calendar's range and not intercepted; otherwise it gets the other-month paint. Today
        // uses its own paint unless it is selected.
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
