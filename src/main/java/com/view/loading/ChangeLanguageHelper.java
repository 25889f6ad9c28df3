/*
 * Turns an integer language code into a Locale, writes it into the app's Resources configuration,
 * and in some methods restarts an activity so screens reload in the new language. Resources and
 * the last chosen Locale are static and shared by every call. The target activity and the
 * loading-page flag live on the single instance from getInstance. changeAppLanguage reads state
 * that init, initAppLanguage or reSetAppLanguage must have set first. fristUpAppLanguage needs
 * only a Context and starts nothing.
 */
package com.view.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dev.baseClass.RichsmileyApp;
import com.view.main.MainActivity;
import com.view.mine.SettingLanguageActivity;

import java.util.Locale;

public class ChangeLanguageHelper {

    /**
     * The language codes below serve only as switch keys. Any value not listed matches no case, so
     * the configuration is left as it was.
     */
    public static final int CHANGE_LANGUAGE_DEFAULT = 0;

    public static final int CHANGE_LANGUAGE_CHINA = 130;

    public static final int CHANGE_LANGUAGE_KOREAN = 1605;


    public static final int CHANGE_LANGUAGE_CHINAFT = 612;

    public static final int CHANGE_LANGUAGE_JANPAN = 2476;

    public static final int CHANGE_LANGUAGE_ENGLISH = 3482;

    private static String mLanguage = "";
    /**
     * Shared Resources, replaced by init, fristUpAppLanguage, initAppLanguage and
     * reSetAppLanguage. Whichever ran last is the one the other methods write into.
     */
    private static Resources mResources;

    /**
     * The Locale picked by the most recent matching code, read back by getChangeAppLanguage. It is
     * null until a matching code has been seen.
     */
    private static Locale mDefaultLocale;

    /**
     * The activity used to apply the configuration and to start the next screen. It is set by
     * init, initAppLanguage and reSetAppLanguage.
     */
    private Activity mContext = null;
    /**
     * Chooses where changeAppLanguage sends the user: the splash screen when true, the main screen
     * when false.
     */
    private boolean isLoadingPage;

    public static ChangeLanguageHelper changeLanguageHelper;

    /**
     * Creates the helper on the first call and returns that same instance on later calls, so the
     * instance fields are shared by all callers.
     */
    public static ChangeLanguageHelper getInstance() {
        if (changeLanguageHelper == null) {
            changeLanguageHelper = new ChangeLanguageHelper();
        }
        return changeLanguageHelper;
    }


