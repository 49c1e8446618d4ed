package com.soldador.masterapp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests share one JVM, and Robolectric creates the manifest's App anew for each: before it does, what the previous
 * test left in libraries' static singletons is dropped, as a new process would have it: Glide (App sets its view
 * tag id once per process), EventBus's subscribers, ARouter's init (its context starts activities for callers
 * that pass none), the tracking logs GSLogUtil keeps in memory, and the user UserManager and SPUtils (its cached preferences)
 * keep in memory: else the new App reports the last test's user with a stale token, and the token-error logout
 * closes the screen in use. Also the push stand-in's agent (it holds the last App and its click handler) and the
 * Logan stand-in's threads (a sender still waiting on the last test's upload would hold up the next).
 */
@SuppressWarnings("unchecked")
public class FreshStatics implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The last test's App may still poll for the privacy consent; its queue's "end" stops it, as process death would.
        if (org.robolectric.RuntimeEnvironment.application instanceof App) {
            ((java.util.Queue<String>) ReflectionHelpers.getField(org.robolectric.RuntimeEnvironment.application, "mBlockingQueue")).offer("end");
        }
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.soldador.masterapp.mananger.UserManager.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP")).clear();
        ReflectionHelpers.setStaticField(com.umeng.message.PushAgent.class, "instance", null);
        for (String field : new String[] {"config", "writer", "sender", "out"}) {
            ReflectionHelpers.setStaticField(com.dianping.logan.Logan.class, field, null);
        }
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(App.class.getClassLoader(), "android.app.ContextImpl"),
                "sSharedPrefsCache", null);
        com.dalnora.log.GSLogUtil.getPageLogs().clear();
        com.dalnora.log.GSLogUtil.getClickLogs().clear();
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
    }
}
