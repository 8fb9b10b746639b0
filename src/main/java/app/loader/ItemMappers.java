package app.loader;

import io.reactivex.functions.Function;

import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiClient;
import ru.torsalia.doggy.api.model.User;

/**
 * Steps of the friends stream: kind 4 turns a page (a List) into its items, any other kind passes
 * an item on unchanged. Kind 2 turns a users.get answer into its first user (null when empty).
 */
public final class ItemMappers implements Function<Object, Object> {
    public final int kind;

    public ItemMappers(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 2:
                ArrayList<User> users = ApiClient.parseList(User.class, (JSONObject) value);
                return users.isEmpty() ? null : users.get(0);
            case 4:
                return (Iterable) value;
            default:
                return value;
        }
    }
}
