/*
 * Builds request URLs that end in a sign parameter. The map's entries are copied twice: once in
 * map iteration order into the visible query, and once into params, sorted by the first character
 * of each key. The sorted pairs are joined with "&", suffixed with "_" plus apiSecret, and passed
 * to ScreenUtils.encrypt. The result becomes the sign value. Both builders share the one params
 * list and comparator, clearing the list at the start of each call.
 */
package app.userconfig;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import app.security.crypto.ScreenUtils;

/**
 * Builds request URLs carrying a signature over the sorted parameters.
 */
public class SignedUrlBuilder {

    public String apiKey = "YOUR_API_KEY";
    public String apiSecret = "YOUR_API_SECRET";

    public SignParamComparator comparator;
    public ArrayList<SignParam> params;

    public SignedUrlBuilder() {
        comparator = new SignParamComparator();
        params = new ArrayList<>();
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Formats today as yyyyMMdd and parses it back, so the Date is midnight of the current day in
     * the default time zone. On a ParseException it returns an empty string.
     */
    public String getVipEndTime() {
        String format = "yyyyMMdd";
        String nowDate = DateFormat.format(format, new Date()).toString();
        String vipEndTime = "";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date strtodate = null;
        try {
            strtodate = formatter.parse(nowDate);
            vipEndTime = "{" + " 'vip_end_time:'" + strtodate.toString() + "}";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return vipEndTime;
    }

    /**
     * Example: a map yielding b=2 then a=1 gives the query "b=2&a=1&sign=…", and the signed text
     * "a=1&b=2_" followed by apiSecret. An empty map gives "?sign=" over "_" plus the secret
     * alone. An empty key makes substring(0, 1) throw. If encrypt throws, the method returns "".
     */
    public String buildSignedUrl(String baseUrl, String actionPath, Map<String, String> param) {
        params.clear();
        String finalUrl = "";
        StringBuffer temp = new StringBuffer();
        for (Map.Entry<String, String> orgin : param.entrySet()) {

            String key = orgin.getKey();
            String ini = key.substring(0, 1);
            SignParam curParam = new SignParam();
            curParam.setKey(key);
            curParam.setInitial(ini);
            curParam.setValue(orgin.getValue());

            temp.append(key + "=" + orgin.getValue() + "&");

            params.add(curParam);
        }
        String start = temp.toString();

        // Only the first character is compared, and Collections.sort is stable. Keys sharing an
        // initial, such as "ab" and "aa", therefore keep their map order in the signed text.
        Collections.sort(params, comparator);

        this.params = params;

        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < params.size(); j++) {
            String key = params.get(j).getKey();
            String value = params.get(j).getValue();
            // The last pair gets no trailing "&", so the "_" separator follows the final value
            // directly.
            if (j == params.size() - 1) {
                sb.append(key + "=" + value);
            } else {
                sb.append(key + "=" + value + "&");
            }

        }
        sb.append("_" + apiSecret);
        String signedSb = sb.toString();
        try {

            String Vurl = actionPath + "?" + start + "sign=" + ScreenUtils.encrypt(signedSb);
            baseUrl += Vurl;
            finalUrl = baseUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    /**
     * Works like buildSignedUrl with the action path fixed to "/h5/cashier".
     */
    public String buildCashierUrl(String baseUrl, Map<String, String> param) {
        params.clear();
        String finalUrl = "";
        String actionPath = "/h5/cashier";
        StringBuffer temp = new StringBuffer();
        for (Map.Entry<String, String> orgin : param.entrySet()) {

            String key = orgin.getKey();
            String ini = key.substring(0, 1);
            SignParam curParam = new SignParam();
            curParam.setKey(key);
            curParam.setInitial(ini);
            curParam.setValue(orgin.getValue());

            temp.append(key + "=" + orgin.getValue() + "&");

            params.add(curParam);
        }
        String start = temp.toString();

        Collections.sort(params, comparator);

        this.params = params;
        StringBuffer sb = new StringBuffer();

        for (int j = 0; j < params.size(); j++) {
            String key = params.get(j).getKey();
            String value = params.get(j).getValue();
            if (j == params.size() - 1) {
                sb.append(key + "=" + value);
            } else {
                sb.append(key + "=" + value + "&");
            }

        }
        sb.append("_" + apiSecret);
        String signedSb = sb.toString();
        try {
            String vurl = actionPath + "?" + start + "sign=" + ScreenUtils.encrypt(signedSb);
            baseUrl += vurl;
            finalUrl = baseUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    public class SignParam {
        public String key;
        public String value;
        public String initial;

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getInitial() {
            return initial;
        }
    }

    public class SignParamComparator implements Comparator<SignParam> {
        @Override
        public int compare(SignParam signParam1, SignParam signParam2) {
            // "@" sorts first, "#" sorts last, the rest by initial
            if ((signParam1.getInitial().equals("@")) || (signParam2.getInitial().equals("#"))) {
                return -1;
            } else if ((signParam1.getInitial().equals("#")) || (signParam2.getInitial().equals("@"))) {
                return 1;
            } else {
                // String.compareTo orders by UTF-16 code unit, so uppercase initials sort before
                // lowercase ones: "B" comes before "a".
                return signParam1.getInitial().compareTo(signParam2.getInitial());
            }
        }
    }
}
