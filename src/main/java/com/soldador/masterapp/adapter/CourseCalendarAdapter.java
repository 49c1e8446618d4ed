/*
 * Binds Course items into a calendar-style list where courses sharing a date form one group.
 * setData must run before binding: it rebuilds a date-to-statuses map and flags the first course
 * of each date. convert reads that flag so the day and month labels appear only on a group's first
 * row. getPositionOfDay turns a day of the month into a list position for scrolling, and shows a
 * toast when that day has no course.
 */
package com.soldador.masterapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper;
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter;
import com.soldador.masterapp.R;
import com.soldador.masterapp.bean.Course;
import com.soldador.masterapp.mananger.ConstantsH5;
import com.soldador.masterapp.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CourseCalendarAdapter extends QuickWithPositionAdapter<Course> {

    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * The bought badge appears only when this is true and the item's buyStatus is 1.
     */
    private boolean canShowBoughtTag = false;
    // date -> comma-separated statuses of the courses on that date
    private HashMap<String, String> mHasDataMap = new HashMap<>();

    public CourseCalendarAdapter(Context context, List<Course> data) {
        super(context, R.layout.item_coursecalendar, data);

    }

    public void setCanShowBoughtTag(boolean canShowBoughtTag) {
        this.canShowBoughtTag = canShowBoughtTag;
    }

    @Override
    public void setData(List<Course> data) {
        super.setData(data);
        mHasDataMap.clear();
        if (this.data != null && this.data.size() != 0) {
            for (Course course : this.data) {
                String date = course.getDate();
                if (mHasDataMap.containsKey(date)) {
                    String s = mHasDataMap.get(date);
                    mHasDataMap.put(date, s + "," + course.getStatus());
                    course.setFirst(false);
                } else {
                    course.setFirst(true);
                    mHasDataMap.put(date, course.getStatus() + "");
                }

            }
        }
    }

    /**
     * Returns the adapter's own map rather than a copy, so the next setData rebuild changes what
     * callers hold.
     */
    public HashMap<String, String> getHasDataMap() {
        return mHasDataMap;
    }

    /**
     * Returns the index of the first entry whose day of month is at or after day, so it assumes
     * data is in date order. Example with days 3,3,7,10: day 7 gives 2, day 5 gives 2 plus a
     * toast, day 12 gives 4 (the size) plus a toast. An empty or null list gives 0 with no toast.
     */
    public int getPositionOfDay(int day) {
        if (data != null && data.size() > 0) {
            for (int i = 0, length = data.size(); i < length; i++) {
                Calendar cal = StringUtils.strToCalendar(data.get(i).getDate(), "yyyy-MM-dd");
                mCalendar = cal;
                // Entries whose date does not parse are skipped.
                if (cal != null) {
                    int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                    if (currentDay < day) {
                        continue;
                    }
                    if (currentDay >= day) {
                        // Landing on a later day means the requested day has none, so the user is
                        // told there are no courses that day.
                        if (currentDay > day) {
                            ToastUtils.showShort("当天没有课程哦~");
                        }
                        return i;
                    }
                }

            }
            ToastUtils.showShort("当天没有课程哦~");
            return data.size();
        } else {
            return 0;
        }

    }

    @Override
    protected void convert(BaseAdapterHelper helper, final Course item, int position) {

        View lineTop = helper.getView(R.id.line_Top);
        final View layoutContent = helper.getView(R.id.layout_content);
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvMonth = helper.getView(R.id.tv_month);
        TextView tvTopic = helper.getView(R.id.tv_topic);
        TextView tvTag1 = helper.getView(R.id.tv_tag1);
        TextView tvTag2 = helper.getView(R.id.tv_tag2);
        View tvTag3 = helper.getView(R.id.tv_tag3);
        TextView tvTime = helper.getView(R.id.tv_time);
        View btnBought = helper.getView(R.id.rl_tag_bought);

        if (item == null) {
            return;
        }

        // The top connector line is hidden on the first row only.
        if (helper.getLayoutPosition() == 0) {
            lineTop.setVisibility(View.INVISIBLE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
        }

        Calendar cal = StringUtils.strToCalendar(item.getDate(), "yyyyy-MM-dd");

        // Day and month show only on a date's first course. Day is zero-padded and the month is
        // zero-based, so the 5th of the third month reads "05" and "3月".
        if (!item.isFirst()) {
            tvDay.setVisibility(View.GONE);
            tvMonth.setVisibility(View.GONE);
        } else {
            tvDay.setVisibility(View.VISIBLE);
            tvMonth.setVisibility(View.VISIBLE);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            tvDay.setText((dayOfMonth < 10 ? "0" : "") + dayOfMonth);
            tvMonth.setText((cal.get(Calendar.MONTH) + 1) + "月");
        }


        // Tag 0 shows the long-term course label, and any other value shows the open course label.
        if (item.getTag() == 0) {
            tvTag1.setText("长线课");
        } else {
            tvTag1.setText("公开课");
        }
        // Status 0 swaps in the tv_tag3 view. Status 1 reads "started", and any other value reads
        // "starting soon".
        if (item.getStatus() == 0) {
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.VISIBLE);
        } else {
            tvTag2.setVisibility(View.VISIBLE);
            tvTag3.setVisibility(View.GONE);
            tvTag2.setText(1 == item.getStatus() ? "已开课" : "即将开课");
        }

        btnBought.setVisibility(item.getBuyStatus() == 1 && canShowBoughtTag ? View.VISIBLE : View.GONE);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 passes 0 to 6 to numToWeek.
        String weekDay = StringUtils.numToWeek(cal.get(Calendar.DAY_OF_WEEK) - 1);
        tvTime.setText(weekDay + "  " + item.getBeginTime() + "-" + item.getEndTime());
        tvTopic.setText(item.getClassName());

        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject param = new JSONObject();
                param.put("classId", item.getClassId());
                // The click context is cast to Activity, so the list must be hosted with an
                // Activity context.
                StringUtils.gotoWeb((Activity) v.getContext(), ConstantsH5.SCHOOLMASTER_COURSEDETAIL, param);
            }
        });

        // Posting defers this until after layout, when the row's height is known, and that height
        // is copied into ll_left's layout params.
        helper.itemView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.ll_left).getLayoutParams();
                layoutParams.height=helper.itemView.getHeight();
                Logger.e("helper.itemView.getHeight()=="+helper.itemView.getHeight());
            }
        });

    }

}
