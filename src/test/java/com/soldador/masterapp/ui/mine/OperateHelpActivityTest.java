/*
 * Checks the operation-consultant screen against the seeded backend, with its data and files
 * edited through reflection before the screen opens. With consultants, the screen shows both
 * names, and the second phone number opens a call sheet that dials it. Tapping the first
 * consultant's QR picture and choosing save writes a non-empty file and sends a media-scanner
 * broadcast. With the consultant list cleared, the screen shows the empty-state text, and the
 * bottom button still offers the hotline and dials it.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Operation consultants: the server's list, the call sheet, saving a consultant's QR picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // saving inserts the picture into the gallery, which decodes it
public class OperateHelpActivityTest {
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
    public void consultantsShowCallSheetDialsAndQrPictureIsSaved() throws Exception {
        // The first consultant's QR picture is a file the server holds.
        Map<String, byte[]> files = ReflectionHelpers.getField(server, "files");
        // Serves a real PNG from the app's resources under the name qr-1.png, so the picture can
        // be fetched and decoded.
        files.put("qr-1.png", Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/arrowdown.png").toPath()));
        JSONObject db = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "data"), "db");
        // Points the first consultant's contactCodeUrl at that file, through the server's files/
        // path.
        db.getJSONArray("institutions").getJSONObject(0).getJSONArray("consultants").getJSONObject(0)
                .put("contactCodeUrl", server.baseUrl() + "files/qr-1.png");
        OperateHelpActivity.Companion.start(AppDriver.loginPrincipal());
        OperateHelpActivity help = AppDriver.awaitStarted(OperateHelpActivity.class);
        // The first name appears only after the list loads, so it is polled; the second
        // consultant's name is read from tv_teacher_name_.
        assertTrue(AppDriver.awaitTrue(() -> "张悦".equals(MineFragmentTest.text(help, R.id.tv_teacher_name))));
        assertEquals("专属运营顾问", MineFragmentTest.text(help, R.id.tv_top_tittle));
        assertEquals("刘洋", MineFragmentTest.text(help, R.id.tv_teacher_name_));

        // The second number's sheet shows it and dials it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        help.findViewById(R.id.tv_phone_).performClick();
        // The latest dialog is the call sheet opened by the tap just before.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("13900002222", ((android.widget.TextView) sheet.findViewById(R.id.tv_phone)).getText().toString());
        sheet.findViewById(R.id.tv_call).performClick();
        // The call intent is read straight after the tap, without waiting.
        Intent call = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002222", call.getDataString());

        Thread.sleep(1010); // one listener serves every view and drops a second tap within a second
        help.findViewById(R.id.iv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        // Polls the application's broadcasts for a media-scanner scan intent; its data URI gives
        // the path of the saved picture.
        Intent scan = AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null));
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void withoutConsultantsTheEmptyStateShowsAndTheHotlineIsDialled() {
        JSONObject db = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "data"), "db");
        // Empties the consultants array, which gives the empty state.
        db.getJSONArray("institutions").getJSONObject(0).getJSONArray("consultants").clear();
        OperateHelpActivity.Companion.start(AppDriver.loginPrincipal());
        OperateHelpActivity help = AppDriver.awaitStarted(OperateHelpActivity.class);
        assertTrue(AppDriver.awaitTrue(() -> "目前暂无消息哦~".equals(MineFragmentTest.text(help, R.id.text))));

        // The bottom button still offers and dials the hotline.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        help.findViewById(R.id.tv_call_phone).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The hotline number comes from the seed data, not from any consultant.
        assertEquals("400-555-0100", ((android.widget.TextView) sheet.findViewById(R.id.tv_phone)).getText().toString());
        sheet.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:400-555-0100", AppDriver.nextStarted().getDataString());
    }
}
