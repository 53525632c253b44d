/*
 * Builds the bottom bar for editing a taken result: four white-tinted tool buttons plus a cut or
 * an edit button, chosen by the hosting activity. Clicks go to the shared bottom controller, which
 * opens the matching overlay. The controller is only called after checking that the taken entity
 * is absent, an image, or a video file. setResult must run before any click, because onClick reads
 * mBaseTaken without a null check.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.widget.ImageViewCompat;

import app.camera.VideoFileUtils;
import app.camera.taken.BaseTaken;
import app.style.OverlayStyle;

import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;

import photography.sweet.selfie.camera.R;

public class EditBottomOverlay extends BaseBottomOverlay implements View.OnClickListener{

    /**
     * Null until setResult; its entity decides whether the tool buttons may open overlays and is
     * handed to the cut screen.
     */
    private BaseTaken mBaseTaken;

    public EditBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_edit, null);

        OperationItemView beauty = view.findViewById(R.id.fu_edit_beauty);
        // The white tint is applied at creation; explainTag may later retint views tagged
        // "operationItemView" with the theme text color.
        ImageViewCompat.setImageTintList(beauty.getImageView(), ColorStateList.valueOf(Color.WHITE));
        beauty.setOnClickListener(this);
        OperationItemView filter = view.findViewById(R.id.fu_edit_filter);
        ImageViewCompat.setImageTintList(filter.getImageView(), ColorStateList.valueOf(Color.WHITE));
        filter.setOnClickListener(this);
        OperationItemView sticker = view.findViewById(R.id.fu_edit_sticker);
        ImageViewCompat.setImageTintList(sticker.getImageView(), ColorStateList.valueOf(Color.WHITE));
        sticker.setOnClickListener(this);
        OperationItemView style = view.findViewById(R.id.fu_edit_style);
        ImageViewCompat.setImageTintList(style.getImageView(), ColorStateList.valueOf(Color.WHITE));
        style.setOnClickListener(this);

        View cut = view.findViewById(R.id.fu_edit_cut);
        View edit = view.findViewById(R.id.fu_edit_edit);
        // Inside FUVideoEditActivity the edit button is hidden and cut shows only when not editing
        // from save; any other activity shows edit and hides cut. Only a button that can become
        // visible gets a click listener.
        if (mActivity instanceof FUVideoEditActivity) {
            if (((FUVideoEditActivity) mActivity).isEditFromSave()) {
                cut.setVisibility(View.GONE);
            } else {
                cut.setOnClickListener(this);
                cut.setVisibility(View.VISIBLE);
            }
            edit.setVisibility(View.GONE);
        } else {
            edit.setOnClickListener(this);
            edit.setVisibility(View.VISIBLE);
            cut.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            // The value of getVisibilityFlag is used directly as the background color int.
            view.setBackgroundColor(style.getVisibilityFlag());
        }  else if ("operationItemView".equals(tag)) {
            OperationItemView itemView = (OperationItemView) view;
            ImageViewCompat.setImageTintList(itemView.getImageView(), ColorStateList.valueOf(style.getTextColor(style.isCompact())));
            itemView.getTextView().setTextColor(style.getTextColor(style.isCompact()));
        } else if ("expandedBackground".equals(tag)) {
            // The overlay type from getOverlayType (7) selects the background that the style
            // creates.
            ViewUtil.setBackground(view, style.createBackground(getOverlayType()));
        }
    }

    @Override
    protected int getOverlayType() {
        return 7;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // A fixed location array; FilterBottomOverlay computes its array, with 255 in the last
        // slot where this one has 0.
        return new int[]{-1, -1, -1, 0};
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fu_edit_cut) {
            // Cut skips the format check below and passes the entity with request code 1.
            VideoCutActivity.open(mActivity, mBaseTaken.getEntity(), 1);
            return;
        } else {
            ImageEntity imageEntity = mBaseTaken.getEntity();
            // Tools open when there is no entity, the entity is an image, or its path is a video
            // file; any other entity only shows the format toast.
            if (imageEntity == null || imageEntity.isImage() || VideoFileUtils.isVideoFile(imageEntity.getPath())) {
                if (id == R.id.fu_edit_beauty) {
                    mCameraBottomController.showBeautyOverlay(-1, true);
                } else if (id == R.id.fu_edit_filter) {
                    mCameraBottomController.showStyleOverlay(true);
                } else if (id == R.id.fu_edit_sticker) {
                    mCameraBottomController.showFilterOverlay("sticker", true);
                } else if (id == R.id.fu_edit_edit) {
                    // With a null entity the edit click does nothing, while the other tools still
                    // open.
                    if (imageEntity != null) {
                        mBaseTaken.startSilent();
                    }
                } else if (id == R.id.fu_edit_style) {
                    mCameraBottomController.showOverlayType11(true);
                }
            } else {
                ToastUtil.show(mActivity, R.string.video_edit_format_tips);
            }
        }
    }

    public void setResult(BaseTaken baseTaken) {
        this.mBaseTaken = baseTaken;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }
}
