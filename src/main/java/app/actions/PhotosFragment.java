/*
 * Shows the photos of one conversation in a grid and lets the user sort, filter and download them.
 * onCreateView builds the grid and subscribes to the subscription field, whose result
 * ResultHandler kind 3 turns into a PhotoAdapter; loadItems supplies that data from the local
 * database for the peer. The menu handlers re-sort or refilter that adapter, so they rely on it
 * having been created. downloadPhotos maps every photo through PhotoOrFriendsTask in parallel,
 * reports progress in a dialog, and TaskRunnable kind 2 wraps up when the stream ends.
 */
package app.actions;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.PhotoAdapter;
import app.api.ApiClient;
import app.loader.DisplayUtils;
import app.loader.GridSpacingDecoration;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * Фрагмент для отображения изображений в переписке
 */
@SuppressLint("CheckResult")
public class PhotosFragment extends RecyclerListFragment<Photo> {
    /**
     * Mode for GeoPhotoFilter that accepts every photo; mode 1 keeps only photos with geo data.
     */
    public static final int FILTER_ALL_MODE = 0x00;

    public RecyclerView recyclerView2;
    /**
     * Null until ResultHandler kind 3 delivers the photo list, then replaced by a new adapter on
     * each delivery.
     */
    public PhotoAdapter adapter;
    /**
     * Read by onRequestPermissionsResult to repeat a download once storage permission is granted.
     */
    public int peerId;
    /**
     * Created in onCreateView; TaskRunnable kind 2 finishes its action mode when a download ends.
     */
    public SelectionModeCallback selectionMode;

    public PhotosFragment() {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.isCheckable())
            item.setChecked(true);

        // Every branch returns false, the same as an unknown item. Sorting reorders adapter.items
        // in place, so the whole list is redrawn; filters are handed to the adapter as predicates.
        switch (item.getItemId()) {
            case R.id.item_sort_by_default:
                Collections.sort(adapter.items, Photo.DEFAULT_COMPARATOR);
                adapter.notifyDataSetChanged();
                return false;
            case R.id.item_sort_by_oldest_date:
                Collections.sort(adapter.items, Photo.DEFAULT_COMPARATOR_REVERSE);
                adapter.notifyDataSetChanged();
                return false;
            case R.id.item_filter_all:
                adapter.setFilter(new GeoPhotoFilter(FILTER_ALL_MODE));
                return false;
            case R.id.item_filter_geo:
                adapter.setFilter(new GeoPhotoFilter(1));
                return false;
            case R.id.item_filter_my:
                // Keeps only photos whose owner_id equals the signed-in user's id.
                adapter.setFilter(new OwnerPhotoFilter(ApiClient.getUserId()));
                return false;
        }

        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; an empty array, as Android passes when the request is
        // interrupted, does nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                downloadPhotos(peerId);
        }
    }

    @Override
    public Flowable loadItems() {
        return AppDatabase.database().photos()
                .byPeer(getPeerId())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    public final void downloadPhotos(int peerId) {
        // If the check fails, nothing is downloaded here. onRequestPermissionsResult retries with the stored peerId once
        // the first permission is granted.
        if (DisplayUtils.checkStoragePermission(getActivity())) {
            // Список со всеми фото
            final ArrayList<Photo> photos = adapter.photos;

            // The maximum is the number of photos, and the dialog cannot be canceled; it advances
            // through ProgressCallback kind 2 and closes in TaskRunnable kind 2.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle(R.string.downloading_photos);
            dialog.setMax(photos.size());
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();

            // parallel() spreads photos over computation threads and sequential() merges them
            // back, so results can arrive in a different order than the list; observeOn then moves
            // them to the main thread, where the dialog is updated.
            Flowable photoObservable = Flowable.fromIterable(photos).parallel()
                    .runOn(Schedulers.computation())
                    .map(new PhotoOrFriendsTask(this, peerId))
                    .sequential()
                    .observeOn(AndroidSchedulers.mainThread());

            final TaskRunnable onFinished = new TaskRunnable(2, this, dialog);

            // doFinally runs after completion or an error, so either way the dialog is dismissed
            // and the folder snackbar is shown.
            photoObservable.doFinally(onFinished)
                    .subscribe(new ProgressCallback(2, dialog), DisplayUtils.errorHandler(getActivity()));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_photos_list, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_photos, container, false);

        // Обработчик, отображаюший наш загрузчик
        selectionMode = new SelectionModeCallback(this, (AppCompatActivity) getActivity(), 1);
        final Configuration configuration = getResources().getConfiguration();


        final int spanCount;

        // Landscape doubles the columns to 6; the same count goes to the spacing decoration and to
        // ResultHandler for the adapter.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 6;
        } else {
            spanCount = 3;
        }

        getActivity();
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        // 2 dp converted to pixels and rounded: at density 2.625 that is 5.25, giving 5.
        final int spacing = Math.round(DisplayUtils.dpToPx(getActivity(), 2));
        final GridSpacingDecoration itemOffsetDecoration = new GridSpacingDecoration(spacing, gridLayoutManager.getSpanCount());

        recyclerView2 = view.findViewById(R.id.recycler_view);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(gridLayoutManager);
        recyclerView2.addItemDecoration(itemOffsetDecoration);

        // ResultHandler kind 3 receives the photo list and builds the adapter with spanCount; the
        // disposable joins the fragment's others so it can be disposed with them.
        Disposable subscription = this.subscription.subscribe(new ResultHandler(this, spanCount, 3));
        disposables.add(subscription);

        return view;
    }
}
