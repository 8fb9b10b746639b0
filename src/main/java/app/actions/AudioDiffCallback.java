/*
 * Tells DiffUtil how two audio lists differ. Rows match by audio id, and a matched row counts as
 * unchanged when both audio objects return the same hashCode.
 */
package app.actions;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.torsalia.doggy.api.model.Audio;

public final class AudioDiffCallback extends DiffUtil.Callback {
	public final List newList;
	public final List oldList;

	/**
	 * Takes the old list first and the new list second. Both must hold Audio objects, since every
	 * callback casts elements to Audio.
	 */
	public AudioDiffCallback(List oldList, List newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public final int getNewListSize() {
		return this.newList.size();
	}

	@Override
	public final int getOldListSize() {
		return this.oldList.size();
	}

	@Override
	public final boolean areContentsTheSame(int oldPosition, int newPosition) {
		Audio audio = (Audio) this.oldList.get(oldPosition);
		Audio newAudio = (Audio) this.newList.get(newPosition);
		return audio.hashCode() == newAudio.hashCode();
	}

	@Override
	public final boolean areItemsTheSame(int oldPosition, int newPosition) {
		return ((Audio) this.oldList.get(oldPosition)).id == ((Audio) this.newList.get(newPosition)).id;
	}
}
