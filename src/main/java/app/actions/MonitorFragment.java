package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import components.MonitorThread;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.adapter.LongPollEventAdapter;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * A tab of MonitorActivity: the friends' events that MonitorService stores, newest first, each
 * with its user, what happened and its time; the list follows the table as events come.
 */
public class MonitorFragment extends Fragment {

    public RecyclerView recycler;
    public LongPollEventAdapter adapter;
    public Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recycler = (RecyclerView) inflater.inflate(R.layout.recycler, container, false);
        recycler.setLayoutManager(new WrapLinearLayoutManager());
        adapter = new LongPollEventAdapter(getActivity(), new ArrayList<>());
        recycler.setAdapter(adapter);
        loading = AppDatabase.database().events().newestFirst()
                .subscribeOn(Schedulers.io())
                .map(this::describe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEvents, Throwable::printStackTrace);
        return recycler;
    }

    /** The events with their users and texts; an event whose user can't be loaded is left out. */
    public final List<LongPollEvent> describe(List<LongPollEvent> events) {
        ArrayList<LongPollEvent> described = new ArrayList<>();
        for (LongPollEvent event : events) {
            if (MonitorThread.describe(event).user != null) described.add(event);
        }
        return described;
    }

    public final void showEvents(List<LongPollEvent> events) {
        adapter.events.clear();
        adapter.events.addAll(events);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) loading.dispose();
    }
}
