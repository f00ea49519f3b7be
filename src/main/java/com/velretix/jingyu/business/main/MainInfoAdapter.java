/*
 * Binds a list of ItemsBean to rows that each show an icon, a shortened title and a time. The
 * public items list starts empty and is read at bind time; callers fill it and set
 * itemClickListener. onBindViewHolder stores each row's position in the row view's tag, and the
 * click handler made in onCreateViewHolder reads that tag back and passes it to itemClickListener.
 * The icon alternates by position parity through getItemViewType. The time shows hours and minutes
 * when the item's modified time falls on today's date, and the date part otherwise.
 */
package com.velretix.jingyu.business.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.business.main.pojo.ItemsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 头条列表
 */

public final class MainInfoAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until callers add items.
     */
    public List<ItemsBean> items;

    /**
     * 设置回调监听器
     */
    public OnItemClickListener itemClickListener;

    public MainInfoAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }


    /**
     * 创建新View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mian_info_list_item, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // One listener per created row; it must be able to read a tag set by onBindViewHolder, so
        // a row is clickable only once it has been bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClickListener is called without a null check, so it must be set before any
                // row can be clicked.
                itemClickListener.onItemClick((int) v.getTag());
            }
        });

        return holder;
    }

    /**
     * 将数据与界面进行绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        int viewType = getItemViewType(position);

        // Rebinding a recycled row overwrites this tag, so a click always reports the position the
        // row currently shows.
        holder.itemView.setTag(position);

        // getTitle() must not return null here, because toString() and trim() are called on it
        // directly.
        String title = items.get(position).getTitle().toString().trim();
        if (!TextUtils.isEmpty(title)) {

            //如果文字长度达到18个字符，取前18个，用...表示省略
            if (title.length() >= 18) {
                // Titles of 18 or more characters keep their first 18 and gain "...": a
                // 20-character title becomes 21 characters, and a title of exactly 18 also gets
                // "...".
                String result = title.substring(0, 18);
                currentTitle = result + "...";
            } else {
                currentTitle = title;
            }
            holder.titleView.setText(currentTitle);
        } else {
            holder.titleView.setText("");
        }
        // Even positions get type 1 and the main_info_icon image; odd positions get type 0 and
        // main_info_icon2.
        if (viewType == 0) {
            holder.icon.setImageResource(R.mipmap.main_info_icon2);
        } else if (viewType == 1) {
            holder.icon.setImageResource(R.mipmap.main_info_icon);
        }

        //获取当前时间
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.format(new Date(time));
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which is why it is compared with the parsed month minus
        // one below.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Expected in the form year-month-day hour:minute:second; each part is parsed as an int
        // below.
        String inputTime = items.get(position).getModifiedTime();
        if (!TextUtils.isEmpty(inputTime)) {

            String times = "";

            // Splitting on "-" and taking part 2 gives "day time"; splitting that on a space and
            // taking part 0 leaves only the day.
            String day = splitPart(splitPart(inputTime, "-", 2), " ", 0);
            String inputyear = splitPart(inputTime, "-", 0);
            String inputmonth = splitPart(inputTime, "-", 1);


            // A part that is not a number makes parseInt throw NumberFormatException while
            // binding.
            if (Integer.parseInt(inputyear) == currentYear) {
                if (Integer.parseInt(inputmonth) == (currentMonth + 1)) {

                    if (Integer.parseInt(day) == currentDay) {
                        // Same year, month and day: the part after the space is split on the
                        // colon, and "hh:mm:ss" becomes "hh:mm".
                        String timeDetails = splitPart(inputTime, " ", 1);
                        String hour = splitPart(timeDetails, "\\:", 0);
                        String minite = splitPart(timeDetails, "\\:", 1);
                        times = hour + ":" + minite;
                    } else {
                        // Any other day shows only the date part before the space.
                        times = splitPart(inputTime, " ", 0);
                    }

                } else {
                    times = splitPart(inputTime, " ", 0);
                }
            } else {
                times = splitPart(inputTime, " ", 0);
            }
            holder.timeView.setText(times);
        } else {
            holder.timeView.setText("");
        }

    }

    private String currentTitle;

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives 1 and position 3 gives 0.
        return position % 2 == 0 ? 1 : 0;
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 自定义的ViewHolder
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView titleView;
        private TextView timeView;

        public ItemViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.main_infolist_item_iv);
            this.titleView = (TextView) view.findViewById(R.id.main_infolist_item_text);
            this.timeView = (TextView) view.findViewById(R.id.main_infolist_item_times);
        }
    }


    /**
     * 自定义监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 分割字符串，返回第n段
     */
    private static String splitPart(String text, String match, int n) {
        // match is a regular expression, so "\\:" matches a plain colon; a null text gives null,
        // and an n past the last part throws ArrayIndexOutOfBoundsException, as splitPart("a b", "
        // ", 2) would.
        return (text != null) ? text.split(match)[n] : null;
    }

}
