/*
 * Walks the logo edit flow from the daily sign poster against the local backend. It opens
 * EditLogoActivity, clears the logo and picks a picture through the album and crop screens. It
 * then renames the logo, saves, and hands the result back to the poster, then reopens the poster
 * to see the stored logo served. pick is shared with DaySignActivityTest. It answers the album
 * through the album's static result callback and answers the crop screen by delivering a result
 * intent to the caller.
 */
package com.soldador.masterapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivityTest;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import backend.BackendServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edit logo from the poster: a picked, cropped picture uploaded, the logo saved, handed back, and served from then on. */
@RunWith(RobolectricTestRunner.class)
public class EditLogoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Both location permissions are granted on the shadow application before each test, for
        // the poster screens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // The shared settle step runs before the server stops.
        MainActivityTest.settle();
        server.stop();
    }

    /** Picks a picture in the album opened by the caller and has the crop screen answer with it; returns its path. */
    static String pick(Activity caller) {
        // The album must be the very next started activity; any other start queued before it fails
        // this check.
        assertEquals(AlbumActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        // A drawable from the app's own resources serves as the picked file; the path is relative
        // to the directory the tests run in.
        String path = new File("src/main/res/mipmap-xhdpi/arrowdown.png").getAbsolutePath();
        picked.setPath(path);
        picked.setThumbPath(path);
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        // Passes the one-file list to the album's static result callback, which continues the flow
        // as if the user had chosen it.
        AlbumActivity.sResult.onAction(result);
        // The crop screen answers with its output file.
        Intent crop = AppDriver.nextStarted();
        ArrayList<String> cropped = new ArrayList<>();
        cropped.add(path);
        // receiveResult sends the crop result to the caller's onActivityResult for that request.
        // The output list holds the same path, so the cropped file is the picked file.
        shadowOf(caller).receiveResult(crop, Activity.RESULT_OK, new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", cropped));
        return path;
    }

    @Test
    public void pickedLogoIsUploadedSavedHandedBackAndServed() throws Exception {
        DaySignActivity.Companion.start(MainActivityTest.login());
        DaySignActivity sign = AppDriver.awaitStarted(DaySignActivity.class);
        DaySignActivityTest.shown(sign, R.id.tv_insId, "启航教育培训学校");
        sign.findViewById(R.id.tv_edit).performClick();
        EditLogoActivity edit = AppDriver.awaitStarted(EditLogoActivity.class);
        assertEquals("启航教育培训学校", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        edit.findViewById(R.id.iv_delete).performClick();
        // Waits past the one-second tap filter so the next tap is not dropped.
        DaySignActivityTest.aSecondLater();
        edit.findViewById(R.id.iv_homework).performClick();
        String path = pick(edit);
        ((EditText) edit.findViewById(R.id.et_name)).setText("星光艺校");
        DaySignActivityTest.aSecondLater();
        edit.findViewById(R.id.tv_save).performClick();
        // Saving goes through the server, so finishing is awaited before the result code and
        // intent are read.
        assertTrue(AppDriver.awaitTrue(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent back = shadowOf(edit).getResultIntent();
        assertEquals(path, back.getStringExtra("image"));
        // The result is not passed on to the poster by itself, so it is delivered here with the
        // edit screen's own intent as the request.
        shadowOf(sign).receiveResult(edit.getIntent(), Activity.RESULT_OK, back);
        DaySignActivityTest.shown(sign, R.id.tv_insId, "星光艺校");

        // The server now serves the uploaded logo under the new name.
        DaySignActivity.Companion.start(sign);
        DaySignActivity again = AppDriver.awaitStarted(DaySignActivity.class);
        DaySignActivityTest.shown(again, R.id.tv_insId, "星光艺校");
        String logo = DaySignActivityTest.page(again).findViewById(R.id.iv_logo).getTag().toString();
        // The served logo URL lies under the server's files path and ends in .png, the type of the
        // picked drawable.
        assertTrue(logo, logo.startsWith(server.baseUrl() + "files/") && logo.endsWith(".png"));   // named by its image type
    }
}
