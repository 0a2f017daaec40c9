/*
 * Keeps one process-wide user record (token, uid, nickname, login flag) that is lazily loaded from
 * private SharedPreferences as Gson JSON and rewritten in full after every setter. release() drops
 * only the cached object, so the next instance() reloads it from storage; clearUserInfo() also
 * blanks the stored JSON, so the next instance() starts from defaults.
 */
package com.talrato.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrato.http.utils.CloudUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class EfitJavaUser {

    private static final String KEY_USER_INFO = "key_user_info";
    /**
     * Static, so Gson leaves it out of the saved JSON; null means the next instance() call
     * re-reads preferences.
     */
    private static EfitJavaUser sUser;

    @SerializedName("token")
    private String token;
    @SerializedName("userid")
    private int userId;
    @SerializedName("name")
    private String nickname;
    @SerializedName("has_login")
    private boolean hasLogin = false;

    private static SharedPreferences getUserConfig() {
        return CloudUtils.getAppContext().
                getSharedPreferences("nd_user_cfg", Context.MODE_PRIVATE);
    }

    public static synchronized EfitJavaUser instance() {
        if (sUser == null) {
            // An empty string marks both a never-saved and a cleared record, and both give a fresh
            // object with hasLogin false.
            String json = getUserConfig().getString(KEY_USER_INFO, "");
            if ("".equals(json)) {
                sUser = new EfitJavaUser();
            } else {
                sUser = new Gson().fromJson(json, EfitJavaUser.class);
            }
        }
        return sUser;
    }

    public static void release() {
        sUser = null;
    }

    public boolean isLogin() {
        return hasLogin;
    }

    public void setLogin(boolean login) {
        hasLogin = login;
        onUserInfoChange();
    }

    public void setToken(String token) {
        this.token = token;
        onUserInfoChange();
    }

    public String getToken() {
        return token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        onUserInfoChange();
    }

    public String getNickname() {
        return nickname;
    }

    public void setUid(int uid) {
        this.userId = uid;
        onUserInfoChange();
    }

    public int getUid() {
        return userId;
    }

    private void onUserInfoChange() {
        String json = new Gson().toJson(this);
        // Serializes the whole object, so each setter persists every field; commit() writes
        // synchronously on the caller's thread.
        getUserConfig().edit().putString(KEY_USER_INFO, json).commit();
    }

    public void clearUserInfo() {
        getUserConfig().edit().putString(KEY_USER_INFO, "").commit();
        release();
    }
}
