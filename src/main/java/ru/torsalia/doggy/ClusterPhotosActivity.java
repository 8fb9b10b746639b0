package ru.torsalia.doggy;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import data.DataHolder;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;

import ru.torsalia.doggy.api.model.Photo;

import app.actions.BaseActivity;
import app.actions.PhotosFragment;

/**
 * Shows photos that the caller left in DataHolder under "photos". The count comes separately in the
 * "size" extra and is used only for the title.
 */
public class ClusterPhotosActivity extends BaseActivity {

    public int photoCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_photos);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "size" extra gives 0, so the title reads "(0)".
        photoCount = getIntent().getIntExtra("size", 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ClusterPhotosFragment fragment = new ClusterPhotosFragment();
        fragment.setArguments(new Bundle());
        transaction.replace(R.id.container, fragment);
        transaction.commit();
        String title = getResources().getString(R.string.title_photos);
        title += " (" + photoCount + ")";
        getSupportActionBar().setTitle(title);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the shared "photos" entry when the screen finishes, so the cache stops
        // referencing the list; a screen recreated after a rotation still reads it.
        if (isFinishing()) DataHolder.map.put("photos", null);
    }

    public static class ClusterPhotosFragment extends PhotosFragment {

        @Override
        public final Flowable loadItems() {
            ArrayList<Photo> data = (ArrayList<Photo>) DataHolder.map.get("photos");
            // Sorts the cached list in place, so any other holder of the same list sees the new
            // order.
            Collections.sort(data, Photo.DEFAULT_COMPARATOR);
            return Flowable.just(data);
        }
    }

}
