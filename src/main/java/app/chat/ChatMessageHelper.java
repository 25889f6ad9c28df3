/*
 * Static helpers that turn chat JSON from the server into IMMessage records and format message
 * times for display. parseIncomingMessage is the central path: it reads the JSON fields and
 * rewrites the body for some message types. It stores question-type payloads through
 * insertZxhMessage or handleSelfSecretMsg, fills the item and can save it through the shared
 * manager's database. State shared across calls sits in the static sendState and action fields,
 * and in the ChatExtraBuilder singleton, whose gift total parseIncomingMessage writes and
 * createServiceMessage reads. The time helpers format epoch milliseconds in the device zone and
 * parse text in GMT to compare calendar days.
 */
package app.chat;

import android.content.Context;
import android.text.format.DateFormat;

import com.ZenraVo.IMMessage;
import com.ZenraVo.IMZxhMessage;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

public class ChatMessageHelper {

    /**
     * Copied into each message built by parseIncomingMessage (only action by
     * createServiceMessage). Set them with setSendStateAndAction before parsing; every parse until
     * the next call gets the same pair.
     */
    public static int sendState = 0;
    public static int action = 0;

    //发送状态
    public static void setSendStateAndAction(int sendStateT,int actionT){
         sendState = sendStateT;
            action = actionT;
    }

    public static int getAction() {
        return action;
    }

    public static int getSendState() {
        return sendState;
    }

    /**
     * parseIncomingMessage calls this only when saving was requested and logNormalChatMessage
     * returned false.
     */
    public static void saveMessage(final IMMessage item) {
        ImManager.getInstance().getDatabase().insertData(item);
    }

