/*
 * Supplies the photo editor's tool lists and a storage-permission prompt as overrides of
 * PlayerEngine. Each tool getter builds a new ArrayList of ToolItem entries, each made of an id, a
 * drawable (0 in the label-only lists) and a label string, in a fixed insertion order. An id only
 * has meaning inside its own list: 0 is layout in getMainMenuTools, background in getPrimaryTools
 * and swap in getSwapTools. In contrast, 100, 101 and 105 appear with the filters, adjust and
 * glitch labels in every list that has them. Five filter getters delegate to
 * getFilterAdjustToolsList, and showPermissionTip is the only method that works with views.
 */
package com.prisario.camera.config.peditor;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import editorconfig.ToolItem;
import editorui.PlayerEngine;

import com.prisario.gallery.dialog.ReadMediaDialog;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.lb.library.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * UI配置实现类
 */
public class PhotoEditorUIConfig extends PlayerEngine {
    @Override
    public boolean isPopEnabled() {
        // Always returns true; no state affects it.
        return true;
    }

    @Override
    public List<ToolItem> getMainMenuTools() {
        // Every entry passes 0 for the drawable, so these items have only an id and a label.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_layout));
        tools.add(new ToolItem(1, 0, R.string.p_stickers));
        tools.add(new ToolItem(3, 0, R.string.p_text));
        tools.add(new ToolItem(4, 0, R.string.p_background));
        tools.add(new ToolItem(5, 0, R.string.p_frame));
        return tools;
    }

    @Override
    public List<ToolItem> getStyleFilterTools() {
        // Delegates instead of building its own list, so it always matches
        // getFilterAdjustToolsList, including any subclass override of that method. Each call
        // still gets a new list.
        return getFilterAdjustToolsList();
    }

    @Override
    public List<ToolItem> getPrimaryTools() {
        // List position and id are independent here: filters (100) comes first, and background has
        // id 0 but is second.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(0, R.drawable.vector_p_function_fit, R.string.p_background));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_frame, R.string.p_frame));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_add, R.string.p_add));
        return tools;
    }

    @Override
    public List<ToolItem> getSecondaryTools() {
        // Uses the same ids as getPrimaryTools with different meanings: 0 is rotate here and
        // background there, and 1 is border here and frame there.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        tools.add(new ToolItem(0, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_add, R.string.p_add));
        return tools;
    }

    @Override
    public List<ToolItem> getFilterAdjustTools() {
        return getFilterAdjustToolsList();
    }

    @Override
    public List<ToolItem> getFilterAdjustToolsList() {
        // Source list for five getters (style, filter-adjust, photo, effect and image filter
        // tools). Editing this method changes all of them.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_filters));
        tools.add(new ToolItem(1, 0, R.string.p_adjust));
        return tools;
    }

