/*
 * Offers a choice between a grid collage and a freestyle collage and hands that choice to
 * CollageActionListener. Each callback returns whether the dialog should close, so returning false
 * keeps it open. getContentView also turns off the coloring of both option layouts under a light
 * navigation bar theme, and it notifies dnControl with the window on dismiss.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorLinearLayout;

import theme.ThemeManager;

import photography.sweet.selfie.camera.R;

public class CollageDialog extends BaseDialog implements View.OnClickListener {

    public interface CollageActionListener {
        boolean onGridClicked();

        boolean onFreestyleClicked();
    }

    private final CollageActionListener mActionListener;

    public CollageDialog(Context context, CollageActionListener listener) {
        super(context);
        mActionListener = listener;
    }

    /**
     * Same as the other constructor, but passes a theme resource on to the base dialog.
     */
    public CollageDialog(Context context, int theme, CollageActionListener listener) {
        super(context, theme);
        mActionListener = listener;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collage, null);
        view.findViewById(R.id.collage_grid).setOnClickListener(this);
        view.findViewById(R.id.collage_freestyle).setOnClickListener(this);

        ColorLinearLayout grid = view.findViewById(R.id.collage_grid_layout);
        ColorLinearLayout freestyle = view.findViewById(R.id.collage_freestyle_layout);
        if (ThemeManager.getInstance().getTheme().isNavigationBarLight()) {
            grid.setColorEnabled(false);
            freestyle.setColorEnabled(false);
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dnControl != null) {
                    dnControl.onDialogDismiss(getWindow());
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mActionListener != null) {
            // Any clicked view other than the freestyle button counts as the grid choice. With a
            // null listener nothing is called and the dialog stays open.
            if (v.getId() == R.id.collage_freestyle ? mActionListener.onFreestyleClicked() : mActionListener.onGridClicked()) {
                dismiss();
            }
        }
    }
}
