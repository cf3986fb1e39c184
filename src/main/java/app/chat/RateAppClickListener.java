/*
 * Starts an activity from a decoded action and a URI made of a decoded prefix plus this app's
 * package name, so the target follows the package id at run time.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.BrivaNor.chat.AboutActivity;

import app.strings.StringDecryptor;

public final class RateAppClickListener implements View.OnClickListener {
  public final AboutActivity activity;

  public RateAppClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    String packageName = activity.getPackageName();
    activity.startActivity(new Intent(StringDecryptor.decrypt(-2438418135645927947L),
        Uri.parse(StringDecryptor.decrypt(-2438418251610044939L) + packageName)));
  }
}
