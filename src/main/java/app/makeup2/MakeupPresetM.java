/*
 * Applies a fixed look through the ten apply hooks of MakeupPresetApplier. Nine categories get a
 * style found by name with findItemIndex plus an intensity, and pupil is set to index 0 directly.
 * No hook chooses a color, so each sub item's color index is not changed here. setIndex always
 * runs before getCurrentSubItem, so the intensity is applied after the style change.
 */
package app.makeup2;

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

public class MakeupPresetM extends MakeupPresetApplier {
    @Override
    protected void applyBlush(BlusherItem blusherItem) {
        blusherItem.setIndex(findItemIndex(blusherItem.getSubItems(), "blush_01"));
        // blush_01 and brow_08 are the same styles MakeupPresetL uses; only the brow intensity
        // differs, 0.4 here against 0.5 there.
        blusherItem.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem eyebrowItem) {
        eyebrowItem.setIndex(findItemIndex(eyebrowItem.getSubItems(), "brow_08"));
        eyebrowItem.getCurrentSubItem().setIntensity(0.4f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem eyelashMakeupItem) {
        eyelashMakeupItem.setIndex(findItemIndex(eyelashMakeupItem.getSubItems(), "eyelash_07"));
        eyelashMakeupItem.getCurrentSubItem().setIntensity(0.7f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem eyelinerMakeupItem) {
        eyelinerMakeupItem.setIndex(findItemIndex(eyelinerMakeupItem.getSubItems(), "eyeliner_09"));
        eyelinerMakeupItem.getCurrentSubItem().setIntensity(0.6f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem eyeshadowItem) {
        eyeshadowItem.setIndex(findItemIndex(eyeshadowItem.getSubItems(), "eyeshadow_01"));
        eyeshadowItem.getCurrentSubItem().setIntensity(0.9f);
    }

    @Override
    protected void applyFoundation(FoundationMakeup foundWork) {
        foundWork.setIndex(findItemIndex(foundWork.getSubItems(), "foundation_00"));
        // foundation_00 at 0.6 is the lightest foundation among these presets; the others use
        // 0.77, 0.8 or 1.0.
        foundWork.getCurrentSubItem().setIntensity(0.6f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup highlightMakeup) {
        highlightMakeup.setIndex(findItemIndex(highlightMakeup.getSubItems(), "hightlight_10"));
        highlightMakeup.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyLip(LipstickMakeup lip) {
        lip.setIndex(findItemIndex(lip.getSubItems(), "lip_19"));
        lip.getCurrentSubItem().setIntensity(0.8f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem pupilMakeupItem) {
        // Index 0 is set directly, with no name lookup and no intensity.
        pupilMakeupItem.setIndex(0);
    }

    @Override
    protected void applyShadow(ShadowMakeup shadowMakeup) {
        // shadow_03 at full intensity is shared with MakeupPresetL and MakeupPresetN.
        shadowMakeup.setIndex(findItemIndex(shadowMakeup.getSubItems(), "shadow_03"));
        shadowMakeup.getCurrentSubItem().setIntensity(1.0f);
    }
}
