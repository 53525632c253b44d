/*
 * Shows the given stickers in a four-column grid, lets the user select some or all of them, and
 * deletes the selected stickers' bundle files. The list arrives through MemoryDataCache from open,
 * and interceptBeforeSetContentView builds the adapter before any view is bound, so bindView can
 * read its item count. The adapter owns items and selectedItems, and each selection change calls
 * onSelectedStickersChanged to keep the select-all icon and delete button in step. Deleting needs
 * confirmation in a dialog. Files are removed on a background thread, then the list, FuDataHelper
 * and the ViewFlipper page are updated on the UI thread.
 */
package com.prisario.camera.activity;

import app.camera.CameraDialogs;
import app.camera.ImageLoadUtils;
import app.beauty.FuDataHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.CollectionUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import executor.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import photography.sweet.selfie.camera.R;

public class FURemoveStickerActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_EDIT_STICKERS = "KEY_EDIT_STICKERS";
    private static final String KEY_DATA_FOR_PAGE = "KEY_DATA_FOR_PAGE";
    private StickerAdapter mStickerAdapter;
    private ViewFlipper mViewFlipper;
    private TextView mDeleteBtn;
    private ImageView mSelectAllView;

    private void doDeleteOperation() {
        // Copies the selection so changes made while the background work runs do not alter the set
        // being deleted.
        final List<StickerItem> toDelete = new ArrayList<>(mStickerAdapter.selectedItems);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (StickerItem stickerItem : toDelete) {
                    File file = new File(stickerItem.getBundlePath());
                    // The return value of delete is ignored, so each sticker is removed from the
                    // list even if its file stays.
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerAdapter.removeItems(toDelete);
                        // Child 1 is shown once the list is empty, child 0 otherwise.
                        mViewFlipper.setDisplayedChild(mStickerAdapter.getItemCount() == 0 ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * Example: with 5 items and 2 selected, select-all is off and the button is selected with
     * "(2)" after the delete label. With 0 items, size equals selectedSize, but size > 0 keeps
     * select-all off.
     */
    private void onSelectedStickersChanged() {
        int size = CollectionUtil.size(mStickerAdapter.items);
        int selectedSize = CollectionUtil.size(mStickerAdapter.selectedItems);
        boolean isAll = size == selectedSize;
        mSelectAllView.setSelected(isAll && size > 0);

        boolean isDelete = selectedSize > 0;
        mDeleteBtn.setSelected(isDelete);
        // The label is reset before the count is appended, so repeated calls never stack counts.
        mDeleteBtn.setText(R.string.delete);
        if (mDeleteBtn.isSelected()) {
            mDeleteBtn.append("(" + selectedSize + ")");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_remove_sticker;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.applyStatusBar(this, true);
        changeNavigationBarColor(Color.WHITE, true);
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewFlipper = findViewById(R.id.view_flipper);
        // mStickerAdapter is non-null here because interceptBeforeSetContentView returns early
        // when no list was cached.
        mViewFlipper.setDisplayedChild(mStickerAdapter.getItemCount() != 0 ? 0 : 1);
        RecyclerView mRecyclerView = findViewById(R.id.sticker_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 16)));
        mRecyclerView.setAdapter(mStickerAdapter);
        int gray = ContextCompat.getColor(this, R.color.gray);
        int black = ContextCompat.getColor(this, R.color.black_primary);
        int selectColor = ContextCompat.getColor(this, R.color.colorAccent);
        mDeleteBtn = findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        mDeleteBtn.setTextColor(ColorUtil.createColorStateList(gray, selectColor));
        ViewUtil.setBackground(mDeleteBtn, DrawableUtil.createRippleDrawable(0, 436207616));
        mSelectAllView = findViewById(R.id.select_all);
        mSelectAllView.setOnClickListener(this);
        ImageViewCompat.setImageTintList(mSelectAllView, ColorUtil.createColorStateList(black, selectColor));
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Reads the list stored by open under KEY_EDIT_STICKERS, passing true to the cache.
        List<StickerItem> list = (List<StickerItem>) MemoryDataCache.get(KEY_EDIT_STICKERS, true);
        if (list == null) {
            // Without a cached list, this returns true before any adapter is created.
            return true;
        }
        mStickerAdapter = new StickerAdapter(list);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteBtn) {
            // Only opens the confirmation dialog when at least one sticker is selected.
            if (CollectionUtil.size(mStickerAdapter.selectedItems) > 0) {
                showDeleteStickersDialog();
            } else {
                ToastUtil.show(this, R.string.nothing_selected);
            }

        } else if (v == mSelectAllView) {
            mStickerAdapter.toggleSelectAll();
        }
    }

    private void showDeleteStickersDialog() {
        CommenMaterialDialog.Params dialogBuilder = CameraDialogs.createCommonDialog(this);
        dialogBuilder.title = getString(R.string.delete);
        dialogBuilder.message = getString(R.string.remove_selected_sticker_message);
        dialogBuilder.negativeText = getString(R.string.cancel);
        dialogBuilder.positiveText = getString(R.string.dialog_ok);
        dialogBuilder.positiveListener = (dialog, which) -> {
            // Closes open dialogs before deletion begins.
            CommenBaseDialog.dismissAll();
            doDeleteOperation();
        };
        CommenMaterialDialog.showCommenDialog(this, dialogBuilder);
    }

    public static void open(Context context, List<StickerItem> selectedStickers) {
        Intent intent = new Intent(context, FURemoveStickerActivity.class);
        // The list goes through the in-memory cache rather than the intent, and
        // interceptBeforeSetContentView picks it up.
        MemoryDataCache.put(KEY_EDIT_STICKERS, selectedStickers);
        context.startActivity(intent);
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {
        private final List<StickerItem> items;
        /**
         * A LinkedHashSet keeps selection order and ignores duplicates, so selecting the same
         * sticker twice counts once.
         */
        private final Set<StickerItem> selectedItems;

        public StickerAdapter(List<StickerItem> items) {
            this.items = items;
            this.selectedItems = new LinkedHashSet<>();
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }

        public void select(StickerItem stickerItem) {
            selectedItems.add(stickerItem);
            onSelectedStickersChanged();
        }

        public void deselect(StickerItem stickerItem) {
            selectedItems.remove(stickerItem);
            onSelectedStickersChanged();
        }

        public void toggleSelectAll() {
            // Selecting all happens unless every item is already selected and the list is
            // non-empty. Example: 3 items with 1 selected gives all 3; 3 of 3 selected clears the
            // selection.
            boolean isSelectAll = !(selectedItems.size() == items.size() && items.size() > 0);
            selectedItems.clear();
            if (isSelectAll) {
                selectedItems.addAll(items);
            }
            // The "all"/"none" payload lets rows update only their selection mark through
            // bindHolderPartial, without reloading thumbnails.
            notifyItemRangeChanged(0, getItemCount(), isSelectAll ? "all" : "none");
            onSelectedStickersChanged();
        }

        public void removeItems(List<StickerItem> toDelete) {
            // The selection is pruned before the counts are recomputed, so the button label
            // matches what remains.
            selectedItems.removeAll(toDelete);
            items.removeAll(toDelete);
            onSelectedStickersChanged();
            notifyDataSetChanged();
            FuDataHelper.getInstance().updateStickerList(toDelete);
        }

        public void bindHolder(StickerHolder holder, int position) {
            StickerItem stickerItem = items.get(position);
            holder.bindView(stickerItem, selectedItems.contains(stickerItem));
        }

        /**
         * Payloads other than "none" or "all" fall through to the base method, which does a full
         * bind via onBindViewHolder(holder, position).
         */
        public void bindHolderPartial(StickerHolder holder, int position, List<Object> payloads) {
            if (payloads.contains("none")) {
                holder.notifySelectedChanged(false);
            } else if (payloads.contains("all")) {
                holder.notifySelectedChanged(true);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = getLayoutInflater().inflate(R.layout.remove_sticker_item_view, null, false);
            return new StickerHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position, @NonNull List<Object> payloads) {
            bindHolderPartial(holder, position, payloads);
        }
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private StickerItem mStickerItem;
        private View mSelectView;
        private boolean mSelected;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_thumb);
            mSelectView = itemView.findViewById(R.id.sticker_select);
            itemView.setOnClickListener(this);
        }

        /**
         * Only updates this row's flag and mark, and leaves the adapter's selectedItems untouched.
         */
        private void notifySelectedChanged(boolean selected) {
            mSelected = selected;
            ViewUtil.setHidden(mSelectView, !mSelected);
        }

        public void bindView(StickerItem stickerItem, boolean selected) {
            mStickerItem = stickerItem;
            mSelected = selected;
            ImageLoadUtils.loadSticker(mImageView, mStickerItem, 2);
            ViewUtil.setHidden(mSelectView, !mSelected);
        }

        @Override
        public void onClick(View v) {
            // The adapter is updated from the current state first; then mSelected is flipped and
            // the mark redrawn to match.
            if (mSelected) {
                mStickerAdapter.deselect(mStickerItem);
            } else {
                mStickerAdapter.select(mStickerItem);
            }
            notifySelectedChanged(mSelected = !mSelected);
        }
    }
}
