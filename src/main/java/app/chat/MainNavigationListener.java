package app.chat;

import com.BrivaNor.chat.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the activity only. No listener method is overridden in this class.
 */
public final class MainNavigationListener implements BottomNavigationView.b_2 {
  public final MainActivity activity;

  public MainNavigationListener(MainActivity activity) {
    this.activity = activity;
  }
}
