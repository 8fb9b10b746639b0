/*
 * Declares the Retrofit calls to the VK API: each method posts a form to a path under method/, and
 * VkConverters turns the answer body into a JSONObject or a list of models.
 */
package app.api;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Single;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.api.model.Video;

/**
 * VK API methods as Retrofit calls (AppContext.api, AppContext.usersApi); the token, version and
 * host come from ApiClient through AppContext's client. An error answer throws ApiException.
 */
public interface VkApi {

    /**
     * The method name fills the path and each map entry becomes one form field; the caller runs
     * the returned Call itself.
     */
    @FormUrlEncoded
    @POST("method/{method}")
    Call<JSONObject> call(@Path("method") String method, @FieldMap Map<String, String> args);

    /**
     * The code is sent as one form field, and the Response wrapper also gives the caller the HTTP
     * status and headers.
     */
    @FormUrlEncoded
    @POST("method/execute")
    Single<Response<JSONObject>> execute(@Field("code") String code);

    @FormUrlEncoded
    @POST("method/messages.send")
    Single<JSONObject> sendMessage(@Field("peer_id") int peerId, @Field("random_id") int randomId,
                                   @Field("message") String message, @Field("attachment") String attachment);

    /**
     * VkConverters reads this list type by handing Video.class to ApiClient.parseList.
     */
    @FormUrlEncoded
    @POST("method/video.get")
    Single<ArrayList<Video>> getVideos(@Field("videos") String videos, @Field("extended") int extended,
                                       @Field("offset") int offset);

    @FormUrlEncoded
    @POST("method/users.get")
    Single<ArrayList<User>> get(@Field("user_ids") String userIds, @Field("fields") String fields);
}
