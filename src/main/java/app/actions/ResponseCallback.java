package app.actions;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONObject;

import app.loader.DisplayUtils;
import app.loader.JsonParser;
import app.model.LoginCallback;
import app.settings.ApiClient;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ResultConsumer;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.UiRunnable;
import ru.torsalia.doggy.api.model.AudioMessage;

public final class ResponseCallback implements c9.c_2 {
    public final int type;
    public final Object first;
    public final Object second;
    public final Serializable extra;

    public ResponseCallback(Object obj, Object obj2, Serializable serializable, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.extra = serializable;
    }

    @Override // c9.c_2
    public final void b(Object obj) {
        switch (this.type) {
            case 0: {
                MessageStatsActivity activity = (MessageStatsActivity) this.first;
                ProgressDialog dialog = (ProgressDialog) this.second;
                Random random = (Random) this.extra;
                JSONObject json = (JSONObject) obj;
                dialog.setMessage(activity.getString(R.string.sending));
                // the uploaded voice message is sent as an attachment
                AudioMessage message = (AudioMessage) JsonParser.parseList(AudioMessage.class, JsonParser.getArray("items", json)).get(0);
                l9.i_2 send = AppContext.api.sendMessage(activity.peerId, random.nextInt(), "", message.toAttachmentString()).e(t9.e_2.c);
                y8.o_2 scheduler = z8.c_2.a();
                l9.i_2 observed = new l9.i_2(send, scheduler, 0);
                UiRunnable onFinish = new UiRunnable(1, dialog);
                y8.p_2 single = new j9.v_2(1, observed, onFinish);
                ResultConsumer onSuccess = new ResultConsumer(activity, 5);
                ResultHandler onError = DisplayUtils.errorHandler(activity);
                single.c(new g9.d_2(0, onSuccess, onError));
                return;
            }
            default: {
                MessageHistoryLoader loader = (MessageHistoryLoader) this.first;
                String login = (String) this.second;
                String password = (String) this.extra;
                JSONObject json = (JSONObject) obj;
                String token = json.optString("access_token");
                Activity activity = (Activity) loader.activity;
                int type = loader.type;
                LoginCallback callback = (LoginCallback) loader.callback;
                String text = loader.text;
                String payload = (String) loader.payload;
                activity.runOnUiThread(new LoginResultRunnable(type, activity, token, text, payload, callback));
                ApiClient.putString("login", login);
                if (ApiClient.getBoolean("save_password", false)) {
                    ApiClient.putString("password", password);
                }
                return;
            }
        }
    }
}
