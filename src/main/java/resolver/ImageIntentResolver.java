package resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import d8.MediaQueryHelper;

/**
 * Finds the file behind an image (or video) another app hands over: the stream of a send, else
 * the intent's data. A file uri or a uri whose provider tells the file's path gives that path; any
 * other uri is copied into the cache only when the options ask for a copy.
 */
public final class ImageIntentResolver {

    private ImageIntentResolver() {
    }

    /** Where in the intent the uri of the media is found. */
    public interface Source {
        Uri getUri(Intent intent);
    }

    /** The stream of ACTION_SEND, else the intent's data. */
    public static Source defaultSource() {
        return intent -> {
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (stream != null) {
                    return stream;
                }
            }
            return intent.getData();
        };
    }

    public static class Options {
        private Source source = defaultSource();
        private boolean copy;

        public Options setSource(Source source) {
            this.source = source;
            return this;
        }

        public Options setCopy(boolean copy) {
            this.copy = copy;
            return this;
        }
    }

    public static class Result {
        private String path;
        private String mimeType;

        public boolean isValid() {
            return path != null && mimeType != null;
        }

        public String getPath() {
            return path;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    public static Result resolve(Context context, Intent intent, Options options) {
        Result result = new Result();
        Uri uri = intent == null ? null : options.source.getUri(intent);
        if (uri == null) {
            return result;
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = queryPath(resolver, uri);
            if ((path == null || !new File(path).canRead()) && options.copy) {
                path = copyToCache(context, uri);
            }
        }
        if (path == null || !new File(path).isFile()) {
            return result;
        }
        String mimeType = MediaQueryHelper.getMimeType(FileNameUtil.getExtension(path));
        if (mimeType == null) {
            mimeType = uri.getScheme().equals(ContentResolver.SCHEME_CONTENT) ? resolver.getType(uri) : intent.getType();
        }
        result.path = path;
        result.mimeType = mimeType;
        return result;
    }

    private static String queryPath(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            // a provider that has no data column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "intent_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
