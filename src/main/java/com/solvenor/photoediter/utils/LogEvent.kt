package com.solvenor.photoediter.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Object tập trung các event Firebase Analytics cho project.
 */
object LogEvent {
    // Event tên khai báo ở đây
    const val EVENT_CARTOON_SAVE = "event_cartoon_save"

    /**
     * Log sự kiện lưu ảnh cartoon.
     * @param context Context
     * @param collection Tên bộ style
     * @param filter Tên filter
     * @param time Thời gian xử lý (ms)
     */
    @JvmStatic
    fun logCartoonSave(context: Context, collection: String, filter: String, time: Long) {
        logCartoonSaveWithType(context, collection, filter, time)
    }

    /**
     * Log sự kiện lưu ảnh cartoon kèm thêm type.
     * @param context Context
     * @param collection Tên bộ style
     * @param filter Tên filter
     * @param time Thời gian xử lý (ms)
     * @param type Giá trị cho cartoon_type, null nếu không cần
     */
    @JvmStatic
    fun logCartoonSaveWithType(
        context: Context,
        collection: String,
        filter: String,
        time: Long,
        type: String? = null
    ) {
        // Integer division truncates, so 1999 ms is logged as "1 seconds".
        val timeSeconds = time / 1000
        val bundle = Bundle().apply {
            putString("cartoon_collection", collection)
            putString("cartoon_filter", filter)
            putString("cartoon_time", "$timeSeconds seconds")
            // With a null type, the cartoon_type key is left out entirely.
            type?.let { putString("cartoon_type", it) }
        }
        FirebaseAnalytics.getInstance(context).logEvent(EVENT_CARTOON_SAVE, bundle)
    }
}
