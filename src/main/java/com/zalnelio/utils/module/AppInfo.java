/*
 * A mutable pair of an app's display name and package name. The getters and setters do not check
 * either value, and null is accepted.
 */
package com.zalnelio.utils.module;

public class AppInfo {

    //名称
    private String appname;
//包名
    private String packName;

    public AppInfo(String appname, String packName) {
        this.appname = appname;
        this.packName = packName;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
