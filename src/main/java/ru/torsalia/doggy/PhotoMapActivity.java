/*
 * Shows photos that carry a location on a Google map, grouped into clusters by the maps-utils
 * ClusterManager, and opens a cluster's photos in ClusterPhotosActivity. The map arrives
 * asynchronously: onCreate asks for it and onMapReady stores the map and cluster manager. Until
 * then, showPhotos and the place search result do nothing. Photos come in two ways: showPhotos
 * streams a given list on an io thread and counts progress on the FAB's bar, and a FAB long press
 * pages the API and keeps the geotagged results. Every lifecycle callback is passed on to the
 * MapView, which needs them to draw and keep its state.
 */
package ru.torsalia.doggy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.actions.BaseActivity;
import app.actions.PhotoClusterRenderer;
import app.actions.PhotoMapDialogListener;
import app.actions.PhotoMapLocationListener;
import app.actions.PhotoMapObserver;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.cache.ValueMapper;
import app.loader.DisplayUtils;
import app.tasks.BackgroundTask;

import data.DataHolder;

import ru.torsalia.doggy.api.model.Photo;

/**
 * Photos with a place on a map, grouped in clusters (a cluster opens its photos). The FAB loads
 * the stored photos (all with a place, or those of the dialogs), a long press loads the account's
 * photos from the API; the search bar finds a place and moves the map there.
 */
public class PhotoMapActivity extends BaseActivity implements OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<Photo> {

    /**
     * Request codes for the place search result (onActivityResult) and the location permission
     * (onRequestPermissionsResult); the two go through separate callbacks.
     */
    public static final int REQUEST_PLACE = 1;
    public static final int REQUEST_LOCATION = 2;

    public MapView mapView;
    public FloatingActionButton fab;
    public ProgressBar fabProgress;
    public FrameLayout searchBarContainer;
    public EditText searchBar;

