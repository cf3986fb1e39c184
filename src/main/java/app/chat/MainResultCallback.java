package app.chat;

import android.content.IntentSender;

import com.BrivaNor.chat.MainActivity;

import app.strings.StringDecryptor;

public final class MainResultCallback implements c.d.a.d.a.h.b_2 {
  public final MainActivity activity;

  public MainResultCallback(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * The cast assumes result is always a c.d.a.d.a.a.a_2. Any other status or type only logs.
   */
  @Override
  public final void c(Object result) {
    MainActivity activity = this.activity;
    c.d.a.d.a.a.a_2 updateInfo = (c.d.a.d.a.a.a_2) result;
    // Start the update flow only when an update is available and the update type 1 is allowed
    if (updateInfo.o() == 2 && updateInfo.j(c.d.a.d.a.a.c_2.c(1)) != null) {
      try {
        // Request code 11 identifies this flow's result in the activity. A send failure is
        // printed, not rethrown.
        activity.appUpdateManager.c(updateInfo, 1, activity, 11);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    } else {
      HexUtils.logInfo(StringDecryptor.decrypt(-2438475001012926987L));
    }
  }
}
