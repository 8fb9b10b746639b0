/*
 * Photo predicate chosen by mode: mode 0 accepts every photo, and any other mode accepts only
 * photos whose has_geo flag is set. The and, negate and or overrides pass straight to Predicate's
 * default methods in both modes, so combining filters behaves as for any Predicate.
 */
package app.actions;

import java.util.function.Predicate;

import ru.torsalia.doggy.api.model.Photo;

public final class GeoPhotoFilter implements Predicate {
    public final int mode;

    public GeoPhotoFilter(int mode) {
        this.mode = mode;
    }

    public final Predicate and(Predicate predicate) {
        switch (this.mode) {
            case 0:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    public final Predicate negate() {
        switch (this.mode) {
            case 0:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    public final Predicate or(Predicate predicate) {
        switch (this.mode) {
            case 0:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }

    @Override
    public final boolean test(Object object) {
        switch (this.mode) {
            case 0: {
                // The cast still runs in mode 0, so a non-Photo argument throws ClassCastException
                // even though a Photo always passes.
                Photo item = (Photo) object;
                return true;
            }
            default: {
                Photo item = (Photo) object;
                return item.has_geo;
            }
        }
    }
}
