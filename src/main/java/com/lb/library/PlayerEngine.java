/*
 * Tracks activity and service lifecycles for the whole app and reports them to listeners. init
 * registers the singleton as the Application's lifecycle callbacks, and the platform then drives
 * the onActivity* methods. Those methods keep a list of live activities and an atomic count of
 * started ones. Services are not reported by the platform, so they must call onServiceCreated and
 * onServiceDestroyed themselves. Each change is sent to event listeners as a LifecycleInfo
 * snapshot, and count changes also go to CountListeners. Adding and removing event listeners is
 * moved to the main thread.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import executor.BackgroundExecutor;

/**
 * Activity生命周期Engine
 */
public class PlayerEngine implements Application.ActivityLifecycleCallbacks {

  private static final String TAG = "ActivityLifecycle";
  private static volatile PlayerEngine instance;

  /**
   * 是否已通知启动监听。
   */
  private boolean startupDone;

  private Application application;
  /**
   * Live activities in creation order, so the last element is the newest one still alive. Every
   * read and write of the list itself is guarded by locking on this list.
   */
  private final List activities = new ArrayList();
  /**
   * Number of activities between onStart and onStop.
   */
  private final AtomicInteger startedCount = new AtomicInteger(0);
  /**
   * Correct only if every service pairs onServiceCreated with onServiceDestroyed.
   */
  private final AtomicInteger serviceCount = new AtomicInteger(0);

  /**
   * debug only turns on the Log.d output in the callbacks.
   */
  private boolean debug = false;
  private boolean enabled = false;

  /**
   * A set, so registering the same listener twice keeps one entry. addListener and removeListener
   * change it only on the main thread.
   */
  private final Set listeners = new HashSet<ActivityEventListener>(1);
  /**
   * Told the list size after each activity create or destroy.
   */
  private final List activityCountListeners = new ArrayList<>(1);
  /**
   * Told the started count after each activity start or stop.
   */
  private final List startedCountListeners = new ArrayList<>(1);


  private PlayerEngine() { }

  public static PlayerEngine getInstance() {
    if (null == instance) {
      synchronized (PlayerEngine.class) {
        if (null == instance) {
          instance = new PlayerEngine();
        }
      }
    }
    return instance;
  }

  /**
   * Listeners run in list order. An exception from one is logged and the remaining ones still run.
   */
  private void dispatchActivityCount(int count) {
    if (!activityCountListeners.isEmpty()) {
      for (Object listener : activityCountListeners) {
        try {
          ((CountListener) listener).onCountChanged(count);
        } catch (Exception e) {
          Log.w(TAG, e.getMessage());
        }
      }
    }
  }

  private void dispatchStartedCount(int count) {
    if (!startedCountListeners.isEmpty()) {
      for (Object listener : startedCountListeners) {
        try {
          ((CountListener) listener).onCountChanged(count);
        } catch (Exception e) {
          Log.w(TAG, e.getMessage());
        }
      }
    }
  }

  /**
   * Nothing is built when there are no listeners. One snapshot is shared by every listener, with
   * counts taken after the change that caused the event.
   */
  private void dispatchEvent(Context context, int event) {
    if (!listeners.isEmpty()) {
      LifecycleInfo info = new LifecycleInfo();
      info.setContext(context);
      info.setEvent(event);
      info.setServiceCount(serviceCount.get());
      info.setActivityCount(activities.size());
      info.setStartedCount(startedCount.get());

      // Iterating over a copy lets a listener add or remove listeners inside onEvent without a
      // ConcurrentModificationException.
      Iterator iterator = new ArrayList(listeners).iterator();

      while (iterator.hasNext()) {
        PlayerEngine.ActivityEventListener listener = (PlayerEngine.ActivityEventListener) iterator.next();
        try {
          listener.onEvent(info);
        } catch (Exception e) {
          LogUtil.error(TAG, e);
        }
      }
    }
  }

