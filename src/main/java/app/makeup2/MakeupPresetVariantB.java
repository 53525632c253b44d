/*
 * Preset that picks foundation, lip, blush, brow, eyeshadow, eyeliner, eyelash and highlight by
 * key and sets their intensities between 0.6 and 1.0. No color option is chosen for any category.
 * Shadow and pupil are set straight to position 0.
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

public class MakeupPresetVariantB extends MakeupPresetApplier {

    @Override
    protected void applyFoundation(FoundationMakeup item) {
        // If no foundation sub item has key "foundation_07", findItemIndex returns 0 and the first
        // foundation entry gets intensity 1.0.
        int index = findItemIndex(item.getSubItems(), "foundation_07");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(1.0f);
    }

    @Override
    protected void applyLip(LipstickMakeup item) {
        // Only the item index and intensity change; setIndex is not called on the sub item, so its
        // color choice is left as it was.
        int index = findItemIndex(item.getSubItems(), "lip_02");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyBlush(BlusherItem item) {
        int index = findItemIndex(item.getSubItems(), "blush_00");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(1.0f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem item) {
        // The sub item is fetched after setIndex, so intensity 0.6 lands on the brow just chosen.
        int index = findItemIndex(item.getSubItems(), "brow_08");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.6f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeshadow_02");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeliner_09");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.6f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyelash_08");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.6f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup item) {
        // The key is matched with equals, so "hightlight_03" must match the sub item key exactly.
        int index = findItemIndex(item.getSubItems(), "hightlight_03");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(1.0f);
    }

    @Override
    protected void applyShadow(ShadowMakeup item) {
        // Shadow and pupil skip findItemIndex and setIntensity: position 0 is chosen directly, and
        // their intensities stay as the reset in configure left them.
        item.setIndex(0);
    }

    @Override
    protected void applyPupil(PupilMakeupItem item) {
        item.setIndex(0);
    }
}
