package com.fensanix.sdk

import android.util.Log
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.di.SdkComponent

/**
 * The SDK's entry point.
 */
object Jivo {

    private const val TAG = "JivoSDK"

    /**
     * How the chat screen looks; unset values fall back to the SDK's own.
     */
    var config = Config()

    internal lateinit var component: SdkComponent

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(cause: Throwable, message: String) {
        Log.e(TAG, message, cause)
    }

    class Config(
        @StringRes val title: Int? = null,
        @ColorRes val titleTextColor: Int? = null,
        /** A drawable resource or an image URL. */
        val logo: Any? = null
    )
}
