// Stand-in for the app's backend server, which can't be had here: media helpers. Builds the seed's
// sample files in code (a PNG, a WAV, a text file) and decodes "data:<mime>;base64,..." uploads.
package com.lormezo.stub

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.PI
import kotlin.math.sin

/** A stored file: its Content-Type and bytes. */
internal class MediaFile(val contentType: String, val bytes: ByteArray)

internal object BackendMedia {
    /** Files the seed's messages and payment requests point at, keyed by their URL path. */
    val seedFiles: Map<String, MediaFile> by lazy {
        mapOf(
            "/media/seed/photo.png" to MediaFile("image/png", png(32, 32)),
            "/media/seed/voice-note.wav" to MediaFile("audio/wav", wav(0.5)),
            "/media/seed/price-list.txt" to MediaFile(
                "text/plain; charset=utf-8",
                "قائمة الأسعار\nPrice list\n- المنتج أ: 50 ر.س\n- المنتج ب: 75 ر.س\n".toByteArray()
            )
        )
    }

    /** A solid-colour RGB PNG of w x h pixels. */
    fun png(w: Int, h: Int): ByteArray {
        val raw = ByteArrayOutputStream()
        repeat(h) { y -> raw.write(0); repeat(w) { x -> raw.write(0x25); raw.write(0x8A + x); raw.write(0xC8 - y) } }
        val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        fun chunk(type: String, body: ByteArray) {
            val typed = type.toByteArray() + body
            data.writeInt(body.size); data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(byteArrayOf(8, 2, 0, 0, 0)).array())
        chunk("IDAT", idat.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    /** A 440 Hz tone, 8 kHz 16-bit mono PCM WAV. */
    fun wav(seconds: Double): ByteArray {
        val rate = 8000
        val samples = (rate * seconds).toInt()
        val b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { b.putShort((sin(2 * PI * 440 * it / rate) * 8000).toInt().toShort()) }
        return b.array()
    }

    /** Decodes a base64 data URI to (mime, bytes), or null if it is not one. */
    fun decodeDataUri(uri: String): Pair<String, ByteArray>? {
        val m = Regex("^data:([^;,]*)((?:;[^;,]*)*),(.*)$", RegexOption.DOT_MATCHES_ALL).find(uri.trim()) ?: return null
        // Data URIs without ";base64" are valid under the data URI standard as percent-encoded
        // text, but this stub rejects them and returns null.
        if (!m.groupValues[2].split(';').contains("base64")) return null
        val bytes = try { Base64.getMimeDecoder().decode(m.groupValues[3]) } catch (e: IllegalArgumentException) { return null }
        // Under the standard, a missing media type means text/plain;charset=US-ASCII, but this
        // stub stores a blank one as application/octet-stream.
        return m.groupValues[1].ifBlank { "application/octet-stream" }.lowercase() to bytes
    }

    /** The attachment type the app shows for a MIME type: image, audio, video or document. */
    fun typeOfMime(mime: String): String = when {
        mime.startsWith("image/") -> "image"
        mime.startsWith("audio/") -> "audio"
        mime.startsWith("video/") -> "video"
        else -> "document"
    }

    /** The attachment type guessed from a URL's file extension. */
    fun typeOfUrl(url: String): String {
        val ext = url.substringBefore('?').substringAfterLast('.', "").lowercase()
        return when (ext) {
            "png", "jpg", "jpeg", "gif", "webp" -> "image"
            "ogg", "mp3", "wav", "m4a", "aac", "opus" -> "audio"
            "mp4", "mkv", "avi", "3gp", "webm" -> "video"
            else -> "document"
        }
    }

    /** A file extension for a MIME type, used when an upload's name has none. */
    fun extensionOf(mime: String): String = when (mime) {
        "image/jpeg" -> "jpg"
        "audio/mpeg" -> "mp3"
        "text/plain" -> "txt"
        "audio/x-wav", "audio/wave" -> "wav"
        else -> mime.substringAfter('/', "bin").substringBefore('+').replace(Regex("[^a-z0-9]"), "").ifEmpty { "bin" }
    }

    /** A URL-safe file name: ASCII letters, digits, '.', '_' and '-' only, with an extension. */
    fun safeName(name: String?, mime: String): String {
        var n = (name ?: "").substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]+"), "_").trim('_')
        if (n.isEmpty() || n.all { it == '.' }) n = "file"
        return if (n.contains('.')) n else "$n.${extensionOf(mime)}"
    }
}
