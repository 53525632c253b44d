/*
 * Implements FilterSource by forwarding every call to a FilterProvider that is created only on
 * first use, so creating this wrapper does no filter work until something is requested.
 * getDefaultEntry resolves to the implementation that FilterProvider inherits from
 * BaseFilterProvider.
 */
package com.prisario.camera.config.peditor;

import android.content.Context;

import editorconfig.FilterSource;

import filterdata.FilterEntry;

import java.util.List;

public class LazyFilterProvider implements FilterSource {

  private final Context context;

  private FilterProvider provider;

  public LazyFilterProvider(Context context) {
    this.context = context;
  }

  @Override
  public List getFilters(int i) {
    return getProvider().getFilters(i);
  }

  @Override
  public List getResourceList() {
    return getProvider().getResourceList();
  }

  @Override
  public int resolveValue(int i) {
    return getProvider().resolveValue(i);
  }

  @Override
  public FilterEntry getDefaultEntry() {
    return getProvider().getDefaultEntry();
  }

  @Override
  public List getFilterSets() {
    return getProvider().getFilterSets();
  }

  public FilterProvider getProvider() {
    // Created once and then reused, so its cached filter lists persist across calls.
    if (provider == null) {
      provider = new FilterProvider(context);
    }
    return provider;
  }
}
