/*
 * Loads one API result chosen by type. Type 0 returns the raw response object for friend requests,
 * 1 parses audio tracks, 2 parses communities with member counts, and any other type parses user
 * profiles with a long field list. Each call blocks until its request finishes, so it belongs on a
 * background executor or Rx scheduler.
 */
package app.actions;

import java.util.concurrent.Callable;

import app.api.ApiRequest;
import app.api.ApiClient;
import app.loader.DurationFormatter;
import app.loader.AudioRequests;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.User;

public final class LoadDataCallable implements Callable {
    public final int type;

    public LoadDataCallable(int type) {
        this.type = type;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                ApiRequest req = new ApiRequest("friends.getRequests");
                req.putInt(1, "out");
                // Sets out to 1 and count to 1000. This branch returns the JSON response object
                // unparsed, unlike the others.
                return req.setCount(1000).execute().optJSONObject("response");
            case 1:
                // The request passes through AudioRequests.prepare before it runs, with a count of
                // 5000.
                return ApiClient.parseList(Audio.class, AudioRequests.prepare(new ApiRequest("audio.get").setCount(5000)).execute());
            case 2:
                ApiRequest groups = new ApiRequest("groups.get").setCount(1000).setFields("members_count").putInt(1, "extended");
                return ApiClient.parseList(Community.class, groups.execute());
            default:
                // Fields are sent as one comma-separated string, spaces included, exactly as
                // written.
                ApiRequest users1 = new ApiRequest("users.get").
                        setFields("photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday");
                return ApiClient.parseList(User.class, users1.execute());
        }
    }
}
