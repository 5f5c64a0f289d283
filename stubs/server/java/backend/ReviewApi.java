// Part of the backend stand-in (stubs/server): owners' reviews of a series in six categories: lists, details, likes, comments.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Owners' reviews (Store.REVIEWS) as readers see them, in six categories: type "1" 颜值与设计,
 * "2" 驾驶与操控, "3" 舒适便利性, "4" 避险能力, "5" 抗损耐用性, "6" 通透性（越野）.
 * <ul>
 * <li>1009 {BId, DId, type} → {Banner {url, img}, List [{id, demio, name, praise, icon}]}: the committed
 * (approved or awaiting review, not draft) reviews of that series and category, oldest first, at most five.</li>
 * <li>1010 {Id, type, page, userId} → {Owner_profile {...}, Design_info [...], Evaluate_msg [...]}, comments
 * newest first, {@value #PAGE_SIZE} a page (page "0" first); 1012 {Id, page, userId} the same plus
 * vehicle_parameters {...} (驾驶与操控).</li>
 * <li>1011 {Id, userId, content}: stores a comment. 1021 {Id, type, userId}: a like, once per user and review
 * (a second answers resCode 2). 1024 {Id}: share count +1.</li>
 * </ul>
 * Own state: comments, likes, and the seeded reviews' authors (people who are not app users).
 */
public final class ReviewApi {
    /** Comments a page. */
    public static final int PAGE_SIZE = 10;
    /** Category names, index = type - 1. */
    static final String[] CATEGORIES = {"颜值与设计", "驾驶与操控", "舒适便利性", "避险能力", "抗损耐用性", "通透性（越野）"};
    /** The items an owner rates in each category (the editors' headings without their "第n项：" part). */
    static final String[][] ITEMS = {
            {"前脸外观", "侧面外观", "尾部外观", "仪表台", "中控台", "方向盘仪表", "门内饰", "钣金工艺", "油漆工艺", "颜色选择"},
            {"车辆起步", "方向盘", "发动机", "前悬挂", "后悬挂", "车轮轮胎", "变速箱", "行驶过滤", "高速过弯", "转向精准度", "制动系统"},
            {"前排座椅", "前排空间", "后排空间", "后备箱空间", "空调系统", "天窗视窗", "噪音控制"},
            {"安全带", "结构撞击", "防撞梁", "ESP功能单元", "盲区", "底盘防护措施", "刹车失灵预防", "夜间灯光",
                    "玻璃事故预防", "电气线路", "特殊安全装备"},
            {"动力行驶系统", "悬挂行驶系统", "传动行驶系统", "制动行驶系统", "车身框架系统", "日常使用系统", "使用油品对车源的损耗"},
            {"通过性基础", "驱动结构", "爬坡能力", "涉水能力", "驾驶特殊模式", "拖车救援"}};

    /** Comments: {id, review_id, user_id, content, time}. */
    static final List<JSONObject> COMMENTS = new ArrayList<JSONObject>();
    /** "reviewId#userId" of every like. */
    static final Set<String> LIKES = new HashSet<String>();
    /** Authors of the seeded reviews who are not app users: {id, name, icon}. */
    static final List<JSONObject> AUTHORS = new ArrayList<JSONObject>();

    private ReviewApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        COMMENTS.clear();
        LIKES.clear();
        AUTHORS.clear();
        seed();

        codes.put("1009", new Handler() {
            @Override
            public Reply handle(Req r) {
                return list(r.p("BId"), r.p("DId"), r.p("type"));
            }
        });
        codes.put("1010", new Handler() {
            @Override
            public Reply handle(Req r) {
                return detail(r, r.p("type"), false);
            }
        });
        codes.put("1012", new Handler() {
            @Override
            public Reply handle(Req r) {
                return detail(r, "2", true);
            }
        });
        codes.put("1011", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject review = published(r.p("Id"), "");
                if (review == null) {
                    return Reply.fail("评测不存在");
                }
                if (person(r.p("userId")) == null) {
                    return Reply.fail("请先登录");
                }
                COMMENTS.add(comment(review.optString("id"), r.p("userId"), r.p("content").trim(), Store.now()));
                return Reply.ok("评论成功", "");
            }
        });
        codes.put("1021", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject review = published(r.p("Id"), r.p("type"));
                if (review == null) {
                    return Reply.fail("评测不存在");
                }
                if (person(r.p("userId")) == null) {
                    return Reply.fail("请先登录");
                }
                if (!LIKES.add(review.optString("id") + "#" + r.p("userId"))) {
                    return Reply.fail(2, "您已经点过赞了");
                }
                Store.put(review, "praise", String.valueOf(review.optInt("praise", 0) + 1));
                return Reply.ok("点赞成功", "");
            }
        });
        codes.put("1024", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject review = published(r.p("Id"), "");
                if (review == null) {
                    return Reply.fail("评测不存在");
                }
                Store.put(review, "share", String.valueOf(review.optInt("share", 0) + 1));
                return Reply.ok("分享成功", "");
            }
        });
    }

    // ---- answers ----

    private static Reply list(String brandId, String seriesId, String type) {
        JSONObject series = Store.series(seriesId);
        if (series == null || !series.optString("pid").equals(brandId)) {
            return Reply.fail("车系不存在");
        }
        if (category(type) < 0) {
            return Reply.fail("评测类别不存在");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject review : Store.REVIEWS) {
            if (type.equals(review.optString("type")) && brandId.equals(review.optString("brands_id"))
                    && seriesId.equals(review.optString("demio_id")) && committed(review)) {
                found.add(review);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(number(a.optString("id")), number(b.optString("id")));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject review : found.subList(0, Math.min(5, found.size()))) {
            JSONObject author = person(review.optString("user_id"));
            rows.put(Store.obj("id", review.optString("id"), "demio", series.optString("name"),
                    "name", author == null ? "" : author.optString("name"),
                    "praise", String.valueOf(review.optInt("praise", 0)),
                    "icon", author == null ? "" : author.optString("icon")));
        }
        JSONObject banner = Store.obj("url", "http://api.example" + bannerPage(type),
                "img", Files.image("review_banner" + type, BANNER_COLOURS[category(type)]));
        return Reply.ok(Store.obj("Banner", banner, "List", rows));
    }

    private static Reply detail(Req r, String type, boolean withParameters) {
        JSONObject review = published(r.p("Id"), type);
        if (review == null) {
            return Reply.fail("评测不存在");
        }
        String id = review.optString("id");
        String userId = r.p("userId");
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject c : COMMENTS) {
            if (id.equals(c.optString("review_id"))) {
                comments.add(c);
            }
        }
        JSONObject author = person(review.optString("user_id"));
        String grade = review.optString("grade");
        JSONObject profile = Store.obj("praise", String.valueOf(review.optInt("praise", 0)),
                "share", String.valueOf(review.optInt("share", 0)),
                "praise_status", LIKES.contains(id + "#" + userId) ? 1 : 0,
                "icon", author == null ? "" : author.optString("icon"),
                "name", author == null ? "" : author.optString("name"),
                "years", review.optString("years"), "stature", review.optString("stature"),
                "weight", review.optString("weight"), "buy_time", review.optString("buy_time"),
                "grade", grade.isEmpty() ? "0" : grade, "message", String.valueOf(comments.size()));

        JSONArray info = array(review.opt("info"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < info.length(); i++) {
            JSONObject item = info.optJSONObject(i);
            if (item == null) {
                continue;
            }
            items.put(Store.obj("id", item.optString("id", String.valueOf(i + 1)), "option", String.valueOf(i + 1),
                    "option_name", item.optString("name"), "img", fileUrl(item.optString("img")),
                    "content", item.optString("content"), "grand", item.optString("grand"),
                    "size", String.valueOf(info.length()), "add_time", review.optString("add_time")));
        }

        // newest first, a page at a time
        JSONArray page = new JSONArray();
        int from = Math.max(0, r.i("page", 0)) * PAGE_SIZE;
        for (int k = comments.size() - 1 - from; k >= 0 && k > comments.size() - 1 - from - PAGE_SIZE; k--) {
            JSONObject c = comments.get(k);
            JSONObject who = person(c.optString("user_id"));
            page.put(Store.obj("id", c.optString("id"), "user_id", c.optString("user_id"),
                    "content", c.optString("content"), "time", c.optString("time"),
                    "name", who == null ? "" : who.optString("name"), "icon", who == null ? "" : who.optString("icon")));
        }

        JSONObject data = Store.obj("Owner_profile", profile, "Design_info", items, "Evaluate_msg", page);
        if (withParameters) {
            JSONObject param = object(review.opt("param"));
            JSONObject out = new JSONObject();
            for (String key : EditorApi.PARAMS) {
                Store.put(out, key, param.optString(key));
            }
            Store.put(data, "vehicle_parameters", out);
        }
        return Reply.ok(data);
    }

    // ---- look-ups ----

    /** A committed review by id, of the given type unless type is "". */
    private static JSONObject published(String id, String type) {
        JSONObject review = Store.find(Store.REVIEWS, "id", id);
        if (review == null || !committed(review) || (!type.isEmpty() && !type.equals(review.optString("type")))) {
            return null;
        }
        return review;
    }

    /** Submitted by its owner: approved ("1") or awaiting review ("0"); drafts ("2") are the owner's own. */
    private static boolean committed(JSONObject review) {
        String status = review.optString("status");
        return "1".equals(status) || "0".equals(status);
    }

    /** An app user or a seeded author, by id; null when neither. */
    static JSONObject person(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JSONObject user = Store.user(id);
        return user != null ? user : Store.find(AUTHORS, "id", id);
    }

    /** 0..5 for type "1".."6", else -1. */
    private static int category(String type) {
        int t = number(type);
        return t >= 1 && t <= CATEGORIES.length ? t - 1 : -1;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A full URL for a stored image: as it is when absolute, else on the file host. */
    private static String fileUrl(String img) {
        if (img.isEmpty() || img.startsWith("http://") || img.startsWith("https://")) {
            return img;
        }
        return Backend.url(img.startsWith("/") ? img : "/" + img);
    }

    /** A JSONArray held as an array or as a string of JSON; empty otherwise. */
    private static JSONArray array(Object v) {
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            return v instanceof String && !((String) v).trim().isEmpty() ? new JSONArray((String) v) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** A JSONObject held as an object or as a string of JSON; empty otherwise. */
    private static JSONObject object(Object v) {
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        try {
            return v instanceof String && !((String) v).trim().isEmpty() ? new JSONObject((String) v) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String bannerPage(String type) {
        return "/index.php/home/index/review/type/" + type;
    }

    private static JSONObject comment(String reviewId, String userId, String content, String time) {
        return Store.obj("id", Store.nextId("comment"), "review_id", reviewId, "user_id", userId,
                "content", content, "time", time);
    }

    // ---- seed ----

    private static final int[] BANNER_COLOURS = {0xd4567a, 0x3b6fb6, 0x5aa469, 0xc8553d, 0x7a6a53, 0x4f8a8b};
    private static final String[] PHRASES = {"做工扎实，细节到位。", "表现中规中矩，日常够用。", "超出预期，很满意。",
            "有小瑕疵，但整体不错。"};
    private static final String[] GRANDS = {"5.0", "4.0", "4.5", "3.5"};
    private static final String[] REMARKS = {"写得很详细，谢谢分享！", "请问油耗怎么样？", "看完更想买了。", "同款车主路过，说得很中肯。",
            "图片拍得不错。", "后排空间真的够用吗？", "保养费用贵不贵？", "已收藏，下周去试驾。"};

    /**
     * Per category, for brand 1 / series 1: approved reviews by authors 101.., one awaiting review (author 105),
     * one draft (author 106); and one approved review of series 2. The first review of each category has
     * twelve comments (more than a page), the others one.
     */
    private static void seed() {
        author("101", "小王", 0xe07a5f);
        author("102", "老李", 0x3d405b);
        author("103", "阿杰", 0x81b29a);
        author("104", "小美", 0xf2cc8f);
        author("105", "大刘", 0x6d597a);
        author("106", "阿强", 0xb56576);

        int[] approved = {3, 2, 1, 3, 2, 1};
        for (int c = 0; c < CATEGORIES.length; c++) {
            String type = String.valueOf(c + 1);
            for (int k = 0; k < approved[c]; k++) {
                JSONObject review = review(type, String.valueOf(101 + k), "1", "1", "1", ITEMS[c].length, k);
                int remarks = k == 0 ? 12 : 1;
                for (int m = 0; m < remarks; m++) {
                    String who = m % 3 == 0 ? "1" : m % 3 == 1 ? "2" : "10" + (4 + m % 2);
                    COMMENTS.add(comment(review.optString("id"), who, REMARKS[(m + c) % REMARKS.length],
                            String.format("2016-09-%02d 10:%02d:00", 10 + m, m)));
                }
            }
            review(type, "105", "1", "1", "0", ITEMS[c].length, 3);
            review(type, "106", "1", "1", "2", 2, 2);
            review(type, "101", "1", "2", "1", ITEMS[c].length, 1);
        }
    }

    private static void author(String id, String name, int rgb) {
        AUTHORS.add(Store.obj("id", id, "name", name, "icon", Files.image("author" + id, rgb)));
    }

    private static JSONObject review(String type, String userId, String brandId, String seriesId, String status,
                                     int items, int k) {
        int c = Integer.parseInt(type) - 1;
        JSONArray info = new JSONArray();
        for (int i = 0; i < items; i++) {
            info.put(Store.obj("img", Files.image("review" + type + "_" + (i + 1), BANNER_COLOURS[c] ^ (i * 0x111111)),
                    "name", ITEMS[c][i], "content", ITEMS[c][i] + "：" + PHRASES[(i + k) % PHRASES.length],
                    "grand", GRANDS[(i + k) % GRANDS.length]));
        }
        JSONObject review = Store.obj("id", Store.nextId("review"), "type", type, "user_id", userId,
                "brands_id", brandId, "demio_id", seriesId, "status", status,
                "years", String.valueOf(2 + k), "stature", String.valueOf(168 + 4 * k),
                "weight", String.valueOf(60 + 5 * k), "buy_time", "2015-0" + (3 + k) + "-15",
                "grade", GRANDS[k % GRANDS.length], "info", info,
                "praise", String.valueOf(12 - 3 * k), "share", String.valueOf(4 - k),
                "add_time", "2016-09-0" + (1 + k) + " 09:00:00");
        if ("2".equals(type)) {
            Store.put(review, "param", Store.obj("cart_length", "4644", "wheel_base", "2651", "quality", "1395",
                    "front_load", "800", "back_load", "595", "speed", "200", "front_bracket", "麦弗逊式独立悬架",
                    "back_bracket", "多连杆式独立悬架", "front_detent", "通风盘式", "back_detent", "盘式",
                    "fuel", "汽油", "norms", "1.4T L4", "power", "96千瓦", "torque", "225牛·米",
                    "change_speed", "7挡双离合", "actuate", "前置前驱", "front_tyre", "205/55 R16",
                    "back_tyre", "205/55 R16", "interval", "135", "speed_up", "8.9秒", "braking", "38.5米",
                    "crash", "五星"));
        }
        Store.REVIEWS.add(review);
        if (Pages.PAGES.get(bannerPage(type)) == null) {
            Pages.put(bannerPage(type), Pages.html(CATEGORIES[c], "<h1>" + CATEGORIES[c] + "</h1><p>车主真实评测，"
                    + CATEGORIES[c] + "。</p>"));
        }
        return review;
    }
}
