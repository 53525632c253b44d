/*
 * Builds the lists of makeup choices: combination presets paired with their configurer objects,
 * per-part makeup items for a camera index, and sticker-backed presets whose bundle is downloaded.
 * Each list call creates fresh preset objects, while the none entries are static and shared, so
 * every list reuses the same none instances. Keys found in jsonMakeupIds get a config JSON asset
 * path stored as the item title. imageUrl and cosmeticUrl are public and mutable and are read when
 * each item is built, so reassigning them affects only items created afterwards.
 */
package app.beauty;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.effect.StickerController;
import app.makeup.MakeupConfigurer;
import app.makeup.MakeupGroupApplier;
import app.makeup.MakeupItem2;
import app.makeup.MakeupSubItem;

import makeup.BlusherItem;
import makeup.EyebrowItem;
import makeup.EyelashMakeupItem;
import makeup.EyelinerMakeupItem;
import makeup.EyeshadowItem;
import makeup.FoundationMakeup;
import makeup.HighlightMakeup;
import makeup.LipstickMakeup;
import makeup.MakeupItemBase;
import makeup.NoneMakeup;
import makeup.PupilMakeupItem;
import makeup.ShadowMakeup;

import photography.sweet.selfie.camera.R;

import app.makeup2.MakeupPresetVariantB;
import app.makeup2.MakeupPresetVariantC;
import app.makeup2.MakeupPresetVariantD;
import app.makeup2.MakeupPresetVariantE;
import app.makeup2.MakeupPresetVariantF;
import app.makeup2.MakeupPresetVariantG;
import app.makeup2.MakeupPresetVariantH;
import app.makeup2.MakeupPresetI;
import app.makeup2.MakeupPresetJ;
import app.makeup2.MakeupPresetK;
import app.makeup2.MakeupPresetL;
import app.makeup2.MakeupPresetM;
import app.makeup2.MakeupPresetN;

public abstract class MakeupPresets {
    /**
     * Prefix for preset icon names; the preset key is appended directly, with no separator or
     * extension.
     */
    public static String imageUrl = "https://cdn.example/image_r8/cosmetic/";
    /**
     * Prefix for bundle download URLs; the sticker name, such as key plus ".bundle", is appended.
     */
    public static String cosmeticUrl = "https://cdn.example/cosmetic/";
    /**
     * Id 0 version, placed first by getStickerList.
     */
    public static final MakeupItem2 noneMakeup = createNoneMakeup(0);
    /**
     * Id 2 version, placed first by getMakeupList when the custom entry is requested.
     */
    public static final MakeupItem2 noneMakeupAlt = createNoneMakeup(2);
    public static final MakeupSubItem radioNone = createRemoveItem();
    /**
     * Raw set of preset keys that have a bundled JSON config. The static block fills it after the
     * field initializers above run, which works because createNoneMakeup never reads it. Keys not
     * listed here, such as look_13 or mkp_0042, get no title.
     */
    public static final Set jsonMakeupIds = new HashSet();

    static {
        jsonMakeupIds.add("chaomo");
        jsonMakeupIds.add("chuju");
        jsonMakeupIds.add("chuqiu");
        jsonMakeupIds.add("diadiatu");
        jsonMakeupIds.add("dongling");
        jsonMakeupIds.add("gangfeng");
        jsonMakeupIds.add("guofeng");
        jsonMakeupIds.add("hongfeng");
        jsonMakeupIds.add("hunxue");
        jsonMakeupIds.add("jianling");
        jsonMakeupIds.add("linjia");
        jsonMakeupIds.add("nuandong");
        jsonMakeupIds.add("oumei");
        jsonMakeupIds.add("qianzhihe");
        jsonMakeupIds.add("renyu");
        jsonMakeupIds.add("rose");
        jsonMakeupIds.add("shaonv");
        jsonMakeupIds.add("tianmei");
        jsonMakeupIds.add("wumei");
        jsonMakeupIds.add("xinggan");
        jsonMakeupIds.add("yanshimao");
        jsonMakeupIds.add("ziyun");
    }

