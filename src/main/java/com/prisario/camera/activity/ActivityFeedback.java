/*
 * Builds a feedback screen where the user types a message, picks tags and attaches images, then
 * hands everything to a FeedbackManager to submit. bindView wires the views once: the submit
 * button starts disabled, and a text watcher enables it only when the input holds at least five
 * non-whitespace characters. Attachments are kept in the manager's list: a click on the adapter's
 * EMPTY_URI item calls the manager's addAttachment, a click on any other item removes it, and the
 * image callback appends new ones, with the adapter reset from that list after each change.
 * onActivityResult offers results first to the image handler and then to the feedback handler,
 * which on success queues the completion dialog to run once the activity is resumed.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.view.ItemClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.adapter.FeedbackAttachmentAdapter;
import com.prisario.ffmpegtrimlib.R;
import com.lb.library.ColorUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.ImagePicker;
import com.lb.library.LayoutUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.TextUtil;
import com.lb.library.ViewUtil;
import com.lb.library.view.ViewOutlineUtil;

import feedback.FeedbackManager;
import tags.FlexTagHelper;

public class ActivityFeedback extends BaseActivity {

    // variables
    private FeedbackManager mFeedbackManager;
    /**
     * Built in bindView from the manager and two Flexbox containers, one for the available tags
     * and one for the selected tags; init is called right after it is constructed.
     */
    private FlexTagHelper mFeedbackFlexHelper;

    // views
    private TextView mSubmitView;
    private EditText mEditText;
    private RecyclerView mAttachmentRecyclerView;
    /**
     * Displays the manager's attachment list and is reset through setItems after every add or
     * remove.
     */
    private FeedbackAttachmentAdapter mAttachmentAdapter;

    /**
     * Launch entry point; it takes only the calling activity, so no extras are passed to this
     * screen.
     */
    public static void open(Activity activity) {
        LayoutUtil.startActivity(activity, new Intent(activity, ActivityFeedback.class));
    }

    @Override
    protected int getLayoutId() {
        return photography.sweet.selfie.camera.R.layout.activity_feedback;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this, true);
        StatusBarUtil.setStatusBarSpace(view.findViewById(R.id.status_bar_space));
        changeNavigationBarColor(Color.WHITE, true);
        Toolbar toolBar = view.findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(photography.sweet.selfie.camera.R.drawable.vector_back_black);
        toolBar.setTitle(photography.sweet.selfie.camera.R.string.feedback);
        toolBar.setNavigationOnClickListener(v -> onBackPressed());

        final ScrollView scrollView = view.findViewById(photography.sweet.selfie.camera.R.id.scroll_view);
        // Posted so that the scroll runs after layout, when the ScrollView has real bounds; before
        // layout getBottom is still 0 and the scroll would do nothing.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
        // Clips the banner to rounded corners with a 10dp radius.
        ViewOutlineUtil.clipRoundRect(view.findViewById(photography.sweet.selfie.camera.R.id.feedback_banner), DensityUtil.dp2px(this, 10.0f));

        // The manager is fully configured here because the tag helper on the next line takes it as
        // a constructor argument.
        this.mFeedbackManager = new FeedbackManager(this).setAppName(getString(photography.sweet.selfie.camera.R.string.app_name)).setVersion("3.2.5").setFileProvider(getString(photography.sweet.selfie.camera.R.string.file_provider_authorities)).setEmail("support@feedback.example");
        this.mFeedbackFlexHelper = new FlexTagHelper(this.mFeedbackManager, (FlexboxLayout) view.findViewById(photography.sweet.selfie.camera.R.id.feedback_tags), (FlexboxLayout) view.findViewById(photography.sweet.selfie.camera.R.id.feedback_flex_selected_tags));
        this.mFeedbackFlexHelper.init();

        this.mSubmitView = view.findViewById(photography.sweet.selfie.camera.R.id.feedback_submit);
        // Starts disabled because the input is still empty; only the text watcher turns it back
        // on.
        this.mSubmitView.setEnabled(false);
        this.mSubmitView.setOnClickListener(v -> doSubmitOperation());

        this.mEditText = view.findViewById(photography.sweet.selfie.camera.R.id.feedback_input);
        // The watcher writes to mSubmitView, which is why the button is looked up before this
        // listener is registered.
        this.mEditText.addTextChangedListener(this.mTextWatcher);

        this.mAttachmentRecyclerView = view.findViewById(photography.sweet.selfie.camera.R.id.feedback_attachment_recycler);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the attachments are laid out in a
        // single row.
        this.mAttachmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.mAttachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater(), this.mAttachmentItemClickListener);
        // Called with null to set the adapter's starting state before any attachment exists.
        this.mAttachmentAdapter.setItems(null);
        this.mAttachmentRecyclerView.setAdapter(this.mAttachmentAdapter);

        // Walks the whole inflated layout and passes each view that has a tag object to
        // interpretTag; tags that match none of its strings leave the view unchanged.
        ViewUtil.traverse(view, new ViewUtil.Visitor() {
            @Override
            public boolean visit(View view, boolean z) {
                Object tag = view.getTag();
                if (tag != null) {
                    interpretTag(tag, view);
                }
                return false;
            }
        });
    }

    /**
     * Only onTextChanged does anything; the other two callbacks are empty.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        // Counts the characters that are not whitespace, so "  ab  c " gives 3; a null sequence
        // gives 0.
        public int countNonWhitespace(CharSequence content) {
            if (content == null) {
                return 0;
            }
            int charCount = 0;
            for (int i = 0; i < content.length(); i++) {
                if (!Character.isWhitespace(content.charAt(i))) {
                    charCount++;
                }
            }
            return charCount;
        }

        // method after text changed
        @Override
        public void afterTextChanged(Editable editable) {
        }

        // method before text changed
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // submit button enable status update
            int length = this.countNonWhitespace(s);
            // Threshold of five: "hi there" has 7 non-whitespace characters and enables the
            // button, while " a b c d " has 4 and keeps it disabled.
            ActivityFeedback.this.mSubmitView.setEnabled(length >= 5);
        }
    };

    /**
     * The adapter's data object is cast to Uri, so every item the adapter reports must be a Uri.
     */
    private final ItemClickListener mAttachmentItemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(Object data, View itemView, int position) {
            onAttachmentClicked((Uri) data, itemView, position);
        }

        // on attachment clicked
        public void onAttachmentClicked(Uri uri, View view, int position) {
            // The EMPTY_URI item acts as the add control: it only starts the manager's add flow
            // and leaves the list alone, and the picked image arrives later through
            // onActivityResult and mImageCallback.
            if (FeedbackAttachmentAdapter.EMPTY_URI.equals(uri)) {
                ActivityFeedback.this.mFeedbackManager.addAttachment();
                return;
            }
            // Any other item is removed from the manager's list by equality, and the adapter is
            // then reset from that same list so the row matches it.
            ActivityFeedback.this.mFeedbackManager.getAttachments().remove(uri);
            ActivityFeedback.this.mAttachmentAdapter.setItems(ActivityFeedback.this.mFeedbackManager.getAttachments());
        }
    };

    /**
     * Styles a view according to its string tag; the casts require a TextView for the text tags
     * and an EditText for "inputEdit", and a tag on any other view type throws ClassCastException.
     */
    public void interpretTag(Object tag, View view) {
        if ("tagItemText".equals(tag)) {
            int textColor = ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.black_primary);
            ((TextView) view).setTextColor(ColorUtil.blend(textColor, Color.WHITE));
            float cornerRadius = DensityUtil.dp2px(view.getContext(), 10.0F);
            // Two 10dp-radius gradients go into the state drawable: a faint dark one (alpha 0x0A
            // to 0x26) and one that runs from the theme color toward translucent white, with null
            // as the third argument.
            Drawable drawable = ColorUtil.createStateDrawable(DrawableUtil.createGradient(0x0A000000, 0x26000000, cornerRadius),
                    DrawableUtil.createGradient(ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.color_theme),
                            0x33FFFFFF, cornerRadius), null);
            view.setBackground(drawable);
        } else if ("editBackground".equals(tag)) {
            Drawable drawable = DrawableUtil.createRoundRect(DensityUtil.dp2px(view.getContext(), 6.0F), Color.WHITE);
            view.setBackground(drawable);
        } else if ("inputEdit".equals(tag)) {
            int textColor = ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.black_primary);
            int themeColor = ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.color_theme);
            EditText editText = (EditText) view;
            editText.setTextColor(textColor);
            // Alpha 0x4D is 77 out of 255, about 30 percent opacity; the same value is used for
            // the hint, the highlight and the tint.
            editText.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 0x4D));
            editText.setHighlightColor(ColorUtils.setAlphaComponent(themeColor, 0x4D));
            Drawable background = editText.getBackground();
            if (background != null) {
                // The background is wrapped before tinting so that DrawableCompat can apply the
                // tint list on older platform versions.
                Drawable drawable = DrawableCompat.wrap(background);
                DrawableCompat.setTintList(drawable, ColorUtil.mix(ColorUtils.setAlphaComponent(textColor, 0x4D), themeColor));
            }
        } else if ("tagDisplay".equals(tag)) {
            ((TextView) view).setTextColor(ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.color_theme));
        } else if ("itemTextColor".equals(tag)) {
            int textColor = ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.black_primary);
            ((TextView) view).setTextColor(textColor);
        } else if ("buttonConfirm".equals(tag)) {
            int buttonColor = ContextCompat.getColor(this, photography.sweet.selfie.camera.R.color.color_theme);
            // Any radius of at least half the view's height gives fully rounded ends, so this
            // large fixed value draws the button as a pill.
            final float borderRadius = 1000.0F;
            // Pairs the theme gradient with a theme fill at 30 percent alpha, passed as the two
            // drawables for the pressed-state background.
            Drawable drawable = ColorUtil.createPressedDrawable(DrawableUtil.createGradient(buttonColor, 0x33FFFFFF, borderRadius),
                    DrawableUtil.createRoundRect(borderRadius, ColorUtils.setAlphaComponent(buttonColor, 0x4D)));
            view.setBackground(drawable);
            ((TextView) view).setTextColor(Color.WHITE);
        }
    }

    /**
     * Reached only through the submit button, which is enabled only at five or more non-whitespace
     * characters; the content is stored on the manager before submit is called.
     */
    private void doSubmitOperation() { // do submit operation
        String content = TextUtil.getText(this.mEditText, true);
        this.mFeedbackManager.setContent(content);
        this.mFeedbackManager.submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are logged only in debug builds.
        if (DebugConfig.DEBUG) {
            Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        }

        // handle image result
        if (this.mFeedbackManager.handleImageResult(requestCode, resultCode, data, this.mImageCallback)) {
            return;
        }

        // handle feedback result
        if (this.mFeedbackManager.handleFeedbackResult(requestCode, resultCode, data)) {
            // Android delivers results before onResume, so the dialog is queued under the name
            // "showFeedbackDialog" to run once the activity has resumed.
            runAfterResumed(new FeedbackCompletedTask(this, "showFeedbackDialog"), true);
        } else {
            // Results that neither manager handler recognizes are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives a picked image from handleImageResult and casts it to Uri.
     */
    private final ImagePicker.Callback mImageCallback = new ImagePicker.Callback() {
        @Override
        public void onResult(Object data) {
            addAttachment((Uri) data);
        }

        // add attachment
        public void addAttachment(Uri uri) {
            ActivityFeedback.this.mFeedbackManager.getAttachments().add(uri);
            ActivityFeedback.this.mAttachmentAdapter.setItems(ActivityFeedback.this.mFeedbackManager.getAttachments());
            // Scrolls to the last position so the new item is visible; with 3 items the target
            // index is 2.
            ActivityFeedback.this.mAttachmentRecyclerView.scrollToPosition(ActivityFeedback.this.mAttachmentAdapter.getItemCount() - 1);
        }
    };
}
