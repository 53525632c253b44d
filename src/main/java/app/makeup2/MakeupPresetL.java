/*
 * Applies a fixed look through the ten apply hooks of MakeupPresetApplier. Every category except
 * pupil gets a style chosen by name and an intensity. Each named hook calls findItemIndex, stores
 * the result with setIndex and only then sets the intensity on getCurrentSubItem. No hook picks a
 * color, and pupil is set to index 0 directly.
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

public class MakeupPresetL extends MakeupPresetApplier {


    @Override
    protected void applyBlush(BlusherItem blusherItem) {
        blusherItem.setIndex(findItemIndex(blusherItem.getSubItems(), "blush_01"));
        // The sub item is fetched after setIndex, the same order every hook here uses; blush,
        // foundation, highlight and shadow all run at full intensity 1.0, while the rest range
        // from 0.4 for eyeliner to 0.86 for lip.
        blusherItem.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem eyebrowItem) {
        eyebrowItem.setIndex(findItemIndex(eyebrowItem.getSubItems(), "brow_08"));
        eyebrowItem.getCurrentSubItem().setIntensity(0.5f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem eyelashMakeupItem) {
        eyelashMakeupItem.setIndex(findItemIndex(eyelashMakeupItem.getSubItems(), "eyelash_02"));
        eyelashMakeupItem.getCurrentSubItem().setIntensity(0.6f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem eyelinerMakeupItem) {
        eyelinerMakeupItem.setIndex(findItemIndex(eyelinerMakeupItem.getSubItems(), "eyeliner_01"));
        eyelinerMakeupItem.getCurrentSubItem().setIntensity(0.4f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem eyeshadowItem) {
        eyeshadowItem.setIndex(findItemIndex(eyeshadowItem.getSubItems(), "eyeshadow_04"));
        eyeshadowItem.getCurrentSubItem().setIntensity(0.8f);
    }

    @Override
    protected void applyFoundation(FoundationMakeup foundWork) {
        foundWork.setIndex(findItemIndex(foundWork.getSubItems(), "foundation_08"));
        foundWork.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup highlightMakeup) {
        highlightMakeup.setIndex(findItemIndex(highlightMakeup.getSubItems(), "hightlight_09"));
        highlightMakeup.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyLip(LipstickMakeup lip) {
        lip.setIndex(findItemIndex(lip.getSubItems(), "lip_05"));
        lip.getCurrentSubItem().setIntensity(0.86f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem pupilMakeupItem) {
        // Pupil uses index 0 with no lookup and no intensity call, the same as in MakeupPresetM
        // and MakeupPresetN.
        pupilMakeupItem.setIndex(0);
    }

    @Override
    protected void applyShadow(ShadowMakeup shadowMakeup) {
        shadowMakeup.setIndex(findItemIndex(shadowMakeup.getSubItems(), "shadow_03"));
        shadowMakeup.getCurrentSubItem().setIntensity(1.0f);
    }
}
