/*
 * Exercises PeriodActivity's calendar screen with native graphics, so the day views really draw
 * and their pixels can be read. A tap is a synthetic touch at a cell's centre, worked out from the
 * Sunday-first six-week grid. Colours are sampled at offsets from that centre, measured in units
 * of the mark radius. Because the screen follows the real date, the tests use reflection to set
 * the activity's today to the 15th and to call setDatas for chosen months. Each test starts from
 * the fresh activity built in setUp.
 */
package com.example.periodrecords2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodActivityTest {
    /**
     * These are the colours that BaseView gives its scheme paint and its selected paint.
     */
    private static final int SCHEME = 0xffe91e63;
    private static final int SELECTED = 0xffffd6e0;

    /**
     * The real date, so cell positions and header texts change from run to run; expectations are
     * derived from it rather than fixed.
     */
    private final LocalDate today = LocalDate.now();
    private PeriodActivity activity;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private TextView header;
    private TextView tvMonth;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PeriodActivity.class).setup().get();
        calendarLayout = activity.findViewById(R.id.calendarLayout);
        calendarView = activity.findViewById(R.id.calendarView);
        header = activity.findViewById(R.id.mTextMonthDay1);
        tvMonth = activity.findViewById(R.id.tv_month);
    }

    // The CalendarView makes its month view, its week view and its year list in that order.
    private View monthView() {
        return calendarView.getChildAt(0);
    }

    private View weekView() {
        return calendarView.getChildAt(1);
    }

    /**
     * The first click expands the calendar and the second opens the year list (see
     * calendarIconExpandsThenOpensTheYearPicker). Idling runs the work that each click posts.
     */
    private void clickCalendarIcon() {
        activity.findViewById(R.id.weekcalendar).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pickYear(int year) {
        ListView years = (ListView) calendarView.getChildAt(2);
        for (int i = 0; i < years.getCount(); i++) {
            // The int year is boxed to an Integer before equals, so only Integer items can match.
            // The loop does not stop early, so it clicks every match.
            if (years.getItemAtPosition(i).equals(year)) {
                years.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The marks that setDatas gives a month when today is the given day.
     */
    private Map<String, Calendar> marks(int year, int month, int today) {
        // Sets the activity's private int today, a day of the month, before setDatas so that the
        // Today mark lands on it. The map read back is CalendarView's schemes, keyed as yyyyMMdd,
        // for example 20260115.
        ReflectionHelpers.setField(activity, "today", today);
        ReflectionHelpers.callInstanceMethod(activity, "setDatas",
                ClassParameter.from(int.class, year), ClassParameter.from(int.class, month));
        return ReflectionHelpers.getField(calendarView, "schemes");
    }

    /**
     * Moves today's "Today" mark to the 15th, so that the fixed marks of the month do not depend
     * on the date the tests run.
     */
    private void markTodayOn15th() {
        marks(today.getYear(), today.getMonthValue(), 15);
    }

    /**
     * A day's cell in the month view: six weeks from the Sunday on or before the 1st.
     */
    private int cell(LocalDate date) {
        // getValue runs from 1 for Monday to 7 for Sunday, and % 7 turns Sunday into column 0. For
        // example, if the 1st falls on a Wednesday (3), the 24th is 3 + 24 - 1 = 26, which is row
        // 3, column 5, a Friday.
        return date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1;
    }

    private int cell(int day) {
        return cell(today.withDayOfMonth(day));
    }

    private float cellHeight(View view) {
        // The month view holds six rows, while the week strip is a single row, so there a cell is
        // as tall as the view.
        return view == monthView() ? view.getHeight() / 6f : view.getHeight();
    }

    private void tap(View view, int cell) {
        // For cell 26 in a 700 px wide view, x = (5 + 0.5) * 700 / 7 = 550. Integer division by 7
        // gives the row.
        float x = (cell % 7 + 0.5f) * view.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * cellHeight(view);
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same instant and at the same point, so the day view sees a
        // tap; BaseView acts only on the up.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The colour drawn at dx, dy from the centre of a cell, in units of the views' circle radius.
     */
    private int pixel(View view, int cell, float dx, float dy) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int width = view.getWidth() / 7;
        int height = (int) cellHeight(view);
        // Integer division happens before the doubling. A 103 x 112 cell gives 103 / 5 = 20, then
        // 40, so dx of -0.5 samples 20 px left of the centre.
        int radius = Math.min(width, height) / 5 * 2;
        return bitmap.getPixel((int) (cell % 7 * width + width / 2 + dx * radius),
                (int) (cell / 7 * height + height / 2 + dy * radius));
    }

    private static void assertSchemeColour(int colour) {
        // The bound is loose so that anti-aliased edge pixels still pass: SCHEME has red 233 and
        // green 30. The hex value becomes the failure message.
        assertTrue(Integer.toHexString(colour), Color.red(colour) > 200 && Color.green(colour) < 120);
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingShowsTodayAndTheMarkedMonth() {
        // The header reads month 月 day 日 and the month line reads year 年 month 月, both without
        // zero padding.
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", header.getText().toString());
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", tvMonth.getText().toString());
        assertTrue(monthView() instanceof CustomMultiMonthView);
        assertTrue(weekView() instanceof CustomMultiWeekView);
        // A day handed on without a mark may have a null scheme; it is drawn in the plain colours.
        Calendar unmarked = new Calendar();
        unmarked.setYear(2026);
        unmarked.setMonth(1);
        unmarked.setDay(5);
        unmarked.setScheme(null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ((CustomMultiMonthView) monthView()).onDrawText(canvas, unmarked, 0, 0, false, false);

        markTodayOn15th();
        clickCalendarIcon();
        // The 24th carries the period mark and is filled half a radius left of centre. Today, the
        // 15th, is empty there but shows the scheme colour a full radius to its right. The 10th
        // has a mark 1.15 radii below its centre that the 11th lacks.
        assertEquals(SCHEME, pixel(monthView(), cell(24), -0.5f, 0));
        assertEquals(0, pixel(monthView(), cell(15), -0.5f, 0));
        assertSchemeColour(pixel(monthView(), cell(15), 1, 0));
        assertEquals(0xffe4cffb, pixel(monthView(), cell(10), 0, 1.15f));
        assertEquals(0, pixel(monthView(), cell(11), 0, 1.15f));
    }

    @Test
    public void tappingDaysToastsTheirMarksAndJoinsTheSelection() {
        markTodayOn15th();
        clickCalendarIcon();
        tap(monthView(), cell(24));
        assertToast("当前为月经期");
        assertEquals(today.getMonthValue() + "月24日", header.getText().toString());
        tap(monthView(), cell(10));
        assertToast("排卵期");

        // The taps on the 12th and the 13th show no toast, while the 14th toasts its day number
        // and moves the header.
        int toasts = ShadowToast.shownToastCount();
        tap(monthView(), cell(12));
        tap(monthView(), cell(13));
        assertEquals(toasts, ShadowToast.shownToastCount());
        tap(monthView(), cell(14));
        assertToast("选中：14");
        assertEquals(today.getMonthValue() + "月14日", header.getText().toString());
        assertEquals(View.VISIBLE, tvMonth.getVisibility());

        // Two selected days side by side are joined by a band across their cells' border.
        int left = cell(13) % 7 == 6 ? cell(12) : cell(13);
        assertEquals(SELECTED, pixel(monthView(), left, 1.2f, 0));
        // The 24th is selected, but the 25th is not, so nothing is drawn on the 24th's right side.
        assertEquals(0, pixel(monthView(), cell(24) % 7 == 6 ? cell(23) : cell(24), 1.2f, 0));
    }

    @Test
    public void tapsOutOfTheRangeOrPastTheMaximumAreRefused() {
        clickCalendarIcon();
        int last = today.lengthOfMonth();
        tap(monthView(), cell(last));
        assertEquals(today.getMonthValue() + "月" + last + "日", header.getText().toString());
        // The cell after the last day belongs to the next month. Its largest value is 6 + 31 - 1 +
        // 1 = 37, which is still in the sixth row.
        tap(monthView(), cell(last) + 1);
        assertToast("超出日期选择范围");

        // The last day plus days 1 to 9 make ten selections, so the tap on the 10th is the one
        // refused. That is why the header stays on the 9th and the 10th is left unselected.
        for (int day = 1; day <= 10; day++) {
            tap(monthView(), cell(day));
        }
        assertToast("超过最大选择数量：10");
        assertEquals(today.getMonthValue() + "月9日", header.getText().toString());
        assertEquals(0, pixel(monthView(), cell(10), -0.7f, 0));
        assertEquals(SELECTED, pixel(monthView(), cell(9), -0.7f, 0));
    }

    @Test
    public void movingToAnotherMonthUpdatesTheMonthLine() {
        clickCalendarIcon();
        clickCalendarIcon();
        pickYear(today.getYear() - 1);
        LocalDate next = today.minusYears(1).withDayOfMonth(1).plusMonths(1);
        // Cell 41 is the last cell of the grid, and since the last day can reach at most cell 36,
        // it always lies in the following month. When the current month is December, the year
        // rolls over too: a December picked in the prior year leads to January of this year.
        tap(monthView(), 41);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", tvMonth.getText().toString());
    }

    @Test
    public void calendarIconExpandsThenOpensTheYearPicker() {
        assertFalse(calendarLayout.isExpand());
        clickCalendarIcon();
        assertTrue(calendarLayout.isExpand());
        assertEquals(View.VISIBLE, monthView().getVisibility());

        clickCalendarIcon();
        assertEquals(String.valueOf(today.getYear()), header.getText().toString());
        assertEquals(View.GONE, tvMonth.getVisibility());
        assertEquals(View.VISIBLE, calendarView.getChildAt(2).getVisibility());

        int year = today.getYear() - 2;
        pickYear(year);
        assertEquals(String.valueOf(year), header.getText().toString());
        assertEquals(View.VISIBLE, monthView().getVisibility());

        // A selected day of that year is where the picker opens next.
        tap(monthView(), cell(today.withYear(year).withDayOfMonth(15)));
        clickCalendarIcon();
        assertEquals(String.valueOf(year), header.getText().toString());
    }

    @Test
    public void collapsedCalendarIsTheWeekStrip() {
        assertEquals(View.VISIBLE, weekView().getVisibility());
        assertEquals(View.GONE, monthView().getVisibility());
        // In the week strip a day's column is its weekday, Sunday first.
        int column = today.getDayOfWeek().getValue() % 7;
        assertSchemeColour(pixel(weekView(), column, 1, 0));
        tap(weekView(), column);
        assertEquals(SELECTED, pixel(weekView(), column, -0.7f, 0));
    }

    @Test
    public void setDatasMarksEveryDayOfTheMonth() {
        for (int month = 1; month <= 12; month++) {
            assertEquals(YearMonth.of(2026, month).lengthOfMonth(), marks(2026, month, 15).size());
        }
        // 2024 and 2000 are leap years (2000 is divisible by 400), while 1900 is divisible by 100
        // but not by 400.
        assertEquals(29, marks(2024, 2, 15).size());
        assertEquals(29, marks(2000, 2, 15).size());
        assertEquals(28, marks(1900, 2, 15).size());
        assertEquals("Today", marks(2026, 1, 15).get("20260115").getScheme());
        assertEquals("period", marks(2026, 1, 15).get("20260124").getScheme());
        // With today set to the 30th, that day's scheme is security, not Today.
        assertEquals("security", marks(2026, 1, 30).get("20260130").getScheme());
    }

    @Test
    public void switchStylesItsTextAndToastsWhenOn() {
        Switch aSwitch = activity.findViewById(R.id.switch1);
        aSwitch.performClick();
        assertToast("开启");
        assertEquals(0xffe91e63, switchTextColour(aSwitch));
        aSwitch.performClick();
        assertEquals(0xff9e9e9e, switchTextColour(aSwitch));
    }

    private static int switchTextColour(Switch aSwitch) {
        // TextView keeps its colours in mTextColors, and setTextColor(int) makes a list whose
        // default is that colour.
        return ReflectionHelpers.<ColorStateList>getField(aSwitch, "mTextColors").getDefaultColor();
    }

    @Test
    public void addTagDialogAddsTheTag() {
        View addTag = activity.findViewById(R.id.add_tag);
        addTag.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter the tag", shadowOf(dialog).getMessage().toString());
        ((EditText) shadowOf(dialog).getView()).setText("腹痛");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The toast shows the list in List.toString form, and the stored string joins the tags
        // with underscores, as the second add shows.
        assertToast("[腹痛]");
        ListView tags = activity.findViewById(R.id.lv_tag);
        assertEquals(1, tags.getCount());
        assertEquals("腹痛", tags.getItemAtPosition(0));
        assertEquals("腹痛", PreferenceManager.getDefaultSharedPreferences(activity).getString("tagListString", ""));

        addTag.performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(second).getView()).setText("头痛");
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, tags.getCount());
        assertEquals("腹痛_头痛", PreferenceManager.getDefaultSharedPreferences(activity).getString("tagListString", ""));

        addTag.performClick();
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cancelled.isShowing());
        assertEquals(2, tags.getCount());
    }

    @Test
    public void addTagIsRefusedFromEightStoredPieces() {
        View addTag = activity.findViewById(R.id.add_tag);
        // Seven pieces still open the dialog, and eight are refused with a toast.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("tagListString", "1_2_3_4_5_6_7").commit();
        addTag.performClick();
        AlertDialog seventh = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(seventh.isShowing());
        seventh.dismiss();

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("tagListString", "1_2_3_4_5_6_7_8").commit();
        addTag.performClick();
        assertToast("超过最大数量!");
        // No new dialog was made, so the latest one is still the seventh.
        assertSame(seventh, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void toolbarArrowClosesTheScreen() {
        ArrayList<View> arrows = new ArrayList<>();
        // The navigation arrow has no text and is found by its content description.
        activity.findViewById(R.id.toolbar).findViewsWithText(arrows, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        arrows.get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
