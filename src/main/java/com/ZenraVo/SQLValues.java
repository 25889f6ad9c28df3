/*
 * Shared database file names, table names and the schema version used when opening the SQLite
 * helpers.
 */
package com.ZenraVo;

public class SQLValues {

    /**
     * StarSqliteDb passes this to SQLiteOpenHelper. Raising it calls that class's onUpgrade, whose
     * body is empty, so no table changes follow.
     */
    public final static int VERSOIN = 4;// 数据版本号
    public static String SQLNAME = "richsmiley.db";// 数据库的文件名
    public static String MSG_TABLENAME = "im_mgs_table";// 消息表
    public static String IPADDRESS_TABLENAME = "ipaddress_table";// IP地址表
    public static String ALBUM_SEARCH_TABLENAME = "album_search_table";// 专辑搜索历史表
    public static String USER_INFO_TABLENAME = "user_info_table";// 用户信息表
    public static String STAR_SQLNAME = "starvideo.db";// 数据库的文件名
    public static String VIDEO_CACHE_TABLENAME = "video_cache_table";// 视频缓存表


    public static String ZXH_TABLENAME = "im_zxh_table";// 智能化提示
    public static String ZXH_TIPS_TABLENAME = "im_zxh_tips_table";// 智能化
    public static String ZXH_ANSWEAR_TABLENAME = "im_zxh_answear_table";// 智能化—记录
    public static String CHAT_TABLENAME = "im_chat_table";// 聊天列表
    public static String ID = "_id";// 表主键ID

}
