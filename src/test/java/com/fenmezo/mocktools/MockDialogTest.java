/*
 * Shows MockDialog over a bare AppCompatActivity and checks three things. Its server checkbox and
 * address field write through to AppConfigManager. The finish button closes the dialog. A second
 * dialog lists the H5 address entered in the first, and the Room table holds that address.
 */
package com.fenmezo.mocktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.mocktools.database.DBManager;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.mananger.AppConfigManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mock tools' dialog: its switches drive the app's mock-server setting and keep H5 addresses. */
@RunWith(RobolectricTestRunner.class)
public class MockDialogTest {

    @After
    public void tearDown() {
        AppDriver.closeScreens();
    }

    @Test
    public void switchesTheMockServerAndKeepsTheH5Address() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MockDialog dialog = new MockDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        ((CheckBox) dialog.findViewById(R.id.cbUserServer)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtMock)).setText("http://127.0.0.1:18080/");
        // These are checked right after setChecked and setText with no idle, so the views'
        // listeners must update the setting synchronously.
        assertTrue(AppConfigManager.INSTANCE.getUseMock());
        assertEquals("http://127.0.0.1:18080/", AppConfigManager.INSTANCE.getMockServerIp());

        ((CheckBox) dialog.findViewById(R.id.cbUseOnlineH5)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtH5Ip)).setText("http://localhost:8081/");
        // The H5 address entered above is expected to be stored when finish is clicked.
        dialog.findViewById(R.id.btnFinish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        MockDialog again = new MockDialog(activity);
        again.show();
        RecyclerView list = again.findViewById(R.id.rvH5Ips);
        // The address list fills asynchronously. The loop polls up to 200 times, idling the looper
        // and sleeping 10 ms each time, and stops as soon as the adapter has items.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one item, so the stored address list must not already hold other entries when
        // the test starts.
        assertEquals(1, list.getAdapter().getItemCount());
        // Room refuses queries on the main thread, so the read runs on a worker thread. get()
        // blocks until it ends, and a failure inside comes back as an ExecutionException.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            assertEquals("http://localhost:8081/", io.submit(() ->
                    DBManager.INSTANCE.getDBManager(activity).h5IpDao().getAll().get(0).getIp()).get());
        } finally {
            io.shutdown();
        }
    }
}
