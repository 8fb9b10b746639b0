package ru.torsalia.doggy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.actions.BaseActivity;
import app.actions.SettingsClickListener;
import app.actions.SettingsFragment;
import app.actions.SettingsFragment2;
import app.actions.TitledFragment;
import app.loader.DisplayUtils;
import e.j_2;
import t6.b_2;

public class SettingsActivity extends BaseActivity {
	public static final int DEFAULT_FLAG = 0;

	// UI
	public static void showDisableAdsDialog(Activity activity) {
		b_2 builder = new b_2(activity);
		builder.F(R.string.settings_disable_ads);
		builder.w(R.string.disable_ads_message);
		builder.B(R.string.action_buy, new SettingsClickListener(activity, 0));
		builder.z(android.R.string.cancel, null);
		// 0 for the buy button and 1 for watch-video keep the two listeners apart.
		SettingsClickListener watchVideoListener = new SettingsClickListener(activity, 1);
		// Neutral button is set directly on the builder's alert params
		j_2 params = (j_2) builder.c;
		params.k = params.a.getText(R.string.action_watch_video);
		params.l = watchVideoListener;
		builder.n();
	}

	public final void openFragmentWithBackStack(TitledFragment fragment) {
		FragmentManager manager = I();
		BackStackRecord transaction = new BackStackRecord(manager);
		transaction.l(R.id.content, fragment);

		// Same steps as addToBackStack(null) then commit(): an unnamed back-stack entry, so Back
		// returns to the fragment underneath. commitInternal(false) throws if the activity state
		// was already saved.
		if (!transaction.mAllowAddToBackStack) {
			throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
		} else {
			transaction.mAddToBackStack = true;
			transaction.mName = null;
			transaction.commitInternal(false);
		}
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		L().L(R.string.settings);
		L().I(true);

		boolean changeTheme = getIntent().getBooleanExtra("change_theme", false);

		FragmentManager manager = I();
		// The root fragment is added without a back-stack entry, so Back from it leaves the
		// activity.
		BackStackRecord transaction = new BackStackRecord(manager);
		transaction.l(R.id.content, new SettingsFragment2());
		transaction.commitInternal(false);

		// Committed after the root, so this screen sits on top of SettingsFragment2 and Back
		// returns there.
		if (changeTheme) openFragmentWithBackStack(new SettingsFragment(getString(R.string.settings_general), 2));
	}

	// Menu
	@Override public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_telegram)
			DisplayUtils.openUrl(this, "https://t.me/example_channel");
		return super.onOptionsItemSelected(item);
	}
}
