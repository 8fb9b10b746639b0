package geo;

import java.util.HashMap;

/** One place of a place search: its point (null unless the geometry is a Point) and properties. */
public final class SearchPlace {
    public final PlacePoint geometry;
    public final HashMap<String, String> properties;

    public SearchPlace(PlacePoint geometry, HashMap<String, String> properties) {
        this.geometry = geometry;
        this.properties = properties;
    }
}
