/*
 * Plays one sound at a time through a single static MediaPlayer that every call reuses, and
 * reports completion or failure to the caller's PlaybackListener. play resets the shared player
 * and takes a local file by descriptor or any other string as the data source. It then prepares
 * synchronously and starts.
 */
package app.media2;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {

	public static MediaPlayer player;
	
	public interface PlaybackListener {
		
		 public void onCompletion2();
		 public void onError2();
	}
	
	public static MediaPlayer getPlayer() {
		return player;
	}
	
	public static boolean fileExists(String s) {
		if (new File(s).exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void play(String s, final PlaybackListener listener) {
		if (player == null) {
			player = new MediaPlayer();
		} else {
			player.reset();
		}
		// Registered on every call, so an error reports to this call's listener.
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {	
			@Override
			public boolean onError(MediaPlayer player, int arg1, int arg2) {
				// The parameter is assigned the shared player, which is then reset. Returning
				// false makes MediaPlayer also call the completion listener, so onError2 can be
				// followed by onCompletion2.
				player = getPlayer();
				player.reset();
				listener.onError2();
				return false;
			}
		});
		
		try {		
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					listener.onCompletion2();
				}
			});
			
			// A path that exists on disk is opened as a file; any other string goes to
			// setDataSource as given.
			if (fileExists(s)) {
				FileInputStream fis = new FileInputStream(new File(s));
				try {
					player.setDataSource(fis.getFD());
				} finally {
					// the player keeps its own copy of the descriptor
					fis.close();
				}
			} else {
				player.setDataSource(s);
			}
			player.prepare();
			player.start();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			listener.onError2();
		} catch (SecurityException e) {
			e.printStackTrace();
			listener.onError2();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			listener.onError2();
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError2();
		}
	}
}
