/*
 * A read-only row whose text is its fixed value, or defaultValue when that value is null; it
 * stores nothing.
 */
package app.preference.item;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

public class TextPreferenceItem extends PreferenceItemBase {

    private String value;

    private String defaultValue;

    public TextPreferenceItem(PreferenceItemView itemView, String value, String defaultValue) {
        super(itemView);
        this.value = value;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getDisplayText() {
        return value != null ? value : defaultValue;
    }

}
