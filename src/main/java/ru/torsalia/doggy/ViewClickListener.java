/*
 * Dispatches row and button clicks for many screens by kind, casting target to what that kind
 * expects. Most kinds find the item from the clicked view's position in its parent RecyclerView,
 * so the listener must sit on direct children of that list. The item then drives one action, such
 * as starting playback, opening a viewer, toggling selection, showing an options dialog or
 * returning a result. Any kind outside 0 to 16 takes the video branch.
 */
package ru.torsalia.doggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.AudioListFragment;
import app.actions.ChatListFragment;
import app.actions.DocumentsFragment;
import app.actions.ExportClickListener;
import app.actions.LinkListFragment;
import app.actions.PhotosFragment;
import app.actions.VideoListFragment;
import app.loader.DisplayUtils;
import app.loader.FileExtensions;
import app.loader.UserUtils;
import app.model.WordCount;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.HttpUrl;

import com.google.android.gms.maps.model.LatLng;

import geo.SearchPlace;

import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Conversation;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Link;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.api.model.Video;
import ru.torsalia.doggy.service.AudioPlayerService;

public final class ViewClickListener implements View.OnClickListener {

	public final int kind;
	public final Object target;

	public ViewClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void onClick(View view) {
		switch (kind) {
			case 0:
				AudiosActivity activity =
						(AudiosActivity) target;
				// The row view maps to its adapter index, and playback starts at that index over
				// the whole adapter list.
				int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Audio audio = (Audio) activity.adapter.getItem(position);
				AudioPlayerService.start(position,
						activity,
						(ArrayList) activity.adapter.list);
				break;
			case 1:
				AudioListFragment fragment =
						(AudioListFragment) target;
				// Same playback start as kind 0, with the fragment's activity as context.
				AudioPlayerService.start(((RecyclerView) view.getParent()).getChildAdapterPosition(view),
						fragment.getActivity(),
						(ArrayList) fragment.adapter.list);
				break;
			case 2:
				ChatListFragment chatList =
						(ChatListFragment) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Chat chat = (Chat) chatList.adapter.getItem(position);
				String[] options = chatList
						.getResources().getStringArray(R.array.chat_options);
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(chatList.getActivity());
				builder.setTitle(chat.title);
				// Chat options are handled by DialogClickHandler kind 1 with this fragment and
				// chat.
				builder.setItems(options, new DialogClickHandler
						(1, chatList, chat));
				builder.show();
				break;
			case 3:
				DialogsChoiceActivity dialogsChoice =
						(DialogsChoiceActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Conversation conversation =
						(Conversation) dialogsChoice.adapter.conversations
								.get(position);
				// The peer id and conversation are added to the intent that started this screen,
				// and that intent is started; when its id extra equals statsToolId the target
				// becomes MessageStatsActivity.
				Intent intent = dialogsChoice.getIntent()
						.putExtra("peer_id", conversation.peer.id)
						.putExtra("conversation", conversation);
				if (intent.getIntExtra("id", 0) == MainActivity.statsToolId)
					intent.setClass(dialogsChoice, MessageStatsActivity.class);
				dialogsChoice.startActivity(intent);
				break;
			case 4:
				DialogsCleanActivity dialogsClean =
						(DialogsCleanActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				// The row is flipped and only it is redrawn.
				dialogsClean.dialogs.toggleSelection(position);
				dialogsClean.dialogs.notifyItemChanged(position);
				// The hint appears only when the count is exactly three after the toggle;
				// invalidateOptionsMenu then rebuilds the menu for the new selection.
				if (dialogsClean.dialogs.getSelectedCount() == 3)
					Toast.makeText(dialogsClean, R.string
							.long_click_to_select_all, Toast.LENGTH_LONG).show();
				dialogsClean.invalidateOptionsMenu();
				break;
			case 5:
				DocumentsFragment documents =
						(DocumentsFragment) target;
				int type = 0;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Document document =
						(Document) documents.adapter
								.getItem(position);
				Collection photoSizes = document.photo_sizes;
				// Documents with preview sizes open in the photo viewer by url and skip the
				// extension checks.
				if (photoSizes != null && !photoSizes.isEmpty()) {
					Context context = documents.getActivity();
					intent = new Intent(context, PhotoViewerActivity.class);
					intent.putExtra("url", document.url);
					context.startActivity(intent);
					break;
				}
				String ext = document.ext;
				// The extension is tested against each group in this order and the first match
				// wins, with 100 for none; only the text group, value 6, changes what happens
				// below.
				if (FileExtensions.matches(ext, FileExtensions.IMAGE))
					type = 0;
				else if (FileExtensions.matches(ext, FileExtensions.AUDIO))
					type = 1;
				else if (FileExtensions.matches(ext, FileExtensions.VIDEO))
					type = 2;
				else if (FileExtensions.matches(ext, FileExtensions.ARCHIVE))
					type = 3;
				else if (FileExtensions.matches(ext, FileExtensions.DOCUMENT))
					type = 4;
				else if (FileExtensions.matches(ext, FileExtensions.BOOK))
					type = 5;
				else if (FileExtensions.matches(ext, FileExtensions.TEXT))
					type = 6;
				else
					type = 100;
				// Documents of type 1 or with a text extension open in the text viewer; all others
				// go to openDocument with their url and extension.
				if (document.type == 1
						|| type == 6) {
					Context context = documents.getActivity();
					intent = new Intent(context, TextViewerActivity.class);
					intent.putExtra("doc", document);
					context.startActivity(intent);
					break;
				}
				DisplayUtils.openDocument(documents.getActivity(), document.url, document.ext);
				break;
			case 6:
				FriendListsActivity friendLists =
						(FriendListsActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				User user =
						(User) friendLists.adapter
								.getItem(position);
				// The profile address is built from the user's numeric id.
				DisplayUtils.openUrl(friendLists, "https://vk.com/id" + user.id);
				break;
			case 7:
				MenuItem item = (MenuItem) target;
				item.setVisible(false);
				view.requestFocus();
				break;
			case 8:
				Activity screen =
						(Activity) target;
				Toast.makeText(screen,
						R.string.dogs_shop_not_open,
						Toast.LENGTH_SHORT).show();
				break;
			case 9:
				FriendsRequestsActivity friendsRequests =
						(FriendsRequestsActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				// A click toggles a request only while selection mode is active; otherwise it does
				// nothing.
				if (friendsRequests.selectionMode.actionMode != null)
					friendsRequests.selectionMode.toggle(position);
				break;
			case 10:
				LinkListFragment linkList =
						(LinkListFragment) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Link link = (Link) linkList.adapter
						.getItem(position);
				DisplayUtils.openUrl(linkList.getActivity(), link.url);
				break;
			case 11:
				LyricsActivity lyrics =
						(LyricsActivity) target;
				String query = lyrics.audio.toString() + " lyrics";
				// An audio shown as "Artist - Song" gives the query "Artist - Song lyrics", which
				// addQueryParameter encodes into the q parameter.
				HttpUrl.Builder urlBuilder = HttpUrl.get("https://www.google.com/search").newBuilder();
				urlBuilder.addQueryParameter("q", query);
				DisplayUtils.openUrl(lyrics, urlBuilder.toString());
				break;
			case 12:
				MessageStatsActivity messageStats =
						(MessageStatsActivity) target;
				String[] titles = messageStats
						.getResources()
						.getStringArray(R.array.dialog_header);
				builder = new MaterialAlertDialogBuilder(messageStats);
				// Export choices go to ExportClickListener kind 1 with this activity.
				builder.setItems(titles, new ExportClickListener
						(messageStats, 1));
				builder.show();
				break;
			case 13:
				MessageExporter task =
						(MessageExporter) target;
				// The directory holding the exported file is opened, not the file.
				File dir = task.getFile().getParentFile();
				DisplayUtils.openFile(task.activity, dir);
				break;
			case 14:
				PhonesActivity phones =
						(PhonesActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				user = (User) phones.adapter.getItem(position);
				ArrayList<WordCount> links =
						UserUtils.getSocialLinks(user);
				// A user without social links opens the contact directly; otherwise the choices
				// are the open-contact label followed by each link's service name, the order
				// DialogClickListener kind 3 maps back to links.
				if (links.isEmpty())
					phones.openContact(user);
				else {
					ArrayList<String> choices = new ArrayList<>();
					choices.add(phones.getString(R.string.open_contact));
					for (WordCount entry : links)
						choices.add((String) entry.key);
					builder = new MaterialAlertDialogBuilder(phones);
					builder.setTitle(user.toString());
					builder.setItems(choices
							.toArray(new String[0]), new DialogClickListener
							(phones, user, links, 3));
					builder.show();
				}
				break;
			case 15:
				PhotosFragment photos =
						(PhotosFragment) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				// actionMode is read again after the toggle, not through an else, so the viewer
				// opens whenever no action mode is active after this click.
				if (photos.selectionMode.actionMode != null)
					photos.selectionMode.toggle(position);
				if (photos.selectionMode.actionMode == null) {
					Photo photo = (Photo) photos.adapter.getItem(position);
					Context context = photos.getActivity();
					intent = new Intent(context, PhotoViewerActivity.class);
					intent.putExtra("photo", photo);
					context.startActivity(intent);
				}

				break;
			case 16:
				SearchPlaceActivity searchPlace =
						(SearchPlaceActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				LatLng place =
						((SearchPlace) searchPlace.adapter
								.getItem(position)).geometry.latLng;
				intent = new Intent();
				// The place's coordinates return to the caller in the coordinates extra with
				// RESULT_OK, and the screen closes.
				intent.putExtra("coordinates", place);
				searchPlace.setResult(Activity.RESULT_OK, intent);
				searchPlace.finish();
				break;
			default:
				VideoListFragment videoList =
						(VideoListFragment) target;
				position =
						((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				videoList.loadVideoInfo(
						2,
						(Video) videoList.adapter.getItem(position));
				break;
		}
	}
}
