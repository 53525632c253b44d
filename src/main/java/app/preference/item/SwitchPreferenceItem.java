/*
 * Binds a settings row to a boolean stored under preferKey in a store named by tag, falling back
 * to defaultChecked when nothing is stored. Each click flips the stored value, updates the summary
 * text and the select box, and notifies the row with the new value.
 */
package app.preference.item;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

import app.prefs.MmkvPreferenceProvider;

import settings.LegacySharedPreferences;

public class SwitchPreferenceItem extends PreferenceItemBase {

    private String tag;

    private String preferKey;

    private String checkedText;

    private String unCheckedText;

    private LegacySharedPreferences preferences;

    private boolean defaultChecked;

    public SwitchPreferenceItem(PreferenceItemView itemView, String tag, String preferKey, String checkedText, String unCheckedText, boolean defaultChecked) {
        super(itemView);
        this.tag = tag;
        this.preferKey = preferKey;
        this.checkedText = checkedText;
        this.unCheckedText = unCheckedText;
        this.defaultChecked = defaultChecked;
        preferences = new LegacySharedPreferences(new MmkvPreferenceProvider(tag, true));
    }

    private String textFor(boolean checked) {
        return checked ? onText() : offText();
    }

    /**
     * When only one text is given it serves both states; for example, a null unCheckedText shows
     * checkedText when off. If both are null the result is null, which hides the summary.
     */
    private String offText() {
        return unCheckedText != null ? unCheckedText : checkedText;
    }

    private String onText() {
        return checkedText != null ? checkedText : unCheckedText;
    }

    private boolean readStoredBoolean() {
        return preferences.getBoolean(preferKey,defaultChecked);
    }

    @Override
    public String getDisplayText() {
        return textFor(readStoredBoolean());
    }


    @Override
    public boolean isChecked() {
        return readStoredBoolean();
    }

    @Override
    public void onClick() {
        // The new state comes from storage, not from the select box, so a toggle always inverts
        // the stored value.
        boolean checked = !readStoredBoolean();
        applyValue(checked);
        itemView.notifyPreferenceChanged(checked);
    }

    @Override
    public void onRestore() {
        // Restoring writes the default to storage and to the view.
        applyValue(defaultChecked);
    }

    @Override
    public void applyValue(Object value) {
        // Values that are not Boolean are ignored.
        if (value instanceof Boolean) {
            boolean on = (boolean) value;
            preferences.putBoolean(preferKey, on);
            setSummary(textFor(on));
            itemView.getSelectBox().setSelected(on);
        }
    }
}
