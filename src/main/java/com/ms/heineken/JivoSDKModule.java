/*
 * Gives React Native JavaScript one callable method that opens the chat activity, under the module
 * name that getName returns.
 */
package com.ms.heineken;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fensanix.sdk.ui.chat.JivoChatActivity;

public class JivoSDKModule extends ReactContextBaseJavaModule {
    JivoSDKModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "JivoSDKModule";
    }

    @ReactMethod public void openJivoSdk() {
        ReactApplicationContext context = getReactApplicationContext();
        Intent intent = new Intent(context, JivoChatActivity.class);

        // resolveActivity returns null when nothing handles the intent, so nothing starts instead
        // of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The start goes through an application context, not an activity, which needs
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
