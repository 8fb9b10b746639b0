/*
 * Fills a PhotoMapActivity's view fields from an inflated layout: each view is found in source by
 * id, cast to its field's type and assigned on the activity. The fab and the search bar also get
 * listeners that call back into the activity. Butter Knife's findRequiredView and castView fail
 * when an id is absent or the view has another type.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PhotoMapActivity_ViewBinding implements Unbinder {
    public PhotoMapActivity_ViewBinding(final PhotoMapActivity view, View source) {
        view.mapView = Utils.castView(Utils.findRequiredView(source, R.id.map, "field 'mapView'"), R.id.map, "field 'mapView'", MapView.class);
        // The fab is looked up once and that same View is used for the field, the kept reference
        // and both listeners; the description names all three uses for the error message.
        View fab = Utils.findRequiredView(source, R.id.fab, "field 'fab', method 'onFabClick', and method 'onFabLongClick'");
        view.fab = Utils.castView(fab, R.id.fab, "field 'fab'", FloatingActionButton.class);
        this.fabView = fab;
        // DebouncingOnClickListener collapses quick repeated taps into one onFabClick call.
        fab.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                view.onFabClick();
            }
        });
        fab.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // The activity's return value decides whether the long press is consumed.
                return view.onFabLongClick(v);
            }
        });
        view.fabProgress = Utils.castView(Utils.findRequiredView(source, R.id.fabProgress, "field 'fabProgress'"), R.id.fabProgress, "field 'fabProgress'", ProgressBar.class);
        view.searchBarContainer = Utils.castView(Utils.findRequiredView(source, R.id.searchBarContainer, "field 'searchBarContainer'"), R.id.searchBarContainer, "field 'searchBarContainer'", FrameLayout.class);
        // As with the fab, one lookup serves the field, the kept reference and the click listener.
        View searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar' and method 'onSearchBarClick'");
        view.searchBar = Utils.castView(searchBar, R.id.search_bar, "field 'searchBar'", EditText.class);
        this.searchBarView = searchBar;
        searchBar.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                view.onSearchBarClick();
            }
        });
    }

    /**
     * These keep the raw views that carry listeners, apart from the typed fields set on the
     * activity.
     */
    public final View fabView;
    public final View searchBarView;

    @Override
    public void unbind() {
    }
}
