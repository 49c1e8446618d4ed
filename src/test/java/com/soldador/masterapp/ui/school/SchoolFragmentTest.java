package com.soldador.masterapp.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.schoolmaster.bean.PostEvent;

import backend.BackendServer;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The School tab: the server's activities and task cards, and the screens its cards and entries open. */
@RunWith(RobolectricTestRunner.class)
public class SchoolFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        SchoolFragmentTest.logout();
        server.stop();
    }

    /** A user left logged in holds a token the next fresh server refuses: leave none behind, take none over. */
    static void logout() {
        if (UserManager.Companion.get().isLogin()) UserManager.Companion.get().loginOut();
    }

    /** Logs in and opens the School tab once its activity list is there. */
    static MainActivity openSchool() {
        logout();
        MainActivity main = AppDriver.loginPrincipal();
        ((ViewPager) main.findViewById(R.id.vp_container)).setCurrentItem(2);
        assertTrue(AppDriver.awaitTrue(() -> rows(main.findViewById(R.id.rv_list)) > 0
                && ((TextView) main.findViewById(R.id.tv_total_1)).length() > 0));
        idle(500);
        return main;
    }

    static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** NoDoubleClickListener lets a second click through after a second of wall time. */
    static void waitClickGuard() {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row of the list (or any view under root) whose tv_name reads title. */
    static void clickRow(RecyclerView list, String title) {
        row(list, title).performClick();
    }

    /** The row of the list that shows the text, bound by the list's own adapter (rows out of sight included). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View row(RecyclerView list, String title) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A data-bound row is filled on the next frame once attached; this row is not attached.
            androidx.databinding.ViewDataBinding binding = androidx.databinding.DataBindingUtil.getBinding(holder.itemView);
            if (binding != null) binding.executePendingBindings();
            if (find(holder.itemView, title) != null) return holder.itemView;
        }
        return null;
    }

    /** The text of the last toast (utilcode's toasts carry it in their view). */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        View message = toast.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }

    /** The list of the fragment on page i of a tab pager. */
    static RecyclerView pageList(androidx.viewpager.widget.ViewPager pages, int i) {
        return ((com.soldador.masterapp.adapter.TabAdapter<?>) pages.getAdapter()).getItem(i).requireView().findViewById(R.id.rv_list);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void schoolTabShowsActivitiesAndTaskCardsAndOpensItsScreens() {
        MainActivity main = openSchool();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // Pinned activities first (with their badge), then the current ones; the past ones are behind the history entry.
        assertEquals(View.VISIBLE, row(list, "春季招生冲刺月").findViewById(R.id.tv_recommend).getVisibility());
        assertEquals(View.GONE, row(list, "暑期班续报激励计划").findViewById(R.id.tv_recommend).getVisibility());
        assertTrue(row(list, "双师课堂运营指南") != null);
        assertTrue(row(list, "寒假班招生复盘") == null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_history).getVisibility());
        // The two task cards count the tasks the server has as done.
        assertEquals("新校进阶", text(main, R.id.tv_task_name));
        assertEquals("1", text(main, R.id.tv_complete_1));
        assertEquals("5", text(main, R.id.tv_total_1));
        assertEquals("双师养成", text(main, R.id.tv_task_name_1));
        assertEquals("4", text(main, R.id.tv_total_2));

        main.findViewById(R.id.cl_new_school).performClick();
        NewSchoolActivity tasks = AppDriver.awaitStarted(NewSchoolActivity.class);
        idle(200);
        assertEquals("新校进阶", text(tasks, R.id.toolbar_title));
        assertEquals("1 /  5", text(tasks, R.id.tv_progress));
        assertEquals(5, rows(tasks.findViewById(R.id.rv_list)));

        waitClickGuard(); // the cards and entries share one click guard
        main.findViewById(R.id.cl_calendar).performClick();
        AppDriver.awaitStarted(CollectActivity.class);
        waitClickGuard();
        main.findViewById(R.id.tv_history).performClick();
        AppDriver.awaitStarted(HistoryActiveActivity.class);
    }

    @Test
    public void unreachableServerShowsTheErrorPanelAndRetryReloads() {
        MainActivity main = openSchool();
        MockViewModel.INSTANCE.getMockServerIp().setValue("http://127.0.0.1:1/");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.findViewById(R.id.swipe_layout), "mListener")).onRefresh();
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.ll_netError).getVisibility() == View.VISIBLE));
        assertEquals("活动加载失败", text(main, R.id.tv_description));
        assertEquals(View.GONE, main.findViewById(R.id.rv_list).getVisibility());

        MockViewModel.INSTANCE.getMockServerIp().setValue(server.baseUrl());
        main.findViewById(R.id.tv_reConnect).performClick();
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.rv_list).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.ll_netError).getVisibility());
    }

    @Test
    public void collectingWhileNoCurrentActivityIsListedKeepsThePlaceholder() {
        // Only past activities on the server: the tab shows its placeholder and builds no list.
        JSONObject db = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "data"), "db");
        db.getJSONArray("activities").removeIf(a -> ((JSONObject) a).getIntValue("parentId") == 0
                && ((JSONObject) a).getLongValue("activityEndTime") >= System.currentTimeMillis());
        logout();
        MainActivity main = AppDriver.loginPrincipal();
        ((ViewPager) main.findViewById(R.id.vp_container)).setCurrentItem(2);
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.tv_description) != null
                && "更多运营活动正在筹备中,敬请期待".equals(text(main, R.id.tv_description))));

        // Collecting a past activity on its page tells the tab, which has no row to mark and must not fail.
        EventBus.getDefault().post(new PostEvent(41, "{\"activityId\":\"1201\",\"type\":\"1\"}"));
        ShadowLog.getLogsForTag("EventBus").forEach(l -> assertFalse(l.msg, l.msg.contains("SchoolFragment")));
        assertEquals("更多运营活动正在筹备中,敬请期待", text(main, R.id.tv_description));
    }
}
