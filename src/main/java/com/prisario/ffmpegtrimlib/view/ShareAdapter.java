/*
 * Binds a list of EditItem entries, each shown as an icon and a title, into a RecyclerView and
 * forwards row taps to one optional listener. onCreateViewHolder inflates the row layout, the
 * holder caches its two views, and onBindViewHolder fills them and installs a click handler that
 * reports the row together with its bound item.
 */
package com.prisario.ffmpegtrimlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder> {
    /**
     * Held by reference; getItemCount calls size() on it directly, so the list must be non-null.
     */
    private final List<EditItem> mEditItems;
    private final Context mContext;
    private onItemClickListener mOnItemClickListener;

    public ShareAdapter(Context context, List<EditItem> data) {
        mContext = context;
        mEditItems = data;
    }

    @Override
    public int getItemCount() {
        return mEditItems.size();
    }

    public interface onItemClickListener {
        void onItemClick(int position, EditItem editItem);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ShareAdapter.MyShareViewHolder holder, int position) {
        // Skipping an empty list keeps the get() below from being called when there are no items.
        if (mEditItems == null || mEditItems.isEmpty()) return;
        final EditItem editItem = mEditItems.get(holder.getAdapterPosition());
        holder.mShareImg.setImageResource(editItem.getDrawable());
        holder.mShareName.setText(editItem.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read again at click time, so it reflects where the row sits
                    // then, while editItem stays the item captured when the row was bound.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), editItem);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public ShareAdapter.MyShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the row's XML root are not
        // applied; the lint warning about this is suppressed above.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.vt_item_share_layout, null, false);
        return new ShareAdapter.MyShareViewHolder(mView);
    }


    public static class MyShareViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView mShareImg;
        private final TextView mShareName;

        public MyShareViewHolder(View itemView) {
            super(itemView);
            mShareImg = itemView.findViewById(R.id.share_icon);
            mShareName = itemView.findViewById(R.id.share_name);
        }
    }


}
