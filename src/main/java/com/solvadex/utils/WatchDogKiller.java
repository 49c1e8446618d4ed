package com.solvadex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stops the runtime's finalizer watchdog, which kills the process with a TimeoutException when one
 * finalize() call runs too long. Where the runtime has no such daemon (or hides it) nothing happens.
 */
public class WatchDogKiller {

    private static final String WATCHDOG_CLASS = "java.lang.Daemons$FinalizerWatchdogDaemon";

    public static void stopWatchDog() {
        try {
            Class<?> watchdogClass = Class.forName(WATCHDOG_CLASS);
            Field instanceField = watchdogClass.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object watchdog = instanceField.get(null);
            // stop() is declared on the common superclass of the runtime daemons.
            Method stop = watchdogClass.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable e) {
            LOGGER.log("WatchDogKiller", e);
        }
    }
}
