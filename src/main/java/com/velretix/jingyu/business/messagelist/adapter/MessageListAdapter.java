/*
 * Shows message items as rows of title and modified time, and reports the URL of a tapped row to
 * onUrlClickListener. onBindViewHolder stores each row's position as its view tag. The click
 * listener, attached once when the row is created, reads that tag to find the item.
 */
package com.velretix.jingyu.business.messagelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.business.messagelist.pojo.DataBean;

import java.util.List;

/**
 * 消息列表
 */
public final class MessageListAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Set by the activity before the adapter is attached; later pages are appended to it.
     */
    public List<DataBean.ItemsBean> items;

    public OnUrlClickListener onUrlClickListener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The row view is recycled for other positions, so this listener cannot capture a
        // position. It reads the tag set by the most recent bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onUrlClickListener must be set before any row is tapped. The cast unboxes the
                // Integer tag.
                onUrlClickListener.onUrlClick(items.get((int) v.getTag()).getUrl());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Reset on every bind so the tag always matches the item the row currently shows.
        holder.itemView.setTag(position);
        holder.titleView.setText(items.get(position).getTitle());
        holder.timeView.setText(items.get(position).getModifiedTime());
    }

    @Override
    public int getItemCount() {
        // items must be non-null when the list is laid out. An empty list shows no rows.
        return items.size();
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;

        public ItemViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.message_item_title);
            this.timeView = view.findViewById(R.id.message_item_time);
        }
    }

    /**
     * 消息链接点击监听
     */
    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }
}
