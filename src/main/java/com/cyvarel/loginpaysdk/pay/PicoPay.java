/*
 * Singleton front end for paying, balance checks and order queries, driven through pay and the two
 * public queryOrders methods. Each of these first goes through setCallBack. On first use, while
 * isStart is false, that step checks the merchant keys, turns on auto mode, loads the stored
 * access token and reads a base URL override; after that it only reloads the token. pay refreshes
 * an expired token and retries; otherwise it goes through the four-argument paySingle to either
 * payOrder or a balance query. Results arrive at the package-private on...Callback methods. In
 * auto mode these chain the next step using the shared fields flag, token, openId, order and
 * prepayId; any other result goes to the caller's PaySdkCallBack as a status code and message.
 */
package com.cyvarel.loginpaysdk.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyvarel.loginpaysdk.auth.AccessInfo;
import com.cyvarel.loginpaysdk.component.view.LoadingDialog;
import com.cyvarel.loginpaysdk.exception.PicoException;
import com.cyvarel.loginpaysdk.net.RequestListener;
import com.cyvarel.loginpaysdk.openapi.RefreshTokenApi;
import com.cyvarel.loginpaysdk.pay.model.PayOrder;
import com.cyvarel.loginpaysdk.pay.model.QueryOrder;
import com.cyvarel.loginpaysdk.utils.DebugLogger;
import com.cyvarel.loginpaysdk.utils.LogUtils;
import com.cyvarel.loginpaysdk.utils.NtpTimeCallback;
import com.cyvarel.loginpaysdk.utils.PicoAccessTokenKeeper;
import com.cyvarel.loginpaysdk.utils.SettingsProvider;
import com.cyvarel.loginpaysdk.utils.Utility;

/**
 * PICO商户支付封装类
 */

public class PicoPay {
    public static final String TAG = PicoPay.class.getSimpleName();

    /** 获取AppId的标识symbol */
    private static final String APP_ID = "pico_app_id";
    /** 获取支付key的标识symbol */
    private static final String USER_ID = "pico_pay_key";
    /** 获取商户ID的标识symbol */
    private static final String Merchant_ID = "pico_merchant_id";
    /** 支付PCCOIN类型标识 */
    private static final String FEE_TYPE = "PIC";
    /**
     * pay passes this as pay_type, and paySingle stores it in flag; flag 2 is what lets a 12004
     * balance result chain into payOrder.
     */
    public static final int PAY_TYPE_ALL = 2;

    /** Access Token 更新时间*/
    private long accessTokenTime;

    /** 用户支付KEY */
    private String mAppSecret = "";
    /** 支付回调 */
    private PaySdkCallBack callBack;
    /** 用户是否被验证 */
    private boolean mIsVerify = false;
    /** 上下文对象 */
    private Context mContext;
    /** 实例化 */
    private static volatile PicoPay instance;
    /** UI风格展示 */
    private boolean showValidationUI = false;
    /** LoadingDialog */
    private LoadingDialog mLoadingBar;
    /** 用户是否登录 */
    public static boolean isStart = false;
    /** 支付流程对象 */
    private PayOrder order;

    /** 以下参数为支付功能所需 */
    /** 用户是否开启自动支付功能 */
    private boolean isAuto = false;
    private String refreshToken = "";
    /**
     * Held in seconds: pay multiplies it by 1000 and compares it with the milliseconds elapsed
     * since accessTokenTime.
     */
    private long expiresTime;
    /** 支付Id */
    private String prepayId = "";
    /** 用户Id */
    private String openId = "";
    /** token */
    private String token = "";

    /** 控制不同的回调返回 */
    private int flag = -1;
    private int type = -1;

    /**
     * Replaced on each payOrder made while the confirmation UI is on; PayValidationSingleActivity
     * reads it through getInnerCallBack.
     */
    private ValidationCallback innerCallBack;

