/*
 * A makeup option list built on BaseFuAdapter. When a short list is given, the items are spread
 * across the screen. setItems works out one horizontal margin for the whole list, and every bind
 * applies that margin, or a default 3.5dp, to the item's frame. Selection only toggles the
 * indicator view, based on equality with the adapter's state.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.view.ItemClickListener;
import app.makeup.MakeupOption;

import com.prisario.camera.activity.base.App;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class MakeupThirdItemAdapter extends BaseFuAdapter {

    /**
     * Per-side margin in pixels for each item. -1 means "use the 3.5dp default".
     */
    private float itemMargin;

    public MakeupThirdItemAdapter(LayoutInflater inflater, ItemClickListener itemClickListener) {
        super(inflater, 8, itemClickListener);
    }


    @Override
    public void setItems(List items) {
        // Reset before each recalculation so that a null list, or one that is too long, falls back
        // to the default margin.
        itemMargin = -1;
        // Spread up to six items evenly when each gets more than the default width
        if (items != null) {
            // Example at 3 px per dp on a 1080 px screen: 67dp is 201 px, and 4 items give (1080 -
            // 201) / 4 = 219.75 px per item. That is above 61dp (183 px), so the margin is (219.75
            // - 162) / 2 = 28.875 px on each side.
            float distance = (float) (App.screenWidth - DensityUtil.dp2px(AppContext.getInstance().getContext(), 67)) / items.size();
            int defMaxWidth = DensityUtil.dp2px(AppContext.getInstance().getContext(), 61);
            // The spreading needs both conditions. With 6 items in the same example, 879 / 6 =
            // 146.5 px is not above 183 px, so the default margin is kept.
            if (items.size() <= 6 && distance > defMaxWidth) {
                // A 54dp item plus a margin on each side then fills exactly one share of the
                // width.
                itemMargin = (distance - DensityUtil.dp2px(AppContext.getInstance().getContext(), 54)) / 2;
            }
        }
        super.setItems(items);
    }

    @Override
    public MakeupThirdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MakeupThirdHolder(this, inflater.inflate(R.layout.layout_makeup_third_item, parent, false));
    }

    public class MakeupThirdHolder extends BaseFuHolder<MakeupOption> {

        public final ImageView imageView;
        public final TextView textView;
        public final ImageView selectView;

        public MakeupThirdHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            selectView = view.findViewById(R.id.makeup_item_select);
            imageView = view.findViewById(R.id.makeup_item_image);
            textView = view.findViewById(R.id.makeup_item_text);
            imageView.setTag(null);

        }

        @Override
        public void updateViews(MakeupOption data) {

            View frameLayout = itemView.findViewById(R.id.item_frame_layout);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
            // The float margin is cut to an int. 28.875 becomes 28.
            if (itemMargin > 0) {
                layoutParams.setMarginStart((int) itemMargin);
                layoutParams.setMarginEnd((int) itemMargin);
            } else {
                int defWidth = DensityUtil.dp2px(AppContext.getInstance().getContext(), 3.5f);
                layoutParams.setMarginStart(defWidth);
                layoutParams.setMarginEnd(defWidth);
            }
            // Setting the params again is what makes the new margins take effect on a recycled
            // view.
            frameLayout.setLayoutParams(layoutParams);

            // The option icon is set as the background of the image view, not as its image.
            imageView.setBackground(data.getIcon(imageView.getContext()));
            textView.setText(data.getTitle(imageView.getContext()));
            onStateChanged();
            onThemeChanged();
        }

        @Override
        public void onStateChanged() {
            boolean select = item.equals(adapter.state);
            // Only the indicator changes with selection; the row's own selected state is left
            // alone.
            ViewUtil.setInvisible(selectView, !select);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getTitle(textView.getContext()));
        }


    }
}
