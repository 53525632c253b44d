/*
 * Applies a fixed look through the ten apply hooks of MakeupPresetApplier. Nine categories get a
 * style found by name with findItemIndex, stored with setIndex, and then an intensity on the
 * current sub item. Pupil is set to index 0 directly, and no hook chooses a color.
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

public class MakeupPresetN extends MakeupPresetApplier {
    @Override
    protected void applyBlush(BlusherItem blusherItem) {
        blusherItem.setIndex(findItemIndex(blusherItem.getSubItems(), "blush_06"));
        // blush_06 also appears in MakeupPresetJ, where a color is chosen too and the intensity is
        // 0.28 rather than 1.0.
        blusherItem.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem eyebrowItem) {
        eyebrowItem.setIndex(findItemIndex(eyebrowItem.getSubItems(), "brow_05"));
        // Brow, eyelash, eyeliner and lip all sit at 0.5, half the 1.0 used here for blush,
        // foundation, highlight and shadow.
        eyebrowItem.getCurrentSubItem().setIntensity(0.5f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem eyelashMakeupItem) {
        eyelashMakeupItem.setIndex(findItemIndex(eyelashMakeupItem.getSubItems(), "eyelash_08"));
        eyelashMakeupItem.getCurrentSubItem().setIntensity(0.5f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem eyelinerMakeupItem) {
        eyelinerMakeupItem.setIndex(findItemIndex(eyelinerMakeupItem.getSubItems(), "eyeliner_02"));
        eyelinerMakeupItem.getCurrentSubItem().setIntensity(0.5f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem eyeshadowItem) {
        eyeshadowItem.setIndex(findItemIndex(eyeshadowItem.getSubItems(), "eyeshadow_01"));
        eyeshadowItem.getCurrentSubItem().setIntensity(0.7f);
    }

    @Override
    protected void applyFoundation(FoundationMakeup foundWork) {
        foundWork.setIndex(findItemIndex(foundWork.getSubItems(), "foundation_08"));
        // foundation_08 at 1.0 matches the foundation in MakeupPresetL.
        foundWork.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup highlightMakeup) {
        highlightMakeup.setIndex(findItemIndex(highlightMakeup.getSubItems(), "hightlight_04"));
        highlightMakeup.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyLip(LipstickMakeup lip) {
        lip.setIndex(findItemIndex(lip.getSubItems(), "lip_01"));
        lip.getCurrentSubItem().setIntensity(0.5f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem pupilMakeupItem) {
        // Pupil takes index 0 with no lookup and no intensity call.
        pupilMakeupItem.setIndex(0);
    }

    @Override
    protected void applyShadow(ShadowMakeup shadowMakeup) {
        shadowMakeup.setIndex(findItemIndex(shadowMakeup.getSubItems(), "shadow_03"));
        shadowMakeup.getCurrentSubItem().setIntensity(1.0f);
    }
}