    /**
     * The name holds a drawable resource id as a decimal string rather than an icon URL. Intensity
     * and strength are both set to 1.0 before size copies strength, so size is 1.0.
     */
    private static MakeupItem2 createCustomMakeup() {
        MakeupItem2 item = new MakeupItem2();
        item.setId(2);
        item.setType(R.string.makeup_customize);
        item.setPath("origin");
        item.setName(String.valueOf(R.drawable.vector_makeup_custom));
        item.setKey("makeup_custom");
        item.setGroup(new MakeupGroupApplier());
        item.setIntensity(1.0F);
        item.setStrength(1.0F);
        item.setSize(item.getStrength());
        return item;
    }

    /**
     * The id is fixed at 2, and the filter name is stored as the path. Strength is never set here,
     * so size copies whatever strength a new item starts with. Example: "wumei" gets name imageUrl
     * + "wumei" and title "makeup/config_json/wumei.json", while "look_13" gets no title.
     */
    private static MakeupItem2 createMakeupPreset(String key, int type, String filter, MakeupConfigurer group) {
        MakeupItem2 item = new MakeupItem2();
        item.setId(2);
        item.setType(type);
        item.setPath(filter);
        item.setGroup(group);
        item.setName(imageUrl + key);
        item.setKey(key);
        item.setSize(item.getStrength());
        if (jsonMakeupIds.contains(key)) {
            item.setTitle("makeup/config_json/" + key + ".json");
        }
        return item;
    }

    /**
     * With includeCustom, the shared id-2 none entry and a newly built custom entry come first.
     * The same 13 presets then follow in a fixed order, so the list holds 15 or 13 items.
     */
    public static List getMakeupList(boolean includeCustom) {
        List list = new ArrayList();
        if (includeCustom) {
            list.add(noneMakeupAlt);
            list.add(createCustomMakeup());
        }
        list.add(createMakeupPreset("wumei", R.string.makeup_combination_charming, "ziran4", new MakeupPresetVariantB()));
        list.add(createMakeupPreset("oumei", R.string.makeup_combination_occident, "ziran4", new MakeupPresetL()));
        list.add(createMakeupPreset("look_13", R.string.makeup_look_13, "lengsediao10", new MakeupPresetVariantF()));
        list.add(createMakeupPreset("xinggan", R.string.makeup_combination_sexy, "origin", new MakeupPresetM()));
        list.add(createMakeupPreset("look_8", R.string.makeup_look_8, "ziran5", new MakeupPresetI()));
        list.add(createMakeupPreset("look_11", R.string.makeup_look_11, "mitao3", new MakeupPresetVariantD()));
        list.add(createMakeupPreset("tianmei", R.string.makeup_combination_sweet, "ziran4", new MakeupPresetN()));
        list.add(createMakeupPreset("linjia", R.string.makeup_combination_neighbor, "ziran4", new MakeupPresetK()));
        list.add(createMakeupPreset("look_7", R.string.makeup_look_7, "ziran6", new MakeupPresetVariantH()));
        list.add(createMakeupPreset("look_6", R.string.makeup_look_6, "origin", new MakeupPresetVariantG()));
        list.add(createMakeupPreset("look_10", R.string.makeup_look_10, "nuansediao1", new MakeupPresetVariantC()));
        list.add(createMakeupPreset("look_12", R.string.makeup_look_12, "ziran6", new MakeupPresetVariantE()));
        list.add(createMakeupPreset("look_9", R.string.makeup_look_9, "origin", new MakeupPresetJ()));
        return list;
    }

