/*
 * Stand-in for the payment SDK's result codes (the SDK is not rebuilt here): the codes that PicoPay
 * and PicoPayUtils report; each field's name is the code's name (PicoPayUtils reads them by
 * reflection), so it holds nothing but these.
 */
package com.cyvarel.loginpaysdk.pay;

public class PayConstant {
    public static String MERCHANT_VERIFIED = "11000";
    public static String NOT_SIGNED_IN = "11001";
    public static String SESSION_INVALID = "11002";
    public static String REFRESH_TOKEN_EXPIRED = "11003";
    public static String MERCHANT_VALUES_MISSING = "11004";
    public static String PAID = "12000";
    public static String AMOUNT_INVALID = "12002";
    public static String BALANCE_NOT_ENOUGH = "12003";
    public static String BALANCE_ENOUGH = "12004";
    public static String PAYMENT_NOT_CONFIRMED = "12005";
    public static String ORDER_MISSING = "12006";
    public static String ORDER_EXISTS = "12007";
    public static String PAY_CODE_NOT_FOUND = "12008";
    public static String PAY_CODE_PAID = "12009";
    public static String ORDER_FOUND = "13000";
    public static String ORDER_ID_MISSING = "13003";
    public static String ORDER_PLACED = "13005";
    public static String ORDER_NOT_FOUND = "13006";
    public static String SIGNATURE_WRONG = "14001";
    public static String USER_CANCELED = "14002";
    public static String NETWORK_ERROR = "14004";
    public static String SERVER_ERROR = "15001";
    public static String MERCHANT_NOT_ACCEPTED = "15003";
}
