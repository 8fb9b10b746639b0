/*
 * Backs three kinds of search result lists: voice messages, chats, and places with a distance from
 * the user. The kind is fixed at construction, and every create and bind switches on it. The
 * untyped state field holds whatever that kind needs. That is a short date-time format for voice
 * messages, a sorted array of deleted chat ids assigned from outside for chats, or the current
 * Location for places. Voice rows look up their message in the local database and their sender in
 * the user and community caches while binding.
 */
package ru.torsalia.doggy.adapter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import app.adapter.ItemListAdapter;
import app.adapter.PlaceViewHolder;
import app.adapter.UserViewHolder;
import app.loader.CommunityCache;
import app.loader.DisplayUtils;
import app.loader.DurationFormatter;
import app.loader.UserUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.SearchPlaceActivity;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

import app.api.ApiClient;

import geo.SearchPlace;

public final class SearchResultsAdapter extends ItemListAdapter {
    /**
     * 0 means voice messages, 1 means chats, and anything else means places; the Location
     * constructor always sets 2.
     */
    public final int kind;
    /**
     * Binding reads this as a DateFormat, an int[] or a Location depending on kind, so whatever is
     * stored here must match the kind.
     */
    public Object state;

    public SearchResultsAdapter(FragmentActivity context, List dataset, int kind) {
        super(context, dataset);
        this.kind = kind;
        // Chats need no date format, so state stays null until a deleted-id array is assigned.
        if (kind != 1) {
            state = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        }
    }

    /**
     * A null location is allowed and hides the distance label on every place row.
     */
    public SearchResultsAdapter(SearchPlaceActivity context, List dataset, Location currentLocation) {
        super(context, dataset);
        kind = 2;
        state = currentLocation;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        Context context = this.context;
        View view;
        switch (kind) {
            case 0: {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_voice, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                return new VoiceViewHolder(view);
            }
            case 1: {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_friend, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                return new UserViewHolder(view);
            }
            default: {
                view = inflater.inflate(R.layout.list_item_place, parent, false);
                view.setOnClickListener(this);
                return new PlaceViewHolder(view);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = this.context;
        switch (kind) {
            case 0: {
                VoiceViewHolder h = (VoiceViewHolder) holder;
                AudioMessage audio = (AudioMessage) getItem(position);
                // The message is fetched synchronously from the database on each bind; its date is
                // in seconds and is widened to milliseconds for the formatter.
                Message message = AppDatabase.database().messages().byId(audio.msg_id);
                h.title.setText(((DateFormat) state).format(message.date * 1000L));
                int senderId = audio.owner_id;
                String title;
                // The owner id is tried first as a cached user, then as a cached community with
                // the same id, and falls back to the text "Unknown" when neither cache has it.
                User senderUser = UserUtils.getCachedUser(senderId);
                if (senderUser != null) {
                    title = senderUser.toString();
                } else {
                    Community senderGroup = CommunityCache.getCommunity(senderId);
                    title = senderGroup != null ? senderGroup.name : "Unknown";
                }
                h.subtitle.setText(context.getString(R.string.audios_subtitle, title, DurationFormatter.format(audio.duration)));
                h.overflow.setOnClickListener(new OverflowClickListener(this, h, position, 3));
                break;
            }
            case 1: {
                UserViewHolder h = (UserViewHolder) holder;
                Chat item = (Chat) getItem(position);
                h.fullName.setText(item.title);
                h.summary.setText(String.format(Locale.getDefault(), "id%d", item.id));
                // Statuses collect in the order admin, kicked, left, deleted and are appended
                // after the id, giving for example "id42 • admin, left".
                ArrayList<String> statuses = new ArrayList<>(3);
                if (item.admin_id == ApiClient.getUserId()) {
                    statuses.add("admin");
                }
                if (item.kicked) {
                    statuses.add("kicked");
                }
                if (item.left) {
                    statuses.add("left");
                }
                // For chats, state holds a sorted array of ids to mark as deleted
                int[] deletedIds = (int[]) state;
                // binarySearch is reliable only on an array sorted ascending; with an unsorted
                // array it can miss ids that are present.
                if (deletedIds != null && deletedIds.length != 0 && Arrays.binarySearch(deletedIds, item.id) >= 0) {
                    statuses.add("deleted");
                }
                String joined = TextUtils.join(", ", statuses);
                if (!TextUtils.isEmpty(joined)) {
                    h.summary.append(" \u2022 " + joined);
                }
                // Chat rows never show the online marker, so it is hidden on every bind.
                h.onlineIcon.setVisibility(View.GONE);
                DisplayUtils.loadImage(h.avatar, item.photo_50);
                break;
            }
            default: {
                PlaceViewHolder h = (PlaceViewHolder) holder;
                SearchPlace place = (SearchPlace) getItem(position);
                h.title.setText((String) place.properties.get("display_name"));
                h.type.setText((String) place.properties.get("type"));
                // Here state is the Location given to the place constructor.
                if (state != null) {
                    h.distance.setVisibility(View.VISIBLE);
                    float[] results = new float[1];
                    LatLng placeLocation = place.geometry.latLng;
                    // distanceBetween writes the distance in meters into results[0].
                    Location.distanceBetween(((Location) state).getLatitude(), ((Location) state).getLongitude(),
                            placeLocation.latitude, placeLocation.longitude,
                            results);
                    // Distances above 1000 m show in whole kilometres by integer division, so 2750
                    // m shows as 2 km and 1999 m as 1 km, while exactly 1000 m still shows in
                    // metres.
                    int distance = Math.round(results[0]);
                    String formatted = DisplayUtils.UNKNOWN;
                    if (distance > 1000) {
                        formatted = context.getString(R.string.kilometers_short, distance / 1000);
                    } else {
                        formatted = context.getString(R.string.meters_short, distance);
                    }
                    h.distance.setText(formatted);
                } else {
                    h.distance.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public final boolean matches(String filter, Object item, int position) {
        switch (kind) {
            case 1:
                // Only the title is lowercased, so the filter must already be lowercase to match,
                // and the match is by substring; every other kind matches nothing.
                return ((Chat) item).title.toLowerCase().contains(filter);
            default:
                return false;
        }
    }
}
