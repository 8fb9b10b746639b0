package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import ru.torsalia.doggy.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class PhotoMapTest {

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

    private PhotoMapActivity openMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.tools).performItemClick(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PhotoMapActivity map = Robolectric.buildActivity(PhotoMapActivity.class, intent).setup().get();
        StandIns.await(() -> map.clusterManager != null);
        return map;
    }

    private static ViewGroup markers(PhotoMapActivity map) {
        return (ViewGroup) map.mapView.getChildAt(0);
    }

    @Test
    public void longPressLoadsThePhotosWithAPlaceIntoClusters() {
        PhotoMapActivity map = openMap();
        map.fab.performLongClick();
        StandIns.await(() -> map.photos.size() == 7 && map.fabProgress.getVisibility() != View.VISIBLE);
        StandIns.await(() -> markers(map).getChildCount() == 2);
        System.out.println("markers " + markers(map).getChildCount());
        assertEquals(9, AppDatabase.database().photos().count());
    }
}
