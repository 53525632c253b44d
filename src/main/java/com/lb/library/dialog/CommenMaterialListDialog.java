/*
 * Extends the material dialog with a ListView: super builds the title, buttons and content, then
 * this class attaches an adapter and an item click handler to the layout's list. ListParams
 * switches the layout to the list layout and carries the items, selection and row styling. Without
 * a caller adapter, ListItemAdapter shows params.items as text rows, recycling row views through
 * ItemHolder, and subclasses can restyle each row in bindItem.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * A material dialog whose content is a list. Without an adapter the items are shown as text rows.
 */
public class CommenMaterialListDialog extends CommenMaterialDialog {

    public CommenMaterialListDialog(Context context, ListParams params) {
        super(context, params);
    }

    public static CommenMaterialListDialog showCommenListDialog(Activity activity, ListParams params) {
        // A null or finishing activity gets no dialog and null is returned.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommenMaterialListDialog dialog = new CommenMaterialListDialog(activity, params);
        dialog.show();
        return dialog;
    }

    @Override
    protected View onCreateView(Context context, CommenBaseDialog.Params baseParams) {
        ListParams params = (ListParams) baseParams;
        // Passing the ListParams up fills the title, message and buttons first; the list is then
        // found in the same inflated view.
        View view = super.onCreateView(context, params);
        ListView listView = view.findViewById(R.id.dialog_list);
        // The layout must contain dialog_list, or this line throws NullPointerException; a caller
        // adapter takes priority over params.items.
        listView.setAdapter(params.adapter != null ? params.adapter : new ListItemAdapter(context, params));
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Dismissing first, as the buttons do, means the listener runs after the dialog is
            // closed.
            if (params.dismissOnItemClick) {
                dismiss();
            }
            if (params.onItemClickListener != null) {
                params.onItemClickListener.onItemClick(parent, itemView, position, id);
            }
        });
        // The default of -1 skips scrolling; a position past the end is passed to ListView as is.
        if (params.selectedPosition >= 0) {
            listView.setSelection(params.selectedPosition);
        }
        return view;
    }

    public static class ListParams extends Params {
        public ListAdapter adapter;
        public List<String> items;
        public AdapterView.OnItemClickListener onItemClickListener;
        public boolean dismissOnItemClick = true;
        /** The row shown as selected (and scrolled to), or -1. */
        public int selectedPosition = -1;
        public int itemTextColor = 0xDE000000;
        public float itemTextSize;
        public int selectedColor;
        public int checkImageRes;
        /** 0 puts the check image on the left of a row, anything else on the right. */
        public int checkImagePosition;

        public ListParams() {
            // Only the layout changes here; a ListParams made with new and no init keeps zero
            // spacing and no theme colour.
            layoutId = R.layout.camera_material_list_dialog_layout;
        }

        public static ListParams newParams(Context context, CharSequence title) {
            ListParams params = new ListParams();
            params.init(context, false);
            params.title = title;
            // The item size starts at the message size, already in pixels.
            params.itemTextSize = params.messageTextSize;
            return params;
        }
    }

    /**
     * Looks up a row's views once at inflation so that recycled rows skip findViewById.
     */
    public static class ItemHolder {
        private final View itemView;
        private final TextView textView;
        private final ImageView leftImage;
        private final ImageView rightImage;

        public ItemHolder(View itemView) {
            this.itemView = itemView;
            textView = itemView.findViewById(R.id.dialog_item_text);
            leftImage = itemView.findViewById(R.id.dialog_item_left_image);
            rightImage = itemView.findViewById(R.id.dialog_item_right_image);
        }

        public View getItemView() {
            return itemView;
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getLeftImage() {
            return leftImage;
        }

        public ImageView getRightImage() {
            return rightImage;
        }
    }

    /**
     * Rows of params.items; the row at params.selectedPosition is selected. Subclasses style a
     * row in bindItem.
     */
    public static class ListItemAdapter extends BaseAdapter {
        protected final Context context;
        protected final ListParams params;

        public ListItemAdapter(Context context, ListParams params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public int getCount() {
            // Null items give zero rows, so getItem is never called on a null list by the
            // ListView.
            return params.items == null ? 0 : params.items.size();
        }

        @Override
        public String getItem(int position) {
            return params.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A new row is inflated only when none is offered for recycling; the text colour is
            // set only then, as it is the same for every row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lib_list_dialog_item, parent, false);
                holder = new ItemHolder(convertView);
                holder.getTextView().setTextColor(params.itemTextColor);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.getTextView().setText(getItem(position));
            // Set on every bind, because a recycled row keeps the selected state of the row it
            // last showed.
            convertView.setSelected(position == params.selectedPosition);
            // Called last, so a subclass can override the text and selection set above.
            bindItem(holder, position);
            return convertView;
        }

        /**
         * Does nothing by default.
         */
        protected void bindItem(ItemHolder holder, int position) {
        }
    }
}
