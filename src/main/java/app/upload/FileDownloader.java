package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.AppConfig;
import app.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gives the uploaders a local file for a picture: a network address (http or https) is
 * downloaded into AppConfig.tempDir + dir, a local path is used as it is.
 */
public class FileDownloader {

    public interface DownloadCallback {
        /**
         * p is the local file; it does not exist when the download failed.
         */
        void result(String p);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "FileDownloader");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Hands the local file to the callback on the main thread.
     */
    public static void download(Context context, String dir, final String path, final DownloadCallback callback) {
        if (!AppConfig.checkPathType(path)) {
            MAIN.post(() -> callback.result(path));
            return;
        }
        String name = path.replaceFirst("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        final File target = new File(AppConfig.tempDir + dir,
                System.currentTimeMillis() + "_" + (name.isEmpty() ? "download" : name));
        EXECUTOR.execute(() -> {
            try {
                fetch(path, target);
            } catch (IOException e) {
                LogUtil.error("FileDownloader", "download of " + path + " failed: " + e);
                target.delete();
            }
            MAIN.post(() -> callback.result(target.getPath()));
        });
    }

    private static void fetch(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            File folder = target.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
