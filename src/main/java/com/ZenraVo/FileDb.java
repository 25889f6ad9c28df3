/*
 * Runs a five-second countdown on a Handler that reports a package name to one registered listener
 * when it reaches zero, and marks per-user guide completion with marker files on external storage.
 * One shared instance comes from getInstance. init supplies the Context whose package name is
 * reported and logged; without it the countdown reports a fixed name instead. saveGuideInfoFile
 * writes a file named after the package under the user's guide folder, and getGuideInfoFile checks
 * that same path for existence.
 */
package com.ZenraVo;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import app.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileDb {
     /**
      * Resolved once when the class loads; it ends in a separator, so guide directory names are
      * appended to it directly.
      */
     public static String rootFile = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/rmAppCache" + File.separator;
    private Context mContext;
    private String TAG = "FileDb";
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs FileDb, so the
     * first getInstance call must run on a thread with a Looper, and every countdown tick runs on
     * that thread.
     */
    private Handler fbHandler = new Handler();
    private OnFbResultLinstener onFbResultLinstener;
    private int DEFAULT_COUNT = 5;//总时间
    private int timeCount = DEFAULT_COUNT;//剩余时间
    public static FileDb fileDb;
    /**
     * Each tick lowers timeCount by one and re-posts itself one second later until the count hits
     * zero. With DEFAULT_COUNT 5, ticks at seconds 1 to 5 leave 4, 3, 2, 1 and 0, so the listener
     * gets its result about five seconds after the start.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                timeCount = timeCount - 1;
                if (timeCount == 0) {
                    if (onFbResultLinstener != null) {
                        if (mContext == null) {
                            onFbResultLinstener.result("com.dev.fb");
                        } else {
                            onFbResultLinstener.result(mContext.getPackageName());
                        }

                    }
                    endTimeCount();
                } else {
                    fbHandler.postDelayed(this, 1000);
                    if (mContext == null) {
                        LogUtil.log("fileDb", "com.dev.fb" + "页面倒计时开始==" + timeCount);
                    } else {
                        LogUtil.log("fileDb", mContext.getPackageName() + "页面倒计时开始==" + timeCount);
                    }

                }
            } catch (Exception e) {
                LogUtil.log("fileDb", e.toString() + "页面倒计时开始==" + timeCount);
            }

        }
    };

    /**
     * Creates the instance on the first call; later calls return that same object with whatever
     * context and listener were set before.
     */
    public static FileDb getInstance() {
        if (fileDb == null) {
            fileDb = new FileDb();
        }
        return fileDb;
    }

    /**
     * Removing any pending tick before posting the first one restarts the countdown from the full
     * count, so two tick chains do not both decrement timeCount.
     */
    public void timeCount(OnFbResultLinstener onFbResultLinstener) {

        this.onFbResultLinstener = onFbResultLinstener;
        this.timeCount = DEFAULT_COUNT;
        fbHandler.removeCallbacks(runnable);
        fbHandler.postDelayed(runnable, 1000);

        LogUtil.log("fileDb", "===3=====timeCount====" + mContext);
    }


    /**
     * Resets the count and posts a tick, keeping the listener already set through timeCount or
     * setOnFbResultLinstener.
     */
    public void statrTimeCount() {
        timeCount = DEFAULT_COUNT;//初始化
        fbHandler.postDelayed(runnable, 1000);
    }


    /**
     * The runnable calls this itself once the count reaches zero, dropping any pending tick so the
     * chain stops.
     */
    public void endTimeCount() {
        try {
            LogUtil.log("fileDb", mContext.getPackageName() + "我结束");

            fbHandler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setOnFbResultLinstener(OnFbResultLinstener onFbResultLinstener) {
        this.onFbResultLinstener = onFbResultLinstener;
    }


    public interface OnFbResultLinstener {
        void result(String text);
    }


    //判断数据是否存在
    public String getGuideInfoFile(String userId, String packageName) {
        // Builds the same path that saveGuideInfoFile writes; user 7 and package a.b give rootFile
        // + user-7-guide/ + /a.b.txt. Returns 1 if that file exists, and 0 if it is missing, if
        // storage is not mounted, or on an exception.
        StringBuffer sb = new StringBuffer();
        sb.append(packageName);
        try {
            saveInfo = sb.toString();
            LogUtil.log(TAG, sb.toString());
            String fileName = "/" + packageName + ".txt";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                String dir = "user-" + userId + "-guide/";

                File localFile = new File(rootFile + dir + fileName);

                if (localFile.exists()) {
                    Log.e(TAG, "1======我存在...");
                    return "1";
                } else {
                    Log.e(TAG, "0======我不存在...");
                    return "0";
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "2======an error occured while writing file...", e);
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Holds the package name most recently passed to either guide method; saveGuideInfoFile writes
     * it as the file's content.
     */
    private String saveInfo = "";


    /**
     * Stores the Context used for the reported package name and the log lines, and returns this so
     * the call can be chained onto getInstance.
     */
    public FileDb init(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public String saveGuideInfoFile(String userId, String packageName) {
        StringBuffer sb = new StringBuffer();
        sb.append(packageName);
        try {
            saveInfo = sb.toString();
            LogUtil.log(TAG, sb.toString());
            String fileName = "/" + packageName + ".txt";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                String dir = "user-" + userId + "-guide/";

                // Creates the guide folder and any missing parents first, because FileOutputStream
                // does not create directories.
                File createFile = new File(rootFile + dir);
                if (!createFile.exists()) {
                    createFile.mkdirs();
                }
                // Replaces any existing content with the package name, encoded in the platform
                // default charset.
                FileOutputStream out = new FileOutputStream(createFile + fileName);

                out.write(saveInfo.getBytes());
                out.close();
            }
            // The file name is returned even when storage is not mounted and nothing was written;
            // only an exception leads to the empty string.
            return fileName;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "1-----an error occured while writing file...", e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "2======an error occured while writing file...", e);
            e.printStackTrace();
        }
        return "";
    }

}
