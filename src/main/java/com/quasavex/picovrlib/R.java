package com.quasavex.picovrlib;

/**
 *  资源管理类
 */
public final class R {
  private R() {}

  /** 字符串值 */
  public static final class string {
    public static final int dialog_button1_zh_CN=0x7f070004;
        public static final int dialog_button2_zh_CN=0x7f070005;
        public static final int dialog_content_gobcak_zh_CN=0x7f070008;
        public static final int dialog_content_lost_zh_CN=0x7f070009;
        public static final int dialog_content_toofar_zh_CN=0x7f07000a;
        public static final int dialog_title_zh_CN=0x7f070012;
    private string() {}
  }
  
}
