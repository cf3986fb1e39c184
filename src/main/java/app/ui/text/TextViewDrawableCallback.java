package app.ui.text;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A callback class for handling drawables on a TextView.
 * This helps in managing drawable lifecycle and updates.
 */
public class TextViewDrawableCallback implements Drawable.Callback {

    public WeakReference<TextView> textRef;

    /**
     * Constructs a TextViewDrawableCallback with a reference to the TextView.
     *
     * @param tv The TextView to which the drawable callbacks are associated.
     */
    public TextViewDrawableCallback(TextView tv) {
        this.textRef = new WeakReference<>(tv);
    }

    /**
     * Called when a drawable needs to be invalidated.
     * This triggers an invalidation in the associated TextView.
     *
     * @param who The drawable that should be invalidated.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        // If the TextView reference is not null, invalidate the TextView to redraw
        if (textRef.get() != null) {
            textRef.get().invalidate();
        }
    }

    /**
     * Called to schedule a drawable to update after a specified delay.
     * The associated TextView's postDelayed method is used to schedule the drawable's update.
     *
     * @param who   The drawable that needs to be updated.
     * @param what  The runnable that runs on the UI thread when the drawable is updated.
     * @param when  The uptime (SystemClock.uptimeMillis) in milliseconds at which the update runs.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // If the TextView reference is not null, schedule the drawable update using the TextView's postDelayed method
        if (textRef.get() != null) {
            textRef.get().postDelayed(what, when - SystemClock.uptimeMillis());
        }
    }

    /**
     * Called to unschedule a drawable that was previously scheduled to update.
     * The runnable is removed from the TextView's message queue.
     *
     * @param who   The drawable that should be unscheduled.
     * @param what  The runnable that was scheduled to update the drawable.
     */
    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // If the TextView reference is not null, remove the runnable from the TextView's message queue
        if (textRef.get() != null) {
            textRef.get().removeCallbacks(what);
        }
    }
}
