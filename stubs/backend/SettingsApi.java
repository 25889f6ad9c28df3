/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the endpoints of languages, places and settings: langlist, setlang,
 * getcountry, getprovice, config (the user's settings) and appconfig (app-wide settings).
 */
package backend;

import backend.ApiServer.ApiException;
import backend.ApiServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SettingsApi {
    static final int ENGLISH = 3482;

    private final Store store;

    SettingsApi(Store store) {
        this.store = store;
    }

    void routes(ApiServer server) {
        server.route("langlist", this::langList);
        server.route("setlang", this::setLang);
        server.route("getcountry", this::countries);
        server.route("getprovice", this::provinces);
        server.route("config", this::userConfig);
        server.route("appconfig", this::appConfig);
    }

    /** GET langlist. Data: [{langId:int, name, locale}] (LoadDataModel, LanguageData). */
    Object langList(Request r) throws JSONException {
        return new JSONArray(store.languages.toString());
    }

    /**
     * POST setlang: langId (a listed language). Stored as the user's language when the Bearer
     * token is a live session; without one (before login) it is only acknowledged. Data: {langId}.
     */
    Object setLang(Request r) throws ApiException, JSONException {
        int langId = languageOr(store, r.required("langId"), -1);
        if (langId == -1) {
            throw new ApiException(ApiServer.BAD_FIELD, "Unknown language: " + r.param("langId"));
        }
        Store.Session session = store.session(r.bearerToken());
        if (session != null) {
            store.user(session.uid).langId = langId;
        }
        return new JSONObject().put("langId", langId);
    }

    /**
     * GET getcountry?langid=.. (a language id; the langId header when it is not one). Data:
     * [{id:int, name, lang_id:int, parent_id:0, soft:int}] (ChooseCityActivity).
     */
    Object countries(Request r) throws JSONException {
        int langId = languageOr(store, r.param("langid"), languageOr(store, r.header("langId"), ENGLISH));
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.countries.length(); i++) {
            list.put(place(store.countries.getJSONObject(i), langId, 0));
        }
        return list;
    }

    /**
     * GET getprovice?langid=..&countryId=.. Data: the country's provinces like getcountry's items
     * with parent_id = countryId, or null when it has none (the app then takes the country alone).
     */
    Object provinces(Request r) throws ApiException, JSONException {
        String countryId = r.required("countryId");
        int langId = languageOr(store, r.param("langid"), languageOr(store, r.header("langId"), ENGLISH));
        for (int i = 0; i < store.countries.length(); i++) {
            JSONObject country = store.countries.getJSONObject(i);
            if (String.valueOf(country.getInt("id")).equals(countryId)) {
                JSONArray provinces = country.getJSONArray("provinces");
                if (provinces.length() == 0) {
                    return null;
                }
                JSONArray list = new JSONArray();
                for (int j = 0; j < provinces.length(); j++) {
                    list.put(place(provinces.getJSONObject(j), langId, country.getInt("id")));
                }
                return list;
            }
        }
        throw new ApiException(ApiServer.BAD_FIELD, "Unknown country: " + countryId);
    }

    /**
     * GET config?uid=.. with the user's Bearer token. Data: the seeded settings (ints, intimacy_rule
     * and sign_flag, "1" when past and future days may be signed) plus ws_host (this server's host,
     * as the client reached it) and ws_port (the IM server's port) as text, and the user's coin
     * balance (UserConfigLoader.parseUserConfig).
     */
    Object userConfig(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        JSONObject data = new JSONObject(store.userConfig.toString());
        data.put("ws_host", r.host());
        data.put("ws_port", String.valueOf(store.imPort));
        synchronized (store) {
            data.put("balance", user.balance);
        }
        return data;
    }

    /**
     * GET appconfig?uid=..&platform=android. Data: {version, title, content, path, force_status}
     * (AppUpdater); the app offers an update when version differs from its own, so an empty seeded
     * version answers with the client's version header (no update). A seeded path "files/<name>"
     * (a file shipped with the seed) is sent as its address on the host the client used.
     */
    Object appConfig(Request r) throws JSONException {
        JSONObject data = new JSONObject(store.appConfig.toString());
        if (data.optString("version").isEmpty()) {
            data.put("version", r.header("version"));
        }
        if (data.optString("path").startsWith("files/")) {
            data.put("path", "http://" + r.header("Host") + "/" + data.getString("path"));
        }
        return data;
    }

    /** The listed language id in text, or fallback when text is not one. */
    static int languageOr(Store store, String text, int fallback) {
        for (int i = 0; i < store.languages.length(); i++) {
            JSONObject language = store.languages.optJSONObject(i);
            if (language != null && String.valueOf(language.optInt("langId")).equals(text)) {
                return language.optInt("langId");
            }
        }
        return fallback;
    }

    private static JSONObject place(JSONObject seeded, int langId, int parentId) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("id", seeded.getInt("id"));
        item.put("name", seeded.getString("name"));
        item.put("lang_id", langId);
        item.put("parent_id", parentId);
        item.put("soft", seeded.optInt("soft"));
        return item;
    }
}
