// Part of the backend stand-in (stubs/server): seed data shared by several domains
// (users, brands, series), kept in memory and reseeded by reset().
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state. Users, brands and series are one JSONObject each (all values strings).
 * User keys: id, name, phone, password (md5 hex, lower case), icon, role ("1" user / owner not yet
 * registered, "2" owner), is_pay ("1" bought the service, "2" not), plan_pay ("1" in the
 * cooperation plan, "2" not), cart_id, BId, brands_name, DId, demio, model, vin, cart_num,
 * service_price, collaborate, balance, device_num.
 * Brand keys: id, name, pid ("0"), image. Series keys: id, name, pid (brand id), brands_name, image,
 * price, ride_price, drive_price, manufacturer.
 */
public final class Store {
    /** The keys login (1040) answers with, in the app's order. */
    public static final String[] LOGIN_KEYS = {"id", "name", "icon", "phone", "role", "is_pay", "plan_pay",
            "cart_id", "BId", "brands_name", "DId", "demio", "model", "vin", "cart_num", "service_price",
            "collaborate"};

    public static final String SERVICE_PRICE = "99.00";
    public static final String PLAN_PRICE = "199.00";

    public static final List<JSONObject> USERS = new ArrayList<JSONObject>();
    public static final List<JSONObject> BRANDS = new ArrayList<JSONObject>();
    public static final List<JSONObject> SERIES = new ArrayList<JSONObject>();
    /**
     * Owners' reviews, one per owner, series and category: {id, type "1".."6", user_id, brands_id,
     * demio_id, status ("0" awaiting review, "1" approved, "2" draft), years, stature, weight,
     * buy_time, grade, info: [{img, name, content, grand}], param (Diver only), praise, share,
     * add_time}. ReviewApi seeds and reads them; EditorApi saves and commits them.
     */
    public static final List<JSONObject> REVIEWS = new ArrayList<JSONObject>();
    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();

    private Store() {
    }

    /** Reseeds everything. */
    public static synchronized void reset() {
        USERS.clear();
        REVIEWS.clear();
        BRANDS.clear();
        SERIES.clear();
        IDS.clear();

        brand("1", "大众", 0x1f5fbf);
        brand("2", "丰田", 0xc0302a);
        brand("3", "本田", 0x2e8b57);
        series("1", "1", "速腾", "13.18", "30.00", "50.00", "一汽-大众", 0x4f7fdf);
        series("2", "1", "朗逸", "10.99", "25.00", "45.00", "上汽大众", 0x6f9fef);
        series("3", "1", "帕萨特", "18.59", "35.00", "60.00", "上汽大众", 0x8fbfff);
        series("4", "2", "卡罗拉", "10.78", "25.00", "45.00", "一汽丰田", 0xe0504a);
        series("5", "2", "凯美瑞", "17.98", "35.00", "60.00", "广汽丰田", 0xf0807a);
        series("6", "3", "雅阁", "16.98", "35.00", "60.00", "广汽本田", 0x4eab77);
        series("7", "3", "思域", "11.99", "30.00", "50.00", "东风本田", 0x7ecb97);

        JSONObject u = user("1", "user1", "13800000001", md5("123456"), "1", "2", "2", 0xd08020);
        put(u, "balance", "0.00");
        JSONObject o = user("2", "owner1", "13800000002", md5("123456"), "2", "1", "1", 0x8040c0);
        JSONObject s = series("1");
        put(o, "cart_id", "1");
        put(o, "BId", s.optString("pid"));
        put(o, "brands_name", s.optString("brands_name"));
        put(o, "DId", s.optString("id"));
        put(o, "demio", s.optString("name"));
        put(o, "model", "2016款 1.4T 自动舒适型");
        put(o, "vin", "LFV2A21K8G4000001");
        put(o, "cart_num", "京A12345");
        put(o, "balance", "500.00");

        IDS.put("user", 2);
        IDS.put("brand", 3);
        IDS.put("series", 7);
    }

    // ---- look-ups ----

    public static JSONObject user(String id) {
        return find(USERS, "id", id);
    }

    public static JSONObject userByPhone(String phone) {
        return find(USERS, "phone", phone);
    }

    public static JSONObject brand(String id) {
        return find(BRANDS, "id", id);
    }

    public static JSONObject series(String id) {
        return find(SERIES, "id", id);
    }

    /** The series of one brand, in id order. */
    public static List<JSONObject> seriesOf(String brandId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject s : SERIES) {
            if (s.optString("pid").equals(brandId)) {
                out.add(s);
            }
        }
        return out;
    }

    /** First object in list whose key equals value, or null. */
    public static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : list) {
            if (value.equals(o.optString(key, null))) {
                return o;
            }
        }
        return null;
    }

    /** A copy of the user with the 17 login keys (missing ones as ""). */
    public static JSONObject loginData(JSONObject user) {
        JSONObject out = new JSONObject();
        for (String k : LOGIN_KEYS) {
            put(out, k, user.optString(k, ""));
        }
        return out;
    }

    /** A new user with every key present (vehicle fields empty), added to USERS. */
    public static synchronized JSONObject addUser(String name, String phone, String passwordMd5) {
        return user(nextId("user"), name, phone, passwordMd5, "1", "2", "2", 0x808080);
    }

    // ---- helpers ----

    /** The next id of a kind ("user", "brand", "series" or any other name a domain uses), as a string. */
    public static synchronized String nextId(String kind) {
        Integer n = IDS.get(kind);
        int next = (n == null ? 0 : n) + 1;
        IDS.put(kind, next);
        return String.valueOf(next);
    }

    /** Lower-case md5 hex of a UTF-8 string. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** A JSONObject from key, value, key, value, … */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return o;
    }

    // ---- seeding ----

    private static JSONObject brand(String id, String name, int rgb) {
        JSONObject b = obj("id", id, "name", name, "pid", "0", "image", Files.image("brand" + id, rgb));
        BRANDS.add(b);
        return b;
    }

    private static JSONObject series(String id, String brandId, String name, String price, String ridePrice,
                                     String drivePrice, String manufacturer, int rgb) {
        JSONObject s = obj("id", id, "name", name, "pid", brandId, "brands_name", brand(brandId).optString("name"),
                "image", Files.image("series" + id, rgb), "price", price, "ride_price", ridePrice,
                "drive_price", drivePrice, "manufacturer", manufacturer);
        SERIES.add(s);
        return s;
    }

    private static JSONObject user(String id, String name, String phone, String passwordMd5, String role,
                                   String isPay, String planPay, int rgb) {
        JSONObject u = obj("id", id, "name", name, "phone", phone, "password", passwordMd5,
                "icon", Files.image("user" + id, rgb), "role", role, "is_pay", isPay, "plan_pay", planPay,
                "cart_id", "", "BId", "", "brands_name", "", "DId", "", "demio", "", "model", "", "vin", "",
                "cart_num", "", "service_price", SERVICE_PRICE, "collaborate", PLAN_PRICE, "balance", "0.00",
                "device_num", "");
        USERS.add(u);
        return u;
    }
}
