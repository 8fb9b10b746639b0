/*
 * Provides small RxJava steps chosen by an integer mode. As a predicate it filters text, users,
 * chats, lists and responses. As a function it parses JSON, XML and GeoJSON-style text, writes
 * lists to the app database, sorts lists or picks their first element. Each call casts its
 * argument to the type its mode expects, so the mode and the stream's value type must agree.
 */
package app.cache;

import android.text.TextUtils;
import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;

import app.loader.UserUtils;
import app.loader.DisplayUtils;
import app.loader.DurationFormatter;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import ru.torsalia.doggy.api.model.App;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Conversation;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.api.model.Video;
import ru.torsalia.doggy.db.AppDatabase;

import app.dispatch.DispatchTask;
import app.api.ApiClient;
import geo.PlacePoint;
import geo.SearchPlace;
import io.reactivex.Single;
import io.reactivex.Observable;
import io.reactivex.Maybe;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import app.util.ItemComparator;
import app.api.ConversationsResponse;
import result.JsonResult;

// Shared mapping and filtering steps; the mode picks which step runs.
public final class ValueMapper implements Function, io.reactivex.functions.Predicate {

  /**
   * Both test and apply read this value, and a mode they do not list falls to their default
   * branch, which casts to CharSequence or String.
   */
  public final int mode;

  @Override public boolean test(Object arg) {
    switch (mode) {
// Unlisted modes pass only non-null, non-empty text.
default:
{CharSequence text = (CharSequence) arg;

        return !TextUtils.isEmpty(text);
}
// Mode 3 accepts every audio.
case 3:
{Audio audio = (Audio) arg;

        return true;
}
case 4:
{User user = (User) arg;

        return !TextUtils.isEmpty(user.birthday);
}
case 6:
{ConversationsResponse response = (ConversationsResponse) arg;

        return response.count > 0;
}
// Passes only when the items parse into at least one conversation, so a response with a positive
// count can still be rejected.
case 8:
{ConversationsResponse response = (ConversationsResponse) arg;

        List<Conversation> list = ApiClient.parseList(Conversation.class, response.items, "conversation");

        return list.size() > 0;
}
case 11:
{User user = (User) arg;

        return !TextUtils.isEmpty(user.deactivated);
}
case 13:
{JSONArray array = (JSONArray) arg;

        return array.length() > 0;
}
case 17:
{String text = (String) arg;

        // The text is ignored; the result depends only on DisplayUtils.isAvailable.
        return DisplayUtils.isAvailable();
}
case 19:
{ArrayList<User> list = (ArrayList<User>) arg;

        return !list.isEmpty();
}
case 20:
{Chat chat = (Chat) arg;

        return chat.users != null;
}
case 22:
{User user = (User) arg;

        // Passes when the user has any social link or either phone number is valid.
        return !UserUtils.getSocialLinks(user).isEmpty() || UserUtils.isValidPhone(user.home_phone) || UserUtils.isValidPhone(user.mobile_phone);
}
}
}
@Override public Object apply(Object arg) throws Exception {
    switch (mode) {
case 1:
{List<Audio> list = (List<Audio>) arg;

        // The insert runs on every apply call, before the list is emitted.
        AppDatabase.database().audios().insert(list);
        return Single.just(list);
}
case 2:
{Audio audio = (Audio) arg;

        return Single.create(new DispatchTask(28, audio)).toObservable();
}
case 5:
{ArrayList list = (ArrayList) arg;

        // Sorts the caller's list in place rather than a copy.
        Collections.sort(list, new ItemComparator(11));
        return Single.just(list);
}
case 7:
{ConversationsResponse response = (ConversationsResponse) arg;

        // Modes 7 and 9 both store the profiles and groups from the response, then re-emit the
        // response unchanged.
        AppDatabase.database().users().insert(ApiClient.parseList(User.class, DurationFormatter.optArray("profiles", response.json), null));
        AppDatabase.database().groups().insert(ApiClient.parseList(Community.class, DurationFormatter.optArray("groups", response.json), null));
        return Observable.just(response);
}
case 9:
{ConversationsResponse response = (ConversationsResponse) arg;

        AppDatabase.database().users().insert(ApiClient.parseList(User.class, DurationFormatter.optArray("profiles", response.json), null));
        AppDatabase.database().groups().insert(ApiClient.parseList(Community.class, DurationFormatter.optArray("groups", response.json), null));
        return Observable.just(response);
}
case 10:
{List list = (List) arg;

        return list;
}
case 12:
{JSONObject json = (JSONObject) arg;

        return DurationFormatter.optArray("items", json);
}
case 14:
{JSONArray array = (JSONArray) arg;

        int[] ids = ApiClient.toIntArray(array);

        return ids;
}
case 15:
{int[] users = (int[]) arg;

        // blockingGet holds the calling thread until the users are loaded.
        return Maybe.just((ArrayList)UserUtils.getUsers(users).blockingGet());
}
case 16:
{String json = (String) arg;

        return new JSONObject(json);
}
case 18:
{String xml = (String) arg;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
          while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            // Returns the first attribute of the first created start tag; reaching the end of the
            // document without one throws instead.
            if ((parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("created"))) {
              String result = parser.getAttributeValue(0);
              return result;
            }
            parser.next();
          }
          throw new IOException("Can't find registration date");
}
case 21:
{ArrayList<App> apps = (ArrayList<App>) arg;

        // Modes 21 and 27 take the first element, so an empty list throws
        // IndexOutOfBoundsException.
        return apps.get(0);
}
case 23:
{ArrayList photos = (ArrayList) arg;

        AppDatabase.database().photos().insert(photos);
        return Flowable.just(photos);
}
case 25:
{String text = String.valueOf((CharSequence) arg);

        return text;
}
case 26:
{String json = (String) arg;

        JSONObject object = new JSONObject(json);
        ArrayList<SearchPlace> places = new ArrayList();
        JSONArray features = object.optJSONArray("features");
        // Missing or empty features give an empty list rather than an error.
        if (features == null || features.length() == 0) {
            return Single.just(places);
        }
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            JSONObject properties = feature.optJSONObject("properties");
            HashMap<String, String> props = new HashMap<>();
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.put(key, properties.optString(key));
            }
            PlacePoint geometry = null;
            JSONObject jsonGeom = feature.optJSONObject("geometry");
            String type = jsonGeom.optString("type");
            // String.matches tests the whole type string, so only exact type names pass.
            if (type.matches("Point|MultiPoint|LineString|MultiLineString|Polygon|MultiPolygon|GeometryCollection")) {
                JSONArray coords = jsonGeom.optJSONArray("coordinates");
                if (type.equals("Point")) {
                    // Coordinates are read as longitude then latitude, so [37.6, 55.7] becomes
                    // LatLng(55.7, 37.6); non-Point types keep a null geometry.
                    geometry = new PlacePoint(new LatLng(coords.getDouble(1), coords.getDouble(0)));
                }
            }
            SearchPlace place = new SearchPlace(geometry, props);
            places.add(place);
        }
        return Single.just(places);
}
case 27:
{ArrayList<Video> videos = (ArrayList<Video>) arg;

        return videos.get(0);
}
case 28:
{String json = (String) arg;

        return new JSONObject(json);
}
default:
{String json = (String) arg;

        // Unlisted modes parse the text as a JSON object and wrap it in a JsonResult.
        JSONObject object = new JSONObject(json);
        return new JsonResult(object);
}
}
  }
  public ValueMapper(int mode) {
    this.mode = mode;
  }
}
