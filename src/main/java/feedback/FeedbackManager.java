/*
 * Builds a feedback email and hands it to a mail app the user picks. The setters configure the app
 * name, version, FileProvider authority and recipient. The caller fills the live attachment and
 * tag lists, and submit turns them into a send intent. The activity's onActivityResult must pass
 * results to handleImageResult and handleFeedbackResult, which each recognize only their own
 * request code.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lb.library.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects a feedback message (text, chosen tags, up to five images) and sends it by email to the
 * support address through the user's mail app.
 */
public class FeedbackManager {

    /**
     * Separate request codes let the two result handlers tell their results apart.
     */
    private static final int REQUEST_IMAGE = 701;
    private static final int REQUEST_FEEDBACK = 702;

    private final Activity activity;
    /**
     * getAttachments returns this list itself, so callers add and remove URIs on it directly.
     */
    private final List<Uri> attachments = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private String appName;
    private String version;
    private String fileProvider;
    private String email;
    private String content;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builder-style setters return this for chaining; setContent does not.
     */
    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * Authority of the app's FileProvider, through which file attachments are shared.
     */
    public FeedbackManager setFileProvider(String fileProvider) {
        this.fileProvider = fileProvider;
        return this;
    }

    public FeedbackManager setEmail(String email) {
        this.email = email;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Uri> getAttachments() {
        return attachments;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Lets the user pick an image; it comes back through handleImageResult.
     */
    public void addAttachment() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_IMAGE);
    }

    public boolean handleImageResult(int requestCode, int resultCode, Intent data, ImagePicker.Callback callback) {
        // Returning false lets the caller try its other handlers.
        if (requestCode != REQUEST_IMAGE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.onResult(data.getData());
        }
        // True even when the pick was cancelled, because the result belonged here; the callback
        // runs only when a Uri came back.
        return true;
    }

    /**
     * True for the return from the mail app, whatever it reports: mail apps don't tell whether
     * the message went out.
     */
    public boolean handleFeedbackResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_FEEDBACK;
    }

    public void submit() {
        // content must be set before submit; the tags follow as the list's text, such as "[a, b]".
        StringBuilder text = new StringBuilder(content);
        if (!tags.isEmpty()) {
            text.append("\n\n").append(tags);
        }
        text.append("\n\n").append(appName).append(' ').append(version)
                .append("\nAndroid ").append(Build.VERSION.RELEASE).append(", ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL);
        ArrayList<Uri> streams = new ArrayList<>();
        for (Uri uri : attachments) {
            // File URIs become content URIs under the fileProvider authority, so the mail app
            // reads them through the granted read permission rather than a raw path; other URIs
            // pass through unchanged.
            streams.add("file".equals(uri.getScheme()) ? FileProvider.getUriForFile(activity, fileProvider, new File(uri.getPath())) : uri);
        }
        Intent intent = new Intent(streams.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setType(streams.isEmpty() ? "message/rfc822" : "image/*")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email})
                .putExtra(Intent.EXTRA_SUBJECT, appName + " feedback")
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!streams.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        }
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FEEDBACK);
    }
}