    /**
     * Only camera index 0 gets a NoneMakeup entry at the front, giving 11 items for index 0 and 10
     * for any other index. Lipstick is built with 3 as its second argument; every other part uses
     * 0.
     */
    public static List getFilterList(int cameraIndex) {
        List list = new ArrayList();
        if (cameraIndex == 0) {
            list.add(new NoneMakeup(cameraIndex));
        }
        list.add(new LipstickMakeup(cameraIndex, 3));
        list.add(new BlusherItem(cameraIndex, 0));
        list.add(new EyebrowItem(cameraIndex, 0));
        list.add(new EyelashMakeupItem(cameraIndex, 0));
        list.add(new EyeshadowItem(cameraIndex, 0));
        list.add(new EyelinerMakeupItem(cameraIndex, 0));
        list.add(new PupilMakeupItem(cameraIndex, 0));
        list.add(new FoundationMakeup(cameraIndex, 0));
        list.add(new ShadowMakeup(cameraIndex, 0));
        list.add(new HighlightMakeup(cameraIndex, 0));
        return list;
    }

    /**
     * Shared by both none entries, which differ only in id. Size is copied from the default
     * strength before intensity is set to 1.0, and the sticker is StickerController.NONE_STICKER.
     */
    private static MakeupItem2 createNoneMakeup(int id) {
        MakeupItem2 item = new MakeupItem2();
        item.setId(id);
        item.setType(R.string.makeup_radio_remove);
        item.setPath("origin");
        item.setName(String.valueOf(R.drawable.vector_makeup_none));
        item.setKey("makeup_none");
        item.setGroup(new MakeupGroupApplier());
        item.setSize(item.getStrength());
        item.setIntensity(1.0F);
        item.setSticker(StickerController.NONE_STICKER);
        return item;
    }

    private static MakeupSubItem createRemoveItem() {
        // Placeholder sub-item that reuses the same remove label and none drawable as the none
        // makeup entries.
        return new MakeupItemBase.PlaceholderItem(R.string.makeup_radio_remove, R.drawable.vector_makeup_none);
    }

    /**
     * The buyType argument becomes the item id, and the label resource id doubles as the sticker
     * subtype. Example: "gangfeng" gives a sticker named "gangfeng.bundle", URL cosmeticUrl +
     * "gangfeng.bundle", icon imageUrl + "gangfeng", and a JSON title because the key is in
     * jsonMakeupIds.
     */
    private static MakeupItem2 createStickerPreset(String key, int buyType, int type, String filter) {
        MakeupItem2 item = new MakeupItem2();
        item.setId(buyType);
        item.setType(type);
        item.setPath(filter);
        item.setKey(key);
        item.setSize(item.getStrength());
        if (jsonMakeupIds.contains(key)) {
            item.setTitle("makeup/config_json/" + key + ".json");
        }
        StickerItem sticker = new StickerItem();
        sticker.setType(4);
        sticker.setIconPath(imageUrl + key);
        sticker.setName(key + ".bundle");
        // Built from getName, so it must come after setName.
        sticker.setUrl(cosmeticUrl + sticker.getName());
        sticker.setCategory(11);
        // The local path is computed only after the type, icon, name, URL and category have been
        // filled in.
        sticker.setLocalPath(StickerDownloads.getLocalPath(sticker));
        sticker.setSubType(type);
        item.setSticker(sticker);
        // The item name copies the sticker's icon path, matching the naming used by
        // createMakeupPreset.
        item.setName(sticker.getIconPath());
        return item;
    }

