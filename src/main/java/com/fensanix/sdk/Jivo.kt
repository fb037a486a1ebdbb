/*
 * Public entry point of the SDK. init builds the dependency component and starts loading the
 * widget's config. The other calls go through that component, so init must run before them. Push
 * messages and tokens are handed to the component's handler and manager, config holds the chat
 * screen's look settings, and the log calls all write under one tag.
 */
package com.fensanix.sdk

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.di.AppComponent
import app.di.module.AppModule
import app.di.module.DatabaseModule
import app.di.module.MoshiModule
import app.di.module.NetworkModule
import app.push.sounds.SoundCopier
import app.sdk.SdkContext
import com.fensanix.sdk.socket.JivoWebSocketService
import com.google.firebase.messaging.RemoteMessage

/**
 * The SDK's entry point.
 */
object Jivo {

    private const val TAG = "JivoSDK"

    /**
     * How the chat screen looks; unset values fall back to the SDK's own.
     */
    var config = Config()

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var component: AppComponent

    /**
     * Builds the SDK for the widget, copies its notification sounds and loads the widget's config;
     * the chat socket starts once the config is stored. [sdkUrl] is the SDK server's base URL.
     */
    fun init(context: Context, widgetId: String, sdkUrl: String) {
        // Keeps the application context rather than the caller's, so the SDK holds on to no
        // screen.
        val appModule = AppModule(SdkContext(context.applicationContext, widgetId))
        component = AppComponent(appModule, MoshiModule(), NetworkModule(sdkUrl), DatabaseModule(), appModule)
        SoundCopier(component.sdkContext.get(), component.schedulers.get()).start()
        // Set before load() so the callback is in place however soon loading completes.
        component.sdkSession.get().apply {
            completion = { sdkContext.appContext.startService(Intent(sdkContext.appContext, JivoWebSocketService::class.java)) }
        }.load()
    }

    fun handleRemoteMessage(message: RemoteMessage) = component.remoteMessageHandler.get().handle(message)

    // The upload observes LiveData, which only the main thread may do.
    fun updatePushToken(token: String) {
        // Runs later on the main thread, even when called from it.
        Handler(Looper.getMainLooper()).post { component.pushTokenManager.get().uploadToken(token) }
    }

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

    /**
     * Passes cause so its stack trace is logged after the message.
     */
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