    @Override
    public List<ToolItem> getBackgroundTypeTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.background_color, R.string.p_color));
        tools.add(new ToolItem(1, R.drawable.background_gradient, R.string.p_gradient));
        tools.add(new ToolItem(2, R.drawable.background_matte, R.string.p_matte));
        return tools;
    }

    @Override
    public List<ToolItem> getSwapTools() {
        // The 15 entries mix 100, 101 and 105 in among ids 0 to 11, so index and id differ. For
        // example, mosaic has id 2 but is at index 5.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.vector_p_function_swap, R.string.p_swap));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        tools.add(new ToolItem(105, R.drawable.vector_p_function_glitch, R.string.p_glitch));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_move_left, R.string.p_left));
        tools.add(new ToolItem(6, R.drawable.vector_p_function_move_right, R.string.p_right));
        tools.add(new ToolItem(7, R.drawable.vector_p_function_move_up, R.string.p_up));
        tools.add(new ToolItem(8, R.drawable.vector_p_function_move_down, R.string.p_down));
        tools.add(new ToolItem(9, R.drawable.vector_p_function_crop, R.string.p_crop));
        tools.add(new ToolItem(10, R.drawable.vector_p_function_replace, R.string.p_replace));
        tools.add(new ToolItem(11, R.drawable.vector_p_function_delete, R.string.p_delete));
        return tools;
    }

    @Override
    public List<ToolItem> getTemplateTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.vector_p_function_template, R.string.p_template));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_add, R.string.p_add));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_text, R.string.p_text));
        return tools;
    }

    @Override
    public List<ToolItem> getBlurTools() {
        // getBlurTools, getMaskTools, getShadowTools and getBackgroundFillTools return identical
        // blur/color/image lists. Each one builds its own list, so editing one method leaves the
        // others unchanged.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_blur));
        tools.add(new ToolItem(1, 0, R.string.p_color));
        tools.add(new ToolItem(2, 0, R.string.p_image));
        return tools;
    }

    @Override
    public List<ToolItem> getMaskTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_blur));
        tools.add(new ToolItem(1, 0, R.string.p_color));
        tools.add(new ToolItem(2, 0, R.string.p_image));
        return tools;
    }

    @Override
    public List<ToolItem> getShadowTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_blur));
        tools.add(new ToolItem(1, 0, R.string.p_color));
        tools.add(new ToolItem(2, 0, R.string.p_image));
        return tools;
    }

    @Override
    public List<ToolItem> getBackgroundFillTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_blur));
        tools.add(new ToolItem(1, 0, R.string.p_color));
        tools.add(new ToolItem(2, 0, R.string.p_image));
        return tools;
    }

    @Override
    public List<ToolItem> getFitTools() {
        // Uses the same labels and drawables as entries 1 to 4 of getRatioTools but numbers them
        // from 0. The same tool therefore has different ids in the two lists: size is 3 here and 4
        // there.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.vector_p_function_fit_background, R.string.p_background));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_fit_shadow, R.string.p_shadow));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_fit_size, R.string.p_size));
        return tools;
    }

    @Override
    public List<ToolItem> getCropTools() {
        // Ids do not follow list order: crop is 1 and comes first, frame is 0 and comes second.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(1, R.drawable.vector_p_function_crop, R.string.p_crop));
        tools.add(new ToolItem(0, R.drawable.vector_p_function_frame, R.string.p_frame));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_fit, R.string.p_ratio));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_text, R.string.p_text));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        tools.add(new ToolItem(7, R.drawable.vector_p_function_doodle, R.string.p_draw));
        tools.add(new ToolItem(8, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        tools.add(new ToolItem(11, R.drawable.vector_p_function_add, R.string.p_add));
        return tools;
    }

    @Override
    public List<ToolItem> getEditTools() {
        // Mosaic has id 0 here but 2 in getSwapTools and getPositionTools, so tool handling has to
        // be keyed by list as well as by id.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        tools.add(new ToolItem(105, R.drawable.vector_p_function_glitch, R.string.p_glitch));
        tools.add(new ToolItem(0, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_crop, R.string.p_crop));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_replace, R.string.p_replace));
        tools.add(new ToolItem(6, R.drawable.vector_p_function_delete, R.string.p_delete));
        return tools;
    }

    @Override
    public List<ToolItem> getPhotoFilterTools() {
        return getFilterAdjustToolsList();
    }

    @Override
    public List<ToolItem> getEffectFilterTools() {
        return getFilterAdjustToolsList();
    }

    @Override
    public List<ToolItem> getImageFilterTools() {
        return getFilterAdjustToolsList();
    }

    @Override
    public List<ToolItem> getPosterTools() {
        // Ids 1, 4, 5, 7, 8 and 9 have the same labels here as in getLayoutTools. Only this list
        // has draw (6) and the on-photo entry (10) with the pop drawable.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(1, R.drawable.vector_p_function_layout, R.string.p_layout));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_background, R.string.p_background));
        tools.add(new ToolItem(7, R.drawable.vector_p_function_text, R.string.p_text));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        tools.add(new ToolItem(6, R.drawable.vector_p_function_doodle, R.string.p_draw));
        tools.add(new ToolItem(8, R.drawable.vector_p_function_frame, R.string.p_frame));
        tools.add(new ToolItem(9, R.drawable.vector_p_function_add, R.string.p_add));
        tools.add(new ToolItem(10, R.drawable.vector_p_function_pop, R.string.p_on_photo));
        return tools;
    }

    @Override
    public List<ToolItem> getColorImageTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_color));
        tools.add(new ToolItem(1, 0, R.string.p_image));
        return tools;
    }

    @Override
    public List<ToolItem> getLayoutTools() {
        // Only this list has border (3), and frame (8) is listed after add (9), so order does not
        // follow id.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(1, R.drawable.vector_p_function_layout, R.string.p_layout));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_background, R.string.p_background));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_border, R.string.p_border));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        tools.add(new ToolItem(7, R.drawable.vector_p_function_text, R.string.p_text));
        tools.add(new ToolItem(9, R.drawable.vector_p_function_add, R.string.p_add));
        tools.add(new ToolItem(8, R.drawable.vector_p_function_frame, R.string.p_frame));
        return tools;
    }

    @Override
    public List<ToolItem> getRatioTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.vector_p_function_ratio, R.string.p_ratio));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_fit_background, R.string.p_background));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_border, R.string.p_border));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_fit_shadow, R.string.p_shadow));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_fit_size, R.string.p_size));
        return tools;
    }

    @Override
    public List<ToolItem> getPositionTools() {
        // Shares most tools with getSwapTools but numbers them separately, so crop is 3 here and 9
        // there.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.vector_p_function_position, R.string.p_position));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        tools.add(new ToolItem(105, R.drawable.vector_p_function_glitch, R.string.p_glitch));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_crop, R.string.p_crop));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        tools.add(new ToolItem(6, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        tools.add(new ToolItem(7, R.drawable.vector_p_function_replace, R.string.p_replace));
        return tools;
    }

    @Override
    public List<ToolItem> getRotateTools() {
        // Keeps the left, right, up and down entries (ids 3 to 6), which getEditTools does not
        // have.
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        tools.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        tools.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        tools.add(new ToolItem(105, R.drawable.vector_p_function_glitch, R.string.p_glitch));
        tools.add(new ToolItem(1, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        tools.add(new ToolItem(2, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        tools.add(new ToolItem(3, R.drawable.vector_p_function_move_left, R.string.p_left));
        tools.add(new ToolItem(4, R.drawable.vector_p_function_move_right, R.string.p_right));
        tools.add(new ToolItem(5, R.drawable.vector_p_function_move_up, R.string.p_up));
        tools.add(new ToolItem(6, R.drawable.vector_p_function_move_down, R.string.p_down));
        tools.add(new ToolItem(7, R.drawable.vector_p_function_crop, R.string.p_crop));
        tools.add(new ToolItem(8, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        tools.add(new ToolItem(9, R.drawable.vector_p_function_replace, R.string.p_replace));
        return tools;
    }

    @Override
    public List<ToolItem> getMirrorTools() {
        List<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(0, 0, R.string.p_mirror));
        tools.add(new ToolItem(1, 0, R.string.p_shape));
        return tools;
    }

    @Override
    public void showPermissionTip(final PhotoSelectActivity activity, LinearLayout container) {
        // The container is cleared first, so calling this again replaces the tip instead of adding
        // a second copy.
        container.removeAllViews();
        // Inflated with a null parent, so the layout_ attributes on the XML root are dropped. The
        // LayoutParams passed to addView below set its size instead.
        View tipView = activity.getLayoutInflater().inflate(R.layout.layout_read_media_permission_tip, null);
        tipView.findViewById(R.id.permission_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 144, 3 and a new ReadMediaDialog are passed to PermissionUtil unchanged. The
                // anonymous listener captures the activity, which is why that parameter is final.
                PermissionUtil.requestPermissions(activity, 144, 3, new ReadMediaDialog());
            }
        });
        // Made visible whatever visibility the layout file sets.
        tipView.setVisibility(View.VISIBLE);
        // 背景透明
        tipView.setBackgroundColor(Color.TRANSPARENT);
        // The container's padding stays zero afterwards, including for any views added to it
        // later.
        container.setPadding(0, 0, 0, 0);// 隐藏内间距
        // Sized to the full container width and the height of its content.
        container.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
