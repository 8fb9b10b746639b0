/*
 * Shows the members of a chat on the UserAdapter row, adding who invited each member or marking
 * the admin, and showing a remove button only to the admin or to whoever invited that member. The
 * removal click goes to an OverflowClickListener built for the row's position and user.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.api.ApiClient;
import app.loader.UserUtils;
import ru.torsalia.doggy.MembersActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.adapter.OverflowClickListener;
import ru.torsalia.doggy.api.model.User;

public final class MembersAdapter extends UserAdapter {

    public final int myId;
    public final int listMode;
    public final long adminId;

    public MembersAdapter(MembersActivity activity, int listMode, long adminId, ArrayList<User> data) {
        super(activity, data);
        this.adminId = adminId;
        this.listMode = listMode;
        // The signed-in user's id, compared with adminId and inviters.
        myId = ApiClient.getUserId();
    }

    @Override
    public final void bindView(UserViewHolder holder, int position) {
        super.bindView(holder, position);

        User user = (User) getItem(position);
        User invitedBy = UserUtils.getCachedUser(user.invited_by);
        holder.onlineSecondIcon.setVisibility(View.VISIBLE);

        // Moves the online indicator to the second slot by copying its drawable, then hides the
        // first.
        holder.onlineSecondIcon.setImageDrawable(holder.onlineIcon.getDrawable());
        holder.onlineIcon.setVisibility(View.GONE);
        // Removal is allowed when the current user is the admin or invited this member.
        if ((myId == adminId) || (invitedBy != null && myId == invitedBy.id))
            holder.closeIcon.setVisibility(View.VISIBLE);
        else
            holder.closeIcon.setVisibility(View.GONE);

        holder.closeIcon.setOnClickListener(new OverflowClickListener(this, position, user));

        // The admin label wins over the inviter; with neither, the summary keeps what the base
        // binding set.
        if (user.id == adminId)
            holder.summary.setText(R.string.chat_admin);
        else if (invitedBy != null)
            holder.summary.setText(context.getString(R.string.invited_by, invitedBy.toString()));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((UserViewHolder) holder, position);
    }
}
