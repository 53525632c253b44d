/*
 * Shares gallery items through the system chooser. It works either on the entries of a list that a
 * PictureSelector marks as selected, or on a single previewed entry. Both paths end in send, which
 * turns each entry's path into a Uri, picks a single or multiple send action and a MIME type from
 * the mix of pictures and videos, and opens the chooser.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;
import selector.PictureSelector;

/**
 * Shares gallery items through the system share sheet.
 */
public class ShareActivity {

    /**
     * Shares the items of list the selector has selected.
     */
    public static void share(Activity activity, List<ImageEntity> list, PictureSelector selector) {
        // Keeps the order of list, not the order in which items were selected.
        List<ImageEntity> selected = new ArrayList<>();
        for (ImageEntity entity : list) {
            if (selector.isSelected(entity)) {
                selected.add(entity);
            }
        }
        send(activity, selected);
    }

    /**
     * Shares the item shown in a preview; selector, when given, shares its selection instead.
     */
    public static void shareInPreview(Activity activity, List<ImageEntity> list, PictureSelector selector, ImageEntity current) {
        // With a selector, current is ignored and the whole selection is shared.
        if (selector != null) {
            share(activity, list, selector);
        } else {
            List<ImageEntity> one = new ArrayList<>(1);
            one.add(current);
            send(activity, one);
        }
    }

    private static void send(Activity activity, List<ImageEntity> images) {
        // An empty selection opens nothing and reports nothing.
        if (images.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        boolean video = false;
        boolean image = false;
        for (ImageEntity entity : images) {
            uris.add(UriUtil.getUri(activity, entity.getPath()));
            // Records whether any video and any picture is present, so the type below can be
            // chosen after the loop.
            video |= !entity.isImage();
            image |= entity.isImage();
        }
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(image && video ? "*/*" : video ? "video/*" : "image/*");
        // SEND_MULTIPLE expects a Uri list in EXTRA_STREAM, while a single SEND expects one Uri.
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        // Lets the receiving app read the content Uris passed in the stream extra.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A failure to start the chooser is only printed, so callers never see it.
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
