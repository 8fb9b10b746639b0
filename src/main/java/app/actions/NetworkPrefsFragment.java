package app.actions;

import android.text.TextUtils;

import androidx.preference.Preference;

import com.yandex.metrica.YandexMetrica;

import java.io.Serializable;

import api.ApiClient;
import ru.torsalia.doggy.R;

public final class NetworkPrefsFragment extends TitledFragment implements x0.n_2, x0.m_2 {

	@Override
	public final boolean b(Preference preference, Serializable serializable) {
		String str = preference.l;
		// c stays 65535 for any other key, which changes nothing but still refreshes both
		// summaries.
		char c = 65535;
		// Switching on the hash is followed by equals, since different strings can share a hash.
		switch (str.hashCode()) {
			case 106941038:
				if (str.equals("proxy")) {
					c = 0;
					break;
				}
				break;
			case 455048044:
				if (str.equals("oauth_domain")) {
					c = 1;
					break;
				}
				break;
			case 1535354505:
				if (str.equals("api_domain")) {
					c = 2;
					break;
				}
				break;
		}
		if (c != 0) {
			String v;
			if (c == 1) {
				v = String.valueOf(serializable);
				// An empty entry falls back to the default host, so a blank domain is never saved.
				if (TextUtils.isEmpty(v)) {
					v = "oauth.vk.com";
				}
				ApiClient.oauthDomain = v;
				ApiClient.putString("oauth_domain", v);
			} else if (c == 2) {
				v = String.valueOf(serializable);
				if (TextUtils.isEmpty(v)) {
					v = "api.vk.com";
				}
				ApiClient.apiDomain = v;
				ApiClient.putString("api_domain", v);
			}
		} else {
			// the proxy switch locks the domain fields and swaps both domains
			boolean booleanValue = ((Boolean) serializable).booleanValue();
			a0("api_domain").v(!booleanValue);
			a0("oauth_domain").v(!booleanValue);
			a0("proxy").x(booleanValue ? R.drawable.ic_vector_shield_check : R.drawable.ic_vector_shield);
			String apiDomain = booleanValue ? "vk-api-proxy.example" : "api.vk.com";
			ApiClient.apiDomain = apiDomain;
			ApiClient.putString("api_domain", apiDomain);
			String oauthDomain = booleanValue ? "vk-oauth-proxy.example" : "oauth.vk.com";
			ApiClient.oauthDomain = oauthDomain;
			ApiClient.putString("oauth_domain", oauthDomain);
			if (booleanValue) {
				YandexMetrica.reportEvent("Запуск прокси");
			} else {
				YandexMetrica.reportEvent("Выключение прокси");
			}
		}
		// The summaries are set after every change so they show the domains now in use.
		a0("api_domain").y(ApiClient.apiDomain);
		a0("oauth_domain").y(ApiClient.oauthDomain);
		return true;
	}

	@Override
	public final void b0() {
		Z(R.xml.prefs_other);
		a0("api_domain").e = this;
		a0("oauth_domain").e = this;
		a0("proxy").e = this;
		// At startup the icon follows the saved proxy flag, the same way the change handler sets
		// it.
		a0("proxy").x(ApiClient.getBoolean("proxy", false) ? R.drawable.ic_vector_shield_check : R.drawable.ic_vector_shield);
		a0("api_domain").y(ApiClient.apiDomain);
		a0("oauth_domain").y(ApiClient.oauthDomain);
	}

	@Override
	public final void e(Preference preference) {
	}

	protected NetworkPrefsFragment() {
		super(null);
	}
}
