/*
 * Drives the task detail screen against a local backend. The School tab is opened first so its
 * completed-task count can be read before and after. The detail screen for task 2 then plays its
 * video past the completion point, and the School tab is refreshed until the count rises. The same
 * test then taps a related file and sends it through the mail form, checking the request the
 * server recorded. Each test gets its own server in setUp, and tearDown closes screens and logs
 * out before stopping it.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.clickRow;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.idle;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.BaseVideoPlayer;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A task's detail: its info and video; watching it completes the task, which the School tab then counts. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {
    /**
     * New for each test, so the records read back through records(name) hold only this test's
     * requests.
     */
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

    @Test
    public void watchingTheTaskVideoCompletesTheTaskAndItsFilesGoByMail() {
        MainActivity main = SchoolFragmentTest.openSchool();
        // The count starts at one, so the later wait for two shows that this task's completion
        // raised it.
        assertEquals("1", text(main, R.id.tv_complete_1));
        // Task id 2 is the id the mail request must later carry as activityId.
        TaskDetailActivity.Companion.start(main, "2");
        TaskDetailActivity task = AppDriver.awaitStarted(TaskDetailActivity.class);
        // The detail is filled in asynchronously, so this waits for the name. The checks after it
        // can then read the views directly.
        assertTrue(AppDriver.awaitTrue(() -> "搭建课程体系".equals(text(task, R.id.tv_task_name))));
        assertEquals("观看完整任务视频即视为完成", text(task, R.id.tv_option));
        assertEquals("资料(1)", text(task, R.id.tv_material_num));
        assertEquals(View.VISIBLE, task.findViewById(R.id.cl_video_view).getVisibility());

        // 80 % of the video watched completes the task; the School tab, refreshed, counts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://video.example/task/2.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The action starts the video whose 10000 ms length was registered just above, so 80 %
        // falls at 8000 ms.
        task.findViewById(R.id.tv_action).performClick();
        BaseVideoPlayer player = task.findViewById(R.id.player);
        assertTrue(AppDriver.awaitTrue(player::isPlaying));
        // 8500 ms lies past the 8000 ms mark, with some slack, so completion is reached during
        // this idle.
        idle(8500);
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_layout);
        // The refresh listener is taken from the layout's private mListener field, so a refresh
        // can be fired directly without simulating a pull gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(pull, "mListener");
        // One-element array so the lambda can count its own polls; a local int could not be
        // changed inside it.
        int[] waited = {0};
        // Pulled again every half second until the server's completion shows (completeTask runs in the background).
        assertTrue(AppDriver.awaitTrue(() -> {
            // Only polls 0, 50, 100 and so on refresh, so a new request is not sent on every check
            // while the previous answer is still on its way.
            if (waited[0]++ % 50 == 0) refresh.onRefresh();
            return "2".equals(text(main, R.id.tv_complete_1));
        }));

        // A related file goes to the mail form as the task's.
        clickRow(task.findViewById(R.id.rv_list), "搭建课程体系-讲义.pdf");
        // The row tap starts the mail form asynchronously, so the test waits for that activity.
        SendMaterialActivity form = AppDriver.awaitStarted(SendMaterialActivity.class);
        assertEquals("搭建课程体系-讲义.pdf", text(form, R.id.tv_file_name));
        MaterialsTest.send(form, "head@school.example");
        // Index 0 is this send, since the server is new for this test and nothing else mailed
        // before it.
        JSONObject params = server.records("mail").get(0).getJSONObject("params");
        // activityId is the task's id rather than a file id, showing the file went out as the
        // task's; the path and eventType are checked exactly as the server received them.
        assertEquals("2", params.getString("activityId"));
        assertEquals("https://files.example/task/2.pdf", params.getString("filePath"));
        assertEquals("1", params.getString("eventType"));
    }
}
