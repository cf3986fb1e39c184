/*
 * Rebuilds the home page: starts a session load bound to a main menu callback, shows the loading
 * layout, puts a fresh home fragment with its rooms reloaded and marked loaded into slot 0, then
 * moves the pager there.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.MainActivity;
import app.chat.api.SessionLoader;

public final class OpenFirstTabClickListener implements View.OnClickListener {
  public final MainActivity activity;

  public OpenFirstTabClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    new SessionLoader(activity, new MainMenuCallback(activity));
    activity.loadingLayout.setVisibility(View.VISIBLE);
    HomeFragment fragment = new HomeFragment();
    fragment.reloadRooms();
    fragment.loaded = true;
    activity.setFragment(0, fragment);
    activity.fragmentPager.setCurrentItem(0);
  }
}
