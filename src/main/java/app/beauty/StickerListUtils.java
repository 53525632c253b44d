/*
 * Builds and searches sticker groups: it finds a group by name, builds the Custom, My and Test
 * groups, and inserts a downloaded sticker into the first group. createMyGroup and
 * insertMatchingSticker rely on StickerDownloads to decide whether a sticker exists locally or
 * matches a URL. The My group's list and the first group's list both keep a null entry at index 0,
 * so real stickers start at index 1.
 */
package app.beauty;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.lb.library.CollectionUtil;
import com.lb.library.FileNameUtil;

import sticker.StickerGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class StickerListUtils {
    // Returns 1 when no group has the given name
    public static int indexOfSticker(List groups, String name) {
        // Compares names case-insensitively and returns the first matching index.
        for (int i = 0; i < groups.size(); i++) {
            if (((StickerGroup) groups.get(i)).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 1;
    }

    public static StickerGroup createCustomGroup() {
        StickerGroup group = new StickerGroup();
        group.setName("Custom");
        group.setKey("custom");
        // Takes the repository's sticker list with the flag true as the group's contents.
        group.setStickers(FuDataHelper.getInstance().getStickerManager().getStickers(true));
        return group;
    }

    // Collects downloaded stickers, newest first, behind a leading null entry
    public static StickerGroup createMyGroup(List groups) {
        List<StickerItem> stickers = new ArrayList<>();
        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            Iterator stickerIterator = ((StickerGroup) groupIterator.next()).getStickers().iterator();
            while (stickerIterator.hasNext()) {
                StickerItem sticker = (StickerItem) stickerIterator.next();
                long lastModified = StickerDownloads.getLastModified(sticker);
                // A zero timestamp counts as not downloaded; such stickers are skipped and not
                // stamped.
                if (lastModified != 0) {
                    sticker.setLastModified(lastModified);
                    // Local-only stickers are excluded, and stickers already collected from
                    // earlier groups are not added again.
                    if (!sticker.isLocalOnly() && !stickers.contains(sticker)) {
                        stickers.add(sticker);
                    }
                }
            }
        }
        if (stickers.size() > 0) {
            // Newer timestamps sort first, and equal timestamps sort by name ascending. Example: a
            // = 200 and b = 100 gives a diff of 100, so -1 is returned and a comes first.
            Collections.sort(stickers, (a, b) -> {
                long diff = a.getLastModified() - b.getLastModified();
                if (diff > 0) return -1;
                if (diff < 0) return 1;
                return a.getName().compareTo(b.getName());
            });
            // The null placeholder is added only when a sticker was found, so an empty My group
            // has an empty list.
            stickers.add(0, null);
        }
        StickerGroup group = new StickerGroup();
        group.setName("My");
        group.setStickers(stickers);
        return group;
    }

    /**
     * Scans six subfolders of "FuStickers/" in the storage path, pairing each with the category id
     * at the same array position. A folder that is missing or unreadable makes listFiles return
     * null and is skipped.
     */
    public static StickerGroup loadTestGroup() {
        List categories = new ArrayList();
        File baseDir = new File(FileNameUtil.getStoragePath(), "FuStickers/");
        String[] dirs = new String[]{"sticker", "ar", "expression", "background", "gesture", "face_warp"};
        int[] categoryIds = new int[]{1, 2, 4, 5, 6, 10};
        for (int i = 0; i < 6; ++i) {
            File dir = new File(baseDir, dirs[i]);
            int category = categoryIds[i];
            File[] bundles = dir.listFiles(pathname -> pathname.getName().endsWith(".bundle"));
            if (bundles != null) {
                // Sorts by file name within each folder, so stickers appear folder by folder in
                // alphabetical order.
                Arrays.sort(bundles, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                for (File bundle : bundles) {
                    StickerItem sticker = new StickerItem();
                    sticker.setName(bundle.getName());
                    sticker.setLocalPath(bundle.getAbsolutePath());
                    sticker.setType(4);
                    sticker.setCategory(category);
                    sticker.setSubType(0);
                    sticker.setUrl("");
                    sticker.setLocalOnly(true);
                    // Looks for a same-named ".png" preview next to the bundle, and falls back to
                    // a fixed remote image if none exists.
                    File preview = new File(dir, FileNameUtil.getNameWithoutExtension(bundle.getAbsolutePath()) + ".png");
                    if (preview.exists()) {
                        sticker.setIconPath(preview.getAbsolutePath());
                    } else {
                        sticker.setIconPath("https://tenfei03.cfp.cn/creative/vcg/veer/1600water/veer-154074867.jpg");
                    }
                    categories.add(sticker);
                }
            }
        }
        StickerGroup group = new StickerGroup();
        group.setName("Test");
        group.setStickers(categories);
        return group;
    }

    /**
     * Requires a non-null URL and at least two groups. The first group receives the match, and
     * only the later groups are searched. Returns true after the first matching sticker is
     * inserted.
     */
    public static boolean insertMatchingSticker(List groups, String url) {
        if (url != null && CollectionUtil.getSize(groups) >= 2) {
            StickerGroup firstGroup = (StickerGroup) groups.get(0);
            Iterator groupIterator = groups.iterator();
            // Skips the first group, so the target list is never searched for the match.
            groupIterator.next();
            while (groupIterator.hasNext()) {
                Iterator stickerIterator = ((StickerGroup) groupIterator.next()).getStickers().iterator();
                while (stickerIterator.hasNext()) {
                    StickerItem sticker = (StickerItem) stickerIterator.next();
                    if (StickerDownloads.matchesItem(url, sticker)) {
                        List list = firstGroup.getStickers();
                        // An empty target list gets a null placeholder first, so index 1 is valid
                        // and the sticker lands just after the placeholder.
                        if (list.isEmpty()) {
                            list.add(null);
                        }
                        list.add(1, sticker);
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }
}
