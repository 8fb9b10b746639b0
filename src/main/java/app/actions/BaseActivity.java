/*
 * Base for the app's activities: it applies the light or dark theme before creation, sets up an
 * optional toolbar and ButterKnife bindings each time a layout is set, and owns a
 * CompositeDisposable that is disposed in onDestroy().
 */
package app.actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.util.LinkedHashMap;

import app.api.ApiClient;
import app.loader.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.SettingsActivity;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Once this is disposed in onDestroy(), any disposable added later is disposed at once instead
	 * of being kept.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();

	public Toolbar toolbar;

	public LayoutInflater inflater;

	public SearchView searchView;

	/**
	 * Устанавливает тему приложения
	 */
	public void applyTheme() {
		int appTheme = R.style.AppTheme;
		// A missing "night_mode" value counts as false, which gives the light theme.
		boolean isEnabled = ApiClient.getBoolean("night_mode", false);
		if (isEnabled) appTheme = R.style.AppTheme_Dark;
		setTheme(appTheme);
	}

	/** Runs work on a thread of its own (the older screens' loads). */
	public void execute(Runnable work) {
		// Each call starts a new thread that is not tied to the activity lifecycle or to
		// disposables.
		new Thread(work).start();
	}

	@Override
	public void onBackPressed() {
		SearchView searchView = this.searchView;
		// Back first collapses an expanded search view, and only otherwise leaves the screen.
		if (searchView != null && !searchView.isIconified()) {
			searchView.setIconified(true);
			searchView.onActionViewCollapsed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate() so the theme is set before any views are built.
		applyTheme();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.dispose();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		switch (i) {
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
		super.setContentView(layoutResID);
		// A layout without R.id.toolbar leaves toolbar null and skips the action bar setup.
		Toolbar toolbar = findViewById(R.id.toolbar);
		this.toolbar = toolbar;
		if (toolbar != null) {
			// подключает тулбар как панель действий
			setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(DisplayUtils.getAttrColor(this, android.R.attr.textColorPrimary));
			toolbar.setSubtitleTextColor(DisplayUtils.getAttrColor(this, android.R.attr.textColorSecondary));
		}
		this.inflater = LayoutInflater.from(this);
		LinkedHashMap bindings = null;
		ButterKnife.bind(this, getWindow().getDecorView());
	}
}
