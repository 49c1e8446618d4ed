/*
 * Opens three School-tab activities from the list and checks the screen each kind lands on. The
 * image activity has three tabs, and collecting it is stored, as a rebuilt screen shows. Sharing
 * goes through the share menu, the description's link opens a web page with the user's token, and
 * an action row opens a child activity. The live activity is moved two hours ahead, so it shows a
 * countdown and can be subscribed. The video activity loads its page and plays. Helpers from
 * SchoolFragmentTest open the tab, click rows by title, idle and read toasts, and tearDown also
 * logs out.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.clickRow;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.find;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.idle;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldador.baselib.widget.shareBoard.view.TimoItemView;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.BaseVideoPlayer;
import com.soldador.masterapp.ui.live.LivePlayerActivity;
import com.soldador.masterapp.ui.live.VideoActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** An activity opened from the School tab, on the screen its kind asks for. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        // Logs out after the screens are closed and before the server stops.
        SchoolFragmentTest.logout();
        server.stop();
    }

    static ImageLiveActivity awaitImageLive() {
        // Waits for the image screen to start, then until tv_time has text, which shows its
        // details have loaded, then idles a further 300 ms.
        ImageLiveActivity a = AppDriver.awaitStarted(ImageLiveActivity.class);
        assertTrue(AppDriver.awaitTrue(() -> ((TextView) a.findViewById(R.id.tv_time)).length() > 0));
        idle(300);
        return a;
    }

    /** Clicks the link or image span over the first occurrence of covered. */
    static void clickSpan(TextView view, String covered) {
        // The cast fails if the view's text is not Spanned.
        android.text.Spanned text = (android.text.Spanned) view.getText();
        int at = text.toString().indexOf(covered);
        // Takes the clickable span over the first character of the match; the index [0] throws if
        // no such span covers that character.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void imageActivityShowsItsTabsCollectsAndShares() {
        MainActivity main = SchoolFragmentTest.openSchool();
        clickRow(main.findViewById(R.id.rv_list), "春季招生冲刺月");
        ImageLiveActivity a = awaitImageLive();
        ViewPager pages = a.findViewById(R.id.wb_content);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("活动介绍", pages.getAdapter().getPageTitle(0));
        assertEquals("运营动作", pages.getAdapter().getPageTitle(1));
        assertEquals("相关资料", pages.getAdapter().getPageTitle(2));
        assertEquals("收藏", text(a, R.id.tv_save));

        // Collecting is stored: the activity opened again shows it collected; un-collecting clears it.
        Intent intent = a.getIntent();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("已收藏", text(a, R.id.tv_save));
        ImageLiveActivity again = reopen(intent);
        assertEquals("已收藏", text(again, R.id.tv_save));
        again.findViewById(R.id.tv_save).performClick();
        assertEquals("收藏", text(again, R.id.tv_save));
        // A third screen built from the intent shows the activity as no longer collected.
        assertEquals("收藏", text(reopen(intent), R.id.tv_save));

        // Sharing goes through the share menu to the share service.
        a.findViewById(R.id.tv_share).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ((View) findItem(menu.getWindow().getDecorView())).performClick();
        assertTrue(AppDriver.awaitTrue(() -> "分享成功".equals(SchoolFragmentTest.lastToast())));

        // The description's link opens the web page with the user's token; the actions list opens an action.
        TextView description = a.findViewById(R.id.tv_description);
        clickSpan(description, "招生实战课");
        Intent web = AppDriver.await(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && next.getComponent().getClassName().equals(WebActivity.class.getName()) ? next : null;
        });
        String url = web.getStringExtra("webUrl");
        // Only the prefix and suffix are checked, since the token carried in ptpc varies between
        // logins.
        assertTrue(url, url.startsWith("https://courses.portal.example/course?id=88&orderFrom=525&ptpc=") && url.endsWith("&userId=10001"));
        // U+FFFC is the replacement character that an image span sits on; tapping it opens a
        // dialog other than the share menu.
        clickSpan(description, "\uFFFC");
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        pages.setCurrentItem(1);
        // Idles after the page switch so the second page's list is laid out before its row is
        // clicked.
        idle(300);
        clickRow(SchoolFragmentTest.pageList(pages, 1), "组织免费体验课");
        ImageLiveActivity action = awaitImageLive();
        assertEquals("组织免费体验课", text(action, R.id.tv_tittle));
        // The child activity keeps the parent activity's title in superName.
        assertEquals("春季招生冲刺月", action.superName);
    }

    /**
     * Idles 1100 ms first, longer than the one-second window the other tests step over between
     * taps. It then builds a new screen from the intent and waits for its details to load.
     */
    private static ImageLiveActivity reopen(Intent intent) {
        idle(1100);
        ImageLiveActivity a = Robolectric.buildActivity(ImageLiveActivity.class, intent).setup().get();
        assertTrue(AppDriver.awaitTrue(() -> ((TextView) a.findViewById(R.id.tv_time)).length() > 0));
        return a;
    }

    /**
     * A depth-first search that returns the first TimoItemView in tree order, or null if there is
     * none; the caller casts the result to View.
     */
    private static Object findItem(View v) {
        if (v instanceof TimoItemView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Object hit = findItem(((android.view.ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void liveActivityCountsDownToItsStartAndSubscribes() {
        // The seed's live runs this evening; it is moved two hours ahead so the countdown shows at any time of day.
        com.alibaba.fastjson.JSONObject db = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(server, "data"), "db");
        // Moves activity 1002 to begin 2 hours and end 4 hours from now, where 3,600,000 ms is one
        // hour.
        for (Object o : db.getJSONArray("activities")) {
            com.alibaba.fastjson.JSONObject activity = (com.alibaba.fastjson.JSONObject) o;
            if (activity.getIntValue("activityId") == 1002) {
                activity.put("activityBeginTime", System.currentTimeMillis() + 2 * 3_600_000L);
                activity.put("activityEndTime", System.currentTimeMillis() + 4 * 3_600_000L);
            }
        }
        MainActivity main = SchoolFragmentTest.openSchool();
        clickRow(main.findViewById(R.id.rv_list), "校长直播间：数据化运营");
        LivePlayerActivity live = AppDriver.awaitStarted(LivePlayerActivity.class);
        // Before the live starts, the subscribe bar is shown.
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_subscribe).getVisibility());
        assertTrue(AppDriver.awaitTrue(() -> text(live, R.id.tv_subscribe_status).startsWith("距离直播开始")));
        assertEquals("报名后可在直播间与讲师互动", text(live, R.id.tv_subscribe_description));

        live.findViewById(R.id.tv_subscribe_action).performClick();
        // Subscribing shows the activity as collected.
        assertTrue(AppDriver.awaitTrue(() -> "已收藏".equals(text(live, R.id.tv_save))));
        // Subscribed, the activity may now be shared.
        idle(1100);
        live.findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoActivityLoadsItsInfoAndPlays() {
        MainActivity main = SchoolFragmentTest.openSchool();
        clickRow(main.findViewById(R.id.rv_list), "双师课堂运营指南");
        VideoActivity video = AppDriver.awaitStarted(VideoActivity.class);
        ViewPager pages = video.findViewById(R.id.wb_content);
        // The pager's adapter is set only once the video info has loaded, so it is polled.
        assertTrue(AppDriver.awaitTrue(() -> pages.getAdapter() != null));
        assertEquals("播放", text(video, R.id.tv_action));
        assertEquals("操作指导", pages.getAdapter().getPageTitle(0));
        // Video activities have no collect button.
        assertEquals(View.GONE, video.findViewById(R.id.tv_save).getVisibility());
        // Registers a 60,000 ms media entry for the video's URL, because the shadow MediaPlayer
        // only plays sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://video.example/vod/1003.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        video.findViewById(R.id.tv_action).performClick();
        BaseVideoPlayer player = video.findViewById(R.id.play_view);
        // The status view is hidden as soon as play is tapped.
        assertEquals(View.GONE, player.getStatusView().getVisibility());
        assertTrue(AppDriver.awaitTrue(player::isPlaying));
    }
}
