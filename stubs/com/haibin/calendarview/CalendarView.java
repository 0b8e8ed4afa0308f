package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the calendar widget library's CalendarView (com.haibin.calendarview), which no
 * registry serves. It makes the month and week views that the layout names in month_view and
 * week_view, keeps the range, the marked days and the multi-selection, moves between months and
 * has a list of the range's years to pick from.
 */
public class CalendarView extends FrameLayout {
    /**
     * How many days the multi-selection holds.
     */
    private static final int MAX_MULTI_SELECT_SIZE = 10;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);

        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final LocalDate today = LocalDate.now();
    /**
     * The first day of the month that the month view shows.
     */
    private LocalDate shown = today.withDayOfMonth(1);
    /**
     * A day of the week that the week view shows.
     */
    private LocalDate week = today;
    private int minKey = 19000101;
    private int maxKey = 21001231;
    private Map<String, Calendar> schemes = new HashMap<>();
    private final Set<LocalDate> selected = new HashSet<>();

    private final BaseView monthView;
    private final BaseView weekView;
    private final ListView yearList;

    private OnCalendarSelectListener selectListener;
    private OnCalendarMultiSelectListener multiSelectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        monthView = createView(a.getString(R.styleable.CalendarView_month_view));
        weekView = createView(a.getString(R.styleable.CalendarView_week_view));
        a.recycle();
        yearList = new ListView(context);
        yearList.setOnItemClickListener((parent, view, position, id) ->
                pickYear((Integer) parent.getItemAtPosition(position)));
        addView(yearList);
        setExpand(true);
    }

    private BaseView createView(String className) {
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class)
                    .newInstance(getContext());
            view.mDelegate = this;
            addView(view);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make the calendar view " + className, e);
        }
    }

    /**
     * Called by CalendarLayout: the month when expanded, one week when collapsed.
     */
    void setExpand(boolean expand) {
        yearList.setVisibility(GONE);
        monthView.setVisibility(expand ? VISIBLE : GONE);
        weekView.setVisibility(expand ? GONE : VISIBLE);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonthValue();
    }

    public int getCurDay() {
        return today.getDayOfMonth();
    }

    /**
     * Bounds taps and moves; a day past the end of its month, such as 31 in a 30-day month, means
     * the month's end.
     */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = Calendar.key(minYear, minYearMonth, minYearDay);
        maxKey = Calendar.key(maxYear, maxYearMonth, maxYearDay);
        refresh();
    }

    public void scrollToCurrent() {
        week = today;
        showMonth(today.getYear(), today.getMonthValue());
        refresh();
    }

    /**
     * Marks the days whose date key (Calendar.toString) is in the map with the scheme of its value.
     */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        refresh();
    }

    /**
     * Shows the range's years in place of the days, scrolled to the given year.
     */
    public void showYearSelectLayout(int year) {
        List<Integer> years = new ArrayList<>();
        for (int y = minKey / 10000; y <= maxKey / 10000; y++) {
            years.add(y);
        }
        yearList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, years));
        yearList.setSelection(years.indexOf(year));
        yearList.setVisibility(VISIBLE);
        monthView.setVisibility(GONE);
        weekView.setVisibility(GONE);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Shows the same month of the picked year, kept inside the range.
     */
    private void pickYear(int year) {
        int yearMonth = Math.max(minKey / 100, Math.min(maxKey / 100, year * 100 + shown.getMonthValue()));
        setExpand(true);
        showMonth(yearMonth / 100, yearMonth % 100);
    }

    private void showMonth(int year, int month) {
        LocalDate first = LocalDate.of(year, month, 1);
        if (first.equals(shown)) {
            return;
        }
        boolean yearChanged = year != shown.getYear();
        shown = first;
        refresh();
        if (yearChanged) {
            yearChangeListener.onYearChange(year);
        }
        monthChangeListener.onMonthChange(year, month);
    }

    private void refresh() {
        monthView.invalidate();
        weekView.invalidate();
    }

    /**
     * The days that a view shows: six weeks from the Sunday on or before the shown month's first
     * day, or the Sunday-to-Saturday week of the week view.
     */
    List<Calendar> days(BaseView view) {
        LocalDate from = view == monthView ? shown : week;
        LocalDate sunday = from.minusDays(from.getDayOfWeek().getValue() % 7);
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < view.rows * 7; i++) {
            LocalDate date = sunday.plusDays(i);
            Calendar day = new Calendar();
            day.setYear(date.getYear());
            day.setMonth(date.getMonthValue());
            day.setDay(date.getDayOfMonth());
            Calendar marked = schemes.get(day.toString());
            if (marked != null) {
                day.setScheme(marked.getScheme());
            }
            day.currentDay = date.equals(today);
            day.currentMonth = date.withDayOfMonth(1).equals(shown);
            days.add(day);
        }
        return days;
    }

    boolean isInRange(Calendar day) {
        return day.key() >= minKey && day.key() <= maxKey;
    }

    boolean isIntercepted(Calendar day) {
        return interceptListener != null && interceptListener.onCalendarIntercept(day);
    }

    /**
     * Whether the day that lies offset days from the given one is selected.
     */
    boolean isSelected(Calendar day, int offset) {
        return selected.contains(LocalDate.of(day.getYear(), day.getMonth(), day.getDay()).plusDays(offset));
    }

    /**
     * A tap on a day: out of range and intercepted days are reported, a grey day of the month view
     * moves there, any other day is added to or taken from the selection.
     */
    void onClick(BaseView view, Calendar day) {
        if (!isInRange(day)) {
            selectListener.onCalendarOutOfRange(day);
            multiSelectListener.onCalendarMultiSelectOutOfRange(day);
        } else if (isIntercepted(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
        } else if (view == monthView && !day.isCurrentMonth()) {
            showMonth(day.getYear(), day.getMonth());
        } else {
            LocalDate date = LocalDate.of(day.getYear(), day.getMonth(), day.getDay());
            if (!selected.remove(date)) {
                if (selected.size() >= MAX_MULTI_SELECT_SIZE) {
                    multiSelectListener.onMultiSelectOutOfSize(day, MAX_MULTI_SELECT_SIZE);
                    return;
                }
                selected.add(date);
            }
            week = date;
            refresh();
            multiSelectListener.onCalendarMultiSelect(day, selected.size(), MAX_MULTI_SELECT_SIZE);
            selectListener.onCalendarSelect(day, true);
        }
    }
}
