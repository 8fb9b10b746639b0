/*
 * Fragment showing one tab of the chat list in a fixed-size RecyclerView with a
 * WrapLinearLayoutManager. onCreateView reads the tab index from the "position" argument and
 * leaves adapter unset. ChatsResultCallback later fills adapter in and uses position to decide
 * whether to attach it at once.
 */
package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

public class ChatListFragment extends androidx.fragment.app.Fragment {

    public RecyclerView recyclerView;
    public SearchResultsAdapter adapter;
    public int position;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler, container, false);
        getActivity();
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        position = getArguments().getInt("position");
        return view;
    }
}
