/*
 * Helpers that fill views from message data: id and MIME-type parsing, Coil image loads with
 * placeholders, text and content-description setters, device-formatted times and status icons.
 * typeOf maps "image/png" to "photo", "audio/ogg" to "audio" and "application/pdf" to "document",
 * matching case-sensitively. Many one-line functions only forward to another, so several names
 * reach the same behaviour, and only the @JvmStatic ones are static when called from Java.
 */
package app.di.module

import android.text.format.DateFormat
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat.message.MessageStatus
import coil.load
import coil.transform.CircleCropTransformation
import com.fensanix.sdk.R
import java.util.Date

object ViewBindingAdapters {

    /**
     * A message id is "timestamp.sequence"; a part that is missing or not a number reads as 0.
     */
    fun splitId(id: String): Pair<Long, Long> {
        // Example: "1700.5" gives (1700, 5), "42" gives (42, 0), "x.7" gives (0, 7), and in
        // "1.2.3" the third part is ignored.
        val parts = id.split('.')
        return Pair(parts[0].toLongOrNull() ?: 0, parts.getOrNull(1)?.toLongOrNull() ?: 0)
    }

    /**
     * "photo", "video", "audio", "text" or "document" for a message's MIME type.
     */
    fun typeOf(type: String) = when (type.substringBefore('/')) {
        "image" -> "photo"
        "video", "audio", "text" -> type.substringBefore('/')
        else -> "document"
    }

    /** An avatar. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) = view.load(url) {
        // Placeholder and error share the empty avatar, so a failed load looks the same as no
        // avatar.
        placeholder(R.drawable.vic_avatar_empty)
        error(R.drawable.vic_avatar_empty)
        transformations(CircleCropTransformation())
    }

    /** A photo or file preview. */
    fun bindValue(view: ImageView, url: String?) = view.load(url) {
        placeholder(R.drawable.ic_placeholder_image)
        // A failed load shows a broken-image drawable instead of staying on the placeholder.
        error(R.drawable.vic_broken_image)
    }

    fun bindImage(view: ImageView, url: String?) = bindValue(view, url)

    fun bindIcon(view: ImageView, url: String?) = loadImage(view, url)

    @JvmStatic
    fun setMessage(view: TextView, text: String?) {
        view.text = text
    }

    fun bindText(view: TextView, text: String?) = setMessage(view, text)

    fun bindValue(view: TextView, text: String?) = setMessage(view, text)

    fun bindValue(view: FrameLayout, label: String?) {
        view.contentDescription = label
    }

    /** The time of day of an epoch-millisecond timestamp. */
    @JvmStatic
    fun setTime(view: TextView, timestamp: Long?) {
        // A null timestamp clears the text; DateFormat.getTimeFormat follows the device's 12- or
        // 24-hour setting.
        view.text = timestamp?.let { DateFormat.getTimeFormat(view.context).format(Date(it)) }
    }

    fun bindValue(view: TextView, timestamp: Long?) = setTime(view, timestamp)

    fun bindNumber(view: TextView, timestamp: Long?) = setTime(view, timestamp)

    /** Sending and failed messages carry an icon, the others none. */
    @JvmStatic
    fun setStatus(view: ImageView, status: MessageStatus?) = view.setImageResource(
        when (status) {
            // Any other status, and null, fall to 0, which makes setImageResource clear the image.
            MessageStatus.Sending -> R.drawable.vic_message_status_sending
            MessageStatus.Error -> R.drawable.vic_message_status_error
            else -> 0
        }
    )

    fun bindStatus(view: ImageView, status: MessageStatus?) = setStatus(view, status)
}
