/*
 * Process-wide uncaught-exception handler. init installs the lazily created singleton as the
 * default handler. On an uncaught throwable it saves the stack trace through CrashReporter when
 * enabled, then always ends the process.
 */
package com.lb.library;

import android.content.Context;
import android.os.Process;

import crash.CrashReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  /**
   * volatile so the double-checked locking in getInstance publishes a fully constructed instance.
   */
  private static volatile CrashHandler instance;

  private Context context;
  private boolean enabled;

  public static CrashHandler getInstance() {
    if (null == instance) {
      synchronized (CrashHandler.class) {
        if (null == instance) {
          instance = new CrashHandler();
        }
      }
    }
    return instance;
  }

  private CrashHandler() { }

  public void init(Context context) {
    // Reporting defaults to on only when LogUtil.DEBUG is set.
    init(context, LogUtil.DEBUG);
  }

  public void init(Context context, boolean enabled) {
    this.enabled = enabled;
    // Keeps the application context rather than the caller's, so the singleton does not hold on to
    // an activity.
    this.context = context.getApplicationContext();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // A disabled handler or a null throwable skips saving, but the process is still ended.
    if (!enabled || e == null) {
      killProcess();
      return;
    }

    String value = StackTraceUtil.getStackTraceString(e);
    if (context != null && value != null) {
      CrashReporter.save(context, value);
    }

    killProcess();
  }

  private void killProcess() {
    Process.killProcess(Process.myPid());
    System.exit(0);
  }
}