    /**
     * With includeNone, the shared id-0 none entry comes first, followed by 38 sticker presets.
     * Each is passed 1 or 0 as its buyType, which becomes the item id.
     */
    public static List getStickerList(boolean includeNone) {
        List list = new ArrayList();
        if (includeNone) {
            list.add(noneMakeup);
        }
        list.add(createStickerPreset("gangfeng", 1, R.string.makeup_combination_gangfeng, "ziran8"));
        list.add(createStickerPreset("hunxue", 0, R.string.makeup_combination_hunxie, "origin"));
        list.add(createStickerPreset("mkp_0042", 0, R.string.mkp_0042, "origin"));
        list.add(createStickerPreset("mkp_0043", 0, R.string.mkp_0043, "origin"));
        list.add(createStickerPreset("mkp_0044", 0, R.string.mkp_0044, "origin"));
        list.add(createStickerPreset("mkp_0045", 0, R.string.mkp_0045, "origin"));
        list.add(createStickerPreset("guofeng", 0, R.string.makeup_combination_guofeng, "origin"));
        list.add(createStickerPreset("dongling", 0, R.string.makeup_combination_dongling, "origin"));
        list.add(createStickerPreset("mkp_0003", 0, R.string.mkp_0003, "origin"));
        list.add(createStickerPreset("hongfeng", 1, R.string.makeup_combination_hongfeng, "zhiganhui3"));
        list.add(createStickerPreset("jianling", 1, R.string.makeup_combination_jianling, "zhiganhui1"));
        list.add(createStickerPreset("mkp_0010", 0, R.string.mkp_0010, "origin"));
        list.add(createStickerPreset("renyu", 1, R.string.makeup_combination_renyu, "zhiganhui1"));
        list.add(createStickerPreset("mkp_0014", 0, R.string.mkp_0014, "origin"));
        list.add(createStickerPreset("diadiatu", 0, R.string.makeup_combination_diadiatu, "origin"));
        list.add(createStickerPreset("mkp_0006", 0, R.string.mkp_0006, "origin"));
        list.add(createStickerPreset("mkp_0005", 0, R.string.mkp_0005, "origin"));
        list.add(createStickerPreset("qianzhihe", 1, R.string.makeup_combination_qianzhihe, "zhiganhui2"));
        list.add(createStickerPreset("mkp_0001", 0, R.string.mkp_0001, "origin"));
        list.add(createStickerPreset("shaonv", 1, R.string.makeup_combination_shaonv, "zhiganhui4"));
        list.add(createStickerPreset("rose", 1, R.string.makeup_combination_rose, "zhiganhui2"));
        list.add(createStickerPreset("mkp_0012", 0, R.string.mkp_0012, "origin"));
        list.add(createStickerPreset("chuju", 1, R.string.makeup_combination_chuju, "zhiganhui8"));
        list.add(createStickerPreset("chaomo", 1, R.string.makeup_combination_chaomo, "zhiganhui7"));
        list.add(createStickerPreset("mkp_0016", 0, R.string.mkp_0016, "origin"));
        list.add(createStickerPreset("chuqiu", 1, R.string.makeup_combination_chuqiu, "zhiganhui6"));
        list.add(createStickerPreset("ziyun", 1, R.string.makeup_combination_ziyun, "zhiganhui1"));
        list.add(createStickerPreset("mkp_0008", 0, R.string.mkp_0008, "origin"));
        list.add(createStickerPreset("mkp_0009", 0, R.string.mkp_0009, "origin"));
        list.add(createStickerPreset("mkp_0002", 0, R.string.mkp_0002, "origin"));
        list.add(createStickerPreset("mkp_0004", 0, R.string.mkp_0004, "origin"));
        list.add(createStickerPreset("mkp_0013", 0, R.string.mkp_0013, "origin"));
        list.add(createStickerPreset("nuandong", 1, R.string.makeup_combination_nuandong, "zhiganhui2"));
        list.add(createStickerPreset("mkp_0017", 0, R.string.mkp_0017, "origin"));
        list.add(createStickerPreset("yanshimao", 1, R.string.makeup_combination_yanshimao, "zhiganhui5"));
        list.add(createStickerPreset("mkp_0007", 0, R.string.mkp_0007, "origin"));
        list.add(createStickerPreset("mkp_0011", 0, R.string.mkp_0011, "origin"));
        list.add(createStickerPreset("mkp_0015", 0, R.string.mkp_0015, "origin"));
        return list;
    }
}
