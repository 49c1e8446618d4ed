/*
 * Exercises the update check made after login against a local backend. One test subscribes on the
 * EventBus and waits for events of types 1 and 2. It then checks that the stored H5 and RN
 * versions and the unpacked files match what the server offers. The other tests lower the app
 * version before logging in, so the main screen shows an upgrade notice. They then either close
 * that notice or press update and follow the download to the install intent.
 */
package com.soldador.masterapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.update.bean.UpdateEventBean;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Updates: the main screen checks the server, downloads and unpacks newer H5 and RN packages, or shows the upgrade notice. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    private BackendServer server;
    /**
     * Copy-on-write so the polling lambda can read it while the subscriber appends, even if the
     * events arrive on another thread.
     */
    public final List<Integer> events = new CopyOnWriteArrayList<>();

    /**
     * Called only after register(this) in the test; only the event type is kept.
     */
    @Subscribe
    public void onUpdate(UpdateEventBean event) {
        events.add(event.getType());
    }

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
    public void newerPackagesAreDownloadedAndUnpacked() throws Exception {
        // Registered before login so no update event fired during login is missed.
        EventBus.getDefault().register(this);
        AppDriver.loginPrincipal();
        // Both types must arrive; their order is not checked.
        assertTrue(AppDriver.awaitTrue(() -> events.contains(1) && events.contains(2)));
        assertEquals("2.1.0", GSBaseConstants.h5InfoBean.version);
        assertEquals("1.2.0", GSBaseConstants.rnInfoBean.version);
        assertEquals("<html><body>H5 2.1.0</body></html>",
                new String(Files.readAllBytes(new File(FileUtil.getH5ResourceDir(), "index.html").toPath()), "UTF-8"));
        assertTrue(new File(FileUtil.getRnResourceDir(), "index.android.bundle").isFile());
        // Passes when there is no dialog, when it is closed, or when it lacks tv_describe and so
        // is not the upgrade notice.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.tv_describe) == null);   // no upgrade notice
    }

    /** Logs in with an app older than the server's: the main screen shows the upgrade notice. */
    private static Dialog upgradeNotice() {
        // Consent comes first, then the version is set to 0.9.0 before login, so the check made
        // after login sees this app as older than the server's.
        AppDriver.agreePrivacy();
        GSBaseConstants.deviceInfoBean.setAppVersion("0.9.0");
        AppDriver.login("13800138000", "abc12345");
        // Polls until the latest dialog is showing and has tv_describe, which singles out the
        // upgrade notice among other dialogs.
        return AppDriver.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_describe) != null ? d : null;
        });
    }

    @Test
    public void anOlderAppGetsTheUpgradeNotice() {
        Dialog notice = upgradeNotice();
        // The description is shown as given, with its line break kept.
        assertEquals("1. 优化登录体验\n2. 修复已知问题", ((TextView) notice.findViewById(R.id.tv_describe)).getText().toString());
        notice.findViewById(R.id.iv_close).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void updateDownloadsTheAppAndOpensItsInstall() throws Exception {
        // Pressing update starts the download. The wait below skips started intents until one has
        // the APK MIME type.
        upgradeNotice().findViewById(R.id.btn_update).performClick();
        Intent install = AppDriver.await(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && "application/vnd.android.package-archive".equals(next.getType()) ? next : null;
        });
        // The downloaded package, shared through utilcodex's file provider.
        assertEquals("content", install.getData().getScheme());
        // A content URI with this authority shows the file is shared through a provider rather
        // than as a file path.
        assertEquals("com.soldador.masterapp.utilcode.fileprovider", install.getData().getAuthority());
        // The name must match what the download saved. Opening it as a zip and finding
        // AndroidManifest.xml shows a whole package was written.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/SoldaDor_appId_11_1.0.0.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }
}
