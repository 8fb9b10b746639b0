/*
 * Photo predicate that accepts only photos whose owner_id equals the id given at construction;
 * PhotosFragment builds it with the signed-in user's id.
 */
package app.actions;

import java.util.function.Predicate;

import ru.torsalia.doggy.api.model.Photo;

public final class OwnerPhotoFilter implements Predicate {
    public final int ownerId;

    public OwnerPhotoFilter(int ownerId) {
        this.ownerId = ownerId;
    }

    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public final Predicate negate() {
        return Predicate.super.negate();
    }

    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object object) {
        // A non-Photo argument fails this cast with ClassCastException.
        Photo photo = (Photo) object;
        return photo.owner_id == ownerId;
    }
}