    /**
     * 获取支付宿主对象
     */
    public static PicoPay getInstance(Context context) {
        // Double-checked locking on the volatile field builds the instance once. Only the first
        // caller's context is used, and it is converted to the application context; later contexts
        // are ignored.
        if (instance == null) {
            synchronized (PicoPay.class) {
                if (instance == null) {
                    instance = new PicoPay(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void getUrlWithSuffix() {
        // An empty setting leaves PicoPayUtils.baseUrl unchanged.
        String result = SettingsProvider.getValue("paymentsdk",
            "pay", mContext.getContentResolver());
        if (!TextUtils.isEmpty(result)) {
            LogUtils.i(TAG, "GetUrlWithSuffix is success");
            PicoPayUtils.baseUrl = result;
        }
    }


    private PicoPay(Context context) {
        this.mContext = context;
    }

    /**
     * 自动登录参数初始化
     */
    private void initLoginParameter() {
        // Requires a valid session whose refresh token is not overdue. On failure it reports 11001
        // and returns without setting isStart or copying any token fields. The log line names a
        // different, more specific code for each failure.
        AccessInfo info = PicoAccessTokenKeeper.readAccessToken(mContext);
        if (!info.isSessionValid()) {
            onPayCallBack("11001", "");
            Log.w(TAG,
                "initLoginParameter: " + PicoPayUtils.getErrorName("11002"));
            return;
        }
        if (PicoAccessTokenKeeper.isOverTime4RefreshToken(mContext)) {
            onPayCallBack("11001", "");
            Log.w(TAG,
                "initLoginParameter: " + PicoPayUtils.getErrorName("11003"));
            return;
        }
        // isStart is the gate that pay and the public queryOrders methods check before doing any
        // work.
        isStart = true;
        token = info.getAccessToken();
        refreshToken = info.getRefreshToken();
        openId = info.getOpenId();
        expiresTime = info.getExpiresTime();
        accessTokenTime = info.getAccessTIme();
    }

    /**
     * 校验商户信息
     *
     * @param mContext
     */
    private void merchantVerification(Context mContext) {
        // All three values must be non-empty: merchant id, app id and secret. Then the credentials
        // go to PicoPayUtils and mIsVerify becomes true; otherwise 11004 is reported. The secret
        // is read from the app keys only while mAppSecret is empty, so a key from setAppPayKey
        // takes precedence.
        Utility.getLocalCountry(mContext);
        String app_merchant = Utility.getAppKey(mContext, Merchant_ID);
        String app_id = Utility.getAppKey(mContext, APP_ID);
        if ("".equals(mAppSecret)) {
            mAppSecret = Utility.getAppKey(mContext, USER_ID);
        }

        String value;
        if (!TextUtils.isEmpty(app_merchant) && !TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(
            mAppSecret)) {
            PicoPayUtils.getInstance(mContext).setCredentials(app_id, app_merchant, mAppSecret);
            value = "11000";
        } else {
            LogUtils.w(TAG, "Missing parameters");
            value = "11004";
        }
        onVerifyCallback(value);
    }

    private void onVerifyCallback(String tip) {
        // Success only sets the flag and reports nothing; setCallBack assigns callBack before
        // verifying, so a failure can be reported.
        if (tip.equals("11000")) {
            mIsVerify = true;
        } else if (callBack != null) {
            callBack.callback(tip, PicoPayUtils.getErrorName(tip));
        }
    }

    /**
     * 单币种下单流程
     */
    private void payUniteBlanceOderPay(String token, String openId, PayOrder order) {
        // getType always returns true, so an order that has a pay code goes straight to payOrder,
        // and one without a pay code goes to a balance query first.
        if (!TextUtils.isEmpty(order.getPayCode()) && getType()) {
            LogUtils.i(TAG, "Pay by Business code");
            payOrder(token, openId, order);
        } else {
            LogUtils.i(TAG, "Pay by Pcoin");
            getBalance(token, openId, order.getFeeType(), order.getTotalFree());
        }
    }

    /**
     * 根据订单号查询订单
     *
     * @param out_order_id 商户订单号
     * @param orderId      支付完成后返回的订单号
     */
    private void queryOrders(String out_order_id, String orderId) {
        if (mIsVerify) {
            // The public overloads always pass "" as out_order_id, so in practice an empty
            // order_id produces 13003.
            if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(out_order_id)) {
                if (callBack != null) {
                    callBack.callback("13003",
                        PicoPayUtils.getErrorName("13003"));
                }
                return;
            }

            if (showValidationUI) {
                showLoading(true);
            }
            PicoPayUtils.getInstance(mContext).requestOrderQuery(out_order_id, orderId);
        } else {
            if (callBack != null) {
                callBack.callback("11004",
                    PicoPayUtils.getErrorName("11004"));
            }
        }
    }

    private void refreshTokenAPI() {
        String appId = Utility.getAppKey(mContext, APP_ID);
        // On success the new token is saved and pay runs again with the stored order and callback.
        // Because pay cleared isStart, setCallBack redoes the full setup and reads the token that
        // was just written. On failure it reports 14004.
        RefreshTokenApi.create(mContext).refreshToken(appId, refreshToken,
            new RequestListener() {

                @Override
                public void onComplete(String response) {
                    AccessInfo info = AccessInfo.parseAccessToken(response);
                    PicoAccessTokenKeeper.saveRefreshTokenTime(mContext);
                    PicoAccessTokenKeeper.writeAccessToken(mContext, info);
                    PicoPay.this.pay(order, callBack);
                }

                @Override
                public void onException(PicoException e) {
                    onPayCallBack("14004", PicoPayUtils.getErrorName("14004"));
                }
            });
    }

    /**
     * The order matters: auto mode is switched on here before any paySingle runs, and the login
     * fields are loaded before pay checks isStart and the expiry time.
     */
    private void setCallBack(PaySdkCallBack listener) {
        callBack = listener;
        if (!isStart) {
            merchantVerification(mContext);
            setAutoPay();
            initLoginParameter();
            getUrlWithSuffix();
        } else {
            initLoginParameter();
        }
    }

    /**
     * LoadingDialog控制
     *
     * @param isShow
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            if (mLoadingBar == null) {
                mLoadingBar = new LoadingDialog(mContext);
            }
            mLoadingBar.show();
        } else {
            if (mLoadingBar != null && mLoadingBar.isShowing()) {
                mLoadingBar.dismiss();
            }
        }
    }

    /**
     * 获取签名密钥
     */
    public String getAppSecret() {
        return mAppSecret;
    }

    /**
     * 通过账户Id获取余额信息
     *
     * @param token    用户授权码
     * @param openId   用户Id
     * @param fee_type 暂时用于扩展 货币种类值(如：“PIC”)
     */
    public void getBalance(String token, String openId, String fee_type, int totalFree) {
        // Empty token or openId reports 11001, and a negative amount reports 12002, but either is
        // reported only while isStart is true. An empty fee type falls back to "PIC", and the
        // amount is sent as a decimal string.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
            if (isStart) {
                PicoPay.getInstance(mContext).onGetBalanceCallback("11001",
                    PicoPayUtils.getErrorName("11001"));
            }
            return;
        }
        if (totalFree < 0) {
            if (isStart) {
                PicoPay.getInstance(mContext).onGetBalanceCallback("12002",
                    PicoPayUtils.getErrorName("12002"));
            }
            return;
        }
        if (TextUtils.isEmpty(fee_type)) {
            fee_type = FEE_TYPE;
        }
        if (showValidationUI) {
            showLoading(true);
        }
        PicoPayUtils.getInstance(mContext)
            .requestBalanceQuery(token, openId, fee_type, Integer.toString(totalFree));
    }

    ValidationCallback getInnerCallBack() {
        return innerCallBack;
    }

    /**
     * 支付准备Id
     */
    public String getPrepayId() {
        return prepayId;
    }

    /**
     * 获取支付接口权限(目前直接返回true)
     */
    public boolean getType() {
        return true;
    }

    void onGetBalanceCallback(String result, String info) {
        if (showValidationUI) {
            showLoading(false);
        }
        // In auto mode with flag 2, result 12004 goes on to payOrder using the stored token,
        // openId and order instead of being reported. Any other result is reported, with an empty
        // info replaced by the error name.
        if (isAuto && flag == 2 && "12004".equals(result)) {
            payOrder(token, openId, order);
            return;
        }
        if (callBack != null) {
            callBack.callback(result,
                TextUtils.isEmpty(info) ? PicoPayUtils.getErrorName(result) : info);
        }
    }

    void onPayCallBack(String status, String code) {
        if (showValidationUI) {
            showLoading(false);
        }

        // Reads as (flag 1 and 13005) or (flag 2 and 13005). The code that comes with 13005
        // becomes the prepay id for a one-off charge, and flag is reset to -1 so the chain runs
        // once per paySingle call.
        if (isAuto && (flag == 1
            && "13005".equals(status)
            || flag == 2
            && "13005".equals(status))) {
            prepayId = code;
            paySingle(token, prepayId, openId);
            flag = -1;
            return;
        }

        if (callBack != null) {
            callBack.callback(status,
                    (TextUtils.isEmpty(code)) ? PicoPayUtils.getErrorName(status) : code);
        }
    }

    void onQueryOrderCallback(String tip, String message) {
        if (showValidationUI) {
            showLoading(false);
        }
        if (callBack != null) {
            callBack.callback(tip, TextUtils.isEmpty(message) ? PicoPayUtils.getErrorName(tip) : message);
            // The generic callback always fires first; a QueryOrderCallback also receives the
            // message parsed by QueryOrder.build.
            if (callBack instanceof QueryOrderCallback) {
                ((QueryOrderCallback) callBack).queryCallback(tip, QueryOrder.build(message));
            }
        }
    }

    /**
     * 获取用户token并进行下单
     *
     * @param order    支付订单参数
     * @param listener 支付回调
     */
    public void pay(PayOrder order, PaySdkCallBack listener) {
        setCallBack(listener);
        this.order = order;
        // Does nothing more if setCallBack left isStart false; the caller has already had 11001.
        // Example: accessTokenTime 1,000,000 and expiresTime 3600 make the token stale once
        // currentTime passes 4,600,000.
        if (isStart) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - accessTokenTime > expiresTime * 1000) {
                // Clearing isStart makes the retried pay run the full first-use setup again.
                isStart = false;
                refreshTokenAPI();
                return;
            }
            paySingle(token, openId, order, PAY_TYPE_ALL);
        }
    }

    /**
     * 调用统一下单接口
     *
     * @param token  用户授权码
     * @param order  支付订单参数
     * @param openId 用户Id
     */
    public void payOrder(final String token, final String openId, final PayOrder order) {
        if (!mIsVerify) {
            if (callBack != null) {
                callBack.callback("11004",
                    PicoPayUtils.getErrorName("11004"));
            }
            return;
        }
        if (TextUtils.isEmpty(token)) {
            if (callBack != null) {
                callBack.callback("11001",
                    PicoPayUtils.getErrorName("11001"));
            }
            return;
        }
        if (order == null) {
            if (callBack != null) {
                callBack.callback("12006",
                    PicoPayUtils.getErrorName("12006"));
            }
            return;
        }
        // The user id is written into the order before it is logged and sent.
        order.setOpenId(openId);
        LogUtils.i(TAG, order.toString());
        // With the confirmation UI on, the order is sent only after PayValidationSingleActivity
        // reports confirm; cancel reports 12005. The intent is started from the application
        // context, so it starts a new task.
        if (showValidationUI) {
            innerCallBack = new ValidationCallback() {
                @Override
                public void onValidated(boolean validated) {
                    if (validated) {
                        if (showValidationUI) {
                            showLoading(true);
                        }
                        PicoPayUtils.getInstance(mContext).requestUnifiedOrder(token, order);
                    } else {
                        PicoPay.getInstance(mContext)
                            .onPayCallBack("12005", "");
                    }
                }
            };
            Intent intent = new Intent();
            intent.setClass(mContext.getApplicationContext(), PayValidationSingleActivity.class);
            // The amount is sent as a decimal string, which is never empty, so the confirmation
            // screen shows instead of finishing.
            intent.putExtra("sum", "" + order.getTotalFree());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            PicoPayUtils.getInstance(mContext).requestUnifiedOrder(token, order);
        }
    }

    /**
     * 单币种支付
     *
     * @param token    用户授权码
     * @param openId   提供给merchant的用户标识
     * @param order    支付参数
     * @param pay_type 支付方式(目前为保留)
     */
    public void paySingle(final String token, final String openId, final PayOrder order, int pay_type) {
        final int flag = pay_type;
        // Runs after the NTP lookup completes and ignores its result flag. It rejects the call
        // when auto mode is off or the order is null; otherwise it stores flag, token, openId and
        // order for the later chaining callbacks. The local flag shadows the field, hence
        // PicoPay.this.
        Utility.getNTPTime(new NtpTimeCallback() {
            @Override
            public void onNtpTime(boolean ret) {

                if (!isAuto) {
                    DebugLogger.d(TAG, "Please Init");
                    if (isStart) {
                        PicoPay.getInstance(mContext).onGetBalanceCallback("11001",
                                PicoPayUtils.getErrorName("11001"));
                    }
                    return;
                }
                if (order == null) {
                    if (callBack != null) {
                        callBack.callback("12006",
                                PicoPayUtils.getErrorName("12006"));
                    }
                    return;
                }
                PicoPay.this.flag = flag;
                PicoPay.this.token = token;
                PicoPay.this.openId = openId;
                PicoPay.this.order = order;
                payUniteBlanceOderPay(token, openId, order);
            }
        });

    }

    /**
     * 使用已支付下单使用的token与openId进行一次性扣费
     *
     * @param token   用户授权码
     * @param prepay  支付准备Id
     * @param openId  用户Id
     */
    public void paySingle(String token, String prepay, String openId) {
        // An empty prepay id logs the 14002 error name but reports 14001 to the caller.
        if (!mIsVerify) {
            if (callBack != null) {
                callBack.callback("11004",
                    PicoPayUtils.getErrorName("11004"));
            }
            return;
        }
        if (TextUtils.isEmpty(token)) {
            if (callBack != null) {
                callBack.callback("11001",
                    PicoPayUtils.getErrorName("11001"));
            }
            return;
        }
        if (TextUtils.isEmpty(prepay)) {
            Log.w(TAG, "paySingle: " + PicoPayUtils.getErrorName("14002"));
            if (callBack != null) {
                callBack.callback("14001",
                    PicoPayUtils.getErrorName("14001"));
            }
            return;
        }

        if (showValidationUI) {
            showLoading(true);
        }
        PicoPayUtils.getInstance(mContext).requestCallPay(token, prepay, openId);

    }

    /**
     * 根据订单号查询订单（根据out_order_id或者order_id查询记录）
     *
     * @param order_id 支付成功回调参数
     * @param listener 查询订单回调
     */
    public void queryOrders(String order_id, PaySdkCallBack listener) {
        setCallBack(listener);
        // Only queries by order_id; nothing is sent unless setCallBack leaves isStart true.
        if (isStart) {
            queryOrders("", order_id);
        }
    }

    public void queryOrders(String order_id, QueryOrderCallback listener) {
        setCallBack(listener);
        if (isStart) {
            queryOrders("", order_id);
        }
    }

    /**
     * 设置用户签名密钥
     *
     * @param context
     * @param key     要设置的用户签名密钥
     */
    public void setAppPayKey(Context context, String key) {
        // merchantVerification uses a non-empty key set here instead of the value
        // Utility.getAppKey would supply.
        mAppSecret = key;
    }

    /**
     * 设置为自动支付模式，调用pay即支付
     */
    public PicoPay setAutoPay() {
        // setCallBack also calls this on every first-time setup, so auto mode is on whenever a pay
        // reaches paySingle after that.
        isAuto = true;
        return this;
    }

    /**
     * 设置支付接口链接
     *
     * @param url
     */
    public void setPayUrl(String url) {
        PicoPayUtils.setBaseUrl(url);
    }

    /**
     * 设置是否显示动画
     *
     * @param showUi true显示 false不显示
     */
    public PicoPay setShowUI(boolean showUi) {
        // Each call creates a new LoadingDialog, replacing the earlier one. The flag controls both
        // the loading dialog and whether payOrder opens the confirmation screen.
        showValidationUI = showUi;
        mLoadingBar = new LoadingDialog(mContext);
        return this;
    }

    /**
     * 设置支付类型
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * payOrder implements this and PayValidationSingleActivity invokes it: true sends the unified
     * order and false reports 12005.
     */
    public interface ValidationCallback {
        void onValidated(boolean validated); //消费确认回调
    }

}
