/*
 * display records the uri each view last asked for, answers from the memory cache when it can, and
 * otherwise hands reading and decoding to a pool of three threads. The worker reads every byte
 * (readAll), decodes at a reduced sample size (decode) and posts the outcome to the main thread.
 * There a result is dropped when the view has since asked for another uri; otherwise it is cached
 * and delivered. Failures of any kind end as LoadFailed.
 */
package com.toolkit.toolkit.img;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.toolkit.toolkit.img.bitmap.core.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from a file path, a content:// or file:// uri or an http(s) url on a background
 * thread, scaled down to the size they are shown at, and keeps them in a memory cache.
 */
public class ImageLoader {

    public Context context;
    public BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    public LruCache<String, Bitmap> memoryCache;
    /**
     * At most three images are read and decoded at once; further requests wait in the pool's
     * queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The uri each view last asked for. A late result for an older uri is dropped, so a reused
     * view does not show a stale image. Weak keys let views be collected while they are still in
     * the map.
     */
    private final Map<View, String> pendingUris = new WeakHashMap<View, String>();

    private ImageLoader(Context context) {
        // Holds the application context where there is one, so the loader does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The budget is an eighth of the heap limit, counted in bytes through sizeOf; a 256 MB
        // limit gives a 32 MB cache.
        int cacheBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(cacheBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    /**
     * The config used by display; changes to it apply to later calls.
     */
    public BitmapDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * Loads uri for container: the bitmap goes to the config's listener, or into container when it
     * is an ImageView and there is no listener. sizeView is the view the image will be shown in;
     * the bitmap is decoded no larger than it (or the screen, before it has a size).
     */
    public void display(final View container, final String uri, View sizeView, BitmapDisplayConfig config) {
        // A per-call config replaces the default one; only its listener is used.
        final ImageLoadListener listener = (config != null ? config : displayConfig).getListener();
        if (container != null) {
            // Recorded before the empty-uri and cache checks, so an older load still running for
            // this view is dropped even when this call finishes at once.
            pendingUris.put(container, uri);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are read on the calling thread; a view that has not been laid out yet has width 0,
        // so the screen size is used instead.
        final int reqWidth = sizeView != null && sizeView.getWidth() > 0 ? sizeView.getWidth() : dm.widthPixels;
        final int reqHeight = sizeView != null && sizeView.getHeight() > 0 ? sizeView.getHeight() : dm.heightPixels;
        if (uri == null || uri.length() == 0) {
            if (listener != null) {
                listener.LoadFailed(container, uri);
            }
            return;
        }
        // The cache key is the uri alone, so a bitmap decoded for one size is reused for every
        // size.
        Bitmap cached = memoryCache.get(uri);
        if (cached != null && !cached.isRecycled()) {
            deliver(container, uri, cached, listener);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = readAll(container, uri, listener);
                    bitmap = decode(data, reqWidth, reqHeight);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null && !uri.equals(pendingUris.get(container))) {
                            return;
                        }
                        if (result == null) {
                            if (listener != null) {
                                listener.LoadFailed(container, uri);
                            }
                            return;
                        }
                        // Only successful results are cached, after the staleness check.
                        memoryCache.put(uri, result);
                        deliver(container, uri, result, listener);
                    }
                });
            }
        });
    }

    private void deliver(View container, String uri, Bitmap bitmap, ImageLoadListener listener) {
        if (listener != null) {
            // A listener takes precedence; without one, a container that is not an ImageView
            // receives nothing.
            listener.LoadCompleted(container, bitmap, uri);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        }
    }

    /**
     * Reads the whole image; remote downloads report their progress as they go.
     */
    private byte[] readAll(final View container, final String uri, final ImageLoadListener listener) throws IOException {
        InputStream in;
        long total = -1;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // The length is -1 when the server does not send one, and then no progress is
            // reported.
            total = connection.getContentLength();
            in = connection.getInputStream();
        } else if (uri.startsWith(ContentResolver.SCHEME_CONTENT) || uri.startsWith(ContentResolver.SCHEME_FILE)) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
        } else {
            in = new FileInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long read = 0;
            int lastProgress = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                if (listener != null && total > 0) {
                    // Reading 4096 of 10000 bytes gives 40; a post is made only when the
                    // percentage changes, so there are at most 101 posts.
                    final int progress = (int) (read * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.LoadProgress(container, uri, progress);
                            }
                        });
                    }
                }
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on failure, so the stream and connection are released either
            // way.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap decode(byte[] data, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the image's width and height, without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // The sample size doubles while the next halving would still cover both requested sizes.
        // 4000x3000 for 1000x700: factor 2 gives 2000x1500, which covers it, and factor 4 gives
        // 1000x750, which also covers it. Factor 8 would give 500 across, which is too small, so
        // the result is 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
