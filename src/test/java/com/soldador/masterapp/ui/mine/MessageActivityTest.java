/*
 * Drives the message screen end to end against a backend started for each test. The test logs in
 * as the principal, waits for the unread badge on tab 3, opens the message list and pages it, then
 * opens the newest message and taps read-all. After each step it checks the rows and the badge on
 * the main screen, which stays open behind the list. setUp and tearDown run around every test, so
 * each one gets its own server.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.MessageAdapter;
import com.soldador.masterapp.bean.MessageBean;
import com.soldador.masterapp.ui.MainActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: paging, opening one marks it read and lowers the Mine tab's count, read-all. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Assigned anew in setUp before each test and stopped in tearDown after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void messagesPageOpenMarksReadAndReadAllClearsTheMineCount() {
        MainActivity main = AppDriver.loginPrincipal();
        // Tab index 3 is the tab holding the unread badge tv_news_num.
        main.changeTab(3);
        // The seed starts with five unread messages, so reading one must take the badge down to 4
        // further on.
        assertTrue(AppDriver.awaitTrue(() -> "5".equals(MineFragmentTest.text(main, R.id.tv_news_num))));
        while (AppDriver.nextStarted() != null) ;
        main.findViewById(R.id.cl_news).performClick();
        MessageActivity messages = AppDriver.awaitStarted(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_list);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        // Ten of the thirteen come first, newest first; scrolling to the end loads the rest.
        assertTrue(AppDriver.awaitTrue(() -> list.getChildCount() > 0));
        // The first page holds 10 of the 13 messages.
        assertEquals(10, adapter.getAll().size());
        // Scrolling far past the end reaches the last row, which loads the second page of 3,
        // giving 13 in all.
        list.scrollBy(0, 100_000);
        assertTrue(AppDriver.awaitTrue(() -> adapter.getAll().size() == 13));

        // The newest (unread, with content) opens its detail page and is read on the server.
        list.scrollToPosition(0);
        // The row may not be laid out right after scrollToPosition, so this polls until a view
        // holder exists for position 0 and returns its itemView.
        View first = AppDriver.await(() -> list.findViewHolderForAdapterPosition(0) == null ? null
                : list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("续费提醒", ((android.widget.TextView) first.findViewById(R.id.tv_msg_title)).getText().toString());
        first.performClick();
        // The unread dot is already hidden right after the tap, before the badge has changed on
        // the main screen.
        assertEquals(View.GONE, first.findViewById(R.id.iv_msg_read_status).getVisibility());
        Intent detail = AppDriver.await(AppDriver::nextStarted);
        assertEquals("messagedetail.web.js", detail.getStringExtra("url"));
        // The detail page gets a JSON string in the data extra, and messageId is read from it.
        assertEquals(101, JSONObject.parseObject(detail.getStringExtra("data")).getIntValue("messageId"));
        assertTrue(AppDriver.awaitTrue(() -> "4".equals(MineFragmentTest.text(main, R.id.tv_news_num))));

        // Read-all marks every row and the server's count goes to zero: the Mine badge hides.
        messages.findViewById(R.id.toolbar_right2).performClick();
        // Once the server's count reaches zero, the badge view is hidden instead of showing 0.
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.tv_news_num).getVisibility() == View.GONE));
        for (MessageBean.Msg m : adapter.getAll()) assertEquals(1, m.getReadState());
    }
}
