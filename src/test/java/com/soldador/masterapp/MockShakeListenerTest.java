/*
 * Tests the mock tools dialog, which opens through a hidden login and through shaking, and its
 * mock-server switch that redirects the network. setUp starts a server and resets the
 * MockViewModel singleton's values, which outlive a test in this JVM. The test opens the dialog
 * from the login screen and sets the server address in it. It then adds an accelerometer and runs
 * App's initMockUtil again so that shake events reach a listener. It ends with a real login whose
 * token can arrive only through the address the dialog set.
 */
package com.soldador.masterapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CheckBox;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenmezo.mocktools.MockDialog;
import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.login.LoginActivity;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** The mock tools: opened by the hidden login and by shaking; their mock-server switch is what the network uses. */
@RunWith(RobolectricTestRunner.class)
public class MockShakeListenerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server that pointAt returns is kept so that tearDown can stop it.
        server = AppDriver.pointAt(BackendServer.start());
        MockViewModel.INSTANCE.isShow().setValue(false);   // no dialog is open in a new process
        MockViewModel.INSTANCE.isMockServerIp().setValue(false);   // the dialog switches it on
        // This address is not the test server's, so the later login can reach the server only
        // through the address the dialog sets.
        MockViewModel.INSTANCE.getMockServerIp().setValue("http://mock.example/");
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void hiddenLoginAndShakeOpenTheMockToolsWhichPointTheAppAtTheServer() {
        AppDriver.agreePrivacy();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("00000002020");
        ((EditText) login.findViewById(R.id.et_login_word)).setText("admin123456");
        // With these credentials the login button opens a MockDialog; the assertion below checks
        // that it is showing.
        login.findViewById(R.id.tv_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MockDialog && dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.cbUserServer)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtMock)).setText(server.baseUrl());
        dialog.findViewById(R.id.btnFinish).performClick();
        assertFalse(dialog.isShowing());

        // App registered the shake listener at start; this device has an accelerometer.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The accelerometer is added before initMockUtil runs again, so the listener registered by
        // that call has a sensor to listen to.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initMockUtil");
        // The same dialog stays the latest one after the gentle move, which shows that no new
        // dialog was opened.
        shake(shadow, 3f);   // a gentle move is no shake
        assertSame(dialog, ShadowDialog.getLatestDialog());
        shake(shadow, 30f);
        Dialog shaken = ShadowDialog.getLatestDialog();
        // A different dialog proves the shake opened a new one, because the first was closed by
        // btnFinish.
        assertNotSame(dialog, shaken);
        assertTrue(shaken instanceof MockDialog && shaken.isShowing());
        shake(shadow, 30f);   // open already: no second dialog
        assertSame(shaken, ShadowDialog.getLatestDialog());
        shaken.dismiss();

        // The network layer now sends the login to the server the dialog named (a second tap within 1 s is dropped).
        try {
            // Thread.sleep is used rather than idleFor, so 1100 ms of real time separate this
            // login tap from the first one.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_login_word)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        // These are the real credentials. A token shows up only if the login request reached the
        // test server at the address set in the dialog.
        assertTrue(AppDriver.awaitTrue(() -> !TextUtils.isEmpty(UserManager.Companion.get().getToken())));
    }

    /**
     * Two seconds of looper time pass before each event. The event carries x on the x axis and 9.8
     * on z, which is gravity for a device lying flat, so only x sets a gentle move apart from a
     * shake.
     */
    private static void shake(ShadowSensorManager shadow, float x) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0f, 9.8f}).build());
    }
}
