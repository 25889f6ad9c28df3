/*
 * Animates a bitmap copy of a source view across the activity's window into a target view. fly
 * chooses the source and waits one posted pass while either view has zero width. It then draws the
 * source into a bitmap and adds an ImageView holding it to the decor view at the source's place.
 * Over 800 ms the copy moves, scales and fades to 0.2 alpha. The FlyListener gets start just
 * before the animation and onFinish after the copy is removed. The listener field is read at both
 * moments, so set it before calling fly.
 */
package app.chat.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The first-visit guide of the star video screen: a picture of the video flies into a target view
 * (the mailbox button) and fades out there.
 */
public class ViewFlyHelper {

    public interface FlyListener {
        void start();

        void onFinish();
    }

    private final Activity activity;
    private final View target;
    private FlyListener listener;

    public ViewFlyHelper(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    public void setListener(FlyListener listener) {
        this.listener = listener;
    }

    /**
     * Flies a snapshot of the cover (or of the play icon while the cover is hidden, or of the
     * frame holding them) from where it is shown into the target. Views that are not laid out yet
     * fly once they are.
     */
    public void fly(final View cover, final View icon, final View frame) {
        // The first visible view of cover and icon wins; otherwise frame is used, whatever its
        // visibility. Example: with cover GONE and icon VISIBLE, icon flies.
        final View source = shown(cover) ? cover : shown(icon) ? icon : frame;
        // Reached when neither cover nor icon is shown and frame is null.
        if (source == null) {
            return;
        }
        // Zero width means not laid out yet. The retry is posted once to the source's queue and
        // calls fly again only if both widths are set by then; otherwise nothing flies.
        if (source.getWidth() == 0 || target.getWidth() == 0) {
            source.post(new Runnable() {
                @Override
                public void run() {
                    if (source.getWidth() > 0 && target.getWidth() > 0) {
                        fly(cover, icon, frame);
                    }
                }
            });
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        Bitmap snapshot = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into the canvas copies what the source shows at this moment, so the copy stays
        // unchanged if the source changes during the flight.
        source.draw(new Canvas(snapshot));
        final ImageView ghost = new ImageView(activity);
        ghost.setImageBitmap(snapshot);
        int[] from = new int[2];
        int[] to = new int[2];
        int[] origin = new int[2];
        source.getLocationInWindow(from);
        target.getLocationInWindow(to);
        // Window coordinates minus the decor view's own window position give coordinates inside
        // root. Example: source at (100, 400), root at (0, 0) and target at (600, 60) start the
        // copy at x 100, y 400 and end it at x 600, y 60.
        root.getLocationInWindow(origin);
        // The decor view is a FrameLayout, so these params fit it; being added last, the copy
        // draws above the screen's content.
        root.addView(ghost, new FrameLayout.LayoutParams(source.getWidth(), source.getHeight()));
        // With the pivot at the top-left corner, scaling shrinks toward that corner, so the copy's
        // corner lands on the target's corner. Example: a 400 by 300 source flying to an 80 by 60
        // target scales by 0.2 on both axes.
        ghost.setPivotX(0);
        ghost.setPivotY(0);
        ghost.setX(from[0] - origin[0]);
        ghost.setY(from[1] - origin[1]);
        if (listener != null) {
            listener.start();
        }
        ghost.animate()
                .x(to[0] - origin[0])
                .y(to[1] - origin[1])
                .scaleX((float) target.getWidth() / source.getWidth())
                .scaleY((float) target.getHeight() / source.getHeight())
                .alpha(0.2f)
                .setDuration(800)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The copy is removed before onFinish, so the listener already sees the
                        // window without it.
                        root.removeView(ghost);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                })
                .start();
    }

    /**
     * False for null, INVISIBLE and GONE.
     */
    private static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
