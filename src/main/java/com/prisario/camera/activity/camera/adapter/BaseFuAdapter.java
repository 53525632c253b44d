/*
 * Keeps a list of effect items, the selected value and a panel theme for a RecyclerView, and
 * leaves row creation and drawing to subclasses and their holders. setItems starts a full rebind
 * through bind and updateViews. setState, notifyLanguageChanged and setTheme instead send a
 * payload, so only the matching holder hook runs on each row. Holders read the adapter's state and
 * theme fields directly when they refresh. A row click reaches the listener with the holder's
 * bound item and its current position.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.callback.view.ItemClickListener;
import app.style.OverlayStyle;
import app.style.StyleFactory;
import app.style.TagExplainer;

/**
 * Adapter of an effect list: the items, the selected one (the state) and the panel theme. Each
 * adapter has its own view type, so adapters that take turns on one RecyclerView never share
 * holders. Clicks on a row go to the listener.
 */
public abstract class BaseFuAdapter extends RecyclerView.Adapter<BaseFuAdapter.BaseFuHolder> {
    /**
     * Payload tokens for partial rebinds; onBindViewHolder compares them by reference, so only
     * these exact objects pick a hook.
     */
    private static final Integer STATE = 1, LANGUAGE = 2, THEME = 3;

    protected final LayoutInflater inflater;
    private final int viewType;
    private final ItemClickListener listener;
    /**
     * Raw list that stays null until setItems; getItemCount then reports 0, so no row is bound.
     */
    protected List items;
    /**
     * Selected value; each holder uses its own comparison to decide whether its item matches it.
     */
    protected Object state;
    protected OverlayStyle theme;

    public BaseFuAdapter(LayoutInflater inflater, int viewType, ItemClickListener listener) {
        this.inflater = inflater;
        this.viewType = viewType;
        this.listener = listener;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
        // Full rebind: every shown row runs bind, and so updateViews, with its new item.
        notifyDataSetChanged();
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
        // The field is set first, so holders see the new value when onStateChanged runs.
        notifyStateChanged();
    }

    public void notifyStateChanged() {
        // Rebinds every row with the STATE payload, so only onStateChanged runs instead of
        // updateViews.
        notifyItemRangeChanged(0, getItemCount(), STATE);
    }

    public void notifyLanguageChanged() {
        notifyItemRangeChanged(0, getItemCount(), LANGUAGE);
    }

    public void setTheme(OverlayStyle theme) {
        this.theme = theme;
        // The theme is stored before notifying because onThemeChanged reads adapter.theme; a null
        // theme leaves the row colours as they are.
        notifyItemRangeChanged(0, getItemCount(), THEME);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position, whatever the item.
        return viewType;
    }

    @Override
    public void onBindViewHolder(BaseFuHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onBindViewHolder(BaseFuHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind was asked for, as after setItems.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Several notifications can be merged into one bind, so each payload runs its own hook in
        // turn.
        for (Object payload : payloads) {
            if (payload == STATE) {
                holder.onStateChanged();
            } else if (payload == LANGUAGE) {
                holder.onLanguageChanged();
            } else {
                holder.onThemeChanged();
            }
        }
    }

    public abstract static class BaseFuHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, TagExplainer {
        protected final BaseFuAdapter adapter;
        protected T item;

        public BaseFuHolder(BaseFuAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The whole row is the click target; onClick below forwards the click.
            itemView.setOnClickListener(this);
        }

        void bind(T item) {
            // Stored before updateViews so the subclass hooks it calls can read item.
            this.item = item;
            updateViews(item);
        }

        public abstract void updateViews(T item);

        public abstract void onStateChanged();

        public abstract void onLanguageChanged();

        /**
         * Applies the adapter's theme to the tagged views of the row.
         */
        public void onThemeChanged() {
            if (adapter.theme != null) {
                StyleFactory.explainTags(itemView, adapter.theme, this);
            }
        }

        /**
         * Row texts tagged "textView" take the theme's text colour.
         */
        @Override
        public void explainTag(OverlayStyle style, Object tag, View view) {
            if ("textView".equals(tag)) {
                ((TextView) view).setTextColor(style.getTextColor(style.isShowBorder()));
            }
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the row is being removed or its data has changed and is
            // not laid out yet; such clicks are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onItemClick(item, view, position);
            }
        }
    }
}
