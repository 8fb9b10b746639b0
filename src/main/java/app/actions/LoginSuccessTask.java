/*
 * Completes a successful login for the online feature. It stores the access token and platform
 * index, reports the platform change to analytics and shows a success message. It saves the login,
 * and the password too when save_password is on. If the online setting is on, it starts
 * OnlineService with the token and index. It shows UI, so it must run on the UI thread.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

import app.compat.ServiceLauncher;
import app.api.ApiClient;
import app.loader.DisplayUtils;
import app.model.ClientInfo;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.service.OnlineService;

public final class LoginSuccessTask implements Runnable {
    public final int platformIndex;
    public final ClientInfo platform;
    public final String token;
    public final String login;
    public final String password;
    public final Activity activity;

    public LoginSuccessTask(int platformIndex, Activity activity, String token, String login, String password, ClientInfo platform) {
        this.activity = activity;
        this.token = token;
        this.platformIndex = platformIndex;
        this.platform = platform;
        this.login = login;
        this.password = password;
    }


    @Override
    public final void run() {

            Context context = this.activity;
            String token = this.token;
            int platformIndex = this.platformIndex;
            ClientInfo platform = this.platform;
            String login = this.login;
            String password = this.password;


            if (AppContext.notifyOnDone) DisplayUtils.notifyDone();
            // The token and platform index are saved under online_access_token and online_platform
            // before any service start, so they persist whether or not the service starts now.
            ApiClient.putString("online_access_token", token);
            ApiClient.putInt(platformIndex, "online_platform");
            // On Android, System.out is written to the system log.
            System.out.println("auth: " + platformIndex + " - " + platform);

            HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
            // platform.name is read here, so platform must not be null.
            eventAttributes.put("Платформа", platform.name);
            YandexMetrica.reportEvent("Смена онлайн платформы", eventAttributes);

            DisplayUtils.showMessage(context, context.getString(R.string.success));
            ApiClient.putString("login", login);

            // The password is stored only when save_password is true, and the setting defaults to
            // false.
            boolean savePassword = ApiClient.getBoolean("save_password", false);
            if (savePassword) ApiClient.putString("password", password);

            boolean online = ApiClient.getBoolean("online", false);
            // With online off, no service starts, but the token saved above remains stored.
            if (online) {
                Intent in = new Intent(context, OnlineService.class);
                in.putExtra("index", platformIndex);
                in.putExtra("token", token);
                ServiceLauncher.start(context, in);
            }

        }
    }
