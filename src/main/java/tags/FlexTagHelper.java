package tags;

import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lb.library.DensityUtil;

import feedback.FeedbackManager;
import photography.sweet.selfie.camera.R;

/**
 * Fills the feedback screen's topic chips. Tapping a chip selects or clears it; selected topics
 * are listed above the text and sent with the feedback.
 */
public class FlexTagHelper {

    private final FeedbackManager manager;
    private final FlexboxLayout tagsLayout;
    private final FlexboxLayout selectedLayout;

    public FlexTagHelper(FeedbackManager manager, FlexboxLayout tagsLayout, FlexboxLayout selectedLayout) {
        this.manager = manager;
        this.tagsLayout = tagsLayout;
        this.selectedLayout = selectedLayout;
    }

    /**
     * Each chip has a hidden twin in the selected list. The views carry the style tags the
     * feedback screen colours them by.
     */
    public void init() {
        String[] tags = tagsLayout.getResources().getStringArray(R.array.feedback_tags);
        int padding = DensityUtil.dp2px(tagsLayout.getContext(), 10.0f);
        for (String tag : tags) {
            TextView selectedView = createView(tag, "tagDisplay", padding / 2);
            selectedView.setText("#" + tag);
            selectedView.setVisibility(View.GONE);
            selectedLayout.addView(selectedView);

            TextView chip = createView(tag, "tagItemText", padding);
            chip.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                selectedView.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
                if (v.isSelected()) {
                    manager.getTags().add(tag);
                } else {
                    manager.getTags().remove(tag);
                }
            });
            tagsLayout.addView(chip);
        }
    }

    private TextView createView(String text, String styleTag, int padding) {
        TextView view = new TextView(tagsLayout.getContext());
        view.setText(text);
        view.setTag(styleTag);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, padding, padding);
        view.setLayoutParams(params);
        return view;
    }
}
