/*
 * Base for a settings row that wraps a PreferenceItemView and drives its title, tips, summary,
 * icon and select box. Subclasses supply the display text and may override click, checked state,
 * applyValue and onRestore. Those defaults do nothing or report unchecked. The setters hide a view
 * when given 0 or null and show it otherwise.
 */
package app.preference.item;

import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

public abstract class PreferenceItemBase {

    protected PreferenceItemView itemView;

    public PreferenceItemBase(PreferenceItemView itemView) {
        this.itemView = itemView;
    }

    public abstract String getDisplayText();

    /**
     * The default ignores taps; rows that react to them override this.
     */
    public void onClick() {
    }

    public boolean isChecked() {
        return false;
    }

    public void setSelectBoxImage(int resId) {
        if (resId == 0) {
            itemView.getSelectBox().setVisibility(View.GONE);
        } else {
            itemView.getSelectBox().setVisibility(View.VISIBLE);
            itemView.getSelectBox().setImageResource(resId);
        }
    }

    public void setIcon(int resId) {
        if (resId == 0) {
            itemView.getIconView().setVisibility(View.GONE);
        } else {
            itemView.getIconView().setVisibility(View.VISIBLE);
            itemView.getIconView().setImageResource(resId);
        }
    }

    /**
     * Changes only the selected state; visibility and image stay as setSelectBoxImage left them.
     */
    public void setSelected2(boolean selected) {
        itemView.getSelectBox().setSelected(selected);
    }

    public void setTitle(String text) {
        if (text == null) {
            itemView.getTitleView().setVisibility(View.GONE);
        } else {
            itemView.getTitleView().setVisibility(View.VISIBLE);
            itemView.getTitleView().setText(text);
        }
    }

    public void setTips(String text) {
        if (text == null) {
            itemView.getTipsView().setVisibility(View.GONE);
        } else {
            itemView.getTipsView().setVisibility(View.VISIBLE);
            itemView.getTipsView().setText(text);
        }
    }

    public void setSummary(String text) {
        // Arrow items show the text as tips instead of a summary
        if (itemView.isArrowItem()) {
            setTips(text);
            // The summary view is hidden in this case whatever the text is, so the text shows only
            // once, as tips.
            itemView.getSummeryView().setVisibility(View.GONE);
            return;
        }

        if (text == null) {
            itemView.getSummeryView().setVisibility(View.GONE);
        } else {
            itemView.getSummeryView().setVisibility(View.VISIBLE);
            itemView.getSummeryView().setText(text);
        }
    }

    /**
     * Ignores the value by default; subclasses check its type before storing it.
     */
    public void applyValue(Object value) {

    }

    public void onRestore() {
    }
}
