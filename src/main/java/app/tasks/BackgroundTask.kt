/*
 * Each instance is an RxJava Function whose work is chosen by type, with first and second fixed at
 * construction and input arriving from the stream. Every branch casts those three values to the
 * types that branch expects and returns its result wrapped in Single.just. Type 2 finds chats that
 * have no conversation, 3 stores the tokens and user id after login, 4 loads a photo thumbnail
 * into a map marker, and 5 uploads a file as multipart. Any other type throws
 * IllegalArgumentException.
 */
package app.tasks

import android.graphics.Bitmap
import app.actions.LoadDataCallable
import app.api.ApiClient
import app.api.ApiException
import app.cache.ValueMapper
import app.image.ImageTransform
import app.loader.DisplayUtils
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.atomic.AtomicInteger
import markers.PhotoMarker
import app.api.ApiRequest
import org.json.JSONObject
import ru.torsalia.doggy.AppContext
import ru.torsalia.doggy.ChatsActivity
import ru.torsalia.doggy.LoginActivity
import ru.torsalia.doggy.PhotoMapActivity
import ru.torsalia.doggy.api.model.Chat
import ru.torsalia.doggy.api.model.Conversation
import ru.torsalia.doggy.api.model.Photo
import ru.torsalia.doggy.api.model.User

class BackgroundTask(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Function<Any?, Any?> {
    /**
     * Branches 3, 4 and 5 call execute, blockingGet or Picasso get synchronously, so apply blocks
     * the calling thread until their network or disk work ends. A wrong cast of first, second or
     * input throws ClassCastException.
     */
    override fun apply(input: Any): Any? = when (type) {
        2 -> {
            // ids of chats that have no matching conversation
            first as ChatsActivity
            val chats = second as ArrayList<Chat>
            val conversations = input as ArrayList<Conversation>
            val toRemove = arrayListOf<Int>()
            val chatIds = chats.map { it.id }.toIntArray()
            val conversationIds = conversations.map { it.peer.local_id }.toIntArray()
            // Both arrays must be sorted for binarySearch; only conversationIds needs it for
            // correctness. Example: chats [5,2,9] and peers [9,2] give [2,5,9] and [2,9], so only
            // 5 is collected. A chat id that appears twice is collected twice.
            chatIds.sort()
            conversationIds.sort()
            chatIds.forEach {
                if (Arrays.binarySearch(conversationIds, it) < 0)
                    toRemove.add(it)
            }
            Single.just(toRemove.toIntArray())
        }
        3 -> {
            val activity = first as LoginActivity
            val json = input as JSONObject
            // An error response throws before any token is stored.
            if (json.has("error")) throw ApiException.of(json.optJSONObject("error"), json)
            val token = json.optString("access_token")
            ApiClient.putString("access_token", token)

            // the prefix before the colon is stripped from the push token
            val receipt = "INSTANCE_ID:PUSH_TOKEN_PLACEHOLDER"
                .replace("[\\w%\\-]+:".toRegex(), ":")
            ApiRequest("auth.refreshToken").apply {
                params["receipt"] = receipt
                put("access_token", token)
                put("v", "5.131")
                userAgent = DisplayUtils.getUserAgent()
            }.execute().optJSONObject("response").let {
                ApiClient.putString("audio_access_token", it.getString("token"))
            }

            val worker = Schedulers.io()
            val scheduled = Single.fromCallable(LoadDataCallable(3)).subscribeOn(worker).subscribeOn(worker)
            (scheduled.map(ValueMapper(21)).blockingGet() as User).let {
                ApiClient.putInt(it.id, "user_id")
            }

            Single.just(token)
        }
        4 -> {
            val activity = first as PhotoMapActivity
            val processed = second as AtomicInteger
            val photo = input as Photo
            activity.photos.add(photo)
            val src = photo.sizes.of('s').src
            // A cache hit skips the download. On IOException the bitmap is null, but the photo is
            // still counted, clustered and given a marker.
            val bitmap: Bitmap? = AppContext.imageCache.get(src) ?: try {
                val loaded = Picasso.get().load(src).apply {
                    config(Bitmap.Config.RGB_565)
                    // Picasso's own memory cache is bypassed, so AppContext.imageCache is the only
                    // cache these bitmaps go into.
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    transform(ImageTransform(1))
                }.get()
                AppContext.imageCache.put(src, loaded)
                loaded
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // The counter rises once per photo, whether or not its image loaded.
            processed.incrementAndGet()
            activity.clusterManager.addItem(photo)
            Single.just(PhotoMarker(src, bitmap))
        }
        5 -> {
            // multipart upload of the file as form field "file"
            val file = first as File
            val attachmentName = second as String?
            val uploadUrl = input as String

            val mediaType = MediaType.parse("multipart/form-data")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", attachmentName, RequestBody.create(mediaType, file))
                .build()

            val builder = Request.Builder()
            builder.url(uploadUrl)
            builder.method("POST", body)
            val request = builder.build()
            val response = AppContext.httpClient
                .newCall(request)
                .execute()
            // The !! throws NullPointerException if the response has no body. The HTTP status is
            // not checked.
            Single.just(response.body()!!)
        }
        else -> throw IllegalArgumentException("type $type")
    }
}
