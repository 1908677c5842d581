/*
 * Binds a list of ActionListBean.ListBean entries to list rows, reusing inflated rows through a
 * ViewHolder kept in the view tag. Each bind sets the badges, a status label, a vip marker and
 * three texts from the entry at that position. It also attaches a click handler that passes the
 * entry's URL to the ItemOnClick callback given to the constructor. The list is held by reference,
 * so getCount and getView read whatever it holds when they run.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.utils.R;

import java.util.List;

public class ActionAdapter extends BaseAdapter {
	
	private List<ActionListBean.ListBean> dataList;
	private LayoutInflater mInflater;
	
	private Activity mContext;
	
	private ItemOnClick onClick;
	public ActionAdapter(Activity context, List<ActionListBean.ListBean> data, ItemOnClick onclick) {
		this.dataList = data;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.onClick = onclick;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id follows the slot, not the entry, if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its child views looked up only once; a recycled row gets its
		// holder back from the tag, so findViewById is not repeated on each bind.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.tysdkn_action_adpter_item, null);
			holder = new ViewHolder();
			holder.tysdkn_action_item_ll = convertView.findViewById(R.id.tysdkn_action_item_ll);
			holder.tysdkn_action_item_tv = convertView.findViewById(R.id.tysdkn_action_item_tv);
			holder.tysdkn_action_item_title_tv = convertView.findViewById(R.id.tysdkn_action_item_title_tv);
			holder.tysdkn_action_item_time_tv = convertView.findViewById(R.id.tysdkn_action_item_time_tv);
			holder.tysdkn_action_status_tv = convertView.findViewById(R.id.tysdkn_action_status_tv);
			holder.tysdkn_game_pay_vip = convertView.findViewById(R.id.tysdkn_game_pay_vip);

			holder.red = convertView.findViewById(R.id.tysdkn_save_price_id);
			holder.blue = convertView.findViewById(R.id.tysdkn_yubi_charge_sale_alert);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ActionListBean.ListBean listBean = dataList.get(position);
		// badge 0 hides both badges, 1 shows only red and 2 shows only blue, so a recycled row
		// keeps no badge of its previous item. Any other value leaves both as they were.
		if(listBean.badge == 0){
			holder.red.setVisibility(View.GONE);
			holder.blue.setVisibility(View.GONE);
		}else if(listBean.badge == 1){
			holder.red.setVisibility(View.VISIBLE);
			holder.blue.setVisibility(View.GONE);
		}else if(listBean.badge == 2){
			holder.blue.setVisibility(View.VISIBLE);
			holder.red.setVisibility(View.GONE);
		}


		// An is_rebate of 1 gets the apply label and any other value gets the view label; both
		// branches set text, so a recycled row never keeps its old label.
		if (dataList.get(position).getIs_rebate() == 1) {
			holder.tysdkn_action_status_tv.setText("申请 >");
		} else {
			holder.tysdkn_action_status_tv.setText("查看 >");
		}

		int visible = dataList.get(position).getVisible();
		// Zero or more shows the vip marker; a negative value hides it with INVISIBLE, which keeps
		// its space so the row layout does not shift.
		if(visible >= 0){
			holder.tysdkn_game_pay_vip.setVisibility(View.VISIBLE);
		}else{
			holder.tysdkn_game_pay_vip.setVisibility(View.INVISIBLE);
		}

		holder.tysdkn_action_item_tv.setText(dataList.get(position).getLabel());
		holder.tysdkn_action_item_title_tv.setText(dataList.get(position).getTitle());
		// Concatenating an empty string turns any description into a String, and a null one
		// becomes the text null.
		holder.tysdkn_action_item_time_tv.setText(dataList.get(position).getDescription() + "");
		
		// A new listener replaces the old one on every bind, so a recycled row reports the URL of
		// the position it now shows, read from the list at click time.
		holder.tysdkn_action_item_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onClick != null){
					onClick.onClick(dataList.get(position).getUrl());
				}
				
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		LinearLayout tysdkn_action_item_ll;
		TextView tysdkn_action_item_tv;
		TextView tysdkn_action_item_title_tv;
		TextView tysdkn_action_item_time_tv;
		TextView tysdkn_action_status_tv;
		View tysdkn_game_pay_vip;
		View red;
		View blue;
	}
	
	public interface ItemOnClick{
		public void onClick(String url);
	}

}
