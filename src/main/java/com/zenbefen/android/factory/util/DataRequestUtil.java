/*
 * Runs GET requests on one background thread shared by all instances, so requests from every
 * screen queue in the order asked. The body is read as UTF-8 text; any exception, such as a
 * connect or read timeout or an HTTP error status, becomes the error string instead. The result is
 * posted to the main looper, where exactly one of the two listeners is called.
 */
package com.zenbefen.android.factory.util;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests, one at a time in the order asked, on a background thread; each answer is handed
 * to its listener on the main thread.
 */
public class DataRequestUtil {
    /**
     * Static: every DataRequestUtil queues on this single thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public void request(final String url, final SuccessResponseListener successListener,
                        final ErrorResponseListener errorListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for reading.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        response = Util.readString(in);
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into finals so the main-thread task can read them.
                final String answer = response;
                final String failure = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer that arrived may still be empty or an error body; callers such
                        // as NewsSearchFragment.getHotData check it with ValidateHelper.
                        if (failure == null) {
                            successListener.successResponse(answer);
                        } else {
                            errorListener.errorResponse(failure);
                        }
                    }
                });
            }
        });
    }
}
