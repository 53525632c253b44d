/*
 * Applies a simpler fixed look through the ten apply hooks of MakeupPresetApplier, choosing styles
 * only and never a color. Seven hooks resolve a style name with findItemIndex, store it with
 * setIndex and then set the intensity of the current sub item. Highlight, pupil and shadow instead
 * set index 0 directly, with no name lookup and no intensity.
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

public class MakeupPresetK extends MakeupPresetApplier {


    @Override
    protected void applyBlush(BlusherItem blusherItem) {
        blusherItem.setIndex(findItemIndex(blusherItem.getSubItems(), "blush_02"));
        // No findColorIndex call is made, so this method leaves the blush sub item's color index
        // untouched; 1.0 is the highest intensity any of these presets uses.
        blusherItem.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem eyebrowItem) {
        eyebrowItem.setIndex(findItemIndex(eyebrowItem.getSubItems(), "brow_13"));
        eyebrowItem.getCurrentSubItem().setIntensity(0.4f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem eyelashMakeupItem) {
        eyelashMakeupItem.setIndex(findItemIndex(eyelashMakeupItem.getSubItems(), "eyelash_05"));
        eyelashMakeupItem.getCurrentSubItem().setIntensity(0.7f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem eyelinerMakeupItem) {
        eyelinerMakeupItem.setIndex(findItemIndex(eyelinerMakeupItem.getSubItems(), "eyeliner_07"));
        eyelinerMakeupItem.getCurrentSubItem().setIntensity(0.7f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem eyeshadowItem) {
        eyeshadowItem.setIndex(findItemIndex(eyeshadowItem.getSubItems(), "eyeshadow_01"));
        eyeshadowItem.getCurrentSubItem().setIntensity(0.9f);
    }

    @Override
    protected void applyFoundation(FoundationMakeup foundWork) {
        foundWork.setIndex(findItemIndex(foundWork.getSubItems(), "foundation_04"));
        foundWork.getCurrentSubItem().setIntensity(1.0f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup highlightMakeup) {
        // Index 0 is set without a name lookup or an intensity call, unlike the hooks above; pupil
        // and shadow below do the same.
        highlightMakeup.setIndex(0);
    }

    @Override
    protected void applyLip(LipstickMakeup lip) {
        lip.setIndex(findItemIndex(lip.getSubItems(), "lip_06"));
        lip.getCurrentSubItem().setIntensity(0.6f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem pupilMakeupItem) {
        pupilMakeupItem.setIndex(0);
    }

    @Override
    protected void applyShadow(ShadowMakeup shadowMakeup) {
        shadowMakeup.setIndex(0);
    }
}
