/*
 * Submits feedback twice against the seeded backend and checks what the server stored. The first
 * submission has a tag, text and a phone number and no pictures. The second has a tag, text and
 * one picture handed over as the album's result. It is tried first while the server address points
 * at a port where nothing listens, and sent again after the address is restored. Along the way the
 * test checks when the save button is enabled, the questionType each tag gives, and the success
 * dialog finishing the screen. It also checks that the uploaded bytes are the picture's own and
 * not its thumbnail's.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Feedback: the server's tags, text and picked pictures uploaded, the feedback stored, the success dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {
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
    public void feedbackWithAndWithoutPicturesIsStored() throws Exception {
        ReplyActivity.Companion.start(AppDriver.loginPrincipal());
        ReplyActivity reply = AppDriver.awaitStarted(ReplyActivity.class);
        // Saving needs a tag and more than three characters.
        ViewGroup tags = reply.findViewById(R.id.tf_content);
        // The tag views are built from the server's reply, so the test waits until all four exist.
        assertTrue(AppDriver.awaitTrue(() -> tags.getChildCount() == 4));
        ((EditText) reply.findViewById(R.id.et_describe)).setText("数据页打开后一直空白");
        // Text alone is not enough: with no tag chosen the save button stays disabled.
        assertFalse(reply.findViewById(R.id.tv_save).isEnabled());
        // The tag at index 1 is stored as questionType 2, and the tag at index 3 below is stored
        // as 4.
        tags.getChildAt(1).performClick();
        assertTrue(reply.findViewById(R.id.tv_save).isEnabled());
        ((EditText) reply.findViewById(R.id.et_phone)).setText("13800138000");
        reply.findViewById(R.id.tv_save).performClick();
        // Polls for a showing dialog that contains tv_commit, which marks the success dialog as
        // opposed to any other dialog.
        Dialog done = AppDriver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit) != null ? ShadowDialog.getLatestDialog() : null);
        List<JSONObject> stored = server.records("feedback");
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getIntValue("questionType"));
        assertEquals("数据页打开后一直空白", stored.get(0).getString("feedbackContent"));
        assertEquals("13800138000", stored.get(0).getString("contactInformation"));
        // Feedback with no pictures is stored with an empty resources array.
        assertTrue(stored.get(0).getJSONArray("resources").isEmpty());
        done.findViewById(R.id.tv_commit).performClick();
        assertTrue(reply.isFinishing());

        // With a picture picked in the album: it is uploaded first and the feedback names its URL.
        ReplyActivity.Companion.start(reply);
        ReplyActivity second = AppDriver.awaitStarted(ReplyActivity.class);
        ViewGroup tags2 = second.findViewById(R.id.tf_content);
        assertTrue(AppDriver.awaitTrue(() -> tags2.getChildCount() == 4));
        androidx.recyclerview.widget.RecyclerView pictures = second.findViewById(R.id.rv_list);
        // The picture list starts with one item, the add slot, and tapping it starts the album.
        assertTrue(AppDriver.awaitTrue(() -> pictures.getChildCount() == 1));
        pictures.getChildAt(0).performClick();
        assertEquals(AlbumActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The album's result is built by hand and delivered through AlbumActivity.sResult, instead
        // of driving the album screen.
        AlbumFile picked = new AlbumFile();
        String path = new File("src/main/res/mipmap-xhdpi/arrowdown.png").getAbsolutePath();
        picked.setPath(path);
        picked.setThumbPath(new File("src/main/res/mipmap-xhdpi/arrowup.png").getAbsolutePath());   // the album's reduced copy
        picked.setAddDate(1_700_000_000L);
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        // The counter shows one picture out of a limit of four.
        assertEquals("1/4张", MineFragmentTest.text(second, R.id.tv_phone_num));
        tags2.getChildAt(3).performClick();
        ((EditText) second.findViewById(R.id.et_describe)).setText("希望增加导出功能");
        // Without the server the upload cannot start: the loading dialog closes and a later tap sends it all.
        String address = MockViewModel.INSTANCE.getMockServerIp().getValue();
        // Nothing listens on port 1 of the local host, so the upload cannot reach any server.
        MockViewModel.INSTANCE.getMockServerIp().setValue("http://127.0.0.1:1/");
        second.findViewById(R.id.tv_save).performClick();
        // The private loading dialog is read through reflection so the test can wait for it to
        // close.
        Dialog loading = ReflectionHelpers.getField(second, "mLoadingDialog");
        assertTrue(AppDriver.awaitTrue(() -> !loading.isShowing()));
        MockViewModel.INSTANCE.getMockServerIp().setValue(address);
        Thread.sleep(1010); // the save button drops a second tap within a second
        second.findViewById(R.id.tv_save).performClick();
        // A second record appears only once the upload and the submission have both gone through.
        assertTrue(AppDriver.awaitTrue(() -> server.records("feedback").size() == 2));
        JSONObject withPicture = server.records("feedback").get(1);
        assertEquals(4, withPicture.getIntValue("questionType"));
        String url = withPicture.getJSONArray("resources").getJSONObject(0).getString("resourceUrl");
        // A URL that fails the check is given as the assertion message.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/") && url.endsWith(".png"));   // named by its image type
        // The picture itself is uploaded, not its thumbnail.
        Map<String, byte[]> files = ReflectionHelpers.getField(server, "files");
        // Removes the base URL plus files/ from the URL to get the key in the server's files map;
        // the stored bytes must equal those of the file at path, not the thumbnail's.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), files.get(url.substring((server.baseUrl() + "files/").length())));
    }
}
