/*
 * Holds every view a user row may use, looked up once when the row is inflated, for the adapters
 * that share this row type. Each adapter shows, hides or refills these views in its own binding.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import ru.torsalia.doggy.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final FlexboxLayout flexLists;
    public final ImageView avatar;
    public final TextView fullName;
    public final TextView summary;
    public final TextView lastSeen;
    public final TextView timeText;
    public final ImageView onlineIcon;
    public final ImageView checkedIcon;
    public final ImageView onlineSecondIcon;
    public final ImageView callIcon;
    public final ImageView closeIcon;
    /** The older screens' markers: a dialog still loading, a dialog stored whole. */
    public final ProgressBar progress;
    public final ImageView cloud;

    public UserViewHolder(View view) {
        super(view);

        // findViewById returns null for any id the inflated layout lacks, so such fields stay null
        // for that layout.
        container = view.findViewById(R.id.container);
        flexLists = view.findViewById(R.id.flexLists);
        avatar = view.findViewById(R.id.user_avatar);
        fullName = view.findViewById(R.id.user_fullname);
        summary = view.findViewById(R.id.user_summary);
        lastSeen = view.findViewById(R.id.user_last_seen);
        timeText = view.findViewById(R.id.text_time);
        // Progress bar and cloud icon are looked up into locals first and assigned to their fields
        // at the end.
        ProgressBar progress = view.findViewById(R.id.progressBar);
        ImageView mobileIcon = view.findViewById(R.id.user_cloud);
        onlineIcon = view.findViewById(R.id.user_online);
        checkedIcon = view.findViewById(R.id.user_checked);
        onlineSecondIcon = view.findViewById(R.id.user_online_second);
        callIcon = view.findViewById(R.id.imageCall);
        closeIcon = view.findViewById(R.id.imageClose);
        this.progress = progress;
        this.cloud = mobileIcon;
    }
}
