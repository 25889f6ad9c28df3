/*
 * Downloads an HLS playlist, its key file and its segments into a per-video folder on external
 * storage. downloadM3u8 stores the listener and file name in static fields, fetches the playlist,
 * rewrites key lines to point at a local key file and saves it through saveM3u8. saveM3u8 then
 * calls parsePlaylist on the same URL, which fetches it again, downloads each key it finds and
 * recurses into nested playlists. A leaf playlist's .ts list goes to
 * VideoCacheManager.startDownload. Every local path is built the same way: storage root,
 * "/rmApp/video/", the URL's last directory name, then the file name.
 */
package app.video.cache;

import android.util.Log;

import app.user.UserSession;
import app.util.LogUtil;
import app.util.UrlUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class M3u8Downloader {

    /**
     * Set by downloadM3u8 and read later by startDownload, so it is shared by all calls and the
     * most recent caller's listener receives the segment results.
     */
    public static VideoCacheManager.CacheListener listener;
    /**
     * File name from fetchInfo, or "-1" when that fails; VideoCacheManager writes it into its
     * success or failure database row.
     */
    public static String lastResult;

    /**
     * Treats null, "" and the literal text "null" as empty.
     */
    public static boolean isEmpty(String string) {
        return (string == null || string.length() <= 0 || string.equals("null"));
    }

    public static void startDownload(List<String> urls) {
        VideoCacheManager.getInstance().startDownload(urls, listener);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator means the folder itself and a sibling such as "videoX" do not match. For example,
     * ".../rmApp/video/../x" becomes ".../rmApp/x" and is rejected. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File file, String dirName) {
        try {
            String base = new File(dirName).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //获取本地缓存文件路径，不存在时返回空字符串
    public static String getLocalPath(String url) {
        try {
            String dirName;
            String fileName;
            String tmp = url.substring(0, url.lastIndexOf("/"));
            String miniUrl = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            dirName = android.os.Environment.getExternalStorageDirectory().getPath() +"/rmApp/video"+ File.separator;
            String savePath = dirName + miniUrl + "/" + fileName;

            File saveFile = new File(savePath);
            // A file that exists but has zero length counts as not cached.
            if (saveFile.exists() && saveFile.length() > 0) {
                LogUtil.d("-我存在--", (saveFile.getPath() + ""));
                return saveFile.getPath() + "";
            } else {
                return "";
            }
        }catch (StringIndexOutOfBoundsException e){
            //注意不存在会下标越界！
            LogUtil.d("-下标越界--","====="+url);
            return "";
        }
    }

    //解析播放列表
    public static void parsePlaylist(String remoteUrl) {
        String line;
        HttpURLConnection conn = openConnection2(remoteUrl);
        List<String> mU = null;
        List<String> mT = null;
        if (conn != null) {
            try {
                mU = new ArrayList<>();
                mT = new ArrayList<>();
                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#") && line.contains("URI")) {
                        handleKeyLine(remoteUrl, line);
                    } else if (line.length() > 0 && line.endsWith(".m3u8")) {
                        mU.add(remoteUrl.substring(0, remoteUrl.lastIndexOf("/") + 1) + line);
                    } else if (line.length() > 0 && line.endsWith(".ts")) {
                        mT.add(remoteUrl.substring(0, remoteUrl.lastIndexOf("/") + 1) + line);
                    }
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If any nested playlists were listed, this playlist's segments are ignored and each
        // nested one is parsed in turn. If the connection failed, both lists are null, nothing
        // starts and the listener is never called.
        if (mU == null || mU.size() == 0) {
            if (mT != null && mT.size() != 0) {
                startDownload(mT);
            }
        } else {
            for (int i = 0; i < mU.size(); i++) {
                parsePlaylist(mU.get(i));
            }
        }
    }

    //打开GET连接，响应码为200时返回
    public static HttpURLConnection openConnection2(String remoteUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(remoteUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return connection;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //下载m3u8
    public static String downloadM3u8(final String url, VideoCacheManager.CacheListener listener2) {
        // Stored before any work so that the later startDownload call, reached through saveM3u8
        // and parsePlaylist, passes this listener on.
        listener = listener2;
        // Runs before the empty check, so lastResult is refreshed even for an empty url.
        fetchInfo(url);
        try {
            if (isEmpty(url)) {
                return "";
            }
            String localPath = getLocalPath(url);
            // When a cached copy exists, nothing is fetched and the method falls through to return
            // null. A fresh download returns localPath, which is "" at that point.
            if (!isEmpty(localPath)) {
                //本地已缓存
            } else {
                StringBuilder result = new StringBuilder();
                HttpURLConnection connection = openConnection2(url);
                if (connection != null) {
                    InputStream stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("#") && line.contains("URI")) {
                            //更改准备下载的key地址
                            line = line.replace("https://api.videoapp.example/video/enckey", getDirPath(url) + "enckey.m3u8");
                        }
                        // Lines are rejoined with CRLF.
                        result.append(line + "\r\n");
                    }
                    LogUtil.d("m3u8内容：", result.toString());
                    // saveM3u8 goes on to parse the playlist and download keys synchronously, so
                    // this call does network I/O on the caller's thread. On Android that thread
                    // must not be the main thread.
                    saveM3u8(url, result.toString());
                    stream.close();
                    return localPath;
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        return null;
    }

    public static void handleKeyLine(String url, String line) {
        String key = line.substring(line.lastIndexOf("http"), line.lastIndexOf("enckey") + 6);
        LogUtil.d("fffffffffffff===========",""+key);
        downloadKey(url, key);
    }

    /**
     * Same folder as getLocalPath and saveM3u8, with a trailing slash so a file name can be
     * appended.
     */
    public static String getDirPath(String url) {
        //取后2个为地址
        String dirName;
        String tmp = url.substring(0, url.lastIndexOf("/"));
        String miniUrl = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
        dirName = android.os.Environment.getExternalStorageDirectory().getPath() +"/rmApp/video" + File.separator;
        return dirName + miniUrl + "/";
    }

    /**
     * Assigns and returns in one step; any exception from UrlUtils.getFileName leaves "-1".
     */
    public static String fetchInfo(String url) {
        try {
            return lastResult = UrlUtils.getFileName(url);
        } catch (Exception e) {
            lastResult = "-1";
            return lastResult;
        }
    }

    public static String saveM3u8(String url, String data) {
        String dirName;
        String fileName;
        String tmp = url.substring(0, url.lastIndexOf("/"));
        String miniUrl = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
        fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        dirName = android.os.Environment.getExternalStorageDirectory().getPath() +"/rmApp/video"+ File.separator;
        String savePath = dirName + miniUrl + "/" + fileName;
        File saveFile = new File(savePath);

        BufferedWriter bw = null;
        try {
            // Rejects a miniUrl or fileName that would resolve outside the video folder, returning
            // without writing.
            if (!isInsideDir(saveFile, dirName)) {
                return "";
            }
            String saveDirPath = dirName + miniUrl;
            File saveDir = new File(saveDirPath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // createNewFile does nothing if the file exists; FileWriter then truncates it, so an
            // existing copy is overwritten.
            saveFile.createNewFile();
            bw = new BufferedWriter(new FileWriter(saveFile));
            bw.write(data);
            Log.e("M3U8File===success-->", "come in");
            // Runs while the writer is still open; the text may reach disk only when finally
            // closes it. parsePlaylist refetches from the network and does not read this file.
            parsePlaylist(url);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
            }
        }
        return "";
    }

    //下载密钥文件到本地
    public static void downloadKey(final String url, final String urlLine) {
        String dirName;
        String fileName;

        String tmp = url.substring(0, url.lastIndexOf("/"));
        String miniUrl = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
        fileName = urlLine.substring(urlLine.lastIndexOf("/") + 1, urlLine.length());

        OutputStream fos = null;
        File partFile = null;
        try {

            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlLine).openConnection();
            // The session's bearer token is sent only to URLs starting with this exact key prefix.
            if (urlLine.startsWith("https://api.videoapp.example/video/enckey")) {
                httpURLConnection.setRequestProperty("Authorization", "Bearer " + UserSession.getInstance().getToken());
            }

            dirName = android.os.Environment.getExternalStorageDirectory().getPath()+"/rmApp/video" + File.separator;
            String savePath = dirName + miniUrl + "/" + fileName+".m3u8";
            File file = new File(savePath);
            if (!isInsideDir(file, dirName)) {
                return;
            }
            // The request is sent before the exists check, so a cached key is still fetched. A
            // non-2xx response throws here and is caught below.
            InputStream fis = httpURLConnection.getInputStream();
            if (file.exists()){
                LogUtil.d("-我存在--", (file.getPath() + ""));
                return;
            }
            String saveDirPath = dirName + miniUrl;
            File saveDir = new File(saveDirPath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Set only once the output file is open and cleared only after a full flush, so the
            // catch deletes just a half-written key.
            partFile = file;
            int len;
            byte[] buffer = new byte[1024];
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            partFile = null;
            Log.e("writeM3U8Key success-->","下载成功");
        } catch (Exception e) {
            e.printStackTrace();
            if (partFile != null) {
                partFile.delete();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