  public void addListener(PlayerEngine.ActivityEventListener listener) {
    // Called off the main thread, the request is posted and re-entered on the main thread, so the
    // listener is added only after this call returns.
    if (!BackgroundExecutor.isMainThread()) {
      PlayerEngine finalThis = this;
      MainHandler.getInstance().post(() -> {
        finalThis.addListener(listener);
      });
      return;
    }

    this.listeners.add(listener);
  }

  public List getActivities() {
    synchronized (activities) {
      // A copy, so later lifecycle events do not change the list the caller holds.
      return new ArrayList(activities);
    }
  }

  public int getActivityCount() {
    synchronized (activities) {
      return activities.size();
    }
  }

  public Application getApplication() {
    return application;
  }

  /**
   * <p>
   * 获取顶部的Activity
   * </p>
   */
  public Activity getTopActivity() {
    Activity result = null;
    synchronized (activities) {
      if (!activities.isEmpty()) {
        // With A created and then B, the list is [A, B] and B is returned. After B is destroyed, A
        // is returned. An empty list gives null.
        result = (Activity) activities.get(activities.size() - 1);
      }
    }
    return result;
  }

  /**
   * <p>
   * 初始化，注册Activity生命周期回调
   * </p>
   */
  public void init(Application application) {
    // Passes no startup listener and ignores the result.
    init(application, null);

  }

  /**
   * Resolves the Application from an Activity, an Application or a Service. Any other context
   * returns false without registering anything.
   */
  public boolean init(Context context, PlayerEngine.StartupListener startupListener) {

    Activity activity = null;
    Application application = null;
    if (context instanceof Activity) {
      activity = (Activity) context;
      application = activity.getApplication();
    } else if (context instanceof Application) {
      application = (Application) context;
    } else {
      if (!(context instanceof Service)) {
        return false;
      }
      application = ((Service) context).getApplication();
    }

    boolean initialized = false;
    // Registers again only when there is no application yet or it differs. The check is repeated
    // under the lock so two threads cannot both register, and only the registering call gets
    // initialized == true.
    if (this.application == null || this.application != application) {
      synchronized (this) {
        if (this.application == null || this.application != application) {
          this.application = application;
          application.registerActivityLifecycleCallbacks(this);
          initialized = true;
          if (this.debug) {
            Log.d("ActivityLifecycle", "initialize()");
          }

          // Cleared so the startup listener is told again for the new application.
          startupDone = false;
        }
      }
    }
    // The listener fires after a fresh registration, or on a later call if no listener has been
    // told yet. For example, init(app, null) and then init(app, L) calls L, but a third call
    // init(app, L2) does not call L2.
    if (startupListener != null && (initialized || !startupDone)) {
      startupDone = true;
      startupListener.startupAfterApplicationInitialized(application);
    }

    // Records the calling activity directly and reports it as created, since callbacks registered
    // now are not told of events before registration.
    if (initialized && activity != null) {
      synchronized (activities) {
        activities.add(activity);
      }
      dispatchActivityCount(activities.size());
      dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_CREATED);
    }
    return initialized;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Creation counts are not tracked by the lifecycle callbacks, so a service must report itself
   * here.
   */
  public void onServiceCreated(Service service) {

    this.serviceCount.incrementAndGet();
    this.dispatchEvent(service, ActivityEventListener.EVENT_SERVICE_CREATED);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    synchronized (this.activities) {
      activities.add(activity);
    }
    // Count listeners are told before event listeners, using the size after the add.
    dispatchActivityCount(activities.size());
    dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_CREATED);

