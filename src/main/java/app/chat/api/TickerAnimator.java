/*
 * Runs when a SessionLoader's request finishes and writes the loaded status into the first and
 * second text views of the MainActivity reached through the listener. If the text outgrows the
 * tap_news layout, it is lengthened and an endless ValueAnimator drives SlideAnimationListener.
 * Otherwise the second view gets a fixed string.
 */
package app.chat.api;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.chat.MainMenuCallback;
import app.chat.SlideAnimationListener;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Shows the loaded status text in the news ticker and starts the slide animation
 * when the text is wider than the ticker.
 */

public class TickerAnimator implements RequestQueue.RequestFinishedListener<Object> {

    private final SessionLoader tickerState;

    public TickerAnimator(SessionLoader tickerState){
        this.tickerState = tickerState;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        if (tickerState.listener != null) {
            String text = tickerState.status;

            // The listener must be a MainMenuCallback, or this cast throws ClassCastException.
            MainActivity activity = ((MainMenuCallback) tickerState.listener).activity;
            RelativeLayout tapNews = (RelativeLayout) activity.findViewById(R.id.tap_news);

            activity.first.setText(text);
            activity.second.setText(text);

            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's
            // unconstrained width; the ticker's width is whatever its last layout measured.
            activity.first.measure(0, 0);
            if(activity.first.getMeasuredWidth() > tapNews.getMeasuredWidth()){
                // Extends the text with fifteen appended pieces built by ChatMessageFormatter
                // before it is shown in both views.
                for (int i = 0; i < 15; i++) {
                    text = ChatMessageFormatter.appendAndBuild(-2438474704660183563L, ChatMessageFormatter.newBuilder(text));
                }
                activity.first.setText(text);
                activity.second.setText(text);

                ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                // One linear 0-to-1 sweep every 8000 ms, repeating without end.
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration(8000);

                anim.addUpdateListener(new SlideAnimationListener(activity));
                anim.start();
            }
            else{
                activity.second.setText(app.strings.StringDecryptor.decrypt(-2438474713250118155L));
            }
        }
    }
}
