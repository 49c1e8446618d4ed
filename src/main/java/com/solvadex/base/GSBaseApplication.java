/*
 * Abstract application base that does process-wide setup before any component runs.
 * attachBaseContext installs MultiDex, then lifts hidden-API limits, calls
 * WatchDogKiller.stopWatchDog and enlarges the CursorWindow size. onCreate publishes the singleton
 * and calls initInMainThread only in the process whose name equals the package name.
 * registerDynamicLog captures each resumed activity's content view as a ViewDomTree and wraps
 * click listeners, so a click logs the dotted class path to the clicked view. The task-switch
 * callbacks are empty defaults.
 */
package com.solvadex.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.CursorWindow;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.multidex.MultiDex;

import com.solvadex.base.bean.ViewDomTree;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.WatchDogKiller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.weishu.reflection.Reflection;

public abstract class GSBaseApplication extends Application implements BaseTaskSwitch.OnTaskSwitchListener {
    /**
     * Assigned in onCreate, so getApplication returns null before that point, including during
     * attachBaseContext.
     */
    private static GSBaseApplication mBaseApplication;


    /**
     * 用于存储界面View的domTree
     */
    private ViewDomTree mViewDomTree;


    public static GSBaseApplication getApplication() {
        return mBaseApplication;
    }

    protected abstract void initInMainThread();

    /**
     * Name of the React Native main component that react screens start (GSBaseReactFragment reads
     * it); the bundle registers its app as "index". Subclasses may return another name.
     */
    public String getReactMainModuleName() {
        return "index";
    }


    /**
     * @desc : 获取当前activity 的快捷方式
     */
    public GSBaseActivity getCurrentActivity() {
        return ActivityCollector.getInstance().getCurrentActivity();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // classes inside them are loaded.
        MultiDex.install(base);
        extractForTesting();
    }

    protected void extractForTesting() {
        // Runs first, so the reflective access to CursorWindow's private field below is not
        // blocked by hidden-API restrictions.
        Reflection.unseal(this);
        // 关闭狗拿耗子
        WatchDogKiller.stopWatchDog();
        // 加大CursorWindow
        fixCursorWindowAllocationException();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mBaseApplication = this;

        // Every process of the app creates its own Application, so the process name is compared
        // with the package name. For example, "com.app:push" differs from "com.app" and skips
        // init. A null name from getProcessName also skips it.
        final String processName = getProcessName(this,
                android.os.Process.myPid());

        // 此处只需要在主进程中初始化，避免多次初始化
        if (TextUtils.equals(getApplicationContext().getPackageName(),
                processName)) {
            initInMainThread();
        }
    }


    /**
     * registerDynamicLog
     * 针对每个Activity的view做一次views的筛选
     */
    private void registerDynamicLog() {
        // On each resume, a one-shot global layout listener captures the tree once the content
        // view has been laid out, then removes itself.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                FrameLayout rootView =  activity.findViewById(android.R.id.content);
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The tree root is the content FrameLayout. Its descendants are
                                // filled in by traverseViewGroup.
                                mViewDomTree = new ViewDomTree();
                                mViewDomTree.setView(rootView);
                                traverseViewGroup(rootView, mViewDomTree);
                                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                );
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * Depth-first search that extends the path with each view's simple class name and logs the
     * name and id when it reaches the clicked view. Starting from "", a Button under a
     * LinearLayout under the root logs ".FrameLayout.LinearLayout.Button". Branches end silently
     * at leaves that do not match.
     */
    private void printDomTree(String domTree, ViewDomTree viewDomTree, View clickView) {
        String name = domTree + "." + viewDomTree.getView().getClass().getSimpleName();
        if (clickView == viewDomTree.getView()) {
            LogUtil.d("名称：" + name +" id：" + viewDomTree.getView().getId());
            return;
        }
        if (viewDomTree.getBottoms() != null && !viewDomTree.getBottoms().isEmpty()) {
            for (int i = 0; i < viewDomTree.getBottoms().size(); i++) {
                printDomTree(name, viewDomTree.getBottoms().get(i), clickView);
            }
        }
    }

    /**
     * Builds one child list per ViewGroup and recurses into nested groups before adding the child.
     * Only descendants of the root are wrapped, not the root itself.
     */
    private void traverseViewGroup(View view, ViewDomTree parentViewDomTree) {
        if (view instanceof ViewGroup) {
            ArrayList<ViewDomTree> viewDomTrees = new ArrayList<>();
            ViewGroup v = (ViewGroup) view;
            for (int i = 0 ; i < v.getChildCount(); i++) {
                ViewDomTree viewDomTree = new ViewDomTree();
                viewDomTree.setView(v.getChildAt(i));

                //监听每个View的点击事件，替换原来的OnClickListener
                if (v.getChildAt(i) instanceof ViewGroup) {
                    traverseViewGroup(v.getChildAt(i), viewDomTree);
                }
                viewDomTrees.add(viewDomTree);
                parentViewDomTree.setBottoms(viewDomTrees);
                // Only children that already have a listener get a wrapper. The wrapper runs the
                // original listener first and then logs the path from mViewDomTree.
                if (HookUtil.Companion.getOnClickListener(v.getChildAt(i)) != null ) {
                    v.getChildAt(i).setOnClickListener(
                            new WrapperOnClickListener(HookUtil.Companion.getOnClickListener(v.getChildAt(i))) {
                                @Override
                                public void onClick(View view) {
                                    super.onClick(view);
                                    printDomTree("", mViewDomTree, view);
                                }
                            }
                    );
                }
            }

        }
    }

    /**
     * Delegates onClick to the wrapped listener. Subclasses call super.onClick to keep the
     * original behaviour.
     */
    private abstract class WrapperOnClickListener implements View.OnClickListener{
        private View.OnClickListener mOnClickListener;
        WrapperOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View view) {
            mOnClickListener.onClick(view);
        }
    }


    /**
     * Scans the running processes for the given pid. Returns null when the list is null or no
     * entry matches.
     */
    protected String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        String processName = null;

        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                    break;
                }
            }
        }
        LogUtil.d("processName = "+ processName);
        return processName;
    }

    private void fixCursorWindowAllocationException() {

        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            // The static field is set on a null instance to 10 * 1024 * 1024 = 10,485,760 bytes.
            // Any failure is only logged, and startup continues.
            field.set(null,10 * 1024 * 1024);
        } catch (Exception e) {
            LOGGER.log("context",e);
        }


    }


    /**
     * No-op defaults for the task-switch listener; subclasses override what they need.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onTaskSwitchToForeground() {
    }

    @Override
    public void onTaskSwitchToBackground() {

    }
}
