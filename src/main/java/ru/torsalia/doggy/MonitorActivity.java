/*
 * Shows the monitor screen as tabbed pages and runs MonitorService for as long as the activity
 * exists: the service is started at the end of onCreate and stopped in onDestroy.
 */
package ru.torsalia.doggy;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.torsalia.doggy.service.MonitorService;

import app.actions.BaseActivity;
import app.adapter.MonitorPagerAdapter;

public class MonitorActivity extends BaseActivity {

    public MonitorPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        getSupportActionBar().setTitle(R.string.item_monitor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pagerAdapter = new MonitorPagerAdapter(getSupportFragmentManager());
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Links the tabs to the pager so that tab titles come from the adapter and selecting a tab
        // and swiping stay in step.
        tabLayout.setupWithViewPager(pager);
        startService(new Intent(this, MonitorService.class));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, MonitorService.class));
    }

}
