/*
 * Declares a contract for objects that accept Rect bounds and draw onto a Canvas with a Paint and
 * Bitmap.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface Layer {

    public void setBounds(Rect bounds);

    public void draw(Canvas canvas, Paint paint, Bitmap bottomImage);
}
