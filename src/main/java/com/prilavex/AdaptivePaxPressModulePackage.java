/*
 * Hands React Native a list holding exactly one new module built on the given context, and no view
 * managers.
 */
package com.prilavex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The package a React Native app registers: it gives the module and no view manager.
 */
public class AdaptivePaxPressModulePackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new module on each call; the example takes index 0, so any added module must come after
    // this one.
    return Collections.singletonList(new AdaptivePaxPressModuleModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
