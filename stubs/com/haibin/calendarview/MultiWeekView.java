/*
 * Gives BaseView one row and passes each of its draw calls to the matching abstract hook of the
 * subclass, dropping y, which these hooks do not take.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for the calendar widget library's MultiWeekView (com.haibin.calendarview), which no
 * registry serves: one week in one row, drawn by the subclass's hooks.
 */
public abstract class MultiWeekView extends BaseView {

    public MultiWeekView(Context context) {
        super(context, 1);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                       boolean isSelected);

    @Override
    boolean drawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme,
                         boolean isSelectedPre, boolean isSelectedNext) {
        return onDrawSelected(canvas, day, x, hasScheme, isSelectedPre, isSelectedNext);
    }

    @Override
    void drawScheme(Canvas canvas, Calendar day, int x, int y, boolean hasScheme) {
        onDrawScheme(canvas, day, x, hasScheme);
    }

    @Override
    void drawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, day, x, hasScheme, isSelected);
    }
}
