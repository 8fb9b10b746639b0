package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of tabs: one fragment and one title per tab.
 */
public abstract class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** The fragment of the tab at position. */
    public abstract Fragment createFragment(int position);

    /** The tabs' titles; their number is the number of tabs. */
    public abstract String[] getTabTitles();

    @Override
    public final Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public final int getCount() {
        return getTabTitles().length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getTabTitles()[position];
    }
}
