/*
 * Bridges a JavaScript wheel picker to a native dialog. _init parses the options JSON and turns
 * pickerData into one string list per column, and it must run before show, which does nothing
 * while that list is empty. show builds the dialog on the UI thread from fresh LoopView columns.
 * Every wheel settle, confirm or cancel reads the columns' current values back through
 * getSelectedValue and emits them. The options, column data, wheel views and open dialog are
 * shared fields, replaced by the next _init or show.
 */
package com.soldador.rn.base.thirdpard;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.soldador.rn.base.thirdpard.view.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Native side of react-native-picker ("BEEPickerManager"). JS calls _init with the options as JSON
 * ({"pickerData": [[...], [...]], "selectedValue": [...], "pickerConfirmBtnText": ...}), then show;
 * the picker is a dialog with one LoopView per column, and confirm / cancel / select are sent back
 * as the "pickerEvent" device event ({"type": "confirm"|"cancel", "selectedValue": [...]}).
 */
public class PickerViewModule extends ReactContextBaseJavaModule {

    private static final String EVENT_NAME = "pickerEvent";

    private JSONObject options = new JSONObject();
    private final List<LoopView> columns = new ArrayList<>();
    private final List<List<String>> data = new ArrayList<>();
    private Dialog dialog;

    public PickerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BEEPickerManager";
    }

    @ReactMethod
    public void _init(String optionsJson) {
        options = optionsJson == null ? new JSONObject() : JSON.parseObject(optionsJson);
        data.clear();
        JSONArray pickerData = options.getJSONArray("pickerData");
        if (pickerData != null && !pickerData.isEmpty()) {
            // The first element decides the shape: [["a","b"],["c"]] gives two columns, while a
            // flat ["a","b"] gives a single column.
            if (pickerData.get(0) instanceof JSONArray) {
                for (int i = 0; i < pickerData.size(); i++) {
                    data.add(pickerData.getJSONArray(i).toJavaList(String.class));
                }
            } else {
                data.add(pickerData.toJavaList(String.class));
            }
        }
    }

    @ReactMethod
    public void show() {
        // React methods are called off the main thread, but the dialog and its views have to be
        // created on the UI thread.
        UiThreadUtil.runOnUiThread(this::showOnUiThread);
    }

    private void showOnUiThread() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || data.isEmpty()) {
            return;
        }
        // Closes any picker still open, so a second show replaces it instead of stacking another
        // dialog.
        hide();
        JSONArray selected = options.getJSONArray("selectedValue");
        LinearLayout wheels = new LinearLayout(activity);
        columns.clear();
        for (int i = 0; i < data.size(); i++) {
            LoopView loopView = new LoopView(activity);
            loopView.setItems(data.get(i));
            if (selected != null && i < selected.size()) {
                // Matching is by text; a value not in the column gives indexOf -1, which is
                // clamped to 0 so the wheel starts on its first item.
                loopView.setInitPosition(Math.max(0, data.get(i).indexOf(selected.getString(i))));
            }
            // Each settled scroll emits a "select" event carrying every column's value, not just
            // the moved one.
            loopView.setListener(index -> sendEvent("select", null));
            columns.add(loopView);
            // Zero width with weight 1 shares the row equally between the columns.
            wheels.addView(loopView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(text("pickerCancelBtnText", "取消"));
        cancel.setOnClickListener(v -> {
            sendEvent("cancel", null);
            hide();
        });
        Button confirm = new Button(activity);
        confirm.setText(text("pickerConfirmBtnText", "确定"));
        confirm.setOnClickListener(v -> {
            sendEvent("confirm", null);
            hide();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The buttons are added first, so they sit above the wheels.
        root.addView(buttons);
        root.addView(wheels);
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    @ReactMethod
    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already dismissed, so isPickerShow reports
        // false afterwards.
        dialog = null;
    }

    @ReactMethod
    public void isPickerShow(Callback callback) {
        if (callback != null) {
            callback.invoke(dialog != null && dialog.isShowing());
        }
    }

    /** The value on the centre line of every column. */
    public List<String> getSelectedValue() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            List<String> items = data.get(i);
            if (!items.isEmpty()) {
                // getSelectedItem clamps to the column's own item range, so this index is valid
                // for a non-empty column; empty columns are skipped, which shifts the later values
                // left.
                values.add(items.get(columns.get(i).getSelectedItem()));
            }
        }
        return values;
    }

    private String text(String key, String fallback) {
        String value = options.getString(key);
        // A missing key, or a JSON null, falls back to the built-in label.
        return value == null ? fallback : value;
    }

    private void sendEvent(String type, Object unused) {
        JSONObject event = new JSONObject();
        event.put("type", type);
        event.put("selectedValue", getSelectedValue());
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_NAME, event.toJSONString());
    }
}
