/*
 * Lets the user choose one of three video loop modes and saves the choice. The constructor reads
 * the stored mode from PlayerPreferences into type. getContentView inflates the layout, routes
 * every row and both buttons to this click listener, and marks the current mode. Tapping a row
 * only changes the pending type and redraws the checks. Confirm writes type back to preferences,
 * reports its label to the listener and dismisses; cancel dismisses without saving.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;

import photography.sweet.selfie.camera.R;

import player.PlayerPreferences;

public class VideoLoopDialog extends BaseDialog implements View.OnClickListener {
    private ColorImageView mLoopNoneCheck;
    private ColorImageView mLoopSingleCheck;
    private ColorImageView mLoopAllCheck;
    /**
     * Pending loop mode, where 0, 1 and 2 match the none, single and all rows. It also indexes
     * VideoOverlayView.loopString when the choice is confirmed.
     */
    private int type;
    /**
     * May be null; confirm then still saves the mode and dismisses, but reports nothing.
     */
    private final VideoLoopDialog.LoopChangeListener mListener;

    public VideoLoopDialog(Context context, VideoLoopDialog.LoopChangeListener listener) {
        super(context);
        mListener = listener;

        type = PlayerPreferences.getInstance().getLoopMode();
    }

    /**
     * Clears all three checks, then selects and colours only the one matching type, so exactly one
     * mark shows for 0, 1 or 2 and none for any other value. It relies on the check views found in
     * getContentView, so it cannot run before the layout is inflated.
     */
    private void initCheck() {
        resetCheck();

        switch (type) {
            case 0:
                mLoopNoneCheck.setSelected(true);
                mLoopNoneCheck.setColorEnabled(true);
                break;
            case 1:
                mLoopSingleCheck.setSelected(true);
                mLoopSingleCheck.setColorEnabled(true);
                break;
            case 2:
                mLoopAllCheck.setSelected(true);
                mLoopAllCheck.setColorEnabled(true);
                break;
        }
    }

    private void resetCheck() {
        mLoopNoneCheck.setSelected(false);
        mLoopSingleCheck.setSelected(false);
        mLoopAllCheck.setSelected(false);

        mLoopNoneCheck.setColorEnabled(false);
        mLoopSingleCheck.setColorEnabled(false);
        mLoopAllCheck.setColorEnabled(false);
    }


    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_loop, null);

        view.findViewById(R.id.loop_none_layout).setOnClickListener(this);
        view.findViewById(R.id.loop_single_layout).setOnClickListener(this);
        view.findViewById(R.id.loop_all_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        mLoopNoneCheck = (ColorImageView) view.findViewById(R.id.loop_none_checked);
        mLoopSingleCheck = (ColorImageView) view.findViewById(R.id.loop_single_checked);
        mLoopAllCheck = (ColorImageView) view.findViewById(R.id.loop_all_checked);

        // Shows the mode read in the constructor as soon as the view exists.
        initCheck();

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loop_none_layout) {
            type = 0;
            initCheck();
        } else if (id == R.id.loop_single_layout) {
            type = 1;
            initCheck();
        } else if (id == R.id.loop_all_layout) {
            type = 2;
            initCheck();
        } else if (id == R.id.dialog_confirm) {
            // Saving only here means tapping rows and then cancelling leaves the stored mode
            // untouched.
            PlayerPreferences.getInstance().setLoopMode(type);

            if (mListener != null) {
                // The label is the string resource at the mode's index; for example, type 2 reads
                // loopString[2].
                mListener.onLoopSelected(mContext.getString(VideoOverlayView.loopString[type]));
            }
            dismiss();
        } else if (id == R.id.dialog_cancel) {
            dismiss();
        }
    }

    public interface LoopChangeListener {
        void onLoopSelected(String string);
    }
}
