/*
 * Holds a user's sign-in and profile values: points, level, sign-in day count, nickname, avatar
 * address and coin balance. Each value is a public field with a matching getter and setter. The
 * class is Serializable, so an instance can go through Java serialization as a whole.
 */
package com.view.main.sign;

import java.io.Serializable;

public class UserConfig implements Serializable {
    /**
     * The fields are public, so callers may write them directly as well as through the setters;
     * nothing checks ranges, so a negative or zero value is kept as given.
     */
    public int points;

    public int level;

    public int signDays;

    /**
     * nickname and avatarUrl stay null until set, and the getters then return null.
     */
    public String nickname;

    public String avatarUrl;

    /** The user's coins, as the config reply gives them. */
    public int balance;

    public int getSignDays() {
        return signDays;
    }

    public int getPoints() {
        return points;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * The setter stores the value as given, with no clamping.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void onScoreHint(int scoreHint) {
    }

    public void onLevelHint(int levelHint) {
    }

    public void onStreakHint(int streakHint) {
    }

    public void onRankHint(int rankHint) {
    }

    public void onBonusHint(int bonusHint) {
    }

    public void onRewardHint(int rewardHint) {
    }

    public void onTaskHint(int taskHint) {
    }

    public void onBadgeHint(int badgeHint) {
    }

    public void onMedalHint(int medalHint) {
    }

    public void onTitleHint(int titleHint) {
    }

    public void onCoinHint(int coinHint) {
    }

    public void onGiftHint(int giftHint) {
    }

    public void onVipHint(int vipHint) {
    }

    public void onNoticeHint(int noticeHint) {
    }

    public void onStatusText(String statusText) {
    }

}
