/*
 * Tests PhotoMapActivity and the screens it opens: ClusterPhotosActivity, PhotoViewerActivity and
 * SearchPlaceActivity. openMap reaches the map through MainActivity's tool list and waits until
 * its clusterManager is set. A long press on fab loads the photos from standIns.stubs into the
 * photos table and clusters those with a place; a click while loading offers to stop, and
 * otherwise offers stored photos or those of the dialogs. awaitShown waits until map.photos, the
 * fab's progress and the marker count all agree. The search tests set a device location through
 * the LocationManager shadow, or give none.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class PhotoMapTest {

    /**
     * Built anew for each test; tearDown stops its stubs.
     */
    private StandIns standIns;

    @Before
    public void setUp() {
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        AppDatabase.database().clearAllTables();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    /** Main screen -> "Photo map", until the map is ready. */
    private PhotoMapActivity openMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The photo map is clicked at position 10 of the tool list.
        shadowOf(main.tools).performItemClick(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PhotoMapActivity map = Robolectric.buildActivity(PhotoMapActivity.class, intent).setup().get();
        // clusterManager is set once the map is ready; clicks before that would act on no map.
        StandIns.await(() -> map.clusterManager != null);
        return map;
    }

    /** The marker views of the map. */
    private static ViewGroup markers(PhotoMapActivity map) {
        // The markers are read as the children of the map view's first child.
        return (ViewGroup) map.mapView.getChildAt(0);
    }

    private static void awaitShown(PhotoMapActivity map, int photos, int markers) {
        // All three must hold at once: the photo count, a progress view that is no longer visible,
        // and the marker count.
        StandIns.await(() -> map.photos.size() == photos && map.fabProgress.getVisibility() != View.VISIBLE
                && markers(map).getChildCount() == markers);
    }

    private static List<Integer> ids(List<?> photos) {
        List<Integer> ids = new ArrayList<>();
        for (Object photo : photos) ids.add(((Photo) photo).id);
        return ids;
    }

    @Test
    public void longPressStoresEveryPageAndClustersThePhotosWithAPlace() throws Exception {
        // 200 newer photos without a place (only in this test's copy of the data) push the older
        // ones to the second page of 200
        JSONArray data = standIns.stubs.data().getJSONArray("photos");
        // Adds 200 photos, ids 14000 to 14199, with dates 1700000000 + i and no sizes or place.
        for (int i = 0; i < 200; i++) {
            data.put(new JSONObject().put("id", 14000 + i).put("owner_id", 1).put("date", 1700000000 + i)
                    .put("sizes", new JSONArray()));
        }
        PhotoMapActivity map = openMap();
        assertTrue(map.fab.performLongClick());
        assertEquals(View.VISIBLE, map.fabProgress.getVisibility());
        // the account's 7 photos with a place: Moscow's 6 in one cluster, Vladivostok's alone
        awaitShown(map, 7, 2);
        // 209 rows: the 200 added here and the other photos of the data.
        assertEquals(209, AppDatabase.database().photos().count());
        System.out.println("map: " + markers(map).getChildCount() + " markers for " + ids(new ArrayList<>(map.photos)));
    }

    @Test
    public void fabDuringTheLoadOffersToStopIt() {
        PhotoMapActivity map = openMap();
        AlertDialog stop;
        // the stand-in answers only once the load is stopped: it serves no request while its data is held
        synchronized (standIns.stubs.data()) {
            // The long press starts the load, the click opens the stop dialog and its positive
            // button stops it, all while the data is held.
            map.fab.performLongClick();
            map.fab.performClick();
            stop = (AlertDialog) ShadowDialog.getLatestDialog();
            stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for the dialog to close before the data is released.
            StandIns.await(() -> !stop.isShowing());
        }
        assertEquals(View.INVISIBLE, map.fabProgress.getVisibility());
        // Waits 1.5 s after release: any answer that came late would show up in the photos or
        // markers by then.
        long end = System.currentTimeMillis() + 1500;
        StandIns.await(() -> System.currentTimeMillis() > end);
        assertTrue(map.photos.isEmpty());
        assertEquals(0, markers(map).getChildCount());
    }

    @Test
    public void fabShowsTheStoredPhotosWithAPlaceOrThoseOfTheDialogs() throws Exception {
        JSONArray data = standIns.stubs.data().getJSONArray("photos");
        List<Photo> stored = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Photos 1402 and 1407 get the chat's peer id, so the dialogs choice below finds just
            // these two.
            Photo photo = new Photo(data.getJSONObject(i));
            if (photo.id == 1402 || photo.id == 1407) photo.peer_id = 2000000001;
            stored.add(photo);
        }
        // Stored before the map opens, so its stored choice reads them.
        AppDatabase.database().photos().insert(stored);

        PhotoMapActivity map = openMap();
        map.fab.performClick();
        // Item 0 of the dialog shows the stored photos with a place: 8 photos in 2 markers.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        awaitShown(map, 8, 2);
        assertEquals("Loading 8 photos from db", ShadowToast.getTextOfLatestToast());

        PhotoMapActivity dialogs = openMap();
        dialogs.fab.performClick();
        // Item 1 shows the dialogs' photos: only the two given a peer id.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        awaitShown(dialogs, 2, 2);
        // Compared as sets, as the order of the photos is not fixed.
        assertEquals(new java.util.HashSet<>(List.of(1402, 1407)), new java.util.HashSet<>(ids(new ArrayList<>(dialogs.photos))));
    }

    @Test
    public void clusterOpensItsPhotosNewestFirstAndAPhotoOpensTheViewer() {
        PhotoMapActivity map = openMap();
        map.fab.performLongClick();
        awaitShown(map, 7, 2);
        Intent opened = null;
        // Clicks markers until one starts a screen; the loop stops at the first.
        for (int i = 0; i < markers(map).getChildCount() && opened == null; i++) {
            markers(map).getChildAt(i).performClick();
            opened = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(ClusterPhotosActivity.class.getName(), opened.getComponent().getClassName());
        // The "size" extra carries the six photos of the cluster.
        assertEquals(6, opened.getIntExtra("size", 0));

        org.robolectric.android.controller.ActivityController<ClusterPhotosActivity> controller =
                Robolectric.buildActivity(ClusterPhotosActivity.class, opened).setup();
        ClusterPhotosActivity cluster = controller.get();
        assertEquals("Photos (6)", cluster.getSupportActionBar().getTitle().toString());
        ClusterPhotosActivity.ClusterPhotosFragment fragment = (ClusterPhotosActivity.ClusterPhotosFragment)
                cluster.getSupportFragmentManager().findFragmentById(R.id.container);
        StandIns.await(() -> fragment.adapter != null && fragment.recyclerView2.getChildCount() == 6);
        assertEquals(List.of(1405, 1403, 1401, 1402, 1404, 1406), ids(fragment.adapter.items));

        fragment.recyclerView2.getChildAt(0).performClick();
        Intent viewer = shadowOf(cluster).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the first photo of the list as its "photo" extra.
        assertEquals(1405, ((Photo) viewer.getParcelableExtra("photo")).id);

        // Turned, the screen shows the same photos, once.
        ClusterPhotosActivity turned = controller.recreate().get();
        // One fragment after recreate: the screen did not add its fragment again.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        ClusterPhotosActivity.ClusterPhotosFragment shown = (ClusterPhotosActivity.ClusterPhotosFragment)
                turned.getSupportFragmentManager().findFragmentById(R.id.container);
        StandIns.await(() -> shown.adapter != null && shown.recyclerView2.getChildCount() == 6);
        assertEquals(List.of(1405, 1403, 1401, 1402, 1404, 1406), ids(shown.adapter.items));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchFindsPlacesWithTheirDistanceAndMovesTheMapToTheChosenOne() {
        Context context = RuntimeEnvironment.getApplication();
        // The location permission is granted and the network provider turned on, or the map could
        // read no location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PhotoMapActivity map = openMap();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(55.7520);
        here.setLongitude(37.6175);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // The map has taken the location before search opens.
        StandIns.await(() -> map.location != null);

        map.searchBar.performClick();
        // The search screen is started for a result, which is handed back below.
        ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(SearchPlaceActivity.class.getName(), request.intent.getComponent().getClassName());
        SearchPlaceActivity search = Robolectric.buildActivity(SearchPlaceActivity.class, request.intent).setup().get();
        // Typing starts the search; four places come back and three rows fit on the screen.
        search.searchBar.setText("moscow");
        // Moscow (Russia), Red Square, Moscow (Idaho), Gorky Park: the stand-in's order; three rows fit
        StandIns.await(() -> search.adapter != null && search.adapter.getItemCount() == 4
                && search.recycler.getChildCount() == 3);
        RecyclerView rows = search.recycler;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("place: " + text(row, R.id.place_title) + " | " + text(row, R.id.place_type)
                    + " | " + text(row, R.id.place_distance));
        }
        assertEquals("Moscow, Central Federal District, Russia", text(rows.getChildAt(0), R.id.place_title));
        assertEquals("city", text(rows.getChildAt(0), R.id.place_type));
        // Distances are measured from the location set above: 167 m to the first place, 8400 km to
        // the third.
        assertEquals("167 m", text(rows.getChildAt(0), R.id.place_distance));
        assertEquals("8400 km", text(rows.getChildAt(2), R.id.place_distance));

        // Picking the second row finishes search with RESULT_OK.
        rows.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result is handed to the map, which moves its camera to the chosen place at zoom 12.
        shadowOf(map).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        CameraPosition camera = map.map.getCameraPosition();
        assertEquals(55.7539, camera.target.latitude, 1e-9);
        assertEquals(37.6208, camera.target.longitude, 1e-9);
        assertEquals(12, camera.zoom, 0);
    }

    @Test
    public void searchWithoutLocationHidesDistancesSendsNoEmptyQueryAndMayFindNothing() {
        // Built straight from an intent, with no location set, so no distance can be worked out.
        SearchPlaceActivity search = Robolectric.buildActivity(SearchPlaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchPlaceActivity.class)).setup().get();
        search.searchBar.setText("vladivostok");
        StandIns.await(() -> search.adapter != null && search.recycler.getChildCount() == 1);
        // Without a location the distance view is gone.
        assertEquals(View.GONE, search.recycler.getChildAt(0).findViewById(R.id.place_distance).getVisibility());

        // an empty text is not searched for: the last places stay
        search.searchBar.setText("");
        // Waits 1.5 s: a search for the empty text would have replaced the list by then.
        long end = System.currentTimeMillis() + 1500;
        StandIns.await(() -> System.currentTimeMillis() > end);
        assertEquals(1, search.adapter.getItemCount());
        // No dialog was shown for the empty text.
        assertNull(ShadowDialog.getLatestDialog());

        search.searchBar.setText("atlantis");
        // A text that matches no place empties the list.
        StandIns.await(() -> search.adapter.getItemCount() == 0);
    }
}
