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
	
	public static void vibrate2(Activity act, long millis){
		Vibrator vibrator = (Vibrator)act.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(millis);
	}
	
    public static void playRingtone(Context mcontext) {  
        try {  
            final MediaPlayer player = new MediaPlayer();  
            player.reset();  
            player.setDataSource(mcontext,  
                    RingtoneManager  
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));  
            player.prepare();  
            player.start();  
            // The player is stopped 1000 ms after start, so the sound plays for at most about one
            // second. new Handler() binds to the calling thread's Looper, so call this from a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {  
                @Override  
                public void run() {  
                    player  
                            .stop();
                }  
            }, 1000);  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (SecurityException e) {  
            e.printStackTrace();  
        } catch (IllegalStateException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }
}
