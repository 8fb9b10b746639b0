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
				PhonesActivity me = (PhonesActivity) target;
				UserExporter holder = (UserExporter) data;

				DisplayUtils.openFile(me, holder.getFile().getParentFile());
				break;
			case 2:
				PhotosFragment fragment = (PhotosFragment) target;
				File f = (File) data;
				DisplayUtils.openFile(fragment.getActivity(), f);
				break;
			case 3:
				RequestsActivity a = (RequestsActivity) target;
				RequestView item = (RequestView) data;
				a.container.removeView(item);
				break;
			case 4:
				VoiceListFragment a1 = (VoiceListFragment) target;
				List<AudioMessage> list = (List<AudioMessage>) data;

				int pos = a1.recyclerView.getChildAdapterPosition(v);
				AudioMessage voice = (AudioMessage) a1.adapter.getItem(pos);

				ArrayList<Audio> audios = new ArrayList<>(a1.adapter.getItemCount());
				for (AudioMessage m : list) {
					Audio mm = new Audio();
					String name = "Voice Message";
					mm.title = name;

					int uid = m.owner_id;

					// Falls back to the community cache when the owner is not a cached user.
					User u = UserUtils.getCachedUser(uid);
					if (u != null) {
						name = u.toString();
					} else {
						Community c = CommunityCache.getCommunity(uid);
						name = c != null ? c.name : "Unknown";
					}

					mm.artist = name;
					mm.url = m.link_mp3;

					audios.add(mm);
				}

				AudioPlayerService.start(pos, a1.getActivity(), audios);
				break;
			default:
				ItemListAdapter me1 = (PhoneAdapter) target;
				User user = (User) data;

				if (!TextUtils.isEmpty(user.home_phone)) {
					DialogBuilder builder = new DialogBuilder(me1.context);

					builder.setTitle(R.string.choice_number);

					String[] phones = new String[] { user.mobile_phone, user.home_phone };
					builder.setItems(phones, new DialogClickHandler(10, me1, phones));

					builder.show();
				} else {
					Uri uri = Uri.fromParts("tel", UserUtils.formatPhone(user.mobile_phone), null);
					me1.context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
				}
				break;
		}
	}
}
