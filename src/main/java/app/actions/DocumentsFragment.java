package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.DocumentsAdapter;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.db.AppDatabase;

public class DocumentsFragment extends RecyclerListFragment<Document> {
    public static final int MODE;
    public DocumentsAdapter adapter;

    static {
        MODE = 0;
    }

    @Override
    public final y8.a_2 loadItems() {
        return AppDatabase.database().docs().byPeer(getPeerId()).k(z8.c_2.a()).d();
    }

    @Override
    public final View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.u(inflater, container, savedInstanceState);
        o9.c_2 s = subscription.n(new ResultHandler(3, this));
        disposables.a(s);
        return view;
    }
}
