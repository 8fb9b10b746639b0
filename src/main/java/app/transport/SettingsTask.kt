package app.transport

import java.io.IOException
import refs.Holder
import scheduling.QueuedTask

class SettingsTask(
    name: String,
    val reader: FrameReader,
    val settings: Settings
) : QueuedTask(name, true) {
    /**
     * Never changes, so incoming settings are always merged onto the previous peer settings.
     */
    val clearPrevious = false

    override fun runTask(): Long {
        val reader = this.reader
        val clearPrevious = this.clearPrevious
        var settings = this.settings
        val newPeerSettings = Holder<Settings>()
        val session = reader.connection
        var delta = 0L
        var streamsToNotify: Array<DataStream>? = null
        // The writer is locked before the session, and both are held while the new settings are
        // published and sent.
        synchronized(session.writer) {
            synchronized(session) {
                val previousPeerSettings = session.peerSettings
                if (!clearPrevious) {
                    val merged = Settings()
                    merged.merge(previousPeerSettings)
                    merged.merge(settings)
                    settings = merged
                }
                newPeerSettings.value = settings
                // The change in initial window size, for example 65535 to 131070 gives 65535.
                delta = settings.initialWindowSize().toLong() - previousPeerSettings.initialWindowSize()
                // The streams are copied here so their windows can be adjusted after the session
                // lock is released.
                streamsToNotify = if (delta != 0L && !session.streams.isEmpty()) {
                    session.streams.values.toTypedArray()
                } else {
                    null
                }
                session.peerSettings = newPeerSettings.value
                session.listenerQueue.schedule(
                    ListenerTask("${session.name} onSettings", session, newPeerSettings, 0),
                    0L
                )
            }
            try {
                session.writer.applySettings(newPeerSettings.value)
            } catch (e: IOException) {
                // A write failure fails the session instead of escaping the task.
                session.fail(e)
            }
        }
        // a changed window size is passed on to every open stream
        streamsToNotify?.let { streams ->
            for (stream in streams) {
                synchronized(stream) {
                    stream.windowSize += delta
                    // Only a grown window wakes threads waiting on the stream.
                    if (delta > 0L) {
                        (stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        return -1L
    }
}
