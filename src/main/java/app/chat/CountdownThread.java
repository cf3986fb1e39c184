/*
 * Runs a countdown on a background thread and posts the base text and a minutes-and-seconds string
 * to two text views through the main looper. The static ready flag, taken under a class lock, lets
 * only one countdown tick at a time. stopCountdown and setUnlimited interrupt the thread from
 * outside and then post their own view text; resetSeconds changes the remaining count while the
 * loop runs.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

public abstract class CountdownThread extends Thread {

    public TextView secondaryView;
    /**
     * Static, so shared by all instances: set when a loop starts and by setUnlimited's post,
     * cleared at a normal end and by stopCountdown.
     */
    public static boolean running = false;
    /**
     * Volatile because a waiting thread polls it while another countdown's run sets it back to
     * true.
     */
    public static volatile boolean ready = true;
    public boolean unlimited;
    public String baseText;
    public TextView primaryView;
    public int remainingSeconds;

    @Override
    public void run() {

        // Waits in 100 ms steps until the previous countdown sets ready back to true.
        // The lock lets only one waiter take the slot.
        synchronized (CountdownThread.class) {
            while (! ready)
                SystemClock.sleep(100);

            ready = false;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        // An interrupt that arrived during the wait skips this first text update, and the loop
        // below then does not run either.
        if (!isInterrupted()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (primaryView != null)
                        primaryView.setText(baseText);
                }
            });
        }

        running = true;

        // Update countdown timer
        while (remainingSeconds > 0 && ! isInterrupted()) {
            int remaining = remainingSeconds;
            // secondsLeft mirrors the seconds still left on each tick.
            AppGlobals.secondsLeft = remaining;

            // Minutes and seconds are built as strings so a one-character part can get a padding
            // prefix; e.g. 125 seconds gives 2 and 5, and both get padded.
            String minutesLeft = StringDecryptor.decrypt(-2438522108214229515L) + remaining / 60;
            String secondsLeft = StringDecryptor.decrypt(-2438522112509196811L) + remaining % 60;
            if (minutesLeft.length() == 1) {
                minutesLeft = StringDecryptor.decrypt(-2438522116804164107L) + minutesLeft;
            }

            if (secondsLeft.length() == 1) {
                secondsLeft = StringDecryptor.decrypt(-2438522125394098699L) + secondsLeft;
            }

            final String formatted = ChatMessageFormatter.newBuilder(minutesLeft)
                    .append(StringDecryptor.decrypt(-2438522133984033291L))
                    .append(secondsLeft)
                    .toString();

            // Post on the UI thread!!!
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (primaryView != null)
                        primaryView.setText(baseText);

                    if (secondaryView != null)
                        secondaryView.setText(formatted);
                }
            });


            // SystemClock.sleep finishes the full second even when interrupted and keeps the
            // interrupt flag, so a stop takes effect at the next loop check, after one more
            // decrement.
            SystemClock.sleep(1000);
            remainingSeconds--;
        }

        HexUtils.logPair(StringDecryptor.decrypt(-2438521953595406859L), StringDecryptor.decrypt(-2438521979365210635L));
        // The slot is freed before the unlimited return, so a waiting countdown can start even
        // while this one stays in unlimited mode.
        ready = true;
        if (unlimited)
            return;

        running = false;


        // Instances reaching this line must be ChatActivity.ChatCountdownThread for the cast; when
        // its speaker is the current user, the user list is requested again.
        if (((ChatActivity.ChatCountdownThread) this).speaker.equals(AppGlobals.currentUser.name)) {
            ChatActivity.requestUserList(((ChatActivity.ChatCountdownThread) this).activity);
        }
        HexUtils.logPair(StringDecryptor.decrypt(-2438522043789720075L), StringDecryptor.decrypt(-2438522069559523851L));
    }


    public CountdownThread(String txt, int seconds, TextView primary, TextView secondary) {
        this.secondaryView = secondary;
        this.baseText = txt;
        this.primaryView = primary;
        this.unlimited = false;
        this.remainingSeconds = seconds;
    }


    public void stopCountdown() {
        this.interrupt();
        // Clearing unlimited makes run take the normal ending path once the interrupt ends the
        // loop.
        unlimited = false;
        running = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                primaryView.setText(StringDecryptor.decrypt(-2438521889170897419L));
                secondaryView.setText(StringDecryptor.decrypt(-2438521927825603083L));
            }
        });
    }


    /**
     * unlimited is set before the interrupt, so run() returns after the loop without clearing
     * running. The post also sets running and zeroes secondsLeft.
     */
    public void setUnlimited() {
        unlimited = true;
        this.interrupt();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppGlobals.secondsLeft = 0;
                running = true;
                if (primaryView != null)
                    primaryView.setText(baseText);

                if (secondaryView != null)
                    secondaryView.setText(MainActivity.appResources.getString(R.string.unlimited));
            }
        });
    }


    public void resetSeconds(int seconds) {
        // The new count is read at the next loop check, and clearing unlimited sends the next
        // ending down the normal path.
        remainingSeconds = seconds;
        unlimited = false;
    }

}
