/*
 * Feeds a ViewPager2 from a fixed list of fragments supplied by the caller. The page count is the
 * list size, and each position returns the fragment already stored in the list rather than a new
 * one.
 */
package app.chat.logs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class LogsPagerAdapter extends FragmentStateAdapter {
    /**
     * The list is public and is not copied. Changing it from outside changes the pages, but
     * nothing here notifies the adapter of such changes.
     */
    public ArrayList<Fragment> fragments;

    public LogsPagerAdapter(@NonNull FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
