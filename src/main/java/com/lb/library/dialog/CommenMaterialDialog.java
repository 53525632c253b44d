/*
 * Inflates params.layoutId and fills it from Params: the title, a content area holding either
 * params.contentView or a message TextView, an optional divider, and ok, cancel and neutral
 * buttons, each reporting its DialogInterface constant. Any view missing from the layout is
 * skipped except the title, which the layout must contain. Params.newParams and newBottomParams
 * run init, which sets the theme colour and the dp-based spacing; fields should be changed after
 * that, since init overwrites them.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.DensityUtil;

import photography.sweet.selfie.camera.R;

/**
 * A dialog with a title, a message or a custom content view, and up to three buttons. A button
 * shows only when it has a text; a click dismisses the dialog and then calls its listener.
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    public CommenMaterialDialog(Context context, Params params) {
        super(context, params);
    }

    public static CommenMaterialDialog showCommenDialog(Activity activity, Params params) {
        // A null or finishing activity gets no dialog and null is returned.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommenMaterialDialog dialog = new CommenMaterialDialog(activity, params);
        dialog.show();
        return dialog;
    }

    @Override
    protected View onCreateView(Context context, CommenBaseDialog.Params baseParams) {
        Params params = (Params) baseParams;
        // Inflated without a parent, so the root's own layout attributes are not applied here.
        View view = LayoutInflater.from(context).inflate(params.layoutId, null);
        view.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(params.title);
        title.setTextColor(params.titleTextColor);
        // A null title hides the row entirely instead of leaving an empty line.
        title.setVisibility(params.title == null ? View.GONE : View.VISIBLE);

        ViewGroup content = view.findViewById(R.id.dialog_content);
        // Layouts without a content area skip the margins and the content itself.
        if (content != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            // The top margin comes from marginTop and the bottom is always 0, so the space below
            // the content is set by the layout.
            lp.setMargins(params.contentMarginLeft, params.marginTop, params.contentMarginRight, 0);
            content.setPadding(params.contentPadding, params.contentPadding, params.contentPadding, params.contentPadding);
            onCreateContent(context, params, content);
        }

        View divider = view.findViewById(R.id.dialog_divider);
        if (divider != null) {
            divider.setVisibility(params.dividerVisible ? View.VISIBLE : View.GONE);
        }
        setupButton(view, R.id.dialog_button_ok, params.positiveText, params.confirmTextColor,
                params.confirmBackground, params.positiveListener, DialogInterface.BUTTON_POSITIVE);
        setupButton(view, R.id.dialog_button_cancel, params.negativeText, params.cancelTextColor,
                params.cancelBackground, params.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        // The neutral button shares cancelTextColor; Params has no colour of its own for it.
        setupButton(view, R.id.dialog_button_neutral, params.neutralText, params.cancelTextColor,
                params.neutralBackground, params.neutralListener, DialogInterface.BUTTON_NEUTRAL);
        return view;
    }

    /**
     * Fills the content area: the custom content view, else the message.
     */
    private void onCreateContent(Context context, Params params, ViewGroup content) {
        if (params.contentView != null) {
            content.addView(params.contentView);
            return;
        }
        TextView message = new TextView(context);
        message.setText(params.message);
        // With styleEnabled, the theme's secondary colour read in init replaces messageTextColor.
        message.setTextColor(params.styleEnabled ? params.secondaryTextColor : params.messageTextColor);
        message.setHintTextColor(params.hintTextColor);
        // Unit 0 is pixels, matching messageTextSize, which init stores already converted.
        message.setTextSize(0, params.messageTextSize);
        content.addView(message);
        // Reached only without a contentView; a null message hides the whole content area, so a
        // dialog with neither shows no content.
        content.setVisibility(params.message == null ? View.GONE : View.VISIBLE);
    }

    private void setupButton(View root, int id, CharSequence text, int textColor, Drawable background,
                             DialogInterface.OnClickListener listener, int which) {
        TextView button = root.findViewById(id);
        if (button == null) {
            return;
        }
        // A null text hides the button, which is how a dialog gets fewer than three buttons.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setTextColor(textColor);
        // Without a drawable the layout's own button background stays.
        if (background != null) {
            button.setBackground(background);
        }
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener can show another
            // dialog without this one still on screen.
            dismiss();
            if (listener != null) {
                listener.onClick(this, which);
            }
        });
    }

    public static class Params extends CommenBaseDialog.Params {
        public int layoutId = R.layout.camera_material_dialog_layout;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        /** A view shown instead of the message. */
        public View contentView;
        /**
         * ARGB colours: the top byte is alpha, so these are black at partial opacity, except the
         * confirm text, which is opaque white.
         */
        public int titleTextColor = 0xDE000000;
        public int messageTextColor = 0xDE000000;
        public int messageTextSize;
        /** With the style on, the message takes the secondary text colour of the caller's theme. */
        public boolean styleEnabled;
        public int secondaryTextColor;
        public int hintTextColor = 0x61000000;
        public int confirmTextColor = 0xFFFFFFFF;
        public int cancelTextColor = 0xDE000000;
        public Drawable confirmBackground;
        public Drawable cancelBackground;
        public Drawable neutralBackground;
        public boolean dividerVisible = true;
        /** Padding of the whole dialog body. */
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        /** Margins and padding of the content area (message or content view). */
        public int contentMarginLeft;
        public int contentMarginRight;
        public int marginTop;
        public int contentPadding;

        /** A centred dialog. */
        public static Params newParams(Context context) {
            // Example: newParams gives paddingTop 20 dp, paddingBottom 16 dp, side content margins
            // 24 dp and marginTop 12 dp; paddingLeft and paddingRight stay 0.
            return newBottomParams(context, false);
        }

        /** A bottom sheet when bottomSheet is true, else a centred dialog. */
        public static Params newBottomParams(Context context, boolean bottomSheet) {
            Params params = new Params();
            params.init(context, bottomSheet);
            return params;
        }

        public static Params create(Activity activity) {
            return newParams(activity);
        }

        /**
         * Overwrites the spacing fields and secondaryTextColor, so values set on a Params before
         * init are lost.
         */
        void init(Context context, boolean bottomSheet) {
            applyStyle(bottomSheet);
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
            // When the theme defines no textColorSecondary, the field default of messageTextColor
            // (0xDE000000) is used, since field initialisers run before init.
            secondaryTextColor = a.getColor(0, messageTextColor);
            // The TypedArray must be recycled after reading.
            a.recycle();
            paddingTop = DensityUtil.dp2px(context, 20);
            paddingBottom = DensityUtil.dp2px(context, 16);
            contentMarginLeft = contentMarginRight = DensityUtil.dp2px(context, 24);
            marginTop = DensityUtil.dp2px(context, 12);
            messageTextSize = DensityUtil.sp2px(context, 15);
        }
    }
}
