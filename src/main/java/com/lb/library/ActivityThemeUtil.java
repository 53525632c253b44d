/*
 * Lets an activity's window draw into the display cutout area. On API 28 and later it sets the
 * standard short-edges cutout mode on the window attributes. On API 26–27 it does so only when
 * DeviceUtil.supportsHwFlags() is true, adding a vendor window flag through reflection. apply is
 * the only entry point.
 */
package com.lb.library;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class ActivityThemeUtil {

  /**
   * 通过反射为华为设备的窗口添加刘海屏标志。
   * 
   * @param window 目标窗口
   */
  private static void addHuaweiNotchFlag(Window window) {
    if (null != window) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      try {
        // If the vendor class or method is absent, the exception is caught and only logged, so
        // apply does not throw from this path.
        Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
        Constructor con = layoutParamsExCls.getConstructor(android.view.WindowManager.LayoutParams.class);
        Object layoutParamsExObj = con.newInstance(layoutParams);
        Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
        method.invoke(layoutParamsExObj, 0x00010000);
      } catch (Exception e) {
        // hw notch screen flag api error
        Log.e("test", "other Exception");
      }
    }
  }

  public static void apply(Activity activity) {
    // API 28 introduced layoutInDisplayCutoutMode. Below API 26 nothing is done.
    if (Build.VERSION.SDK_INT >= 28) {
      setCutoutMode(activity.getWindow());
    } else if (Build.VERSION.SDK_INT >= 26) {
      if (DeviceUtil.supportsHwFlags()) {
        addHuaweiNotchFlag(activity.getWindow());
      }
    }
  }

  private static void setCutoutMode(Window window) {
    if (null == window) {
      return;
    }
    WindowManager.LayoutParams lp = window.getAttributes();
    // The attributes are read, changed and written back; the change reaches the window only
    // through setAttributes.
    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    window.setAttributes(lp);
  }

}
