/*
 * Holds int codes named SKIP_*, grouped under the screen comments around them; the class has no
 * methods and does nothing with them. Because each is a static final primitive set to a literal,
 * it is a compile-time constant, and Java copies its value into every class that reads it. So
 * after changing a value, the classes that use it must be recompiled as well. The values are not
 * in sequence; they spread over 100, 900, the 1000s and the 10000s.
 */
package com.dev.baseClass;

public class FinalValue {
    /**
     * Zero is also the value of an int field that was never set, so an unset code is equal to this
     * constant.
     */
    public final static int SKIP_MAIN_DEFAULT = 0;

    //######登陆页\注册页##start##
    public final static int SKIP_REGISTER_CHOOSE_CITY = 1001;
    //######登陆页##end##

    //######主页##start##
    /**
     * 更換ip,登錄
     */
    public final static int SKIP_CHANGEIP = 100;
    /**
     * SKIP_MAIN_CHAT and SKIP_MAIN_CHAT_NOT differ only by one extra zero (1000 and 10000), so
     * check which one is meant when editing either.
     */
    public final static int SKIP_MAIN_CHAT = 1000;
    //无权限用户菜单
    public final static int SKIP_MAIN_CHAT_NOT = 10000;
    public final static int SKIP_MAIN_MINE_SETTING = 1002;
    public final static int SKIP_MAIN_SYSTEM_NOTVICE = 1010;
    //######主页##end##

    //######设置-设置个性签名##start##
    public final static int SKIP_PERSON_SING_SETTING = 1003;
    //######设置-设置个性签名##end##

    //######设置-设置-修改头像##start##
    public final static int SKIP_PERSON_CHANGE_HEADIMG = 1004;
    //######设置-设置-修改头像##end##

    //######设置-编辑资料##start##
    public final static int SKIP_PERSON_EDIT = 1005;
    //######设置-编辑资料##end##


    //######个人页##start##
    public final static int SKIP_PERSON_ALBUM = 1006;
    public final static int SKIP_PERSON_QUS = 1007;
    public final static int SKIP_PERSON_GIFTS = 1014;

    //vip
    public final static int SKIP_MYWALLET = 1010;
    public final static int SKIP_VIP_PAY_ORDER = 1008;
    public final static int SKIP_VIP = 1009;
    public final static int SKIP_VIP_LEAVE = 1013;
    //######个人页##end##

    //######聊天室-私信-##start##
    public final static int SKIP_CHAT_PERSON = 1011;//单例聊天
    //######聊天室-私信-##end##

    //######聊天-发送礼物##start##
    public static final int SKIP_MINE_GIFTS = 1015;
    //######聊天-发送礼物##end##

    //######设置-修改密码-访问页面##start##
    public static final int SKIP_SETTING_CHANGEPASDWORD = 10019;
    /**
     * This is 1017, in the 1000s, even though the SKIP_SETTING_CHANGEPASDWORD above it in the same
     * group is 10019.
     */
    public static final int SKIP_NOT_MAIN = 1017;
    //######设置-修改密码-访问页面##end##

    //######vip表情+ 聊天 ##start##
    public static final int SKIP_CHAT_EMJOY = 10020;
    //######vip表情+ 聊天 ##end##

    public static final int SKIP_MAIN_INVITE = 10017;//通过推荐码进入界面
    public static final int SKIP_SPACE_SPACEDETAILS = 10018;
    public static final int SKIP_VIDEO_EMAIL_LIST = 10013;
    public static final int SKIP_VIDEO_PLAY = 10014;
    public static final int SKIP_VIDEO_STAR = 10015;
    public static final int SKIP_VIDEO_EMAIL = 10016;
    public static final int SKIP_THEME = 10012;
    public static final int SKIP_THEME_CENTER = 10011;
    public static final int SKIP_PRIVATE_ORDER_LIKE = 10021;
    //######用户管理##start##
    public static final int SKIP_USERMANAGER_ADDUSER = 1016;
    public static final int SKIP_HEART_PRE = 1101;
    public static final int SKIP_SIGN_PRE = 1102;
    public static final int SKIP_ADDHOME_VIDEO = 10022;
    public static final int SKIP_CONS_DETAILS = 10023;
    //######L画廊相关##start##
    public static final int SKIP_ALBUM = 10024;//album界面
    /**
     * 900 is below every other code here except SKIP_CHANGEIP (100) and the default 0.
     */
    public static final int SKIP_ALBUM_PRE = 900;//album界面choosepicture
    public static final int SKIP_INTIMACY = 10025;

    public static final int SKIP_IMAGE_COMM = 10026;//图片和文字发布界面
}
