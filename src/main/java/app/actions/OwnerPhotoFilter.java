package app.actions;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import ru.torsalia.doggy.api.model.Photo;

/**
 * Accepts photos whose owner_id equals the given id.
 */
public final class OwnerPhotoFilter implements Predicate {
    public final int ownerId;

    public OwnerPhotoFilter(int ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The composition methods delegate to the library's default Predicate implementations.
     */
    public final Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object object) {
        Photo photo = (Photo) object;
        return photo.owner_id == ownerId;
    }
}
