/*
 * Supplies the monitor screen's tabs: titles come from a string array resource and each page is a
 * new MonitorFragment.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;

import app.actions.MonitorFragment;

public final class MonitorPagerAdapter extends TabsPagerAdapter {

    @Override
    public final Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        // Every page gets the same fragment type with an empty bundle, so pages do not differ by
        // arguments.
        Fragment fragment = new MonitorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final String[] getTabTitles() {
        return AppContext.context.getResources().getStringArray(R.array.monitor_tabs);
    }

    public MonitorPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
