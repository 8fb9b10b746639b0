/*
 * Settings screen for the API domain, the OAuth domain and a proxy switch. onCreatePreferences
 * binds this fragment as change listener for those three keys and shows the current values. Each
 * change writes the static domains in ApiClient, stores them through ApiClient.putString and
 * refreshes both summaries.
 */
package app.actions;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.yandex.metrica.YandexMetrica;

import java.io.Serializable;

import app.api.ApiClient;
import ru.torsalia.doggy.R;

public final class NetworkPrefsFragment extends TitledFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		// The hashCode switch with equals checks maps the key to 0 for proxy, 1 for oauth_domain
		// and 2 for api_domain. Any other key leaves 65535, which stores nothing but still
		// refreshes the summaries.
		char c = 65535;
		switch (key.hashCode()) {
			case 106941038:
				if (key.equals("proxy")) {
					c = 0;
					break;
				}
				break;
			case 455048044:
				if (key.equals("oauth_domain")) {
					c = 1;
					break;
				}
				break;
			case 1535354505:
				if (key.equals("api_domain")) {
					c = 2;
					break;
				}
				break;
		}
		if (c != 0) {
			String v;
			if (c == 1) {
				v = String.valueOf(newValue);
				// An empty entry falls back to the default host, so the client is not left without
				// a domain.
				if (TextUtils.isEmpty(v)) {
					v = "oauth.vk.com";
				}
				ApiClient.oauthDomain = v;
				ApiClient.putString("oauth_domain", v);
			} else if (c == 2) {
				v = String.valueOf(newValue);
				if (TextUtils.isEmpty(v)) {
					v = "api.vk.com";
				}
				ApiClient.apiDomain = v;
				ApiClient.putString("api_domain", v);
			}
		} else {
			// the proxy switch locks the domain fields and swaps both domains
			boolean proxy = (Boolean) newValue;
			findPreference("api_domain").setEnabled(!proxy);
			findPreference("oauth_domain").setEnabled(!proxy);
			findPreference("proxy").setIcon(proxy ? R.drawable.ic_vector_shield_check : R.drawable.ic_vector_shield);
			String apiDomain = proxy ? "vk-api-proxy.example" : "api.vk.com";
			ApiClient.apiDomain = apiDomain;
			ApiClient.putString("api_domain", apiDomain);
			String oauthDomain = proxy ? "vk-oauth-proxy.example" : "oauth.vk.com";
			ApiClient.oauthDomain = oauthDomain;
			ApiClient.putString("oauth_domain", oauthDomain);
			if (proxy) {
				YandexMetrica.reportEvent("Запуск прокси");
			} else {
				YandexMetrica.reportEvent("Выключение прокси");
			}
		}
		findPreference("api_domain").setSummary(ApiClient.apiDomain);
		findPreference("oauth_domain").setSummary(ApiClient.oauthDomain);
		// Returns false for an empty entry, so the preference keeps its old text while the client
		// uses the default host. A Boolean from the proxy switch never gives an empty string, so
		// that change is accepted.
		return !TextUtils.isEmpty(String.valueOf(newValue));
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.prefs_other);
		findPreference("api_domain").setOnPreferenceChangeListener(this);
		findPreference("oauth_domain").setOnPreferenceChangeListener(this);
		findPreference("proxy").setOnPreferenceChangeListener(this);
		// The switch icon follows the stored proxy flag, read with false as the default.
		findPreference("proxy").setIcon(ApiClient.getBoolean("proxy", false) ? R.drawable.ic_vector_shield_check : R.drawable.ic_vector_shield);
		findPreference("api_domain").setSummary(ApiClient.apiDomain);
		findPreference("oauth_domain").setSummary(ApiClient.oauthDomain);
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		return false;
	}

	public NetworkPrefsFragment() {
		super(null);
	}

	public NetworkPrefsFragment(String title) {
		super(title);
	}
}
