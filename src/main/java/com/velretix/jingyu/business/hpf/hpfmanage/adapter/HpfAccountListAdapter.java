/*
 * Feeds a list of account records to an Android list view, one row per entry of the public
 * accounts list. getView inflates the row layout only when no recycled view is offered and keeps
 * the ViewHolder in the row's tag. It then fills in the name, the ID-card text and the update
 * time, and wires the delete icon to HpfManageActivity.deleteAccount with that row's login id.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretix.jingyu.R;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountInfo;
import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;

import java.util.ArrayList;
import java.util.List;

public final class HpfAccountListAdapter extends BaseAdapter {
    private HpfManageActivity activity;
    public List<HpfAccountInfo> accounts = new ArrayList<>();

    public HpfAccountListAdapter(HpfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as its tag, so the lookup by id
        // runs only once per inflated row.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hpf_account,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HpfAccountInfo account = getAccount(position);
        viewHolder.hpfAccountId.setText("身份证号：" + account.getIdCard());
        viewHolder.hpfAccountName.setText(account.getName());
        viewHolder.hpfAccountTime.setText(account.getUpdateTime());
        // A new listener is set on every call, so a recycled row always deletes the account it now
        // shows, not the one it showed before.
        viewHolder.hpfAccountDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteAccount(account.getLoginId());
            }
        });
        return convertView;
    }

    private HpfAccountInfo getAccount(int position) {
        return accounts.get(position);
    }

   /**
    * The fields are filled by the generated ViewBinding class when ButterKnife.bind runs in the
    * constructor.
    */
   @SuppressWarnings("WeakerAccess")
    class ViewHolder {
        @BindView(R.id.hpf_account_name)
        TextView hpfAccountName;
        @BindView(R.id.hpf_account_id)
        TextView hpfAccountId;
        @BindView(R.id.hpf_account_time)
        TextView hpfAccountTime;
        @BindView(R.id.hpf_account_delete)
        ImageView hpfAccountDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
