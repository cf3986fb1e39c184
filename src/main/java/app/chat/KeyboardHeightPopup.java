/*
 * Measures the soft keyboard height with an invisible popup that is zero pixels wide, full height
 * and resized by the input method. On every layout pass of its content view, it compares the
 * visible frame's bottom with the largest bottom seen so far and reports the difference to the
 * listener. show() must be called first; it posts the popup onto the activity's decor view.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardHeightPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener{
    public KeyboardListener listener;
    public int maxBottom;
    public Activity activity;
    public View contentView;

    public KeyboardHeightPopup(Activity activity){
        super(activity);
        this.activity=activity;

        this.contentView=new View(activity);
        // The blank content view is what the global layout listener watches, so its visible frame
        // reflects the popup window's resizing.
        setContentView(this.contentView);

        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero width keeps the popup from being seen. MATCH_PARENT height lets its visible frame
        // shrink when the keyboard opens.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ADJUST_RESIZE together with INPUT_METHOD_NEEDED makes the popup window resize when the
        // keyboard appears, instead of being covered by it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public KeyboardHeightPopup show() {
        if (!isShowing()) {
            final View decorView = this.activity.getWindow().getDecorView();
            // Posting defers showAtLocation until the decor view has run its pending work, such as
            // being attached to its window.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardHeightPopup.this.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        if (rect.bottom > this.maxBottom) {
            this.maxBottom = rect.bottom;
        }
        // maxBottom stands for the bottom with no keyboard. For example, a 2000 px maximum and a
        // 1200 px current bottom report 800; a closed keyboard reports 0. Because maxBottom starts
        // at 0, the first pass just records the bottom and reports 0.
        int keyboardHeight = this.maxBottom - rect.bottom;
        if (this.listener != null) {
            this.listener.onKeyboardHeightChanged(keyboardHeight);
        }
    }

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int i);
    }

}
