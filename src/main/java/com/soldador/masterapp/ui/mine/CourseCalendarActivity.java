/*
 * Shows an institution's courses as a calendar above a list, in month or week view, filtered by
 * one of five course types. Paging the calendar, switching mode, picking a filter or retrying
 * clears the day marks and asks CalendarCoursePresenter for courses, using the institution id from
 * UserManager. Answers come back through onGetCourses or onError. onGetCourses fills the adapter,
 * marks the days the adapter reports as having data, and may scroll the list to today. Tapping a
 * day scrolls the list to that day's position via scrollToPosition, which can leave a final
 * alignment to the scroll listener through mToPosition and mShouldScroll.
 */
package com.soldador.masterapp.ui.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.CourseCalendarAdapter;
import com.soldador.masterapp.base.BaseActivity;
import com.soldador.masterapp.bean.Course;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.mine.mvp.CalendarCoursePresenter;
import com.soldador.masterapp.ui.mine.mvp.CalendarCourseView;
import com.soldador.masterapp.utils.StringUtils;
import com.soldador.masterapp.widgets.BasePopupWindow;
import com.soldador.masterapp.widgets.calendar.MyCalendarLayout;
import com.solvadex.utils.StatusBarUtil;
import com.solvadex.utils.ToastUtil;
import com.dalnora.log.GSLogUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/schoolMaster/calendar")
public class CourseCalendarActivity extends BaseActivity implements CalendarCourseView {
    /**
     * Filter codes passed to the presenter as currentType; each option in the filter popup sets
     * one of them.
     */
    private static final int TYPE_ALLPUBLICCOURSE = 1;   // 全部公开课
    private static final int TYPE_BOUGHT_PUBLICCOURSE = 2; // 已购买前会的公开课，已拼团的公开课
    private static final int TYPE_BOUGHT_LONGCOURSE = 3; //  长期课程（tv_tabconsume联动的）
    private static final int TYPE__UNBOUGHT_PUBLICCOURSE = 4; // 未购买的公开课（前会和拼团）

    private static final int TYPE_ALLCOURSE = 5;    // 所有课程
    TextView btn_switchMode;
    CalendarView calendarView;
    TextView tv_currentDate;
    RecyclerView recyclerView;
    TextView tv_currentMonth;
    TextView tv_filtrateCourse;
    MyCalendarLayout calendarLayout;
    LinearLayoutManager mLinearLayoutManager;
    CourseCalendarAdapter mCourseCalendarAdapter;
    BasePopupWindow mFilterCourseWindow;
    View iv_preMonth,iv_nextMonth;
    View rl_filter_parent;
    View layout_noData , ll_netError;
    CalendarCoursePresenter mCoursePresenter;
    private boolean isWeek = false;
    /**
     * Starts on bought public courses, and the popup preselects tv_filt3 to match when it is first
     * built.
     */
    private int currentType = TYPE_BOUGHT_PUBLICCOURSE ;
    /**
     * Today's date as the calendar reports it; exchangeMode always returns the calendar and the
     * request to this date.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * The month in view and the last tapped day, which requestNet sends; the month and year
     * listeners and day taps keep them current.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;

    /**
     * Options inside the filter popup; they stay null until showFiltrateWindow first builds it,
     * which is why onGetCourses checks them for null.
     */
    private TextView tv_filt0;
    private TextView tv_filt1;
    private TextView tv_filt2;
    private TextView tv_filt3;
    private TextView tv_filt4;

