/*
 * Abstract base for the app's activities. onCreate keeps the activity itself as mContext, creates
 * a Handler and registers the activity with ActivityCollector, and onDestroy removes it again, so
 * the collector follows each live screen. Helpers wrap StatusBarUtil for status-bar colouring.
 * Permission checks and requests go through EasyPermissions, which reports results back to this
 * class as its PermissionCallbacks. Subclasses must supply checkUpdate, which runs each time the
 * task returns to the foreground, and kickOut.
 */
package com.solvadex.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.solvadex.R;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.StatusBarUtil;
import com.soldador.masterapp.utils.ViewUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class GSBaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Resolved at runtime through getClass(), so it holds the concrete subclass's simple name, not
     * GSBaseActivity; getPageName returns it by default.
     */
    protected String TAG = getClass().getSimpleName();

    protected GSBaseActivity mContext;

    protected Handler mHandler;
    protected View mContentView;

    //标记应用是否从后台重新唤起
    protected boolean hasSwitchToForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // because this runs in onCreate.
        mHandler = new Handler();
        // Paired with finishActivity in onDestroy, so each activity is registered for exactly its
        // created lifetime.
        ActivityCollector.getInstance().addActivity(this);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar(int color) {
        StatusBarUtil.setColor(GSBaseActivity.this, color);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar(int color, int alpha) {
        StatusBarUtil.setColorForSwipeBack(this, color, alpha);
    }

    /**
     * 调整状态栏区域 适用于在沉浸模式中状态栏和View重叠
     */
    protected void adjustStatusBarMargin(View view) {
        // Applies only on API 19 and above, since JELLY_BEAN_MR2 is 18. The view's height, not a
        // margin, becomes the status-bar height, so the view works as a spacer. The view must
        // already have layout params, which means it has been given a parent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewUtil.getStatusBarHeight();
            view.setLayoutParams(layoutParams);
        }
    }

    protected abstract void checkUpdate();

    /**
     * 返回当前页面的state_id。
     */
    public String getPageId() {
        return "";
    }

    /**
     * 返回当前页面的name。
     */
    public String getPageName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().finishActivity(this);
        super.onDestroy();
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 应用从后台切换到前台
     */
    public void onTaskSwitchToForeground() {
        LogUtil.i("task 应用从后台切换到前台");
        // The flag is set before checkUpdate so the subclass can read it during that call.
        hasSwitchToForeground = true;
        checkUpdate();
    }

    /**
     * 应用从前台切换到后台触发的方法
     */
    public void onTaskSwitchToBackground() {
        LogUtil.i("task + 应用从前台切换到后台");
        hasSwitchToForeground = false;
    }

    /**
     * 通知 --- 账号踢出
     */
    public abstract void kickOut(String reason);


    /**
     * 检查权限
     */
    protected boolean hasPermissions(String... permss) {
        // The ternary binds last, so the permission check runs only for a non-empty array on API
        // 23+. For null, an empty array or an older API the method returns true, because runtime
        // permissions do not apply there.
        return permss != null && permss.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? EasyPermissions.hasPermissions(this, permss) : true;
    }

    /**
     * 申请权限
     */
    protected void requestPermissions(String tips, int requestCode, String... permss) {
        // A null or empty list returns at once, so no request is shown and neither callback below
        // fires.
        if (null == permss || permss.length == 0) {
            return;
        }
        EasyPermissions.requestPermissions(this,
                tips,
                requestCode,
                permss);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 接收方法--不重写 {@link EasyPermissions}
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * Empty by default; subclasses override these to react to the outcome of requestPermissions.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
