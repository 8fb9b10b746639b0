/*
 * Handles a click in a list dialog with one of four actions chosen by kind: downloading a
 * document, sending chosen message statistics as a chat message, exporting contacts to CSV, or
 * opening a contact or one of its social links. The untyped fields carry the objects each action
 * needs and are cast back inside onClick, so each caller must pair a kind with matching types.
 * Only the contact action reads which.
 */
package ru.torsalia.doggy;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.yandex.metrica.YandexMetrica;

import app.actions.DocumentsFragment;
import app.actions.UserCsvWriter;
import app.loader.DisplayUtils;
import app.loader.SendMessageTask;
import app.loader.UserUtils;
import app.model.WordCount;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * By kind, target is the fragment or activity acted on and extra and data are a document and a
	 * type string, section titles and flags, a string array and flags for the CSV writer, or a
	 * contact and its link list; any kind above 2 takes the contact branch.
	 */
	public final Object target;
	public final Object extra;
	public final Serializable data;
	public final int kind;

	public DialogClickListener(final Object target, final Object extra, final Serializable data, final int kind) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				final DocumentsFragment fragment =
						(DocumentsFragment) target;
				final Document document =
						(Document) extra;
				final String type =
						(String) data;
				// Every ".ext" occurrence is removed from the title, e.g. title "notes.pdf" with
				// ext "pdf" gives "notes".
				final String fileName =
						document.title
								.replace(String.format(".%s", document.ext), "");
				DisplayUtils.download(fragment.getContext(), document.url, fileName, type);
				break;
			case 1:
				final MessageStatsActivity activity =
						(MessageStatsActivity) target;
				final String[] titles =
						(String[]) this.extra;
				final boolean[] selected =
						(boolean[]) this.data;
				// selected needs at least four flags: index 0 adds the info text, and 1 to 3 add
				// the members, words and days sections under titles[1] to titles[3].
				StringBuilder builder = new StringBuilder();
				if (selected[0])
					builder.append(activity.info.getText().toString()).append("\n\n");
				if (selected[1]) {
					builder.append(titles[1]).append("\n");
					ArrayList list =
							activity.stats.members.getEntries();
					for (int i = 0; i < Math.min(20, list.size()); i++) {
						WordCount member = (WordCount) list.get(i);
						int id = (Integer) member.key;
						// negative ids belong to communities
						String name;
						// A key of -15 is looked up as group 15 in the local database; other ids
						// come from the user cache.
						if (id < 0)
							name = AppDatabase.database().groups().byId(Math.abs(id)).name;
						else
							name = UserUtils.getCachedUser(id).toString();
						builder.append(i + 1).append(". ")
								.append(name).append(": ")
								.append(member.value).append("\n");
					}
					builder.append("\n\n");
				}
				if (selected[2]) {
					builder.append(titles[2]).append("\n");
					ArrayList list =
							activity.stats.words.getEntries();
					for (int i = 0; i < Math.min(20, list.size()); i++) {
						WordCount word = (WordCount) list.get(i);
						builder.append(i + 1).append(". ")
								.append((String) word.key).append(": ")
								.append(word.value).append("\n");
					}
					builder.append("\n\n");
				}
				if (selected[3]) {
					builder.append(titles[3]).append("\n");
					Format format =
							DateFormat.getDateInstance();
					ArrayList list =
							activity.stats.days.getEntries();
					for (int i = 0; i < Math.min(20, list.size()); i++) {
						WordCount date = (WordCount) list.get(i);
						// Day keys are days since the epoch, so key 2 becomes 172800000 ms before
						// the default date format renders it.
						builder.append(i + 1).append(". ")
								.append(format
										.format(TimeUnit.DAYS.toMillis((Long) date.key))).append(": ")
								.append(date.value).append("\n");
					}
					builder.append("\n\n");
				}
				if (AppContext.showPoweredBy)
					builder.append("\nPowered by Doggy Scripts");
				SendMessageTask sendTask =
						new SendMessageTask(activity.peerId, builder.toString());
				// The send runs on the IO scheduler and its outcome arrives on the main thread,
				// where MessageStatsCallback kind 4 takes the result and the error handler takes
				// any failure.
				Single single = Single.fromCallable(sendTask).subscribeOn(Schedulers.io());
				Single observed = single.observeOn(AndroidSchedulers.mainThread());
				observed.subscribe(new ConsumerSingleObserver(
						new MessageStatsCallback(activity, 4),
						DisplayUtils.errorHandler(activity)));
				break;
			case 2:
				final PhonesActivity exportActivity =
						(PhonesActivity) target;
				UserCsvWriter task =
						new UserCsvWriter(
								exportActivity.adapter.list,
								(String[]) this.extra,
								(boolean[]) this.data);
				try {
					// The CSV is written synchronously inside the click, and writeFinished runs
					// only if writeCsv returns normally; an exception is printed, shown to the
					// user and reported to the analytics library.
					task.writeCsv(task.getFile());
					exportActivity.writeFinished(task);
				}
				catch (Exception e) {
					e.printStackTrace();
					DisplayUtils.showError(exportActivity, e.getMessage());
					YandexMetrica.reportError("Error export csv", e);
				}
				break;
			default:
				final PhonesActivity contactActivity =
						(PhonesActivity) target;
				final User contact =
						(User) this.extra;
				final ArrayList links =
						(ArrayList) this.data;
				// Items follow ViewClickListener kind 14: position n above 0 maps to links entry
				// n-1, whose key names the service and whose value holds the handle.
				if (which == 0) {
					contactActivity.openContact(contact);
					break;
				}
				// first item opens the contact, the rest follow the links
				final WordCount entry = (WordCount) links.get(which - 1);
				final String service = (String) entry.key;
				final String intentData = (String) entry.value;
				// A service name that matches no case leaves the click without effect.
				switch (service) {
					case "Instagram":
						String url = "https://www.instagram.com/" + intentData;
						DisplayUtils.openUrl(contactActivity, url);
						break;
					case "Skype":
						Uri uri = Uri.parse("skype:" + intentData);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(uri);
						// A view intent on the skype scheme needs an installed handler; without
						// one the ActivityNotFoundException is caught and an error message is
						// shown.
						try {
							contactActivity.startActivity(intent);
						}
						catch (ActivityNotFoundException e) {
							DisplayUtils.showError(contactActivity, contactActivity
									.getString(R.string.skype_not_found));
						}
						break;
					case "Facebook":
						url = "https://www.facebook.com/" + intentData;
						DisplayUtils.openUrl(contactActivity, url);
						break;
					case "Twitter":
						url = "https://www.twitter.com/" + intentData;
						DisplayUtils.openUrl(contactActivity, url);
						break;
				}
				break;
		}
	}
}
