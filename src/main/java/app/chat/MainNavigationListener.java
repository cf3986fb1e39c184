/*
 * Maps four bottom navigation item ids to fixed pager pages, home 0 through more 3, and reports
 * every selection as handled.
 */
package app.chat;

import android.view.MenuItem;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Moves the pager to the page of the tapped bottom navigation item.
 */
public final class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  public final MainActivity activity;

  public MainNavigationListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.nav_home) {
      activity.fragmentPager.setCurrentItem(0);
    } else if (id == R.id.nav_fav) {
      activity.fragmentPager.setCurrentItem(1);
    } else if (id == R.id.nav_search) {
      activity.fragmentPager.setCurrentItem(2);
    } else if (id == R.id.nav_more) {
      activity.fragmentPager.setCurrentItem(3);
    }
    // Returning true for any item, even one matching none of the four ids, marks it selected while
    // the page stays unchanged.
    return true;
  }
}
