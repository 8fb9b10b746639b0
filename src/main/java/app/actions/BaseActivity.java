package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.util.LinkedHashMap;

import app.loader.DisplayUtils;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.SettingsActivity;

public abstract class BaseActivity extends e.n_2 {
	public final a9.b_2 disposables = new a9.b_2(0);

	public Toolbar toolbar;

	public LayoutInflater inflater;

	public SearchView searchView;

	/**
	 * Устанавливает тему приложения
	 */
	public void applyTheme() {
		int appTheme = R.style.AppTheme;
		String s = DisplayUtils.TAG;
		boolean isEnabled = v5.ApiClient.getBoolean("night_mode", false);
		if (isEnabled) appTheme = R.style.AppTheme_Dark;
		setTheme(appTheme);
	}

	@Override
	public void onBackPressed() {
		SearchView searchView = this.searchView;
		// An expanded search view is collapsed first. Only a second Back reaches the activity.
		if (searchView != null && !searchView.P) {
			searchView.setIconified(true);
			searchView.e();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that everything the activity builds uses
		// it.
		applyTheme();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Subscriptions are released when the activity goes away so that callbacks do not reach a
		// destroyed activity.
		disposables.e();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		switch (i) {
			// Handled items still fall through to super, and its result is returned.
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.item_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void setContentView(@LayoutRes int layoutResID) {
		// The toolbar is looked up after the layout is set. Layouts without R.id.toolbar leave the
		// toolbar field null.
		super.setContentView(layoutResID);
		Toolbar toolbar = findViewById(R.id.toolbar);
		this.toolbar = toolbar;
		if (toolbar != null) {
			// подключает тулбар как панель действий
			e.b0_2 delegate = (e.b0_2) K();
			if (delegate.c instanceof Activity) {
				delegate.y();
				e.c_2 actionBar = delegate.h;
				if (actionBar instanceof e.m0_2) {
					// A window-provided action bar and a toolbar cannot both serve as the action
					// bar.
					throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
				}
				delegate.i = null;
				if (actionBar != null) {
					actionBar.v();
				}
				Object host = delegate.c;
				e.i0_2 toolbarActionBar = new e.i0_2(toolbar,
						host instanceof Activity ? ((Activity) host).getTitle() : delegate.j, delegate.f);
				delegate.h = toolbarActionBar;
				delegate.e_3.setCallback(toolbarActionBar.d);
				delegate.b();
			}
			toolbar.setTitleTextColor(DisplayUtils.getAttrColor(this, android.R.attr.textColorPrimary));
			toolbar.setSubtitleTextColor(DisplayUtils.getAttrColor(this, android.R.attr.textColorSecondary));
		}
		this.inflater = LayoutInflater.from(this);
		LinkedHashMap bindings = ButterKnife.a;
		// Binding runs after the content is set so that the bound views exist.
		ButterKnife.a(getWindow().getDecorView(), this);
	}
}