    /** 从数字列表中随机取4个不同的数字拼成字符串 */
    public static String generateRandomCode() {
        // 2 appears twice and 5 never, so codes use the nine digits 0–4 and 6–9, and 2 is drawn
        // twice as often as any other. The set keeps drawing until it holds four distinct digits;
        // draws 7, 2, 7, 0, 4 keep 7, 2, 0, 4.
        ArrayList<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 2, 4, 3, 6, 7, 8, 9, 0));
        Random random = new Random();
        int size = list.size();
        Set<Integer> set = new HashSet<>();
        StringBuffer buffer = new StringBuffer();
        while (set.size() < 4) {
            set.add(list.get(random.nextInt(size)));
        }
        // Digits come out in the set's iteration order, not draw order, and a 0 may lead, so the
        // result is four characters of text rather than a number to parse.
        for (Integer digit : set) {
            buffer.append(digit.intValue());
        }
        LogUtil.debug("sb", "==" + buffer.toString());
        return buffer.toString();
    }

    /** 获取手机当地区域时间名称*/
    public static String getTimeZoneName(){
        // Uses the standard-time name of the default zone, ignoring daylight saving.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Takes the same branches as formatChatTime, but with no catch, so a runtime exception reaches
     * the caller instead of becoming an empty string.
     */
    public static String formatChatTimeNoTry(String msgtime,final int typeCN)
    {

        String zoneName = getTimeZoneName();

        long userTime = parseLongOrZero(msgtime)+0;


       //获取当前系统时间
        String nowTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
        long systemTime = parseDateTimeUtc(nowTime);

        //两个时间差(毫秒)
        long difTime = systemTime-userTime;
        //时间差(分钟)
        long ddFZ = difTime/1000/60;
        //时间差(小时)
        int ddXS = (int) ddFZ/60;

        String confromTime = formatDateTime(userTime);
        // Both days are cut to midnight GMT of their local calendar date, so the difference is a
        // whole number of days in milliseconds; only whether it is zero matters below.
        long userTimeCov = parseDayMillis(confromTime);

        //系统时间
        long systemTimeCov = parseDayMillis(nowTime);
        //天数差
        int difDayTime = (int)(systemTimeCov-userTimeCov);

        double timeZoneH = 1.9583333333333333;
        DecimalFormat df = new DecimalFormat("#.00");
        timeZoneH = Double.parseDouble(df.format(timeZoneH).replace(",", "."));

        if (difDayTime == 0){

            if (ddFZ<=3){
                return formatHourMinute(userTime);
            }else {
                return formatHourMinute(userTime);
            }

        }else{
            if(timeZoneH >=0 && timeZoneH<360 ){
                if(typeCN==0){

                    return formatMonthDayTime(userTime);

                }else{
                    return formatMonthDay(userTime);
                }

            }else{//不同时区的跨天显示

                if (typeCN==0){
                    return formatFullDateTime(userTime);
                }else{
                    return formatChineseDate(userTime);
                }


            }
        }
    }

    /** 时间 */
    public static String formatChatTime(String msgtime,final int typeCN,final boolean flag)
    {
        // msgtime is epoch milliseconds as text; null, empty or non-numeric input counts as 0. Any
        // exception returns an empty string.
        try
        {


            String zoneName = getTimeZoneName();

            long userTime = parseLongOrZero(msgtime)+0;

            String confromTime = formatDateTime(userTime);


            long userTimeCov = parseDayMillis(confromTime);

           //获取当前系统时间
            String nowTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();

            // nowTime is local wall-clock text read as GMT, so systemTime is the local clock
            // value, while userTime is a plain epoch value; their difference therefore includes
            // the zone offset.
            long systemTime = parseDateTimeUtc(nowTime);

            long systemTimeCov = parseDayMillis(nowTime);

            //两个时间差(毫秒)
            long difTime = systemTime-userTime;
            //时间差(分钟)
            long ddFZ = difTime/1000/60;
            //时间差(小时)
            int ddXS = (int) ddFZ/60;

            //天数差
            int difDayTime = (int)(systemTimeCov-userTimeCov);

            // The #.00 pattern renders 1.9583333333333333 as 1.96; the comma replace handles
            // locales that print a decimal comma. timeZoneH is therefore 1.96, and the range test
            // below takes its first branch.
            double timeZoneH = 1.9583333333333333;
            DecimalFormat df = new DecimalFormat("#.00");
            timeZoneH = Double.parseDouble(df.format(timeZoneH).replace(",", "."));

            // On the same calendar day the result is HH:mm whatever the minute gap.
            if (difDayTime == 0){

                if (ddFZ<=3){
                    return formatHourMinute(userTime);
                }else {
                    return formatHourMinute(userTime);
                }

            }else{
                // On a different day, typeCN 0 gives the M月d日 HH:mm pattern and any other value
                // gives M月d日.
                if(timeZoneH >=0 && timeZoneH<360 ){
                    if(typeCN==0){

                            return formatMonthDayTime(userTime);

                    }else{
                        return formatMonthDay(userTime);
                    }

                }else{//不同时区的跨天显示

                    if (typeCN==0){
                        return formatFullDateTime(userTime);
                    }else{
                        return formatChineseDate(userTime);
                    }


                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * typeCN 0 gives the full date with seconds; any other value drops the seconds. Both use the
     * device zone, and unparsable text formats as epoch 0.
     */
    public static String formatTimeLabel(String msgtime,int typeCN)
    {
        long userTime = parseLongOrZero(msgtime)+0;
        if (typeCN == 0){
            return formatFullDateTime(userTime);
        }else{
            return formatDateHourMinute(userTime);
        }
    }

    //除了这两种语言以外, 把年月日换成/
    public static String formatDateSeparators(Context context, String date){
        // Unless the language ID is 130 or 612, each of 年, 月 and 日 becomes a slash, so 2020年5月6日
        // becomes 2020/5/6/ with a trailing slash.
        if (context != null && !StringUtils.isEmpty(date)){
            if (UserSession.getInstance().getLanguageId() != 130 && UserSession.getInstance().getLanguageId() != 612){
                return date.replace("年", "/").replace("月", "/").replace("日", "/");
            }
            return date;
        }
        // A null context returns the date unchanged. A null date yields the text "null", and an
        // empty date yields an empty string.
        return "" + date;
    }


    /**
     * The output's leading yyyy-MM-dd part is what parseDayMillis reads back, because parse stops
     * once the pattern is matched.
     */
    public static String formatDateTime(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        Long d = new Long(timeNow);
        Date date = new Date(d);
        return sdf.format(date);
    }


    public static String formatDateHourMinute(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }

    /**
     * Months and days have no zero padding, so single digits stay one character.
     */
    public static String formatCompactDate(long timeNow){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }

    public static String formatFullDateTime(long timeNow){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }

    public static String formatChineseDate(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }


    public static String formatShortDate(String timeNow){
        try {
            // A non-numeric string becomes 0, which gives the day epoch 0 falls on in the device
            // zone.
            return formatCompactDate(parseLongOrZero(timeNow));
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }
    public static String formatIsoDate(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }

    public static String formatMonthDayTime(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }
    public static String formatMonthDay(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }
    public static String formatHourMinute(long timeNow){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(timeNow);
    }

    public static long parseDateTimeUtc(String strnullable){
        long utcTime = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //按标准时间解析成时间戳
            sdf.setTimeZone(TimeZone.getTimeZone("GTM+0"));
            utcTime = sdf.parse(strnullable).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the result is 0.
        return utcTime;
    }

    /**
     * Formats the current moment in GMT with milliseconds, then parses that text back with the
     * same pattern and zone. The result is the current epoch milliseconds as decimal text, or "0"
     * if the parse fails.
     */
    public static String currentTimestampString(){
        long utcTime = 0;
        //取当前时间
        Date date =new Date();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        //需要变换的时区
        format.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        String utcDate = format.format(date);

        SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        sdf2.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        try {
            utcTime = sdf2.parse(utcDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return utcTime+"";
    }

    /** 天数时间戳 */
    public static long parseDayMillis(String dateStr){
        // Returns midnight GMT of the leading yyyy-MM-dd date in the text, or 0 if it cannot be
        // parsed; the zone ID resolves to GMT as in parseDateTimeUtc.
        long utcTime = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //按标准时间解析成时间戳
            sdf.setTimeZone(TimeZone.getTimeZone("GTM+0"));
            utcTime = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return utcTime;
    }
    /**
     * Returns 0 for null, empty or non-numeric text, including values outside the long range.
     */
    public static Long parseLongOrZero(String txtTime){
        try {
            return txtTime != null && !txtTime.equals("") ? Long.parseLong(txtTime):0L;
        }catch (Exception e){

        }
        return 0L;

    }

    /**
     * Every value is stored as its toString text, so nested objects go in as JSON strings, not as
     * maps. If reading a key throws, the loop stops and the keys copied so far stay in the map.
     */
    public static void copyJsonToMap(JsonObjectWrapper jsonObject, Map map){
        Iterator iterator = jsonObject.keys();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.get(key).toString();
                if (value.startsWith("{") && value.endsWith("}")) {
                    map.put(key, value);
                    continue;
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of a partial object when a put fails.
     */
    public static JsonObjectWrapper mapToJson(Map<String, Object> map){
        try
        {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper();

            for(Map.Entry<String, Object> entry : map.entrySet())
            {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            return jsonObject;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
        
    }

    /**
     * Builds a one-to-one chat item from a server message. fileid becomes the upload ID, and
     * saveToDb decides whether the item is written to the database.
     */
    public static IMMessage parseIncomingMessage(String msgString, final String fileid, final boolean saveToDb)
    {
        IMMessage item = new IMMessage();
        try
        {
            JsonObjectWrapper jsonobj = new JsonObjectWrapper(msgString);

            CommonConvert convert = new CommonConvert(jsonobj);

            String from = convert.getString("from");

            String to = convert.getString("to");
            String msg_id = convert.getString("msg_id");
            String type = convert.getString("type");
            String message = convert.getString("message");
            String extra = convert.getString("extra");
            // For types 3 and 4 sent by someone else, the body becomes id;content from the nested
            // JSON, and the question is stored for that peer.
            if (type.equals(String.valueOf(3))){//真心话

                if (!from.equals(UserSession.getInstance().getUid())){//别人发来的

                    JsonObjectWrapper zxhJson = new JsonObjectWrapper(message);
                    message = zxhJson.optString("id") + ";" + zxhJson.optString("content");
                    LogUtil.debug("别人发来的  真心话类型==",zxhJson.toString());
                    // This branch runs only when from differs from the user's uid, so the ternary
                    // always passes from.
                    insertZxhMessage(from.equals(UserSession.getInstance().getUid())?to:from, zxhJson, "", msg_id);
                }else{//自己发出的
                    // For the user's own messages the body stays the raw JSON text; only the
                    // stored question record is handled.
                    handleSelfSecretMsg(msg_id, convert);
                }

            }else if(type.equals(String.valueOf(4))){//私密话

                if (!from.equals(UserSession.getInstance().getUid())){//别人发来的

                    JsonObjectWrapper secretJson = new JsonObjectWrapper(message);
                    message = secretJson.optString("id") + ";" + secretJson.optString("content");
                    LogUtil.debug("别人发来的  私密话类型==",secretJson.toString());
                    insertZxhMessage(from.equals(UserSession.getInstance().getUid())?to:from, secretJson, "", msg_id);
                }else{//自己发出的
                    handleSelfSecretMsg(msg_id, convert);

                }
            }

            // For types 10 and 11 from someone else, a JSON array body is flattened to its value
            // fields joined by semicolons.
            if (type.equals(String.valueOf(10))&&!from.equals(UserSession.getInstance().getUid())){
                message = joinArrayValues(message);

            }else if (type.equals(String.valueOf(11))&&!from.equals(UserSession.getInstance().getUid())){
                message = joinArrayValues(message);

            }
            String fy_message = convert.getString("fy_message");
            String createdAt = convert.getString("created_at");
            int ttl = convert.getInt("ttl");
            String secretS = convert.getString("secret");
            // A missing secret counts as 0 before the integer parse.
            if (StringUtils.isEmpty(secretS))secretS = "0";
            int secret = Integer.parseInt(secretS);


            String ltimestamp = convert.getString("ltimestamp");
            String msgtime = convert.getString("timestamp");

            // A timestamp in seconds gains three zeros, so 1234567890 becomes 1234567890000.
            // Without it, ltimestamp is used, cut to its first 13 characters when longer. If both
            // are empty, the current time is used.
            String showTime = msgtime.equals("")?ltimestamp.equals("")?currentTimestampString():ltimestamp.length()>13?ltimestamp.substring(0,ltimestamp.length() - 4):ltimestamp:msgtime+"000";


            // Both come from the static fields, so setSendStateAndAction must run before parsing.
            item.setAction(getAction());
        	item.setSendState(getSendState());

            item.setForm(from);
            item.setTo(to);

            item.setToNickName("");

            //发出去的消息和接收消息

            if (from.equals(UserSession.getInstance().getUid())){//当前用户自己发出的


                // Own messages sit on the right side ("1"). Touch-translate is on unless the
                // session mode is -1, and the translate state is on when the translate count is
                // nonzero.
                item.setToUserHeadImg(convert.getString("filepath"));
                item.setToChatUserName(to);
                item.setLeftorright("1");

                    if (UserSession.getInstance().getTouchTranslateMode() != -1){

                        item.setIsTouchTranslate(1);

                    }else{
                        item.setIsTouchTranslate(0);

                    }
                    if (UserSession.getInstance().getTranslateCount() != 0){

                        item.setTranslateState(1);

                    }else{
                        item.setTranslateState(0);

                    }

                LogUtil.debug("data===========聊天======hahah===","==我自己发送==");

            }else{//对方发来的
                // Incoming messages sit on the left side ("0") with both translate flags off.
                item.setToUserHeadImg("");
                item.setToChatUserName(from);
                item.setLeftorright("0");
                item.setIsTouchTranslate(0);
                item.setTranslateState(0);
                LogUtil.debug("data===========聊天======hahah===","==别人发送==");

            }

            item.setUgid("");
            item.setMsgType(Integer.parseInt(type));
            item.setChatType(String.valueOf(1));
            item.setMsgId(msg_id);
            item.setBody(message);
            item.setMsgTime(showTime);
            item.setSaveTime(ltimestamp);
            item.setExtra(extra);


            item.setFileLength(0);
            item.setUpFileId(fileid);
            item.setUnRead(0);
            item.setTtl(ttl);
            item.setSecret(secret);

            item.setUnAnswear(0);

            item.setFy_message(fy_message);

            // Role 2, or a session user role of "2", marks the chat as customer service and sets
            // the shared gift total to "1". Role 1 sets both to "0"; any other role leaves them
            // unchanged.
            int role = ChatExtraBuilder.getInstance().getRoleFlag(item);
            if (role == 2 || UserSession.getInstance().getUserRole().equals("2")){

                ChatExtraBuilder.getInstance().setGiftTotal("1");
                item.setIsCSChat("1");

                LogUtil.debug("data===========聊天======hahah===","==客服=="+ChatExtraBuilder.getInstance().getGiftTotal()+"====");

            }else if (role == 1){


                ChatExtraBuilder.getInstance().setGiftTotal("0");

                item.setIsCSChat("0");


                LogUtil.debug("data===========聊天======hahah===","==普通=="+ChatExtraBuilder.getInstance().getGiftTotal()+"====");

            }

            // The user's own type-16 messages are never saved.
            if (saveToDb && !logNormalChatMessage(item)){
                saveMessage(item);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }

        // If JSON parsing fails part way, the partly filled item is still returned, never null.
        return item;

    }

    /**
     * Builds a type-100 item with a fixed sender label and empty peer fields, timed at the current
     * moment.
     */
    public static IMMessage createServiceMessage(){

        IMMessage item = new IMMessage();
        final String custform = "客服";
        String ltimestamp  = currentTimestampString();


        item.setAction(getAction());
        item.setSendState(0);

        item.setForm(custform);
        item.setToChatUserName("");
        item.setTo("");
        item.setToNickName("");
        item.setToUserHeadImg("");

        item.setLeftorright("0");

        item.setUgid("");
        item.setMsgType(100);
        item.setChatType(String.valueOf(1));
        item.setMsgId("");
        item.setBody("");
        item.setUpFileId("");
        item.setMsgTime(ltimestamp);
        item.setSaveTime(ltimestamp);
        item.setExtra("");
        item.setFileLength(0);

        item.setUnRead(0);
        item.setTtl(0);
        item.setSecret(0);

        // Reuses the gift total left by the last parsed message, so its customer-service flag
        // follows that message's role.
        item.setIsCSChat(ChatExtraBuilder.getInstance().getGiftTotal());

        return item;
    }

    //自己发出的真心话或者私密话
    public static void handleSelfSecretMsg(String msgId, CommonConvert cvObject){
        // With no pending question models, the server's echo is parsed and stored. Otherwise the
        // first pending model is stored under this msgId, and the list is cleared.
        ArrayList<LoadDataModel> loadDataModels = ChatExtraBuilder.getInstance().getDataModels();
        if (loadDataModels == null || loadDataModels.size() == 0){
            //服务器返回的自己发出的私密话
            try{


                String from = cvObject.getString("from");

                String to = cvObject.getString("to");
                String message = cvObject.getString("message");
                JsonObjectWrapper secretJson = new JsonObjectWrapper(message);
                message = secretJson.optString("id") + ";" + secretJson.optString("content");
                LogUtil.debug("别人发来的  私密话类型==",secretJson.toString());
                // Callers reach this only for the user's own messages, so the ternary passes to.
                insertZxhMessage(from.equals(UserSession.getInstance().getUid())?to:from, secretJson, "", msgId);

                LogUtil.debug("  服务器 返回自己发出的 真心话 私密话类型==",msgId + message + "===");

            }catch (JSONException e){
                e.printStackTrace();
            }
        }else{
            LogUtil.debug("自己发出的 真心话 私密话类型==", msgId);
            IMZxhMessage zxhMessage = new IMZxhMessage();
            // The peer comes from the builder, not from the message, and the language ID is taken
            // from the session.
            zxhMessage.setToId(ChatExtraBuilder.getInstance().getPeerUid());
            zxhMessage.setZxhId(loadDataModels.get(0).id);
            zxhMessage.setType(loadDataModels.get(0).type);
            zxhMessage.setContent(loadDataModels.get(0).content);
            zxhMessage.setAnswers(loadDataModels.get(0).answers);
            zxhMessage.setMsgId(msgId);
            zxhMessage.setLangId("" + UserSession.getInstance().getLanguageId());

            ImManager.getInstance().getDatabase().insertZxhData(zxhMessage, 1);
            // Clearing sends the next own question down the server-echo path unless new models are
            // queued.
            ChatExtraBuilder.getInstance().clearDataModels();
        }




    }

    //自己发出的类型16消息只打日志, 返回true
    public static boolean logNormalChatMessage(IMMessage item) {

                // Returns true only for the user's own right-side messages of type 16, which
                // parseIncomingMessage then skips saving.
                if ((item.getLeftorright().equals("1"))) {
                    if (item.getMsgType() == 16) {

                        LogUtil.debug("data===========聊天======hahah===", "==普通==" + ChatExtraBuilder.getInstance().getGiftTotal()+"==我自己这边没有询问=="+item.getBody());
                        return true;
                    }

                }


        return false;
    }

    //把真心话/私密话存进数据库
    public static void insertZxhMessage(String peerId, JsonObjectWrapper jsonObj, String action, String msgId) throws JSONException {
        // A missing or empty id becomes "0". Any other id must be numeric, or Integer.parseInt
        // throws NumberFormatException, which the throws clause does not list.
        IMZxhMessage zxhMessage = new IMZxhMessage();



        String id = jsonObj.optString("id");
        if (id == null || id.equals("")){

            id = "0";
        }
        String type = jsonObj.optString("type");
        String content = jsonObj.optString("content");
        String answers = jsonObj.optString("answers");
        zxhMessage.setToId(peerId);
        zxhMessage.setZxhId(Integer.parseInt(id));
        zxhMessage.setType(type);
        zxhMessage.setContent(content);
        zxhMessage.setAnswers(answers);
        // The language ID is the action text; the callers here pass "", so it is stored empty.
        zxhMessage.setLangId("" + action);
        zxhMessage.setMsgId(msgId);

        ImManager.getInstance().getDatabase().insertZxhData(zxhMessage, 1);

    }

    /**
     * Expects a JSON array of objects and joins their value fields with semicolons.
     * [{"value":"a"},{"value":"b"}] gives a;b, and an empty array gives an empty string.
     */
    public static String joinArrayValues(String checkedKeysS){
        StringBuffer stringBuffer = new StringBuffer("");

        try {
            JsonArrayWrapper jsonArray = new JsonArrayWrapper(checkedKeysS);

            for(int i=0;i < jsonArray.length();i++){
                JsonObjectWrapper data = jsonArray.getJsonObject(i);

                String value = data.optString("value");

                if (jsonArray.length() == 1){
                    stringBuffer.append(value+";");
                }else{
                    stringBuffer.append(value+";");
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
            // When parsing fails, the caller gets the literal text "null", which becomes the
            // message body.
            return "null";
        }

        String str = stringBuffer.toString();
        // Drops the semicolon added after the last value.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    /**
     * Empty input returns "". A status other than 10000 returns the msg field. Success returns
     * domain;uri from the data object, or msg when data is empty; a JSON failure returns "json
     * error".
     */
    public static String parseServerAddress(String msg){

        try{
            if (StringUtils.isEmpty(msg)){
                return "";
            }
            JsonObjectWrapper jsonobj = new JsonObjectWrapper(msg);

            CommonConvert cvObject = new CommonConvert(jsonobj);


            int status = cvObject.getInt("status");
            String message = cvObject.getString("msg");

            if (status != 10000){

                return message;
            }else{
                String data = cvObject.getString("data");

                if (!StringUtils.isEmpty(data)){
                    JsonObjectWrapper dataJson = new JsonObjectWrapper(data);

                    CommonConvert dataJsonI = new CommonConvert(dataJson);

                    String domain = dataJsonI.getString("domain");
                    String uri = dataJsonI.getString("uri");

                    return domain+";"+uri;

                }else{
                    return message;

                }



            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return "json error";
    }

}