    /**
     * Last non-empty course lists received for month and week mode; only onGetCourses writes them.
     */
    private List<Course> mMonthData;
    private List<Course> mWeekData;
    /**
     * Opens this screen through the ARouter path declared on the class.
     */
    public static void start(Context context) {
        ARouter.getInstance()
                .build("/schoolMaster/calendar")
                .navigation(context);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_coursecalendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCoursePresenter = new CalendarCoursePresenter(this);
        calendarView =  findViewById(R.id.calendarView);
        calendarLayout =  findViewById(R.id.calendarLayout);
        tv_currentDate =  findViewById(R.id.tv_currentDate);
        btn_switchMode =  findViewById(R.id.btn_switchMode);
        recyclerView =  findViewById(R.id.recyclerView);
        tv_filtrateCourse =  findViewById(R.id.tv_filtrateCourse);
        iv_preMonth =  findViewById(R.id.iv_preMonth);
        iv_nextMonth =  findViewById(R.id.iv_nextMonth);
        rl_filter_parent =  findViewById(R.id.rl_filter_parent);
        tv_currentMonth = findViewById(R.id.tv_currentMonth);
        ll_netError = findViewById(R.id.ll_netError);
        layout_noData = findViewById(R.id.layout_noData);
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightMode(this);
        mCoursePresenter = new CalendarCoursePresenter(this);
        calendarView =  findViewById(R.id.calendarView);
        calendarLayout =  findViewById(R.id.calendarLayout);
        tv_currentDate =  findViewById(R.id.tv_currentDate);
        btn_switchMode =  findViewById(R.id.btn_switchMode);
        recyclerView =  findViewById(R.id.recyclerView);
        tv_filtrateCourse =  findViewById(R.id.tv_filtrateCourse);
        iv_preMonth =  findViewById(R.id.iv_preMonth);
        iv_nextMonth =  findViewById(R.id.iv_nextMonth);
        rl_filter_parent =  findViewById(R.id.rl_filter_parent);
        tv_currentMonth = findViewById(R.id.tv_currentMonth);
        ll_netError = findViewById(R.id.ll_netError);
        layout_noData = findViewById(R.id.layout_noData);
        mMonthData = new ArrayList<>();
        mWeekData = new ArrayList<>();
        // Reloads when paging crosses a year, using the shorter getCourses overload with no today
        // flag.
        calendarView.setOnYearChangeListener(year -> {
            // The month shown: paging selects a day of it before this listener runs.
            int month = calendarView.getSelectedCalendar().getMonth();
            mSelectedYear = year;
            mSelectedMonth = month;
            tv_currentDate.setText(StringUtils.numToUpper(month) + "月" + year);
            // Zero-pads single-digit months, so month 3 shows as "-03月" after the year, while
            // months 10 to 12 are written as is.
            tv_currentMonth.setText(year + "-" + (month < 10 ? "0" + month : month) + "月");
            // Empties the list and the day marks before requesting, so the previous month's
            // courses are not shown against the new month.
            mCourseCalendarAdapter.setData(null);
            calendarView.clearSchemeDate();
            mCoursePresenter.getCourses(UserManager.Companion.get().getInsId(), year, month, calendarView.getCurDay(), false, currentType);
        });
        calendarView.setOnMonthChangeListener((year, month) -> {
            mSelectedYear = year;
            mSelectedMonth = month;
            tv_currentDate.setText(StringUtils.numToUpper(month) + "月" + year);
            tv_currentMonth.setText(year + "-" + (month < 10 ? "0" + month : month) + "月");
            mCourseCalendarAdapter.setData(null);
            calendarView.clearSchemeDate();
            // The last argument is true only when the new month is the one containing today, for
            // example when paging back to the current month after visiting another.
            mCoursePresenter.getCourses(UserManager.Companion.get().getInsId(), year, month, calendarView.getCurDay(), false, currentType, calendarView.getCurYear() == year && calendarView.getCurMonth() ==month);
        });
        calendarView.setOnDateSelectedListener((calendar, isClick) -> {
            calendarView.getSelectedCalendar();
            // Only selections reported as clicks move the list or change mSelectedDay.
            if(isClick) {
                int selectedDay = calendar.getDay();
                mSelectedDay = selectedDay;
                int positionOfDay = mCourseCalendarAdapter.getPositionOfDay(calendar.getDay());
                scrollToPosition(recyclerView, positionOfDay);
            }
        });
        // Initial header text uses the year-first "年" form; the listeners replace it with the
        // numToUpper form once the month changes.
        tv_currentDate.setText(calendarView.getCurYear() + "年 " + calendarView.getCurMonth() + "月");
        tv_currentMonth.setText(calendarView.getCurYear() + "-" + (calendarView.getCurMonth() < 10 ? "0" + calendarView.getCurMonth() : calendarView.getCurMonth()) + "月");
        mCurrentYear = (calendarView.getCurYear());
        mCurrentMonth = (calendarView.getCurMonth());
        mCurrentDay = (calendarView.getCurDay());
        // The first month loads for today; the filters reload the selected month.
        mSelectedYear = mCurrentYear;
        mSelectedMonth = mCurrentMonth;
        mSelectedDay = mCurrentDay;
        // The adapter starts with an empty list so it exists before the first response arrives.
        mCourseCalendarAdapter = new CourseCalendarAdapter(this, new ArrayList<>());
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mCourseCalendarAdapter);
        // First load: today's month, month mode, default filter.
        requestNet();
        // Finishes the third case of scrollToPosition. The jump only brings the target row on
        // screen, so the first scroll event afterwards moves it to the top, and the flag is
        // cleared first so this runs once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    // Example: target 30 with row 27 first visible gives n = 3, so the list
                    // scrolls by child 3's top and row 30 lands at the top. If n falls outside the
                    // attached children, no adjustment is made.
                    int n = mToPosition - mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < CourseCalendarActivity.this.recyclerView.getChildCount()) {
                        int movePosition = CourseCalendarActivity.this.recyclerView.getChildAt(n).getTop();
                        CourseCalendarActivity.this.recyclerView.scrollBy(0, movePosition);
                    }
                }
            }
        });
    }

    /**
     * Dispatches taps by view id: back, month paging, week/month toggle, opening the filter popup,
     * the five filter options and the network retry.
     */
    public void clickEvent(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_preMonth) {
            // Reloading is left to the calendar's month-change listener.
            calendarView.scrollToPre();

        } else if (view.getId() == R.id.iv_nextMonth) {
            calendarView.scrollToNext();

        } else if (view.getId() == R.id.rl_switchMode) {
            // The toggle's selected state means week mode; each press flips it and rebuilds the
            // view for today.
            btn_switchMode.setSelected(!btn_switchMode.isSelected());
            if (btn_switchMode.isSelected()) {
                exchangeMode(true);
                GSLogUtil.collectClickLog(getPageId(),"ah_calendarweek", "");

            } else {
                exchangeMode(false);
                GSLogUtil.collectClickLog(getPageId(),"ah_calendarmonth", "");
            }

        } else if (view.getId() == R.id.ll_filtrateCourse) {
            showFiltrateWindow(view);

        } else if (view.getId() == R.id.tv_filt0) {
            // Each filter branch marks its option, closes the popup, deselects the other four so
            // one option stays selected, stores the type, and reloads the selected month. These
            // views exist only inside the popup, so mFilterCourseWindow is already built here.
            view.setSelected(true);
            mFilterCourseWindow.dismiss();
            // 所有课程
            currentType = TYPE_ALLCOURSE;
            if (view.isSelected()) {
                tv_filt1.setSelected(false);
                tv_filt2.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt4.setSelected(false);
            }
            requestNet();
            // Copies the option's own text into the filter label.
            tv_filtrateCourse.setText(((TextView) view).getText().toString());
            // Logs the filter code, 5 in this branch.
            GSLogUtil.collectClickLog(getPageId(),"ah_calendarfilter", "" + TYPE_ALLCOURSE);

        } else if (view.getId() == R.id.tv_filt1) {
            view.setSelected(true);
            mFilterCourseWindow.dismiss();
            // 全部公开课
            currentType = TYPE_ALLPUBLICCOURSE;
            if (view.isSelected()) {
                tv_filt2.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt4.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            tv_filtrateCourse.setText(((TextView) view).getText().toString());
            GSLogUtil.collectClickLog(getPageId(),"ah_calendarfilter", "" + currentType);

        } else if (view.getId() == R.id.tv_filt2) {
            view.setSelected(true);
            mFilterCourseWindow.dismiss();
            // 长期课程
            currentType = TYPE_BOUGHT_LONGCOURSE;
            if (view.isSelected()) {
                tv_filt1.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt4.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            tv_filtrateCourse.setText(((TextView) view).getText().toString());
            GSLogUtil.collectClickLog(getPageId(),"ah_calendarfilter", "" + currentType);

        } else if (view.getId() == R.id.tv_filt3) {
            view.setSelected(true);
            mFilterCourseWindow.dismiss();
            // 已购买的公开课
            currentType = TYPE_BOUGHT_PUBLICCOURSE;
            if (view.isSelected()) {
                tv_filt2.setSelected(false);
                tv_filt1.setSelected(false);
                tv_filt4.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            tv_filtrateCourse.setText(((TextView) view).getText().toString());
            GSLogUtil.collectClickLog(getPageId(),"ah_calendarfilter", "" + currentType);

        } else if (view.getId() == R.id.tv_filt4) {
            view.setSelected(true);
            mFilterCourseWindow.dismiss();
            // 未购买的公开课
            currentType = TYPE__UNBOUGHT_PUBLICCOURSE;
            if (view.isSelected()) {
                tv_filt1.setSelected(false);
                tv_filt2.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            tv_filtrateCourse.setText(((TextView) view).getText().toString());
            GSLogUtil.collectClickLog(getPageId(),"ah_calendarfilter", "" + currentType);

        } else if (view.getId() == R.id.tv_net_retry) {
            // 网络错误页的重试
            mCourseCalendarAdapter.setData(null);
            // Repeats the request for the current selected month, mode and filter.
            requestNet();
        }
    }

    /**
     * Reloads mSelectedYear/Month/Day with the current mode and filter through the shorter
     * overload, clearing the day marks first.
     */
    private void requestNet() {
        calendarView.clearSchemeDate();
        mCoursePresenter.getCourses(UserManager.Companion.get().getInsId(), mSelectedYear, mSelectedMonth, mSelectedDay, isWeek, currentType);
    }

    private void showFiltrateWindow(View view) {
        // The popup is built once and reused, so the option views, the height and the initial
        // selection are set up only on first use.
        if (mFilterCourseWindow == null) {
            mFilterCourseWindow = new BasePopupWindow(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_filtrate_course, null);
            mFilterCourseWindow.setContentView(inflate);
            mFilterCourseWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            mFilterCourseWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tv_filt0 = inflate.findViewById(R.id.tv_filt0);
            tv_filt1 = inflate.findViewById(R.id.tv_filt1);
            tv_filt2 = inflate.findViewById(R.id.tv_filt2);
            tv_filt3 = inflate.findViewById(R.id.tv_filt3);
            tv_filt4 = inflate.findViewById(R.id.tv_filt4);
            // Tapping the area below the options closes the popup without changing the filter.
            inflate.findViewById(R.id.pop_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFilterCourseWindow.dismiss();
                }
            });
            int[] location = new int[2];
            rl_filter_parent.getLocationOnScreen(location);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager)mFilterCourseWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            // Height runs from the anchor's top to the screen bottom; for example a 1920-pixel
            // screen with the anchor at y 300 gives 1620. It is measured only at creation.
            int height = dm.heightPixels  - location[1] ;
            inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Preselects the option matching the initial currentType of bought public courses.
            tv_filt3.setSelected(true);
        }
        // Showing only when hidden avoids calling showAsDropDown on an open window.
        if(!mFilterCourseWindow.isShowing()) {
            mFilterCourseWindow.showAsDropDown(rl_filter_parent);
        }
    }

    /**
     * Switches between week and month view. Both modes start from today rather than from the
     * selected month, and both empty the list and marks before reloading.
     */
    private void exchangeMode(boolean isWeek) {
        this.isWeek = isWeek;
        // Moves the calendar to today first, so week mode shrinks onto the current week.
        calendarView.scrollToCalendar(mCurrentYear, mCurrentMonth, mCurrentDay);
        if (this.isWeek) {
            // Week mode hides month paging and locks the calendar layout's scrolling so it stays
            // collapsed.
            iv_preMonth.setVisibility(View.GONE);
            iv_nextMonth.setVisibility(View.GONE);
            tv_currentMonth.setVisibility(View.GONE);
            calendarLayout.shrink();
            // In week mode the button offers the way back to month view, and the reverse in month
            // mode.
            btn_switchMode.setText("本月");
            calendarLayout.enableScroll(false);
            calendarView.clearSchemeDate();
            mCourseCalendarAdapter.setData(null);
            // Week request for today, with the full overload and the today flag false.
            mCoursePresenter.getCourses(UserManager.Companion.get().getInsId(), mCurrentYear, mCurrentMonth, mCurrentDay, true, currentType, false);

        } else {
            iv_preMonth.setVisibility(View.VISIBLE);
            iv_nextMonth.setVisibility(View.VISIBLE);
            tv_currentMonth.setVisibility(View.VISIBLE);
            calendarLayout.expand();
            btn_switchMode.setText("本周");
            calendarLayout.enableScroll(true);
            mCourseCalendarAdapter.setData(null);
            calendarView.clearSchemeDate();
            // Returns to month view on today's month via the shorter overload.
            mCoursePresenter.getCourses(UserManager.Companion.get().getInsId(), mCurrentYear, mCurrentMonth, mCurrentDay, false, currentType);
        }
    }


    /**
     * Handoff between scrollToPosition and the scroll listener for targets beyond the visible
     * rows.
     */
    private int mToPosition = 0; //目标项位置
    private boolean mShouldScroll; //滑动标志

    /**
     * 指定位置到顶部
     *
     * @param mRecyclerView
     * @param position
     */
    public void scrollToPosition(RecyclerView mRecyclerView, int position) {

        // Layout positions of the first and last attached children bound what is on screen.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));

        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            //第一种可能:跳转位置在第一个可见项之前
            if (firstItem - position > 10) {
                mRecyclerView.scrollToPosition(position);
            } else {
                mRecyclerView.smoothScrollToPosition(position);
            }
        } else if (position <= lastItem) {
            //第二种可能:跳转位置在第一个可见项之后，且是已经显示在当前屏幕里的
            int movePosition = position - firstItem;
            // The target row is attached, so scrolling by its top offset puts it at the top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //第三种可能:跳转位置在最后可见项之后
            mRecyclerView.scrollToPosition(position);
            //记录需要置顶的项
            mToPosition = position;
            // onScrolled reads this once, after the jump, to align the row.
            mShouldScroll = true;
        }
    }

    /**
     * 0 shows the list, -1 the network error view and -2 the no-data view; any other value leaves
     * visibility unchanged.
     */
    public void onLayoutChange(int type) {
        if(type == 0) {
            layout_noData.setVisibility(View.GONE);
            ll_netError.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if(type == -1) {
            layout_noData.setVisibility(View.GONE);
            ll_netError.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if(type == -2) {
            layout_noData.setVisibility(View.VISIBLE);
            ll_netError.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String errorCode) {
        // "-1" and "-2" switch the page to the error or empty layout; any other code is shown as a
        // toast and leaves the layout as it was.
        if("-1".equals(errorCode)) {
            onLayoutChange(-1);
        } else if("-2".equals(errorCode)) {
            onLayoutChange(-2);
        } else {
            ToastUtil.showToast(errorCode);
        }
    }

    @Override
    public void onGetCourses(List<Course> resp, boolean isWeek, boolean originModel) {
        // A null or empty list is treated as no data and routed to onError("-2").
        if(resp != null && resp.size() != 0) {
            onLayoutChange(0);
            if(isWeek) {
                // Keeps the response list itself as the cache for the mode it was requested in.
                mWeekData = resp;
            } else {
                mMonthData = resp;
            }
            boolean canShowBoughtTag;
            // Bought tags are shown only under the "all courses" or "all public courses" filters;
            // before the popup exists this is false, matching the default filter.
            canShowBoughtTag = tv_filt0 != null && tv_filt1 != null &&(tv_filt0.isSelected() || tv_filt1.isSelected());
            mCourseCalendarAdapter.setCanShowBoughtTag(canShowBoughtTag);
            mCourseCalendarAdapter.setData(resp);
            // Days that have courses are read from the adapter after setData, so they reflect the
            // list just loaded.
            HashMap<String, String> hasDataMap =  mCourseCalendarAdapter.getHasDataMap();
            if (hasDataMap != null && hasDataMap.size() > 0) {
                List<com.haibin.calendarview.Calendar> customData = new ArrayList<>();
                for (String key : hasDataMap.keySet()) {
                    com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
                    // Keys are parsed as yyyy-MM-dd. java.util.Calendar months count from 0, so a
                    // March key yields 2 and is stored as 3.
                    java.util.Calendar cal = StringUtils.strToCalendar(key , "yyyy-MM-dd");
                    calendar.setYear(cal.get(java.util.Calendar.YEAR));
                    calendar.setMonth(cal.get(java.util.Calendar.MONTH) + 1);
                    calendar.setDay(cal.get(java.util.Calendar.DATE));
                    // The map value becomes the day's scheme text drawn on the calendar.
                    calendar.setScheme(hasDataMap.get(key));

                    customData.add(calendar);
                }
                // If the map is empty no marks are set, and the marks cleared before the request
                // stay cleared.
                calendarView.setSchemeDate(customData);
            }

            // When the request asked for today's view, the list is scrolled to today's position.
            if(originModel) {
                int positionOfDay = mCourseCalendarAdapter.getPositionOfDay(calendarView.getCurDay());
                scrollToPosition(recyclerView, positionOfDay);
            }
        } else {
            // Empty or null responses show the no-data view through the same path as a "-2" error.
            onError("-2");
        }
    }
}
