/*
 * Drives the API console end to end under Robolectric. The main screen's "API console" tool opens
 * RequestsActivity, whose method field suggests methods and whose parameter rows suggest the
 * parameters of the picked method. run types a method and key/value pairs, presses run and builds
 * the ResponseActivity that the console starts. The tests check the pretty-printed answer, the
 * copy-answer and copy-link items, error answers printed as the server sends them, and that a
 * blank method is refused on its field.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import app.api.ApiClient;
import app.views.RequestView;

@RunWith(RobolectricTestRunner.class)
public class ApiConsoleTest {

    private StandIns standIns;
    private RequestsActivity console;

    @Before
    public void setUp() {
        // Preferences are cleared before a token is stored, so settings left by an earlier test
        // don't carry over.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tool is found by its label, so the test doesn't depend on its place in the list.
        shadowOf(main.tools).performItemClick(items(main.tools.getAdapter()).indexOf("API console"));
        // Robolectric does not launch started activities, so the console is built from the intent
        // that MainActivity started.
        console = Robolectric.buildActivity(RequestsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        // String.valueOf turns each adapter item into its shown text, and gives "null" for a null
        // item.
        for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    private RequestView row(int i) {
        // Parameter rows are the children of paramsLayout in order; row 0 exists before any row is
        // added.
        return (RequestView) console.paramsLayout.getChildAt(i);
    }

    /** Types the method and the parameters into the console, runs it and opens the response. */
    private ResponseActivity run(String method, String... keysAndValues) {
        console.methodView.setText(method);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // The first pair goes into the row the console already shows, and each later pair adds
            // a row first; pair i lands in row i/2, so four strings fill rows 0 and 1.
            if (i > 0) console.findViewById(R.id.button_add_param).performClick();
            row(i / 2).getKey().setText(keysAndValues[i]);
            row(i / 2).valueView.setText(keysAndValues[i + 1]);
        }
        console.findViewById(R.id.button_run).performClick();
        ResponseActivity response = Robolectric.buildActivity(ResponseActivity.class,
                shadowOf(console).getNextStartedActivity()).setup().get();
        // The answer loads asynchronously; the list gets its adapter once it has arrived.
        StandIns.await(() -> response.listView.getAdapter() != null);
        return response;
    }

    @Test
    public void methodsAreSuggestedAndThePickedMethodsParametersOnEveryKey() {
        // The method suggestions arrive asynchronously.
        StandIns.await(() -> console.methodView.getAdapter() != null);
        List<String> methods = items(console.methodView.getAdapter());
        assertTrue(methods.toString(), methods.containsAll(List.of("users.get", "execute", "auth.refreshToken")));

        console.methodView.requestFocus();
        console.methodView.setText("users.ge");
        // Typing "users.ge" filters the suggestions; the wait ends once users.get heads the
        // filtered list.
        StandIns.await(() -> console.methodView.getAdapter().getItem(0).equals("users.get"));
        // the field shows its drop-down for the filtered list; Robolectric's window never becomes
        // visible to it, so the test opens the drop-down that a device shows
        console.methodView.showDropDown();
        // Picks the first entry of the most recently shown popup list, as a tap on the drop-down
        // would.
        shadowOf(ShadowListPopupWindow.getLatestListPopupWindow().getListView()).performItemClick(0);
        assertEquals("users.get", console.methodView.getText().toString());

        // The key field gets the picked method's parameters only after the pick, hence the wait.
        StandIns.await(() -> row(0).getKey().getAdapter() != null);
        List<String> params = items(row(0).getKey().getAdapter());
        assertTrue(params.toString(), params.containsAll(List.of("user_ids", "fields")));
        console.findViewById(R.id.button_add_param).performClick();
        // An added row shares the console's single paramsAdapter rather than getting its own.
        assertSame(console.paramsAdapter, row(1).getKey().getAdapter());
    }

    @Test
    public void requestRunsAndItsAnswerAndUrlAreShownAndCopied() {
        ResponseActivity response = run("users.get", "user_ids", "2", "fields", "bdate");
        // Each line of the indented answer is one list item, indented four spaces per nesting
        // level.
        assertEquals(List.of("{",
                "    \"response\": [",
                "        {",
                "            \"id\": 2,",
                "            \"first_name\": \"Anna\",",
                "            \"last_name\": \"Smirnova\",",
                "            \"is_closed\": false,",
                "            \"can_access_closed\": true,",
                "            \"bdate\": \"5.11.1994\"",
                "        }",
                "    ]",
                "}"), items(response.listView.getAdapter()));
        assertEquals(View.GONE, response.progressBar.getVisibility());

        ClipboardManager clipboard = (ClipboardManager) response.getSystemService(Context.CLIPBOARD_SERVICE);
        shadowOf(response).clickMenuItem(R.id.item_copy);
        // The activity's link field holds the compact answer JSON, and item_copy puts exactly that
        // on the clipboard.
        assertEquals(response.link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(response.link.startsWith("{\"response\":[{\"id\":2,"));
        shadowOf(response).clickMenuItem(R.id.item_link);
        // item_link copies the request URL; the query is stripped for the path comparison, and
        // each parameter is then checked by name so their order doesn't matter.
        HttpUrl url = HttpUrl.parse(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("https://" + standIns.stubs.apiHost() + "/method/users.get",
                url.newBuilder().query(null).build().toString());
        assertEquals("2", url.queryParameter("user_ids"));
        assertEquals("bdate", url.queryParameter("fields"));
    }

    @Test
    public void errorAnswersShowAsVkGivesThem() {
        // The script lacks its closing parenthesis, so the answer is an error object, printed like
        // any other answer with error_code on its third line.
        List<String> compile = items(run("execute", "code", "return API.users.get({user_ids: 1}").listView.getAdapter());
        assertEquals("{", compile.get(0));
        assertEquals("    \"error\": {", compile.get(1));
        assertEquals("        \"error_code\": 12,", compile.get(2));

        // An unknown method gives error 3, whose code and message are the third and fourth lines.
        List<String> unknown = items(run("users.nothing").listView.getAdapter());
        assertEquals("        \"error_code\": 3,", unknown.get(2));
        assertEquals("        \"error_msg\": \"Unknown method passed\",", unknown.get(3));
    }

    @Test
    public void anEmptyMethodIsRefusedOnItsField() {
        // A method made only of spaces counts as empty.
        console.methodView.setText("  ");
        console.findViewById(R.id.button_run).performClick();
        assertEquals("Enter a method", String.valueOf(console.methodView.getError()));
        // No response screen is started for a refused method.
        assertNull(shadowOf(console).getNextStartedActivity());
    }
}
