/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class serves the web pages that the app opens in its web view (OrderActivity on
 * Html5BaseActivity), as plain HTML: the user agreement, the terms and the about page
 * (seed_web.json), the help answers (beside the help titles in seed_mine.json), the VIP level and
 * status pages, the cashier and the personal posts.
 *
 * A page that drives the app has buttons that call the app's script bridge (window.injs, the
 * JsInterface that Html5BaseActivity registers) with the argument written in the button's
 * data-arg attribute. The pages of the signed-in user need the Bearer token that the web view
 * sends; without a live session they answer the API's error reply, which the VIP pages hand to
 * the app (getSource). There is no payment service: the cashier answers that it cannot take a
 * payment, and nothing here makes a user a member.
 */
package backend;

import backend.ApiServer.ApiException;
import backend.ApiServer.Request;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

final class WebApi {

    /** An HTML reply: ApiServer sends it as it is, in place of the JSON envelope. */
    static final class Page {
        final int code;
        final String html;

        Page(int code, String html) {
            this.code = code;
            this.html = html;
        }

        void send(HttpExchange exchange) throws IOException {
            byte[] out = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(code, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    /** Binds each button with a data-bridge attribute to that bridge method, called with data-arg. */
    private static final String BRIDGE_SCRIPT = "<script>document.querySelectorAll('[data-bridge]')"
            + ".forEach(function(b){b.onclick=function(){window.injs[b.getAttribute('data-bridge')]"
            + "(b.getAttribute('data-arg'));};});</script>";

    private final Store store;
    private final JSONObject pages;
    private final JSONArray helpItems;
    private final JSONArray vipLevels;
    private final JSONArray posts;

    WebApi(Store store) {
        this.store = store;
        try {
            pages = MineApi.load("/backend/seed_web.json").getJSONObject("pages");
            JSONObject mine = MineApi.load("/backend/seed_mine.json");
            helpItems = mine.getJSONArray("helpItems");
            vipLevels = mine.getJSONArray("vipLevels");
            posts = mine.getJSONArray("privatePosts");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad seed data of WebApi: " + e.getMessage(), e);
        }
    }

    void routes(ApiServer server) {
        for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
            String path = it.next();
            server.route(path, r -> textPage(pages.getJSONObject(path)));
        }
        server.route("h5app/helpcenterDetail.html", this::helpAnswer);
        server.route("h5/v3/userLevelSelect", this::levelSelect);
        server.route("h5/v3/userLevelStatus", this::levelStatus);
        server.route("h5/cashier", this::cashier);
        server.route("h5app/personal.html", this::post);
    }

    /** disclaimer.html, protocol, about.html: {title, text: [paragraph]} of seed_web.json. */
    private static Page textPage(JSONObject seed) throws JSONException {
        StringBuilder body = new StringBuilder();
        JSONArray text = seed.getJSONArray("text");
        for (int i = 0; i < text.length(); i++) {
            body.append("<p>").append(esc(text.getString(i))).append("</p>");
        }
        return page(seed.getString("title"), body.toString());
    }

    /**
     * GET h5app/helpcenterDetail.html?id (as HelpConterActivity and HelpSearchActivity build it):
     * the help item's title and answer; an item with an "operation" gets a button that opens that
     * screen of the app (bridge htmlNativeSkip {operation}). An unknown id is a 404 page.
     */
    Object helpAnswer(Request r) throws JSONException {
        for (int i = 0; i < helpItems.length(); i++) {
            JSONObject item = helpItems.getJSONObject(i);
            if (String.valueOf(item.getInt("id")).equals(r.param("id"))) {
                String body = "<p>" + esc(item.getString("answer")) + "</p>";
                if (item.has("operation")) {
                    body += button("htmlNativeSkip", new JSONObject().put("operation", item.getString("operation")),
                            item.getString("operationText"));
                }
                return page(item.getString("title"), body);
            }
        }
        return notFound();
    }

    /**
     * GET h5/v3/userLevelSelect?uid (OrderActivity type 11): the user's membership and the levels
     * on offer (vipLevels of seed_mine.json). Choosing a level reports it to the app (bridge
     * htmlLoge, data {_FUNC_ userLevelPay, level_id, level, vip_end_time, amount, type}), which
     * then asks order/create for it; "Recharge coins" opens the wallet (_FUNC_ userLevelSelect).
     */
    Object levelSelect(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        StringBuilder body = new StringBuilder(membership(me));
        for (int i = 0; i < vipLevels.length(); i++) {
            JSONObject level = vipLevels.getJSONObject(i);
            body.append("<p>").append(esc(level.getString("name") + ", " + level.getInt("days") + " days: "
                    + level.getString("amount"))).append("</p>");
            JSONObject choice = new JSONObject().put("_FUNC_", "userLevelPay").put("level_id", level.getInt("id"))
                    .put("level", level.getInt("level")).put("vip_end_time", 0)
                    .put("amount", level.getString("amount")).put("type", String.valueOf(level.getInt("type")));
            body.append(button("htmlLoge", bridgeReply(ApiServer.OK, "ok", choice), "Choose"));
        }
        body.append(button("htmlLoge", bridgeReply(ApiServer.OK, "ok", new JSONObject().put("_FUNC_", "userLevelSelect")),
                "Recharge coins"));
        return page("Membership", body.toString());
    }

    /** GET h5/v3/userLevelStatus?uid: the user's membership. */
    Object levelStatus(Request r) throws ApiException {
        return page("Membership", membership(AccountApi.signedIn(store, r)));
    }

    /**
     * GET h5/cashier?orderid&..&sign (after order/create gave an order): there is no payment
     * service, so "Pay" reports the refusal to the app (bridge htmlLoge, status PAYMENT_UNAVAILABLE).
     */
    Object cashier(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        String msg = "Paying is not available: this server has no payment service";
        return page("Cashier", "<p>" + esc("Order " + r.param("orderid")) + "</p>"
                + button("htmlLoge", bridgeReply(MineApi.PAYMENT_UNAVAILABLE, msg, null), "Pay"));
    }

    /**
     * GET h5app/personal.html?uid&id (OrderActivity type 102): one personal post. Tapping it shows
     * it full screen, hiding the app's buttons and its views and likes bar (bridge Action "1"), and
     * tapping again brings them back (Action "0"). An unknown id is a 404 page.
     */
    Object post(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getString("id").equals(r.param("id"))) {
                String body = "<div id=\"post\"><p>" + esc(post.getString("upd_time")) + "</p>"
                        + (post.optString("url").isEmpty() ? "" : "<img src=\"" + esc(post.getString("url")) + "\" width=\"100%\">")
                        + "</div><script>var full=false;document.getElementById('post').onclick=function()"
                        + "{full=!full;window.injs.Action(full?'1':'0');};</script>";
                return page(post.getString("title"), body);
            }
        }
        return notFound();
    }

    private static String membership(Store.User me) {
        return "<p>" + ("1".equals(me.vip) ? "You are a member." : "You are not a member.") + "</p>";
    }

    /** What the app's htmlLoge reads: {status, msg, time, data}. */
    private static JSONObject bridgeReply(int status, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("time", String.valueOf(Store.now()))
                .put("data", data == null ? JSONObject.NULL : data);
    }

    private static String button(String bridge, JSONObject arg, String text) {
        return "<p><button data-bridge=\"" + bridge + "\" data-arg=\"" + esc(arg.toString()) + "\">" + esc(text)
                + "</button></p>";
    }

    /** The app shows its "load failed" view for a page whose title holds 404. */
    private static Page notFound() {
        Page page = page("404 Not found", "<p>This page does not exist.</p>");
        return new Page(404, page.html);
    }

    private static Page page(String title, String body) {
        return new Page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + (body.contains("data-bridge") ? BRIDGE_SCRIPT : "") + "</body></html>");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
