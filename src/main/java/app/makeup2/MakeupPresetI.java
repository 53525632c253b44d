/*
 * Fills in one fixed makeup look by overriding ten apply hooks of MakeupPresetApplier, one for
 * each makeup category. Every hook looks up a style by name with findItemIndex and stores that
 * position with setIndex. It then fetches the current sub item and sets its intensity. For blush,
 * brow, eyelash, eyeliner, eyeshadow and lip, it also picks a color by name with findColorIndex
 * before setting the intensity. The class keeps no fields of its own, so the hooks do not depend
 * on each other's order.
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

public class MakeupPresetI extends MakeupPresetApplier {
    @Override
    protected void applyBlush(BlusherItem blusherItem) {
        // The item index is set before getCurrentSubItem is read on the next line; reordering the
        // two could send the color and intensity to whichever sub item was current before.
        blusherItem.setIndex(findItemIndex(blusherItem.getSubItems(), "blush_00"));
        MakeupSubItem currentBlushSubItem = blusherItem.getCurrentSubItem();
        // The color name is searched only in the items of the sub item just selected, not across
        // all blush styles.
        currentBlushSubItem.setIndex(findColorIndex(currentBlushSubItem.getItems(), "blush_style_09"));
        // Intensities in this preset run from 0.3 for blush up to 1.0 for eyelash and pupil.
        currentBlushSubItem.setIntensity(0.3f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem eyebrowItem) {
        eyebrowItem.setIndex(findItemIndex(eyebrowItem.getSubItems(), "brow_09"));
        MakeupSubItem currentBrowSubItem = eyebrowItem.getCurrentSubItem();
        currentBrowSubItem.setIndex(findColorIndex(currentBrowSubItem.getItems(), "brow_color_00"));
        currentBrowSubItem.setIntensity(0.35f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem eyelashMakeupItem) {
        eyelashMakeupItem.setIndex(findItemIndex(eyelashMakeupItem.getSubItems(), "eyelash_04"));
        MakeupSubItem currentEyelashSubItem = eyelashMakeupItem.getCurrentSubItem();
        currentEyelashSubItem.setIndex(findColorIndex(currentEyelashSubItem.getItems(), "eyelash_color_01"));
        currentEyelashSubItem.setIntensity(1.0f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem eyelinerMakeupItem) {
        eyelinerMakeupItem.setIndex(findItemIndex(eyelinerMakeupItem.getSubItems(), "eyeliner_09"));
        MakeupSubItem currentEyeLinerSubItem = eyelinerMakeupItem.getCurrentSubItem();
        currentEyeLinerSubItem.setIndex(findColorIndex(currentEyeLinerSubItem.getItems(), "eyeliner_color_01"));
        currentEyeLinerSubItem.setIntensity(0.7f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem eyeshadowItem) {
        eyeshadowItem.setIndex(findItemIndex(eyeshadowItem.getSubItems(), "eyeshadow_02"));
        MakeupSubItem currentEyeShadowSubItem = eyeshadowItem.getCurrentSubItem();
        currentEyeShadowSubItem.setIndex(findColorIndex(currentEyeShadowSubItem.getItems(), "eyeshadow_color_4"));
        currentEyeShadowSubItem.setIntensity(0.7f);
    }

    @Override
    protected void applyFoundation(FoundationMakeup foundWork) {
        // Foundation selects only a style and an intensity; no color lookup is made, so this
        // method leaves the sub item's color index untouched. Highlight, pupil and shadow below
        // follow the same pattern.
        foundWork.setIndex(findItemIndex(foundWork.getSubItems(), "foundation_03"));
        foundWork.getCurrentSubItem().setIntensity(0.77f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup highlight) {
        highlight.setIndex(findItemIndex(highlight.getSubItems(), "hightlight_11"));
        highlight.getCurrentSubItem().setIntensity(0.5f);
    }

    @Override
    protected void applyLip(LipstickMakeup lip) {
        lip.setIndex(findItemIndex(lip.getSubItems(), "lip_15"));
        MakeupSubItem currentLipSubItem = lip.getCurrentSubItem();
        currentLipSubItem.setIndex(findColorIndex(currentLipSubItem.getItems(), "lip_style_03"));
        currentLipSubItem.setIntensity(0.6f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem pupilMakeupItem) {
        // The pupil name has an extra numeric part, pupil_01_3, and is passed to findItemIndex
        // unchanged.
        pupilMakeupItem.setIndex(findItemIndex(pupilMakeupItem.getSubItems(), "pupil_01_3"));
        pupilMakeupItem.getCurrentSubItem().setIntensity(1.0f);
    }


    @Override
    protected void applyShadow(ShadowMakeup shadowMakeup) {
        // shadow_04 is also used by MakeupPresetJ, where its intensity is 0.4 instead of 0.75.
        shadowMakeup.setIndex(findItemIndex(shadowMakeup.getSubItems(), "shadow_04"));
        shadowMakeup.getCurrentSubItem().setIntensity(0.75f);
    }
}
