package com.lorlavex.mobile.net.model;

/**
 * The version file's contents: version code, description and the APK's address.
 */
public class UpdateInfo {
    private int versionCode;
    private String desc;
    private String apkUrl;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
