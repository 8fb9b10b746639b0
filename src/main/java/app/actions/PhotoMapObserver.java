/*
 * Receives photo lists from the database and passes them to the map with a count toast. As a
 * predicate, it keeps only photos not yet in the activity's photos list.
 */
package app.actions;

import java.util.List;

import app.loader.DisplayUtils;

import ru.torsalia.doggy.PhotoMapActivity;
import ru.torsalia.doggy.api.model.Photo;

public final class PhotoMapObserver implements androidx.lifecycle.Observer, io.reactivex.functions.Predicate {
	public final PhotoMapActivity activity;

	public PhotoMapObserver(PhotoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean test(Object o) {
		Photo photo = (Photo) o;
		// Relies on Photo equality, through contains().
		return !activity.photos.contains(photo);
	}

	@Override
	public final void onChanged(Object value) {
		List<Photo> photos = (List<Photo>) value;
		PhotoMapActivity activity = this.activity;
		activity.getClass();
		DisplayUtils.showToast(activity, "Loading " + photos.size() + " photos from db");
		activity.showPhotos(100, photos);
	}
}
