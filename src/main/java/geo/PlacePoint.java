package geo;

import com.google.android.gms.maps.model.LatLng;

/** The point geometry of a found place. */
public final class PlacePoint {
    public final LatLng latLng;

    public PlacePoint(LatLng latLng) {
        this.latLng = latLng;
    }
}
