/*
 * Wraps an array of locales in an Android LocaleList.
 */
package com.prisario.camera.activity;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListHelper {
  public static LocaleList toLocaleList(Locale[] locales) {
    return new LocaleList(locales);
  }
}
