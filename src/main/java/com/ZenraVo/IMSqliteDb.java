/*
 * Keeps the chat client's local SQLite data: a chat list table and a message table for each
 * signed-in user (both named with "_" plus the user id), and shared tables for user info, client
 * IP addresses, emoji search history and three transcription tables. A single instance from
 * getInstance holds one writable database handle and one cursor field that every query method
 * shares. Most methods call openDb first, run a query into that cursor, and turn rows into objects
 * through setEntiry-style helpers that read the row the cursor is on. Many methods close the
 * database when they finish, so the next call reopens it through openDb. createUserTable, through
 * createMsgTable, creates the per-user tables, so it has to run for a user before the message and
 * chat list methods touch them.
 */
package com.ZenraVo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dev.baseClass.RichsmileyApp;
import com.toolkit.toolkit.json.CommonConvert;

import app.chat.ChatExtraBuilder;
import app.chat.ChatMessageHelper;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IMSqliteDb extends SQLiteOpenHelper {

    /**
     * The one cursor shared by every query method and read by setEntiry, setUserInfoEntiry and the
     * transcription mappers. Any nested call that runs its own query replaces it, so a mapper only
     * ever reads the row of the most recent query.
     */
    private Cursor cursor;
    /**
     * Page size for loadMoreMsgFromDB. It is 10 rows unless setLimit changes it, and it is
     * concatenated straight into the SQL LIMIT clause.
     */
    private int limit = 10;// 每页记录数
    /**
     * Offset into the newest-first ordering that loadMoreMsgFromDB pages through. A value of 0
     * starts at the newest matching row.
     */
    private int offsetValue = 0;// 数据偏移量
    /**
     * Suffix added to the chat list and message table names. With user id "42" the message table
     * becomes MSG_TABLENAME + "_42", which keeps each user's history in its own tables.
     */
    private String MYSELFTABLE = "";
    /**
     * Handle shared by all methods. closeDB closes it, and openDb replaces it with a fresh
     * writable handle once it is closed.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Lazily created process-wide instance, handed out by getInstance.
     */
    private static IMSqliteDb imSqliteDb;
    private String userId = "";
    private Context context;

    /**
     * Opens the database with schema version 4, so SQLiteOpenHelper runs onCreate for a new file
     * or onUpgrade for an older one during this constructor.
     */
    public IMSqliteDb(Context context) {
        super(context, SQLValues.SQLNAME, null, 4);
        this.context = context;
        // Opening the database here means every later method starts out with a live handle, and
        // openDb only has to reopen it after a close.
        sqLiteDatabase = this.getWritableDatabase();
        userId = UserSession.getInstance().getUserId();
        // If the session has no user id yet, this yields "_" alone. createUserTable later replaces
        // it with the real suffix.
        MYSELFTABLE = "_" + userId;//表后缀，区分不同用户聊天记录表
    }

    /**
     * 创建实例对象
     *
     * @param context
     * @return
     */
    public static synchronized IMSqliteDb getInstance(Context context) {
        // The method is synchronized, so two threads cannot build two helpers. The application
        // context is used so the long-lived instance does not keep a short-lived context alive.
        if (imSqliteDb == null) {
            imSqliteDb = new IMSqliteDb(context.getApplicationContext());
        }
        return imSqliteDb;
    }

    /**
     * 数据库升级版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases have no break between them, so the upgrade steps run cumulatively. From
        // version 1, steps 1, 2 and 3 run; from version 2, steps 2 and 3; from version 3, only
        // step 3; each path ends at version 4. Any other oldVersion changes nothing.
        switch (oldVersion) {
            case 1:
                //加新字段
                db.execSQL("ALTER TABLE im_zxh_table ADD COLUMN langId text");
                LogUtil.info(" v1 onUpgrade", "数据库升级成功");
            case 2:
                //加新字段
                db.execSQL("ALTER TABLE im_zxh_table ADD COLUMN msgId text default '0'not null ");
                LogUtil.info("v2 onUpgrade", "数据库升级成功");
            case 3:
                // This runs from getWritableDatabase in the constructor, before the constructor
                // sets userId and MYSELFTABLE. The suffix is read from the session again here, and
                // step 3 alters the message table of every user found in the database.
                userId = UserSession.getInstance().getUserId();
                MYSELFTABLE = "_" + userId;//表后缀，区分不同用户聊天记录表
                List<String> msgTables = new ArrayList<>();
                // Reads every table name from sqlite_master and keeps those that start with the
                // message table prefix plus "_". This way the isCSChat column reaches every
                // per-user message table, not only the current user's.
                Cursor tables = db.rawQuery("select name from sqlite_master where type ='table'", null);
                while (tables.moveToNext()) {
                    String name = tables.getString(0);
                    if (name != null && name.startsWith(SQLValues.MSG_TABLENAME + "_")) {
                        msgTables.add(name);
                    }
                }
                // All the names are collected and the cursor is closed before any ALTER statement
                // runs, so the schema changes happen after the sqlite_master read is finished.
                tables.close();
                for (String msgTable : msgTables) {
                    LogUtil.info("我要升级的数据表是=====", "" + msgTable);
                    //加新字段
                    db.execSQL("ALTER TABLE " + msgTable + " ADD COLUMN isCSChat text ");
                }
                LogUtil.info("v3 onUpgrade", "数据库升级成功");
                break;

        }
    }

    /**
     * 数据库初始化（创建表）
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any exception while creating these tables is caught and only logged. In that case
        // onCreate still returns, and the database opens without whichever tables come after the
        // failing statement.
        try {
            //保存用户ID相关信息
            createUserInfoTable(db);

            //多语言转写,消息id对应转写保存的内容
            db.execSQL(" CREATE TABLE IF NOT EXISTS "
                    + SQLValues.ZXH_TABLENAME
                    + "("
                    + SQLValues.ID
                    + " INTEGER PRIMARY KEY, toId text, zxhId text, type text, content text, answers text, langId text, msgId text)");

            //消息id对应转写保存的结果
            db.execSQL(" CREATE TABLE IF NOT EXISTS "
                    + SQLValues.ZXH_ANSWEAR_TABLENAME
                    + "("
                    + SQLValues.ID
                    + " INTEGER PRIMARY KEY, msgId text, toId text, zxhId text, type text, style text, valueId text, answers text)");

            //消息id对应转写保存的提醒
            db.execSQL(" CREATE TABLE IF NOT EXISTS "
                    + SQLValues.ZXH_TIPS_TABLENAME
                    + "("
                    + SQLValues.ID
                    + " INTEGER PRIMARY KEY, msgId text, type text, answers text)");

            //保存客户端的ip地址
            db.execSQL(" CREATE TABLE IF NOT EXISTS "
                    + SQLValues.IPADDRESS_TABLENAME
                    + "("
                    + SQLValues.ID
                    + " INTEGER PRIMARY KEY, userId text, iPaddress text, time text)");
        } catch (Exception e) {
            LogUtil.info("", "数据库失败");
        }
    }

    /**
     * 保存与自己相关的表
     *
     * @param sqLiteDatabase
     */
    public void createUserInfoTable(SQLiteDatabase sqLiteDatabase) {
        // The column list is derived from the UserInfo class by SqlUtils. If it comes back empty,
        // no user info table is created, and later user info queries find no table.
        String userInfoTableKeys = SqlUtils.getCreateTableKeys(UserInfo.class);
        if (StringUtils.isEmpty(userInfoTableKeys)) {
            return;
        }

        //创个个人信息的数据库
        sqLiteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS "
                + SQLValues.USER_INFO_TABLENAME + "("
                + SQLValues.ID + " INTEGER PRIMARY KEY,"
                + userInfoTableKeys
                + ")");
    }

    /**
     * 创建和用户相关的数据表
     *
     * @param userId
     */
    public void createUserTable(String userId) {
        // The field is stored even when the id is empty. The suffix and the tables only change for
        // a non-empty id, so an empty id leaves the previous user's table names in place.
        this.userId = userId;
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        MYSELFTABLE = "_" + userId;//表后缀，区分不同用户聊天记录表

        //判断聊天表是否创建
        if (!tableIsExist(SQLValues.MSG_TABLENAME + MYSELFTABLE, sqLiteDatabase)) {
            //创建聊天聊天记录表
            createMsgTable(sqLiteDatabase);
            LogUtil.info("createUserTable", "成功");
        }
        //判断表情搜索表是否创建
        if (!tableIsExist(SQLValues.ALBUM_SEARCH_TABLENAME, sqLiteDatabase)) {
            //创建表情搜索表
            createAlbumSearchTable(sqLiteDatabase);
            LogUtil.info("album_search_table", "成功");
        }
    }

    /**
     * 判断数据表是否存在
     *
     * @param tableName
     * @param sqLiteDatabase
     * @return
     */
    private boolean tableIsExist(String tableName, SQLiteDatabase sqLiteDatabase) {
        openDb();
        boolean result = false;
        // A null name returns false before querying. Any other name is trimmed and compared
        // exactly against sqlite_master, and any exception also leaves the result false.
        if (tableName == null) {
            return false;
        }

        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        LogUtil.debug("DatabaseHelper", "checking tabbleIsExist " + tableName + " "
                + result);
        return result;
    }

    /**
     * 聊天信息表（包括和通讯录）
     *
     * @param sqLiteDatabase
     */
    public void createMsgTable(SQLiteDatabase sqLiteDatabase) {
        // Both tables depend on the IMMessage column list. If SqlUtils returns nothing, neither
        // the chat list table nor the message table is created.
        String keys = SqlUtils.getCreateTableKeys(IMMessage.class);
        if (StringUtils.isEmpty(keys)) {
            return;
        }

        // The chat list table holds one row per conversation: insertChatData stores the own user
        // id in form, the peer id in toId, and the chatType.
        sqLiteDatabase
                .execSQL(" CREATE TABLE IF NOT EXISTS "
                        + SQLValues.CHAT_TABLENAME
                        + MYSELFTABLE
                        + "("
                        + SQLValues.ID
                        + " INTEGER PRIMARY KEY,"
                        + "form text, "
                        + "toId text, "
                        + "chatType text"
                        + ")");

        // The message table's INTEGER PRIMARY KEY _id becomes the local message id (mainId).
        // Updates by id, getUpNativeMessage and the paging in loadMoreMsgFromDB all key on it.
        String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS "
                + SQLValues.MSG_TABLENAME
                + MYSELFTABLE
                + "("
                + SQLValues.ID
                + " INTEGER PRIMARY KEY,"
                + keys
                + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * 存储保存用户登录信息
     * <p>
     * 用户基本信息【自己】
     *
     * @param userInfo
     */
    public void insertUserData(UserInfo userInfo, String email) {
        openDb();
        // queryUserIsExist returns the matching row's _id as a string, or "-1" when the user id
        // has no row, and that value picks between insert and update.
        String userInfoId = queryUserIsExist(userInfo.getUserid());//如果本地不存在则-1
        //本地不存在用户信息就插入
        if (userInfoId.equals("-1")) {
            ContentValues values = new ContentValues();
            values.put(userInfo.useridKey(), userInfo.getUserid());
            values.put(userInfo.nameKey(), userInfo.getName());
            values.put(userInfo.emailKey(), userInfo.getEmail());
            values.put(userInfo.avatarKey(), userInfo.getAvatar());
            values.put(userInfo.accessTokenKey(), userInfo.getAccessToken());
            values.put(userInfo.expiresTimeKey(), userInfo.getExpiresTime());
            values.put(userInfo.timeKey(), userInfo.getTime());
            // SQLValues.ID is passed as the null-column hack, which lets SQLite insert a row even
            // if every value is null.
            sqLiteDatabase.insert(SQLValues.USER_INFO_TABLENAME, SQLValues.ID, values);
        } else {
            updateUserInfo(userInfoId, userInfo, email);
        }
    }

    /**
     * 存储登录的用户的ip地址
     *
     * @param iPaddress
     */
    public void insertUserIPData(String userId, String iPaddress, String time) {
        openDb();
        // Deduplication is by address only, whatever the user. An address already stored leaves
        // the existing row and its time unchanged.
        String userInfoId = queryUseriPIsExist(iPaddress);
        if (userInfoId.equals("-1")) {
            ContentValues values = new ContentValues();
            if (StringUtils.isEmpty(userId)) {
                // An empty user id is stored as "1".
                userId = "1";
            }
            values.put("userId", userId);
            values.put("iPaddress", iPaddress);
            values.put("time", time);
            sqLiteDatabase.insert(SQLValues.IPADDRESS_TABLENAME,
                    SQLValues.ID, values);
        }
    }

    /**
     * 自己搜索选择保存
     */
    public void insertSearchStrCacheData(String searchContent) {
        // The user id comes from the session, not from the userId field. An empty id makes
        // querySearchStrCacheExist return "-1", so that case always takes the insert path.
        String userId = UserSession.getInstance().getUserId();
        if (StringUtils.isEmpty(searchContent)) {
            return;
        }
        // querySearchStrCacheExist does not open the database itself, which is why openDb runs
        // before it.
        openDb();
        String userInfoId = querySearchStrCacheExist(userId, searchContent);
        if (userInfoId.equals("-1")) {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("content", searchContent);
            values.put("createDate", StringUtils.getCurrentDate());
            sqLiteDatabase.insert(SQLValues.ALBUM_SEARCH_TABLENAME, SQLValues.ID, values);
            LogUtil.info("搜索插入====", "搜索列表缓存成功====");
            values.clear();
        } else {
            // A repeated search keeps its row but gets a new createDate, so
            // querySearchContentData, which sorts by createDate descending, lists it first again.
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("content", searchContent);
            values.put("createDate", StringUtils.getCurrentDate());
            LogUtil.info("搜索插入 更新====", "搜索列表缓存成功====");
            sqLiteDatabase.update(SQLValues.ALBUM_SEARCH_TABLENAME, values, SQLValues.ID + "=? ", new String[]{userInfoId});

            values.clear();
        }
        // Closes the connection at the end, so the next database call reopens it through openDb.
        closeDB();
    }

    /**
     * 表情搜索表
     *
     * @param db
     */
    public void createAlbumSearchTable(SQLiteDatabase db) {
        try {
            String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS "
                    + SQLValues.ALBUM_SEARCH_TABLENAME
                    + "("
                    + SQLValues.ID
                    + " INTEGER PRIMARY KEY, "
                    + "userId text, "
                    + "content text, "
                    + "createDate text, "
                    + "extend text )";

            // Any exception is printed and swallowed, so createUserTable logs success even if
            // creation failed.
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到新消息插入用户聊天列表
     *
     * @param chatData
     */
    public void insertChatData(IMMessage chatData) {
        try {
            openDb();
            // Works out the peer of the conversation. When the message is addressed to someone
            // else, the peer is its to field; when it is addressed to the signed-in user, the peer
            // is the sender. For example, with self "7", form "7" to "9" gives peer "9", and form
            // "9" to "7" also gives "9". A null to throws, and the exception is only logged.
            String userId = UserSession.getInstance().getUserId();
            String form = chatData.getForm();
            String to = chatData.getTo();
            if (!to.equals(userId)) {
                form = to;
            }
            // A chat list row is written only when no row already has this peer and chatType. The
            // row stores self in form and the peer in toId, the layout that queryChatList expects.
            if (!queryChatIsExist(form, chatData.getChatType())) {
                ContentValues values = new ContentValues();
                values.put(chatData.formKey(), userId);
                values.put(chatData.toKey(), form);
                values.put(chatData.chatTypeKey(), chatData.getChatType());
                sqLiteDatabase.insert(
                        SQLValues.CHAT_TABLENAME + MYSELFTABLE, SQLValues.ID, values);
                values.clear();
            }
        } catch (IllegalStateException e) {
            LogUtil.info("insertChatData", "" + e.toString());
        } catch (Exception e) {
            LogUtil.info("Exception", "" + e.toString());
        }
    }

    /**
     * 同时存入两张表(聊天记录，聊天列表)
     *
     * @param chatData
     */
    public synchronized void insertData(IMMessage chatData) {
        // The method is synchronized on the singleton, so concurrent callers run the existence
        // check and the insert one at a time.
        openDb();
        // The chat list is updated first, even when the message itself turns out to be a
        // duplicate.
        insertChatData(chatData);
        String userId = UserSession.getInstance().getUserId();
        //存入前判断一下消息是否已存在
        boolean noSendUpState = queryMsgIsExist(chatData.getMsgId(), userId);

        if (!noSendUpState) {
            ContentValues values = new ContentValues();
            values.put(chatData.actionKey(), chatData.getAction());
            values.put(chatData.sendStatekey(), chatData.getSendState());
            values.put(chatData.formKey(), chatData.getForm());
            values.put(chatData.toKey(), chatData.getTo());
            values.put(chatData.toChatUserNameKey(), chatData.getToChatUserName());
            values.put(chatData.leftorrightKey(), chatData.getLeftorright());
            values.put(chatData.toNickNameKey(), chatData.getToNickName());
            values.put(chatData.toUserHeadImgKey(), chatData.getToUserHeadImg());
            values.put(chatData.ugidKey(), chatData.getUgid());
            values.put(chatData.msgTypeKey(), chatData.getMsgType());
            values.put(chatData.chatTypeKey(), chatData.getChatType());
            values.put(chatData.msgIdKey(), chatData.getMsgId());
            values.put(chatData.bodyKey(), chatData.getBody());
            values.put(chatData.msgTimeKey(), chatData.getMsgTime());
            values.put(chatData.saveTimeKey(), chatData.getSaveTime());
            values.put(chatData.extraKey(), chatData.getExtra());
            values.put(chatData.fileLengthKey(), chatData.getFileLength());
            values.put(chatData.upFileIdKey(), chatData.getUpFileId());
            values.put(chatData.unReadKey(), chatData.getUnRead());
            values.put(chatData.ttlKey(), chatData.getTtl());
            values.put(chatData.secretKey(), chatData.getSecret());
            values.put(chatData.unAnswearKey(), chatData.getUnAnswear());
            values.put(chatData.translateStateKey(), chatData.getTranslateState());
            values.put(chatData.isTouchTranslateKey(), chatData.getIsTouchTranslate());
            values.put(chatData.isBornCheckKey(), chatData.getIsBornCheck());
            values.put(chatData.fy_messageKey(), chatData.getFy_message());
            values.put(chatData.isCSChatKey(), chatData.getIsCSChat());
            // The row goes into the current user's message table. The database is closed only on
            // this insert path, so the duplicate path leaves it open.
            sqLiteDatabase.insert(SQLValues.MSG_TABLENAME + MYSELFTABLE, SQLValues.ID, values);
            values.clear();
            sqLiteDatabase.close();
        }
    }

    /**
     * 保存用户转写点击对应的回复或者最后的结果
     */
    public void insertZxhAnswearData(IMZxhMessage imZxhMessage) {
        openDb();
        // Answer rows are deduplicated by msgId plus zxhId. The numeric zxhId is turned into a
        // string by the "" + concatenation.
        boolean userInfoId = queryZxhAnswearIsExist(imZxhMessage.getMsgId(), "" + imZxhMessage.getZxhId());
        //本地不存在
        if (!userInfoId) {
            ContentValues values = new ContentValues();
            values.put(imZxhMessage.msgIdKey(), imZxhMessage.getMsgId());
            values.put(imZxhMessage.toIdKey(), imZxhMessage.getToId());
            values.put(imZxhMessage.zxhIdKey(), imZxhMessage.getZxhId());
            values.put(imZxhMessage.typeKey(), imZxhMessage.getType());
            values.put(imZxhMessage.valueIdKey(), imZxhMessage.getValueId());
            values.put(imZxhMessage.answersKey(), imZxhMessage.getAnswers());
            values.put(imZxhMessage.styleKey(), imZxhMessage.getStyle());
            sqLiteDatabase.insert(SQLValues.ZXH_ANSWEAR_TABLENAME, SQLValues.ID, values);
            values.clear();
            closeDB();
        }
    }

    /**
     * 保存转写内容，本地不存在时插入
     *
     * @param imZxhMessage
     * @param type         0按语言id查找，其他按消息id查找
     */
    public void insertZxhData(IMZxhMessage imZxhMessage, int type) {
        openDb();
        LogUtil.info("insertZxhData", "========语言id=======" + imZxhMessage.getLangId());
        //切换语言
        boolean userInfoId;
        // With type 0 the row counts as a duplicate if the same zxhId already has the same langId
        // (one transcription per language). With any other type the match is on zxhId plus msgId.
        if (type == 0) {
            //转写
            userInfoId = queryZxhIsExist(type, imZxhMessage.getZxhId() + "", imZxhMessage.getLangId());
        } else {
            //回复
            userInfoId = queryZxhIsExist(type, imZxhMessage.getZxhId() + "", imZxhMessage.getMsgId());
        }

        //本地不存在
        if (!userInfoId) {
            ContentValues values = new ContentValues();
            values.put(imZxhMessage.toIdKey(), imZxhMessage.getToId());
            values.put(imZxhMessage.zxhIdKey(), imZxhMessage.getZxhId());
            values.put(imZxhMessage.contentKey(), imZxhMessage.getContent());
            values.put(imZxhMessage.answersKey(), imZxhMessage.getAnswers());
            values.put(imZxhMessage.typeKey(), imZxhMessage.getType());
            values.put(imZxhMessage.langIdKey(), imZxhMessage.getLangId());
            values.put(imZxhMessage.msgIdKey(), imZxhMessage.getMsgId());
            sqLiteDatabase.insert(SQLValues.ZXH_TABLENAME, SQLValues.ID, values);
            values.clear();
        }
    }

    /**
     * 保存提醒
     */
    public void insertZxhTipsData(IMZxhMessage imZxhMessage) {
        openDb();
        //查找这条消息id时候是否配置了客服提醒
        boolean isExists = queryZxhTipsIsExist(imZxhMessage.getMsgId());
        if (!isExists) {
            ContentValues values = new ContentValues();
            values.put(imZxhMessage.msgIdKey(), imZxhMessage.getMsgId());
            values.put(imZxhMessage.typeKey(), imZxhMessage.getType());
            values.put(imZxhMessage.answersKey(), imZxhMessage.getAnswers());
            sqLiteDatabase.insert(SQLValues.ZXH_TIPS_TABLENAME, SQLValues.ID,
                    values);
            values.clear();
            closeDB();
        }
    }

    /**
     * 更新本地消息的扩展
     *
     * @param id
     * @param extra
     */
    public void updateNativeMessagesUserInfo(String id, String extra) {
        try {
            // The id argument is the local _id of the message row, not the server msgId.
            // Exceptions are logged and the update is skipped.
            openDb();
            IMMessage imMessage = new IMMessage();
            ContentValues values = new ContentValues();
            values.put(imMessage.extraKey(), extra);
            sqLiteDatabase.update(SQLValues.MSG_TABLENAME + MYSELFTABLE, values, SQLValues.ID + "=? ", new String[]{id});
            closeDB();
        } catch (IllegalStateException e) {
            LogUtil.info("IllegalStateException", "" + e.toString());
        } catch (Exception e) {
            LogUtil.info("updateNativeMessagesUserInfo", "" + e.toString());
        }

    }

    /**
     * 更新聊天界面本地发送消息的状态
     */
    public IMMessage updateNativeMessagesStatus(String extra, String body, String id, String serverMsgId, String msgTime, String sendState, String ttl, String secret) {
        // Each value is built with "" + value, so a null argument is stored as the text "null".
        // For example, a null ttl becomes "null", which setEntiry's Integer.parseInt later
        // rejects. Body and extra are written only when non-empty, so otherwise the stored ones
        // remain.
        openDb();
        IMMessage imMessage = new IMMessage();
        try {
            ContentValues values = new ContentValues();
            if (!StringUtils.isEmpty(body)) {
                values.put(imMessage.bodyKey(), "" + body);
            }
            // The row's msgId is replaced by the server id, which is why the read-back just below
            // has to match on the new serverMsgId together with the local id.
            values.put(imMessage.msgIdKey(), "" + serverMsgId);
            values.put(imMessage.msgTimeKey(), "" + msgTime);
            values.put(imMessage.sendStatekey(), "" + sendState);
            values.put(imMessage.ttlKey(), "" + ttl);
            values.put(imMessage.secretKey(), "" + secret);
            if (!StringUtils.isEmpty(extra)) {
                values.put(imMessage.extraKey(), "" + extra);
            }
            sqLiteDatabase.update(SQLValues.MSG_TABLENAME + MYSELFTABLE, values, SQLValues.ID + "=? ", new String[]{"" + id});
            // Reads the updated row back so the caller gets its current state. Any exception
            // returns the empty IMMessage created above instead.
            imMessage = getUpNativeMessage("" + id, "" + serverMsgId);
            closeDB();
            LogUtil.info("====updateNativeMessagesStatus=本地消息更新成功====", "状态更改成功");
        } catch (Exception e) {

        }
        return imMessage;
    }

    /**
     * 根据本地id和消息id查找更新后的消息
     *
     * @param id
     * @param msgId
     * @return
     */
    public IMMessage getUpNativeMessage(String id, String msgId) {
        IMMessage imMessage = new IMMessage();
        try {
            openDb();
            // In SQLite "*from" parses the same as "* from", and so do the similar queries in the
            // rest of the helper.
            String sql = "select *from " + SQLValues.MSG_TABLENAME + MYSELFTABLE + " where _id=? and msgId=? ";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{id, msgId});
            if (cursor == null) {
                return imMessage;
            }
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                return imMessage;
            }
            // _id is the primary key, so at most one row matches, and the last row is that row.
            cursor.moveToPosition(count - 1);
            setEntiry(imMessage);
        } catch (Exception e) {
        }
        return imMessage;
    }

    /**
     * 根据保存时间更新转写表的消息id
     *
     * @param msgId
     * @param saveTime
     */
    public void updateNativeMessagesZxhMsgId(String msgId, String saveTime) {

        openDb();
        IMMessage imMessage = new IMMessage();
        ContentValues values = new ContentValues();
        values.put(imMessage.msgIdKey(), msgId);
        // Sets the msgId of transcription rows picked by IMMessage's saveTime key and the given
        // time.
        sqLiteDatabase.update(SQLValues.ZXH_TABLENAME, values, imMessage.saveTimeKey() + "=? ", new String[]{saveTime});
        closeDB();
        LogUtil.info("====updateNativeMessagesZxhMsgId=====", "状态更改成功");
    }

    /**
     * 更新聊天界面本地是否需要回复
     *
     * @param msgId
     * @param unAnswear
     */
    public void updateNativeMessagesUnAnswearStatus(String msgId, String unAnswear) {
        openDb();
        IMMessage imMessage = new IMMessage();
        ContentValues values = new ContentValues();
        values.put(imMessage.unAnswearKey(), unAnswear);
        // Every row with this msgId gets the new unAnswear value. The database stays open
        // afterwards.
        sqLiteDatabase.update(SQLValues.MSG_TABLENAME + MYSELFTABLE, values, imMessage.msgIdKey() + "=? ", new String[]{msgId});
        LogUtil.info("====updateNativeMessagesUnAnswearStatus=====", "状态更改成功");
    }

    /**
     * 更新聊天界面是否点击和翻译了
     *
     * @param msgId
     * @param fyMessage
     * @param isTouchTranslate
     */
    public void updateMessagesIsTouchTranslateStatus(String msgId, String fyMessage, String isTouchTranslate) {
        openDb();
        IMMessage imMessage = new IMMessage();
        ContentValues values = new ContentValues();
        values.put(imMessage.isTouchTranslateKey(), isTouchTranslate);
        values.put(imMessage.fy_messageKey(), fyMessage);
        // The click flag and the translated text are written together, to every row with the given
        // msgId.
        sqLiteDatabase.update(SQLValues.MSG_TABLENAME + MYSELFTABLE, values, imMessage.msgIdKey() + "=? ", new String[]{msgId});
        LogUtil.info("====updateMessagesIsTouchTranslateStatus=====", "状态更改成功");
    }


    /**
     * 更新聊天界面消息的检查状态
     *
     * @param msgId
     * @param isBornCheck
     */
    public void updateMessagesIsTouchCheckStatus(String msgId, String isBornCheck) {
        openDb();
        IMMessage imMessage = new IMMessage();
        ContentValues values = new ContentValues();
        values.put(imMessage.isBornCheckKey(), isBornCheck);
        // Writes the check flag to every row with this msgId and leaves the database open.
        sqLiteDatabase.update(SQLValues.MSG_TABLENAME + MYSELFTABLE, values, imMessage.msgIdKey() + "=? ", new String[]{msgId});
        LogUtil.info("====updateMessagesIsTouchCheckStatus=====", "状态更改成功");
    }

    /**
     * 更新聊天界面本地消息的是否已读
     *
     * @param msgId
     * @param unRead
     */
    public void updateMessagesUnReadStatus(String msgId, String unRead) {
        openDb();
        IMMessage imMessage = new IMMessage();
        ContentValues values = new ContentValues();
        values.put(imMessage.unReadKey(), unRead);
        // This method does not close the database, so loops that call it once per message (such as
        // upDataMessageForReadState) close it only once, at the end.
        sqLiteDatabase.update(SQLValues.MSG_TABLENAME + MYSELFTABLE, values, imMessage.msgIdKey() + "=? ", new String[]{msgId});
        LogUtil.info("====updateMessagesUnReadStatus=====", "状态更改成功");
    }

    /**
     * 更新聊天界面本地消息扩展
     *
     * @param msgId
     * @param body
     * @param extra
     */
    public void updateMessagesExtraStr(String msgId, String body, String extra) {
        try {
            openDb();
            IMMessage imMessage = new IMMessage();
            ContentValues values = new ContentValues();
            if (!StringUtils.isEmpty(body)) {
                values.put(imMessage.bodyKey(), body);
            }
            values.put(imMessage.extraKey(), extra);
            LogUtil.info("extra", "" + extra);
            String msgTable = SQLValues.MSG_TABLENAME + MYSELFTABLE;
            sqLiteDatabase.update(msgTable, values, imMessage.msgIdKey() + "=? ", new String[]{msgId});
            closeDB();
            LogUtil.info("====updateMessagesExtraStr=====", "状态更改成功");
        } catch (Exception e) {
            LogUtil.info("updateMessagesExtraStr======", "" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 把对方发给自己的未读消息设为已读
     */
    public List<IMMessage> upDataMessageForReadState(String chatId, String selfId, String chatType, String isCsChat) {
        // Collects the unread messages from the peer through queryToMessageUnRead, then sets
        // unRead to "1" on each one by msgId, one update per message.
        List<IMMessage> imMessageList = queryToMessageUnRead(chatId, selfId, chatType, isCsChat);
        for (IMMessage message : imMessageList) {
            updateMessagesUnReadStatus(message.getMsgId(), "1");
        }
        closeDB();
        return imMessageList;
    }

    /**
     * 把自己发出的指定消息的扩展标记为已查看
     */
    public List<IMMessage> upDataMessageFromIsViewReadState(String msgId, String body, String form, String chatId, String chatType) {
        // Loads the user's own messages to chatId that still have unRead "1" and an extra without
        // isView set to 1. Only the one whose msgId matches is rewritten.
        List<IMMessage> imMessageList = queryFromMessageIsViewUnRead(form, chatId, chatType);
        for (IMMessage message : imMessageList) {
            try {
                if (message.getMsgId().equals(msgId)) {
                    String extra = message.getExtra();
                    Map<String, Object> map = new HashMap<>();
                    // The stored extra JSON is copied into a map and isView is set to "1". The map
                    // is then written back, with body replaced only if the given body is
                    // non-empty.
                    ChatMessageHelper.copyJsonToMap(new JsonObjectWrapper(extra), map);
                    map.put("isView", "1");
                    updateMessagesExtraStr(msgId, body, ChatMessageHelper.mapToJson(map).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        closeDB();
        return imMessageList;
    }

    /**
     * 把自己发出的未读消息设为已读
     */
    public List<IMMessage> upDataMessageFromReadState(String form, String chatId, String chatType) {
        List<IMMessage> imMessageList = queryFromMessageUnRead(form, chatId, chatType);
        for (IMMessage message : imMessageList) {
            // Marks each of the user's own still-unread outgoing messages with unRead "1".
            updateMessagesUnReadStatus(message.getMsgId(), String.valueOf(1));
        }
        closeDB();
        return imMessageList;
    }

    /**
     * 更新用户信息
     *
     * @param sqId
     * @param userInfo
     */
    public void updateUserInfo(String sqId, UserInfo userInfo, String email) {
        // Updates by the local _id that insertUserData found. The method does not open the
        // database itself; it relies on the caller having done so.
        LogUtil.info("更新" + userInfo.getUserid(), "==");
        ContentValues values = new ContentValues();
        values.put(userInfo.nameKey(), userInfo.getName());
        values.put(userInfo.avatarKey(), userInfo.getAvatar());
        if (!StringUtils.isEmpty(email)) {
            values.put(userInfo.emailKey(), email);
        }
        values.put(userInfo.accessTokenKey(), userInfo.getAccessToken());
        values.put(userInfo.expiresTimeKey(), userInfo.getExpiresTime());
        values.put(userInfo.timeKey(), userInfo.getTime());
        sqLiteDatabase.update(SQLValues.USER_INFO_TABLENAME, values, SQLValues.ID + "=? ", new String[]{sqId});

        closeDB();
    }

    /**
     * 用户AccessToken
     *
     * @param accessToken
     * @param userName
     */
    public void updateUserInfo(String accessToken, String userName) {
        if (StringUtils.isEmpty(accessToken)) {
            return;
        }
        // The argument is matched against the user id column by queryUserIsExist. If no row
        // matches, the id is "-1", and the update changes nothing.
        String userInfoId = queryUserIsExist(userName);
        UserInfo userInfo = new UserInfo();
        LogUtil.info("更新token更新" + userName, "==" + userInfoId);
        ContentValues values = new ContentValues();
        values.put(userInfo.accessTokenKey(), accessToken);
        sqLiteDatabase.update(SQLValues.USER_INFO_TABLENAME, values, SQLValues.ID + "=? ", new String[]{userInfoId});
        closeDB();
        LogUtil.info("====updateUserInfo=====", "状态更改成功");
    }

    /**
     * 关闭Db
     */
    public void closeDB() {
        // Closes only when the handle is open, so repeated closeDB calls do nothing.
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    /**
     * 打开Db
     */
    public void openDb() {
        // Reopens only after a close. An open handle is kept as it is.
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
    }

    /**
     * 查询用户信息
     *
     * @return List<UserInfo>
     */
    public List<UserInfo> queryUserInfo() {
        openDb();

        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        // The table is named by a literal here rather than by SQLValues.USER_INFO_TABLENAME.
        String selectSql = "select *from user_info_table";
        cursor = sqLiteDatabase.rawQuery(selectSql, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        if (count == 0) {
            return userInfoList;
        }
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            UserInfo userInfo = new UserInfo();
            // Each row becomes a UserInfo through setUserInfoEntiry, which reads the row the
            // shared cursor is on.
            setUserInfoEntiry(userInfo);
            userInfoList.add(userInfo);
        }

        closeDB();
        return userInfoList;
    }

    /**
     * 查找这条消息的客服提示的问答
     *
     * @param msgId
     * @return
     */
    public IMZxhMessage queryZxhTipsAnswear(String msgId) {
        openDb();
        List<IMZxhMessage> imZxhMessageList = new ArrayList<>();

        // Every matching row is mapped, but only the first is returned. The method returns null
        // when the msgId has no tip.
        cursor = sqLiteDatabase.query(SQLValues.ZXH_TIPS_TABLENAME,
                null, " msgId =? ",
                new String[]{msgId}, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();

        if (count == 0) {
            return null;
        }

        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            IMZxhMessage imMessage = new IMZxhMessage();
            setZxhTipsEntiry(imMessage);
            imZxhMessageList.add(imMessage);
        }
        cursor.close();
        sqLiteDatabase.close();
        return imZxhMessageList.get(0);
    }

    /**
     * 客服提醒的数据
     *
     * @param msgId
     * @return
     */
    public boolean queryZxhTipsIsExist(String msgId) {
        openDb();

        cursor = sqLiteDatabase.query(SQLValues.ZXH_TIPS_TABLENAME,
                null, " msgId =? ",
                new String[]{msgId}, null, null, null, null);
        cursor.moveToFirst();
        // Returns true when at least one tip row exists for the msgId.
        return cursor.getCount() != 0;
    }

    /**
     * 查找本地转写
     *
     * @param type     0按语言id查找，其他按消息id查找
     * @param id
     * @param zxhMsgId
     * @return
     */
    public IMZxhMessage queryZxh(int type, String id, String zxhMsgId) {
        // type follows the same rule as in queryZxhIsExist. Null comes back when nothing matches
        // or any exception occurs, for example a non-numeric zxhId in setZxhEntiry.
        try {
            openDb();
            List<IMZxhMessage> imZxhMessageList = new ArrayList<>();
            //查找不同的类型是否存在
            if (type == 0) {
                //转写
                cursor = sqLiteDatabase.query(SQLValues.ZXH_TABLENAME,
                        null, " zxhId =? and langId =? ",
                        new String[]{id, zxhMsgId}, null, null, null, null);
            } else {
                //回复
                cursor = sqLiteDatabase.query(SQLValues.ZXH_TABLENAME,
                        null, " zxhId =? and msgId =? ",
                        new String[]{id, zxhMsgId}, null, null, null, null);
            }

            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            int count = cursor.getCount();

            if (count == 0) {
                return null;
            }

            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                IMZxhMessage imMessage = new IMZxhMessage();
                setZxhEntiry(imMessage);
                imZxhMessageList.add(imMessage);
            }
            cursor.close();
            sqLiteDatabase.close();
            return imZxhMessageList.get(0);
        } catch (IllegalStateException e) {
            LogUtil.info("queryZxh==IllegalStateException", "" + e.toString());
        } catch (Exception e) {
            LogUtil.info("queryZxh==Exception", "" + e.toString());
        }
        return null;
    }

    /**
     * 查找本地转写是否存在
     *
     * @param type     0按语言id查找，其他按消息id查找
     * @param id
     * @param zxhMsgId
     * @return
     */
    public boolean queryZxhIsExist(int type, String id, String zxhMsgId) {
        openDb();
        //查找不同的类型是否存在
        if (type == 0) {
            //转写
            cursor = sqLiteDatabase.query(SQLValues.ZXH_TABLENAME,
                    null, " zxhId =? and langId =? ",
                    new String[]{id, zxhMsgId}, null, null, null, null);
        } else {
            //回复
            cursor = sqLiteDatabase.query(SQLValues.ZXH_TABLENAME,
                    null, " zxhId =? and msgId =? ",
                    new String[]{id, zxhMsgId}, null, null, null, null);
        }
        cursor.moveToFirst();
        // Returns true when at least one row matches the chosen key pair.
        return cursor.getCount() != 0;
    }

    /**
     * 根据valueId查找本地转写的回复
     *
     * @param zxhId
     * @return
     */
    public IMZxhMessage queryZxhNativeAnswear(String zxhId) {
        openDb();
        List<IMZxhMessage> imZxhMessageList = new ArrayList<>();

        // The argument is matched against the valueId column. Only the first matching answer is
        // returned, and null means none.
        cursor = sqLiteDatabase.query(SQLValues.ZXH_ANSWEAR_TABLENAME,
                null, " valueId =? ",
                new String[]{zxhId}, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();

        if (count == 0) {
            return null;
        }

        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            IMZxhMessage imMessage = new IMZxhMessage();
            setZxhAnswearEntiry(imMessage);
            imZxhMessageList.add(imMessage);
        }
        cursor.close();
        sqLiteDatabase.close();
        return imZxhMessageList.get(0);
    }

    /**
     * 查找本地转写的回复
     *
     * @param msgId
     * @param zxhId
     * @return
     */
    public IMZxhMessage queryZxhAnswear(String msgId, String zxhId) {
        openDb();
        List<IMZxhMessage> imZxhMessageList = new ArrayList<>();

        // Matches msgId and zxhId exactly and returns the first answer row, or null when there is
        // none.
        cursor = sqLiteDatabase.query(SQLValues.ZXH_ANSWEAR_TABLENAME,
                null, " msgId =? and zxhId =? ",
                new String[]{msgId, zxhId}, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();

        if (count == 0) {
            return null;
        }

        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            IMZxhMessage imMessage = new IMZxhMessage();
            setZxhAnswearEntiry(imMessage);
            imZxhMessageList.add(imMessage);
        }
        cursor.close();
        sqLiteDatabase.close();
        return imZxhMessageList.get(0);
    }

    /**
     * 本地转写的回复是否存在
     *
     * @param msgId
     * @param zxhId
     * @return
     */
    public boolean queryZxhAnswearIsExist(String msgId, String zxhId) {
        openDb();
        cursor = sqLiteDatabase.query(SQLValues.ZXH_ANSWEAR_TABLENAME,
                null, " msgId =? and zxhId =? ",
                new String[]{msgId, zxhId}, null, null, null, null);
        cursor.moveToFirst();
        // Returns true when at least one answer row matches msgId and zxhId.
        return cursor.getCount() != 0;
    }

    /**
     * 根据ip查找地址信息
     *
     * @param userId
     * @param ip
     * @return
     */
    public List<String> queryUserIpInfo(String userId, String ip) {
        openDb();
        // The userId argument does not take part in the query below; results depend only on ip.
        StringUtils.isEmpty(userId);

        List<String> data = new ArrayList<>();
        String sql = "select *from ipaddress_table where iPaddress like ? ORDER BY time DESC";
        cursor = sqLiteDatabase.rawQuery(sql, new String[]{"%" + ip + "%"});
        cursor.moveToFirst();
        int count = cursor.getCount();

        if (count == 0) {
            return data;
        }
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            String address = cursor.getString(cursor.getColumnIndex("iPaddress"));
            data.add(address);
        }

        closeDB();
        return data;

    }

    /**
     * 查找已经存在数据库表情的关键词
     *
     * @param searchContent
     * @return
     */
    public String querySearchStrCacheExist(String userid, String searchContent) {
        // This method does not call openDb, so callers open the database first, as
        // insertSearchStrCacheData does. An empty user id returns "-1" without querying.
        if (StringUtils.isEmpty(userid)) {
            return "-1";
        }

        cursor = sqLiteDatabase.query(SQLValues.ALBUM_SEARCH_TABLENAME,
                null, "userId=? and content=? ",

                new String[]{userid, searchContent}, null, null, null, null);

        //如果没有查到
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            return "-1";
        }
        // Returns the matching row's _id as a string, which insertSearchStrCacheData uses as the
        // update key.
        return cursor.getString(cursor.getColumnIndex(SQLValues.ID));
    }

    /**
     * 查找已经存入到数据库列表的搜索选择，按照时间获取
     *
     * @return
     */
    public ArrayList<String> querySearchContentData() {
        String userId = UserSession.getInstance().getUserId();
        ArrayList<String> users = new ArrayList<>();
        if (StringUtils.isEmpty(userId)) {
            return users;
        }

        try {
            openDb();
            // The inner query does the work: it selects the user's rows sorted by createDate
            // descending as text. The outer select returns them in that order.
            String sql = " select *from ( select *from "
                    + SQLValues.ALBUM_SEARCH_TABLENAME
                    + " AS IM where userId=?  ORDER BY IM.createDate DESC )";

            cursor = sqLiteDatabase.rawQuery(sql,
                    new String[]{userId});
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                // The database is closed on both the empty and the filled return paths. An
                // exception skips the close and returns whatever was collected.
                closeDB();
                return users;
            }
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String userName = cursor.getString(cursor.getColumnIndex("content"));
                users.add(userName);
            }

            closeDB();
            return users;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return users;
    }

    /**
     * 根据用户id查找用户信息
     *
     * @param userId
     * @return
     */
    public String queryUserIsExist(String userId) {
        openDb();
        UserInfo userInfo = new UserInfo();
        // Returns the first matching row's _id as a string, or "-1" when the user id has no row.
        cursor = sqLiteDatabase.query(SQLValues.USER_INFO_TABLENAME,
                null, userInfo.useridKey() + "=? ",
                new String[]{userId}, null, null, null, null);
        //如果没有查到
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            return "-1";
        }
        return cursor.getString(cursor.getColumnIndex(SQLValues.ID));
    }

    /**
     * 根据用户的ip地址查找ip地址信息
     *
     * @param iPaddress
     * @return
     */
    public String queryUseriPIsExist(String iPaddress) {
        openDb();
        // An exact address match. It returns the first row's _id, or "-1".
        cursor = sqLiteDatabase.query(SQLValues.IPADDRESS_TABLENAME,
                null, " iPaddress =? ",
                new String[]{iPaddress}, null, null, null, null);
        //如果没有查到
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            return "-1";
        }
        return cursor.getString(cursor.getColumnIndex(SQLValues.ID));
    }

    /**
     * cursor转用户信息实体
     */
    public void setUserInfoEntiry(UserInfo userInfo) {
        // Reads the row the shared cursor is positioned on. The time column is not read, and add
        // is always set to 0.
        userInfo.setUserid(cursor.getString(cursor
                .getColumnIndex(userInfo.useridKey())));
        userInfo.setEmail(cursor.getString(cursor
                .getColumnIndex(userInfo.emailKey())));
        userInfo.setName(cursor.getString(cursor
                .getColumnIndex(userInfo.nameKey())));
        userInfo.setAvatar(cursor.getString(cursor
                .getColumnIndex(userInfo.avatarKey())));
        userInfo.setAccessToken(cursor.getString(cursor
                .getColumnIndex(userInfo.accessTokenKey())));
        userInfo.setExpiresTime(cursor.getString(cursor
                .getColumnIndex(userInfo.expiresTimeKey())));

        userInfo.setAdd(0);
    }

    /**
     * cursor转转写回复实体
     *
     * @param userInfo
     */
    public void setZxhAnswearEntiry(IMZxhMessage userInfo) {

        //设置服务器返回的msgId
        userInfo.setMsgId(cursor.getString(cursor
                .getColumnIndex(userInfo.msgIdKey())));

        //设置对象id
        userInfo.setToId(cursor.getString(cursor
                .getColumnIndex(userInfo.toIdKey())));

        //设置从客户返回问答的类型
        userInfo.setZxhId(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(userInfo.zxhIdKey()))));

        //点击的是语言类型还是图标
        userInfo.setType(cursor.getString(cursor
                .getColumnIndex(userInfo.typeKey())));

        //点击哪一个语言id
        userInfo.setValueId(cursor.getString(cursor
                .getColumnIndex(userInfo.valueIdKey())));

        //设置自定义的问答的类型
        userInfo.setAnswers(cursor.getString(cursor
                .getColumnIndex(userInfo.answersKey())));

    }


    /**
     * cursor转转写实体
     *
     * @param userInfo
     */
    public void setZxhEntiry(IMZxhMessage userInfo) {

        //设置对象id
        userInfo.setToId(cursor.getString(cursor
                .getColumnIndex(userInfo.toIdKey())));

        //设置从客户返回问答的类型
        userInfo.setZxhId(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(userInfo.zxhIdKey()))));

        //点击的是语言类型还是图标
        userInfo.setType(cursor.getString(cursor
                .getColumnIndex(userInfo.typeKey())));

        //设置客户发送的语言的类型
        userInfo.setContent(cursor.getString(cursor
                .getColumnIndex(userInfo.contentKey())));


        //设置自定义的问答的类型
        userInfo.setAnswers(cursor.getString(cursor
                .getColumnIndex(userInfo.answersKey())));
    }

    /**
     * 引导提醒
     *
     * @param userInfo
     */
    public void setZxhTipsEntiry(IMZxhMessage userInfo) {

        //设置服务器返回的msgId
        userInfo.setMsgId(cursor.getString(cursor
                .getColumnIndex(userInfo.msgIdKey())));


        //点击的是语言类型还是图标
        userInfo.setType(cursor.getString(cursor
                .getColumnIndex(userInfo.typeKey())));


        //设置自定义的问答的类型
        userInfo.setAnswers(cursor.getString(cursor
                .getColumnIndex(userInfo.answersKey())));
    }

    /**
     * 查询聊天列表(联系人列表)
     * <p>
     * 如果是自己发送的也要存到列表
     *
     * @return
     */
    public List<String> queryChatList(String userMatchingId, String chatType) {
        // Returns one peer id per chat list row of the given chatType. Rows hold the owner id in
        // form and the peer id in toId, and when toId equals the given id, form is returned
        // instead. For example, a row with form "7" and toId "9" yields "9" for id "7" and "7" for
        // id "9".
        List<String> chatId = new ArrayList<>();
        try {
            openDb();
            IMMessage imMessage = new IMMessage();
            String tableName = SQLValues.CHAT_TABLENAME + MYSELFTABLE;
            cursor = sqLiteDatabase.query(tableName,
                    null, imMessage.chatTypeKey() + "=? ",
                    new String[]{chatType}, null, null, null, null);
            if (cursor == null) {
                return chatId;
            }
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                return chatId;
            }

            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String form = cursor.getString(cursor
                        .getColumnIndex(imMessage.formKey()));
                String to = cursor.getString(cursor
                        .getColumnIndex(imMessage.toKey()));
                if (to.equals(userMatchingId)) {
                    to = form;
                }
                chatId.add(to);
            }
            // Closes the database after a successful read. Callers that query again afterwards
            // reopen it through openDb.
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatId;

    }

    /**
     * 根据自己的id和聊天对象的id查找聊天记录
     *
     * @param userMatchingId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryMessageList(String userMatchingId, String chatType) {
        // Takes a writable handle directly instead of through openDb. getWritableDatabase hands
        // back the cached one when it is open.
        sqLiteDatabase = this.getWritableDatabase();
        List<IMMessage> imMessageList = new ArrayList<>();
        List<String> chatUserList = queryChatList(userMatchingId, chatType);
        if (chatUserList == null) {
            return imMessageList;
        }

        for (String user : chatUserList) {
            // For each peer, adds the last message exchanged in either direction, producing one
            // conversation-list entry per peer.
            imMessageList.addAll(queryLastMessage(user, chatType));

        }
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 根据自己的id查找聊天对象的聊天记录
     *
     * @param selfId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryMessageListReadLost(String selfId, String chatType, String isCsChat) {
        List<IMMessage> imMessageList = new ArrayList<>();
        try {
            sqLiteDatabase = this.getWritableDatabase();

            //获取自己的聊天列表
            List<String> chatUserList = queryChatList(selfId, chatType);
            if (chatUserList == null) {
                return imMessageList;
            }
            imMessageList.clear();
            for (String chatId : chatUserList) {
                // Adds at most one message per peer: the last one left after the version-dependent
                // filter in queryLastMessageReadLost.
                imMessageList.addAll(queryLastMessageReadLost(chatId, chatType, isCsChat));
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return imMessageList;
    }

    /**
     * 根据自己的id查找聊天对象的聊天记录
     *
     * @param selfId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryMessageListReadLostAll(String selfId, String chatType) {
        sqLiteDatabase = this.getWritableDatabase();

        List<IMMessage> imMessageList = new ArrayList<>();
        //获取自己的聊天列表
        List<String> chatUserList = queryChatList(selfId, chatType);
        if (chatUserList == null) {
            return imMessageList;
        }
        imMessageList.clear();
        for (String chatId : chatUserList) {
            // Adds one last message per peer, filtered only by msgType, with no isCSChat
            // condition.
            imMessageList.addAll(queryLastMessageReadLostAll(chatId, chatType));
        }
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 过滤消息
     *
     * @param chatId
     * @param chatType
     * @param isCsChat
     * @return
     */
    public List<IMMessage> queryLastMessageReadLost(String chatId, String chatType, String
            isCsChat) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        try {
            //需要过滤脏数据的版本
            int verCode = RichsmileyApp.getInstance()
                    .GetVersionCode();
            String msgTableName = (SQLValues.MSG_TABLENAME + MYSELFTABLE);

            //需要判断版本
            if (verCode <= 11) {
                // Picks the peer's rows by toChatUserName, skips msgType 8, 9, 1000 and 1001, and
                // limits them to the chatType.
                String sql = "select *from " + msgTableName + " where  toChatUserName=? and (msgType !=? and msgType !=?) and (msgType !=? and msgType !=?) and chatType=? ";

                String[] strings = new String[]{chatId, "8", "9", "1000", "1001", chatType};
                cursor = sqLiteDatabase.rawQuery(sql, strings);
                if (cursor == null) {
                    sqLiteDatabase.close();
                    return imMessageList;
                }
                cursor.moveToFirst();
                int count = cursor.getCount();
                if (count == 0) {
                    return imMessageList;
                }
                // The last row the cursor returns is taken as the latest message with this peer.
                cursor.moveToPosition(count - 1);
                IMMessage lastMessage = new IMMessage();
                setEntiry(lastMessage);
                int fromRoleType = ChatExtraBuilder.getInstance().getFromRoleType(lastMessage);
                int toRoleType = ChatExtraBuilder.getInstance().getToRoleType(lastMessage);
                int serviceFlag = ChatExtraBuilder.getInstance().getServiceFlag(lastMessage);
                LogUtil.info(isCsChat + "历史版本", fromRoleType + "需要过滤数据" + toRoleType + "=====" + serviceFlag + "===" + lastMessage.getExtra());
                // For "0", the message is kept only when neither role type is 2 and the service
                // flag is -1. For "1", it is kept when either role type is 2 or the flag is 1. Any
                // other value adds nothing, and a null isCsChat throws, which ends in an empty
                // list.
                if (isCsChat.equals("0")) {
                    //显示机器人
                    if (fromRoleType != 2 && toRoleType != 2 && serviceFlag == -1) {
                        //机器人
                        imMessageList.add(lastMessage);
                    }
                } else if (isCsChat.equals("1")) {
                    //显示人工
                    if (fromRoleType == 2 || toRoleType == 2 || serviceFlag == 1) {
                        //接线人
                        imMessageList.add(lastMessage);
                    }
                }
                cursor.close();
                sqLiteDatabase.close();
            } else {
                //新版本
                LogUtil.info(isCsChat + "新版本", "需要过滤数据");
                // Applies the same msgType exclusions, and additionally requires the isCSChat
                // column to equal the argument, so the role checks done in the old-version branch
                // are not needed here.
                String sql = "select *from " + msgTableName + " where  toChatUserName=? and (msgType !=? and msgType !=?) and (msgType !=? and msgType !=?) and chatType=? and isCSChat=? ";
                String[] strings = new String[]{chatId, "8", "9", "1000", "1001", chatType, isCsChat};
                cursor = sqLiteDatabase.rawQuery(sql, strings);
                if (cursor == null) {
                    sqLiteDatabase.close();
                    return imMessageList;
                }
                cursor.moveToFirst();
                int count = cursor.getCount();
                if (count == 0) {
                    return imMessageList;
                }
                cursor.moveToPosition(count - 1);
                IMMessage lastMessage = new IMMessage();
                setEntiry(lastMessage);
                imMessageList.add(lastMessage);
                cursor.close();
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
        }
        return imMessageList;
    }


    /**
     * 过滤所有消息
     *
     * @param chatId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryLastMessageReadLostAll(String chatId, String
            chatType) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        String msgTableName = (SQLValues.MSG_TABLENAME + MYSELFTABLE);
        // Excludes only msgType 8 and 9 and applies no isCSChat filter, so it returns the last
        // message for every chat kind.
        String sql = "select *from " + msgTableName + " where  toChatUserName=? and (msgType !=? and msgType !=?) and chatType=? ";
        String[] strings = new String[]{chatId, "8", "9", chatType};
        cursor = sqLiteDatabase.rawQuery(sql, strings);
        cursor.moveToFirst();
        int count = cursor.getCount();
        if (count == 0) {
            return imMessageList;
        }
        cursor.moveToPosition(count - 1);
        IMMessage lastMessage = new IMMessage();
        setEntiry(lastMessage);
        imMessageList.add(lastMessage);
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 根据自己的id查询没读的消息
     *
     * @param selfId
     * @param chatType
     * @param isCsChat
     * @return
     */
    public List<IMMessage> queryMessageUnRead(String selfId, String chatType, String isCsChat) {
        List<IMMessage> imMessageList = new ArrayList<>();
        try {
            openDb();
            List<String> chatUserList = queryChatList(selfId, chatType);
            if (chatUserList == null) {
                return imMessageList;
            }

            for (String chatId : chatUserList) {
                //查找未读消息
                imMessageList.addAll(getNoToUnReadMessage(chatId, "0", chatType, false, isCsChat));
            }
        } catch (Exception e) {
        }
        return imMessageList;
    }

    /**
     * 是否存在回话列表
     *
     * @param userMatchingId
     * @param chatType
     * @return
     */
    public boolean queryChatIsExist(String userMatchingId, String chatType) {
        try {
            openDb();
            IMMessage imMessage = new IMMessage();
            // Looks for a chat list row whose toId is the peer and whose chatType matches. Any
            // exception counts as not found.
            cursor = sqLiteDatabase.query(SQLValues.CHAT_TABLENAME + MYSELFTABLE,
                    null, imMessage.toKey() + "=? and " + imMessage.chatTypeKey() + "=? ",
                    new String[]{userMatchingId, chatType}, null, null, null, null);
            if (cursor == null) {
                return false;
            }
            cursor.moveToFirst();
            int count = cursor.getCount();
            return count != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 查找最新条消息
     *
     * @param userMatchingId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryLastMessage(String userMatchingId, String chatType) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        IMMessage imMessage = new IMMessage();
        String msgTableName = (SQLValues.MSG_TABLENAME + MYSELFTABLE);
        // Matches messages in either direction with the peer (form or toId), limited to the
        // chatType.
        cursor = sqLiteDatabase.query(msgTableName,
                null, "(" + imMessage.formKey() + "=? or " + imMessage.toKey() + "=?) and " + imMessage
                        .chatTypeKey() + "=? ",
                new String[]{userMatchingId, userMatchingId, chatType}, null, null, null, null);

        cursor.moveToFirst();
        int count = cursor.getCount();
        if (count == 0) {
            return imMessageList;
        }
        // The last row the cursor returns is used as the latest message.
        cursor.moveToPosition(count - 1);
        IMMessage lastMessage = new IMMessage();
        setEntiry(lastMessage);
        imMessageList.add(lastMessage);
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 查找和某个聊天对象的全部消息
     *
     * @param userMatchingId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryChatAllMessage(String userMatchingId, String chatType) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        IMMessage imMessage = new IMMessage();
        String msgTableName = SQLValues.MSG_TABLENAME + MYSELFTABLE;
        // Returns every message with the peer, in either direction, in the order the cursor gives
        // them.
        cursor = sqLiteDatabase.query(msgTableName,
                null, "(" + imMessage.formKey() + "=? or " + imMessage.toKey() + "=?) and " + imMessage
                        .chatTypeKey() + "=? ",
                new String[]{userMatchingId, userMatchingId, chatType}, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        if (count == 0) {
            return imMessageList;
        }
        for (int j = 0; j < count; j++) {
            cursor.moveToPosition(j);
            IMMessage messages = new IMMessage();
            setEntiry(messages);
            imMessageList.add(messages);
        }
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 查找未读消息，不管读没读都是应该是自己and对方
     *
     * @param form(自己)
     * @param chatId
     * @param noRead
     * @param chatType
     * @param getAll
     * @return
     */
    public List<IMMessage> getNoFormUnReadMessage(String form, String chatId,
                                                  String noRead, String chatType, boolean getAll) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        IMMessage imMessage = new IMMessage();
        String tableName = SQLValues.MSG_TABLENAME + MYSELFTABLE;
        // With getAll, the noRead argument is ignored and read messages are included too.
        if (getAll) {
            cursor = sqLiteDatabase.query(tableName,
                    null, imMessage.formKey() + " =? and " + imMessage.toKey() + " =? and " + imMessage.chatTypeKey() + "=? ",
                    new String[]{form, chatId, chatType}, null, null, null, null);
        } else {
            cursor = sqLiteDatabase.query(tableName,
                    null, imMessage.formKey() + " =? and " + imMessage.toKey() + " =? and " + imMessage.unReadKey() + " =? and " + imMessage.chatTypeKey() + "=? ",
                    new String[]{form, chatId, noRead, chatType}, null, null, null, null);
        }
        // The cursor is not closed here. The calling methods close it after they finish their own
        // loops.
        cursor.moveToFirst();
        int count = cursor.getCount();
        if (count == 0) {
            return imMessageList;
        }
        for (int j = 0; j < count; j++) {
            cursor.moveToPosition(j);
            IMMessage messages = new IMMessage();
            setEntiry(messages);
            imMessageList.add(messages);

        }
        return imMessageList;
    }

    /**
     * 查找未读消息，不管读没读都是应该是自己and对方，不返回主动发送类型
     *
     * @param form(自己)
     * @param chatId
     * @param noRead
     * @param chatType
     * @param getAll
     * @return
     */
    public List<IMMessage> getNoFormUnReadMessageIsView(String form, String chatId,
                                                        String noRead, String chatType, boolean getAll) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        IMMessage imMessage = new IMMessage();
        String tableName = SQLValues.MSG_TABLENAME + MYSELFTABLE;
        if (getAll) {
            cursor = sqLiteDatabase.query(tableName,
                    null, imMessage.formKey() + " =? and " + imMessage.toKey() + " =? and " + imMessage.chatTypeKey() + "=? ",
                    new String[]{form, chatId, chatType}, null, null, null, null);
        } else {
            cursor = sqLiteDatabase.query(tableName,
                    null, imMessage.formKey() + " =? and " + imMessage.toKey() + " =? and " + imMessage.unReadKey() + " =? and " + imMessage.chatTypeKey() + "=? ",
                    new String[]{form, chatId, noRead, chatType}, null, null, null, null);
        }
        cursor.moveToFirst();
        int count = cursor.getCount();
        if (count == 0) {
            return imMessageList;
        }
        for (int j = 0; j < count; j++) {
            cursor.moveToPosition(j);
            IMMessage messages = new IMMessage();
            setEntiry(messages);
            // Messages whose extra has isView set to 1 are left out. Those with 0, with no flag
            // (-1) or with unparsable extra (0) are kept.
            int isView = getExtraIsView(messages);//判断是否是主动发送类型消息
            if (isView != 1) {
                imMessageList.add(messages);
            }


        }
        return imMessageList;
    }

    /**
     * 查找自己发给聊天对象且isView未读的消息
     *
     * @param form(自己)
     * @param chatId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryFromMessageIsViewUnRead(String form, String chatId, String chatType) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        // chatId must appear in the user's chat list; otherwise the list comes back empty. The
        // query then asks for the user's own messages to chatId that have unRead "1".
        List<String> chatUserList = queryChatList(form, chatType);
        if (chatUserList == null) {
            return imMessageList;
        }
        for (String chatUser : chatUserList) {
            if (chatId.equals(chatUser)) {
                for (IMMessage message : getNoFormUnReadMessageIsView(form, chatId, "1", chatType, false)) {
                    // Only messages the user sent with sendState 0 are kept. A message with a null
                    // form would throw here.
                    if (message.getForm().equals(form) && message.getSendState() == 0) {
                        imMessageList.add(message);
                    }
                }
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 查找自己发给聊天对象的未读消息
     *
     * @param form(自己)
     * @param chatId
     * @param chatType
     * @return
     */
    public List<IMMessage> queryFromMessageUnRead(String form, String chatId, String chatType) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        List<String> chatUserList = queryChatList(form, chatType);
        if (chatUserList == null) {
            return imMessageList;
        }
        for (String chatUser : chatUserList) {
            if (chatId.equals(chatUser)) {
                // The unRead "0" filter returns the user's own messages the peer has not read yet,
                // which are then narrowed to sendState 0.
                for (IMMessage message : getNoFormUnReadMessage(form, chatId, "0", chatType, false)) {
                    if (message.getForm().equals(form) && message.getSendState() == 0) {
                        imMessageList.add(message);
                    }
                }
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    /**
     * 获取消息扩展
     *
     * @param message
     * @return 1已查看，0未查看，-1无此标记
     */
    public int getExtraIsView(IMMessage message) {
        try {
            // Parses the extra JSON and returns 1 for isView "1", 0 for "0", and -1 for any other
            // value. Extra that fails to parse returns 0.
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(message
                    .getExtra());
            CommonConvert convertUtil = new CommonConvert(jsonWrapper);
            String isViewValue = convertUtil.getString("isView");
            if (isViewValue.equals("1")) {
                return 1;
            } else if (isViewValue.equals("0")) {
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return -1;
    }

    /**
     * 先查看当前是否已经存在这条消息，有就不用再存
     * <p>
     * 查找消息id
     */
    public boolean queryMsgIsExist(String msgId, String userId) {
        openDb();
        IMMessage imMessage = new IMMessage();
        // Only msgId is matched. The userId argument is not part of the query.
        cursor = sqLiteDatabase.query(SQLValues.MSG_TABLENAME + MYSELFTABLE,
                null, imMessage.msgIdKey() + "=? ",
                new String[]{msgId}, null, null, null, null);
        //如果没有查到
        cursor.moveToFirst();
        int count = cursor.getCount();
        return count != 0;
    }

    /**
     * 根据消息id查找消息，没有则返回null
     *
     * @param msgId
     */
    public IMMessage queryMessageWithMsgId(String msgId) {
        openDb();
        IMMessage imMessage = null;
        cursor = sqLiteDatabase.query(SQLValues.MSG_TABLENAME + MYSELFTABLE,
                null, new IMMessage().msgIdKey() + "=? ",
                new String[]{msgId}, null, null, null, null);
        // Maps only the first matching row and returns null when there is none. The cursor is
        // closed, but the database stays open.
        if (cursor.moveToFirst()) {
            imMessage = new IMMessage();
            setEntiry(imMessage);
        }
        cursor.close();
        return imMessage;
    }

    /**
     * 查找发送的时间是否存在
     *
     * @param selfId
     * @param chatId
     * @param nativeSaveTime
     * @param chatType
     * @return
     */
    public String queryNativeTimeIsExist(String selfId, String chatId, String nativeSaveTime, String chatType) {
        // Returns "" when no row matches, the last match's _id otherwise, and "0" when an
        // exception happens before a row is read.
        String mainId = "0";
        try {
            openDb();
            if (StringUtils.isEmpty(nativeSaveTime)) {
                // An empty time is searched for as the text "null", so it can match rows whose
                // saveTime was stored as that text.
                nativeSaveTime = "null";
            }
            String sql = "select *from " + SQLValues.MSG_TABLENAME + MYSELFTABLE + " where form=? and toId=? and saveTime=? and chatType=? ";

            cursor = sqLiteDatabase.rawQuery(sql,
                    new String[]{selfId, chatId, nativeSaveTime, chatType});
            //如果没有查到
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                return "";
            }
            cursor.moveToPosition(count - 1);
            mainId = cursor.getString(cursor.getColumnIndex(SQLValues.ID));
            cursor.close();
            closeDB();
        } catch (Exception e) {
        }
        return mainId;
    }


    /**
     * 查找聊天对象发送的未读消息
     *
     * @param chatId
     * @param noRead
     * @param chatType
     * @param getAll
     * @param isCsChat
     * @return
     */
    public List<IMMessage> getNoToUnReadMessage(String chatId,
                                                String noRead, String chatType, boolean getAll, String isCsChat) {
        openDb();
        List<IMMessage> imMessageList = new ArrayList<>();
        try {
            IMMessage imMessage = new IMMessage();
            String tableName = SQLValues.MSG_TABLENAME + MYSELFTABLE;
            // With getAll, both the unRead condition and the msgType exclusions are dropped,
            // leaving only sender, chatType and isCSChat.
            if (getAll) {
                cursor = sqLiteDatabase.query(tableName,
                        null, imMessage.formKey() + " =? and " + imMessage.chatTypeKey() + "=? and isCSChat=? ",
                        new String[]{chatId, chatType, isCsChat}, null, null, null, null);
            } else {
                // The sender (form) must be the peer, so only messages received from chatId are
                // returned. msgType 1000 and 1001 are excluded.
                cursor = sqLiteDatabase.query(tableName,
                        null, imMessage.formKey() + " =? and " + imMessage.unReadKey() + " =? and " + imMessage.chatTypeKey() + "=? and ( msgType !=? and msgType !=? ) and isCSChat=? ",
                        new String[]{chatId, noRead, chatType, "1000", "1001", isCsChat}, null, null, null, null);
            }

            if (cursor == null) {
                return imMessageList;
            }
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                return imMessageList;
            }
            for (int j = 0; j < count; j++) {
                cursor.moveToPosition(j);
                IMMessage messages = new IMMessage();
                setEntiry(messages);
                imMessageList.add(messages);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return imMessageList;
    }

    /**
     * 查找聊天对象发给自己的未读消息
     *
     * @param chatId
     * @param selfId
     * @param chatType
     * @param isCsChat
     * @return
     */
    public List<IMMessage> queryToMessageUnRead(String chatId, String selfId, String chatType, String isCsChat) {
        List<IMMessage> imMessageList = new ArrayList<>();
        try {
            openDb();
            // An empty chatId returns an empty list before any query runs.
            if (StringUtils.isEmpty(chatId)) {
                return imMessageList;
            }
            List<String> chatUserList = queryChatList(selfId, chatType);
            if (chatUserList == null) {
                return imMessageList;
            }
            for (String chatUser : chatUserList) {
                if (chatId.equals(chatUser)) {
                    for (IMMessage message : getNoToUnReadMessage(chatUser, "0", chatType, false, isCsChat)) {
                        // Keeps only messages whose sender is chatId. Because getNoToUnReadMessage
                        // already queried by sender, this repeats that condition.
                        if (message.getForm().equals(chatId)) {
                            imMessageList.add(message);
                        }
                    }
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
        }
        return imMessageList;
    }

    /**
     * cursor转message实体
     *
     * @param c
     */
    public void setEntiry(IMMessage c) {
        // Integer.parseInt is applied to action, sendState, msgType, fileLength, unRead, ttl,
        // secret, unAnswear, translateState, isTouchTranslate and isBornCheck, so a null or
        // non-numeric value in any of them throws NumberFormatException. The isCSChat column is
        // not read into the object.
        c.setMainId(cursor.getString(cursor
                .getColumnIndex(SQLValues.ID)));
        c.setAction(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.actionKey()))));
        c.setSendState(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.sendStatekey()))));

        c.setForm(cursor.getString(cursor
                .getColumnIndex(c.formKey())));
        c.setToChatUserName(cursor.getString(cursor
                .getColumnIndex(c.toChatUserNameKey())));
        c.setLeftorright(cursor.getString(cursor
                .getColumnIndex(c.leftorrightKey())));


        c.setTo(cursor.getString(cursor
                .getColumnIndex(c.toKey())));
        c.setToNickName(cursor.getString(cursor
                .getColumnIndex(c.toNickNameKey())));
        c.setToUserHeadImg(cursor.getString(cursor
                .getColumnIndex(c.toUserHeadImgKey())));
        c.setUgid(cursor.getString(cursor
                .getColumnIndex(c.ugidKey())));

        c.setMsgType(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.msgTypeKey()))));
        //聊天来自
        c.setChatType(cursor.getString(cursor
                .getColumnIndex(c.chatTypeKey())));

        c.setMsgId(cursor.getString(cursor
                .getColumnIndex(c.msgIdKey())));

        c.setBody(cursor.getString(cursor
                .getColumnIndex(c.bodyKey())));
        c.setMsgTime(cursor.getString(cursor
                .getColumnIndex(c.msgTimeKey())));
        c.setSaveTime(cursor.getString(cursor
                .getColumnIndex(c.saveTimeKey())));
        c.setExtra(cursor.getString(cursor
                .getColumnIndex(c.extraKey())));
        c.setFileLength(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.fileLengthKey()))));
        c.setUpFileId(cursor.getString(cursor
                .getColumnIndex(c.upFileIdKey())));

        c.setUnRead(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.unReadKey()))));
        c.setTtl(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.ttlKey()))));
        c.setSecret(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.secretKey()))));
        c.setUnAnswear(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.unAnswearKey()))));
        c.setTranslateState(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.translateStateKey()))));
        c.setIsTouchTranslate(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.isTouchTranslateKey()))));
        c.setFy_message(cursor.getString(cursor
                .getColumnIndex(c.fy_messageKey())));
        c.setIsBornCheck(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex(c.isBornCheckKey()))));
    }

    /**
     * @return the offsetValue
     */
    public int getOffsetValue() {
        return offsetValue;
    }

    /**
     * @param offsetValue the offsetValue to set
     */
    public void setOffsetValue(int offsetValue) {
        this.offsetValue = offsetValue;
    }

    /**
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @param limit the limit to set
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        // Changes only the field. The table suffix is not recalculated, so the table names do not
        // change; createUserTable is the method that moves to another user's tables.
        this.userId = userId;
    }

    /**
     * 根据聊天对象id从数据库查询聊天内容记录
     *
     * @param userMatchingId 根据聊天对象的id查询内容
     * @param msgId          为"0"时查大于它的记录，否则查小于等于它的记录
     * @param chatType
     * @return
     */
    public synchronized List<IMMessage> loadMoreMsgFromDB(String userMatchingId,
                                                          String msgId, String chatType) {
        openDb();

        List<IMMessage> imMessageList = new ArrayList<IMMessage>();
        IMMessage imMessage = new IMMessage();
        try {
            // Despite the argument's name, the value is compared with the local _id. With limit 10
            // and offset 0, rows _id 1 to 25 give 16 to 25 for "0". For "16", the "<=" branch
            // gives 7 to 16, which includes 16 itself. Both branches return rows in ascending
            // order.
            if (msgId.equals("0")) {
                //第一次查询
                String sql = " select *from ( select *from "
                        + SQLValues.MSG_TABLENAME + MYSELFTABLE
                        + " AS IM where " + imMessage.toChatUserNameKey() + "=?  and "
                        + SQLValues.ID + "> ? and "
                        + imMessage.chatTypeKey() + "=? "
                        + "ORDER BY IM._id DESC  limit "
                        + getLimit() + " offset " + getOffsetValue() + " ) AS NEWMSG  ORDER BY NEWMSG._id ASC";

                cursor = sqLiteDatabase.rawQuery(sql,
                        new String[]{userMatchingId, msgId, chatType});
            } else {
                //点击加载更多
                String sql = " select *from ( select *from "
                        + SQLValues.MSG_TABLENAME + MYSELFTABLE
                        + " AS IM where " + imMessage.toChatUserNameKey() + "=?  and "
                        + SQLValues.ID + "<= ? and "
                        + imMessage.chatTypeKey() + "=? "
                        + "ORDER BY IM._id DESC  limit "
                        + getLimit() + " offset " + getOffsetValue() + " ) AS NEWMSG  ORDER BY NEWMSG._id ASC";
                cursor = sqLiteDatabase.rawQuery(sql, new String[]{userMatchingId, msgId, chatType});
            }

            cursor.moveToFirst();
            int count = cursor.getCount();

            if (count == 0) {
                return imMessageList;
            }
            for (int j = 0; j < count; j++) {
                cursor.moveToPosition(j);
                IMMessage c = new IMMessage();
                setEntiry(c);
                imMessageList.add(c);
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return imMessageList;
    }

    /**
     * 查找发给该用户的未回复消息，并把它们标记为已回复
     *
     * @param userId
     * @param msgType
     * @return 没有时返回null
     */
    public List<IMMessage> querZxhUnAnswear(String userId, String msgType) {
        // Returns null rather than an empty list when nothing matches. Every message found is
        // marked unAnswear "1" by msgId, so a second call returns null until new messages arrive.
        openDb();

        List<IMMessage> imMessageList = new ArrayList<IMMessage>();
        IMMessage imMessage = new IMMessage();

        String sql = "select *from " + SQLValues.MSG_TABLENAME + MYSELFTABLE
                + " where " + imMessage.toKey() + "=? and "
                + imMessage.unAnswearKey() + "=? and "
                + imMessage.msgTypeKey() + "=? ";

        // Matches messages addressed to userId whose unAnswear is "0" and whose msgType equals the
        // argument.
        cursor = sqLiteDatabase.rawQuery(sql, new String[]{userId, "0", msgType});
        cursor.moveToFirst();

        int count = cursor.getCount();
        if (count == 0) {
            return null;
        }

        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            IMMessage c = new IMMessage();
            setEntiry(c);
            imMessageList.add(c);
        }

        //查找到了就更新本地的回复状态
        for (IMMessage c : imMessageList) {
            updateNativeMessagesUnAnswearStatus(c.getMsgId(), "1");
        }
        cursor.close();
        sqLiteDatabase.close();
        return imMessageList;
    }

    public void upOtherChangeSelyUnAswear(String userId, IMMessage imMessage) {
        imMessage.getForm().equals(userId);
    }

    /**
     * 是否有两条以上发给该用户的未回复消息
     *
     * @param selfId
     * @param type
     * @return
     */
    public boolean checkZxhUnAnswear(String selfId, String type) {
        openDb();
        boolean exit = false;

        IMMessage imMessage = new IMMessage();
        String sql = "select *from " + SQLValues.MSG_TABLENAME
                + MYSELFTABLE
                + " where "
                + imMessage.toKey() + "=? and "
                + imMessage.unAnswearKey() + "=? and "
                + imMessage.msgTypeKey() + "=? ";

        cursor = sqLiteDatabase.rawQuery(sql,
                new String[]{selfId, "0", type});
        cursor.moveToFirst();

        int count = cursor.getCount();
        // Returns true only when two or more messages match. Zero or one match gives false.
        if (count < 2) {
            return exit;
        } else {
            cursor.close();
            sqLiteDatabase.close();
            return true;
        }
    }


    /**
     * 检查是否有消息需要发送
     * 本地插入状态更改
     *
     * @param sendState
     * @return
     */
    public List<IMMessage> checkMsgForSendState(int sendState) {
        List<IMMessage> imMessageList = new ArrayList<IMMessage>();
        try {

            openDb();
            String sql = " select *from "
                    + SQLValues.MSG_TABLENAME + MYSELFTABLE
                    + " where sendState =? ";
            // The int state is turned into text with "" + sendState so it can be bound as a
            // selection argument.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{"" + sendState});
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                return imMessageList;
            }
            for (int j = 0; j < count; j++) {
                cursor.moveToPosition(j);
                IMMessage c = new IMMessage();
                setEntiry(c);
                imMessageList.add(c);
            }

            cursor.close();
            sqLiteDatabase.close();

        } catch (Exception e) {
        }

        return imMessageList;
    }

    /**
     * 清除搜索表
     */
    public void deleteSearchWithUserId() {
        try {
            String userId = UserSession.getInstance().getUserId();
            openDb();
            // Deletes only the search history of the user in the current session, taken from
            // UserSession rather than from the userId field.
            sqLiteDatabase.delete(SQLValues.ALBUM_SEARCH_TABLENAME, " userId=? ", new String[]{userId});
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户信息
     *
     * @param userId
     */
    public void deleteUserInfo(String userId) {
        openDb();
        UserInfo userInfo = new UserInfo();
        sqLiteDatabase.delete(SQLValues.USER_INFO_TABLENAME, userInfo.useridKey() + "=? ", new String[]{userId});
        sqLiteDatabase.close();
    }

    /**
     * 删除对话
     *
     * @param toId
     */
    public void deleteChatMessage(String toId) {
        openDb();
        // Resets the peer's session counters and chat state first, so they are reset even if a
        // delete below fails.
        UserSession.getInstance().setUnreadCount(toId, 0);
        UserSession.getInstance().setMsgCount(toId, 0);
        UserSession.getInstance().setChatState(toId, 1);
        IMMessage imMessage = new IMMessage();
        String chatTableName = SQLValues.CHAT_TABLENAME + MYSELFTABLE;
        String msgTableName = SQLValues.MSG_TABLENAME + MYSELFTABLE;
        // Removes the peer's chat list row, then every message in either direction with that peer,
        // across all chat types.
        sqLiteDatabase.delete(chatTableName, imMessage.toKey() + "=? ", new String[]{toId});
        sqLiteDatabase.delete(msgTableName, imMessage
                .formKey() + "=? or " + imMessage.toKey() + "=? ", new String[]{toId, toId});
        sqLiteDatabase.close();
    }

    /**
     * 根据消息id删除单条消息
     *
     * @param msgId
     */
    public void deleteMessageWithMsgId(String msgId) {
        openDb();
        IMMessage imMessage = new IMMessage();
        // Deletes every row carrying this msgId from the current user's message table.
        sqLiteDatabase.delete(SQLValues.MSG_TABLENAME + MYSELFTABLE, imMessage
                .msgIdKey() + "=? ", new String[]{msgId});
        sqLiteDatabase.close();
    }

    /**
     * 删除某用户消息表中逗号分隔的多条消息
     *
     * @param userId
     * @param msgId
     */
    public void deleteMessageWithMsgIdForUserId(String userId, String msgId) {
        try {
            openDb();
            // The table is built from the given userId instead of the current suffix, so messages
            // can be removed from another user's table.
            String msgTableName = SQLValues.MSG_TABLENAME + "_" + userId;
            String[] split = msgId.split(",");
            //动态拼接sql占位符
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                sb.append("?,");
            }
            String placeholders = sb.toString();
            // One placeholder per id: "a,b,c" gives "?,?,?," and the last comma is cut off,
            // leaving "?,?,?". An empty msgId still splits into one element and gives one
            // placeholder. Any exception is swallowed.
            String newMsgId = placeholders.substring(0, placeholders.lastIndexOf(","));
            String sql = "DELETE FROM " + msgTableName + " where msgId in ("
                    + newMsgId + ")";
            LogUtil.info("我收到了要删除的数据id", "==========" + sql);

            sqLiteDatabase.execSQL(sql, split);
            sqLiteDatabase.close();
        } catch (Exception e) {

        }
    }
}
