/*
 * Hosts the settings screen: onCreate fills the content container with RootSettingsFragment and,
 * when the launching intent's change_theme extra is true, pushes a general-settings fragment on
 * top of it. openFragmentWithBackStack swaps any TitledFragment into that same container with a
 * back-stack entry, so Back pops to the previous screen. A static helper shows a three-button
 * dialog, and the options menu adds an item that opens an external link.
 */
package ru.torsalia.doggy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.actions.BaseActivity;
import app.actions.SettingsClickListener;
import app.actions.SettingsFragment;
import app.actions.RootSettingsFragment;
import app.actions.TitledFragment;
import app.loader.DisplayUtils;

public class SettingsActivity extends BaseActivity {

	// UI
	public static void showDisableAdsDialog(Activity activity) {
		// Static, so any Activity can show this dialog. The buy and watch-video buttons each get
		// their own SettingsClickListener, told apart only by the integer argument, while Cancel
		// passes null and simply dismisses.
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
		builder.setTitle(R.string.settings_disable_ads);
		builder.setMessage(R.string.disable_ads_message);
		builder.setPositiveButton(R.string.action_buy, new SettingsClickListener(activity, 0));
		builder.setNegativeButton(android.R.string.cancel, null);
		SettingsClickListener watchVideoListener = new SettingsClickListener(activity, 1);
		// Neutral button
		builder.setNeutralButton(R.string.action_watch_video, watchVideoListener);
		builder.show();
	}

	public final void openFragmentWithBackStack(TitledFragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.content, fragment);

		// An unnamed back-stack entry, so Back returns to the fragment underneath. commit() throws
		// if the activity state was already saved.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setTitle(R.string.settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// This defaults to false when the extra is absent, so a plain launch shows only the root
		// list.
		boolean changeTheme = getIntent().getBooleanExtra("change_theme", false);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// This uses replace without a back-stack entry, so the root is the bottom of the stack and
		// Back from it leaves the activity.
		transaction.replace(R.id.content, new RootSettingsFragment());
		transaction.commit();

		// Committed after the root, so this screen sits on top of RootSettingsFragment and Back
		// returns there.
		if (changeTheme) openFragmentWithBackStack(new SettingsFragment(getString(R.string.settings_general), 2));
	}

	// Menu
	@Override public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		// Only this item is handled here; every item, including the Up arrow, still reaches super.
		if (item.getItemId() == R.id.item_telegram)
			DisplayUtils.openUrl(this, "https://t.me/example_channel");
		return super.onOptionsItemSelected(item);
	}
}
