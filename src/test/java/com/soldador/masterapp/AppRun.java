package com.soldador.masterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.widgets.BottomNavigationViewEx;

import backend.BackendServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not one of the tests): the App from the manifest, then its launcher activity, with
 * the mock-server setting pointed at the replacement server (port from -Dbackend.port, default a free one). It
 * agrees to the privacy terms, waits out the countdown, logs in as the principal and opens each tab of the main
 * screen, saving a PNG of every screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
        AppDriver.pointAt(server);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        show(splash.get(), "1-splash");
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.tv_ok).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity login = AppDriver.awaitStarted(Activity.class);
        show(login, "2-login");
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_login_word)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        MainActivity main = AppDriver.awaitStarted(MainActivity.class);
        Menu tabs = ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            main.findViewById(tabs.getItem(i).getItemId()).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(main, "3-main-" + i + "-" + tabs.getItem(i).getTitle());
        }
        server.stop();
    }

    private static void show(Activity activity, String name) {
        AppDriver.screenshot(activity, name);
        System.out.println("APP SCREEN " + activity.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
    }
}
