/*
 * Drives the module by reflection, standing in for the JavaScript side of the bridge. run builds
 * the context and takes the package's first module. findReactMethod then picks the method, and
 * value converts each word to its parameter type, with a RecordingPromise passed last. After the
 * call, run pumps the main looper until the promise settles, then starts any activity the module
 * asked for.
 */
package com.prilavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The README's start. It does the React Native host's part and no more, with Robolectric as
 * Android: the package creates the module over a ReactApplicationContext with a resumed host
 * activity, then the @ReactMethod named first in the "args" property is called with the values
 * that follow it ("null" for null). It prints how the promise settled and the reader screen that
 * was asked for, and starts that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

  @Test
  public void run() throws Exception {
    // Words are split on runs of whitespace after trimming, so "multiply 3 4" gives ["multiply",
    // "3", "4"]; an empty property gives one empty word, which findReactMethod rejects.
    String[] args = System.getProperty("args", "multiply 3 4").trim().split("\\s+");
    Application application = RuntimeEnvironment.getApplication();
    ReactApplicationContext reactContext = new ReactApplicationContext(application);
    reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
    NativeModule module = new AdaptivePaxPressModulePackage().createNativeModules(reactContext).get(0);

    RecordingPromise promise = new RecordingPromise();
    Method method = findReactMethod(module, args[0]);
    Class<?>[] types = method.getParameterTypes();
    Object[] values = new Object[types.length];
    // Every parameter but the last takes the word one past its index, or "null" once words run
    // out; with two double parameters and the default words this gives 3.0 and 4.0.
    for (int i = 0; i < types.length - 1; i++) {
      values[i] = value(types[i], i + 1 < args.length ? args[i + 1] : "null");
    }
    // Precondition: the method's last parameter is a Promise, or invoke refuses the argument
    // array.
    values[types.length - 1] = promise;
    try {
      method.invoke(module, values);
    } catch (InvocationTargetException e) {
      System.out.println("The call threw " + e.getCause());
    }
    // A streamed document settles later, on the main thread.
    for (int i = 0; i < 200 && !promise.settled; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("Promise " + promise);

    Intent intent = shadowOf(application).getNextStartedActivity();
    if (intent != null) {
      String screen = intent.getComponent().getClassName();
      System.out.println("Reader screen asked for: " + screen);
      Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup();
      System.out.println("Reader screen started: " + screen);
    }
  }

  private static Method findReactMethod(NativeModule module, String name) {
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
        return method;
      }
    }
    throw new IllegalArgumentException("No @ReactMethod " + name);
  }

  private static Object value(Class<?> type, String text) {
    if (text.equals("null")) {
      return null;
    }
    // Only primitive double and boxed Boolean are converted; any other type gets the word
    // unchanged.
    if (type == double.class) {
      return Double.parseDouble(text);
    }
    return type == Boolean.class ? Boolean.valueOf(text) : text;
  }
}
