/*
 * Keeps one manager per activity in a static map, so check, request and the later answer all reach
 * the same pending list and asking flag. request skips the prompt when check finds every
 * permission granted. Otherwise it queues the listener and, unless a prompt is already open, asks
 * once. On a FragmentActivity it asks through a headless fragment, and on any other activity it
 * asks directly. The answer arrives through onRequestPermissionsResult, which clears the flag and
 * tells every queued listener the same result.
 */
package app.base.permission.request;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Asks for the permissions the media screens need (reading the pictures and videos on the
 * device) and tells the listeners the answer: 1 when all are granted, 0 otherwise. One manager
 * per activity, so a check and a later request share it.
 * <p>
 * On a FragmentActivity the request goes through a headless fragment, which receives the answer
 * itself; on another activity the activity must pass its onRequestPermissionsResult on to
 * onRequestPermissionsResult / handleResult.
 */
public class PermissionManager {

    /**
     * Both methods have defaults, so an implementation overrides just the one it uses.
     */
    public interface PermissionListener {
        /**
         * Callers name the result method onPermissionResult or onResult: the manager calls
         * onPermissionResult, whose default hands on to onResult.
         */
        default void onPermissionResult(int result) {
            onResult(result);
        }

        default void onResult(int result) {
        }
    }

    /** Fits in the 16 bits a fragment's request code may use. */
    private static final int REQUEST_CODE = 0x7e1;
    private static final String FRAGMENT_TAG = "app.base.permission.request.PermissionManager";
    /**
     * Weak keys let a destroyed activity be collected, and the manager holds its activity only
     * through a WeakReference, so the value does not keep its own key alive. getInstance is
     * synchronized around every use of the map.
     */
    private static final WeakHashMap<Activity, PermissionManager> MANAGERS = new WeakHashMap<>();

    private final WeakReference<Activity> activity;
    /**
     * Listeners waiting for the open prompt's answer, told in the order they asked.
     */
    private final List<PermissionListener> pending = new ArrayList<>();
    /**
     * True from the moment a prompt is shown until its answer arrives; requests made in between
     * only queue their listener.
     */
    private boolean asking;

    private PermissionManager(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static synchronized PermissionManager getInstance(Activity activity) {
        PermissionManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new PermissionManager(activity);
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    public static PermissionManager with(Activity activity) {
        return getInstance(activity);
    }

    public static PermissionManager from(Activity activity) {
        return getInstance(activity);
    }

    /**
     * -1 when every permission is granted already, 0 when one must still be asked for.
     */
    public int check() {
        Activity a = activity.get();
        // An activity that is gone counts as not granted, so request then queues the listener
        // without asking anything.
        if (a == null) {
            return 0;
        }
        // One missing permission is enough for 0; for example, on API 33 granted images with
        // denied video still gives 0.
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(a, permission) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }
        return -1;
    }

    public int checkPermission() {
        return check();
    }

    public int getState() {
        return check();
    }

    public int getStatus() {
        return check();
    }

    /**
     * Asks for the permissions not granted yet, telling no one the answer.
     */
    public void request() {
        request(null);
    }

    /**
     * Tells listener 1 at once when everything is granted; otherwise asks the user and tells it
     * the answer. A request while another is open waits for the same answer.
     */
    public void request(PermissionListener listener) {
        // A fully granted state answers 1 at once, without queueing, so the listener never waits
        // for a prompt.
        if (check() == -1) {
            if (listener != null) {
                listener.onPermissionResult(1);
            }
            return;
        }
        if (listener != null) {
            pending.add(listener);
        }
        Activity a = activity.get();
        // A second request while the first prompt is open returns here after queueing, and both
        // listeners get the first prompt's answer.
        if (asking || a == null) {
            return;
        }
        asking = true;
        if (a instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
            // The fragment is found by tag first, so repeated requests reuse one headless
            // fragment. commitNow adds it synchronously, so it is attached before
            // requestPermissions is called on it.
            if (fragment == null) {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            // The answer goes to PermissionFragment.onRequestPermissionsResult with REQUEST_CODE,
            // not to the activity.
            fragment.requestPermissions(permissions(), REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(a, permissions(), REQUEST_CODE);
        }
    }

    public void requestPermission(PermissionListener listener) {
        request(listener);
    }

    public void requestPermissions(PermissionListener listener) {
        request(listener);
    }

    public void setListener(PermissionListener listener) {
        request(listener);
    }

    /**
     * The activity's answer; other request codes are left alone.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array, which the platform gives when the prompt is interrupted, counts
        // as denied. Otherwise every entry must be granted, so a single denial gives 0.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        asking = false;
        // asking is cleared and the listeners are copied and removed before any is called. A
        // listener that requests again therefore starts a new prompt instead of joining this loop.
        List<PermissionListener> listeners = new ArrayList<>(pending);
        pending.clear();
        for (PermissionListener listener : listeners) {
            listener.onPermissionResult(granted ? 1 : 0);
        }
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Read access to the device's pictures and videos; before Android 10 also write access. */
    private static String[] permissions() {
        // API 33 split media reading into separate image and video permissions; below Q, write
        // access is asked for as well.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Receives the answer of a request made from a FragmentActivity.
     */
    public static class PermissionFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // getInstance returns the same manager that made the request, because the map is keyed
            // by this activity. While the fragment is detached, the answer is not passed on.
            if (getActivity() != null) {
                getInstance(getActivity()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
