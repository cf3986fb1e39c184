/*
 * Serves a fixed list of fragments as the pages of a ViewPager, with the first page narrower than
 * the rest.
 */
package app.chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference. After changing the list, the owner must call notifyDataSetChanged for the
     * pager to notice.
     */
    public ArrayList<Fragment> fragments;
    public TabPagerAdapter(FragmentManager fm, int behavior, ArrayList<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Page 0 takes 80 percent of the pager width, so part of the next page shows beside it;
        // every other page takes the full width.
        switch (position) {
            case 0:
                return 0.8f;
            default:
                return 1f;
        }
    }

}
