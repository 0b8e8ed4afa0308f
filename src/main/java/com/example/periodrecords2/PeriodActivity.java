/*
 * Shows a calendar screen that colours fixed day ranges of the current month by scheme label, and
 * lets the user add short tags kept in the default shared preferences. onCreate finds the views,
 * starts an interaction-ad load and registers this activity as the calendar's listener for single
 * and multi selection, interception, month and year changes. It then calls init and initData;
 * initData needs the views already found, because it sets the date range, scrolls to today and
 * fills the schemes through setDatas. The fields mYear and today are read from the calendar at
 * creation; mYear later follows multi-selected dates and decides which year the year picker opens
 * on. Tags are stored as one underscore-joined string under tagListString, while the on-screen
 * list shows only the tags added since this screen was created.
 */
package com.example.periodrecords2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbInteractionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing every listener interface lets one instance serve all calendar callbacks; each
 * registration in onCreate and init passes this.
 */
public class PeriodActivity extends AppCompatActivity implements
        CalendarView.OnCalendarMultiSelectListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarSelectListener,
        View.OnClickListener {

    private Toolbar toolbar;
    private ImageView mCalendarIcon;
    private TextView mTextMonthDay;
    private TextView tvMonth;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;

    /**
     * Year the year picker opens on: starts as the calendar's current year and is replaced by the
     * year of each multi-selected date.
     */
    private int mYear;
    /**
     * Day of the month read at creation; setDatas marks that same day number in whatever month it
     * is given with the "Today" scheme.
     */
    private int today;

    /**
     * Starts the screen with a plain intent and no extras, so it always opens on the current date.
     */
    public static void openActivity(Context context){
        context.startActivity(new Intent(context,PeriodActivity.class));
    }

    private TextView add_tag;

    private TagAdapter tagAdapter;
    private SharedPreferences sharedPreferences;
    private ListView lv_tag;
    /**
     * Captured when the field is initialised and used as the context for the tag dialog's
     * EditText, the preferences lookup and each new TagAdapter.
     */
    private Context context = this;
    private TextView set;



    /**
     * Counts selections of ordinary days that showed no toast: the first two such selections only
     * increment it, and every later one shows the selected day.
     */
    int count =  0;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period);
        // The four load callbacks are empty, so the screen behaves the same whether the ad loads,
        // fails or is dismissed.
        TbManager.loadInteraction(new TbInteractionConfig.Builder()
                        .codeId("YOUR_AD_CODE_ID") //广告位id（必填）
                        .build(),
                this,
                new TbManager.InteractionLoadListener() {
                    @Override
                    public void onFail(String s) {
                    }

                    @Override
                    public void onVideoReady() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });

        // The switch starts unchecked with the s_false style, and its state is not stored, so it
        // resets each time the screen is created.
        Switch aSwitch = findViewById(R.id.switch1);
        aSwitch.setChecked(false);
        aSwitch.setSwitchTextAppearance(this, R.style.s_false);
        // Each toggle swaps the text style between s_true and s_false, and a toast appears only
        // when the switch is turned on.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (aSwitch.isChecked()) {
                    //自定义样式
                    aSwitch.setSwitchTextAppearance(PeriodActivity.this, R.style.s_true);
                    Toast.makeText( PeriodActivity.this,"开启",Toast.LENGTH_LONG).show();
                } else {
                    aSwitch.setSwitchTextAppearance(PeriodActivity.this, R.style.s_false);
                }
            }
        });

        toolbar = findViewById(R.id.toolbar);
        mCalendarIcon = findViewById(R.id.weekcalendar);
        tvMonth = findViewById(R.id.tv_month);
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarLayout = findViewById(R.id.calendarLayout);


        // Read straight after findViewById, before any listener can move the calendar, so both
        // hold the device's current year and day.
        mYear = mCalendarView.getCurYear();
        today = mCalendarView.getCurDay();

        mTextMonthDay = findViewById(R.id.mTextMonthDay1);
        lv_tag = findViewById(R.id.lv_tag);
        add_tag = findViewById(R.id.add_tag);

        // Local list captured by the dialog callback; it holds only tags entered since this
        // onCreate, so the list view shows this session's tags even though the stored string keeps
        // older ones.
        final List<String> taglist = new ArrayList<>();


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        add_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked against the stored string, not taglist. Splitting an empty
                // string gives one element, so empty storage counts as 1; with 7 stored tags the
                // length is 7 and an eighth is accepted, and with 8 every further add is refused
                // with a toast. A tag containing an underscore counts as several.
                String tags = sharedPreferences.getString("tagListString","");
                String[] tag = tags.split("_");
                if (tag.length<8){
                    // The dialog's text field is built in code so the callback below can read it
                    // when OK is pressed.
                    final EditText et = new EditText(context);
                    new AlertDialog.Builder(PeriodActivity.this).setMessage("Enter the tag").setView(et)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String str = et.getText().toString();
                                    // This local variable hides the field of the same name; both
                                    // refer to the default preferences.
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    taglist.add(str);
                                    Toast.makeText( PeriodActivity.this,taglist.toString(),Toast.LENGTH_LONG).show();
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // The text just entered is added to the tags stored under
                                    // tagListString.
                                    editor.putString("tagListString",tags.isEmpty() ? str : tags + "_" + str);
                                    // commit writes synchronously, so the next add's length check
                                    // already sees this tag.
                                    editor.commit();
                                    // A new adapter is built on each confirm instead of updating
                                    // the field tagAdapter, which stays unset.
                                    TagAdapter tagAdapter = new TagAdapter(context,taglist);
                                    lv_tag.setAdapter(tagAdapter);

                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                }else {
                    Toast.makeText(context,"超过最大数量!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Two-step tap: when the layout is collapsed the first tap only expands it; a tap while
        // expanded opens the year picker at mYear, shows that year in the header and hides
        // tvMonth, which onCalendarMultiSelect makes visible again.
        mCalendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextMonthDay.setText(String.valueOf(mYear));
                tvMonth.setVisibility(View.GONE);
            }
        });
        mCalendarView.setOnCalendarMultiSelectListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);

        mCalendarView.setOnMonthChangeListener(this);

        // Initial header shows the current month and day; onYearChange and onCalendarMultiSelect
        // overwrite it later.
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");




        // init runs before initData, so the navigation handler and listeners are in place before
        // the calendar scrolls and gets its schemes.
        init();


        initData();
        
    }

    /**
     * Sets the toolbar's back action to close the screen, then registers the same listener objects
     * set in onCreate again; the setters replace the earlier value with this same instance.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PeriodActivity.this.finish();
            }
        });


        mCalendarView.setOnCalendarSelectListener(this);

        //设置月份改变监听
        mCalendarView.setOnMonthChangeListener(this);

    }

    /**
     * Computes the allowed range and the current month's markings from the calendar's own current
     * year and month.
     */
    private void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        tvMonth.setText(year + "年" + month + "月");

        //设置日期范围
        mCalendarView.setRange(year - 3, 1, 1, year, month,31);

        //回到当前
        mCalendarView.scrollToCurrent();

        // Only the current month gets schemes; onMonthChange does not call setDatas, so other
        // months show none.
        setDatas(year, month);
    }

    /**
     * Builds a fresh Calendar carrying one scheme label; setDatas calls it twice per day, once for
     * the map key and once for the value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(scheme);
        return calendar;
    }

    //日期超出范围发生
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

        Toast.makeText(this, "超出日期选择范围", Toast.LENGTH_SHORT).show();
    }

    /**
     * Labels days 1 to 5 "security", 6 to 9 "yiyun", 10 "ovulation", 11 to 15 "yiyun", 16 to 23
     * "security" and 24 to 28 "period", then adds the month's tail. Keys come from
     * Calendar.toString, so a later put with an equal key replaces the earlier entry.
     */
    private void setDatas(int year, int month) {
        Map<String, Calendar> map = new HashMap<>();
        map.put(getSchemeCalendar(year, month, 1,"security").toString(),
                getSchemeCalendar(year, month, 1,"security"));
        map.put(getSchemeCalendar(year, month, 2, "security").toString(),
                getSchemeCalendar(year, month, 2, "security"));
        map.put(getSchemeCalendar(year, month, 3,"security").toString(),
                getSchemeCalendar(year, month, 3,"security"));
        map.put(getSchemeCalendar(year, month, 4,"security").toString(),
                getSchemeCalendar(year, month, 4, "security"));
        map.put(getSchemeCalendar(year, month, 5,"security").toString(),
                getSchemeCalendar(year, month, 5,"security"));
        map.put(getSchemeCalendar(year, month, 6,"yiyun").toString(),
                getSchemeCalendar(year, month, 6,"yiyun"));
        map.put(getSchemeCalendar(year, month, 7,"yiyun").toString(),
                getSchemeCalendar(year, month, 7, "yiyun"));
        map.put(getSchemeCalendar(year, month, 8, "yiyun").toString(),
                getSchemeCalendar(year, month, 8, "yiyun"));
        map.put(getSchemeCalendar(year, month, 9, "yiyun").toString(),
                getSchemeCalendar(year, month, 9, "yiyun"));
        map.put(getSchemeCalendar(year, month, 10, "ovulation").toString(),
                getSchemeCalendar(year, month, 10, "ovulation"));
        map.put(getSchemeCalendar(year, month, 11, "yiyun").toString(),
                getSchemeCalendar(year, month, 11, "yiyun"));
        map.put(getSchemeCalendar(year, month, 12, "yiyun").toString(),
                getSchemeCalendar(year, month, 12, "yiyun"));
        map.put(getSchemeCalendar(year, month, 13, "yiyun").toString(),
                getSchemeCalendar(year, month, 13, "yiyun"));
        map.put(getSchemeCalendar(year, month, 14, "yiyun").toString(),
                getSchemeCalendar(year, month, 14, "yiyun"));
        map.put(getSchemeCalendar(year, month, 15, "yiyun").toString(),
                getSchemeCalendar(year, month, 15, "yiyun"));
        map.put(getSchemeCalendar(year, month, 16, "security").toString(),
                getSchemeCalendar(year, month, 16, "security"));
        map.put(getSchemeCalendar(year, month, 17, "security").toString(),
                getSchemeCalendar(year, month, 17, "security"));
        map.put(getSchemeCalendar(year, month, 18, "security").toString(),
                getSchemeCalendar(year, month, 18, "security"));
        map.put(getSchemeCalendar(year, month, 19, "security").toString(),
                getSchemeCalendar(year, month, 19, "security"));
        map.put(getSchemeCalendar(year, month, 20, "security").toString(),
                getSchemeCalendar(year, month, 20, "security"));
        map.put(getSchemeCalendar(year, month, 21, "security").toString(),
                getSchemeCalendar(year, month, 21, "security"));
        map.put(getSchemeCalendar(year, month, 22, "security").toString(),
                getSchemeCalendar(year, month, 22, "security"));
        map.put(getSchemeCalendar(year, month, 23, "security").toString(),
                getSchemeCalendar(year, month, 23, "security"));
        map.put(getSchemeCalendar(year, month, 24, "period").toString(),
                getSchemeCalendar(year, month, 24, "period"));
        map.put(getSchemeCalendar(year, month, 25, "period").toString(),
                getSchemeCalendar(year, month, 25, "period"));
        map.put(getSchemeCalendar(year, month, 26, "period").toString(),
                getSchemeCalendar(year, month, 26, "period"));
        map.put(getSchemeCalendar(year, month, 27, "period").toString(),
                getSchemeCalendar(year, month, 27, "period"));
        map.put(getSchemeCalendar(year, month, 28, "period").toString(),
                getSchemeCalendar(year, month, 28, "period"));
        // Put after the day 1 to 28 entries, so when its key equals that day's key it replaces
        // that day's label; if today is 29, 30 or 31, the tail puts below come later and replace
        // "Today" with "security".
        map.put(getSchemeCalendar(year, month, today, "Today").toString(),
                getSchemeCalendar(year, month, today, "Today"));
        //月分闰平年
        if (month == 1) {
            map.put(getSchemeCalendar(year, month, 29, "security").toString(),
                    getSchemeCalendar(year, month, 29, "security"));
            map.put(getSchemeCalendar(year, month, 30, "security").toString(),
                    getSchemeCalendar(year, month, 30, "security"));
            map.put(getSchemeCalendar(year, month, 31, "security").toString(),
                    getSchemeCalendar(year, month, 31, "security"));
        } else if (month == 2) {
            // && binds tighter than ||, giving the Gregorian rule: 2000 is leap through the %400
            // test, while 1900 fails both branches and is not.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                map.put(getSchemeCalendar(year, month, 29, "security").toString(),
                        getSchemeCalendar(year, month, 29, "security"));
            }
        } else if (month == 3 || month == 5 || month == 10 || month == 12||month==7||month==8) {
            map.put(getSchemeCalendar(year, month, 29, "security").toString(),
                    getSchemeCalendar(year, month, 29, "security"));
            map.put(getSchemeCalendar(year, month, 30, "security").toString(),
                    getSchemeCalendar(year, month, 30, "security"));
            map.put(getSchemeCalendar(year, month, 31, "security").toString(),
                    getSchemeCalendar(year, month, 31, "security"));
        } else {
            map.put(getSchemeCalendar(year, month, 29, "security").toString(),
                    getSchemeCalendar(year, month, 29, "security"));
            map.put(getSchemeCalendar(year, month, 30, "security").toString(),
                    getSchemeCalendar(year, month, 30, "security"));
        }

        // Hands the whole map to the view, which draws the labels on the matching days.
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Required by View.OnClickListener, but no view in this code registers this activity as its
     * click handler.
     */
    @Override
    public void onClick(View view) {
    }

    //单击Date
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {


        // The scheme is checked before count, so "period" and "ovulation" days always toast;
        // calling equals on the constant lets a day without a scheme fall through instead of
        // throwing.
        if("period".equals(calendar.getScheme())){
            Toast.makeText(this, "当前为月经期", Toast.LENGTH_SHORT).show();
        }else if ("ovulation".equals(calendar.getScheme())){
            Toast.makeText(this, "排卵期", Toast.LENGTH_SHORT).show();
        }else if(count<2) {
            count +=1;
        }else {
            Toast.makeText(this, "选中：" + calendar.getDay(), Toast.LENGTH_SHORT).show();
        }


        // Logs every selection, including the ones whose toast is suppressed, at error level.
        Log.e("onDateSelected", "  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " + calendar.getDay() + "  --  " + isClick + "  --   " + calendar.getScheme());
    }

    @Override
    public void onYearChange(int year) {
        // Replaces the month-day header with the bare year while the year changes.
        mTextMonthDay.setText(String.valueOf(year));
    }


    @Override
    public void onMonthChange(int year, int month) {
        // Updates only the month label; the scheme markings are not rebuilt for the new month.
        tvMonth.setText(year + "年" + month + "月");
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
    }

    @Override
    public void onCalendarMultiSelectOutOfRange(Calendar calendar) {
        // Out-of-range multi-selections are logged only, with no message to the user.
        Log.e("OutOfRange", "OutOfRange" + calendar);
    }

    @Override
    public void onMultiSelectOutOfSize(Calendar calendar, int maxSize) {
        // Tells the user the limit using maxSize supplied by the calendar.
        Toast.makeText(this, "超过最大选择数量：" + maxSize, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize) {
        // Refreshes the header, moves mYear to the selected date's year so the next year-picker
        // tap opens there, and re-shows tvMonth in case the year picker hid it; curSize and
        // maxSize are not used.
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mYear = calendar.getYear();
        tvMonth.setVisibility(View.VISIBLE);
        tvMonth.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

        Log.e("onDateSelected", "  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " + calendar.getDay() + "  --    --   " + calendar.getScheme());
    }


    @Override
    public boolean onCalendarIntercept(Calendar calendar) {


        // Returns false for every date, so no date is intercepted and onCalendarInterceptClick has
        // nothing to act on.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }
}
