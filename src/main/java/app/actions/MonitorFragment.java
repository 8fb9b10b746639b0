package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * A tab of MonitorActivity: the friends' events that MonitorService stored, one row each.
 */
public class MonitorFragment extends Fragment {
    public static final int TYPE = 0;

    public ListView listView;
    public Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        loading = Single.fromCallable(() -> AppDatabase.database().events().all())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEvents, Throwable::printStackTrace);
        return listView;
    }

    public final void showEvents(List<LongPollEvent> events) {
        if (getActivity() == null) return;
        ArrayList<String> rows = new ArrayList<>();
        for (LongPollEvent event : events) {
            // text and user are not stored: a stored event shows its time and its raw update
            String what = event.text != null ? event.text : event.updates;
            if (event.user != null) what = event.user + ": " + what;
            rows.add(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(event.time * 1000L)) + "  " + what);
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) loading.dispose();
    }
}
