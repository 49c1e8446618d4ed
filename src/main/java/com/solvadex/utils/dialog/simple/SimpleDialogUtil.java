/*
 * Shows one app-wide modal message dialog with a title, body text and up to two buttons, and lets
 * callers dismiss it. The short showDialog overloads fill missing buttons with null and pass
 * everything down to the Activity overload, which posts the build to that activity's UI thread.
 * showDialogOnUiThread then replaces any dialog already held in the shared static mDialog. Each
 * button runs its listener and then dismisses its own dialog, and a dismiss listener clears
 * mDialog only while it still points at that dialog.
 */
package com.solvadex.utils.dialog.simple;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvadex.R;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseApplication;
import com.soldador.masterapp.utils.ViewUtil;

/**
 * 提示框公共方法
 */
public class SimpleDialogUtil {

    /**
     * The one dialog currently tracked; set when a dialog is built and cleared on its dismissal or
     * when a newer dialog replaces it.
     */
    private static Dialog mDialog;

    /**
     * 展示Dialog
     */
    public static void showDialog(String title, String content) {
        showDialog(title, content, null, null);
    }

    public static void showDialog(String title, String content, String btnPositiveText, View.OnClickListener positiveListener) {
        showDialog(title, content, btnPositiveText, positiveListener, null, null);
    }

    public static void showDialog(String title, String content, String btnPositiveText, View.OnClickListener positiveListener,
                                  String btnNegativeText, View.OnClickListener negativeListener) {
        // Uses whatever activity the application reports as current; nothing is shown when there
        // is none or it is finishing.
        GSBaseActivity context = GSBaseApplication.getApplication().getCurrentActivity();
        if (context != null && !context.isFinishing()) {
            showDialog(context, title, content, btnPositiveText, positiveListener, btnNegativeText, negativeListener);
        }
    }

    public static void showDialog(final Activity context, final String title, final String content,
                                  final String btnPositiveText, final View.OnClickListener positiveListener,
                                  final String btnNegativeText, final View.OnClickListener negativeListener) {

        // Content must be non-null, and title and content must not both be empty. A null content
        // skips the dialog even when there is a title, while content "" with title "Tip" shows
        // only the title. Finishing activities are skipped too.
        if (content != null && !context.isFinishing() && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content))) {
            // Dialog creation and view access must happen on the UI thread, so the build is posted
            // there whatever thread the caller is on.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogOnUiThread(context, title, content, btnPositiveText, positiveListener, btnNegativeText, negativeListener);
                }
            });
        }
    }

    private static void showDialogOnUiThread(final Activity context, String title, final String content,
                                             final String btnPositiveText, final View.OnClickListener positiveListener,
                                             final String btnNegativeText, final View.OnClickListener negativeListener) {
        // Only one dialog is kept: an earlier one that is still showing is dismissed before the
        // new one takes its place.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        mDialog = new Dialog(context, R.style.GSBL_BaseDialogStyle);
        // The listeners below capture this local so they act on the dialog they belong to, even
        // after mDialog has moved on to a newer one.
        final Dialog dialog = mDialog;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The old dialog dismissed above may report its dismissal after mDialog already
                // holds the new one; this identity check stops that late callback from clearing
                // the newer reference.
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
        mDialog.setContentView(R.layout.ui_default_dialog);
        // Neither the back key nor a touch outside closes it; only a button or dismissDialog does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        // 标题
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // 内容
        TextView tvContent = (TextView) mDialog.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        String messageButtonPositive = btnPositiveText;
        // Guarantees at least one button. With both texts empty, as in showDialog("Tip", "Saved"),
        // the positive button shows the default text and the negative bar stays hidden.
        if (TextUtils.isEmpty(messageButtonPositive) && TextUtils.isEmpty(btnNegativeText)) {
            messageButtonPositive = "确定";
        }

        // 按钮1（确认按钮）
        Button btnPositive = (Button) mDialog.findViewById(R.id.btn_positive);
        if (TextUtils.isEmpty(messageButtonPositive)) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first and the dialog is dismissed afterwards, so a null
                    // listener just closes it.
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            btnPositive.setText(messageButtonPositive);
        }

        // 按钮2（取消按钮）
        View llNavigate = mDialog.findViewById(R.id.ll_navigate);
        Button btnNegative = (Button) mDialog.findViewById(R.id.btn_negative);
        if (TextUtils.isEmpty(btnNegativeText)) {
            // When no negative text is given, the negative button's whole container is hidden, not
            // just the button.
            llNavigate.setVisibility(View.GONE);
        } else {
            llNavigate.setVisibility(View.VISIBLE);
            btnNegative.setText(btnNegativeText);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }

        mDialog.show();
    }

    public static void dismissDialog() {
        // Reads mDialog now and captures it, so the posted dismissal still targets this dialog
        // even if mDialog is replaced or cleared before it runs. Does nothing when no dialog is
        // showing.
        if (mDialog != null && mDialog.isShowing()) {
            final Dialog dialog = mDialog;
            ViewUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

}
