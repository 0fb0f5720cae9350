// Backend stand-in: the server's in-memory state. A fresh server knows no users; runs and tests
// register the ones they need. Routes added per job keep their data here (add fields as needed).
package com.quaviro.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class State {
    /** A registered user. coins is the balance in the app's own currency. */
    public static class User {
        public String userid;
        public String phone;
        public String password;
        public String token = "";
        public String nickname = "";
        public String sex = "";
        public String icon = "";
        public long coins;
        /** Other profile fields, by the names the app sends/reads. */
        public final Map<String, String> profile = new LinkedHashMap<>();
    }

    private final AtomicLong nextId = new AtomicLong(10000);
    private final SecureRandom random = new SecureRandom();

    public final Map<String, User> users = new LinkedHashMap<>();       // userid -> user
    public final Map<String, String> smsCodes = new LinkedHashMap<>();  // phone -> last code sent
    public final Set<String> follows = new LinkedHashSet<>();           // "from>to"
    public final Set<String> blacklist = new LinkedHashSet<>();         // "from>to"
    public final List<Upload> uploads = new ArrayList<>();
    public final Catalogue catalogue;

    public State(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    public synchronized String newId() {
        return String.valueOf(nextId.incrementAndGet());
    }

    /** Random hex token. */
    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A 6-digit SMS code for the phone, readable by the run like a phone would show it. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User addUser(String phone, String password, String nickname, String sex) {
        User u = new User();
        u.userid = newId();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname == null ? "" : nickname;
        u.sex = sex == null ? "" : sex;
        users.put(u.userid, u);
        return u;
    }

    public synchronized User userById(String userid) {
        return userid == null ? null : users.get(userid);
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** The signed-in caller: the app sends its Token (and Userid) as headers on every request. */
    public synchronized User me(Request req) {
        User u = userByToken(req.header("Token"));
        if (u == null) throw new ApiError("请重新登录");
        return u;
    }

    /** Spends coins; refuses when the balance is short. */
    public synchronized void spend(User u, long amount) {
        if (amount < 0) throw new ApiError("金额有误");
        if (u.coins < amount) throw new ApiError("余额不足");
        u.coins -= amount;
    }
}
