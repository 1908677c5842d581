/*
 * Builds the cells of the mine grid from the item list in TYAppService.sNewInitSdkBean and the
 * user in TYAppService.tyuserinfo, static state read on every call. getView inflates a new cell
 * each time and calls getMineIconInfo, which turns every server item into a MineIconInfo and adds
 * alert text and a right icon to the bind-phone and real-name items. getMineIconInfo also copies
 * the bind-phone item's URL and title into TYAppService. Icon and text sizes depend on
 * AppUtils.isLand.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MineIconInfo;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMainItemBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：“我的"界面上各图标对应的适配器类
 */
public class MineItemAdapter extends BaseAdapter {

	private Context mContext;
	
	private static final String ALLSTAR = "******************";
	private static final String MIDDLESTAR = "1****************1";
	
	public MineItemAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public long getItemId(int position) {

		// Every cell reports id 0, so ids do not tell cells apart.
		return 0;
	}

	@Override
	public int getCount() {
		if(TYAppService.sNewInitSdkBean == null){
			return 0;
		}
		else{
			// At most 8 cells, and no more than the server's item list holds.
			return Math.min(8, TYAppService.sNewInitSdkBean.getNew_main_item().size());
		}

	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		 LayoutInflater inflater = LayoutInflater.from(mContext);
		 // A new cell is inflated on each call and convertView is not used, so the visibility
		 // changes below start from the layout's defaults and need no reset.
		 view = inflater.inflate(R.layout.tysdkn_fragment_mine_gridview_item,
		 null, false);

		

		// The whole icon list is rebuilt for each cell; pos stays inside it because getCount is
		// never larger than the server list.
		List<MineIconInfo> mInfs = getMineIconInfo();

		ImageView gameIcon = view.findViewById(R.id.tysdkn_img_game_icon);

		ImageView sendCredits = view
				.findViewById(R.id.tysdkn_img_send_credits_id);
		
		TextView featureName = view.findViewById(R.id.tysdkn_text_feature_name_id);
		
		TextView alertName = view.findViewById(R.id.tysdkn_text_alert_name_id);
		TextView text_number_id = view.findViewById(R.id.text_number_id);

		
		MineIconInfo mInf = mInfs.get(pos);
		
		HttpUtils.loadImage(gameIcon, mInf.getUrl(),1);
		
		boolean land = AppUtils.isLand(mContext);

		RelativeLayout.LayoutParams vParams = null;// 控制总布局的平铺方式
		RelativeLayout.LayoutParams gameIconParam = null;// 控制gameIcon在父控件中的属性

		// The badge is 23 by 11 dp; its margins set below are raw pixels, not converted with
		// dip2px.
		RelativeLayout.LayoutParams sCredits = new RelativeLayout.LayoutParams(
				DimensionUtil.dip2px(mContext, 23),
				DimensionUtil.dip2px(mContext, 11));

		// Landscape uses a 20 dp icon and a 10 sp label, portrait a 26 dp icon and a 12 sp label;
		// both keep the 67 dp cell height.
		if(land){
			featureName.setTextSize(10);

			vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DimensionUtil.dip2px(mContext, 67));

			gameIconParam = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 20),
					DimensionUtil.dip2px(mContext, 20));
			gameIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

			gameIcon.setLayoutParams(gameIconParam);
			sCredits.setMargins(-15, -20, 0, 0);
		}else{
			featureName.setTextSize(12);

			vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DimensionUtil.dip2px(mContext, 67));

			gameIconParam = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 26),
					DimensionUtil.dip2px(mContext, 26));
			gameIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

			gameIcon.setLayoutParams(gameIconParam);
			sCredits.setMargins(-15, -15, 0, 0);
		}

		sCredits.addRule(RelativeLayout.RIGHT_OF,
				R.id.tysdkn_img_game_icon);

		RelativeLayout itemLayout = (RelativeLayout) view;
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemLayout.setLayoutParams(vParams);
		
		sendCredits.setLayoutParams(sCredits);
		
		// getRightIconUrl holds a drawable resource id, which becomes the badge background.
		if(mInf.isRightIconShow()){
			sendCredits.setBackgroundResource(mInf.getRightIconUrl());
		}
		
		featureName.setText(mInf.getFeatureName());
		
		String aNameStr = mInf.getAlertMessage();
		// A null or empty alert leaves the layout's own text in place.
		if(aNameStr != null && !"".equals(aNameStr)){
			alertName.setText(aNameStr);
		}

		// Only positions 0 to 3 force the alert visible; later cells keep the visibility the
		// layout gives.
		if (pos <= 3) { 
			alertName.setVisibility(View.VISIBLE);
		}

		// The credits badge shows only for a positive integral; 0 or a negative value hides it.
		if (mInf.getIntegral() > 0) {
            sendCredits.setVisibility(View.VISIBLE);
    	}else{
            sendCredits.setVisibility(View.GONE);
    	}

		// 显示消息条数
		if (mInf.getFeatureName()!=null&&"我的消息".equals(mInf.getFeatureName())){
			// A count of 0 leaves the number view as the layout sets it; any other count, for
			// example 3, is shown as the text 3.
			int message = TYAppService.tyuserinfo.getMessage();
			if (message != 0){
				text_number_id.setVisibility(View.VISIBLE);
				text_number_id.setText(message+"");
			}
		}

		return view;
	}

	private boolean isNet(){
		boolean isNet = false;

		NewInitSdkBean bean = TYAppService.sNewInitSdkBean;
		if (bean != null) {
			List<NewInitSdkBean.IndexconfigBean> indexconfig = bean.indexconfig;
			if (indexconfig != null && indexconfig.size() > 0)
				isNet = true;
		}

		return isNet;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	// 获取“我的”里面各个项目的图标
	public List<MineIconInfo> getMineIconInfo() {

		List<MineIconInfo> mLayoutList = new ArrayList<MineIconInfo>(8);

		NewInitSdkBean bean = TYAppService.sNewInitSdkBean;

		// With no init data, or with an empty item list, the result is an empty list.
		if (bean == null) {
			mLayoutList = new ArrayList<MineIconInfo>();
		} else {

			List<NewMainItemBean> list = bean.getNew_main_item();
			if (list.size() == 0) {
				mLayoutList = new ArrayList<MineIconInfo>();
			} else {
				TYUserInfo tyUInf = TYAppService.tyuserinfo;

				// One MineIconInfo per server item, in order, so index i of the result matches
				// index i of getNew_main_item.
				for (int i = 0; i < list.size(); i++) {
					NewMainItemBean bItem = list.get(i);

					if (bItem.getTitle().equals("绑定手机")) {
						TYAppService.bindPhoneUrl = bItem.getUrl();
						TYAppService.bindPhoneTitle = bItem.getTitle();
					}

					MineIconInfo mInf = new MineIconInfo();
					mInf.setUrl(bItem.getImg());
					mInf.setFeatureName(bItem.getTitle());
					mInf.setIntegral(bItem.getIntegral());

					/*
					 * 对绑定手机和实名认证的特殊处理
					 */
					if ("绑定手机".equals(bItem.getTitle())) {

						// TextUtils.isEmpty treats null and empty alike, so either one marks the
						// phone as not bound.
						String phone = tyUInf.getPhone();
						if (!TextUtils.isEmpty(phone)) {
							mInf.setAlertMessage("已绑定");
						} else {
							mInf.setAlertMessage("未绑定");
						}

						mInf.setRightIconShow(true);
						mInf.setRightIconUrl(R.drawable.tysdkn_send_credits);

					} else if ("实名认证".equals(bItem.getTitle())) {
						// Real status 0 to 3 maps to not verified, verified, under review and
						// failed; any other value sets no alert, so the cell keeps the layout's
						// text.
						switch (tyUInf.getReal()) {
						case 0:
							mInf.setAlertMessage("未认证");
							break;
						case 1:
							mInf.setAlertMessage("已认证");
							break;
						case 2:
							mInf.setAlertMessage("认证审核中");
							break;
						case 3:
							mInf.setAlertMessage("认证失败");
							break;
						default:
							break;
						}

						mInf.setRightIconShow(true);
						mInf.setRightIconUrl(R.drawable.tysdkn_send_credits);
					}

					mLayoutList.add(mInf);
				}
			}

		}

		return mLayoutList;

	}

}
