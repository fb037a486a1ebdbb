package com.fensanix.sdk

import android.util.Log

/**
 * The SDK's entry point.
 */
object Jivo {

    private const val TAG = "JivoSDK"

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
}
