package com.prisario.photoeditor.model;

import com.prisario.photoeditor.model.download.DownloadUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded editor materials of a kind ("sticker", "background", "frame"): each downloaded
 * group is unpacked into its own folder under the kind's folder.
 */
public final class Materials {

    private Materials() {
    }

    public static String getDir(String kind) {
        return DownloadUrls.SAVE_DIR + kind + "/";
    }

    /**
     * The image files of every unpacked group of the kind, group by group.
     */
    public static List<String> list(String kind) {
        List<String> paths = new ArrayList<>();
        File[] groups = new File(getDir(kind)).listFiles(File::isDirectory);
        if (groups == null) {
            return paths;
        }
        Arrays.sort(groups);
        for (File group : groups) {
            File[] files = group.listFiles((dir, name) -> name.endsWith(".png") || name.endsWith(".jpg"));
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
