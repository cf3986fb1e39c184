/*
 * ViewPager2 page adapter backed by a caller-supplied fragment list; the page count and each
 * page's fragment come straight from that list.
 */
package app.chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class TabsAdapter extends FragmentStateAdapter {

    public ArrayList<Fragment> fragments;

    public TabsAdapter(FragmentActivity fa, ArrayList<Fragment> fragments) {
        super(fa);

        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself rather than creating a new fragment.
        return this.fragments.get(position);
    }
}
