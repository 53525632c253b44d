package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import photo.glide.ImageRequestManager;

/**
 * The module Glide looks up by this name at its start, as its annotation processor would write it
 * for the app's request API: every RequestManager Glide hands out is an ImageRequestManager, so
 * loads are built by ImageRequestBuilder with ImageRequestOptions.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
