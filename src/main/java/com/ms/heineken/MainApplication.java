/*
 * Initializes the chat SDK once per process, before any activity or service starts, with the
 * widget id and SDK URL taken from string resources.
 */
package com.ms.heineken;

import android.app.Application;

import com.fensanix.sdk.Jivo;
import com.fensanix.sdk.R;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Jivo.INSTANCE.init(this, getString(R.string.jivo_widget_id), getString(R.string.jivo_sdk_url));
    }
}
