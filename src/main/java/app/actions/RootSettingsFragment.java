/*
 * Root settings screen: each registered preference either opens a sub-screen on the back stack or
 * logs out by wiping stored data and restarting at StartActivity. A static helper requests an
 * access token with a login and password. It builds the token URL, runs the request, maps the body
 * through two steps, and hands the result or the error to handlers that share the same
 * credentials.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import java.io.File;

import io.reactivex.Single;

import okhttp3.Request;

import app.cache.ValueMapper;
import app.loader.DisplayUtils;
import app.model.ClientInfo;
import app.model.ResponseMapper;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.SettingsActivity;
import ru.torsalia.doggy.StartActivity;
import ru.torsalia.doggy.db.AppDatabase;

import app.api.ApiClient;

/**
 * Корневой фрагмент настроек
 */
public class RootSettingsFragment extends TitledFragment implements Preference.OnPreferenceClickListener {

	public SettingsActivity activity;

	public RootSettingsFragment() {
		// The title is read through the application context when the fragment is constructed, so
		// AppContext.context must already be set.
		super(AppContext.context.getString(R.string.settings));
	}

	/**
	 * Запрашивает токен по логину и паролю
	 *
	 * @param activity Контекст вызова
	 * @param login    Логин аккаунта
	 * @param password Пароль аккаунта
	 * @param client   Информация о клиенте, которым нужно представиться
	 */
	public static void authorize(int platformIndex, Activity activity, String login, String password, String ua, ClientInfo client) {
		// Gives the string "5.131", which is passed to buildTokenUrl as its api argument.
		String api = String.valueOf(5.131);
		String userAgent = DisplayUtils.getUserAgent();
		MessageHistoryLoader success = new MessageHistoryLoader(activity, platformIndex, client, login, password);
		MessageHistoryLoader failure = new MessageHistoryLoader(activity, login, password, client, platformIndex);
		String url = ApiClient.buildTokenUrl(client.clientId, client.clientSecret, login, password, api, ua, null, null);
		Request.Builder request = new Request.Builder();
		request.url(url);
		if (!TextUtils.isEmpty(userAgent)) {
			// The header is added only when the user agent is non-empty.
			request.header("User-Agent", userAgent);
		}
		Single call = DisplayUtils.execute(request.build());
		Single body = call.map(new ValueMapper(28));
		Single token = body.flatMap(new ResponseMapper(url));
		// The request starts only at this subscribe. The returned Disposable is not kept, so the
		// call is not cancelled along with any screen.
		token.subscribe(new ResponseCallback(success, login, password, 1), new ResultHandler(17, failure));
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The keys registered here must match the cases in onPreferenceClick(), otherwise a click is ignored.
		addPreferencesFromResource(R.xml.prefs_main);
		activity = (SettingsActivity) getActivity();
		findPreference("screen_general").setOnPreferenceClickListener(this);
		findPreference("screen_data_memory").setOnPreferenceClickListener(this);
		findPreference("screen_other").setOnPreferenceClickListener(this);
		findPreference("screen_about").setOnPreferenceClickListener(this);
		findPreference("logout").setOnPreferenceClickListener(this);
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The clicked preference's title becomes the sub-screen's toolbar title.
		String toolbar = preference.getTitle().toString();
		switch (preference.getKey()) {
			case "screen_general":
				activity.openFragmentWithBackStack(new SettingsFragment(toolbar, 2));
				break;
			case "screen_data_memory":
				activity.openFragmentWithBackStack(new SettingsFragment(toolbar, 1));
				break;
			case "screen_other":
				activity.openFragmentWithBackStack(new NetworkPrefsFragment(toolbar));
				break;
			case "screen_about":
				activity.openFragmentWithBackStack(new SettingsFragment(toolbar, 0));
				break;
			case "logout":
				// Preferences, database tables and the image cache directory are wiped before the
				// attachment check below, so they are gone even if that check throws.
				AppContext.preferences.edit().clear().apply();
				AppDatabase.database().clearAllTables();
				Context context = getActivity();
				DisplayUtils.deleteDir(new File(context.getCacheDir(), "picasso-cache"));
				Intent i = new Intent(activity, StartActivity.class);
				// NEW_TASK with CLEAR_TASK drops the whole current task, so back cannot return to
				// the signed-in screens.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				Object host = getHost();
				if (host == null) {
					throw new IllegalStateException("Fragment " + this + " not attached to Activity");
				}
				startActivity(i);
				break;
		}
		// Returning false leaves the click unconsumed, so the preference's default handling still
		// runs.
		return false;
	}

	@Override
	public final void onActivityResult(int code, int result, Intent data) {
		if (code == 110 && result == Activity.RESULT_OK) {
			data.getData();
		}
	}
}
