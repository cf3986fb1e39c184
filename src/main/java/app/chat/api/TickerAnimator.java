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

            // listener must be a MainMenuCallback, or the cast throws.
            MainActivity mainActivity = ((MainMenuCallback) tickerState.listener).activity;
            RelativeLayout tapNews = (RelativeLayout) mainActivity.findViewById(R.id.tap_news);

            mainActivity.first.setText(text);
            mainActivity.second.setText(text);

            // MeasureSpec 0 is UNSPECIFIED, so this yields the text's full unclipped width.
            mainActivity.first.measure(0, 0);
            // tap_news's width comes from its last layout pass.
            if(mainActivity.first.getMeasuredWidth() > tapNews.getMeasuredWidth()){
                for (int i = 0; i < 15; i++) {
                    text = ChatMessageFormatter.appendAndBuild(-2438474704660183563L, ChatMessageFormatter.newBuilder(text));
                }
                mainActivity.first.setText(text);
                mainActivity.second.setText(text);

                ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                // -1 is ValueAnimator.INFINITE: one linear 0-to-1 sweep every 8000 ms, repeating
                // without end.
                anim.setRepeatCount(-1);
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration((long)8000);

                anim.addUpdateListener(new SlideAnimationListener(mainActivity));
                anim.start();
            }
            else{
                mainActivity.second.setText(app.strings.StringDecryptor.decrypt(-2438474713250118155L));
            }
        }
    }
}
