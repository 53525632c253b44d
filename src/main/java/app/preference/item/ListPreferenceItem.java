/*
 * Binds a settings row to one entry of a fixed string array and stores the chosen index as an int
 * under preferKey, in a store named by tag. A click opens a single-choice list dialog preselected
 * at the stored index. Picking a different entry closes the dialogs, stores the index, updates the
 * summary and notifies the row. Both the display text and the stored value wrap the index modulo
 * the array length.
 */
package app.preference.item;

import app.camera.CameraDialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.prefs.MmkvPreferenceProvider;

import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import java.util.Arrays;

import photography.sweet.selfie.camera.R;

import settings.LegacySharedPreferences;

public class ListPreferenceItem extends PreferenceItemBase {
    private String[] list;

    private String tag;

    private String preferKey;

    private String selectedValue;

    private LegacySharedPreferences preferences;

    public ListPreferenceItem(PreferenceItemView itemView, String tag, String preferKey, String[] list) {
        super(itemView);
        this.tag = tag;
        this.preferKey = preferKey;
        this.list = list;
        preferences = new LegacySharedPreferences(new MmkvPreferenceProvider(tag, true));
    }

    /**
     * Falls back to 0, the first entry, when nothing is stored.
     */
    private int selectedIndex() {
        return preferences.getInt(preferKey, 0);
    }

    @Override
    public String getDisplayText() {
        // The modulo keeps an out-of-range stored index inside the array; for example, a stored 4
        // with 3 entries shows entry 1.
        return list[selectedIndex() % list.length];
    }

    @Override
    public void onClick() {
        Context context = itemView.getContext();
        CommenMaterialListDialog.ListParams builder = CameraDialogs.createListDialog(context);
        // The dialog title is the row's last title, captured in setTitle.
        builder.title = selectedValue;
        builder.items = Arrays.asList(list);
        // The dialog stays open on a click, so tapping the current entry does nothing; only a
        // different entry closes it.
        builder.dismissOnItemClick = false;
        builder.selectedPosition = selectedIndex();
        builder.onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                if (position != selectedIndex()) {
                    // Every common dialog is dismissed before the new index is stored and
                    // reported.
                    CommenBaseDialog.dismissAll();
                    applyValue(position);
                    itemView.notifyPreferenceChanged(position);
                }
            }
        };
        builder.negativeText = itemView.getResources().getString(R.string.cancel);
        builder.adapter = new CameraDialogs.CheckListDialog(context, builder);
        // The row's context is cast to Activity, so the row must live in an Activity.
        CommenMaterialListDialog.showCommenListDialog((Activity) itemView.getContext(), builder);
    }


    @Override
    public void onRestore() {
        // Restoring selects the first entry.
        applyValue(0);
    }

    @Override
    public void setTitle(String text) {
        selectedValue = text;
        super.setTitle(text);
    }

    @Override
    public void applyValue(Object value) {
        if (value instanceof Integer) {
            int index = (int) value;
            // Example: a value of 5 with 3 entries stores 2 and shows list[2]. Values that are not
            // Integer are ignored.
            index = index % list.length;
            preferences.putInt(preferKey, index);
            setSummary(list[index]);
        }
    }
}
