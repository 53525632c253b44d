/*
 * Builds three catalogues of adjustable presets: filter items, face-shape items and skin items.
 * Each public builder creates a new list on every call. It fills that list through one of two
 * private factories, which copy the given type, key, icon resource, name resource, maximum, base
 * and starting value into a fresh item. The starting value is written to both the default and the
 * current value, so every item begins at its default. The order of the add calls is the order of
 * the returned list, and the builders touch no shared state, so repeated calls return lists with
 * the same contents but separate objects.
 */
package app.beauty;

import com.prisario.face.entity.BeautyItem;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterItem;
import photography.sweet.selfie.camera.R;

/**
 * Declared abstract and made only of static members, so its builders are called on the class and
 * no instance is created.
 */
public abstract class FilterPresets {
    private static final ArrayList presets = new ArrayList();

    /**
     * Returns 75 FilterItem entries, each with type 0, maximum 1.0 and base 0.0; only key, icon,
     * display name and starting intensity vary. The List is raw-typed, so callers receive Object
     * elements and must cast them to FilterItem. Positions follow the order of the add calls
     * below, so inserting an entry shifts the index of every entry after it.
     */
    public static List buildFilterList() {
        // A new list and new items per call, so changing an item's value in one returned list does
        // not affect lists returned by other calls.
        ArrayList arrayList = new ArrayList();
        // The first seventeen entries, through lengsediao4, carry their own starting intensity of
        // 0.7, 0.9 or 1.0. For example, mitao2 on the next line passes 0.9 as its last argument,
        // so createFilterItem sets both its default and current value to 0.9, out of a maximum of
        // 1.0.
        arrayList.add(createFilterItem(0, "origin", R.drawable.filter_fu_origin, R.string.filter_fu_origin, 1.0f, 0.0f, 0.7f));
        // Keys are plain strings passed through unchanged, so a misspelt key still compiles,
        // whereas a misspelt R.drawable or R.string name fails the build.
        arrayList.add(createFilterItem(0, "mitao2", R.drawable.filter_fu_barbie, R.string.filter_fu_barbie, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "lengsediao8", R.drawable.filter_fu_mature, R.string.filter_fu_mature, 1.0f, 0.0f, 1.0f));
        arrayList.add(createFilterItem(0, "mitao6", R.drawable.filter_fu_date, R.string.filter_fu_date, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "fennen3", R.drawable.filter_fu_bloom, R.string.filter_fu_bloom, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "gexing10", R.drawable.filter_fu_dream, R.string.filter_fu_dream, 1.0f, 0.0f, 1.0f));
        arrayList.add(createFilterItem(0, "ziran3", R.drawable.filter_fu_milky, R.string.filter_fu_milky, 1.0f, 0.0f, 1.0f));
        arrayList.add(createFilterItem(0, "zhiganhui5", R.drawable.filter_fu_cool, R.string.filter_fu_cool, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "gexing11", R.drawable.filter_fu_soda, R.string.filter_fu_soda, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "nuansediao3", R.drawable.filter_fu_luxurious, R.string.filter_fu_luxurious, 1.0f, 0.0f, 1.0f));
        arrayList.add(createFilterItem(0, "fennen2", R.drawable.filter_fu_candy, R.string.filter_fu_candy, 1.0f, 0.0f, 1.0f));
        arrayList.add(createFilterItem(0, "fennen4", R.drawable.filter_fu_love, R.string.filter_fu_love, 1.0f, 0.0f, 1.0f));
        // This entry and three others (xiaoqingxin1, xiaoqingxin4 and lengsediao4) take their
        // display name from makeup_ string resources instead of filter_fu_ ones, so renaming
        // either resource group affects this list.
        arrayList.add(createFilterItem(0, "xiaoqingxin3", R.drawable.filter_fu_boyfriend, R.string.makeup_boyfriend, 1.0f, 0.0f, 1.0f));
        arrayList.add(createFilterItem(0, "xiaoqingxin1", R.drawable.filter_fu_clear, R.string.makeup_clear, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "xiaoqingxin4", R.drawable.filter_fu_peach_blossom, R.string.makeup_peach_blossom, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "gexing7", R.drawable.filter_fu_pandora, R.string.filter_fu_pandora, 1.0f, 0.0f, 0.9f));
        arrayList.add(createFilterItem(0, "lengsediao4", R.drawable.filter_fu_grapefruit, R.string.makeup_grapefruit, 1.0f, 0.0f, 1.0f));
        // From here to the end every entry starts at 0.7, the same value origin uses. An entry
        // appended below gets 0.7 only if that value is passed explicitly, since createFilterItem
        // supplies no default.
        arrayList.add(createFilterItem(0, "zhiganhui3", R.drawable.filter_fu_salt, R.string.filter_fu_salt, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "zhiganhui7", R.drawable.filter_fu_foggy, R.string.filter_fu_foggy, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "zhiganhui2", R.drawable.filter_fu_dawn, R.string.filter_fu_dawn, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "zhiganhui1", R.drawable.filter_fu_sunny, R.string.filter_fu_sunny, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "zhiganhui4", R.drawable.filter_fu_silver, R.string.filter_fu_silver, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "zhiganhui6", R.drawable.filter_fu_almond, R.string.filter_fu_almond, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "zhiganhui8", R.drawable.filter_fu_cold, R.string.filter_fu_cold, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang3", R.drawable.filter_fu_nature, R.string.filter_fu_nature, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang4", R.drawable.filter_fu_allure, R.string.filter_fu_allure, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang5", R.drawable.filter_fu_light, R.string.filter_fu_light, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang1", R.drawable.filter_fu_polished, R.string.filter_fu_polished, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang6", R.drawable.filter_fu_bright, R.string.filter_fu_bright, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang7", R.drawable.filter_fu_mellow, R.string.filter_fu_mellow, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "bailiang2", R.drawable.filter_fu_lively, R.string.filter_fu_lively, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing1", R.drawable.filter_fu_electric, R.string.filter_fu_electric, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing2", R.drawable.filter_fu_robust, R.string.filter_fu_robust, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing3", R.drawable.filter_fu_warm, R.string.filter_fu_warm, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing8", R.drawable.filter_fu_night, R.string.filter_fu_night, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing4", R.drawable.filter_fu_nostalgic, R.string.filter_fu_nostalgic, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing9", R.drawable.filter_fu_japanese, R.string.filter_fu_japanese, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing6", R.drawable.filter_fu_tokyo, R.string.filter_fu_tokyo, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "gexing5", R.drawable.filter_fu_grain, R.string.filter_fu_grain, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "mitao5", R.drawable.filter_fu_rose_dew, R.string.filter_fu_rose_dew, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "mitao7", R.drawable.filter_fu_cute, R.string.filter_fu_cute, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "mitao1", R.drawable.filter_fu_fairy, R.string.filter_fu_fairy, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "mitao8", R.drawable.filter_fu_romance, R.string.filter_fu_romance, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "mitao3", R.drawable.filter_fu_rose, R.string.filter_fu_rose, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "mitao4", R.drawable.filter_fu_youthful, R.string.filter_fu_youthful, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "heibai2", R.drawable.filter_fu_bw, R.string.filter_fu_bw, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "heibai5", R.drawable.filter_fu_gothic, R.string.filter_fu_gothic, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "heibai1", R.drawable.filter_fu_retro, R.string.filter_fu_retro, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "heibai4", R.drawable.filter_fu_time, R.string.filter_fu_time, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "heibai3", R.drawable.filter_fu_film, R.string.filter_fu_film, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "nuansediao1", R.drawable.filter_fu_warm_tone, R.string.filter_fu_warm_tone, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "nuansediao2", R.drawable.filter_fu_delta, R.string.filter_fu_delta, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao11", R.drawable.filter_fu_cold_jade, R.string.filter_fu_cold_jade, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao3", R.drawable.filter_fu_blossom, R.string.filter_fu_blossom, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao5", R.drawable.filter_fu_hawaii, R.string.filter_fu_hawaii, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao1", R.drawable.filter_fu_cold_tone, R.string.filter_fu_cold_tone, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao9", R.drawable.filter_fu_budapest, R.string.filter_fu_budapest, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao2", R.drawable.filter_fu_snowy, R.string.filter_fu_snowy, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao6", R.drawable.filter_fu_cyberpunk, R.string.filter_fu_cyberpunk, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao7", R.drawable.filter_fu_sakura, R.string.filter_fu_sakura, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "lengsediao10", R.drawable.filter_fu_moonlight, R.string.filter_fu_moonlight, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "fennen5", R.drawable.filter_fu_elegant, R.string.filter_fu_elegant, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "fennen1", R.drawable.filter_fu_pink, R.string.filter_fu_pink, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "fennen6", R.drawable.filter_fu_vitality, R.string.filter_fu_vitality, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "fennen8", R.drawable.filter_fu_ruddy, R.string.filter_fu_ruddy, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "fennen7", R.drawable.filter_fu_mint, R.string.filter_fu_mint, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "xiaoqingxin5", R.drawable.filter_fu_carnation, R.string.filter_fu_carnation, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "xiaoqingxin6", R.drawable.filter_fu_fresh, R.string.filter_fu_fresh, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "xiaoqingxin2", R.drawable.filter_fu_amber, R.string.filter_fu_amber, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "ziran6", R.drawable.filter_fu_daily, R.string.filter_fu_daily, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "ziran2", R.drawable.filter_fu_honey, R.string.filter_fu_honey, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "ziran7", R.drawable.filter_fu_creamy, R.string.filter_fu_creamy, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "ziran4", R.drawable.filter_fu_soft, R.string.filter_fu_soft, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "ziran1", R.drawable.filter_fu_summer, R.string.filter_fu_summer, 1.0f, 0.0f, 0.7f));
        arrayList.add(createFilterItem(0, "ziran5", R.drawable.filter_fu_shimmer, R.string.filter_fu_shimmer, 1.0f, 0.0f, 0.7f));
        return arrayList;
    }

    /**
     * Copies each argument into a new BeautyItem through eight setters. The last argument seeds
     * both setDefaultValue and setValue, so the item starts with its current value equal to its
     * default, and changing the current value later leaves the stored default unchanged. No range
     * check is made, so a value above maxValue or below zero is stored as given.
     */
    private static BeautyItem createBeautyItem(int type, String key, int iconRes, int nameRes, float maxValue, float baseValue, float value) {
        BeautyItem beautyItem = new BeautyItem();
        beautyItem.setType(type);
        beautyItem.setIconRes(iconRes);
        beautyItem.setNameRes(nameRes);
        beautyItem.setKey(key);
        beautyItem.setMaxValue(maxValue);
        beautyItem.setBaseValue(baseValue);
        beautyItem.setDefaultValue(value);
        beautyItem.setValue(value);
        return beautyItem;
    }

    /**
     * Returns 25 face-shape BeautyItems, each with type 1 and maximum 1.0. Twelve have base 0.5
     * and thirteen have base 0.0, and each item's starting value is set per item against that
     * base. The list is raw-typed like the filter list, so elements must be cast to BeautyItem.
     */
    public static List buildFaceBeautyItems() {
        ArrayList arrayList = new ArrayList();
        // Of the thirteen base-0.0 items, only intensity_nose_mode2, eye_enlarging_mode2 and
        // cheek_v start above zero, each at 0.5. The other ten start at 0.0, equal to their base.
        arrayList.add(createBeautyItem(1, "cheek_thinning", R.drawable.vector_cheek_thinning, R.string.beauty_box_cheek_thinning, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "cheek_narrow_mode2", R.drawable.vector_cheek_narrow, R.string.beauty_box_cheek_narrow, 1.0f, 0.0f, 0.0f));
        // Of the twelve base-0.5 items, forehead and chin start at 0.3 (0.2 below base) and mouth
        // at 0.4 (0.1 below). The other nine start at 0.5, equal to their base.
        arrayList.add(createBeautyItem(1, "intensity_forehead_mode2", R.drawable.vector_ntensity_forehead, R.string.beauty_box_intensity_forehead, 1.0f, 0.5f, 0.3f));
        arrayList.add(createBeautyItem(1, "intensity_nose_mode2", R.drawable.vector_intensity_nose, R.string.beauty_box_intensity_nose, 1.0f, 0.0f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_long_nose", R.drawable.vector_nose_length, R.string.beauty_micro_long_nose, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "eye_enlarging_mode2", R.drawable.vector_eye_enlarge, R.string.beauty_box_eye_enlarge, 1.0f, 0.0f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_lower_jaw", R.drawable.vector_lower_jaw, R.string.beauty_box_lower_jaw, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_lip_thick", R.drawable.vector_lip_thick, R.string.beauty_lip_thick, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_mouth", R.drawable.vector_intensity_mouth, R.string.beauty_box_intensity_mouth, 1.0f, 0.5f, 0.4f));
        arrayList.add(createBeautyItem(1, "intensity_smile", R.drawable.vector_smile, R.string.beauty_micro_smile, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_philtrum", R.drawable.vector_philtrum, R.string.beauty_micro_philtrum, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "cheek_small_mode2", R.drawable.vector_cheek_small, R.string.beauty_box_cheek_small, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_chin", R.drawable.vector_intensity_chin, R.string.beauty_box_intensity_chin, 1.0f, 0.5f, 0.3f));
        arrayList.add(createBeautyItem(1, "intensity_cheekbones", R.drawable.vector_cheekbones, R.string.beauty_box_cheekbones, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "cheek_v", R.drawable.vector_cheek_v, R.string.beauty_box_cheek_v, 1.0f, 0.0f, 0.5f));
        arrayList.add(createBeautyItem(1, "cheek_short", R.drawable.vector_short_face, R.string.beauty_box_cheek_short, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_eye_space", R.drawable.vector_eye_distance, R.string.beauty_micro_eye_space, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_eye_rotate", R.drawable.vector_slant, R.string.beauty_micro_eye_rotate, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_canthus", R.drawable.vector_canthus, R.string.beauty_micro_canthus, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_eye_circle", R.drawable.vector_eye_circle, R.string.beauty_box_eye_circle, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_eye_lid", R.drawable.vector_eye_lid, R.string.beauty_eye_lid, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(1, "intensity_eye_height", R.drawable.vector_eye_position, R.string.beauty_eye_height, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_brow_thick", R.drawable.vector_brow_thick, R.string.beauty_brow_thick, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_brow_height", R.drawable.vector_brow_position, R.string.beauty_brow_height, 1.0f, 0.5f, 0.5f));
        arrayList.add(createBeautyItem(1, "intensity_brow_space", R.drawable.vector_brow_distance, R.string.beauty_brow_space, 1.0f, 0.5f, 0.5f));
        return arrayList;
    }

    /**
     * Returns nine skin BeautyItems with type 0, the same type number every filter uses, so type
     * alone does not separate a skin item from a filter; they differ by class and by the list they
     * come from. Only the first three have a maximum above 1.0.
     */
    public static List buildSkinBeautyItems() {
        ArrayList arrayList = new ArrayList();
        // blur_level runs to 6.0 and starts at 0.6, a tenth of its range. red_level and
        // color_level run to 2.0 and start at 0.25 and 0.15, that is 12.5 and 7.5 percent of
        // theirs.
        arrayList.add(createBeautyItem(0, "blur_level", R.drawable.vector_blur_level, R.string.beauty_box_blur_level, 6.0f, 0.0f, 0.6f));
        arrayList.add(createBeautyItem(0, "red_level", R.drawable.vector_red_level, R.string.beauty_box_red_level, 2.0f, 0.0f, 0.25f));
        arrayList.add(createBeautyItem(0, "color_level", R.drawable.vector_color_level, R.string.beauty_box_color_level, 2.0f, 0.0f, 0.15f));
        // This item and each later one has maximum 1.0 and starts at 0.0, equal to its base.
        arrayList.add(createBeautyItem(0, "eye_bright", R.drawable.vector_eye_bright, R.string.beauty_box_eye_bright, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(0, "sharpen", R.drawable.vector_skin_sharp, R.string.beauty_micro_sharp, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(0, "face_threed", R.drawable.vector_contour, R.string.beauty_face_three, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(0, "remove_nasolabial_folds_strength", R.drawable.vector_nasolabial, R.string.beauty_micro_nasolabial, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(0, "tooth_whiten", R.drawable.vector_tooth_whiten, R.string.beauty_box_tooth_whiten, 1.0f, 0.0f, 0.0f));
        arrayList.add(createBeautyItem(0, "remove_pouch_strength", R.drawable.vector_pouch, R.string.beauty_micro_pouch, 1.0f, 0.0f, 0.0f));
        return arrayList;
    }

    /**
     * Same eight-setter copy as createBeautyItem, in the same order, but into a FilterItem. A
     * property added to one factory is not picked up by the other, so filter and beauty items
     * built here carry the same set of fields only while both factories are kept matching.
     */
    private static FilterItem createFilterItem(int type, String key, int iconRes, int nameRes, float maxValue, float baseValue, float value) {
        FilterItem filterItem = new FilterItem();
        filterItem.setType(type);
        filterItem.setIconRes(iconRes);
        filterItem.setNameRes(nameRes);
        filterItem.setKey(key);
        filterItem.setMaxValue(maxValue);
        filterItem.setBaseValue(baseValue);
        filterItem.setDefaultValue(value);
        filterItem.setValue(value);
        return filterItem;
    }
}