    /**
     * Both stay null until onMapReady, which is why showPhotos and onActivityResult check for null
     * before using them.
     */
    public GoogleMap map;
    public ClusterManager<Photo> clusterManager;
    /** Photos already on the map. */
    public final HashSet<Photo> photos = new HashSet<>();
    /** The last known location of the device. */
    public Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_map);
        getSupportActionBar().setTitle(R.string.photo_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The bar's visibility also marks a load in progress: onFabClick reads it to choose
        // between the stop dialog and the source dialog.
        fabProgress.setVisibility(View.INVISIBLE);
        // The MapView gets the saved state before the map is requested, so a restored camera
        // position can be applied.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Asked at once: without permission this only opens the system prompt, and the answer
        // comes back through onRequestPermissionsResult.
        requestLocation();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        clusterManager = new ClusterManager<>(this, googleMap);
        clusterManager.setRenderer(new PhotoClusterRenderer(this, this, googleMap, clusterManager));
        clusterManager.setOnClusterClickListener(this);
        // Camera idle re-clusters the items for the new zoom; marker clicks go to the manager so
        // it can report cluster clicks to onClusterClick.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
    }

    /** Location updates go to PhotoMapLocationListener once the permission is granted. */
    public void requestLocation() {
        // Without the permission this asks for it and returns; a grant calls this method again,
        // and the second call passes the check. A denial leaves location null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is used, and only when it is enabled; otherwise no listener is
        // registered.
        if (manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // At most one update every 60000 ms and only after a move of at least 100 m.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100,
                    new PhotoMapLocationListener(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check before
        // reading index 0.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * Puts the photos on the map one by one (each thumbnail is loaded first); the clusters are
     * redrawn after every limit photos and at the end. Photos already on the map are skipped.
     */
    public void showPhotos(int limit, List list) {
        // Before onMapReady the call is ignored entirely, so the progress bar stays hidden.
        if (clusterManager == null) {
            return;
        }
        // Max is the number of photos, so each finished photo can advance the bar by one.
        fabProgress.setMax(list.size());
        fabProgress.setProgress(0);
        fabProgress.setVisibility(View.VISIBLE);
        // The same counter goes to the background task and to the progress callback, which work on
        // different threads, hence the atomic type.
        AtomicInteger counter = new AtomicInteger();
        // A copy is iterated, so later changes to the caller's list do not affect this stream; the
        // subscription joins disposables.
        disposables.add(Observable.fromIterable(new ArrayList(list))
                .filter(new PhotoMapObserver(this))
                .flatMapSingle(new BackgroundTask(4, this, counter))
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadProgressCallback(this, counter, limit),
                        DisplayUtils.errorHandler(this), new UiRunnable(2, this)));
    }

    /**
     * Hiding the bar makes the next FAB click offer the photo sources again instead of the stop
     * dialog.
     */
    public void hideProgress() {
        fabProgress.setProgress(0);
        fabProgress.setVisibility(View.INVISIBLE);
    }

    /** While photos load, offers to stop; otherwise asks which stored photos to show. */
    public void onFabClick() {
        if (fabProgress.getVisibility() == View.VISIBLE) {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.photo_map_stop)
                    .setPositiveButton(android.R.string.ok, new PhotoMapDialogListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.photo_map_source)
                    .setItems(R.array.photo_map_sources, new PhotoMapDialogListener(this, 0))
                    .show();
        }
    }

    public void onFabClick(View view) {
        onFabClick();
    }

    /**
     * Loads the account's photos from the API, 200 a page, into the store (ValueMapper 23), then
     * shows those that have a place.
     */
    public boolean onFabLongClick(View view) {
        // Shown without a max, unlike showPhotos, since the total is not known before the first
        // page.
        fabProgress.setVisibility(View.VISIBLE);
        disposables.add(Flowable.fromCallable(() -> {
                    ArrayList<Photo> all = new ArrayList<>();
                    int count;
                    do {
                        // The offset is the number already fetched, so each page starts where the
                        // last ended: after two pages of 200 the third asks from offset 400.
                        ApiRequest request = new ApiRequest("photos.getAll").setCount(200).putInt(all.size(), "offset");
                        JSONObject answer = request.execute();
                        ArrayList<Photo> page = ApiClient.parseList(Photo.class, answer);
                        all.addAll(page);
                        // An empty page forces count to 0 to end the loop even when the reported
                        // total is larger. With a total of 450 the pages are 200, 200 and 50, and
                        // the loop stops at 450.
                        count = page.isEmpty() ? 0 : answer.optJSONObject("response").optInt("count");
                    } while (all.size() < count);
                    return all;
                })
                .flatMap(new ValueMapper(23))
                .map(stored -> {
                    ArrayList<Photo> geo = new ArrayList<>();
                    // Only photos whose has_geo flag is set are kept, since the rest cannot be
                    // placed on the map.
                    for (Object photo : (List) stored) {
                        if (((Photo) photo).has_geo) {
                            geo.add((Photo) photo);
                        }
                    }
                    return geo;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultHandler(11, this), DisplayUtils.errorHandler(this)));
        // True consumes the long press, so no ordinary click follows it.
        return true;
    }

    /** Finds a place (SearchPlaceActivity) near the last known location. */
    public void onSearchBarClick() {
        Intent intent = new Intent(this, SearchPlaceActivity.class);
        // location is still null until the first update, and then no extra is added.
        if (location != null) {
            intent.putExtra("location", location);
        }
        startActivityForResult(intent, REQUEST_PLACE);
    }

    public void onSearchBarClick(View view) {
        onSearchBarClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map check covers a result that arrives before onMapReady, for example after the
        // activity was recreated.
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK && data != null && map != null) {
            LatLng coordinates = data.getParcelableExtra("coordinates");
            if (coordinates != null) {
                // The camera animates to the chosen place at zoom level 12.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 12));
            }
        }
    }

    /**
     * The photo list goes through a static holder map under "photos", and only its size goes in
     * the Intent. The method returns true only when it started the activity.
     */
    @Override
    public final boolean onClusterClick(final Cluster<Photo> cluster) {
        final Context context = this;
        context.getClass();
        // The cluster's items are copied into a new list.
        final ArrayList photos = new ArrayList(cluster.getItems());
        DataHolder.map.put("photos", photos);
        final Intent intent = new Intent(context, ClusterPhotosActivity.class);
        intent.putExtra("size", photos.size());
        context.startActivity(intent);
        // True reports the click as handled to the cluster manager.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and stop go to the MapView before super, the reverse of start and resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
