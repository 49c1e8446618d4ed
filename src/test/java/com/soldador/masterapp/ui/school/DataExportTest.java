/*
 * Opens each data-export screen the way the React Native pages do. `open` wraps a route and a
 * parameter string in JSON and hands it to `TeacherNavigatorModule.navigatorRnpushNative`, then
 * waits for the screen and gives it window focus. The test logs in as principal and checks each
 * screen's header and file name built from the parameters. It sends each report to an address with
 * `MaterialsTest.send`. It finally reads the server's mail records in send order and checks each
 * one's kind and parameters.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.utils.rn.modules.TeacherNavigatorModule;

import backend.BackendServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data pages' exports by mail: each route (as the RN pages open it) calls its own export with the dates and address. */
@RunWith(RobolectricTestRunner.class)
public class DataExportTest {
    /**
     * Started in setUp and stopped in tearDown, and its "mail" records are what the test checks at
     * the end.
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

    /**
     * `value` is the screen's parameter JSON as one string, and `screen` is the activity class the
     * route is expected to start.
     */
    private <A extends Activity> A open(String route, String value, Class<A> screen) {
        JSONObject params = new JSONObject();
        params.put("url", route);
        params.put("params", value);
        // A new module over a fresh `ReactApplicationContext` on the Robolectric application is
        // built per call, with null as the second argument.
        new TeacherNavigatorModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .navigatorRnpushNative(params.toJSONString(), null);
        A a = AppDriver.awaitStarted(screen);
        // Focus is delivered by hand before the screen is returned, so anything the screen does on
        // gaining focus has run before its views are read.
        a.onWindowFocusChanged(true);
        return a;
    }

    @Test
    public void eachExportRouteMailsItsReportForTheChosenDates() {
        // The tab is not opened here, so the earlier session is dropped and the principal logged
        // in directly before routing.
        SchoolFragmentTest.logout();
        AppDriver.loginPrincipal();
        // `range` is left as an open JSON object, and each call appends its own fields and the
        // closing brace.
        String range = "{\"beginTime\":\"2026-12-01\",\"endTime\":\"2026-12-07\",\"labelTime\":\"2026.12.01~2026.12.07\","
                + "\"dateType\":1,\"orderType\":2,\"rateTypeList\":\"1,2\",\"selectStr\":\"出勤率\",";
        // The class export gets two campuses and one subject. Their names are joined with " / "
        // ahead of the fixed suffix.
        SendDateActivity classes = open("/schoolMaster/sendDate", range + "\"listType\":\"CLASS\",\"orderNameType\":3,"
                + "\"campusIds\":[{\"id\":3,\"name\":\"东校区\"},{\"id\":5,\"name\":\"西校区\"}],\"subjectIds\":[{\"id\":7,\"name\":\"数学\"}]}", SendDateActivity.class);
        // The header prefixes the `labelTime` field unchanged.
        assertEquals("您将导出：2026.12.01~2026.12.07", text(classes, R.id.tv_live_name));
        assertEquals("东校区 / 西校区 / 数学 开课的班级数据", text(classes, R.id.tv_file_name));
        // The result dialog's description names the address the report went to.
        Dialog done = MaterialsTest.send(classes, "boss@school.example");
        assertTrue(((TextView) done.findViewById(R.id.tv_tip_des)).getText().toString().contains("boss@school.example"));
        // Campuses without subjects: no separator after the last name, and "..." once names are left out.
        SendDateActivity campuses = open("/schoolMaster/sendDate", range + "\"listType\":\"CLASS\",\"orderNameType\":3,"
                + "\"campusIds\":[{\"id\":3,\"name\":\"东校区\"},{\"id\":5,\"name\":\"西校区\"}],\"subjectIds\":[]}", SendDateActivity.class);
        assertEquals("东校区 / 西校区 开课的班级数据", text(campuses, R.id.tv_file_name));
        // With six campuses, the file name shows the first five. "..." follows the fifth with no
        // separator, and F is left out.
        SendDateActivity six = open("/schoolMaster/sendDate", range + "\"listType\":\"CLASS\",\"orderNameType\":3,\"campusIds\":["
                + "{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"},{\"id\":3,\"name\":\"C\"},"
                + "{\"id\":4,\"name\":\"D\"},{\"id\":5,\"name\":\"E\"},{\"id\":6,\"name\":\"F\"}],\"subjectIds\":[]}", SendDateActivity.class);
        assertEquals("A / B / C / D / E... 开课的班级数据", text(six, R.id.tv_file_name));

        // The filler field `"x":0` only closes the shared range object. These routes take the
        // dates without campus or subject lists.
        SendDetailsActivity details = open("/schoolMaster/beikeDetail", range + "\"x\":0}", SendDetailsActivity.class);
        assertEquals("您将导出：2026.12.01~2026.12.07", text(details, R.id.tv_live_name));
        MaterialsTest.send(details, "boss@school.example");
        SendRankListActivity rank = open("/schoolMaster/rankList", range + "\"x\":0}", SendRankListActivity.class);
        // The rank file name is built from `selectStr`.
        assertEquals("出勤率 的助教数据", text(rank, R.id.tv_file_name));
        MaterialsTest.send(rank, "boss@school.example");

        // Three sends were made, so the wait ends once the server holds three mail records. These
        // are indexed below in the order sent.
        assertTrue(AppDriver.awaitTrue(() -> server.records("mail").size() == 3));
        List<JSONObject> mails = server.records("mail");
        // The class export sends `beginTime` as `dateTime`, and the campus and subject ids joined
        // by commas, e.g. ids 3 and 5 give "3,5".
        assertEquals("classStatistics", mails.get(0).getString("kind"));
        JSONObject p = mails.get(0).getJSONObject("params");
        assertEquals("2026-12-01", p.getString("dateTime"));
        assertEquals("3,5", p.getString("campusIds"));
        assertEquals("7", p.getString("subjectIds"));
        // The detail export records as "ctsData" with `exportType` 1. The rank export follows with
        // `exportType` 2 and `rateTypeList` passed through as "1,2".
        assertEquals("ctsData", mails.get(1).getString("kind"));
        assertEquals("1", mails.get(1).getJSONObject("params").getString("exportType"));
        assertEquals("2", mails.get(2).getJSONObject("params").getString("exportType"));
        assertEquals("1,2", mails.get(2).getJSONObject("params").getString("rateTypeList"));
        assertEquals("boss@school.example", mails.get(2).getString("email"));
    }
}
