package com.soldador.masterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.utils.SDKDelay;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** What the tests share: the replacement server behind the mock-server setting, waiting, logging in, screenshots. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts a fresh server and points the app's mock-server setting at it, as the mock tools do. */
    public static BackendServer startServer() throws Exception {
        return pointAt(BackendServer.start());
    }

    /**
     * Points the mock-server setting at the server. Frames are drawn only as the clock moves on: screens with
     * endless animations would otherwise keep Robolectric's idle() from ever returning.
     */
    public static BackendServer pointAt(BackendServer server) {
        ShadowChoreographer.setPaused(true);
        MockViewModel.INSTANCE.getMockServerIp().setValue(server.baseUrl());
        MockViewModel.INSTANCE.isMockServerIp().setValue(true);
        return server;
    }

    /** What the splash's consent button does: the SDKs start and the flag is kept. */
    public static void agreePrivacy() {
        SDKDelay.INSTANCE.initAfterAgreePrivacyPolicy((App) RuntimeEnvironment.getApplication());
        SPUtils.getInstance().put("sp_show_tip_time", true);
    }

    /** Runs the main looper (and the server's answers) until the value is there, or about 10 s. */
    public static <T> T await(Supplier<T> value) {
        T result = value.get();
        for (int i = 0; i < 1000 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            result = value.get();
        }
        return result;
    }

    public static boolean awaitTrue(BooleanSupplier condition) {
        return await(() -> condition.getAsBoolean() ? Boolean.TRUE : null) != null;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of this class (Activity: any) and brings it up. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A awaitStarted(Class<A> type) {
        Intent intent = await(() -> {
            Intent next = nextStarted();
            return next != null && (type == Activity.class || type.getName().equals(next.getComponent().getClassName())) ? next : null;
        });
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        try {
            Class<A> started = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(started, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen with phone and password and returns the main screen it opens. */
    public static MainActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_word)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return awaitStarted(MainActivity.class);
    }

    /** Logs the principal in (privacy already agreed) and returns the main screen. */
    public static MainActivity loginPrincipal() {
        agreePrivacy();
        return login("13800138000", "abc12345");
    }

    /** Saves a PNG of the activity's window to target/screens/name.png (meaningful in NATIVE graphics mode). */
    public static void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends every screen the test brought up or the app started, as leaving them would (pause, stop, destroy): their
     * timers and threads stop with them, so nothing of this test writes into what the next one reads.
     */
    public static void closeScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).forEach(instrumentation::callActivityOnPause);
        for (Stage stage : new Stage[] {Stage.PAUSED, Stage.STARTED}) {
            ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage).forEach(instrumentation::callActivityOnStop);
        }
        for (Stage stage : new Stage[] {Stage.STOPPED, Stage.CREATED}) {
            ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage).forEach(instrumentation::callActivityOnDestroy);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
