package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * The host app's photos for the editor's picker. Calls may block, so they run off the main
 * thread.
 */
public interface PhotoProvider {

    List<Photo> getAllPhotos();

    List<Album> getAlbums();

    List<Photo> getAlbumPhotos(Album album);

    /**
     * Announces a photo the editor saved.
     */
    void addPhoto(Photo photo);

    boolean isAvailable();

    void refresh();
}
