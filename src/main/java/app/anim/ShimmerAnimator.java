/*
 * Drives the gradient position of one ShimmerTextView with a ValueAnimator that runs from 0 to 1,
 * or from 1 to 0 for RIGHT_TO_LEFT. The settings are read only when start builds the animator, so
 * a setter takes effect on the next start. Each pass ends in onAnimationEnd, which counts passes
 * and either restarts the same animator after repeatDelay or turns the shimmer off. cancel raises
 * a flag first, so the end callback that animator.cancel triggers does not restart the run.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.dev.shimmer.textview.ShimmerTextView;

/**
 * Runs the shimmer of a ShimmerTextView: the light band crosses the text in duration ms, after
 * startDelay ms, and again repeatCount more times with repeatDelay ms between two passes.
 * Direction 0 goes left to right, 1 right to left.
 */
public class ShimmerAnimator {

    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;

    public int repeatCount = ValueAnimator.INFINITE;
    public long duration = 1000;
    public long startDelay = 0;
    public long repeatDelay = 0;
    public int direction = LEFT_TO_RIGHT;

    public ValueAnimator animator;
    public ShimmerTextView target;
    public boolean cancelled;
    public int passes;

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setRepeatDelay(long repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Starts shimmering the view; does nothing while this animator already runs on it.
     */
    public void start(final ShimmerTextView view) {
        if (animator != null && animator.isStarted() && target == view) {
            return;
        }
        // Stops any earlier run, including one on another view, and turns that view's shimmer off
        // before this one is set up.
        cancel();
        target = view;
        cancelled = false;
        passes = 0;
        // RIGHT_TO_LEFT swaps the ends, so the band moves from 1 down to 0; any other direction
        // value runs 0 to 1.
        float from = direction == RIGHT_TO_LEFT ? 1f : 0f;
        float to = direction == RIGHT_TO_LEFT ? 0f : 1f;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setGradientX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel sets this flag before calling animator.cancel, which still delivers
                // onAnimationEnd; without the check, the cancelled animator would start itself
                // again.
                if (cancelled) {
                    return;
                }
                passes++;
                // passes counts finished passes, so with repeatCount 2 the first and second ends
                // restart the animator and the third end stops it: three passes in all, the first
                // plus two repeats. INFINITE never stops by itself.
                if (repeatCount == ValueAnimator.INFINITE || passes <= repeatCount) {
                    // Replaces the start delay, so only the first pass waits startDelay and every
                    // later pass waits repeatDelay.
                    animation.setStartDelay(repeatDelay);
                    animation.start();
                } else {
                    view.setShimmering(false);
                }
            }
        });
        // Puts the band at its starting end while the start delay runs, before the first update
        // arrives.
        view.setGradientX(from);
        view.setShimmering(true);
        animator.start();
    }

    /**
     * Stops the shimmer; the text goes back to its plain colour.
     */
    public void cancel() {
        // Raised before the animator is cancelled, because the cancel runs the end listener at
        // once.
        cancelled = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            target.setShimmering(false);
            target = null;
        }
    }

    /**
     * Same as cancel.
     */
    public void stop() {
        cancel();
    }
}
