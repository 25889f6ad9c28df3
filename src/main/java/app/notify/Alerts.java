/*
 * Gives two one-shot device alerts: a vibration of a length the caller chooses, and the default
 * notification sound, played for about one second and then released.
 */
package app.notify;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Vibrator;

import java.io.IOException;

public class Alerts {
	public static boolean enabled;
	
	/**
	 * Vibrates for millis milliseconds; the activity is used only to reach the vibrator service.
	 */
	public static void vibrate2(Activity act, long millis){
		Vibrator vibrator = (Vibrator)act.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(millis);
	}
	
    public static void playRingtone(Context mcontext) {  
        final MediaPlayer player = new MediaPlayer();  
        try {  
            player.reset();  
            player.setDataSource(mcontext,  
                    RingtoneManager  
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));  
            player.prepare();  
            player.start();  
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread; the stop and release run there after 1000 ms.
            new Handler().postDelayed(new Runnable() {  
                @Override  
                public void run() {  
                    player  
                            .stop();
                    player.release();
                }  
            }, 1000);  
        } catch (IllegalArgumentException e) {  
            // If setup fails at any of these steps, the delayed stop was never scheduled, so the
            // player is released here instead.
            e.printStackTrace();  
            player.release();
        } catch (SecurityException e) {  
            e.printStackTrace();  
            player.release();
        } catch (IllegalStateException e) {  
            e.printStackTrace();  
            player.release();
        } catch (IOException e) {  
            e.printStackTrace();  
            player.release();
        }  
    }
}
