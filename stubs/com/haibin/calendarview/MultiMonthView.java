/*
 * Gives BaseView six rows and passes each of its draw calls, with every argument unchanged, to the
 * matching abstract hook of the subclass.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for the calendar widget library's MultiMonthView (com.haibin.calendarview), which no
 * registry serves: six weeks of the shown month, drawn by the subclass's hooks.
 */
public abstract class MultiMonthView extends BaseView {

    public MultiMonthView(Context context) {
        super(context, 6);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    @Override
    boolean drawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme,
                         boolean isSelectedPre, boolean isSelectedNext) {
        return onDrawSelected(canvas, day, x, y, hasScheme, isSelectedPre, isSelectedNext);
    }

    @Override
    void drawScheme(Canvas canvas, Calendar day, int x, int y, boolean hasScheme) {
        onDrawScheme(canvas, day, x, y, hasScheme);
    }

    @Override
    void drawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }
}
