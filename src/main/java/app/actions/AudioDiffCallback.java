package app.actions;

import java.util.List;

import ru.torsalia.doggy.api.model.Audio;

public final class AudioDiffCallback extends e.c_2 {
	public final List newList;
	public final List oldList;

	public AudioDiffCallback(List oldList, List newList) {
		super(5);
		this.oldList = oldList;
		this.newList = newList;
	}

	public final int h0() {
		return this.newList.size();
	}

	public final int i0() {
		return this.oldList.size();
	}

	@Override
	public final boolean b(int oldPosition, int newPosition) {
		Audio audio = (Audio) this.oldList.get(oldPosition);
		Audio newAudio = (Audio) this.newList.get(newPosition);
		// Contents count as unchanged whenever the hash codes match.
		return audio.hashCode() == newAudio.hashCode();
	}

	@Override
	public final boolean c(int oldPosition, int newPosition) {
		// Two entries are the same item when their ids match, even if other fields changed.
		return ((Audio) this.oldList.get(oldPosition)).id == ((Audio) this.newList.get(newPosition)).id;
	}
}
