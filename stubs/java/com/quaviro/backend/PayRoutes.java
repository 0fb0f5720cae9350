// Backend stand-in: routes of coin top-up, VIP purchase, the pay dialog and the shop.
// Pay routes create real orders (State.orders, status "unpaid") and answer what the pay SDKs take:
// Alipay an order string (Base64 in "Sign"), WeChat the PayReq fields (JSON text in "Result").
// Nothing here confirms a payment: an order stays "unpaid" and no balance changes.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PayRoutes {

    public static void register(BackendServer s) {
        State st = s.state();
        // Coin top-up (RechargeMoneyAct2, the pay dialog): {proid, category:"pay", point}.
        s.route(ApiUrls.ALIPAY_INFO, req -> alipay(st, order(st, req, "alipay", product(st, req.need("proid")))));
        s.route(ApiUrls.WX_INFO, req -> wechat(st, order(st, req, "weixin", product(st, req.need("proid")))));
        // VIP (OpenSpecialRightAct) and the pay dialog's WeChat button: {proid, category:"pay"}.
        s.route(ApiUrls.ALI_PAY_INFO, req -> alipay(st, order(st, req, "alipay", product(st, req.need("proid")))));
        s.route(ApiUrls.WX_PAY_INFO, req -> wechat(st, order(st, req, "weixin", product(st, req.need("proid")))));
        // Paying for another user's offer in chat: {proid, category, point, touserid}.
        s.route(ApiUrls.ALIPAY_PAY_URL, req -> alipay(st, order(st, req, "alipay", product(st, req.need("proid")))));
        s.route(ApiUrls.WX_PAY_URL, req -> wechat(st, order(st, req, "weixin", product(st, req.need("proid")))));
        // Kicking a user off a ranking: {proid:"<coins>$<uid>", category:"pk"}, price = coins / 10.
        s.route(ApiUrls.ALIPAY_URL, req -> alipay(st, order(st, req, "alipay", kick(st, req.need("proid")))));
        s.route(ApiUrls.WECHAT_URL, req -> wechat(st, order(st, req, "weixin", kick(st, req.need("proid")))));
        // VIP tiers: {category} -> {Productlist[RechargeBean with grade "1" silver, "2" gold, "3" diamond]}
        s.route(ApiUrls.PRODUCT_LIST, req -> {
            st.me(req);
            JsonObject v = new JsonObject();
            v.add("Productlist", st.catalogue.list("vip_products"));
            return v;
        });
        // The mall home: {} -> ShoppingMainBean
        s.route(ApiUrls.SHOP_MAIN, req -> {
            st.me(req);
            JsonArray top = new JsonArray(), timebuy = new JsonArray(), guidebuy = new JsonArray(), f1 = new JsonArray();
            for (JsonElement e : st.catalogue.list("products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String k : new String[]{"Proid", "Proname", "Proprice", "Procost", "Prolabel"}) item.addProperty(k, str(p, k));
                item.addProperty("Proicon", url(s, str(p, "Proicon")));
                if (!str(p, "Prolabel").isEmpty()) timebuy.add(item);
                guidebuy.add(item);
                JsonObject banner = new JsonObject();
                banner.addProperty("Icon", url(s, str(p, "Proicon")));
                banner.addProperty("Title", str(p, "Proname"));
                banner.addProperty("Target", "bingo://ui_product?proid=" + str(p, "Proid"));
                if (top.size() < 3) top.add(banner);
            }
            JsonObject v = new JsonObject();
            v.addProperty("Countdown", String.valueOf(endOfToday() / 1000));
            v.add("Topbanner", top);
            v.add("F1banner", f1);
            v.add("Timebuy", timebuy);
            v.add("Guidebuy", guidebuy);
            v.add("Guideinfo", new JsonArray());
            return v;
        });
        // {proid} -> DetailBean (info, evaluations, satisfaction, what else people bought)
        s.route(ApiUrls.PRODUCT_DETAIL, req -> detail(s, st, req));
        s.route(ApiUrls.PRODUCT_EVALUATION, req -> detail(s, st, req));
        // The points shop list: {limit, offset} -> {Count, Offset, Total, List[GyBean], Event}
        s.route(ApiUrls.SHOP_PRODUCT_LIST, req -> {
            st.me(req);
            JsonArray all = st.catalogue.list("products");
            int limit = Math.max(1, req.num("limit", 10));
            int offset = Math.max(0, req.num("offset", 0));
            JsonArray list = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                JsonObject p = all.get(i).getAsJsonObject();
                JsonObject g = new JsonObject();
                g.addProperty("Proid", str(p, "Proid"));
                g.addProperty("proname", str(p, "Proname"));
                g.addProperty("Money", str(p, "Proprice"));
                g.addProperty("Point", String.valueOf((long) UserRoutes.parse(str(p, "Proprice")) * 10));
                g.addProperty("Picurl", url(s, str(p, "Proicon")));
                g.addProperty("Count", str(p, "Stock"));
                g.addProperty("Prohot", str(p, "Prolabel").isEmpty() ? "0" : "1");
                list.add(g);
            }
            JsonObject v = new JsonObject();
            v.addProperty("Count", list.size());
            v.addProperty("Offset", offset + list.size());
            v.addProperty("Total", all.size());
            v.add("List", list);
            v.add("Event", new JsonArray());
            return v;
        });
        // A mall order: {proid, method:"alipay"|"weixin", receiver, contacts, address, message, model, amount}
        s.route(ApiUrls.CREATE_ORDER, req -> {
            State.User me = st.me(req);
            JsonObject p = st.catalogue.find("products", "Proid", req.need("proid"));
            if (p == null) throw new ApiError("商品不存在");
            String method = req.need("method");
            if (!method.equals("alipay") && !method.equals("weixin")) throw new ApiError("支付方式有误");
            int amount = req.num("amount", 0);
            if (amount < 1) throw new ApiError("请选择数量");
            if (amount > (int) UserRoutes.parse(str(p, "Stock"))) throw new ApiError("库存不足");
            String model = req.need("model");
            if (!models(p).toString().contains("\"" + model + "\"")) throw new ApiError("请选择型号");
            Map<String, String> o = newOrder(st, me, "shop", str(p, "Proid"), str(p, "Proname"), method,
                    UserRoutes.parse(str(p, "Proprice")) * amount + UserRoutes.parse(express(p)));
            o.put("receiver", req.need("receiver"));
            o.put("contacts", req.need("contacts"));
            o.put("address", req.need("address"));
            o.put("message", req.str("message"));
            o.put("model", model);
            o.put("amount", String.valueOf(amount));
            return method.equals("alipay") ? alipay(st, o) : wechat(st, o);
        });
        // multipart {proid, grade 1-5, content, anonymous "0"|"1", upfile[] pictures}
        s.route(ApiUrls.PUBLISH_EVALUATION, req -> {
            State.User me = st.me(req);
            String proid = req.need("proid");
            if (st.catalogue.find("products", "Proid", proid) == null) throw new ApiError("商品不存在");
            int grade = req.num("grade", 0);
            if (grade < 1 || grade > 5) throw new ApiError("请评分");
            String content = req.need("content");
            StringBuilder pics = new StringBuilder();
            for (Upload u : req.files("upfile[]")) pics.append(pics.length() == 0 ? "" : ",").append(u.url);
            Map<String, String> e = new LinkedHashMap<>();
            e.put("proid", proid);
            e.put("userid", me.userid);
            e.put("grade", String.valueOf(grade));
            e.put("content", content);
            e.put("anonymous", "1".equals(req.str("anonymous")) ? "1" : "0");
            e.put("pics", pics.toString());
            e.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            st.evaluations.add(e);
            return "评价成功";
        });
    }

    /** A recharge package (catalogue "recharge") or a VIP tier (catalogue "vip_products"). */
    private static Map<String, String> product(State st, String proid) {
        JsonObject p = st.catalogue.find("recharge", "Porid", proid);
        String kind = "recharge";
        if (p == null) {
            p = st.catalogue.find("vip_products", "Porid", proid);
            kind = "vip";
        }
        if (p == null) throw new ApiError("商品不存在");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("proid", proid);
        m.put("title", str(p, "Title"));
        m.put("money", str(p, "Money"));
        return m;
    }

    private static Map<String, String> kick(State st, String proid) {
        String[] p = proid.split("\\$");
        if (p.length != 2 || st.userById(p[1]) == null) throw new ApiError("参数有误");
        long coins = (long) UserRoutes.parse(p[0]);
        if (coins <= 0) throw new ApiError("参数有误");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("kind", "pk");
        m.put("proid", proid);
        m.put("title", "踢榜");
        m.put("money", UserRoutes.trim(coins / 10.0));
        return m;
    }

    private static Map<String, String> order(State st, Request req, String method, Map<String, String> product) {
        State.User me = st.me(req);
        Map<String, String> o = newOrder(st, me, product.get("kind"), product.get("proid"), product.get("title"), method,
                UserRoutes.parse(product.get("money")));
        if (!req.str("touserid").isEmpty()) o.put("touserid", req.str("touserid"));
        if (!req.str("point").isEmpty()) o.put("point", req.str("point"));
        return o;
    }

    private static Map<String, String> newOrder(State st, State.User me, String kind, String proid, String title, String method, double money) {
        Map<String, String> o = new LinkedHashMap<>();
        o.put("orderid", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + st.newId());
        o.put("userid", me.userid);
        o.put("kind", kind);
        o.put("proid", proid);
        o.put("title", title);
        o.put("method", method);
        o.put("money", String.format(Locale.US, "%.2f", money));
        o.put("status", "unpaid");
        st.orders.add(o);
        return o;
    }

    /** {Sign}: the Alipay order string, Base64 (the app decodes it with CryptoUtils.decode). */
    private static JsonObject alipay(State st, Map<String, String> o) {
        // The order string ends with the fixed text "sign=unsigned" instead of an RSA2 signature
        // over its parameters, which Alipay's app payment requires.
        String order = "app_id=" + st.catalogue.get("system").getAsJsonObject().get("wxappid").getAsString()
                + "&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + o.get("orderid")
                + "\",\"total_amount\":\"" + o.get("money") + "\",\"subject\":\"" + o.get("title") + "\"}&sign_type=RSA2&sign=unsigned";
        JsonObject v = new JsonObject();
        v.addProperty("Sign", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
        v.addProperty("Orderid", o.get("orderid"));
        return v;
    }

    /** {Result}: the PayReq fields as JSON text. */
    private static JsonObject wechat(State st, Map<String, String> o) {
        // The answer has a fixed "0" merchant id, the local order id as prepay_id and the fixed
        // text "unsigned" as sign, whereas WeChat Pay takes a prepay id from its own order API,
        // the merchant's id and a signature made with the merchant key.
        JsonObject r = new JsonObject();
        r.addProperty("nonce_str", st.newToken());
        r.addProperty("mch_id", "0");
        r.addProperty("prepay_id", o.get("orderid"));
        r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("sign", "unsigned");
        JsonObject v = new JsonObject();
        v.addProperty("Result", r.toString());
        v.addProperty("Orderid", o.get("orderid"));
        return v;
    }

    private static JsonObject detail(BackendServer s, State st, Request req) {
        st.me(req);
        String proid = req.need("proid");
        JsonObject p = st.catalogue.find("products", "Proid", proid);
        if (p == null) throw new ApiError("商品不存在");
        int bought = 0;
        for (Map<String, String> o : st.orders) {
            if ("shop".equals(o.get("kind")) && proid.equals(o.get("proid")) && "paid".equals(o.get("status"))) bought += Integer.parseInt(o.get("amount"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("Proid", proid);
        info.addProperty("Proname", str(p, "Proname"));
        info.addProperty("Proprice", str(p, "Proprice"));
        info.addProperty("Procost", str(p, "Procost"));
        info.addProperty("Prolabel", str(p, "Prolabel"));
        info.addProperty("Proexpress", express(p));
        info.addProperty("Probuynumber", String.valueOf(bought));
        info.addProperty("Prodetails", "<p>" + str(p, "Proname") + "</p>");
        JsonArray icons = new JsonArray();
        icons.add(url(s, str(p, "Proicon")));
        info.add("Proicon", icons);
        info.add("Promode", models(p));
        JsonArray discuss = new JsonArray();
        int good = 0;
        for (int i = st.evaluations.size() - 1; i >= 0; i--) {
            Map<String, String> e = st.evaluations.get(i);
            if (!proid.equals(e.get("proid"))) continue;
            State.User u = st.userById(e.get("userid"));
            boolean anon = "1".equals(e.get("anonymous"));
            JsonObject d = new JsonObject();
            d.addProperty("Userid", e.get("userid"));
            d.addProperty("Nickname", anon || u == null ? "匿名用户" : u.nickname);
            d.addProperty("Icon", anon || u == null ? "" : u.icon);
            d.addProperty("Anonymous", e.get("anonymous"));
            d.addProperty("Grade", e.get("grade"));
            d.addProperty("Content", e.get("content"));
            d.addProperty("Addtime", e.get("time"));
            JsonArray pics = new JsonArray();
            int n = 0;
            for (String url : e.get("pics").split(",")) {
                if (url.isEmpty()) continue;
                JsonObject pic = new JsonObject();
                pic.addProperty("id", String.valueOf(++n));
                pic.addProperty("original", url);
                pic.addProperty("thumbnail", url);
                pics.add(pic);
            }
            d.add("Picurl", pics);
            discuss.add(d);
            if (Integer.parseInt(e.get("grade")) >= 4) good++;
        }
        JsonArray like = new JsonArray();
        for (JsonElement e : st.catalogue.list("products")) {
            JsonObject o = e.getAsJsonObject();
            if (proid.equals(str(o, "Proid"))) continue;
            JsonObject l = new JsonObject();
            for (String k : new String[]{"Proid", "Proname", "Proprice", "Prolabel"}) l.addProperty(k, str(o, k));
            l.addProperty("Proicon", url(s, str(o, "Proicon")));
            l.addProperty("Probuynumber", 0);
            like.add(l);
        }
        JsonObject v = new JsonObject();
        v.add("Proinfo", info);
        v.add("Prodiscuss", discuss);
        v.add("Likebuy", like);
        v.addProperty("Satisfied", discuss.size() == 0 ? "" : (good * 100 / discuss.size()) + "%");
        return v;
    }

    private static JsonArray models(JsonObject p) {
        JsonElement m = p.get("Promode");
        if (m != null && m.isJsonArray()) return m.getAsJsonArray();
        JsonArray a = new JsonArray();
        a.add("标准款");
        return a;
    }

    private static String express(JsonObject p) {
        String e = str(p, "Proexpress");
        return e.isEmpty() ? "0" : e;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String url(BackendServer s, String path) {
        return path.startsWith("/") ? s.url() + path : path;
    }

    private static long endOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTimeInMillis();
    }
}
