package app.actions;

import android.view.View;
import android.widget.AdapterView;

import app.loader.DisplayUtils;
import ru.torsalia.doggy.RequestsActivity;

public final class RequestsItemClickListener implements AdapterView.OnItemClickListener {
    public final RequestsActivity activity;

    public RequestsItemClickListener(RequestsActivity requestsActivity) {
        this.activity = requestsActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        RequestsActivity requestsActivity = this.activity;
        // loads the method's documentation page and offers its parameter names as suggestions
        l9.i_2 page = DisplayUtils.fetchPage("https://vk.com/dev/" + requestsActivity.methodView.getText().toString());
        SuggestionsCallback parser = new SuggestionsCallback(requestsActivity, 0);
        l9.f_2 parsed = new l9.f_2(page, parser, 0);
        y8.o_2 scheduler = z8.c_2.a();
        y8.p_2 suggestions = new l9.i_2(parsed, scheduler, 0);
        SuggestionsCallback callback = new SuggestionsCallback(requestsActivity, 0);
        e9.b_2 handler = com.google.android.gms.internal.play_billing.h_2.t_3;

        suggestions.c(new g9.d_2(0, callback, handler));
    }
}
