/*
 * Routes a view click to one of several actions picked by the type code given at construction. The
 * target and data fields are untyped, and each branch casts them to the classes it expects, so a
 * mismatched pair throws ClassCastException only when the view is clicked. The branches play an
 * audio, open a folder, remove a request view, queue voice messages in the audio player service,
 * or offer a user's phone number for dialing.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemListAdapter;
import app.adapter.PhoneAdapter;
import app.dialog.DialogBuilder;
import app.loader.CommunityCache;
import app.loader.DisplayUtils;
import app.loader.UserUtils;
import app.views.RequestView;
import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.PhonesActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.RequestsActivity;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.service.AudioPlayerService;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * target receives the action and data is its argument; type selects the branch in onClick, and
	 * any value other than 0 to 4 falls through to the phone branch.
	 */
	public final Object target;
	public final Object data;
	public final int type;

	public ActionClickListener(int type, Object target, Object data) {
		this.type = type;
		this.target = target;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		switch (type) {
			case 0:
			    AudiosActivity activity = (AudiosActivity) target;

					Audio audio = (Audio) data;
					activity.onAudioClick(audio);
				break;
			case 1:
				PhonesActivity phonesActivity = (PhonesActivity) target;
				UserExporter exporter = (UserExporter) data;

				// Opens the folder that holds the exported file, not the file itself.
				DisplayUtils.openFile(phonesActivity, exporter.getFile().getParentFile());
				break;
			case 2:
				PhotosFragment fragment = (PhotosFragment) target;
				File directory = (File) data;
				DisplayUtils.openFile(fragment.getActivity(), directory);
				break;
			case 3:
				RequestsActivity requestsActivity = (RequestsActivity) target;
				RequestView requestView = (RequestView) data;
				requestsActivity.container.removeView(requestView);
				break;
			case 4:
				VoiceListFragment voiceFragment = (VoiceListFragment) target;
				List<AudioMessage> voices = (List<AudioMessage>) data;

				// The clicked row's adapter position is later passed to the player as an index
				// into audios, which is built from voices, so voices must be in adapter order for
				// the clicked message to start first.
				int pos = voiceFragment.recyclerView.getChildAdapterPosition(v);
				AudioMessage voice = (AudioMessage) voiceFragment.adapter.getItem(pos);

				ArrayList<Audio> audios = new ArrayList<>(voiceFragment.adapter.getItemCount());
				for (AudioMessage message : voices) {
					Audio track = new Audio();
					// Every track gets the same fixed title, and the sender's name goes into the
					// artist field instead.
					String name = "Voice Message";
					track.title = name;

					int ownerId = message.owner_id;

					// Falls back to the community cache when the owner is not a cached user.
					User owner = UserUtils.getCachedUser(ownerId);
					if (owner != null) {
						name = owner.toString();
					} else {
						Community community = CommunityCache.getCommunity(ownerId);
						name = community != null ? community.name : "Unknown";
					}

					track.artist = name;
					track.url = message.link_mp3;

					audios.add(track);
				}

				AudioPlayerService.start(pos, voiceFragment.getActivity(), audios);
				break;
			default:
				// With a home phone present, the user picks between mobile and home in a dialog
				// handled by DialogClickHandler type 10; otherwise the mobile number goes straight
				// to the dialer.
				ItemListAdapter phoneAdapter = (PhoneAdapter) target;
				User user = (User) data;

				if (!TextUtils.isEmpty(user.home_phone)) {
					DialogBuilder builder = new DialogBuilder(phoneAdapter.context);

					builder.setTitle(R.string.choice_number);

					String[] phones = new String[] { user.mobile_phone, user.home_phone };
					builder.setItems(phones, new DialogClickHandler(10, phoneAdapter, phones));

					builder.show();
				} else {
					// ACTION_DIAL only fills in the dialer with the tel: URI and does not place
					// the call.
					Uri uri = Uri.fromParts("tel", UserUtils.formatPhone(user.mobile_phone), null);
					phoneAdapter.context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
				}
				break;
		}
	}
}
