package app.chat;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.BrivaNor.chat.MainActivity;

import app.strings.StringDecryptor;

public final class MainResultCallback implements OnSuccessListener<AppUpdateInfo> {
  public final MainActivity activity;

  public MainResultCallback(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Any status other than an available update of type 1 only logs.
   */
  @Override
  public final void onSuccess(AppUpdateInfo updateInfo) {
    // Start the update flow only when an update is available and the update type 1 is allowed
    if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
      try {
        // Request code 11 identifies this flow's result in the activity. A send failure is
        // printed, not rethrown.
        activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, activity, 11);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    } else {
      HexUtils.logInfo(StringDecryptor.decrypt(-2438475001012926987L));
    }
  }
}
