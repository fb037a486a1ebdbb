/*
 * React Native package that exposes one native module and no view managers to the JavaScript side.
 */
package com.ms.heineken;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers JivoSDKModule with React Native.
 */
public class JivoSDKPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // A new module is made for each context that React Native passes in.
        return Collections.singletonList(new JivoSDKModule(context));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
