/*
 * Works an activity's materials tab and the mail form it leads to. `send` is shared with the
 * export tests. It types an address, presses send and polls until the latest dialog is showing
 * with a `tv_tip_des` view, then returns that dialog. The first test rebuilds the materials page
 * by switching tabs, previews a picture, and hands a PDF download to a chooser. It then selects a
 * folder and mails it, checking the server's mail record and that the send bar hides. The second
 * test checks the send button against good and bad addresses and that nothing is mailed.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.clickRow;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.find;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.idle;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.PreviewFileActivity;

import backend.BackendServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An activity's materials: folders and files, preview, and mailing the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {
    /**
     * Started in setUp and stopped in tearDown, so its "mail" records hold only this test's sends.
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

    /** Types the address and presses send; answers the dialog that tells the result. */
    static Dialog send(android.app.Activity screen, String address) {
        ((EditText) screen.findViewById(R.id.et_code_num)).setText(address);
        // `send` must be pressed after the address is set, because the button's enabled state
        // follows the text.
        screen.findViewById(R.id.tv_login_code).performClick();
        // The dialog must already show `tv_tip_des`, so an earlier dialog without it is not
        // mistaken for the result.
        return AppDriver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_des) != null ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void materialsPreviewFilesAndMailTheChosenFolder() {
        MainActivity main = SchoolFragmentTest.openSchool();
        clickRow(main.findViewById(R.id.rv_list), "春季招生冲刺月");
        // The School list row opens the activity's image page, whose pager holds the tabs.
        ImageLiveActivity a = ActivityDetailTest.awaitImageLive();
        ViewPager pages = a.findViewById(R.id.wb_content);
        // Tab index 2 is the materials page, and `idle(300)` lets each page switch settle.
        pages.setCurrentItem(2);
        idle(300);
        // Back on the first tab the materials' view is dropped; returning builds it anew, which the send's reset still reaches.
        pages.setCurrentItem(0);
        idle(300);
        pages.setCurrentItem(2);
        idle(300);
        // The tab title counts the activity's five files.
        assertEquals("资料(5)", text(a, R.id.tv_material_num));

        // A picture opens in the preview; a document goes straight to the mail form for that one file.
        RecyclerView folders = SchoolFragmentTest.pageList(pages, 2);
        // A folder row holds its own file list, `rv_files`, and the file is clicked inside that
        // nested list.
        clickRow(SchoolFragmentTest.row(folders, "招生海报").findViewById(R.id.rv_files), "春招海报-横版.jpg");
        PreviewFileActivity preview = AppDriver.awaitStarted(PreviewFileActivity.class);
        assertEquals("春招海报-横版.jpg", text(preview, R.id.toolbar_title));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview).getVisibility());
        // A PDF, which the page view cannot draw, is handed to another app when the page view gets it as a download.
        clickRow(SchoolFragmentTest.row(folders, "话术与方案").findViewById(R.id.rv_files), "家长常见问题.pdf");
        PreviewFileActivity pdf = AppDriver.awaitStarted(PreviewFileActivity.class);
        // The PDF is shown in the page view, which must be visible.
        WebView page = pdf.findViewById(R.id.wv_preview);
        assertEquals(View.VISIBLE, page.getVisibility());
        DownloadListener download = shadowOf(page).getDownloadListener();
        assertNotNull(download);
        // The download callback is fired by hand with the page's last loaded URL, the PDF type and
        // zero length.
        download.onDownloadStart(shadowOf(page).getLastLoadedUrl(), "", "", "application/pdf", 0);
        // The file is offered to other apps through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, AppDriver.nextStarted().getAction());

        // Choosing a folder shows the send bar; sending mails that folder to the address typed.
        SchoolFragmentTest.row(folders, "话术与方案").findViewById(R.id.iv_select).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_send_mail).getVisibility());
        a.findViewById(R.id.ll_send_mail).performClick();
        SendMaterialActivity form = AppDriver.awaitStarted(SendMaterialActivity.class);
        assertEquals("春季招生冲刺月", text(form, R.id.tv_live_name));
        // The form's address is typed and sent through the shared helper.
        Dialog done = send(form, "head@school.example");
        assertEquals("发送成功", ((TextView) done.findViewById(R.id.tv_tip_title)).getText().toString());
        List<JSONObject> mails = server.records("mail");
        assertEquals(1, mails.size());
        assertEquals("head@school.example", mails.get(0).getString("email"));
        // The mail record carries the type and the selected folder's id as strings.
        assertEquals("3", mails.get(0).getJSONObject("params").getString("type"));
        assertEquals("2", mails.get(0).getJSONObject("params").getString("folderIds"));
        // After the send, the bar is hidden again on the rebuilt materials view.
        assertEquals(View.GONE, a.findViewById(R.id.ll_send_mail).getVisibility());
    }

    @Test
    public void sendStaysDisabledWhileTheAddressIsNoMailAddress() {
        MainActivity main = SchoolFragmentTest.openSchool();
        // The task detail with id "2" is opened straight from its companion `start`.
        TaskDetailActivity.Companion.start(main, "2");
        TaskDetailActivity task = AppDriver.awaitStarted(TaskDetailActivity.class);
        // The send-all entry is used only after the task's name has loaded.
        assertTrue(AppDriver.awaitTrue(() -> ((TextView) task.findViewById(R.id.tv_task_name)).length() > 0));
        task.findViewById(R.id.tv_send_all).performClick();
        SendMaterialActivity form = AppDriver.awaitStarted(SendMaterialActivity.class);
        // The bad inputs are an empty field, no @, no dot after the @, and a space inside the
        // address.
        for (String bad : new String[]{"", "head", "head@school", "head school@x.example"}) {
            ((EditText) form.findViewById(R.id.et_code_num)).setText(bad);
            assertFalse(bad, form.findViewById(R.id.tv_login_code).isEnabled());
        }
        ((EditText) form.findViewById(R.id.et_code_num)).setText("head@school.example");
        assertTrue(form.findViewById(R.id.tv_login_code).isEnabled());
        ((EditText) form.findViewById(R.id.et_code_num)).setText("head@");
        assertFalse(form.findViewById(R.id.tv_login_code).isEnabled());
        // Send was never pressed, so the server holds no mail.
        assertTrue(server.records("mail").isEmpty());
    }
}
