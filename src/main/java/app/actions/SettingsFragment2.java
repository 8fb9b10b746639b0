package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.preference.Preference;

import java.io.File;
import java.util.ArrayList;

import app.cache.ValueMapper;
import app.loader.DisplayUtils;
import app.model.ClientInfo;
import app.model.Clients;
import app.model.ResponseMapper;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.SettingsActivity;
import ru.torsalia.doggy.StartActivity;
import ru.torsalia.doggy.db.AppDatabase;

import v5.ApiClient;

/**
 * Корневой фрагмент настроек
 */
public class SettingsFragment2 extends TitledFragment implements x0.n_2 {

	public static final int DEFAULT_CODE = 0;
	public SettingsActivity activity;

	public SettingsFragment2() {
		// Reads AppContext.context in the constructor, so that context must be set before this
		// fragment is created.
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
	public static void authorize(int code, Activity activity, String login, String password, String ua, ClientInfo client) {
		String api = String.valueOf(5.131);
		String userAgent = DisplayUtils.getUserAgent();
		MessageHistoryLoader success = new MessageHistoryLoader(activity, code, client, login, password);
		MessageHistoryLoader failure = new MessageHistoryLoader(activity, login, password, client, code);
		ArrayList clients = Clients.list;
		String url = ApiClient.buildTokenUrl(client.clientId, client.clientSecret, login, password, api, ua, null, null);
		pa.j0_2 request = new pa.j0_2();
		request.f(url);
		// TextUtils.isEmpty also covers null, so the header is added only when a user agent is
		// present.
		if (!TextUtils.isEmpty(userAgent)) {
			request.b("User-Agent", userAgent);
		}
		l9.i_2 call = DisplayUtils.execute(request.a());
		l9.f_2 body = new l9.f_2(call, new ValueMapper(28), 1);
		y8.p_2 token = new l9.f_2(body, new ResponseMapper(url), 0);
		token.c(new g9.d_2(0, new TokenCallback(success, login, password, 1), new ResultHandler(17, failure)));
	}

	@Override
	public final void b0() {
		// The keys registered here must match the cases in e(), otherwise a click is ignored.
		Z(R.xml.prefs_main);
		activity = (SettingsActivity) g();
		a0("screen_general").f_3 = this;
		a0("screen_data_memory").f_3 = this;
		a0("screen_other").f_3 = this;
		a0("screen_about").f_3 = this;
		a0("logout").f_3 = this;
	}

	@Override
	public final void e(Preference preference) {
		String toolbar = preference.h.toString();
		switch (preference.l) {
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
				// Logout clears preferences, all database tables and the image cache before
				// restarting.
				AppContext.preferences.edit().clear().apply();
				String tag = DisplayUtils.TAG;
				AppDatabase.database().clearAllTables();
				Context context = g();
				DisplayUtils.deleteDir(new File(context.getCacheDir(), "picasso-cache"));
				Intent i = new Intent(activity, StartActivity.class);
				// NEW_TASK with CLEAR_TASK makes StartActivity the only activity left, so Back
				// cannot return to the logged-in screens.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				androidx.fragment.app.j_2 host = this.s;
				// Starting an activity needs an attached host. A detached fragment fails here with
				// an explicit message.
				if (host == null) {
					throw new IllegalStateException("Fragment " + this + " not attached to Activity");
				}
				host.D2(this, i, -1);
				break;
		}
	}

	@Override
	public final void q(int code, int result, Intent data) {
		if (code == 110 && result == Activity.RESULT_OK) {
			data.getData();
		}
	}
}
