/*
 * Custom month-grid cell renderer for the calendar library: for each day cell it draws a selection
 * shape, a mark chosen by the day's scheme string, and the day number with its lunar or "今天"
 * label. onPreviewHook sizes the shared radius from the cell size and sets the scheme paint to
 * outline style, and onDrawSelected and onDrawScheme rely on both. onDrawText recolours the
 * library's shared text paints on every call according to the scheme, so a cell's colours follow
 * from its own scheme. Scheme strings are matched as exact, case-sensitive text.
 */
package com.example.periodrecords2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiMonthView;

public class CustomMultiMonthView extends MultiMonthView {
    private Paint mPointPaint = new Paint();   //画笔
    private Paint tPointPain = new Paint();   //画笔
    /**
     * These initialisers run after the super constructor returns, so getContext() already holds
     * the context passed in; each size is a whole pixel count from dipToPx.
     */
    private int mPadding = dipToPx(getContext(), 4);    //上下的内边距，用于汇总点的计算。
    private int mH = dipToPx(getContext(), 2);   //点的高度
    private int mW = dipToPx(getContext(), 8);   //点的宽度
    /**
     * Set in onPreviewHook rather than here because it needs the measured cell size; the selection
     * circles, selection bands and scheme circles all use it.
     */
    private int mRadius;
    private float mPointRadius;    //点的半径


