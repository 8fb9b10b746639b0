/*
 * Shows users with their valid phone numbers and social links in the summary and a call button,
 * and widens search to phone and social fields. Phone numbers are validated and formatted through
 * UserUtils, joined on one line, and followed by one line per social link. The call button is only
 * enabled and given a click action when at least one valid phone exists.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.actions.ActionClickListener;
import app.loader.DisplayUtils;
import app.loader.UserUtils;
import app.model.WordCount;
import ru.torsalia.doggy.PhonesActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.User;

public final class PhoneAdapter extends UserAdapter {

    public PhoneAdapter(PhonesActivity activity, List<User> data) {
        super(activity, data);
    }

    @Override
    public final void bindView(UserViewHolder holder, int position) {
        super.bindView(holder, position);

        User user = (User) getItem(position);
        ArrayList<String> contacts;
        // Numbers failing isValidPhone are neither shown nor counted for the call button.
        boolean hasMobilePhone = UserUtils.isValidPhone(user.mobile_phone);
        boolean hasHomePhone = UserUtils.isValidPhone(user.home_phone);
        if (hasMobilePhone || hasHomePhone) {
            // Counts the valid numbers, zero to two, to size the list exactly.
            int size = 0;
            if (hasMobilePhone)
                size++;
            if (hasHomePhone)
                size++;

            contacts = new ArrayList<>(size);

            // Mobile comes before home in the shown text.
            if (hasMobilePhone)
                contacts.add(UserUtils.formatPhone(user.mobile_phone));
            if (hasHomePhone)
                contacts.add(UserUtils.formatPhone(user.home_phone));
        } else
            contacts = new ArrayList<>(0);

        // Two numbers give "mobile | home"; an empty list gives "".
        String phones = TextUtils.join(" | ", contacts);

        String socials;
        ArrayList<WordCount<String, String>> socialLinks = UserUtils.getSocialLinks(user);
        if (socialLinks.isEmpty())
            socials = "";
        else {
            StringBuilder builder = new StringBuilder();
            WordCount link = socialLinks.get(0);
            // The first link has no leading newline and each later one starts with one, so two
            // links give "key: value\nkey: value".
            builder.append(String.format("%s: %s", link.key, link.count));

            for (int i = 1; i < socialLinks.size(); i++) {
                link = socialLinks.get(i);
                builder.append(String.format("\n%s: %s", link.key, link.count));
            }

            socials = builder.toString();
        }

        // Phones first, social links after, passed to DisplayUtils.join with a newline separator.
        String summary = DisplayUtils.join("\n", phones, socials);


        holder.summary.setText(summary);
        holder.lastSeen.setVisibility(View.GONE);
        holder.onlineIcon.setVisibility(View.GONE);
        holder.callIcon.setVisibility(View.VISIBLE);
        // Without a valid phone the button is disabled and shows the hint icon.
        if (TextUtils.isEmpty(phones)) {
            holder.callIcon.setEnabled(false);
            holder.callIcon.setImageResource(R.drawable.ic_vector_call_hint);
        } else {
            holder.callIcon.setEnabled(true);
            holder.callIcon.setImageResource(R.drawable.ic_vector_call);

            // The click action is only attached when there is a number to call.
            holder.callIcon.setOnClickListener(new ActionClickListener(5, this, user));
        }
    }

    @Override
    public final boolean matchesQuery(String query, User user, int position) {
        // A user matches on the base fields or on any phone or social field containing the query.
        boolean result = super.matchesQuery(query, user, position);
        // Phone fields are compared as stored, without validation or formatting.
        boolean mobileMatches = !TextUtils.isEmpty(user.mobile_phone) && user.mobile_phone.contains(query);
        boolean homeMatches = !TextUtils.isEmpty(user.home_phone) && user.home_phone.contains(query);
        // Social fields are lower-cased before comparison while the query is used as given.
        boolean skypeMatches = !TextUtils.isEmpty(user.skype) && user.skype.toLowerCase().contains(query);
        boolean facebookMatches = !TextUtils.isEmpty(user.facebook) && user.facebook.toLowerCase().contains(query);
        boolean twitterMatches = !TextUtils.isEmpty(user.twitter) && user.twitter.toLowerCase().contains(query);
        boolean instagramMatches = !TextUtils.isEmpty(user.instagram) && user.instagram.toLowerCase().contains(query);
        return result || mobileMatches || homeMatches || skypeMatches ||
                facebookMatches || twitterMatches || instagramMatches;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((UserViewHolder) holder, position);
    }

    @Override
    public final boolean matches(String query, Object raw, int position) {
        // Routes the generic search test to the user-specific one.
        return matchesQuery(query, (User) raw, position);
    }
}
