/*
 * Fetches one server response off the main thread and reports back through the caller's Handler.
 * The caller builds it with a Handler and a path, calls execute(), and reads getResult() once the
 * handler's message arrives. That message is sent on success and on failure alike.
 */
package net.welnetia.realtime_tv.Libs;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs AppInfo.SERVER_URL + path on a background thread, keeps the body for getResult() (null on
 * failure) and then sends the handler a message whose obj is this thread.
 */
public class AsyncThread extends Thread {
    private final Handler mHandler;
    private final String mPath;
    /**
     * Written on this background thread and read on the handler's thread; volatile makes the write
     * visible there.
     */
    private volatile String mResult;

    public AsyncThread(Handler handler, String path) {
        mHandler = handler;
        mPath = path;
    }

    /**
     * A second call throws IllegalThreadStateException, as Thread.start does, so each instance
     * fetches once.
     */
    public void execute() {
        start();
    }

    public String getResult() {
        return mResult;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AppInfo.SERVER_URL + mPath).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any other status, such as 404, leaves mResult null, just as an exception does.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                mResult = out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
            // Sending from finally means the handler hears back even after a timeout or error.
            // Passing this as obj lets the handler call getResult().
            mHandler.sendMessage(mHandler.obtainMessage(0, this));
        }
    }
}
