// Backend stand-in: routes of the chat: balance, gifts, greeting phrases, and private
// pictures/videos unlocked with coins. Coins move between users: the payer's balance falls and the
// receiver's rises by the same amount. Gifts are logged in State.sentGifts.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatRoutes {

    /** Gift tabs shown on the gift screen, by the catalogue's gift "Category". */
    private static final Map<String, String> GIFT_TABS = new LinkedHashMap<>();

    static {
        GIFT_TABS.put("1", "热门");
        GIFT_TABS.put("2", "豪华");
    }

    public static void register(BackendServer s) {
        State st = s.state();

        // {} (or null body) -> {Money, Point} of the caller
        s.route(ApiUrls.MONEY, req -> balance(st.me(req)));

        // {channelid}: the chat (call) channel to settle -> the caller's balance after it
        s.route(ApiUrls.CHAT_CHECK, req -> {
            State.User me = st.me(req);
            req.need("channelid");
            return balance(me);
        });

        // {category} -> {Giftlist: {tab: [GiftBean...]}}; every scene offers the whole catalogue
        s.route(ApiUrls.GIFT_LIST, req -> {
            st.me(req);
            JsonObject tabs = new JsonObject();
            for (JsonElement e : st.catalogue.list("gifts")) {
                JsonObject g = e.getAsJsonObject();
                String cat = g.has("Category") ? g.get("Category").getAsString() : "1";
                String tab = GIFT_TABS.containsKey(cat) ? GIFT_TABS.get(cat) : cat;
                if (!tabs.has(tab)) tabs.add(tab, new JsonArray());
                tabs.getAsJsonArray(tab).add(g);
            }
            JsonObject v = new JsonObject();
            v.add("Giftlist", tabs);
            return v;
        });

        // {scene, touserid, giftid, number, [sceneid]} -> price * number coins move to the receiver
        s.route(ApiUrls.SEND_GIFT, req -> {
            State.User me = st.me(req);
            State.User to = peer(st, me, req.need("touserid"));
            JsonObject gift = st.catalogue.find("gifts", "Giftid", req.need("giftid"));
            if (gift == null) throw new ApiError("礼物不存在");
            int number = req.num("number", 1);
            if (number < 1) throw new ApiError("数量有误");
            long cost = Long.parseLong(gift.get("Price").getAsString()) * number;
            st.spend(me, cost);
            to.coins += cost;
            State.SentGift g = new State.SentGift();
            g.from = me.userid;
            g.to = to.userid;
            g.giftid = gift.get("Giftid").getAsString();
            g.scene = req.str("scene");
            g.sceneid = req.str("sceneid");
            g.number = number;
            g.coins = cost;
            st.sentGifts.add(g);
            return balance(me);
        });

        // {touserid, cost, sceneid:"9"} a private video / {.., sceneid:"8"} a private picture
        s.route(ApiUrls.PAY_BY_COIN, req -> unlock(st, req));
        s.route(ApiUrls.SEE_PHOTO_URL, req -> unlock(st, req));

        // {} -> {id: phrase, ...}
        s.route(ApiUrls.CHAT_HI_LIST, req -> {
            st.me(req);
            JsonElement p = st.catalogue.get("phrases");
            return p == null ? new JsonObject() : p;
        });
    }

    private static Object unlock(State st, Request req) {
        State.User me = st.me(req);
        State.User to = peer(st, me, req.need("touserid"));
        long cost;
        try {
            cost = Long.parseLong(req.need("cost"));
        } catch (NumberFormatException e) {
            throw new ApiError("金额有误");
        }
        st.spend(me, cost);
        to.coins += cost;
        st.unlocks.add(me.userid + ">" + to.userid + "#" + req.str("sceneid"));
        return balance(me);
    }

    /** The other party of a coin move: must exist, not be the caller, and not have blocked the caller. */
    private static State.User peer(State st, State.User me, String userid) {
        State.User to = st.userById(userid.replace("bingo", ""));
        if (to == null) throw new ApiError("用户不存在");
        if (to == me) throw new ApiError("不能选择自己");
        if (st.blacklist.contains(to.userid + ">" + me.userid)) throw new ApiError("对方已将你拉黑");
        return to;
    }

    static JsonObject balance(State.User u) {
        JsonObject v = new JsonObject();
        v.addProperty("Money", String.valueOf(u.coins));
        v.addProperty("Point", u.profile.getOrDefault("Point", "0"));
        return v;
    }
}
