/*
 * Records how a bridge call ended so the example can poll it and print it. Every reject overload
 * funnels into settleRejected. resolve and settleRejected share the object's lock, so only the
 * first outcome is kept.
 */
package com.prilavex;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * Answers the bridge's Promise interface in place of the bridge's own, which needs native code.
 * Like the bridge's, it settles once: it keeps the first resolution or rejection.
 */
public class RecordingPromise implements Promise {
  /**
   * Volatile and written last inside the locked block, so a thread that sees it true also sees
   * value, code and message.
   */
  public volatile boolean settled;
  public boolean rejected;
  public Object value;
  public String code;
  public String message;

  @Override
  public synchronized void resolve(Object value) {
    if (!settled) {
      this.value = value;
      settled = true;
    }
  }

  private synchronized void settleRejected(String code, String message, Throwable throwable) {
    if (!settled) {
      this.code = code;
      // With no message the throwable's message is used: reject(new Exception("x")) stores code
      // null and message "x".
      this.message = message == null && throwable != null ? throwable.getMessage() : message;
      rejected = true;
      settled = true;
    }
  }

  @Override
  public void reject(String code, String message) {
    settleRejected(code, message, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    settleRejected(code, null, throwable);
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    settleRejected(code, message, throwable);
  }

  @Override
  public void reject(Throwable throwable) {
    settleRejected(null, null, throwable);
  }

  @Override
  public void reject(Throwable throwable, WritableMap userInfo) {
    // userInfo maps are dropped by every overload; only code, message and throwable are kept.
    settleRejected(null, null, throwable);
  }

  @Override
  public void reject(String code, WritableMap userInfo) {
    settleRejected(code, null, null);
  }

  @Override
  public void reject(String code, Throwable throwable, WritableMap userInfo) {
    settleRejected(code, null, throwable);
  }

  @Override
  public void reject(String code, String message, WritableMap userInfo) {
    settleRejected(code, message, null);
  }

  @Override
  public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
    settleRejected(code, message, throwable);
  }

  @Override
  public void reject(String message) {
    settleRejected(null, message, null);
  }

  @Override
  public String toString() {
    if (!settled) {
      return "pending";
    }
    return rejected ? "rejected, code " + code + ", message " + message : "resolved with " + value;
  }
}
