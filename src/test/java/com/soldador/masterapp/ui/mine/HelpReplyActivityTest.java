/*
 * Tests HelpReplyActivity: the server's questions in two groups under headers, an answer page with
 * its page id, the online-service call, and the path to ReplyActivity. The customer-service call
 * is checked through the static lastTitle and lastSource fields on Unicorn, read through
 * reflection.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Help: the server's questions in two groups, an answer page, customer service, the way to feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpReplyActivityTest {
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
    public void helpGroupsQuestionsOpensAnswersServiceAndFeedback() throws Exception {
        HelpReplyActivity.Companion.start(AppDriver.loginPrincipal());
        HelpReplyActivity help = AppDriver.awaitStarted(HelpReplyActivity.class);
        RecyclerView list = help.findViewById(R.id.rv_list);
        // Waits for an adapter and at least three laid-out rows before counts and texts are read.
        assertTrue(AppDriver.awaitTrue(() -> list.getAdapter() != null && list.getChildCount() > 2));
        // A header per group, then its questions: 数据类 (4), 办学类 (4).
        assertEquals(10, list.getAdapter().getItemCount());
        // The first header view found carries the first group's name.
        assertEquals("数据类", MineFragmentTest.text(help, R.id.tv_task_tittle));
        // Position 1 is the first question under the first header.
        View question = list.findViewHolderForAdapterPosition(1).itemView;
        question.performClick();
        QuestionActivity answer = AppDriver.awaitStarted(QuestionActivity.class);
        assertTrue(AppDriver.awaitTrue(() -> "首页健康分是怎么计算的？".equals(MineFragmentTest.text(answer, R.id.tv_tittle))));
        assertTrue(MineFragmentTest.text(answer, R.id.tv_content).contains("健康分由到课率"));
        // The answer page reports its page id as XZD_380.
        assertEquals("XZD_380", answer.getPageId());

        help.findViewById(R.id.ll_online_service).performClick();
        // The service title and the source title are read from Unicorn's static lastTitle and
        // lastSource fields after the tap.
        assertEquals("示例客服", ReflectionHelpers.getStaticField(Unicorn.class, "lastTitle"));
        assertEquals("帮助与反馈", ((ConsultSource) ReflectionHelpers.getStaticField(Unicorn.class, "lastSource")).title);
        // Waits past the one-second window in which a following click is dropped, so the feedback
        // tap counts.
        Thread.sleep(1010);
        help.findViewById(R.id.tv_reply).performClick();
        AppDriver.awaitStarted(ReplyActivity.class);
    }
}
