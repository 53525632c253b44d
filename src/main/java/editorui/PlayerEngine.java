/*
 * An abstract set of choices the host app supplies to the editor screens: one method per menu
 * returning its ToolItem list, a boolean switch, and a hook for the photo picker's permission tip.
 * Nothing here gives defaults, so a subclass must implement every method.
 */
package editorui;

import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.PhotoSelectActivity;

import java.util.List;

import editorconfig.ToolItem;

/**
 * The host app's choices for the editor screens: the tools of each menu, in display order, and
 * the media-permission tip of the photo picker.
 */
public abstract class PlayerEngine {

    public abstract boolean isPopEnabled();

    /**
     * The lists hold ToolItem, whose id identifies a tool within its own menu, so ids only need to
     * be unique within one list.
     */
    public abstract List<ToolItem> getMainMenuTools();

    public abstract List<ToolItem> getStyleFilterTools();

    public abstract List<ToolItem> getPrimaryTools();

    public abstract List<ToolItem> getSecondaryTools();

    public abstract List<ToolItem> getFilterAdjustTools();

    public abstract List<ToolItem> getFilterAdjustToolsList();

    public abstract List<ToolItem> getBackgroundTypeTools();

    public abstract List<ToolItem> getSwapTools();

    public abstract List<ToolItem> getTemplateTools();

    public abstract List<ToolItem> getBlurTools();

    public abstract List<ToolItem> getMaskTools();

    public abstract List<ToolItem> getShadowTools();

    public abstract List<ToolItem> getBackgroundFillTools();

    public abstract List<ToolItem> getFitTools();

    public abstract List<ToolItem> getCropTools();

    public abstract List<ToolItem> getEditTools();

    public abstract List<ToolItem> getPhotoFilterTools();

    public abstract List<ToolItem> getEffectFilterTools();

    public abstract List<ToolItem> getImageFilterTools();

    public abstract List<ToolItem> getPosterTools();

    public abstract List<ToolItem> getColorImageTools();

    public abstract List<ToolItem> getLayoutTools();

    public abstract List<ToolItem> getRatioTools();

    public abstract List<ToolItem> getPositionTools();

    public abstract List<ToolItem> getRotateTools();

    public abstract List<ToolItem> getMirrorTools();

    /**
     * Receives the picker activity and the container in which the tip is shown; the host decides
     * what, if anything, goes into it.
     */
    public abstract void showPermissionTip(PhotoSelectActivity activity, LinearLayout container);
}
