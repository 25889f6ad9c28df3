/*
 * Loads the emoticon bitmaps stored as numbered PNG assets under "emoticons/" into one array.
 * loadAll (and reload, which only calls it) fills all 54 slots in order, one loadEmoticon call
 * each.
 */
package app.emoticon;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class EmoticonLoader {

	public Context context;
	public Bitmap[] emoticons;

	public EmoticonLoader(Context context) {
		this.context = context;
	}

	public final Bitmap loadEmoticon(String key) {
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open("emoticons/" + key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeStream(is, null, null);
	}

	public void reload() {
		loadAll();
	}

	public void loadAll() {
		emoticons = new Bitmap[54];
		for (short i = 0; i < emoticons.length; i++) {
			if (emoticons[i] != null) {
				emoticons[i] = null;
			}
			// Slot i reads file number i + 1; for example slot 0 holds emoticons/1.png and slot 53
			// holds emoticons/54.png.
			emoticons[i] = loadEmoticon((i + 1) + ".png");
		}
	}
}
