// Stand-in for Logan (com.dianping.logan.Logan), not served by any registry here (the real one is native): a plain-text file log with the same calls.
package com.dianping.logan;

import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One file per day named yyyy-MM-dd in the configured path, one JSON line per log
 * ({"c":text,"f":type,"l":millis,"n":thread,"m":isMainThread}). Writes happen on a single
 * background thread; f() flushes; s() copies the requested days' files and passes each copy to
 * the SendLogRunnable on a sender thread.
 */
public class Logan {
    private static final long SEND_TIMEOUT_MS = 60_000L;

    private static LoganConfig config;
    private static boolean debug;
    private static ExecutorService writer;
    private static ExecutorService sender;
    private static BufferedWriter out;
    private static String outDay;

    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        if (writer == null) writer = Executors.newSingleThreadExecutor(r -> named(r, "logan-writer"));
        if (sender == null) sender = Executors.newSingleThreadExecutor(r -> named(r, "logan-sender"));
        writer.execute(Logan::close); // the next write opens the file in the (new) configured path
    }

    private static void close() {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException e) {
            if (debug) Log.w("Logan", "close failed", e);
        }
        out = null;
    }

    private static Thread named(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void w(String log, int type) {
        // Called before init, this stub drops the line and only warns when debug is on; Logan
        // itself throws. f and s also return without effect here in that case.
        if (writer == null || config == null) {
            if (debug) Log.w("Logan", "Logan.w called before init");
            return;
        }
        final long time = System.currentTimeMillis();
        final Thread thread = Thread.currentThread();
        final boolean isMain = Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == thread;
        final JSONObject line = new JSONObject();
        try {
            line.put("c", log);
            line.put("f", type);
            line.put("l", time);
            line.put("n", thread.getName());
            line.put("m", isMain);
        } catch (JSONException e) {
            return;
        }
        writer.execute(() -> write(line.toString(), time));
    }

    public static void f() {
        if (writer == null) return;
        writer.execute(Logan::flush);
    }

    public static void s(final String[] dates, final SendLogRunnable runnable) {
        if (writer == null || config == null || dates == null || runnable == null) return;
        writer.execute(() -> {
            flush();
            final List<File> copies = new ArrayList<>();
            for (String date : dates) {
                File file = new File(config.path, date);
                if (!file.isFile()) continue;
                File copy = new File(config.path, date + ".copy");
                try {
                    copy(file, copy);
                    copies.add(copy);
                } catch (IOException e) {
                    if (debug) Log.w("Logan", "copy failed " + file, e);
                }
            }
            sender.execute(() -> {
                for (File copy : copies) {
                    runnable.prepare(copy);
                    runnable.run();
                    try {
                        runnable.awaitFinish(SEND_TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            });
        });
    }

    private static void write(String line, long time) {
        // Whatever key and IV are configured, each line is appended as plain UTF-8 JSON text;
        // Logan encrypts and compresses what it writes.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        try {
            if (out == null || !day.equals(outDay)) {
                if (out != null) out.close();
                File dir = new File(config.path);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                out = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(new File(dir, day), true), StandardCharsets.UTF_8));
                outDay = day;
            }
            out.write(line);
            out.newLine();
            if (debug) Log.d("Logan", line);
        } catch (IOException e) {
            if (debug) Log.w("Logan", "write failed", e);
            out = null;
        }
    }

    private static void flush() {
        if (out == null) return;
        try {
            out.flush();
        } catch (IOException e) {
            if (debug) Log.w("Logan", "flush failed", e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream o = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) o.write(buffer, 0, n);
        }
    }
}
