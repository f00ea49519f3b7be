/*
 * Feeds an ExpandableListView with one group per year in yearDetails and one child per record in
 * that year's details list. yearDetails is a public field assigned from outside and may be null,
 * which counts as zero groups. Group rows show the year with an expand-state icon and label. Child
 * rows show amount, balance, month with operation type, and date, styled by the sign of getOp.
 * Both row types reuse recycled views through holders stored in the view tag.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfPaymentDetailData;

import java.util.List;

public final class HpfPaymentDetailsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Null means no data; the view methods index this list directly and rely on the counts having
     * been non-zero.
     */
    public List<HpfPaymentDetailData.YearDetailsBean> yearDetails;

    public HpfPaymentDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getGroupCount() {
        return yearDetails == null ? 0 : yearDetails.size();
    }

    /**
     * Any failure, such as a null list, a null details list or an out-of-range index, yields zero
     * children instead of throwing.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
         try {
             return yearDetails.get(groupPosition).getDetails().size();
         } catch (Exception e) {
             return 0;
         }
    }

    /**
     * Returns null only when no list is set; an out-of-range index still throws.
     */
    @Override
    public final Object getGroup(int groupPosition) {
        if(yearDetails != null) {
            return yearDetails.get(groupPosition);
        }

        return null;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        try {
            return yearDetails.get(groupPosition).getDetails().get(childPosition);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ids are the positions themselves, so child ids repeat across groups; for example, the first
     * child of every group has id 0.
     */
    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Inflated without a parent, so the XML root's layout params are not applied; the holder
        // kept in the tag spares later findViewById calls on recycled rows.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hpfdetail_payment_details_group, null);
            holder.year = (TextView) convertView.findViewById(R.id.payment_year);
            holder.lineTop = (TextView) convertView
                    .findViewById(R.id.group_line_top);
            holder.lineBottom = (TextView) convertView
                    .findViewById(R.id.group_line_bottom);
            holder.packUpImage = (ImageView) convertView
                    .findViewById(R.id.pack_up_img);
            holder.packUpText = (TextView) convertView
                    .findViewById(R.id.pack_up_text);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Icon and label are set in both branches because a recycled row may still show the other
        // state.
        if (isExpanded) {
            holder.packUpImage.setImageResource(R.mipmap.hpfdetail_pack_up);
            holder.packUpText.setText("收起");
        } else {
            holder.packUpImage.setImageResource(R.mipmap.hpfdetail_unfold);
            holder.packUpText.setText("展开");
        }

        // For the first year only, the top line is hidden but keeps its space; other rows set it
        // visible again because views are recycled.
        if (groupPosition == 0) {
            holder.lineTop.setVisibility(View.INVISIBLE);
        } else {
            holder.lineTop.setVisibility(View.VISIBLE);
        }
        holder.year.setText(yearDetails.get(groupPosition).getYear());
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hpfdetail_payment_details_child, null);
            holder.remitMoney = (TextView) convertView
                    .findViewById(R.id.remit_money);
            holder.remitDate = (TextView) convertView.findViewById(R.id.remit_date);
            holder.remitBalance = (TextView) convertView
                    .findViewById(R.id.remit_balance);
            holder.remitDatetime = (TextView) convertView
                    .findViewById(R.id.remit_datetime);
            holder.opTypeImage = (ImageView) convertView
                    .findViewById(R.id.optype_img);
            holder.childBackground = (RelativeLayout) convertView
                    .findViewById(R.id.payment_child_background);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // An op below zero uses the extract style with green text and the amount as given. Zero or
        // above uses the remit style with red text and a '+' prefix, so an amount of 300 shows
        // +300.
        if (yearDetails.get(groupPosition).getDetails().get(childPosition).getOp() < 0) {
            holder.opTypeImage.setImageResource(R.mipmap.hpfdetail_extract);
            holder.childBackground
                    .setBackgroundResource(R.mipmap.hpfdetail_extract_background);
            holder.remitMoney.setTextColor(context.getResources().getColor(R.color.payment_green));
            holder.remitMoney.setText(yearDetails.get(groupPosition).getDetails().get(childPosition)
                    .getAmount());
        } else {
            holder.opTypeImage.setImageResource(R.mipmap.hpfdetail_remit);
            holder.childBackground
                    .setBackgroundResource(R.mipmap.hpfdetail_remit_background);
            holder.remitMoney.setTextColor(context.getResources().getColor(R.color.payment_red));
            holder.remitMoney.setText("+"
                    + yearDetails.get(groupPosition).getDetails().get(childPosition).getAmount());
        }

        // Balance gets a fixed prefix; the date line joins record month and operation type with no
        // separator.
        holder.remitBalance.setText("余额"
                + yearDetails.get(groupPosition).getDetails().get(childPosition).getBalance());
        holder.remitDate.setText(yearDetails.get(groupPosition).getDetails()
                .get(childPosition).getRecordMonth()
                +yearDetails.get(groupPosition).getDetails()
                .get(childPosition).getOpType());
        holder.remitDatetime.setText(yearDetails.get(groupPosition).getDetails()
                .get(childPosition).getRecordDate());
        return convertView;

    }

    /**
     * Children are display-only and cannot be selected.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    final class GroupViewHolder {
        TextView year;
        TextView lineTop;
        TextView lineBottom;
        ImageView packUpImage;
        TextView packUpText;

    }

    final class ChildViewHolder {
        TextView remitDate;
        TextView remitDatetime;
        TextView remitMoney;
        TextView remitBalance;
        ImageView opTypeImage;
        RelativeLayout childBackground;
    }

}
