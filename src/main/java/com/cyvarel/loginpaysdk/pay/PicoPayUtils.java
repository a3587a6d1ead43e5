/*
 * Builds the parameter sets for four payment server calls: unified order, order query, balance
 * query and call pay. Each request is sent asynchronously through AsyncPicoRunner with its own
 * listener, and the listener turns the JSON reply into a string result code for a PicoPay
 * callback. The request builders read appId and mchId from the single instance, so setCredentials
 * is expected to run first; until then those fields are null. Each listener runs validateResponse
 * first and then maps sub_code through its own cases before falling back to
 * filterServiceErrorCode. Callbacks after a parsed reply fire only while PicoPay.isStart is true,
 * but parse errors and transport exceptions are reported without that check.
 */
package com.cyvarel.loginpaysdk.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvarel.loginpaysdk.exception.PicoException;
import com.cyvarel.loginpaysdk.net.AsyncPicoRunner;
import com.cyvarel.loginpaysdk.net.PicoParameters;
import com.cyvarel.loginpaysdk.net.RequestListener;
import com.cyvarel.loginpaysdk.pay.model.PayOrder;
import com.cyvarel.loginpaysdk.utils.LogUtils;
import com.cyvarel.loginpaysdk.utils.NetWorkHelper;
import com.cyvarel.loginpaysdk.utils.RandomUtil;
import com.cyvarel.loginpaysdk.utils.Utility;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds and sends the payment server requests and maps their results to pay codes.
 */
public class PicoPayUtils {
    /**
     * Static and read each time a request is built, so setBaseUrl affects only later requests.
     * Endpoint paths such as "/unifiedorder" are appended directly, so a value ending in a slash
     * would produce a double slash.
     */
    static String baseUrl = "https://payment.quasavex.com";
    /**
     * Lazily filled by getErrorName, mapping each PayConstant field value to that field's name; 50
     * is only the initial capacity.
     */
    private static Map<String, String > errorCodeNames = new HashMap<String, String>(50);
    private Context context;
    private String appId;
    private String mchId;
    private String appSecret;

    private static PicoPayUtils instance;

