/*
 * Builds and shows one AlertDialog at a time through the shared instance from getInstance(). Most
 * create overloads fill in the dialog_spring_style theme, 0.8 of the screen width and no
 * cancelling, then inflate the layout into a new dialog. show(adapter) wires an AbsAdapter to that
 * view, shows the dialog and sizes its window. Clicks on ibBack dismiss it, while other bound
 * clicks, and show and dismiss events, go to the adapter. Calls run as create and then show, and a
 * new create first dismisses any previous dialog.
 */
package com.solvadex.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.solvadex.R;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseConstants;

/**
 * @function: 提供封装dialog功能
 **/
public final class DialogUtil
        implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    /**
     * Bound to the looper of the thread that loads the class; it runs the 1500 ms auto-dismiss.
     */
    private static Handler mHandler = new Handler(Looper.myLooper());
    private AlertDialog mAlertDialog;
    private View mView;
    private Context mContext;
    /**
     * Fraction of the screen width given to the dialog window; it is replaced on each create.
     */
    private float default_sw = 0.8f;
    private boolean isAutoDismiss = false;
    private Runnable mAutoDismissRunnable;
    private AbsAdapter mAbsAdapter;
    /**
     * A single shared instance, so each create replaces the dialog and view held from the previous
     * one.
     */
    private static DialogUtil mDialogUtil = new DialogUtil();

    public static DialogUtil getInstance() {
        return mDialogUtil;
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId) {
        return create(context, R.style.dialog_spring_style, layoutId, false, 0.8f);
    }

    /**
     * @param context               成员变量
     * @param layoutId              成员变量
     * @param cancelable            成员变量
     * @param canceledOnTouchOutside 成员变量
     * @param default_sw            成员变量
     * @param isAutoDismiss         成员变量
     * @return
     */
    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable, boolean canceledOnTouchOutside, float default_sw, boolean isAutoDismiss) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, canceledOnTouchOutside, default_sw, isAutoDismiss);
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId, @StyleRes int themeRes) {
        return create(context, themeRes, layoutId, false, 0.8f);
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, 0.8f);
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId, float default_sw) {
        return create(context, R.style.dialog_spring_style, layoutId, false, default_sw);
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable, boolean canceledOnTouchOutside) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, canceledOnTouchOutside, 0.8f, false);
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable, boolean canceledOnTouchOutside, float default_sw) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, canceledOnTouchOutside, default_sw, false);
    }

    public DialogUtil createGuide(Context context, @LayoutRes int layoutId) {
        return create(context, R.style.GSBL_BaseDialogStyle, layoutId, true, true, 1f, false);
    }

    public DialogUtil create(Context context, @StyleRes int styleId, @LayoutRes int layoutId, boolean cancelable, float default_sw) {
        return create(context, styleId, layoutId, cancelable, false, default_sw,false);
    }

    /**
     * @param mContext              成员变量
     *                              mContext
     * @param styleId                成员变量
     *                              styleId
     * @param layoutId               成员变量
     *                              layoutId
     * @param cancelable             成员变量
     *                              cancelable
     * @param canceledOnTouchOutside 成员变量
     *                              canceledOnTouchOutside
     * @param default_sw               成员变量
     *                              default_sw
     * @param isAutoDismiss         成员变量
     *                              isAutoDismiss
     * @return DialogUtil
     */
    public DialogUtil create(Context mContext, @StyleRes int styleId, @LayoutRes int layoutId, boolean cancelable, boolean canceledOnTouchOutside, float default_sw, boolean isAutoDismiss) {
        // Dialogs must be built on the main thread; any other thread gets a RuntimeException
        // before any state changes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Can't create DialogUtil inside thread");
        }
        // Dismissing first cancels a pending auto-dismiss and drops the old dialog, so the
        // instance holds one dialog at a time.
        dismiss();
        this.default_sw = default_sw;
        this.mContext = mContext;
        this.isAutoDismiss = isAutoDismiss;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, styleId);
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        builder.setView(mView);
        builder.setCancelable(cancelable);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }


    /**
     * Order matters: the adapter receives the view and the click listener, and the dialog its show
     * and dismiss listeners, before show(); the window width is set after show().
     */
    public void show(AbsAdapter adapter) {
        this.mAbsAdapter = adapter;
        this.mAbsAdapter.setView(mView);
        this.mAbsAdapter.bindListener(this);
        setListener();
        show();
        setAttributes(default_sw);
    }

    private void show() {
        // Does nothing when no dialog exists (for example, after dismiss cleared it) or when it is
        // already showing, so no second auto-dismiss is posted.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
            if (isAutoDismiss) {
                mAutoDismissRunnable = createAutoDismissRunnable();
                // The runnable is kept so dismiss() can remove it if the dialog closes earlier.
                mHandler.postDelayed(mAutoDismissRunnable, 1500);
            }
        }
    }

    @NonNull
    private Runnable createAutoDismissRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    public void dismiss() {
        if (mAutoDismissRunnable != null) {
            mHandler.removeCallbacks(mAutoDismissRunnable);
            mAutoDismissRunnable = null;
        }
        // When the context is a GSBaseActivity that is finishing or destroyed, the dismiss call is
        // skipped. Exceptions from dismiss are caught and ignored, and the field is cleared in
        // every case, so show() does nothing until the next create.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                if (mContext instanceof GSBaseActivity) {
                    if (!((GSBaseActivity) mContext).isFinishing() &&
                            !((GSBaseActivity) mContext).isDestroyed()) {
                        mAlertDialog.dismiss();
                    }
                } else {
                    mAlertDialog.dismiss();
                }
            } catch (Exception e) {

            } finally {
                mAlertDialog = null;
            }
        }
    }

    private void setAttributes(float default_sw) {
        Window dialogWindow = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen, default_sw 0.8 gives an 864-pixel window, and createGuide's
        // 1f gives the full width.
        lp.width = (int) (GSBaseConstants.deviceInfoBean.getScreenWidth() * default_sw);
        dialogWindow.setAttributes(lp);
    }

    private void setListener() {
        mAlertDialog.setOnDismissListener(this);
        mAlertDialog.setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        // ibBack is handled here and never reaches the adapter. Any other view the adapter bound
        // goes to its onClick along with this instance, so the adapter can call dismiss().
        if (v.getId() == R.id.ibBack) {
            dismiss();
        } else {
            mAbsAdapter.onClick(v, this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwarded on each dismissal of the dialog, including cancel by back key or outside
        // touch, not only on calls to dismiss().
        mAbsAdapter.onDismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mAbsAdapter.onShow();
    }
}
