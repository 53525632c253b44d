/*
 * Shows makeup styles or looks whose image comes from either a drawable id or a URL loaded with
 * Glide. The holder is an inner class so that it can reach the adapter's controller. A click on a
 * style whose sticker is not local and whose download state is not 3 hands the item to the
 * controller and starts the download without calling the listener. Any other click goes to the
 * base handler and so to the listener.
 */
package com.prisario.camera.activity.camera.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;

import app.callback.view.ItemClickListener;
import app.effect.MakeupController;
import app.makeup.MakeupItem2;
import photography.sweet.selfie.camera.R;

/**
 * The makeup styles or looks. A style whose sticker is not downloaded yet is downloaded first and
 * applied by the controller when the download ends.
 */
public class MakeupEffectAdapter extends BaseFuAdapter {
    private final MakeupController controller;

    public MakeupEffectAdapter(MakeupController controller, LayoutInflater inflater, ItemClickListener listener) {
        // Fixed view type 4 keeps these holders apart from those of the other adapters sharing the
        // list.
        super(inflater, 4, listener);
        this.controller = controller;
    }

    @Override
    public MakeupEffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MakeupEffectHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }

    class MakeupEffectHolder extends BaseFuHolder<MakeupItem2> {
        private final ImageView imageView;
        private final TextView textView;
        private final View selectView;

        MakeupEffectHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            imageView = view.findViewById(R.id.makeup_item_image);
            textView = view.findViewById(R.id.makeup_item_text);
            selectView = view.findViewById(R.id.makeup_item_select);
        }

        /**
         * The name holds a drawable id for the built-in entries and an image URL for the others;
         * the type holds the title string.
         */
        @Override
        public void updateViews(MakeupItem2 data) {
            if (TextUtils.isDigitsOnly(data.getName())) {
                // Clears any Glide load still pending from the row's earlier item, so it cannot
                // replace the drawable set next.
                Glide.with(imageView.getContext()).clear(imageView);
                imageView.setImageResource(Integer.parseInt(data.getName()));
            } else {
                Glide.with(imageView.getContext()).load(data.getName()).into(imageView);
            }
            textView.setText(data.getType());
            onStateChanged();
            onThemeChanged();
        }

        @Override
        public void onStateChanged() {
            // Uses equals, so a state object equal to the item marks the row even when it is a
            // different instance.
            boolean selected = item.equals(adapter.state);
            itemView.setSelected(selected);
            selectView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getType());
        }

        @Override
        public void onClick(View view) {
            StickerItem sticker = item.getSticker();
            // A null sticker, or a local one, or one whose state is 3, falls through to the normal
            // click.
            if (sticker != null && !sticker.isLocal() && StickerDownloads.getState(sticker) != 3) {
                // The item is handed over before the download starts.
                controller.setStyleItem(item);
                StickerDownloads.startDownload((BaseActivity) view.getContext(), sticker, null);
                // The listener is not told about this click.
                return;
            }
            super.onClick(view);
        }
    }
}
