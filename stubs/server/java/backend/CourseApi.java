// Part of the backend stand-in (stubs/server): buying courses (lesson lists, lesson pages, comments on lessons).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Buying courses: five units ("选车必读") of six lessons each, with likes, shares and remarks.
 * 1002 → {Car_class_banner {id, content, url}, Car_question [{id, type, title}×5]};
 * 1003 {Id, type} → {Car_read_banner {url, img}, info [{id, title, course_type}×6]};
 * 1004 {Id, userId, page} → {info {praise, share, praise_status, message, content}, Course_msg [{id, name, icon, content, time}]};
 * 1005 {Id, userId, content} stores a remark; 1023 {Id} adds a share; 1030 {Id, userId} toggles the user's like.
 */
public final class CourseApi {
    /** Remarks per page of 1004 ("page" counts from 0), newest first. */
    static final int PAGE_SIZE = 5;

    /** Units: id, type ("1" free, "2" needs the paid service), title, img (banner), url (banner page). */
    static final List<JSONObject> UNITS = new ArrayList<JSONObject>();
    /** Lessons: id, unit_id, course_type, title, content (HTML, site-relative image paths), share. */
    static final List<JSONObject> LESSONS = new ArrayList<JSONObject>();
    /** Remarks: id, lesson_id, user_id, content, time. */
    static final List<JSONObject> REMARKS = new ArrayList<JSONObject>();
    /** User ids who like each lesson, by lesson id. */
    static final Map<String, Set<String>> LIKES = new HashMap<String, Set<String>>();

    private static final String[][] SEED = {
            {"购车前的准备", "明确用车需求", "确定购车预算", "全款还是贷款", "新车还是二手车", "了解购车流程", "准备购车材料"},
            {"如何挑选车型", "轿车、SUV与MPV", "发动机与变速箱", "油耗与养护成本", "安全配置怎么看", "舒适配置怎么选", "保值率的影响"},
            {"到店看车与试驾", "看车前做好功课", "外观与内饰检查", "试驾路线的选择", "试驾时注意什么", "和销售顾问沟通", "多家对比报价"},
            {"谈价与签合同", "了解真实成交价", "优惠与赠品", "合同条款逐条看", "定金与订金", "金融方案比较", "保险怎么买"},
            {"提车与上牌", "提车前的验车", "随车文件清点", "缴纳购置税", "上牌流程", "新车磨合期", "首保与日常保养"},
    };
    private static final int[] COLORS = {0x3a7bd5, 0xe96443, 0x11998e, 0xf7b733, 0x8e44ad};

    private static final String CLASS_PAGE = "/index.php/home/index/car_class";

    private CourseApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        UNITS.clear();
        LESSONS.clear();
        REMARKS.clear();
        LIKES.clear();
        seed();

