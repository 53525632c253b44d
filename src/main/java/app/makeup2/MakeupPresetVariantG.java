/*
 * Preset that picks every one of the ten categories by key; lip, blush, brow, eyeshadow, eyeliner
 * and eyelash also get a color option by label. Intensities range from 0.3 to 1.0, and a key or
 * label with no match selects position 0.
 */
package app.makeup2;

import app.makeup.MakeupSubItem;

import makeup.BlusherItem;
import makeup.EyebrowItem;
import makeup.EyelashMakeupItem;
import makeup.EyelinerMakeupItem;
import makeup.EyeshadowItem;
import makeup.FoundationMakeup;
import makeup.HighlightMakeup;
import makeup.LipstickMakeup;
import makeup.PupilMakeupItem;
import makeup.ShadowMakeup;

public class MakeupPresetVariantG extends MakeupPresetApplier {

    @Override
    protected void applyFoundation(FoundationMakeup item) {
        // Foundation: key lookup then intensity 0.7, with no color pick.
        int index = findItemIndex(item.getSubItems(), "foundation_00");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyLip(LipstickMakeup item) {
        int index = findItemIndex(item.getSubItems(), "lip_16");
        item.setIndex(index);

        {
            // The lip sub item is read here for the color pick and read again below for intensity
            // 1.0; the item's index is not changed in between.
            MakeupSubItem subItem = item.getCurrentSubItem();
            {
                String targetLabel = "lip_style_04";
                subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
            }
        }
        item.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyBlush(BlusherItem item) {
        int index = findItemIndex(item.getSubItems(), "blush_08");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "blush_style_02";
            // A missing "blush_style_02" label gives color index 0, the first option of the chosen
            // blush.
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.3f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem item) {
        // the eyebrow is picked by key, like the other categories
        int index = findItemIndex(item.getSubItems(), "brow_16");
        item.setIndex(index);

        // The color pick and the intensity go to whatever is current after setIndex(index), which
        // the key lookup chose.
        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "brow_color_00";
            // The color label is searched in the brow sub item's own options, matched by getLabel
            // rather than getKey.
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.33f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeshadow_03");
        item.setIndex(index);

        {
            // As in the lip method, the sub item is fetched twice; the second fetch follows only a
            // color index change on the sub item.
            MakeupSubItem subItem = item.getCurrentSubItem();
            {
                String targetLabel = "eyeshadow_color_3";
                subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
            }
        }
        item.getCurrentSubItem().setIntensity(0.6f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeliner_07");
        item.setIndex(index);

        {
            // Eyeliner follows the same two-fetch pattern with "eyeliner_color_05" and intensity
            // 0.6.
            MakeupSubItem subItem = item.getCurrentSubItem();
            {
                String targetLabel = "eyeliner_color_05";
                subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
            }
        }
        item.getCurrentSubItem().setIntensity(0.6f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyelash_05");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            // Eyelash color is matched by label in the options of the eyelash picked by
            // "eyelash_05".
            String targetLabel = "eyelash_color_02";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.85f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup item) {
        // Highlight, shadow and pupil get key lookup and intensity only; no color index is set on
        // their sub items.
        int index = findItemIndex(item.getSubItems(), "hightlight_06");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.62f);
    }

    @Override
    protected void applyShadow(ShadowMakeup item) {
        int index = findItemIndex(item.getSubItems(), "shadow_03");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem item) {
        // The pupil key is compared with equals, so "pupil_01_4" must match a sub item key exactly
        // or the first pupil is used at 0.85.
        int index = findItemIndex(item.getSubItems(), "pupil_01_4");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.85f);
    }
}
