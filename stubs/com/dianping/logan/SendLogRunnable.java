// Stand-in for Logan (com.dianping.logan.SendLogRunnable), not served by any registry here: only the members this app calls.
package com.dianping.logan;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Upload contract: Logan.s hands each day's log file (a copy) to sendLog, and waits for finish()
 * before handing over the next one.
 */
public abstract class SendLogRunnable implements Runnable {
    private File logFile;
    private CountDownLatch finished = new CountDownLatch(0);

    /** Uploads the file; call finish() when done (successful or not). */
    public abstract void sendLog(File logFile);

    void prepare(File file) {
        this.logFile = file;
        this.finished = new CountDownLatch(1);
    }

    boolean awaitFinish(long timeoutMillis) throws InterruptedException {
        return finished.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        sendLog(logFile);
    }

    public void finish() {
        finished.countDown();
    }
}
