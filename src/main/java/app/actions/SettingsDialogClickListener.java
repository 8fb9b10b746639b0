/*
 * Handles clicks in the settings dialogs, with the mode picking the dialog. Mode 0 turns online
 * on, and mode 1 turns it off and unchecks the online switch. Any other mode handles a list of
 * token sources, then dismisses that list.
 */
package app.actions;

import android.content.DialogInterface;

import androidx.preference.SwitchPreference;

import java.util.ArrayList;

import app.api.ApiClient;
import app.ui.AuthDialogBinding;
import app.model.ClientInfo;
import app.model.Clients;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final SettingsFragment fragment;

	public SettingsDialogClickListener(SettingsFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		int mode = this.mode;
		SettingsFragment settingsFragment = this.fragment;
		switch (mode) {
			case 0: {
				settingsFragment.setOnline(true);
				return;
			}
			case 1: {
				settingsFragment.setOnline(false);
				((SwitchPreference) settingsFragment.findPreference("online")).setChecked(false);
				return;
			}
			default:
				// the first item keeps the own token, the others pick a platform from the list
				if (i == 0) {
					String token = ApiClient.getString("access_token");
					ApiClient.putString("online_access_token", token);
					// Platform -1 marks the account's own token. putInt takes the value before the
					// key.
					ApiClient.putInt(-1, "online_platform");
				} else {
					androidx.fragment.app.FragmentActivity activity = settingsFragment.activity;
					ArrayList platforms = Clients.list;
					// The list has an extra first entry, so item 2 selects Clients.list index 1.
					// The chosen platform and index go to the login dialog's OK button.
					int index = i - 1;
					ClientInfo platform = (ClientInfo) platforms.get(index);
					AuthDialogBinding builder = new AuthDialogBinding(activity);
					builder.setPositiveButton(android.R.string.ok, new LoginOrVideoLinkListener(activity, builder, platform, index));
					builder.show();
				}
				dialogInterface.dismiss();
				return;
		}
	}
}
