// Part of the backend stand-in (stubs/server): the home screen (code 1001: head and bottom banners)
// and the accounts reached from it: sign-in, sign-up, becoming an owner, photo, phone, sign-out.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home screen. 1001 → {"Head_banner":[{id,content,url}…], "Bottom_banner":[{id,content,url}×3]}.
 * Accounts (users in {@link Store#USERS}): 1040 sign in by phone or name with the md5 password,
 * 1042 a user signs up, 1041 an owner signs up (multipart, optional img), 1048 a user becomes an
 * owner, 1051 a new photo (multipart icon), 1043 a new phone, 1071 sign out.
 */
public final class HomeApi {
    /** Banners: id, content (image URL), url (the app keeps it; no screen opens it), place ("head" or "bottom"). */
    static final List<JSONObject> BANNERS = new ArrayList<JSONObject>();

    private HomeApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        BANNERS.clear();
        banner("1", "head", 0x3a7bd5);
        banner("2", "head", 0xe96443);
        banner("3", "head", 0x11998e);
        banner("4", "bottom", 0xf7b733);
        banner("5", "bottom", 0x8e44ad);
        banner("6", "bottom", 0x2c3e50);

        codes.put("1001", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray head = new JSONArray();
                JSONArray bottom = new JSONArray();
                for (JSONObject b : BANNERS) {
                    JSONObject row = Store.obj("id", b.optString("id"), "content", b.optString("content"),
                            "url", b.optString("url"));
                    ("head".equals(b.optString("place")) ? head : bottom).put(row);
                }
                return Reply.ok(Store.obj("Head_banner", head, "Bottom_banner", bottom));
            }
        });

        // sign in: {phone | name, password (md5), device_num} → the user's login record
        codes.put("1040", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = r.has("phone") ? Store.userByPhone(r.p("phone"))
                        : Store.find(Store.USERS, "name", r.p("name"));
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                if (!u.optString("password").equals(r.p("password"))) {
                    return Reply.fail("密码错误");
                }
                Store.put(u, "device_num", r.p("device_num"));
                return Reply.ok("登录成功", Store.loginData(u));
            }
        });

        // a user signs up: {name, phone, password (md5), device_num} → the new user's login record
        codes.put("1042", new Handler() {
            @Override
            public Reply handle(Req r) {
                Reply taken = taken(r.p("name"), r.p("phone"));
                if (taken != null) {
                    return taken;
                }
                JSONObject u = Store.addUser(r.p("name"), r.p("phone"), r.p("password"));
                Store.put(u, "device_num", r.p("device_num"));
                return Reply.ok("注册成功", Store.loginData(u));
            }
        });

        // an owner signs up: multipart json {name, phone, password, brand_id, demio_id, model, vin, cart_num}, img
        codes.put("1041", new Handler() {
            @Override
            public Reply handle(Req r) {
                Reply taken = taken(r.p("name"), r.p("phone"));
                if (taken != null) {
                    return taken;
                }
                JSONObject s = Store.series(r.p("demio_id"));
                if (s == null) {
                    return Reply.fail("车系不存在");
                }
                JSONObject u = Store.addUser(r.p("name"), r.p("phone"), r.p("password"));
                if (r.files.containsKey("img")) {
                    Store.put(u, "icon", r.upload("img"));
                }
                vehicle(u, s, r);
                return Reply.ok("注册成功", Store.loginData(u));
            }
        });

        // a signed-in user becomes an owner: multipart json {userId, brand_id, demio_id, model, vin, cart_num}
        codes.put("1048", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                JSONObject s = Store.series(r.p("demio_id"));
                if (u == null || s == null) {
                    return Reply.fail("升级失败");
                }
                vehicle(u, s, r);
                JSONObject out = new JSONObject();
                for (String k : new String[]{"cart_id", "BId", "brands_name", "DId", "demio", "model", "vin",
                        "cart_num"}) {
                    Store.put(out, k, u.optString(k));
                }
                return Reply.ok("升级车主成功", out);
            }
        });

        // a new photo: multipart json {userId}, icon → its URL
        codes.put("1051", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null || !r.files.containsKey("icon")) {
                    return Reply.fail("头像修改失败");
                }
                Store.put(u, "icon", r.upload("icon"));
                return Reply.ok("头像修改成功", u.optString("icon"));
            }
        });

        // a new phone: {userId, phone}
        codes.put("1043", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                if (r.p("phone").isEmpty()) {
                    return Reply.fail("请输入手机号");
                }
                JSONObject other = Store.userByPhone(r.p("phone"));
                if (other != null && other != u) {
                    return Reply.fail("该手机号已注册");
                }
                Store.put(u, "phone", r.p("phone"));
                return Reply.ok("修改成功", r.p("phone"));
            }
        });

        // sign out: {userId}; pushes no longer go to this device
        codes.put("1071", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                Store.put(u, "device_num", "");
                return Reply.ok("退出成功", "");
            }
        });
    }

    /** A fail reply when the name or the phone is already someone's, else null. */
    private static Reply taken(String name, String phone) {
        if (name.isEmpty() || phone.isEmpty()) {
            return Reply.fail("请完善信息");
        }
        if (Store.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (Store.find(Store.USERS, "name", name) != null) {
            return Reply.fail("该用户名已注册");
        }
        return null;
    }

    /** Makes u the owner of series s with the vehicle fields of r (role "2"). */
    private static void vehicle(JSONObject u, JSONObject s, Req r) {
        Store.put(u, "role", "2");
        Store.put(u, "cart_id", s.optString("id"));
        Store.put(u, "BId", s.optString("pid"));
        Store.put(u, "brands_name", s.optString("brands_name"));
        Store.put(u, "DId", s.optString("id"));
        Store.put(u, "demio", s.optString("name"));
        Store.put(u, "model", r.p("model"));
        Store.put(u, "vin", r.p("vin"));
        Store.put(u, "cart_num", r.p("cart_num"));
    }

    private static void banner(String id, String place, int rgb) {
        BANNERS.add(Store.obj("id", id, "place", place, "content", Files.image("banner" + id, rgb),
                "url", "http://api.example/index.php/home/index/banner/id/" + id));
    }
}
