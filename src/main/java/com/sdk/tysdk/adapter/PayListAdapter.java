/*
 * Shows the payment types as a single-choice list: pos holds the selected index, drawn with a
 * highlighted stroke and a check image while other rows get the plain stroke. A tap on a row
 * updates pos, reports the type's name, index and key to the IPayType listener set through
 * setOnclickListener, and redraws the list so the highlight moves. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：支付方式列表的适配器
 */
public class PayListAdapter extends BaseAdapter {

	/**
	 * Selected row index; starting at 0 marks the first type as selected before any tap, and it is
	 * not checked against the list size.
	 */
	private int pos = 0;

    protected List<PayType> list;
    protected LayoutInflater inflater;
    protected Context context;

    public PayListAdapter(Context context, List<PayType> list){
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if(list == null){
            this.list = new ArrayList<PayType>();
        }else{
            this.list = list;
        }
    }

    public void setOnclickListener(IPayType payType){
        this.payType = payType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.tysdkn_pay_item, null);
            holder = new ViewHolder();
            holder.tysdkn_pay_type_img = convertView.findViewById(R.id.tysdkn_pay_type_img);
            holder.tysdkn_pay_type_tv = convertView.findViewById(R.id.tysdkn_pay_type_tv);
            holder.tysdkn_pay_type_rl = convertView.findViewById(R.id.tysdkn_pay_type_rl);
            holder.tysdkn_pay_type_sel_img = convertView.findViewById(R.id.tysdkn_pay_type_sel_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PayType pay = list.get(position);
        holder.tysdkn_pay_type_tv.setText(pay.getName());
        HttpUtils.loadImage(holder.tysdkn_pay_type_img, pay.getImage(),1);

        // Both branches set the background and the check image, so a recycled row drops the look
        // of the row it showed before.
        if(pos == position ){
            holder.tysdkn_pay_type_rl.setBackgroundResource(R.drawable.tysdkn_recharge_choose_stroke);
            holder.tysdkn_pay_type_sel_img.setVisibility(View.VISIBLE);
        }else{
            holder.tysdkn_pay_type_rl.setBackgroundResource(R.drawable.tysdkn_recharge_choose_stroke_nor);
            holder.tysdkn_pay_type_sel_img.setVisibility(View.GONE);
        }

        holder.tysdkn_pay_type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	Log.w("TYYSDK", "payType : " + list.get(position));
                // pos is set before the callback and the redraw, so both see the new selection;
                // notifyDataSetChanged then rebinds every visible row against it.
                pos = position;
                if(payType != null){
                	payType.payType(list.get(position).getName() , position, list.get(position).getKey());
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    
    
    /**
     * May stay null, in which case a tap only moves the selection.
     */
    private IPayType payType;

    //自定义接口，用于回调支付方式的点击事件
    public interface IPayType{
        public void payType(String payName , int pos , String key);
    }


    public static class ViewHolder{
        RelativeLayout tysdkn_pay_type_rl;
        ImageView tysdkn_pay_type_img;
        TextView tysdkn_pay_type_tv;
        ImageView tysdkn_pay_type_sel_img;
    }

}
