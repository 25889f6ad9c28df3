/*
 * Stand-in for AliPlayer of the Aliyun player SDK, which no registry here serves. It hands the
 * playing on to android.media.MediaPlayer and reports what happens to the SDK's listeners:
 * loading, prepared, rendering start, the play and buffer positions, looping, and errors. With a
 * CacheConfig enabled it keeps a copy of each http(s) video it plays and plays that copy next time.
 */
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a class made through a package-private constructor, whereas the SDK's AliPlayer is an
 * interface; here the playing goes through the platform MediaPlayer and reports to the SDK's
 * listener types.
 */
public class AliPlayer implements IPlayer {
    /** How often the play and buffer positions are reported while playing (ms). */
    private static final long TICK_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig = new CacheConfig();
    private UrlSource source;
    private SurfaceHolder display;
    private boolean autoPlay;
    private boolean loop;
    private boolean mute;
    private float speed = 1f;
    // Kept for the SDK's API: the platform player draws the picture unmirrored, fitted to the
    // surface.
    private MirrorMode mirrorMode;
    private ScaleMode scaleMode;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;
    private boolean loading;
    /** start() came before the source was ready: play once it is. */
    private boolean startWhenPrepared;
    private long pendingSeek = -1;
    private int openAttempts;
    private int bufferPercent;

    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    AliPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config == null ? new PlayerConfig() : config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig == null ? new CacheConfig() : cacheConfig;
    }

    /** The cached copy of the video at url, or "" when there is none (or caching is off). */
    public String getCacheFilePath(String url) {
        File file = cacheFile(url);
        return file != null && file.isFile() && file.length() > 0 ? file.getPath() : "";
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        openAttempts = 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void setMirrorMode(MirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /** Playback speed, 1 = normal; applied once the source is prepared. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared && playing) {
            applySpeed();
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (RuntimeException e) {
                // the surface went away while attaching; the next setDisplay attaches again
            }
        }
    }

    /** The platform player redraws by itself when the surface changes size. */
    public void redraw() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Opens the data source. Listeners hear onLoadingBegin, then onPrepared (and, with auto play,
     * AutoPlayStart and onLoadingEnd), or onError.
     */
    public void prepare() {
        releaseMediaPlayer();
        String uri = source == null ? null : source.getUri();
        if (uri == null || uri.trim().isEmpty()) {
            reportError(ErrorCode.ERROR_UNKNOWN, "no data source", "");
            return;
        }
        String cached = getCacheFilePath(uri);
        final String playUri = cached.isEmpty() ? uri : cached;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player == mediaPlayer) {
                    onSourcePrepared(playUri);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    onPlatformInfo(what);
                }
                return false;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                if (player == mediaPlayer) {
                    bufferPercent = percent;
                    if (loading && loadingStatusListener != null) {
                        // In the SDK the second argument is the network speed; here it is always
                        // 0f, and the percent is the platform's buffered share of the whole
                        // source.
                        loadingStatusListener.onLoadingProgress(percent, 0f);
                    }
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player == mediaPlayer) {
                    onPlaybackCompleted();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    onPlatformError(what, extra);
                }
                return true;
            }
        });
        try {
            if (isHttp(playUri)) {
                mp.setDataSource(context, Uri.parse(playUri), headers());
            } else {
                mp.setDataSource(playUri.startsWith("file://") ? Uri.parse(playUri).getPath() : playUri);
            }
            if (display != null) {
                mp.setDisplay(display);
            }
            applyVolume();
            setLoading(true);
            handler.postDelayed(timeoutTask, Math.max(config.mNetworkTimeout, 1000));
            mp.prepareAsync();
        } catch (IOException e) {
            openFailed(String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            releaseMediaPlayer();
            reportError(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()), playUri);
        }
    }

    public void start() {
        if (prepared) {
            startPlayback();
        } else {
            // Not opened yet, or stopped: opened again and played once ready.
            startWhenPrepared = true;
            if (mediaPlayer == null && source != null) {
                prepare();
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && playing) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                // already stopped
            }
        }
        playing = false;
        handler.removeCallbacks(tickTask);
    }

    /** Stops playing; start() opens the source again. */
    public void stop() {
        startWhenPrepared = false;
        releaseMediaPlayer();
    }

    /** Stops and forgets the data source. */
    public void reset() {
        stop();
        source = null;
        pendingSeek = -1;
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    /** Position in ms; before the source is prepared it is kept and applied once it is. */
    public void seekTo(long position) {
        if (prepared) {
            try {
                mediaPlayer.seekTo((int) position);
            } catch (IllegalStateException e) {
                pendingSeek = position;
            }
        } else {
            pendingSeek = position;
        }
    }

    /** Length of the source in ms, 0 until it is prepared. */
    public long getDuration() {
        if (!prepared) {
            return 0;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? 0 : duration;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    private void onSourcePrepared(String playUri) {
        handler.removeCallbacks(timeoutTask);
        prepared = true;
        openAttempts = 0;
        if (pendingSeek >= 0) {
            mediaPlayer.seekTo((int) pendingSeek);
            pendingSeek = -1;
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (!prepared) {
            return; // a listener stopped or reset the player
        }
        if (autoPlay || startWhenPrepared) {
            boolean auto = autoPlay;
            startPlayback();
            if (auto) {
                info(InfoCode.AutoPlayStart, 0);
            }
        }
        setLoading(false);
        keepCopy(playUri);
    }

    private void startPlayback() {
        startWhenPrepared = false;
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            return;
        }
        playing = true;
        if (speed != 1f) {
            applySpeed();
        }
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    private void onPlatformInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setLoading(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setLoading(false);
        }
    }

    private void onPlaybackCompleted() {
        if (loop) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            info(InfoCode.LoopingStart, 0);
            return;
        }
        // Unlike the SDK, which has setOnCompletionListener, this class has no completion
        // listener, so the end shows only as a last CurrentPosition equal to the duration.
        playing = false;
        handler.removeCallbacks(tickTask);
        // The last position equals the length, which is how the controllers see the end.
        info(InfoCode.CurrentPosition, getDuration());
    }

    private void onPlatformError(int what, int extra) {
        handler.removeCallbacks(timeoutTask);
        if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            releaseMediaPlayer();
            reportError(ErrorCode.ERROR_LOADING_TIMEOUT, "loading timeout", what + "/" + extra);
        } else if (!prepared && extra == MediaPlayer.MEDIA_ERROR_IO) {
            openFailed(what + "/" + extra);
        } else {
            releaseMediaPlayer();
            reportError(ErrorCode.ERROR_UNKNOWN, "playback failed", what + "/" + extra);
        }
    }

    /** The source could not be opened: tried again up to mNetworkRetryCount times. */
    private void openFailed(String extra) {
        releaseMediaPlayer();
        if (openAttempts < config.mNetworkRetryCount) {
            openAttempts++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (source != null) {
                        prepare();
                    }
                }
            });
            return;
        }
        openAttempts = 0;
        reportError(ErrorCode.ERROR_UNKNOWN, "open stream failed", extra);
    }

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && !prepared) {
                releaseMediaPlayer();
                reportError(ErrorCode.ERROR_LOADING_TIMEOUT, "loading timeout", "");
            }
        }
    };

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!prepared || !playing) {
                return;
            }
            // The SDK reports the real buffered position, but here a stream's is estimated from
            // the platform's buffered percentage: a 60000 ms video at 25 percent gives 60000 * 25
            // / 100 = 15000 ms.
            long duration = getDuration();
            info(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition());
            // A local file is all there; a stream is buffered as far as the player says.
            info(InfoCode.BufferedPosition, isHttp(source == null ? null : source.getUri())
                    ? duration * bufferPercent / 100 : duration);
            handler.postDelayed(this, TICK_MS);
        }
    };

    private void setLoading(boolean on) {
        if (loading == on) {
            return;
        }
        loading = on;
        if (loadingStatusListener != null) {
            if (on) {
                loadingStatusListener.onLoadingBegin();
            } else {
                loadingStatusListener.onLoadingEnd();
            }
        }
    }

    private void info(InfoCode code, long value) {
        if (infoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            infoListener.onInfo(bean);
        }
    }

    private void reportError(ErrorCode code, String msg, String extra) {
        setLoading(false);
        if (errorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            info.setExtra(extra);
            errorListener.onError(info);
        }
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(tickTask);
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        playing = false;
        bufferPercent = 0;
        loading = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException e) {
                // nothing left to free
            }
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void applySpeed() {
        // Below API 23 the speed is ignored here, because MediaPlayer has no playback params
        // there, and a rejected speed is dropped without a report, whereas the SDK plays at the
        // set speed.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (RuntimeException e) {
                // the format does not allow other speeds
            }
        }
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<String, String>();
        for (String line : config.getCustomHeaders()) {
            int colon = line == null ? -1 : line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static boolean isHttp(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /** Where the copy of url is kept, or null when caching is off or url is not a file stream. */
    private File cacheFile(String url) {
        if (!cacheConfig.mEnable || cacheConfig.mDir == null || !isHttp(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null || path.endsWith(".m3u8")) {
            return null; // a playlist is no playable file by itself
        }
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        return new File(cacheConfig.mDir, md5(url) + ext);
    }

    /** Downloads a copy of the prepared http(s) video when caching is on and it fits the limits. */
    private void keepCopy(String playUri) {
        final String url = source == null ? null : source.getUri();
        final File target = cacheFile(url);
        if (target == null || !playUri.equals(url) || target.exists()
                || getDuration() > cacheConfig.mMaxDurationS * 1000L) {
            return;
        }
        final Map<String, String> headers = headers();
        // Here mMaxSizeMB caps each downloaded file (200 gives 209715200 bytes), whereas in the
        // SDK it caps the whole cache directory; the shown code never removes old copies.
        final long maxBytes = cacheConfig.mMaxSizeMB * 1024L * 1024L;
        // The SDK caches the stream while it plays it, but here a second request downloads the
        // whole file in the background, so a video's first play fetches it twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, headers, target, maxBytes);
            }
        }, "AliPlayer-cache").start();
    }

    private static void download(String url, Map<String, String> headers, File target, long maxBytes) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || conn.getContentLengthLong() > maxBytes) {
                return;
            }
            long total = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    total += n;
                    if (total > maxBytes) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (total <= maxBytes && total > 0) {
                part.renameTo(target);
            }
        } catch (IOException e) {
            // no copy this time; the video was played from the network
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            part.delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
