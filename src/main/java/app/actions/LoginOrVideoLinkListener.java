/*
 * Dialog button handler serving two unrelated dialogs, chosen by the constructor used: kind 0 is a
 * login dialog and kind 1 is a video-link chooser. The untyped fields context, data and extra are
 * cast back in onClick according to kind, so each constructor must be paired with its own branch.
 * In kind 0, mode is the platform index; in kind 1, it selects the action.
 */
package app.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

import app.loader.DisplayUtils;
import app.model.ClientInfo;
import app.model.ValuePair;
import app.ui.AuthDialogBinding;
import ru.torsalia.doggy.api.model.Video;

public final class LoginOrVideoLinkListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object context;
    public final Object data;
    public final int mode;
    public final Object extra;
    public LoginOrVideoLinkListener(Activity context, AuthDialogBinding data, ClientInfo extra, int mode) {
        // kind 0: the login and password fields are read only when the button is clicked, not when
        // the listener is built.
        this.kind = 0;
        this.context = context;
        this.data = data;
        this.extra = extra;
        this.mode = mode;
    }
    public LoginOrVideoLinkListener(VideoListFragment context, ArrayList data, int mode, Video extra) {
        // kind 1: data holds ValuePair entries, and the dialog's which must be a valid index into
        // it.
        this.kind = 1;
        this.context = context;
        this.data = data;
        this.mode = mode;
        this.extra = extra;
    }
    @Override
    public final void onClick(DialogInterface unused, int which) {
        Object context = this.context;
        int kind = this.kind;
        Object extra = this.extra;
        Object data = this.data;
        switch (kind) {
            case 0:
                Activity activity = (Activity)context;
                AuthDialogBinding inputs = (AuthDialogBinding)data;
                ClientInfo platform = (ClientInfo)extra;
                int platformIndex = this.mode;
                // The login and password are read from the dialog's inputs as typed, and null is
                // passed for the fourth argument.
                RootSettingsFragment.authorize(platformIndex, activity,
                        inputs.loginInput.getText().toString(),
                        inputs.passwordInput.getText().toString(),
                        null, platform);
                break;
            default:
                VideoListFragment fragment = (VideoListFragment)context;
                ArrayList items = (ArrayList)data;
                Video video = (Video)extra;
                fragment.getClass();
                // which is the chosen row, and item.second is the link used by every action.
                ValuePair item = (ValuePair) items.get(which);
                int action = this.mode;
                switch (action) {
                    case 0:
                        // Mode 0 downloads the link and names the file after the video title with
                        // an "mp4" extension.
                        DisplayUtils.download(fragment.getContext(), item.second, video.title, "mp4");
                        break;
                    case 1:
                        DisplayUtils.openUrl(fragment.getContext(), item.second);
                        break;
                    case 2:
                        // The player gets the "mp4" hint only when item.first consists of digits.
                        // Otherwise it gets an empty string.
                        DisplayUtils.openInPlayer(fragment.getContext(), item.second, !TextUtils.isDigitsOnly(item.first)?"":"mp4");
                        break;
                }
                break;
        }
    }
}
