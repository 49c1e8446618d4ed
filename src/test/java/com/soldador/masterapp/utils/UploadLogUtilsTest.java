/*
 * Checks that the help screen uploads the day's log file and reports it. Stored H5 and RN versions
 * and a logged-in user feed the report fields. The uploaded file, fetched back from the URL the
 * report names, must hold the login click logged earlier.
 */
package com.soldador.masterapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.ui.mine.HelpReplyActivity;
import com.solvadex.utils.SharedPreferenceUtil;

import backend.BackendServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log files: the tracking logs go to today's log file, which the help screen uploads to the mock server and reports. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogUtilsTest {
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
    public void helpScreenUploadsTodaysLogFile() throws Exception {
        // H5 and RN packages installed earlier, stored as the update stores them: the log parameters carry their versions.
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", "h5Info_1.0.0", "{\"version\":\"2.1.0\"}");
        // Both keys carry the app version 1.0.0, the same one that starts the reported appVersion.
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", "rnInfo_1.0.0", "{\"version\":\"1.2.0\"}");
        AppDriver.loginPrincipal();   // the login click is logged (ah_dlzh)
        // Creating and showing the help screen is enough to start the upload; nothing is tapped.
        Robolectric.buildActivity(HelpReplyActivity.class).setup();
        // Returns null while nothing is recorded, so await keeps polling; the list is read again
        // once it is non-empty.
        List<JSONObject> reports = AppDriver.await(() -> server.records("log").isEmpty() ? null : server.records("log"));
        JSONObject report = reports.get(0);
        assertEquals("10001", report.getString("userId"));
        assertEquals("SCHOOL", report.getString("businessKey"));
        // buildVersion joins the stored versions as "h5" + 2.1.0 + "rn" + 1.2.0. appVersion puts
        // the app's 1.0.0 in front and adds colons after h5 and rn.
        assertEquals("h52.1.0rn1.2.0", report.getString("buildVersion"));
        assertEquals("1.0.0h5:2.1.0rn:1.2.0", report.getString("appVersion"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.getString("deviceVersion"));
        assertEquals(Build.MODEL, report.getString("deviceType"));
        String url = report.getString("logFileName");
        // The URL is the failure message, so a wrong prefix shows what was reported.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/logs/"));
        // Read over HTTP from the server, so the check covers what was uploaded and not the local
        // file.
        try (InputStream in = new URL(url).openStream()) {
            String file = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(file, file.contains("ah_dlzh"));
        }
    }
}
