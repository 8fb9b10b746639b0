// Google datatransport's SQLiteEventStore internals that R8 merged into BackgroundTask (produce():
// delete uploaded events, record dropped events) and a branch that hands a request to an
// AppContext.backend nothing in the tree defines, with no caller. The libraries serve the first;
// OkHttp's MultipartBody.Builder and Part.createFormData as R8 inlined them into type 5 are kept
// below as multipartBody, and ClusterManager.addItem's locking as addToClusters; BackgroundTask
// calls the library instead. This file stays out of the build.
package app.tasks

import app.transport.ByteStrings
import com.google.android.gms.internal.ads.dk
import events.DropReason
import http.FileBody
import http.HeaderList
import http.MultipartForm
import immutables.ImmutableLists
import java.util.concurrent.locks.ReadWriteLock
import ru.torsalia.doggy.PhotoMapActivity
import ru.torsalia.doggy.api.model.Photo
import java.io.File
import java.util.UUID
import strings.StringBuilders
import textops.Texts
import guard.GuardedBlock
import ru.torsalia.doggy.AppContext
import storage.EventStore

class BackgroundTaskLibraryParts(val type: Int, val first: Any?, val second: Any?) : GuardedBlock<Any?> {
    fun apply(input: Any?): Any? = when (type) {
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

    fun multipartBody(file: File, attachmentName: String?): MultipartForm {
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
            return body
    }

    fun addToClusters(`this`: PhotoMapActivity, res: Photo) {
            val algorithm = `this`.clusterManager.algorithm
            (algorithm.lock as ReadWriteLock).writeLock().lock()
            // Released in finally so a throwing addItem never leaves the clustering lock held.
            try {
                algorithm.addItem(res)
            } finally {
                algorithm.unlock()
            }
    }
}
