/*
 * Holds shared settings for token-based sign-on: validation endpoint URLs, app credentials and
 * source identifiers, and the intent action and extra names used to start authentication.
 */
package com.login.authnhelper.util;

import com.login.authnhelper.R;
import com.unity3d.player.UnityPlayer;

public class Constant {
  //认证服务器地址
  public static final String HTTP_BASE_URL = "https://token.cmpassport.com:8300/uniapi/uniTokenValidate";
  public static final String URL_SSO = "http://203.0.113.20:8080/client/demo/tokenValidate";
  /**
   * Not final, so other code can point validation at another endpoint at runtime.
   */
  public static String HTTP_VALIDATE_TOKEN_URL =
      "http://203.0.113.10:30030/UmcOpenPlatform/tokenValidate";

  public static String SOURCE_KEY = "YOUR_SOURCE_KEY";
  public static String VERSION = "1.0";
  /**
   * APP_ID and APP_KEY are read from string resources through the current Unity activity when the
   * class is initialized, so that activity must be set by then.
   */
  public static String APP_ID = UnityPlayer.currentActivity.getString(R.string.sso_appid);
  public static String APP_KEY = UnityPlayer.currentActivity.getString(R.string.sso_appKey);
  public static String SOURCEID = "YOUR_SOURCE_ID";
  public static String APP_KEY_AES = "YOUR_APP_KEY_AES";


  public static final String KEY_TOKEN = "token";

  /**
   * Action and extra names for the intent that starts authentication and carries its token and
   * title.
   */
  public static class SSO {
    /**
     * 启动认证的action
     */
    public static final String ACTION_START = "com.cmic.sso.start";
    /**
     * SSO认证token
     */
    public static final String EXTRA_TOKEN = "SSO_TOKEN";
    /**
     * 标题
     */
    public static final String EXTRA_TITLE = "SSO_TITLE";
  }
}
