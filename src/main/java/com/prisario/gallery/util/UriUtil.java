/*
 * Prefers a FileProvider content Uri and falls back to a plain file Uri when the provider cannot
 * map the path.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris other apps can open for the gallery's files.
 */
public class UriUtil {

    public static Uri getUri(Context context, String path) {
        try {
            // The authority is the package name plus this fixed suffix, so it must match the
            // provider's declared authority.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".authorities.fileprovider", new File(path));
        } catch (Exception e) {
            return Uri.fromFile(new File(path));
        }
    }
}
