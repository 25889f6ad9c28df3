/*
 * Plain data holder for one stored account, with public fields, a getter and setter for each, and
 * methods that return the literal column name of each string field. No method checks or converts a
 * value, so nulls and any text pass through unchanged.
 */
package com.ZenraVo;

/**
 * A signed-in account kept in the user info table, so that the user can switch between accounts.
 * Each field but add is a column (SqlUtils.getCreateTableKeys); the *Key() methods give the column
 * names.
 */
public class UserInfo {

    public String userid;
    public String name;
    public String email;
    public String avatar;
    public String accessToken;
    /**
     * Kept as text; nothing here parses it, so its format is whatever the writer stored.
     */
    public String expiresTime;
    public String time;
    /** 1 marks the "add an account" row of the account list; rows read from the table have 0. */
    public int add;

    /**
     * Each key method returns a fixed literal; renaming a field does not change its key, so the
     * two must be kept in step by hand.
     */
    public String useridKey() {
        return "userid";
    }

    public String nameKey() {
        return "name";
    }

    public String emailKey() {
        return "email";
    }

    public String avatarKey() {
        return "avatar";
    }

    public String accessTokenKey() {
        return "accessToken";
    }

    public String expiresTimeKey() {
        return "expiresTime";
    }

    public String timeKey() {
        return "time";
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns 0 unless setAdd was called, since an int field starts at 0.
     */
    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }
}
