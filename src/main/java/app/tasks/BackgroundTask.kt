package app.tasks

import android.graphics.Bitmap
import app.transport.ByteStrings
import com.google.android.gms.internal.ads.dk
import events.DropReason
import functional.Mapper
import guard.GuardedBlock
import http.FileBody
import http.HeaderList
import http.HttpRequestBuilder
import http.MultipartForm
import imageloader.ImageLoader
import immutables.ImmutableLists
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReadWriteLock
import markers.PhotoMarker
import app.api.ApiRequest
import operators.CallableSource
import operators.MappedSource
import org.json.JSONObject
import prefs.Preferences
import reactive.SingleSource
import reactive.Source
import requests.LoadTask
import ru.torsalia.doggy.AppContext
import ru.torsalia.doggy.ChatsActivity
import ru.torsalia.doggy.LoginActivity
import ru.torsalia.doggy.PhotoMapActivity
import ru.torsalia.doggy.api.model.Chat
import ru.torsalia.doggy.api.model.Conversation
import ru.torsalia.doggy.api.model.Photo
import ru.torsalia.doggy.api.model.User
import schedulers.SchedulerPool
import storage.EventStore
import strings.StringBuilders
import textops.Texts
import transforms.BitmapTransform
import util.ApiConfig
import util.Converter

/**
 * Holds one of several jobs picked by type; what first, second and input must be depends on type,
 * and a wrong type fails at the first cast.
 */
class BackgroundTask(
    val type: Int,
    val first: Any?,
    val second: Any?
) : GuardedBlock<Any?>, Mapper<Any?, Any?> {
    override fun apply(input: Any?): Any? = when (type) {
        2 -> {
            // ids of chats that have no matching conversation
            first as ChatsActivity
            val chats = second as ArrayList<Chat>
            val conversations = input as ArrayList<Conversation>
            val toRemove = arrayListOf<Int>()
            val chatIds = chats.map { it.id }.toIntArray()
            val conversationIds = conversations.map { it.peer.local_id }.toIntArray()
            // conversationIds must be sorted for binarySearch; sorting chatIds too keeps the
            // result ascending. Chats 9, 3, 5 against conversations 9, 3 gives 5.
            chatIds.sort()
            conversationIds.sort()
            chatIds.forEach {
                // binarySearch returns a negative index only when the id is absent.
                if (Arrays.binarySearch(conversationIds, it) < 0)
                    toRemove.add(it)
            }
            Source.just(toRemove.toIntArray())
        }
        3 -> {
            val `this` = first as LoginActivity
            val callback = input as JSONObject
            Preferences.checkError(callback)
            val token = callback.optString("access_token")
            Preferences.putString("access_token", token)

            // the prefix before the colon is stripped from the push token
            val device = "INSTANCE_ID:PUSH_TOKEN_PLACEHOLDER"
                .replace("[\\w%\\-]+:".toRegex(), ":")
            ApiRequest("auth.refreshToken").apply {
                params["receipt"] = device
                put("access_token", token)
                put("v", "5.131")
                userAgent = ApiConfig.userAgent()
            }.execute().optJSONObject("response").let {
                Preferences.putString("audio_access_token", it.getString("token"))
            }

            val worker = SchedulerPool.worker
            val scheduled = CallableSource(1, LoadTask(3)).onScheduler(worker).onScheduler(worker)
            (MappedSource(scheduled, Converter(3), 1).await() as User).let {
                Preferences.putInt(it.id, "user_id")
            }

            Source.just(token)
        }
        4 -> {
            val `this` = first as PhotoMapActivity
            val update = second as AtomicInteger
            val res = input as Photo
            `this`.photos.add(res)
            val src = res.sizes.of('s').src
            update.get()
            // On a cache miss the thumbnail is loaded and cached; a failed load leaves the bitmap
            // null, and the photo is still clustered and given a marker.
            val resource: Bitmap? = AppContext.imageCache.get(src) ?: try {
                val loaded = ImageLoader.instance().load(src).apply {
                    config(Bitmap.Config.RGB_565)
                    memoryPolicy = memoryPolicy or 1 or 2
                    transform(BitmapTransform(1))
                }.fetch()
                AppContext.imageCache.put(src, loaded)
                loaded
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // Counted whether or not the bitmap loaded.
            update.incrementAndGet()
            val algorithm = `this`.clusterManager.algorithm
            (algorithm.lock as ReadWriteLock).writeLock().lock()
            // Released in finally so a throwing addItem never leaves the clustering lock held.
            try {
                algorithm.addItem(res)
            } finally {
                algorithm.unlock()
            }
            SingleSource.just(PhotoMarker(src, resource))
        }
        5 -> {
            // multipart upload of the file as form field "file"
            val file = first as File
            val attachmentName = second as String?
            val uploadUrl = input as String

            val boundary = ByteStrings.encode(UUID.randomUUID().toString())
            val formType = MultipartForm.FORM
            // Fails with IllegalArgumentException before any request is built if the form type is
            // not multipart.
            require(formType.type == "multipart") { "multipart != $formType" }
            // A media type that cannot be parsed becomes null instead of aborting the upload.
            val mediaType = try {
                dk.B("multipart/form-data")
            } catch (e: IllegalArgumentException) {
                null
            }
            val fileBody = FileBody(file, mediaType)

            val disposition = StringBuilders.of("form-data; name=")
            dk.p("file", disposition)
            // The filename is only added when a name was given.
            if (attachmentName != null) {
                disposition.append("; filename=")
                dk.p(attachmentName, disposition)
            }
            val dispositionValue = disposition.toString()
            val headers = ArrayList<String>(20)
            dk.r("Content-Disposition")
            headers.add("Content-Disposition")
            headers.add(Texts.trim(dispositionValue).toString())
            val parts = mutableListOf(dk.u(HeaderList(headers.toTypedArray()), fileBody))
            check(parts.isNotEmpty()) { "Multipart body must have at least one part." }
            val body = MultipartForm(boundary, formType, ImmutableLists.copyOf(parts))

            val builder = HttpRequestBuilder()
            builder.url(uploadUrl)
            builder.method("POST", body)
            val request = builder.build()
            // Blocks until the server answers; an IOException from the call propagates to the
            // caller.
            val response = AppContext.httpClient
                .newCall(request)
                .execute()
            Source.just(response.body)
        }
        else -> {
            val url = first as String
            val token = second as String
            val boundary = input as String
            AppContext.backend.request(boundary, url, token)
        }
    }

    override fun produce(): Any? = when (type) {
        0 -> {
            val uploader = first as Uploader
            val ids = second as Iterable<*>
            val store = uploader.eventStore as EventStore
            // With no ids, no statement is built or run.
            if (ids.iterator().hasNext()) {
                val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                store.openDatabase().compileStatement(sql).execute()
            }
            null
        }
        else -> {
            // records the dropped event count of every log source
            val uploader = first as Uploader
            val counts = second as Map<*, *>
            // Each log source is written in its own transaction, always with the same drop reason.
            for (entry in counts.entries) {
                // The value must be an Int; it is widened to Long for storage.
                val count = (entry.value as Int).toLong()
                val reason = DropReason.INVALID_PAYLOD
                val logSource = entry.key as String
                val metricsStore = uploader.metricsStore as EventStore
                metricsStore.inTransaction(RecordDroppedEvent(count, logSource, reason))
            }
            null
        }
    }
}
