/*
 * Lets the user buy tickets in one of five fixed amounts and pay through WeChat or Alipay, and
 * shows the current ticket balance. A tap on an amount tile updates buy_ticket_num and swaps the
 * tile styling. A tap on a pay icon asks the server for a payment order sized from buy_ticket_num.
 * The server reply then goes either straight to the WeChat SDK, or into orderInfo and onto a
 * worker thread for the Alipay SDK. The Alipay result comes back to the main thread through
 * mHandler as a success or failure toast.
 */
package com.torlavan.questions.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.torlavan.questions.R;
import com.torlavan.questions.alipay.PayResult;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.PaymentOrderData;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.UserWallet;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Wallet loading and order creation both register their ProgressSubscriber in the inherited
 * subscriberList.
 */
public class BuyTicketActivity extends BaseHasTitleActivity {

    /**
     * Ticket count of the selected tile; selectAmountOption sets it to 50, 100, 500, 1000 or 5000
     * for tiles 1 to 5. Its default pairs with selected_option_pos = 1.
     */
    int buy_ticket_num = 50;
    /**
     * Index 1 to 5 of the highlighted tile; unSelectedAmount reads it to know which tile to
     * restyle, so it must always name the tile that currently looks selected.
     */
    int selected_option_pos = 1;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_option_amount_1)
    RelativeLayout rlOptionAmount1;
    @BindView(R.id.rl_option_amount_2)
    RelativeLayout rlOptionAmount2;
    @BindView(R.id.rl_option_amount_3)
    RelativeLayout rlOptionAmount3;
    @BindView(R.id.rl_option_amount_4)
    RelativeLayout rlOptionAmount4;
    @BindView(R.id.rl_option_amount_5)
    RelativeLayout rlOptionAmount5;
    @BindView(R.id.iv_pay_alipay)
    ImageView ivPayAlipay;
    @BindView(R.id.iv_pay_wx)
    ImageView ivPayWx;
    @BindView(R.id.tv_ticket)
    TextView tvTicket;
    @BindView(R.id.tv_option_amount_1)
    TextView tvOptionAmount1;
    @BindView(R.id.tv_option_ticket_1)
    TextView tvOptionTicket1;
    @BindView(R.id.iv_option_ticket_1)
    ImageView ivOptionTicket1;
    @BindView(R.id.tv_option_amount_2)
    TextView tvOptionAmount2;
    @BindView(R.id.tv_option_ticket_2)
    TextView tvOptionTicket2;
    @BindView(R.id.iv_option_ticket_2)
    ImageView ivOptionTicket2;
    @BindView(R.id.tv_option_amount_3)
    TextView tvOptionAmount3;
    @BindView(R.id.tv_option_ticket_3)
    TextView tvOptionTicket3;
    @BindView(R.id.iv_option_ticket_3)
    ImageView ivOptionTicket3;
    @BindView(R.id.tv_option_amount_4)
    TextView tvOptionAmount4;
    @BindView(R.id.tv_option_ticket_4)
    TextView tvOptionTicket4;
    @BindView(R.id.iv_option_ticket_4)
    ImageView ivOptionTicket4;
    @BindView(R.id.tv_option_amount_5)
    TextView tvOptionAmount5;
    @BindView(R.id.tv_option_ticket_5)
    TextView tvOptionTicket5;
    @BindView(R.id.iv_option_ticket_5)
    ImageView ivOptionTicket5;


    /**
     * The only message.what value mHandler acts on; any other value falls through to the default
     * branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to requestPermission's dialog.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Passed unchanged as the pay_type argument of createPayOrder, choosing which kind of order
     * the server builds.
     */
    final String PAY_TYPE_ALIPAY = "alipay";
    final String PAY_TYPE_WECHAT = "wechat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket);
        ButterKnife.bind(this);

        // Runs before the views are set up; if either permission is missing, the system dialog
        // opens and the answer arrives later in onRequestPermissionsResult.
        requestPermission();

        initView();
        initData();
    }

    private void requestPermission() {
        // Both permissions must already be granted to skip the request; if only one is missing,
        // both are requested again together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            PunchLog.d("debug", "支付宝 SDK 已有所需的权限");
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSIONS_REQUEST_CODE);
        }
    }


    @Override
    protected void initView() {
        tvTitle.setText(R.string.chongzhibiquan);
    }


    @Override
    protected void initData() {
        // Fetches the wallet and writes its ticket count into tvTicket; a null response or null
        // data leaves the previous text in place. It is called from onCreate and again from
        // onResume, so the first start fetches twice and every return to the foreground refreshes
        // the balance.
        ProgressSubscriber subscriber = new ProgressSubscriber<BaseResponse<UserWallet>>(new SubscriberOnNextListener<BaseResponse<UserWallet>>() {
            @Override
            public void onNext(BaseResponse<UserWallet> userWalletBaseResponse) {
                if (userWalletBaseResponse != null && userWalletBaseResponse.getData() != null) {
                    // The empty-string concatenation turns the ticket value into text, so setText
                    // gets a string and not a resource id.
                    tvTicket.setText("" + userWalletBaseResponse.getData().getTicket());
                }
            }
        }, this);
        RetrofitUtil.getInstance().userWallet(subscriber);
        subscriberList.add(subscriber);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.rl_option_amount_1, R.id.rl_option_amount_2, R.id.rl_option_amount_3,
            R.id.rl_option_amount_4, R.id.rl_option_amount_5,
            R.id.iv_pay_wx, R.id.iv_pay_alipay})
    public void onViewClicked(View view) {
        // The amount tiles only change local selection state, while the two pay icons each start a
        // server round trip with whatever buy_ticket_num holds at that moment.
        switch (view.getId()) {
            case R.id.rl_option_amount_1:
                selectAmountOption(1);
                break;
            case R.id.rl_option_amount_2:
                selectAmountOption(2);
                break;
            case R.id.rl_option_amount_3:
                selectAmountOption(3);
                break;
            case R.id.rl_option_amount_4:
                selectAmountOption(4);
                break;
            case R.id.rl_option_amount_5:
                selectAmountOption(5);
                break;
            case R.id.iv_pay_wx:
                createPayOrder(new SubscriberOnNextListener<BaseResponse<PaymentOrderData>>() {
                    @Override
                    public void onNext(BaseResponse<PaymentOrderData> questionBaseResponse) {
                        // With null data nothing happens and no message is shown; otherwise every
                        // PayReq field is copied one to one from the server's order data.
                        if (questionBaseResponse.getData() != null) {
                            final PaymentOrderData paymentOrderData = questionBaseResponse.getData();

                            IWXAPI api = WXAPIFactory.createWXAPI(BuyTicketActivity.this, "YOUR_WECHAT_APP_ID");
                            PayReq request = new PayReq();
                            request.appId = paymentOrderData.getAppid();
                            request.partnerId = paymentOrderData.getPartnerid();
                            request.prepayId= paymentOrderData.getPrepayid();
                            request.packageValue = paymentOrderData.getP_package();
                            request.nonceStr= paymentOrderData.getNoncestr();
                            request.timeStamp= paymentOrderData.getTimestamp();
                            request.sign= paymentOrderData.getPaySign();
                            // Hands the signed request to the WeChat app; this screen does not
                            // receive the payment outcome through mHandler.
                            api.sendReq(request);
                        }
                    }
                }, PAY_TYPE_WECHAT);
                break;
            case R.id.iv_pay_alipay:
                createPayOrder(new SubscriberOnNextListener<BaseResponse<PaymentOrderData>>() {
                    @Override
                    public void onNext(BaseResponse<PaymentOrderData> questionBaseResponse) {
                        // Payment starts only when the reply carries non-blank order info; the
                        // string is stored in the field before payV2 runs, because payV2's worker
                        // thread reads it from there.
                        if (questionBaseResponse.getData() != null && StringUtils.isNotBlank(questionBaseResponse.getData().getOrderInfo())) {
                            orderInfo = questionBaseResponse.getData().getOrderInfo();
                            payV2();
                        }
                    }
                }, PAY_TYPE_ALIPAY);
                break;
        }
    }

    public void createPayOrder(SubscriberOnNextListener subscriberOnNextListener, String pay_type) {
        ProgressSubscriber subscriber = new ProgressSubscriber<BaseResponse<PaymentOrderData>>(subscriberOnNextListener, this);
        // The amount argument is the ticket count divided by ten in integer arithmetic. For
        // example, tile 3 gives 500/10 = 50 and tile 5 gives 5000/10 = 500.
        RetrofitUtil.getInstance().paymentOrder(subscriber, pay_type, (buy_ticket_num/10));
        subscriberList.add(subscriber);
    }

    private void selectAmountOption(int pos) {
        // A second tap on the highlighted tile changes nothing, which also keeps unSelectedAmount
        // from resetting the tile that is then left highlighted.
        if (selected_option_pos == pos) {
          return;
        }
        // This must run while selected_option_pos still holds the old index, so the old tile gets
        // the normal style before the new one gets the selected style.
        unSelectedAmount();
        selected_option_pos = pos;
        switch (selected_option_pos) {
            case 1:
                rlOptionAmount1.setBackground(getResources().getDrawable(R.drawable.buy_price_select_bg));
                tvOptionAmount1.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                tvOptionTicket1.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                ivOptionTicket1.setImageResource(R.mipmap.ticket_on);

                buy_ticket_num = 50;
                break;
            case 2:
                rlOptionAmount2.setBackground(getResources().getDrawable(R.drawable.buy_price_select_bg));
                tvOptionAmount2.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                tvOptionTicket2.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                ivOptionTicket2.setImageResource(R.mipmap.ticket_on);

                buy_ticket_num = 100;
                break;
            case 3:
                rlOptionAmount3.setBackground(getResources().getDrawable(R.drawable.buy_price_select_bg));
                tvOptionAmount3.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                tvOptionTicket3.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                ivOptionTicket3.setImageResource(R.mipmap.ticket_on);

                buy_ticket_num = 500;
                break;
            case 4:
                rlOptionAmount4.setBackground(getResources().getDrawable(R.drawable.buy_price_select_bg));
                tvOptionAmount4.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                tvOptionTicket4.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                ivOptionTicket4.setImageResource(R.mipmap.ticket_on);

                buy_ticket_num = 1000;
                break;
            case 5:
                rlOptionAmount5.setBackground(getResources().getDrawable(R.drawable.buy_price_select_bg));
                tvOptionAmount5.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                tvOptionTicket5.setTextColor(getResources().getColor(R.color.buy_ticket_text_noraml));
                ivOptionTicket5.setImageResource(R.mipmap.ticket_on);

                buy_ticket_num = 5000;
                break;
        }
    }

    /**
     * Sets the tile named by selected_option_pos back to the normal background, white text and the
     * ticket_off icon; an index outside 1 to 5 matches no case and leaves every tile as it is.
     */
    private void unSelectedAmount() {
        switch (selected_option_pos) {
            case 1:
                rlOptionAmount1.setBackground(getResources().getDrawable(R.drawable.buy_price_normal_bg));
                tvOptionAmount1.setTextColor(getResources().getColor(R.color.white));
                tvOptionTicket1.setTextColor(getResources().getColor(R.color.white));
                ivOptionTicket1.setImageResource(R.mipmap.ticket_off);
                break;
            case 2:
                rlOptionAmount2.setBackground(getResources().getDrawable(R.drawable.buy_price_normal_bg));
                tvOptionAmount2.setTextColor(getResources().getColor(R.color.white));
                tvOptionTicket2.setTextColor(getResources().getColor(R.color.white));
                ivOptionTicket2.setImageResource(R.mipmap.ticket_off);
                break;
            case 3:
                rlOptionAmount3.setBackground(getResources().getDrawable(R.drawable.buy_price_normal_bg));
                tvOptionAmount3.setTextColor(getResources().getColor(R.color.white));
                tvOptionTicket3.setTextColor(getResources().getColor(R.color.white));
                ivOptionTicket3.setImageResource(R.mipmap.ticket_off);
                break;
            case 4:
                rlOptionAmount4.setBackground(getResources().getDrawable(R.drawable.buy_price_normal_bg));
                tvOptionAmount4.setTextColor(getResources().getColor(R.color.white));
                tvOptionTicket4.setTextColor(getResources().getColor(R.color.white));
                ivOptionTicket4.setImageResource(R.mipmap.ticket_off);
                break;
            case 5:
                rlOptionAmount5.setBackground(getResources().getDrawable(R.drawable.buy_price_normal_bg));
                tvOptionAmount5.setTextColor(getResources().getColor(R.color.white));
                tvOptionTicket5.setTextColor(getResources().getColor(R.color.white));
                ivOptionTicket5.setImageResource(R.mipmap.ticket_off);
                break;
        }
    }

    /**
     * Written on the main thread by the Alipay order callback and read by payV2 and its worker
     * thread; each new Alipay order overwrites it.
     */
    String orderInfo;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * too and can show toasts from results posted by the payment thread.
     */
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The code treats only the status string "9000" as success; any other status,
                    // or a null one, takes the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String msgTip = "支付成功";
                        ToastUtil.showMessage(msgTip);
                        PunchLog.d("debug", "支付成功: " + payResult);
                    } else {
                         PunchLog.d("debug", "支付失败: " + payResult);
                        ToastUtil.showMessage("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    public void payV2() {
        try {
            // The decoded copy is only logged; the undecoded orderInfo is what goes to PayTask. If
            // decoding fails, the stack trace is printed and payment still goes ahead.
            String dd = java.net.URLDecoder.decode(orderInfo, "utf-8");
            Log.d("debug", dd);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on this
                // separate thread and not on the main thread.
                PayTask alipay = new PayTask(BuyTicketActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map cannot touch the views from this thread, so it travels to
                // mHandler as msg.obj under SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // An empty result array shows the same warning as an explicit denial.
                if (grantResults.length == 0) {
                    ToastUtil.showMessage(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                } else {
                    // The loop stops at the first denied permission, so the warning appears at
                    // most once even when both are refused.
                    for(int result : grantResults) {
                        if (result ==  PackageManager.PERMISSION_DENIED) {
                            ToastUtil.showMessage(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the balance is loaded on each resume, including the
        // first.
        initData();
    }
}
