/*
 * Tracks open GSBaseActivity pages in one static stack with the newest on top. Callers can look up
 * the current page, finish pages by instance or by class, or close everything. The first
 * addActivity creates the stack lazily, and the other methods treat a missing stack as empty. Most
 * methods that change the stack are synchronized on the singleton and also lock the stack itself.
 */
package com.solvadex.utils;

import android.app.Activity;

import com.solvadex.base.GSBaseActivity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityCollector {
    public static Stack<GSBaseActivity> mActivityStack;
    private static ActivityCollector mInstance;

    private ActivityCollector() {
    }

    public static synchronized ActivityCollector getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityCollector();
        }
        return mInstance;
    }

    public synchronized void addActivity(GSBaseActivity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<GSBaseActivity>();
        }
        synchronized (mActivityStack) {
            mActivityStack.add(activity);
        }
    }

    public GSBaseActivity getCurrentActivity() {
        if (mActivityStack != null && mActivityStack.size() > 0) {
            return mActivityStack.lastElement();
        }
        return null;
    }

    public void finishActivity() {
        finishActivity(getCurrentActivity());
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            if (mActivityStack == null) {
                activity.finish();
                return;
            }
            synchronized (mActivityStack) {
                // An activity that is not in the stack is still finished; removal matches entries
                // with equals.
                mActivityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭某个class的activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        if (mActivityStack == null) {
            return;
        }
        synchronized (mActivityStack) {
        // The iterator's remove lets entries be dropped during the loop. The class must match
        // exactly, so instances of subclasses stay open.
        for (Iterator<GSBaseActivity> iterator = mActivityStack.iterator(); iterator.hasNext(); ) {
            GSBaseActivity activity = iterator.next();
            if (activity != null && activity.getClass().equals(cls)) {
                activity.finish();
                iterator.remove();
            }
        }
        }
    }

    public synchronized GSBaseActivity getLastPageByNum(int pageNum) {
        if (mActivityStack == null) {
            return null;
        }
        if (mActivityStack.size() == 0) {
            return null;
        }
        if (pageNum >= mActivityStack.size()) {
            return null;
        }
        // pageNum counts back from the top: with three pages, 0 returns the current page and 2 the
        // oldest.
        return mActivityStack.get(mActivityStack.size() - pageNum - 1);
    }

    public synchronized void finishAllActivity() {
        if (mActivityStack != null && mActivityStack.size() > 0) {
            // Every page is finished first, from oldest to newest, and the stack is emptied
            // afterwards in one step.
            for (int i = 0; i < mActivityStack.size(); i++) {
                if (mActivityStack.get(i) != null) {
                    mActivityStack.get(i).finish();
                }
            }
            synchronized (mActivityStack) {
            mActivityStack.clear();
            }
        }
    }

    public synchronized boolean hasActivity(Class<?> cls) {
        if (mActivityStack == null)
            return false;
        synchronized (mActivityStack) {
            for (GSBaseActivity activity : mActivityStack) {
                if (activity != null && activity.getClass().equals(cls)) {
                    return true;
                }
            }
    }
        return false;
    }

    public void appExit() {
        try {
            finishAllActivity();
            // Ends the process after asking the pages to finish; any exception is only logged.
            System.exit(0);
        } catch (Exception e) {
            LOGGER.log("context", e);
        }
    }
}