    private PicoPayUtils(Context mContext) {
        super();
        // Stores the application context instead of the caller's context, so the long-lived
        // singleton does not keep an Activity alive.
        this.context = mContext.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; the argument is ignored on every later call.
     */
    protected static PicoPayUtils getInstance(Context context) {
        if (instance == null){
            instance = new PicoPayUtils(context);
        }
        return instance;
    }

    public static void setBaseUrl(String url) {
        PicoPayUtils.baseUrl = url;
    }

    /**
     * Returns true only when ret_code and result_code are both "SUCCESS" and Utility.validateSign
     * accepts the object. A signature failure also reports 14001 through onPayCallBack directly,
     * even for the query and balance listeners, and then the caller's failure branch runs as well.
     * When result_code alone is not "SUCCESS", it returns false without logging.
     */
    private boolean validateResponse(JSONObject jsonObject) {

        if ("SUCCESS".equals(jsonObject.optString("ret_code"))){
            String result_code = jsonObject.optString("result_code");
            if("SUCCESS".equals(result_code)) {
                if (Utility.validateSign(context, jsonObject)) {
                    return true;
                } else{
                    PicoPay.getInstance(context).onPayCallBack("14001", getErrorName("14001"));
                    Log.e("PicoPayUtils", "decodeResult,signature error, Unknown data source !!!");
                }
            }
        } else {
            LogUtils.w("PicoPayUtils", "code= " + jsonObject.optString("sub_code") + ",msg=" + jsonObject.optString("sub_msg"));
        }
        return false;
    }

    /**
     * Inserts the count text unchanged between two fixed parts of the prompt, for example "100"
     * yields the prompt with 100 in the middle.
     */
    static String buildConsumeMessage(String saleCount) {
        return "你将消费" + saleCount + "游戏币";
    }

    /**
     * 通过错误码取错误信息
     * @param ErrorCode
     * @return ErrorName
     */
    static String getErrorName(String ErrorCode) {
        // The map is filled on the first lookup only. If reading a field throws, the loop stops
        // with the map partly filled, and because it is then non-empty the fill is never retried.
        // A code that matches no field value returns null.
        if (errorCodeNames.size() <= 0 ) {
            try {
                Field[] fields = PayConstant.class.getDeclaredFields();
                for (Field field : fields) {
                    // field.get(null) reads the static value, which becomes the key. When two
                    // fields share a value, the field read last wins.
                    errorCodeNames.put((String)field.get(null),field.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorCodeNames.get(ErrorCode);
    }

    /**
     * Folds server error strings into three SDK codes, for example "NOTENOUGH" to "12003". Any
     * other string, including the empty string that optString gives for a missing sub_code, is
     * returned unchanged.
     */
    static String filterServiceErrorCode(String errcode){
        Log.w("PicoPayUtils", "serviceErrorCodeFilter# Error Code："+ errcode );
        if("LACK_PARAMS".equals(errcode) ||
                "APP_ID_NOT_EXIST".equals(errcode) ||
                "APP_ID_MCHID_NOT_MATCH".equals(errcode)){
            return "15003";
        }else if("SIGNERROR".equals(errcode) ||
                "TIMESTAMP_ERROR".equals(errcode) ||
                "SYSTEMERROR".equals(errcode) ||
                "NOAUTH".equals(errcode)){
            return "15001";
        }else if("NO_DATA".equals(errcode) ||
                "NOTENOUGH".equals(errcode)){
            return "12003";
        }else{
            return errcode;
        }
    }

    /**
     * The reply is handled by UnifiedOrderListener, which passes the prepay_id on to the pay
     * callback.
     */
    void requestUnifiedOrder(String token, PayOrder payOrder){
        PicoParameters params = new PicoParameters("");

        params.put("app_id", appId);
        params.put("mch_id", mchId);
        params.put("token", token);
        // Every request gets a fresh 32-character nonce together with the current timestamp.
        params.put("nonce_str", RandomUtil.generateString(32));
        params.put("out_trade_no", payOrder.getBusinessOrder());
        params.put("terminal_ip", NetWorkHelper.getLocalHostIp());

        params.put("timestamp", Utility.getTime());

        // A non-empty pay code takes precedence, so exactly one of pay_code or total_fee is sent.
        if (!TextUtils.isEmpty(payOrder.getPayCode())) {
            params.put("pay_code", payOrder.getPayCode());
        } else {
            // String concatenation turns the total into text before it is stored.
            params.put("total_fee", "" + payOrder.getTotalFree());
        }
        // The optional fields below are added only when non-empty, so an absent value sends no key
        // at all rather than an empty one.
        if (!TextUtils.isEmpty(payOrder.getSubject())) {
            params.put("subject", payOrder.getSubject());
        }

        params.put("trade_type", "PCoin");

        if (!TextUtils.isEmpty(payOrder.getBody())) {
            params.put("body", payOrder.getBody());
        }

        if (!TextUtils.isEmpty(payOrder.getNotifyUrl())) {
            params.put("notify_url", payOrder.getNotifyUrl());
        }
        if (!TextUtils.isEmpty(payOrder.getTerminalType())) {
            params.put("terminal_type", payOrder.getTerminalType());
        }
        if(!TextUtils.isEmpty(payOrder.getDetail())){
            params.put("detail", payOrder.getDetail());
        }
        if(!TextUtils.isEmpty(payOrder.getAttach())){
            params.put("attach", payOrder.getAttach());
        }

        if(!TextUtils.isEmpty(payOrder.getTimeStart())){
            params.put("time_start", payOrder.getTimeStart());
        }

        if(!TextUtils.isEmpty(payOrder.getTimeExpire())){
            params.put("time_expire", payOrder.getTimeExpire());
        }

        if(!TextUtils.isEmpty(payOrder.getGoodsTag())){
            params.put("goods_tag", payOrder.getGoodsTag());
        }

        AsyncPicoRunner requestRunner = new AsyncPicoRunner(this.context);
        requestRunner.requestAsync(baseUrl + "/unifiedorder", params, "POST", new UnifiedOrderListener());
    }

    void requestOrderQuery(String trade_no, String out_trade_no){

        PicoParameters params = new PicoParameters("");

        params.put("app_id", appId);
        params.put("mch_id", mchId);
        params.put("nonce_str", RandomUtil.generateString(32));
        params.put("timestamp", Utility.getTime());
        // Either identifier, or both, may be sent. If both are empty, the request carries neither
        // key.
        if(!TextUtils.isEmpty(trade_no)) {
            params.put("trade_no", trade_no);
        }
        if(!TextUtils.isEmpty(out_trade_no)) {
            params.put("out_trade_no", out_trade_no);
        }
        AsyncPicoRunner requestRunner = new AsyncPicoRunner(this.context);
        requestRunner.requestAsync(baseUrl + "/orderquery", params, "POST", new QueryOrderListener());
    }

    protected void setCredentials(String appId, String mchId, String appSecret) {
        // These values are stored on the singleton and read by every request builder below.
        this.appId = appId;
        this.mchId = mchId;
        this.appSecret = appSecret;
    }

    // 余额查询
    protected void requestBalanceQuery(String token, String openId, String currency, String gameCoinSaleCount){
        // 1. set params
        PicoParameters param = new PicoParameters("");

        // Currency and sale count are sent as given in fee_type and total_fee. The outcome reaches
        // onGetBalanceCallback through BalanceQueryListener.
        param.put("app_id", appId);
        param.put("mch_id", mchId);
        param.put("open_id", openId);
        param.put("uniqid", "abcdefg");
        param.put("token", token);
        param.put("fee_type", currency);
        param.put("total_fee", gameCoinSaleCount);
        param.put("nonce_str",RandomUtil.generateString(32));
        param.put("timestamp", Utility.getTime());

        // 2. build callback listener
        BalanceQueryListener listener = new BalanceQueryListener();

        // 3. do request with param
        AsyncPicoRunner requestRunner = new AsyncPicoRunner(this.context);
        requestRunner.requestAsync(PicoPayUtils.baseUrl + "/balancequery", param, "POST", listener);

    }
    // 调用支付
    protected void requestCallPay(String token, String prepayId, String openId){
        // 1. set params
        PicoParameters params = new PicoParameters("");
        params.put("app_id", appId);
        params.put("mch_id", mchId);
        params.put("open_id", openId);
        params.put("token", token);
        // The prepay id is the value that UnifiedOrderListener delivered as the second argument of
        // its success callback.
        params.put("prepay_id", prepayId);
        params.put("nonce_str", RandomUtil.generateString(32));
        params.put("timestamp", Utility.getTime());

        // 2. build listener
        CallPayListener listener = new CallPayListener();

        // 3. do request with params
        AsyncPicoRunner requestRunner = new AsyncPicoRunner(this.context);
        requestRunner.requestAsync(PicoPayUtils.baseUrl + "/callpay", params, "POST", listener);

    }

    /**
     * the unified order response
     *
     */
    private class UnifiedOrderListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // Stays empty unless validation succeeds, in which case it carries prepay_id alongside
            // code 13005.
            String resCmd = "";
            // A null or empty response produces no callback at all.
            if(!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errcode= "";
                    if (validateResponse(jsonObject)) {
                        resCmd = jsonObject.optString("prepay_id");
                        errcode = "13005";
                    } else {
                        String subErrcode = jsonObject.optString("sub_code");
                        // These two sub_codes are matched before the general filter, so they never
                        // reach filterServiceErrorCode.
                        if ("ORDER_EXIST".equals(subErrcode)) {
                            errcode = "12007";
                        } else if("PAY_CODE_NOT_EXIST".equals(subErrcode)){
                            errcode = "12008";
                        } else {
                            errcode = PicoPayUtils.filterServiceErrorCode(subErrcode);
                        }
                    }
                    // When PicoPay is not started, the mapped result is dropped silently.
                    if(PicoPay.isStart) {
                        PicoPay.getInstance(context).onPayCallBack(errcode, resCmd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that fails to parse as JSON is reported as 14001, whether or not
                    // isStart is set.
                    PicoPay.getInstance(context).onPayCallBack("14001", getErrorName("14001"));
                }
            }
        }

        @Override
        public void onException(PicoException e) {
            // A transport failure is reported as 14004 together with its PayConstant field name.
            PicoPay.getInstance(context).onPayCallBack("14004", getErrorName("14004"));
        }
    }

    /**
     * the query order response
     *
     */
    private class QueryOrderListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            String orderInfo = "";
            if(!TextUtils.isEmpty(response)) {
                try {
                    String errcode;
                    JSONObject jsonObject = new JSONObject(response);
                    if (validateResponse(jsonObject)) {
                        errcode = "13000";
                        // Strips the status and signature keys so that orderInfo holds only the
                        // order fields. On failure orderInfo stays empty.
                        jsonObject.remove("ret_code");
                        jsonObject.remove("ret_msg");
                        jsonObject.remove("sub_code");
                        jsonObject.remove("sub_msg");
                        jsonObject.remove("signature");
                        orderInfo = jsonObject.toString();
                    } else {
                        String subErrcode = jsonObject.optString("sub_code");
                        if ("ORDER_NOT_EXIST".equals(subErrcode)) {
                            errcode = "13006";
                        } else {
                            errcode = PicoPayUtils.filterServiceErrorCode(subErrcode);
                        }
                    }
                    if(PicoPay.isStart) {
                        PicoPay.getInstance(context).onQueryOrderCallback(errcode, orderInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The query callbacks pass an empty string here, not the error name that the
                    // pay callbacks use.
                    PicoPay.getInstance(context).onQueryOrderCallback("14001", "");
                }
            }
        }

        @Override
        public void onException(PicoException e) {
            PicoPay.getInstance(context).onQueryOrderCallback("14004", "");
        }
    }

    private class BalanceQueryListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            if(!TextUtils.isEmpty(response)) {
                String errCode = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A balance_res of "Y" gives 12004, and any other value, including a missing
                    // key, gives 12003.
                    if (validateResponse(jsonObject)) {
                        String canUseRes = jsonObject.optString("balance_res");
                        if("Y".equals(canUseRes)){
                            errCode = "12004";
                        }else{
                            errCode = "12003";
                        }
                    } else {
                        String sub_msg = jsonObject.optString("sub_code");
                        String balanceRes = jsonObject.optString("balance_res");
                        // On failure, a balance_res of "N" wins over sub_code. "NO_DATA" then maps
                        // to 12004, whereas filterServiceErrorCode alone would turn it into 12003.
                        if ("N".equals(balanceRes)) {
                            errCode = "12003";
                        } else if ("NO_DATA".equals(sub_msg)) {
                            errCode = "12004";
                        } else {
                            errCode = filterServiceErrorCode(jsonObject.optString("sub_code"));
                        }
                    }
                    // Only the next statement is guarded, even though no braces are used.
                    if(PicoPay.isStart)
                    PicoPay.getInstance(context).onGetBalanceCallback(errCode, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    PicoPay.getInstance(context).onGetBalanceCallback("14001", getErrorName("14001"));
                }
            }
        }

        @Override
        public void onException(PicoException e) {
            PicoPay.getInstance(context).onGetBalanceCallback("14004", getErrorName("14004"));
        }
    }

    private class CallPayListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            if(!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errCode = "";
                    // A validated call-pay reply reports 12000 with an empty message.
                    if (validateResponse(jsonObject)) {
                        errCode = "12000";
                    } else {
                        String subErrCode = jsonObject.optString("sub_code");
                        if ("ORDER_EXIST".equals(subErrCode)) {
                            errCode = "12007";
                        } else if ("PAY_CODE_EXIST".equals(subErrCode)) {
                            errCode = "12009";
                        } else {
                            Log.w("PicoPayUtils", "onComplete# Pay is failure");
                            errCode = PicoPayUtils.filterServiceErrorCode(subErrCode);
                        }
                    }
                    if(PicoPay.isStart) {
                        PicoPay.getInstance(context).onPayCallBack(errCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PicoPay.getInstance(context).onPayCallBack("14001", getErrorName("14001"));
                }
            }
        }

        @Override
        public void onException(PicoException e) {
            // A transport failure reports 14004 directly, without consulting isStart.
            PicoPay.getInstance(context).onPayCallBack("14004", getErrorName("14004"));
        }
    }

}
