/*
 * Applies another fixed look through the same ten apply hooks of MakeupPresetApplier. Each hook
 * resolves a style name to a position with findItemIndex and stores it with setIndex before
 * touching the current sub item. Blush, brow, eyelash, eyeliner, eyeshadow and lip then also
 * resolve a color name inside that sub item with findColorIndex. All ten hooks set an intensity
 * last, ranging from 0.27 for pupil to 0.8 for foundation and lip.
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

public class MakeupPresetJ extends MakeupPresetApplier {
    @Override
    protected void applyBlush(BlusherItem blusherItem) {
        blusherItem.setIndex(findItemIndex(blusherItem.getSubItems(), "blush_06"));
        MakeupSubItem currentBlushSubItem = blusherItem.getCurrentSubItem();
        // The color is searched only among the items of the sub item selected on the line above,
        // so the position found depends on which blush style was chosen.
        currentBlushSubItem.setIndex(findColorIndex(currentBlushSubItem.getItems(), "blush_style_07"));
        currentBlushSubItem.setIntensity(0.28f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem eyebrowItem) {
        eyebrowItem.setIndex(findItemIndex(eyebrowItem.getSubItems(), "brow_13"));
        MakeupSubItem currentBrowSubItem = eyebrowItem.getCurrentSubItem();
        currentBrowSubItem.setIndex(findColorIndex(currentBrowSubItem.getItems(), "brow_color_00"));
        currentBrowSubItem.setIntensity(0.4f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem eyelashMakeupItem) {
        eyelashMakeupItem.setIndex(findItemIndex(eyelashMakeupItem.getSubItems(), "eyelash_08"));
        // Here getCurrentSubItem is called anew for the color lookup, for the color index and for
        // the intensity, instead of being held in a local; all three calls come after setIndex on
        // the line above.
        eyelashMakeupItem.getCurrentSubItem().setIndex(findColorIndex(eyelashMakeupItem.getCurrentSubItem().getItems(), "eyelash_color_01"));
        eyelashMakeupItem.getCurrentSubItem().setIntensity(0.67f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem eyelinerMakeupItem) {
        eyelinerMakeupItem.setIndex(findItemIndex(eyelinerMakeupItem.getSubItems(), "eyeliner_07"));
        MakeupSubItem currentEyeLinerSubItem = eyelinerMakeupItem.getCurrentSubItem();
        currentEyeLinerSubItem.setIndex(findColorIndex(currentEyeLinerSubItem.getItems(), "eyeliner_color_02"));
        currentEyeLinerSubItem.setIntensity(0.56f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem eyeshadowItem) {
        eyeshadowItem.setIndex(findItemIndex(eyeshadowItem.getSubItems(), "eyeshadow_04"));
        MakeupSubItem currentEyeShadowSubItem = eyeshadowItem.getCurrentSubItem();
        currentEyeShadowSubItem.setIndex(findColorIndex(currentEyeShadowSubItem.getItems(), "eyeshadow_color_3"));
        currentEyeShadowSubItem.setIntensity(0.7f);
    }

    @Override
    protected void applyFoundation(FoundationMakeup foundWork) {
        // foundation_03 is the same style MakeupPresetI uses; only the intensity differs, 0.8 here
        // against 0.77 there.
        foundWork.setIndex(findItemIndex(foundWork.getSubItems(), "foundation_03"));
        foundWork.getCurrentSubItem().setIntensity(0.8f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup highlight) {
        highlight.setIndex(findItemIndex(highlight.getSubItems(), "hightlight_08"));
        highlight.getCurrentSubItem().setIntensity(0.7f);
    }

    @Override
    protected void applyLip(LipstickMakeup lip) {
        lip.setIndex(findItemIndex(lip.getSubItems(), "lip_02"));
        MakeupSubItem currentLipSubItem = lip.getCurrentSubItem();
        currentLipSubItem.setIndex(findColorIndex(currentLipSubItem.getItems(), "lip_style_05"));
        currentLipSubItem.setIntensity(0.8f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem pupilMakeupItem) {
        // Pupil gets a style and the lowest intensity in this preset, 0.27, with no color lookup.
        pupilMakeupItem.setIndex(findItemIndex(pupilMakeupItem.getSubItems(), "pupil_25"));
        pupilMakeupItem.getCurrentSubItem().setIntensity(0.27f);
    }


    @Override
    protected void applyShadow(ShadowMakeup shadowMakeup) {
        // Same shadow style as MakeupPresetI, at 0.4 instead of 0.75.
        shadowMakeup.setIndex(findItemIndex(shadowMakeup.getSubItems(), "shadow_04"));
        shadowMakeup.getCurrentSubItem().setIntensity(0.4f);
    }
}