        codes.put("1002", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray units = new JSONArray();
                for (JSONObject u : UNITS) {
                    units.put(Store.obj("id", u.optString("id"), "type", u.optString("type"),
                            "title", u.optString("title")));
                }
                JSONObject banner = Store.obj("id", "1", "content", Files.image("course_class", 0x2c3e50),
                        "url", "http://api.example" + CLASS_PAGE);
                return Reply.ok(Store.obj("Car_class_banner", banner, "Car_question", units));
            }
        });

        codes.put("1003", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject unit = Store.find(UNITS, "id", r.p("Id"));
                if (unit == null || !unit.optString("type").equals(r.p("type"))) {
                    return Reply.fail("暂时没有数据");
                }
                JSONArray info = new JSONArray();
                for (JSONObject l : LESSONS) {
                    if (l.optString("unit_id").equals(unit.optString("id"))) {
                        info.put(Store.obj("id", l.optString("id"), "title", l.optString("title"),
                                "course_type", l.optString("course_type")));
                    }
                }
                JSONObject banner = Store.obj("url", unit.optString("url"), "img", unit.optString("img"));
                return Reply.ok(Store.obj("Car_read_banner", banner, "info", info));
            }
        });

        codes.put("1004", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject lesson = Store.find(LESSONS, "id", r.p("Id"));
                if (lesson == null) {
                    return Reply.fail("暂时没有数据");
                }
                String id = lesson.optString("id");
                List<JSONObject> remarks = remarksOf(id);
                JSONObject info = Store.obj("title", lesson.optString("title"),
                        "praise", String.valueOf(LIKES.get(id).size()),
                        "share", lesson.optString("share"),
                        "message", String.valueOf(remarks.size()),
                        "content", lesson.optString("content"));
                Store.put(info, "praise_status", LIKES.get(id).contains(r.p("userId")) ? 1 : 0);
                JSONArray page = new JSONArray();
                int from = Math.max(0, r.i("page", 0)) * PAGE_SIZE;
                for (int i = from; i < remarks.size() && i < from + PAGE_SIZE; i++) {
                    JSONObject m = remarks.get(i);
                    JSONObject user = Store.user(m.optString("user_id"));
                    page.put(Store.obj("id", m.optString("id"), "name", user.optString("name"),
                            "icon", user.optString("icon"), "content", m.optString("content"),
                            "time", m.optString("time")));
                }
                return Reply.ok(Store.obj("info", info, "Course_msg", page));
            }
        });

        codes.put("1005", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject lesson = Store.find(LESSONS, "id", r.p("Id"));
                String content = r.p("content").trim();
                if (lesson == null || Store.user(r.p("userId")) == null || content.isEmpty()) {
                    return Reply.fail("留言失败");
                }
                remark(lesson.optString("id"), r.p("userId"), content, Store.now());
                return Reply.ok("留言成功", Store.obj("message", String.valueOf(remarksOf(lesson.optString("id")).size())));
            }
        });

        codes.put("1023", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject lesson = Store.find(LESSONS, "id", r.p("Id"));
                if (lesson == null) {
                    return Reply.fail("分享失败");
                }
                String share = String.valueOf(Integer.parseInt(lesson.optString("share")) + 1);
                Store.put(lesson, "share", share);
                return Reply.ok(Store.obj("share", share));
            }
        });

        codes.put("1030", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject lesson = Store.find(LESSONS, "id", r.p("Id"));
                String userId = r.p("userId");
                if (lesson == null || Store.user(userId) == null) {
                    return Reply.fail("点赞失败");
                }
                Set<String> likes = LIKES.get(lesson.optString("id"));
                boolean liked = likes.add(userId);
                if (!liked) {
                    likes.remove(userId);
                }
                JSONObject data = Store.obj("praise", String.valueOf(likes.size()));
                Store.put(data, "praise_status", liked ? 1 : 0);
                return Reply.ok(liked ? "点赞成功" : "取消赞成功", data);
            }
        });
    }

    /** The remarks on a lesson, newest first. */
    static List<JSONObject> remarksOf(String lessonId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : REMARKS) {
            if (m.optString("lesson_id").equals(lessonId)) {
                out.add(0, m);
            }
        }
        return out;
    }

    private static void remark(String lessonId, String userId, String content, String time) {
        REMARKS.add(Store.obj("id", Store.nextId("course_remark"), "lesson_id", lessonId, "user_id", userId,
                "content", content, "time", time));
    }

    private static void seed() {
        Pages.put(CLASS_PAGE, Pages.html("选车必读", "<h1>选车必读</h1><p>五个单元带你从准备到提车。</p>"));
        String[] numbers = {"一", "二", "三", "四", "五"};
        for (int u = 0; u < SEED.length; u++) {
            String unitId = String.valueOf(u + 1);
            String type = u == 0 ? "1" : "2";
            String page = "/index.php/home/index/car_read/id/" + unitId;
            String title = "第" + numbers[u] + "单元 " + SEED[u][0];
            Pages.put(page, Pages.html(title, "<h1>" + title + "</h1><p>" + SEED[u][0] + "。</p>"));
            UNITS.add(Store.obj("id", unitId, "type", type, "title", title,
                    "img", Files.image("course_unit" + unitId, COLORS[u]), "url", "http://api.example" + page));
            for (int l = 1; l < SEED[u].length; l++) {
                String id = String.valueOf(u * 6 + l);
                String img = Files.image("course_lesson" + id, COLORS[u] ^ 0x404040).substring(Backend.FILE_HOST.length());
                String content = "<h3>" + SEED[u][l] + "</h3>"
                        + "<p style=\"background-color:#FFFFFF\">" + SEED[u][0] + "：" + SEED[u][l] + "，先看要点，再做决定。</p>"
                        + "<p><img src=\"" + img + "\"></p>";
                LESSONS.add(Store.obj("id", id, "unit_id", unitId, "course_type", type, "title", SEED[u][l],
                        "content", content, "share", String.valueOf(l + u)));
                LIKES.put(id, new LinkedHashSet<String>());
            }
        }
        // Lesson 1 has likes and more remarks than one page; a few others have one remark each.
        LIKES.get("1").add("2");
        String[] texts = {"很实用", "受教了", "预算真的要先定好", "写得清楚", "收藏了", "期待下一课", "终于明白了"};
        for (int i = 0; i < texts.length; i++) {
            remark("1", i % 2 == 0 ? "2" : "1", texts[i], "2016-09-0" + (i + 1) + " 10:00:00");
        }
        remark("7", "2", "对比了好几款车", "2016-09-10 10:00:00");
        remark("13", "1", "试驾一定要上高速", "2016-09-11 10:00:00");
    }
}