    if (debug) {
      Log.d("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getName() + " savedInstanceState "
          + (savedInstanceState != null ? "is not null" : "is null"));
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    synchronized (activities) {
      // Removes by equality. An activity not in the list leaves it unchanged, but listeners are
      // still notified.
      activities.remove(activity);
    }
    dispatchActivityCount(activities.size());
    dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_DESTROYED);
    if (debug) {
      Log.d("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getName());
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (debug) {
      Log.d("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getName());
    }

    dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_PAUSED);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (debug) {
      Log.d("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getName());
    }

    dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_RESUMED);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    if (debug) {
      Log.d("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getName());
    }


  }

  @Override
  public void onActivityStarted(Activity activity) {
    // For example, A starts and the count is 1; B starts over it and the count is 2; A stops and
    // the count is 1. A count of 0 means no activity is between start and stop.
    int startedNumber = this.startedCount.incrementAndGet();
    dispatchStartedCount(startedNumber);
    dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_STARTED);

    if (debug) {
      Log.d(TAG, "onActivityStarted:" + activity.getClass().getName());
    }

  }

  @Override
  public void onActivityStopped(Activity activity) {
    // The value after the decrement is what count listeners and the snapshot see.
    int startedNumber = this.startedCount.decrementAndGet();
    dispatchStartedCount(startedNumber);
    dispatchEvent(activity, ActivityEventListener.EVENT_ACTIVITY_STOPPED);
    if (debug) {
      Log.d("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getName());
    }

  }

  /**
   * Must pair with an earlier onServiceCreated from the same service.
   */
  public void onServiceDestroyed(Service service) {
    this.serviceCount.decrementAndGet();
    this.dispatchEvent(service, ActivityEventListener.EVENT_SERVICE_DESTROYED);
  }

  public void removeListener(PlayerEngine.ActivityEventListener listener) {
    // Same main-thread handoff as addListener, so the removal happens after this call returns.
    if (!BackgroundExecutor.isMainThread()) {
      PlayerEngine finalThis = this;
      MainHandler.getInstance().post(() -> {
        finalThis.removeListener(listener);
      });
      return;
    }

    this.listeners.remove(listener);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  /**
   * 
   * <p>
   * Activity和Service生命周期监听。
   * </p>
   * 
   */
  public static interface ActivityEventListener {
    /**
     * Codes follow lifecycle order: created 1, started 2, resumed 3, paused 4, stopped 5 and
     * destroyed 6. Service created is 7 and service destroyed is 8.
     */
    public static final int EVENT_ACTIVITY_CREATED = 1;
    public static final int EVENT_ACTIVITY_DESTROYED = 6;
    public static final int EVENT_ACTIVITY_PAUSED = 4;
    public static final int EVENT_ACTIVITY_RESUMED = 3;
    public static final int EVENT_ACTIVITY_STARTED = 2;
    public static final int EVENT_ACTIVITY_STOPPED = 5;
    public static final int EVENT_SERVICE_CREATED = 7;
    public static final int EVENT_SERVICE_DESTROYED = 8;

    public void onEvent(PlayerEngine.LifecycleInfo info);
  }

  /**
   * 
   * <p>
   * Activity和Service生命周期事件
   * </p>
   * 
   */
  public static class LifecycleInfo {
    /**
     * Filled once per dispatch by dispatchEvent and shared by every listener of that event.
     */
    private int activityCount;
    private Context context;
    private int event;
    private int serviceCount;
    private int startedCount;

    public Context getContext() {
      return this.context;
    }

    public int getEvent() {
      return this.event;
    }

    public int getActivityCount() {
      return this.activityCount;
    }

    public int getServiceCount() {
      return this.serviceCount;
    }

    public int getStartedCount() {
      return this.startedCount;
    }

    public void setContext(Context context) {
      this.context = context;
    }

    public void setEvent(int event) {
      this.event = event;
    }

    public void setActivityCount(int activityCount) {
      this.activityCount = activityCount;
    }

    public void setServiceCount(int serviceCount) {
      this.serviceCount = serviceCount;
    }

    public void setStartedCount(int startedCount) {
      this.startedCount = startedCount;
    }
  }

  /**
   * Told the new activity count or started count.
   */
  public static interface CountListener {
    /**
     * count is the value after the change.
     */
    public void onCountChanged(int count);
  }

  /**
   * 
   * <p>
   * 初始化监听
   * </p>
   * 
   */
  public static interface StartupListener {
    /**
     * Called from init with the Application resolved from the context passed to it.
     */
    public void startupAfterApplicationInitialized(Application application);
  }

}
