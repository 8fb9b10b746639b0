/*
 * Once a bitrate arrives, fills in an estimated size for one entry of an open dialog's list by
 * rewriting that item's text and refreshing the list.
 */
package app.actions;

import android.text.format.Formatter;
import android.widget.ArrayAdapter;

import app.model.ValuePair;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.Video;

public final class VideoSizeCallback implements Consumer {
	public final Video video;

	public final String[] items;

	public final int position;

	public final ValuePair pair;

	public final AlertDialog host;

	public VideoSizeCallback(Video video, String[] items, int position, ValuePair pair, AlertDialog host) {
		this.video = video;
		this.items = items;
		this.position = position;
		this.pair = pair;
		this.host = host;
	}

	@Override
	public final void accept(Object value) {
		Integer bitrate = (Integer) value;
		// The integer division runs first: bitrate 1000 with duration 60 gives 1000 / 8 = 125,
		// then 125 * 60 = 7500.
		long size = bitrate / 8 * video.duration;
		String sizeStr = Formatter.formatFileSize(AppContext.context, size);
		String item = pair.first + " • ~" + sizeStr;
		// The adapter shows this change only if it is backed by the same items array.
		items[position] = item;
		AlertDialog host = this.host;
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) host.getListView().getAdapter();
		adapter.notifyDataSetChanged();
	}
}
