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

/**
 * One listener for many lists; kind selects the branch and the type target is cast to, so a
 * mismatched pair throws ClassCastException.
 */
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
				int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Audio audio = (Audio) activity.adapter.getItem(position);
				// Playback starts at the clicked position, with the whole adapter list as the
				// queue.
				AudioPlayerService.start(position,
						activity,
						(ArrayList) activity.adapter.list);
				break;
			case 1:
				AudioListFragment fragment =
						(AudioListFragment) target;
				AudioPlayerService.start(((RecyclerView) view.getParent()).getChildAdapterPosition(view),
						fragment.getActivity(),
						(ArrayList) fragment.adapter.list);
				break;
			case 2:
				ChatListFragment fragment1 =
						(ChatListFragment) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Chat chat = (Chat) fragment1.adapter.getItem(position);
				String[] options = fragment1
						.getResources().getStringArray(R.array.chat_options);
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment1.getActivity());
				builder.setTitle(chat.title);
				builder.setItems(options, new DialogClickHandler
						(1, fragment1, chat));
				builder.show();
				break;
			case 3:
				DialogsChoiceActivity activity1 =
						(DialogsChoiceActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Conversation conversation =
						(Conversation) activity1.adapter.conversations
								.get(position);
				Intent intent = activity1.getIntent()
						.putExtra("peer_id", conversation.peer.id)
						.putExtra("conversation", conversation);
				// The delivered intent is reused, so its extras travel on. A missing "id" reads as
				// 0; only a match with statsToolId redirects to MessageStatsActivity.
				if (intent.getIntExtra("id", 0) == MainActivity.statsToolId)
					intent.setClass(activity1, MessageStatsActivity.class);
				activity1.startActivity(intent);
				break;
			case 4:
				DialogsCleanActivity activity2 =
						(DialogsCleanActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				activity2.dialogs.toggleSelection(position);
				activity2.dialogs.notifyItemChanged(position);
				// Fires whenever the count lands on exactly 3, whether by selecting or by
				// deselecting.
				if (activity2.dialogs.getSelectedCount() == 3)
					Toast.makeText(activity2, R.string
							.long_click_to_select_all, Toast.LENGTH_LONG).show();
				activity2.invalidateOptionsMenu();
				break;
			case 5:
				DocumentsFragment fragment2 =
						(DocumentsFragment) target;
				int type = 0;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Document document =
						(Document) fragment2.adapter
								.getItem(position);
				Collection photoSizes = document.photo_sizes;
				// Documents with photo sizes open in the photo viewer by url before any extension
				// check.
				if (photoSizes != null && !photoSizes.isEmpty()) {
					Context context = fragment2.getActivity();
					intent = new Intent(context, PhotoViewerActivity.class);
					intent.putExtra("url", document.url);
					context.startActivity(intent);
					break;
				}
				String ext = document.ext;
				// Only type 6 changes the flow below; the other values share the openDocument
				// path.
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
				// Documents of type 1 open in the text viewer whatever their extension.
				if (document.type == 1
						|| type == 6) {
					Context context = fragment2.getActivity();
					intent = new Intent(context, TextViewerActivity.class);
					intent.putExtra("doc", document);
					context.startActivity(intent);
					break;
				}
				DisplayUtils.openDocument(fragment2.getActivity(), document.url, document.ext);
				break;
			case 6:
				FriendListsActivity activity3 =
						(FriendListsActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				User user =
						(User) activity3.adapter
								.getItem(position);
				// The profile link is built from the numeric user id.
				DisplayUtils.openUrl(activity3, "https://vk.com/id" + user.id);
				break;
			case 7:
				// Here target is a MenuItem: it is hidden and focus moves to the clicked view.
				MenuItem item = (MenuItem) target;
				item.setVisible(false);
				view.requestFocus();
				break;
			case 8:
				Activity activity4 =
						(Activity) target;
				Toast.makeText(activity4,
						R.string.dogs_shop_not_open,
						Toast.LENGTH_SHORT).show();
				break;
			case 9:
				FriendsRequestsActivity activity5 =
						(FriendsRequestsActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				// Clicks do nothing unless an action mode is active.
				if (activity5.requestsAdapter.actionMode != null)
					activity5.requestsAdapter.toggle(position);
				break;
			case 10:
				LinkListFragment fragment3 =
						(LinkListFragment) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				Link link = (Link) fragment3.adapter
						.getItem(position);
				DisplayUtils.openUrl(fragment3.getActivity(), link.url);
				break;
			case 11:
				LyricsActivity activity6 =
						(LyricsActivity) target;
				// The query is the audio's toString plus " lyrics", passed as the q parameter.
				String query = activity6.audio.toString() + " lyrics";
				HttpUrl.Builder urlBuilder = HttpUrl.get("https://www.google.com/search").newBuilder();
				urlBuilder.addQueryParameter("q", query);
				DisplayUtils.openUrl(activity6, urlBuilder.toString());
				break;
			case 12:
				MessageStatsActivity activity7 =
						(MessageStatsActivity) target;
				String[] titles = activity7
						.getResources()
						.getStringArray(R.array.dialog_header);
				builder = new MaterialAlertDialogBuilder(activity7);
				builder.setItems(titles, new ExportClickListener
						(activity7, 1));
				builder.show();
				break;
			case 13:
				MessageExporter task =
						(MessageExporter) target;
				// Opens the folder holding the exported file, not the file itself.
				File dir = task.getFile().getParentFile();
				DisplayUtils.openFile(task.activity, dir);
				break;
			case 14:
				PhonesActivity activity8 =
						(PhonesActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				user = (User) activity8.adapter.getItem(position);
				ArrayList<WordCount> links =
						UserUtils.getSocialLinks(user);
				// With no social links the contact opens directly. Otherwise "open contact" is
				// listed first and the links follow in order; DialogClickListener kind 3 relies on
				// this order.
				if (links.isEmpty())
					activity8.openContact(user);
				else {
					ArrayList<String> options1 = new ArrayList<>();
					options1.add(activity8.getString(R.string.open_contact));
					for (WordCount entry : links)
						options1.add((String) entry.key);
					builder = new MaterialAlertDialogBuilder(activity8);
					builder.setTitle(user.toString());
					builder.setItems(options1
							.toArray(new String[0]), new DialogClickListener
							(activity8, user, links, 3));
					builder.show();
				}
				break;
			case 15:
				PhotosFragment fragment4 =
						(PhotosFragment) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				if (fragment4.selectionMode.actionMode != null)
					fragment4.selectionMode.toggle(position);
				// actionMode is read again after toggling instead of using else, so the viewer
				// opens only if no action mode exists at this point.
				if (fragment4.selectionMode.actionMode == null) {
					Photo photo = (Photo) fragment4.adapter.getItem(position);
					Context context = fragment4.getActivity();
					intent = new Intent(context, PhotoViewerActivity.class);
					intent.putExtra("photo", photo);
					context.startActivity(intent);
				}

				break;
			case 16:
				SearchPlaceActivity activity9 =
						(SearchPlaceActivity) target;
				position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				LatLng place =
						((SearchPlace) activity9.adapter
								.getItem(position)).geometry.latLng;
				intent = new Intent();
				intent.putExtra("coordinates", place);
				// Returns the chosen place under "coordinates" and closes the screen.
				activity9.setResult(Activity.RESULT_OK, intent);
				activity9.finish();
				break;
			// Every kind above 16 is treated as the video list.
			default:
				VideoListFragment fragment5 =
						(VideoListFragment) target;
				position =
						((RecyclerView) view.getParent()).getChildAdapterPosition(view);
				fragment5.loadVideoInfo(
						2,
						(Video) fragment5.adapter.getItem(position));
				break;
		}
	}
}
