/*
 * Wires a MessageStatsActivity's profile header, refresh and progress widgets, info text, members
 * card and four statistics lists to their views, and attaches click listeners to the download and
 * expand views. The constructor does all the lookups in one pass. Each required view must exist in
 * source with the expected type, or an exception naming the field is thrown. The two clickable
 * views are also kept in this object's fields.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import app.actions.ActionClickListener;
import butterknife.internal.Utils;

public class MessageStatsActivity_ViewBinding implements Unbinder {

    /**
     * References to the views that receive click listeners in the constructor; each is set once
     * and never reassigned.
     */
    public final View downloadView;
    public final View expandView;

    public MessageStatsActivity_ViewBinding(MessageStatsActivity target, View source) {
        super();
        target.userName = Utils.castView(Utils.findRequiredView(source, R.id.user_fullname, "field 'userName'"), R.id.user_fullname, "field 'userName'", TextView.class);
        target.userScreenName = Utils.castView(Utils.findRequiredView(source, R.id.user_summary, "field 'userScreenName'"), R.id.user_summary, "field 'userScreenName'", TextView.class);
        target.userImage = Utils.castView(Utils.findRequiredView(source, R.id.user_avatar, "field 'userImage'"), R.id.user_avatar, "field 'userImage'", ImageView.class);
        target.userOnline = Utils.castView(Utils.findRequiredView(source, R.id.user_online_second, "field 'userOnline'"), R.id.user_online_second, "field 'userOnline'", ImageView.class);
        // The same view serves as both the imageDownload field and a click target, so it is looked
        // up once and reused for the cast, the stored reference and the listener.
        View view = Utils.findRequiredView(source, R.id.user_download, "field 'imageDownload' and method 'createDownloadDialog'");
        target.imageDownload = Utils.castView(view, R.id.user_download, "field 'imageDownload'", ImageView.class);
        downloadView = view;
        // The second argument, 0 here and 1 for the expand view, is the only difference between
        // the two listeners, so it tells one click target from the other.
        view.setOnClickListener(new MessageStatsClickListener(target, 0));
        target.refreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.lastOnlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.lastOnlineContainer, "field 'lastOnlineContainer'"), R.id.lastOnlineContainer, "field 'lastOnlineContainer'", LinearLayout.class);
        target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.info = Utils.castView(Utils.findRequiredView(source, R.id.stats_info, "field 'info'"), R.id.stats_info, "field 'info'", TextView.class);
        target.cardMembers = Utils.castView(Utils.findRequiredView(source, R.id.stats_card_members, "field 'cardMembers'"), R.id.stats_card_members, "field 'cardMembers'", CardView.class);
        target.words = Utils.castView(Utils.findRequiredView(source, R.id.ststs_table_words, "field 'words'"), R.id.ststs_table_words, "field 'words'", RecyclerView.class);
        target.members = Utils.castView(Utils.findRequiredView(source, R.id.ststs_table_members, "field 'members'"), R.id.ststs_table_members, "field 'members'", RecyclerView.class);
        target.days = Utils.castView(Utils.findRequiredView(source, R.id.ststs_table_days, "field 'days'"), R.id.ststs_table_days, "field 'days'", RecyclerView.class);
        target.smiles = Utils.castView(Utils.findRequiredView(source, R.id.ststs_table_emoji, "field 'smiles'"), R.id.ststs_table_emoji, "field 'smiles'", RecyclerView.class);
        // This view is only a click target and has no field on the activity, so it is stored and
        // given a listener without a cast.
        view = Utils.findRequiredView(source, R.id.img_expand, "method 'onExpandClick'");
        expandView = view;
        view.setOnClickListener(new MessageStatsClickListener(target, 1));
    }

    @Override public void unbind() {
    }
}
