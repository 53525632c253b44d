/*
 * Adapts the gallery media database to the photo editor's PhotoProvider interface, converting
 * gallery ImageEntity and GroupEntity objects into editor Photo and Album objects through
 * EditorEntityConverter. Reads go straight to MediaDatabase. addPhoto registers a saved file with
 * the system media store and the local database, then posts a change event. refresh starts a
 * database sync.
 */
package com.prisario.camera.config.peditor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.ImageEntityUtil;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoProvider;
import com.lb.library.ActivityTracker;
import com.lb.library.CollectionUtil;
import com.lb.library.DebugConfig;
import com.lb.library.VersionUtil;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import bus.EventBus;

import event.ImageChangeEvent;

import galleryhelper.EditorEntityConverter;

import java.util.ArrayList;
import java.util.List;

import z7.MediaStoreUtils;

import photography.sweet.selfie.camera.R;

public class GalleryPhotoSource implements PhotoProvider {

    @Override
    public List<Photo> getAllPhotos() {
        List<ImageEntity> photos = MediaDatabase.getInstance().getPhotos();
        return CollectionUtil.map(photos, photo -> EditorEntityConverter.toPhoto((ImageEntity) photo));
    }

    @Override
    public List<Album> getAlbums() {
        // Takes the context from ActivityTracker because this method has no context parameter.
        Context context = ActivityTracker.getInstance().getContext();
        List<GroupEntity> groups = EditorEntityConverter.loadGroups(context);
        // Builds a synthetic all-photos group with id 14 and fills its details using the current
        // display option. It is then inserted at index 0, so it leads the returned list ahead of
        // the loaded groups.
        GroupEntity allPhotos = new GroupEntity(14, context.getString(R.string.all_photos));
        MediaDatabase.getInstance().fillGroupInfo(allPhotos, GalleryState.displayOption);
        List<Album> albums = CollectionUtil.map(groups, group -> EditorEntityConverter.toAlbum((GroupEntity) group));
        albums.add(0, EditorEntityConverter.toAlbum(allPhotos));
        return albums;
    }

    @Override
    public void addPhoto(Photo photo) {
        // Starts from an entity built from the file path. Its id is set below by one of two
        // routes.
        ImageEntity imageEntity = ImageEntityUtil.fromPath(photo.getData(), 1, 0, 0, 0L);
        Context context = ActivityTracker.getInstance().getContext();
        if (VersionUtil.isScopedStorage()) {
            imageEntity.setId(MediaStoreUtils.queryImageId(context, photo.getData()));
            MediaScannerConnection.scanFile(context, new String[]{photo.getData()}, null, null);
        } else {
            Uri uri = null;
            ContentValues values = new ContentValues(3);
            values.put("datetaken", photo.getDateTaken());
            values.put("mime_type", imageEntity.getMimeType() != null ? imageEntity.getMimeType() : "image/*");
            values.put("_data", photo.getData());
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
            }
            if (uri != null) {
                long id = ContentUris.parseId(uri);
                imageEntity.setId(id);
            }
        }
        List<ImageEntity> imageList = new ArrayList<>(1);
        imageList.add(imageEntity);
        // The single entity is stored in the local database first, and then
        // ImageChangeEvent.create(0) is posted on the EventBus for subscribers.
        MediaDatabase.getInstance().insertImages(imageList, false, false);
        EventBus.getInstance().post(ImageChangeEvent.create(0));
    }

    @Override
    public List<Photo> getAlbumPhotos(Album album) {
        List<ImageEntity> images = EditorEntityConverter.getImages(album);
        images = EditorEntityConverter.applyDisplayOption(images, GalleryState.displayOption);
        return CollectionUtil.map(images, image -> EditorEntityConverter.toPhoto((ImageEntity) image));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void refresh() {
        SourceSyncManager.getInstance().startSync();
    }
}
