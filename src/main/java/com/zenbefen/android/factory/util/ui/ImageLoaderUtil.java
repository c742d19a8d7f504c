/*
 * Loads remote images on a pool of two shared threads and sets them on views on the main thread.
 * The view's tag records the latest url asked for it, so when a view is reused, as in a list row,
 * a slower earlier download does not replace the newer image.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderUtil {
    /**
     * Shared by all calls; at most two downloads run at once and the rest wait.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * Loads the image at url off the main thread, scales it to width x height and sets it on
     * imageView, unless the view has been given another url meanwhile.
     */
    public static void loadingImg(Context context, final String url, final ImageView imageView,
                                  final int width, final int height) {
        // Set before the work starts, so a later call for the same view replaces the tag that the
        // check below compares.
        imageView.setTag(url);
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode; scaling then throws and
                    // the error is only printed, leaving the view as it was.
                    final Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tag holds the url string set above, so equals compares it with
                            // this download's url.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