    @Override
    protected void onPreviewHook() {
        // Divides before multiplying, so the result is rounded down to an even number: a 103 px
        // side gives 103 / 5 = 20, then 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Outline style by default makes the today mark a ring; onDrawScheme switches to fill only
        // around the period circle.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    public CustomMultiMonthView(Context context) {
        super(context);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xffff0000);  //设置默认颜色 这里是红色
        mPointRadius = dipToPx(context, 2);

    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectStart, boolean isSelectEnd) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The first flag extends the band to the cell's left edge and the second to its right
        // edge; the band is 2 * mRadius tall, the circle's diameter, so neighbouring selected
        // cells join into one strip.
        if (isSelectStart) {
            if (isSelectEnd) {
                // With both flags set, the full-width band already covers the circle, so no circle
                // is drawn.
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            if (isSelectEnd) {
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        //当日标记：画空心圆
        if ("Today".equals(calendar.getScheme())) {
            canvas.drawCircle(cx, cy, mRadius, mSchemePaint);
        }

        // The paint goes back to outline right after the fill because mSchemePaint is shared with
        // the today ring and with later cells.
        if ("period".equals(calendar.getScheme())) {
            mSchemePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, mRadius, mSchemePaint);
            mSchemePaint.setStyle(Paint.Style.STROKE);
        }else if ("ovulation".equals(calendar.getScheme())){
            // The colour is set on each draw and replaces the constructor's red. The bar is mW
            // wide and centred, with its bottom edge mH plus mPadding above the cell bottom: at 2
            // px per dp, a 100 px cell at y = 0 gives a bar from 84 to 88 vertically.
            mPointPaint.setColor(0xffe4cffb);
            //绘制矩形
            canvas.drawRect(x + mItemWidth / 2 - mW / 2, y + mItemHeight - mH * 2 - mPadding, x + mItemWidth / 2 + mW / 2, y + mItemHeight - mH - mPadding, mPointPaint);
        }
    }

    /**
     * dp 转 px
     *
     * @param context context
     * @param dpValue dpValue
     * @return int
     */
    private static int dipToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2 dp at density 2.75 is 5.5,
        // plus 0.5 gives 6.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The library's text paints are shared by all cells, so the switch sets all six before
     * drawing; a case that skipped one would keep the previous cell's colour. The today paints and
     * the selected paints are not recoloured here.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        //onDrawSelected方法中，针对是否选中的日期进行了绘制
        //而此方法中的参数isSelected，就是判断当日是否被选中的布尔值。
        int cx = x + mItemWidth / 2;
        // The day number moves up a sixth of the cell height and the label moves down a tenth: in
        // a 120 px cell they sit 20 px above and 12 px below mTextBaseLine + y.
        int top = y - mItemHeight / 6;

        // A day without a mark may carry a null scheme; it is switched on as "" so that it takes
        // the default colours.
        switch (calendar.getScheme() == null ? "" : calendar.getScheme()) {
            // Period days get white text, drawn over the filled circle from onDrawScheme.
            case "period":
                mSchemeTextPaint.setColor(Color.WHITE);
                mSchemeLunarTextPaint.setColor(Color.WHITE);
                mCurMonthTextPaint.setColor(Color.WHITE);
                mCurMonthLunarTextPaint.setColor(Color.WHITE);
                mOtherMonthTextPaint.setColor(Color.WHITE);
                mOtherMonthLunarTextPaint.setColor(Color.WHITE);
                break;
            case "security":
                mCurMonthTextPaint.setColor(0xff8cd97c);
                mCurMonthLunarTextPaint.setColor(0xff8cd97c);
                mSchemeTextPaint.setColor(0xff8cd97c);
                mSchemeLunarTextPaint.setColor(0xff8cd97c);
                mOtherMonthTextPaint.setColor(0xff8cd97c);
                mOtherMonthLunarTextPaint.setColor(0xff8cd97c);
                break;
            case "yiyun":
                mCurMonthTextPaint.setColor(0xffe4bbf8);
                mCurMonthLunarTextPaint.setColor(0xffe4bbf8);
                mSchemeTextPaint.setColor(0xffe4bbf8);
                mSchemeLunarTextPaint.setColor(0xffe4bbf8);
                mOtherMonthTextPaint.setColor(0xffe4bbf8);
                mOtherMonthLunarTextPaint.setColor(0xffe4bbf8);
                break;
            case "ovulation":
                mCurMonthTextPaint.setColor(0xffe4bbf8);
                mCurMonthLunarTextPaint.setColor(0xffe4bbf8);
                mSchemeTextPaint.setColor(0xffe4bbf8);
                mSchemeLunarTextPaint.setColor(0xffe4bbf8);
                mOtherMonthTextPaint.setColor(0xffe4bbf8);
                mOtherMonthLunarTextPaint.setColor(0xffe4bbf8);
                break;
            default:
                mCurMonthTextPaint.setColor(Color.BLACK);
                mCurMonthLunarTextPaint.setColor(0xffacacac);
                mSchemeTextPaint.setColor(Color.BLACK);
                mSchemeLunarTextPaint.setColor(0xffacacac);
                mOtherMonthTextPaint.setColor(Color.BLACK);
                mOtherMonthLunarTextPaint.setColor(0xffacacac);
                break;
        }
        // Selected days use the selected paints whatever their scheme; on the current day the
        // label shows "今天" in place of the lunar text.
        if (isSelected) {
            //被选中日期的阳历字号的绘制
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx, mTextBaseLine + top,
                    mSelectTextPaint);
            //被选中日期的阴历字号的绘制
            canvas.drawText(calendar.isCurrentDay() ? "今天" : calendar.getLunar(),
                    cx, mTextBaseLine + y + mItemHeight / 10,
                    mSelectedLunarTextPaint);

        } else if (hasScheme) {
            //没被选中但是有题注的日期
            String day = String.valueOf(calendar.getDay());
            // Days outside the shown month use the other-month paint, but every case above gives
            // it the same colour as the scheme paint.
            canvas.drawText(day, cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.isCurrentDay() ? "今天" : calendar.getLunar(), cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    mSchemeLunarTextPaint);

        } else {
            //没被选中也没有题注的日期
            String day = String.valueOf(calendar.getDay());
            // Unmarked days pick the today paints first, which the switch leaves alone, then the
            // current-month paints, then the other-month paints.
            canvas.drawText(day, cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.isCurrentDay() ? "今天" : calendar.getLunar(), cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }

    }

}
