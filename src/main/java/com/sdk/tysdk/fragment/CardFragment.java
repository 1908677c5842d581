/*
 * Shows a membership card purchase page: it fetches card offers, payment ways and the balance,
 * lists them as selectable rows, and places an order for the chosen card and way. onCreateView
 * builds the view and starts the fetch. setListData inflates one row per card and per payment way
 * and installs the buy button handler. changeShowList and changePayList record the chosen indexes
 * in select_show and select_pay, which the buy handler reads at click time together with
 * mBuyCardBean. The buy handler works out the price, picks a password or confirmation flow for
 * balance payments and calls createOrder, whose result opens a web page, shows a message or raises
 * a dialog.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.BuyCardBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.R;
import com.sdk.tysdk.utils.DimensionUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class CardFragment  extends NewBaseF{

    public static final String TAG= CardFragment.class.getSimpleName();
    private List<NewsListBean.DatalistBean> datalistBeans=new ArrayList<>();
    private long timeMax=0;
    /**
     * Set from the screen orientation when the view is built; alignPriceForLand reads it for every
     * card row.
     */
    boolean land =false;
    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    public static CardFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        CardFragment fragment = new CardFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    public CardFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Balance label on the page itself, separate from the local per-row price TextViews in
     * setListData.
     */
    TextView price;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.tysdkn_fragment_card, null);
       initView(view);
        ((TYActivity)getActivity()).clearRedMsg(2);
       return view;
   }


    LinearLayout paylist;
    /**
     * Loading view; hidden once the page request finishes, whether it succeeds or fails.
     */
    View progress;
    private void initView(View rootView) {

        land = AppUtils.isLand(getContext());
        Log.e(TAG, "initView: "+land );
        showlist = rootView.findViewById(R.id.tysdkn_ll_gift_info);
        paylist = rootView.findViewById(R.id.tysdkn_cb_current_user);
        progress =  rootView.findViewById(R.id.tysdkn_tv_item_news_title);
        price = rootView.findViewById(R.id.price);
        rootView.findViewById(R.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        tysdkn_pb_news=rootView.findViewById(R.id.tysdkn_pb_news);
        initData();
    }

    LinearLayout showlist;
    private void initData() {
        // Without a network only a toast appears: no request is sent and the loading view stays
        // visible.
        if (!HttpUtils.isNetWorkConneted(getActivity()))
        {
            AppUtils.show(getActivity(),"请检查网络");

        }else {
            NetHandler.getPayPageIndex(new NewNetCallBack<BuyCardBean>() {
                @Override
                public void onSuccess(BuyCardBean buyCardBean) {
                    progress.setVisibility(View.GONE);
                    // A null body leaves the page without rows and shows no message.
                    if (buyCardBean != null) {
                        setListData(buyCardBean);
                    }
                }

                @Override
                public void onFail(OnetError error) {
                    AppUtils.show(getActivity(),""+error.getMsg());
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Last page data received; the buy handler reads cards, payment ways and the first-buy flag
     * from it at click time.
     */
    BuyCardBean mBuyCardBean;
    /**
     * Sends the order for a card id, a payment way key, the computed price and the pay password,
     * which is empty when none was asked for. Returns early with a toast when offline, or when the
     * way's key contains "weixin" and WeChat is not available.
     */
    void createOrder(int cardId,String paytype,double amount,String tytpwd) {
        if (!HttpUtils.isNetWorkConneted(getActivity())) {
            AppUtils.show(getActivity(), "请检查网络");
            return;
        }
        if (paytype.contains("weixin")) {
            if (!AppUtils.isWeixinAvailible(getActivity())) {
                AppUtils.show(getActivity(), "微信没有安装");
                return;
            }
        }

        NetHandler.createVipCardOrder(cardId, paytype, amount,tytpwd, new NewNetCallBack<NewPayResult>() {
            @Override
            public void onSuccess(NewPayResult payResult) {
                // Closes any loading or password dialog opened before the order, whatever the
                // result.
                Dialogs.cleanDialog();
                if (payResult != null) {
                    NewPayResult.Payconfig payconfig = payResult.getPayconfig();
                    // For balance payments only the status is checked: 1 shows success and any
                    // other value shows failure.
                    if (paytype.contains("ptb"))
                    {
                        if (payResult.getStatus() == 1) {
                            show("支付成功");
                        } else {
                            show("支付失败");
                        }
                    }
                    else {
                        // For other ways, a result with no pay config and status 1 counts as paid
                        // and posts FinishSDkEvent; when a config is present, its param is opened
                        // in a web view to carry on the payment.
                        if (payconfig == null) {
                            if (payResult.getStatus() == 1) {
                                show("支付成功");
                                TYEvent.getDefault().post(new FinishSDkEvent());
                            }
                        } else {
                            String param = payconfig.getParam();
                            if (!TextUtils.isEmpty(param)) {
                                AppUtils.openWebView(getActivity(), param);
                            } else {
                                show("param is null");
                            }
                        }
                    }

                } else {
                    show("解析出问1");
                }

            }

            @Override
            public void onFail(OnetError error) {
                // A null error goes to AppUtils.onPayReqFail with the amount. Otherwise the code
                // picks the reaction: 30001 opens the real-name tip, 30000 the recharge limit tip,
                // and any other code shows the message and closes dialogs.
                if (error == null) {
                    AppUtils.onPayReqFail(getActivity(), null, amount);
                } else {
                    int code = error.getCode();
                    String msg = error.getMsg();
                    Log.e("TYYSDK", "  11 pay code : " + code + "  " + msg);
                    if (code == 30001) {
                        showRealNameTip();
                    } else if (code == 30000) {
                        Dialogs.showRechargeLimitTip(getActivity());
                    } else {
                        show(msg);
                        Dialogs.cleanDialog();
                    }
                }
            }
        });
    }

    /**
     * Opens the real-name tip. Choosing to complete it opens the real-name form with the current
     * token; every outcome of that form only closes the dialogs and does not retry the order.
     */
    private void showRealNameTip() {
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {
            @Override
            public void onISee() {
                Dialogs.cleanDialog();
            }

            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(), TYAppService.token, true, new RealNameListener() {
                    @Override
                    public void onSuccess() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onFail() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onClose() {
                        Dialogs.cleanDialog();
                    }
                });
            }
        });
    }

    /**
     * Buy button; its click listener is set in setListData once page data arrives.
     */
    View tysdkn_pb_news;

    /**
     * Card rows and payment rows in display order; index i in each list is the row for element i
     * of cardList and payWayList, which changeShowList and changePayList depend on.
     */
    List<View> showViews = new ArrayList<>();
    List<View> payViews = new ArrayList<>();
    @SuppressLint("SetTextI18n")
    private void setListData(BuyCardBean buyCardBean) {
        if (buyCardBean != null) {

            mBuyCardBean = buyCardBean;
            // Balance captured when the page loads; the buy handler compares against this value,
            // not a fresh one.
            double balance = buyCardBean.getBalance();
            tysdkn_pb_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean firestBuy = mBuyCardBean.isFirestBuy();
                    List<BuyCardBean.Card> cardList1 = mBuyCardBean.getCardList();
                    List<PayType> payWayList1 = mBuyCardBean.getPayWayList();
                    // Nothing happens unless both lists arrived.
                    if (cardList1==null||payWayList1==null){
                        return;
                    }
                    BuyCardBean.Card card = cardList1.get(select_show);
                    PayType payType = payWayList1.get(select_pay);
                    String payway=payType.getKey();
                    // The factor stays 1 unless this is a first purchase, when first is read in
                    // tenths: first 8 gives 0.8, so an amount of 30 costs 24.00. A first of 0 was
                    // already stored as 10 in setListData, giving 1.0.
                    double discount=1;
                    if (firestBuy){
                        discount=card.getFirst()*0.1;
                    }
                    DecimalFormat df=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // "#.00" writes 0.5 as ".50", with a point in any locale, so a "0" is put in
                    // front to make it parse: "0.50". For 24, "024.00" parses back to 24.0. This
                    // also rounds the price to two decimals.
                    double real_pay_price = Double.parseDouble("0"+df.format(card.getAmount() * discount));

                    // A balance exactly equal to the price is also treated as not enough.
                    if (payway.contains("ptb")) {
                        if (balance <= real_pay_price) {
                            show("余额不足");
                        } else {
                            // With no pay password set, or password-free paying on, no password is
                            // asked. A price of 0 is ordered at once; any other price goes through
                            // a confirmation dialog, which shows a loading dialog before ordering.
                            if (TYAppService.hassetpaypassword == 0 || TYAppService.pay_pwd_free == 1) {
                                if (real_pay_price==0)
                                {

                                    createOrder(card.getId(),payway, real_pay_price,"");
                                }else {

                                    Dialogs.showTYPayNoSecretDialog(getActivity(), "" + real_pay_price, new NoSecretPayCallBack() {

                                        @Override
                                        public void confirmPay() {                                                    //支付请求
                                            Dialogs.showLoadingDialog(getActivity());
                                            createOrder(card.getId(),payway, real_pay_price,"");
                                        }

                                        @Override
                                        public void goPassManager() {                                                        //密码管理
                                            onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                                        }
                                    });
                                }

                            } else {

                                // Otherwise the password typed into the dialog is sent with the
                                // order; "forget" posts ForgetPassEvent and closing does nothing.
                                Dialogs.showTYPayPassDialog(getActivity(), "" + real_pay_price, true, new PayPassCallBack() {
                                    @Override
                                    public void pay(String resultStr) {
                                        createOrder(card.getId(),payway, real_pay_price, resultStr);
                                    }
                                    @Override
                                    public void forget() {
                                        TYEvent.getDefault().post(new ForgetPassEvent());
                                    }
                                    @Override
                                    public void close() {
                                    }
                                });
                            }
                        }
                    }
                    else {
                        // Payment ways other than the balance are ordered directly, with an empty
                        // password.
                        createOrder(card.getId(),payway, real_pay_price,"");
                    }
                }
            });
            // Shows the balance exactly as returned, without formatting.
            price.setText("我的余额: "+ buyCardBean.getBalance());
            boolean firestBuy = buyCardBean.isFirestBuy();
            // The clears keep each row's index in these lists equal to its index in payWayList and
            // cardList. A page built again shows row 0 selected, so the selection goes back to it.
            showViews.clear();
            payViews.clear();
            // Indexes reset to row 0, matching the rows drawn as selected below.
            select_show = 0;
            select_pay = 0;
            List<PayType> payWayList = buyCardBean.getPayWayList();
            if (payWayList!=null)
            for (int i=0;i<payWayList.size();i++)
            {
                PayType payType = payWayList.get(i);
                final View view = View.inflate(getContext(), R.layout.tysdkn_card_payitem, null);
                ImageView gamePayIcon = view.findViewById(R.id.tysdkn_game_pay_icon);
                TextView gamePayName = view.findViewById(R.id.tysdkn_game_pay_name);
                final View gamePaySelect =  view.findViewById(R.id.tysdkn_game_pay_select);
                // Each payment row captures its own index so a tap selects that row.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "v"+finalI );
                        changePayList(finalI);

                    }
                });
                if (i==0)
                {
                    gamePaySelect.setVisibility(View.VISIBLE);
                }
                else {
                    gamePaySelect.setVisibility(View.INVISIBLE);
                }

                HttpUtils.loadImage(gamePayIcon, payType.getImage(),1);
                gamePayName.setText(payType.getName());
                payViews.add(view);
                paylist.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            List<BuyCardBean.Card> cardList = buyCardBean.getCardList();
            if (cardList != null)
            for (int i=0;i<cardList.size();i++)
            {
                BuyCardBean.Card data = cardList.get(i);
                View view = View.inflate(getContext(), R.layout.tysdkn_card_item, null);
                TextView name = view.findViewById(R.id.name);
                TextView rawprice = view.findViewById(R.id.rawprice);
                TextView price = view.findViewById(R.id.price);
                // Moves the price text for landscape; see alignPriceForLand.
                alignPriceForLand(view, price);
                TextView discont = view.findViewById(R.id.discont);

                View root_a =view.findViewById(R.id.root_a);
                View select =view.findViewById(R.id.select);

                final TextView tv2 = view.findViewById(R.id.tv2);
                final TextView tv3 = view.findViewById(R.id.tv3);
                final TextView tv4 = view.findViewById(R.id.tv4);
                final TextView tv5 = view.findViewById(R.id.tv5);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);

                TextView give = view.findViewById(R.id.give);
                // Strikes through the original value so the card reads as reduced to the amount
                // shown beside it.
                rawprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);




                final int finalI = i;

                if (i==0)
                {
                    root_a.setBackgroundResource(R.drawable.bg3);
                    select.setVisibility(View.VISIBLE);
                }
                else {
                    root_a.setBackgroundResource(R.drawable.bg4);
                    select.setVisibility(View.GONE);
                }

                name.setText(data.getDays() + "天");
                rawprice.setText("" + data.getValue());
                price.setText("" + data.getAmount());
                // A first value of 0 is written back as 10 on the card object itself, so the badge
                // below treats it as no discount and the buy handler later computes a factor of
                // 1.0.
                if (data.getFirst()==0){

                    data.setFirst(10);
                }


                // The first-purchase badge shows only on a first purchase; for a card with first
                // 10 it is made invisible, which keeps its space in the row, while without a first
                // purchase it is removed.
                if (firestBuy) {
                    discont.setVisibility(View.VISIBLE);
                    if (data.getFirst() == 10) {
                        discont.setVisibility(View.INVISIBLE);
                    }
                } else
                    discont.setVisibility(View.GONE);


                discont.setText("首开" + data.getFirst() + "折");

                // The extra-days views tv3 to tv5 appear only when present days are positive;
                // otherwise they stay hidden from the reset above.
                if (data.getPresent() > 0) {
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    tv5.setVisibility(View.VISIBLE);

                    tv4.setText(data.getPresent() + "天");

                }
                tv2.setText(""+data.getIncome() + "%");
                if (data.getTyb() > 0) {
                    give.setText("赠送" + data.getTyb() + "宇币");
                    give.setVisibility(View.VISIBLE);
                } else {
                    give.setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeShowList(finalI);
                    }
                });
                showViews.add(view);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 19 dp side margins and a 7 dp top margin to pixels; there is no bottom
                // margin, so the gap between cards comes from the top margin alone.
                int horizontalMargin = DimensionUtil.dip2px(mContext,19);
                int verticalMargin = DimensionUtil.dip2px(mContext,7);
                layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
                showlist.addView(view,layoutParams);
            }

        }
    }



    /**
     * In landscape on API 17 and later, takes the price and tv6 off vertical centring and gives
     * them fixed pixel margins; RelativeLayout.LayoutParams.removeRule only exists from API 17, so
     * older devices keep the inflated layout.
     */
    private void alignPriceForLand(View view, TextView price) {
        if (land) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
            {


                final TextView tv6 = view.findViewById(R.id.tv6);
                RelativeLayout.LayoutParams prlp= (RelativeLayout.LayoutParams) price.getLayoutParams();
                prlp.rightMargin=20;
                prlp.topMargin=10;
                prlp.removeRule(RelativeLayout.CENTER_VERTICAL);
                price.setLayoutParams(prlp);
                RelativeLayout.LayoutParams tv6_rlp = (RelativeLayout.LayoutParams) tv6.getLayoutParams();
                tv6_rlp.topMargin=10;
                tv6_rlp.removeRule(RelativeLayout.CENTER_VERTICAL);
                tv6.setLayoutParams(tv6_rlp);

            }



        }
    }

    int select_show=0;
    /**
     * Marks card row i as chosen: every row is reset to the unselected background, then row i is
     * highlighted. i must be a valid index into showViews.
     */
    void changeShowList(int i) {
        select_show = i;
        for (View view : showViews) {
            View root_a = view.findViewById(R.id.root_a);
            View select = view.findViewById(R.id.select);
            root_a.setBackgroundResource(R.drawable.bg4);
            select.setVisibility(View.GONE);

        }
        View view1 = showViews.get(i);

        View root_a = view1.findViewById(R.id.root_a);
        View select = view1.findViewById(R.id.select);
        root_a.setBackgroundResource(R.drawable.bg3);
        select.setVisibility(View.VISIBLE);
    }

    int select_pay=0;
    /**
     * Same as changeShowList for payment rows, toggling only the check mark; select_pay then
     * decides which way the buy handler charges.
     */
    void changePayList(int i){
        select_pay=i;
        for (View view:payViews) {
            View gamePaySelect =  view.findViewById(R.id.tysdkn_game_pay_select);
            gamePaySelect.setVisibility(View.INVISIBLE);
        }
        View view1 = payViews.get(i);
        View gamePaySelect =   view1.findViewById(R.id.tysdkn_game_pay_select);
        gamePaySelect.setVisibility(View.VISIBLE);
    }
}
