/*
 * Puts one fixed remove entry at the head of the given beauty items and marks the row whose item
 * is the very object held as state. The list's scroll position can be saved while this adapter is
 * on the RecyclerView and restored when it is attached again, so panels that swap adapters keep
 * their place. Its holder class is also used by FilterAdapter for the same row layout.
 */
package com.prisario.camera.activity.camera.adapter;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.face.entity.BeautyItem;

import java.util.ArrayList;
import java.util.List;

import app.callback.view.ItemClickListener;
import photography.sweet.selfie.camera.R;

/**
 * The skin (mode 0) or face shape (mode 1) items, behind a remove entry.
 */
public class BeautyAdapter extends BaseFuAdapter {
    /**
     * One instance per adapter; setItems puts this same object at index 0 each time, and the
     * identity checks below rely on that.
     */
    private final BeautyItem removeItem = new BeautyItem();
    private Parcelable scrollState;

    public BeautyAdapter(LayoutInflater inflater, int mode, ItemClickListener listener) {
        // The mode doubles as the view type, so the two modes never share holders.
        super(inflater, mode, listener);
        removeItem.setNameRes(R.string.beauty_remove);
        removeItem.setIconRes(R.drawable.vector_beauty_none);
    }

    @Override
    public void setItems(List items) {
        // Copies the list so the caller's list does not get the remove entry; a null argument
        // makes the ArrayList constructor throw.
        List list = new ArrayList(items);
        list.add(0, removeItem);
        super.setItems(list);
    }

    /**
     * True when an item is away from its default value, so there is something to recover.
     */
    public boolean hasUnselectedItems() {
        // Needs setItems to have run first, since items is null before that.
        for (BeautyItem item : (List<BeautyItem>) items) {
            // The remove entry is skipped, so it alone never counts as a changed value.
            if (item != removeItem && item.getValue() != item.getDefaultValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remembers how far the list is scrolled while this adapter is shown; it scrolls back there
     * when the adapter is shown again.
     */
    public void saveScrollPosition(RecyclerView recyclerView) {
        // Saves only while this adapter is the attached one, so another adapter's scroll state is
        // never stored here.
        if (recyclerView.getAdapter() == this) {
            scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Null until the first save, in which case the layout manager keeps its current position.
        if (scrollState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
        }
    }

    @Override
    public BeautyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeautyHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }

    static class BeautyHolder extends BaseFuHolder<BeautyItem> {
        private final ImageView imageView;
        private final TextView textView;
        private final View selectView;

        BeautyHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            imageView = view.findViewById(R.id.makeup_item_image);
            textView = view.findViewById(R.id.makeup_item_text);
            selectView = view.findViewById(R.id.makeup_item_select);
        }

        @Override
        public void updateViews(BeautyItem data) {
            imageView.setImageResource(data.getIconRes());
            textView.setText(data.getNameRes());
            // A full bind also sets the selection mark and theme, so a recycled row shows nothing
            // left from its previous item.
            onStateChanged();
            onThemeChanged();
        }

        @Override
        public void onStateChanged() {
            // Compared by identity: a state equal to the item but not the same object leaves the
            // row unselected.
            boolean selected = item == adapter.state;
            itemView.setSelected(selected);
            selectView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getNameRes());
        }
    }
}
