/*
 * Loads a user's friend lists as id-name pairs in one blocking call, by formatting the stored
 * script friend_get_lists.txt with the user id and count and running it. The reply's "lists" array
 * gives the ids and their order; "items" supplies the names.
 */
package app.loader;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiClient;
import ru.torsalia.doggy.FriendListsActivity;
import app.model.WordCount;

public final class FriendListsTask implements Callable<ArrayList<WordCount<Integer, String>>> {
    public final int userId, count;
    public final Context context;

    public FriendListsTask(FriendListsActivity context, int userId, int count) {
        this.context = context;
        this.userId = userId;
        this.count = count;
    }

    @Override
    public ArrayList<WordCount<Integer, String>> call() throws IOException {
        JSONObject root = ApiClient.executeCode(String.format(DisplayUtils.readText(context, "friend_get_lists.txt"), userId, count)).execute()
                .optJSONObject("response");
        ArrayList<WordCount<Integer, String>> result;
        int[] listIds = ApiClient.toIntArray(root.optJSONArray("lists"));
        // When toIntArray gives null, the result is an empty list rather than null.
        if (listIds != null) {
            JSONArray listsArray = root.optJSONArray("items");
            result = new ArrayList<>();
            // For each listed id, a linear scan of items finds its name; an id with no matching
            // item keeps a null name. For example, lists [3, 7] with items [{id 7, name "Family"}]
            // gives (3, null), (7, "Family").
            for (int id : listIds) {
                String name = null;
                for (int i = 0; i < listsArray.length(); i++) {
                    JSONObject listJson = listsArray.optJSONObject(i);
                    int itemId = listJson.optInt("id");
                    if (itemId == id) {
                        name = listJson.optString("name");
                        break;
                    }
                }
                result.add(new WordCount<>(id, name));
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }
}