    /**
     * Applies the Locale for a code and then restarts the app's UI. mContext and mResources must
     * already be set. For example, init on the current activity followed by
     * changeAppLanguage(CHANGE_LANGUAGE_ENGLISH) sets Locale.US and opens the main screen.
     */
    public void changeAppLanguage(int language) {

        // Below API 17 there is no setLocale, so each case writes the public locale field instead.
        int sdkInt = android.os.Build.VERSION.SDK_INT;

        final DisplayMetrics dm = mResources.getDisplayMetrics();
        final Configuration config = mResources.getConfiguration();

        // Trace for code 3482: it matches CHANGE_LANGUAGE_ENGLISH, mDefaultLocale becomes
        // Locale.US, and on API 17 or newer config.setLocale(Locale.US) runs.
        switch (language) {
            case CHANGE_LANGUAGE_DEFAULT:
                mDefaultLocale = Locale.getDefault();
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_CHINA:
                mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_KOREAN:
                mDefaultLocale = Locale.KOREAN;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_CHINAFT:
                mDefaultLocale = Locale.TRADITIONAL_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_JANPAN:
                mDefaultLocale = Locale.JAPANESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_ENGLISH:
                mDefaultLocale = Locale.US;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

        }

        // On API 24 and newer the configuration goes through createConfigurationContext on the
        // activity. Older versions update the shared Resources directly with the current display
        // metrics.
        if (sdkInt >= 24) {
            mContext.createConfigurationContext(config);
        } else {
            mResources.updateConfiguration(config, dm);
        }

        // Marks on the application object that a language has been applied.
        RichsmileyApp.getInstance().isSetLanguage = true;

        // On the loading path the app-wide change flag is also set before the splash screen is
        // started again.
        if (isLoadingPage) {
            RichsmileyApp.getInstance().ISCHANGE_LANGUAGE = true;
            Intent intent;
            intent = new Intent(mContext, SplashScreenActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the current task's activities, so the new
            // screen starts in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // When the caller is the language settings screen, that screen is also finished
            // explicitly after starting the main screen.
            if (mContext instanceof SettingLanguageActivity) {
                SettingLanguageActivity rootActivity = (SettingLanguageActivity) mContext;
                rootActivity.startActivity(intent);
                rootActivity.overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                rootActivity.finish();
            } else {
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
            }
        }
    }

    /**
     * Applies a code's Locale using only the given Context. It updates the shared Resources and
     * mDefaultLocale but leaves mContext unchanged and starts no activity.
     */
    public void fristUpAppLanguage(Context context, int language) {

        int sdkInt = android.os.Build.VERSION.SDK_INT;
        mResources = context.getResources();

        final DisplayMetrics dm = mResources.getDisplayMetrics();
        final Configuration config = mResources.getConfiguration();


        switch (language) {
            case CHANGE_LANGUAGE_DEFAULT:
                mDefaultLocale = Locale.getDefault();
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_CHINA:
                mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_KOREAN:
                mDefaultLocale = Locale.KOREAN;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_CHINAFT:
                mDefaultLocale = Locale.TRADITIONAL_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_JANPAN:
                mDefaultLocale = Locale.JAPANESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_ENGLISH:
                mDefaultLocale = Locale.US;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

        }

        if (sdkInt >= 24) {
            context.createConfigurationContext(config);
        } else {
            mResources.updateConfiguration(config, dm);
        }

    }


    /**
     * Only maps a code to a Locale; no configuration is touched. It still overwrites the shared
     * mDefaultLocale, so an unknown code returns the previously chosen Locale, or null if none was
     * chosen yet.
     */
    public Locale getChangeAppLanguage(int language) {
        switch (language) {
            case CHANGE_LANGUAGE_DEFAULT:
                mDefaultLocale = Locale.getDefault();
                break;

            case CHANGE_LANGUAGE_CHINA:
                mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
                break;

            case CHANGE_LANGUAGE_KOREAN:
                mDefaultLocale = Locale.KOREAN;
                break;

            case CHANGE_LANGUAGE_CHINAFT:
                mDefaultLocale = Locale.TRADITIONAL_CHINESE;
                break;

            case CHANGE_LANGUAGE_JANPAN:
                mDefaultLocale = Locale.JAPANESE;
                break;

            case CHANGE_LANGUAGE_ENGLISH:
                mDefaultLocale = Locale.US;
                break;
        }

        return mDefaultLocale;

    }

    /**
     * Stores the activity, its Resources and the restart target. It must run before
     * changeAppLanguage.
     */
    public void init(Activity mContext, boolean isLoadingPage) {
        this.mContext = mContext;
        mResources = mContext.getResources();
        this.isLoadingPage = isLoadingPage;
    }

    /**
     * Makes the activity the current one, applies the code's Locale, flags the language as set,
     * and relaunches the same activity class.
     */
    public void initAppLanguage(Activity mContext, int language) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        this.mContext = mContext;
        mResources = mContext.getResources();
        final DisplayMetrics dm = mResources.getDisplayMetrics();
        final Configuration config = mResources.getConfiguration();

        switch (language) {
            case CHANGE_LANGUAGE_DEFAULT:
                mDefaultLocale = Locale.getDefault();
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_CHINA:
                mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_KOREAN:
                mDefaultLocale = Locale.KOREAN;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_CHINAFT:
                mDefaultLocale = Locale.TRADITIONAL_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_JANPAN:
                mDefaultLocale = Locale.JAPANESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_ENGLISH:
                mDefaultLocale = Locale.US;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

        }

        if (sdkInt >= 24) {
            mContext.createConfigurationContext(config);
        } else {
            mResources.updateConfiguration(config, dm);
        }

        RichsmileyApp.getInstance().isSetLanguage = true;

        // The new intent targets the caller's own class, so the same screen comes back built with
        // the new configuration.
        Intent intent = new Intent(mContext, mContext.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
    }

    /**
     * Does the same setup and Locale update as initAppLanguage but stops there. It neither sets
     * the application flag nor restarts any activity.
     */
    public void reSetAppLanguage(Activity mContext, int language) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        this.mContext = mContext;
        mResources = mContext.getResources();
        final DisplayMetrics dm = mResources.getDisplayMetrics();
        final Configuration config = mResources.getConfiguration();

        switch (language) {
            case CHANGE_LANGUAGE_DEFAULT:
                mDefaultLocale = Locale.getDefault();
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_CHINA:
                mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_KOREAN:
                mDefaultLocale = Locale.KOREAN;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_CHINAFT:
                mDefaultLocale = Locale.TRADITIONAL_CHINESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }

                break;

            case CHANGE_LANGUAGE_JANPAN:
                mDefaultLocale = Locale.JAPANESE;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

            case CHANGE_LANGUAGE_ENGLISH:
                mDefaultLocale = Locale.US;
                if (sdkInt >= 17) {
                    config.setLocale(mDefaultLocale);
                } else {
                    config.locale = mDefaultLocale;
                }
                break;

        }

        if (sdkInt >= 24) {
            mContext.createConfigurationContext(config);
        } else {
            mResources.updateConfiguration(config, dm);
        }
    }

    /**
     * Changes only the restart target used by the next changeAppLanguage call. The stored activity
     * stays as it is.
     */
    public void setLoadingPage(boolean loadingPage) {
        isLoadingPage = loadingPage;
    }
}
