// Stand-in for PickerView 4.1.x (com.bigkoo.pickerview.view), not served by any registry here: only the members this app calls; a real dialog with android.widget.NumberPicker columns.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * A dialog with up to three linked columns filled by setPicker. returnData() reports the chosen
 * indexes to the builder's OnOptionsSelectListener.
 *
 * With a custom layout (setLayoutRes) the columns go into the view with id "optionspicker" if the
 * layout has one (looked up by name, it is emptied first); otherwise they are added at the end of
 * the layout's root when that is a vertical LinearLayout, or below the layout.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker[] mColumns = new NumberPicker[3];
    private View mClickView;

    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    /**
     * The library draws its columns with its own wheel views and applies the builder's divider
     * colour and line spacing; this stub builds android.widget.NumberPicker columns and reads
     * neither of those two fields, and the centre text colour takes effect only from API 29.
     */
    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(builder.textColorCenter);
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    if (column < 2) {
                        refreshColumnsAfter(column);
                    }
                }
            });
            picker.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mColumns[i] = picker;
        }

        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            int holderId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View holder = holderId != 0 ? custom.findViewById(holderId) : null;
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).removeAllViews();
                ((ViewGroup) holder).addView(columns, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (custom instanceof LinearLayout
                    && ((LinearLayout) custom).getOrientation() == LinearLayout.VERTICAL) {
                ((LinearLayout) custom).addView(columns, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(columns, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            root.setBackgroundColor(Color.WHITE);
            root.addView(createDefaultTopBar(context));
            root.addView(columns, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The library shows a non-dialog picker as a view added over the activity's content; this
        // stub always opens a Dialog, and isDialog only chooses centred or bottom placement of its
        // window.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private View createDefaultTopBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickView = v;
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    /** One column; the selection goes back to the first item. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Linked columns: options2Items.get(i) belongs to option i of the first column, and so on. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        fillColumn(mColumns[0], mOptions1);
        mColumns[1].setVisibility(mOptions2 != null ? View.VISIBLE : View.GONE);
        mColumns[2].setVisibility(mOptions3 != null ? View.VISIBLE : View.GONE);
        refreshColumnsAfter(0);
    }

    private void refreshColumnsAfter(int column) {
        int o1 = mColumns[0].getValue();
        if (column == 0 && mOptions2 != null) {
            fillColumn(mColumns[1], o1 < mOptions2.size() ? mOptions2.get(o1) : null);
        }
        if (mOptions3 != null) {
            List<List<T>> byFirst = o1 < mOptions3.size() ? mOptions3.get(o1) : null;
            int o2 = mColumns[1].getValue();
            fillColumn(mColumns[2], byFirst != null && o2 < byFirst.size() ? byFirst.get(o2) : null);
        }
    }

    private static void fillColumn(NumberPicker picker, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    /** Reports the current selection to the OnOptionsSelectListener. */
    public void returnData() {
        if (mBuilder.optionsSelectListener == null) {
            return;
        }
        int o1 = mColumns[0].getValue();
        int o2 = mOptions2 != null ? mColumns[1].getValue() : 0;
        int o3 = mOptions3 != null ? mColumns[2].getValue() : 0;
        mBuilder.optionsSelectListener.onOptionsSelect(o1, o2, o3, mClickView);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
