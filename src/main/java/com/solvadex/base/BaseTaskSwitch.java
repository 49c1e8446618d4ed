package com.solvadex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app goes to the background (its last started activity stops) and comes back to
 * the foreground (an activity starts while none was started). The listener, and the activity
 * concerned when it is a GSBaseActivity, hear about each switch; the listener also hears the
 * activity lifecycle events of its interface.
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    private static BaseTaskSwitch sInstance;

    private OnTaskSwitchListener mOnTaskSwitchListener;
    private int mStartedCount = 0;
    /**
     * The first start after launch is not a switch back from the background.
     */
    private boolean mWentToBackground = false;

    private BaseTaskSwitch() {
    }

    /**
     * Registers the detector on the application the first time; later calls return the same one.
     */
    public static synchronized BaseTaskSwitch init(Application application) {
        if (sInstance == null) {
            sInstance = new BaseTaskSwitch();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener onTaskSwitchListener) {
        mOnTaskSwitchListener = onTaskSwitchListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1 && mWentToBackground) {
            mWentToBackground = false;
            if (mOnTaskSwitchListener != null) {
                mOnTaskSwitchListener.onTaskSwitchToForeground();
            }
            if (activity instanceof GSBaseActivity) {
                ((GSBaseActivity) activity).onTaskSwitchToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        // A stop caused by rotation is followed at once by a new start, so it is not a switch.
        if (mStartedCount == 0 && !activity.isChangingConfigurations()) {
            mWentToBackground = true;
            if (mOnTaskSwitchListener != null) {
                mOnTaskSwitchListener.onTaskSwitchToBackground();
            }
            if (activity instanceof GSBaseActivity) {
                ((GSBaseActivity) activity).onTaskSwitchToBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityDestroyed(activity);
        }
    }

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();

        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityDestroyed(Activity activity);
    }
}
