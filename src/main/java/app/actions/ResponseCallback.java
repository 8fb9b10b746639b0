package app.actions;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONObject;

import app.loader.DisplayUtils;
import app.loader.DurationFormatter;
import app.model.ClientInfo;
import app.api.ApiClient;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.UiRunnable;
import ru.torsalia.doggy.api.model.AudioMessage;

/**
 * Handles two kinds of server responses, with type picking the branch and the three Object fields
 * cast to what it needs. Type 0 takes an uploaded voice message, sends it as an attachment to the
 * current peer and closes the progress dialog when done. Any other type handles a sign-in
 * response: it passes the token and the saved sign-in details to a UI task, then stores the login
 * and, if allowed, the password.
 */
public final class ResponseCallback implements Consumer {
    public final int type;
    /**
     * For type 0 the MessageStatsActivity; otherwise the MessageHistoryLoader that made the
     * sign-in request.
     */
    public final Object first;
    public final Object second;
    /**
     * For type 0 a Random; otherwise the password string.
     */
    public final Serializable extra;

    public ResponseCallback(Object first, Object second, Serializable extra, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    @Override
    public final void accept(Object response) {
        switch (this.type) {
            case 0: {
                // Type 0 expects first to be the activity, second the progress dialog and extra a
                // Random.
                MessageStatsActivity activity = (MessageStatsActivity) this.first;
                ProgressDialog dialog = (ProgressDialog) this.second;
                Random random = (Random) this.extra;
                JSONObject json = (JSONObject) response;
                // The dialog text switches from upload progress to sending before the send request
                // starts.
                dialog.setMessage(activity.getString(R.string.sending));
                // the uploaded voice message is sent as an attachment
                AudioMessage message = (AudioMessage) ApiClient.parseList(AudioMessage.class, DurationFormatter.optArray("items", json), null).get(0);
                // Sends to the activity's peerId with a new value from the shared Random, an empty
                // text and the attachment string, and runs on the io scheduler. The response must
                // hold at least one item, or the get(0) above throws.
                Single send = AppContext.api.sendMessage(activity.peerId, random.nextInt(), "", message.toAttachmentString()).subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Single observed = send.observeOn(scheduler);
                // doFinally runs UiRunnable type 1 on the dialog after success or error, so the
                // dialog is dealt with either way.
                UiRunnable onFinish = new UiRunnable(1, dialog);
                Single single = observed.doFinally(onFinish);
                // This is the MessageStatsCallback class from ru.torsalia.doggy, not the one in
                // app.actions, used here with type 5.
                ru.torsalia.doggy.MessageStatsCallback onSuccess = new ru.torsalia.doggy.MessageStatsCallback(activity, 5);
                // Errors from the send are shown by the handler DisplayUtils builds for this
                // activity.
                Consumer onError = DisplayUtils.errorHandler(activity);
                single.subscribe(onSuccess, onError);
                return;
            }
            // Any type other than 0 handles a sign-in response.
            default: {
                MessageHistoryLoader signIn = (MessageHistoryLoader) this.first;
                String login = (String) this.second;
                String password = (String) this.extra;
                JSONObject json = (JSONObject) response;
                // optString returns an empty string when the response has no token, so the UI task
                // below can receive "".
                String token = json.optString("access_token");
                Activity activity = (Activity) signIn.context;
                // The loader's count field holds the chosen platform index for this sign-in.
                int platformIndex = signIn.count;
                ClientInfo platform = (ClientInfo) signIn.state;
                String signInLogin = signIn.method;
                // The loader's method and itemClass fields hold the login and password used for
                // the request.
                String signInPassword = (String) signIn.itemClass;
                // Runs the success task on the UI thread, passing the token, the stored
                // credentials and the platform.
                activity.runOnUiThread(new LoginSuccessTask(platformIndex, activity, token, signInLogin, signInPassword, platform));
                // The login is always stored, even when the password is not.
                ApiClient.putString("login", login);
                // save_password defaults to false, so the password is stored only after that
                // setting was turned on.
                if (ApiClient.getBoolean("save_password", false)) {
                    ApiClient.putString("password", password);
                }
                return;
            }
        }
    }
}
