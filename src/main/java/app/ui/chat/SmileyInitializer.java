/*
 * Constructing one only calls RichsmileyApp.getInstance() and keeps neither argument.
 */
package app.ui.chat;

import android.content.Context;
import android.os.Handler;

import com.dev.baseClass.RichsmileyApp;

public class SmileyInitializer {

	public SmileyInitializer(final Context context,
			final Handler handlerForResult){
		RichsmileyApp.getInstance();
	}

}
