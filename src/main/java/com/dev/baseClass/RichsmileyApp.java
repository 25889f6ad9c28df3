package com.dev.baseClass;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ZenraVo.IMMessage;
import com.http.requstData.GetJson;
import com.http.requstData.NetRequst;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.toolkit.toolkit.net.http.JsonHttp;

import app.video.cache.VideoCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: one instance for the whole process, reached through getInstance(). It holds the
 * shared HTTP clients, the image loader, the list of open screens and the state that screens hand to
 * each other.
 */
public class RichsmileyApp extends Application {

    private static RichsmileyApp instance;

    /** The screen in front, set by each screen's onResume. */
    public static Activity curActivity;
    /** Set when the language was changed, so that the splash screen applies it once. */
    public static boolean ISCHANGE_LANGUAGE = false;
    /** Set when the server asks for an update that cannot be skipped. */
    public static boolean isForceUpDate = false;

    /** The open screens, oldest first; BaseActivity adds and removes itself. */
    public List<Activity> queueList = new ArrayList<Activity>();
    public JsonHttp jsonHttp;
    public GetJson getJson;
    public NetRequst netRequst;
    public ImageLoader imageLoader;

    /** Screen size in pixels and width / height, measured by BaseActivity. */
    public int phoneResolution_w;
    public int phoneResolution_h;
    public double phoneScale;

    public boolean isSetLanguage = false;
    public boolean upLanguageSucc = false;
    public boolean appChangeLanguage = false;
    /** The system's "tips" sender name in the current language. */
    public String SYSTME_TIPS = "";
    /** "1" when the app was opened from a push notification, "0" otherwise. */
    public String SOURCE_TYPE = "0";

    /** The chat message of the last push, its sender ("name;uid") and style. */
    public IMMessage pushEntity;
    public String jpushStr = "";
    public String jpustStyle = "";

    public int personUnReadNum;
    public int csUnReadNum;
    public int systemUnReadNum;

    public static RichsmileyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        jsonHttp = new JsonHttp();
        getJson = GetJson.getInstance();
        getJson.init(this);
        netRequst = NetRequst.getInstance();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        VideoCacheManager.getInstance().init(this);
        FileDownloader.setup(this);
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String GetVersionName() {
        return packageInfo().versionName;
    }

    public int GetVersionCode() {
        return packageInfo().versionCode;
    }

    /** The version as sent to the server with a report. */
    public String GetVersionStr() {
        return GetVersionName();
    }
}
