/*
 * Tracks location updates for the photo map: each new fix is stored on the activity and saved as
 * JSON, while the status and provider callbacks do nothing.
 */
package app.actions;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import ru.torsalia.doggy.PhotoMapActivity;
import app.api.ApiClient;

public final class PhotoMapLocationListener implements LocationListener {
	public final PhotoMapActivity activity;

	public PhotoMapLocationListener(PhotoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		PhotoMapActivity activity = this.activity;
		activity.location = location;
		JSONObject json = new JSONObject();
		try {
			json.put("lat", location.getLatitude());
			json.put("long", location.getLongitude());
			// Saved under "location" as, for example, {"lat":10.5,"long":20.25}. A JSONException
			// is only printed and leaves the previously stored value.
			ApiClient.putString("location", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onProviderDisabled(String provider) {

	}
}
