// Part of the backend stand-in (stubs/server): questions and answers.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Questions and answers: 1015 ask, 1016 one question with a page of its answers, 1017 answer,
 * 1018 follow-up on an answer, 1019 like a question (once per user), 1020 like an answer (a
 * toggle), 1025 share count +1.
 * <p>
 * State, public for every screen that reads questions (the question list reads {@link #QUESTIONS}
 * too): one JSONObject per question, oldest first, with the keys
 * <ul>
 * <li>id, user_id (the asker, a {@link Store#USERS} id), title, content, img (a full URL, "" when
 * none), add_time ("yyyy-MM-dd HH:mm:ss"), share (a count, as a string): all strings;</li>
 * <li>praise_users: JSONArray of the ids of the users who liked it, each once (its length is the
 * "praise" count);</li>
 * <li>answers: JSONArray, oldest first, of {id, user_id, content, img, add_time, pid ("0" for an
 * answer, else the id of the answer it follows up), reply_id ("0", or the user id of the answer it
 * follows up), praise_users (JSONArray of user ids; its length is "com_praise")}.</li>
 * </ul>
 * Names and icons are read from {@link Store#USERS} by user id when answering.
 */
public final class QuestionApi {
    /** The questions, oldest first (see the class comment for the keys). */
    public static final List<JSONObject> QUESTIONS = new ArrayList<JSONObject>();
    /** Answers per page of 1016, newest first. */
    public static final int PAGE_SIZE = 10;

    private QuestionApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        QUESTIONS.clear();
        seed();

        // ask: json {userId, title, content}, file part img (optional)
        codes.put("1015", new Handler() {
            @Override
            public Reply handle(Req r) {
                String userId = r.p("userId");
                if (Store.user(userId) == null) {
                    return Reply.fail("请先登录");
                }
                if (r.p("content").trim().isEmpty()) {
                    return Reply.fail("问题内容不能为空");
                }
                JSONObject q = question(userId, r.p("title"), r.p("content"), r.upload("img"), Store.now());
                return Reply.ok("提交成功", Store.obj("id", q.optString("id")));
            }
        });

        // one question by Id with one page of its answers (newest first); userId gives praise_status
        codes.put("1016", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject q = question(r.p("Id"));
                if (q == null) {
                    return Reply.fail("问题不存在");
                }
                String userId = r.p("userId");
                JSONObject user = Store.user(q.optString("user_id"));
                JSONArray praised = q.optJSONArray("praise_users");
                JSONObject head = Store.obj("id", q.optString("id"), "user_id", q.optString("user_id"),
                        "title", q.optString("title"), "name", user == null ? "" : user.optString("name"),
                        "icon", user == null ? "" : user.optString("icon"), "add_time", q.optString("add_time"),
                        "content", q.optString("content"), "img", q.optString("img"),
                        "praise", String.valueOf(praised.length()), "share", q.optString("share"),
                        "praise_status", contains(praised, userId) ? 1 : 0);
                JSONArray answers = q.optJSONArray("answers");
                int from = Math.max(0, r.i("page", 0)) * PAGE_SIZE;
                JSONArray rows = new JSONArray();
                for (int i = answers.length() - 1 - from; i >= 0 && rows.length() < PAGE_SIZE; i--) {
                    rows.put(row(answers.optJSONObject(i), userId));
                }
                return Reply.ok(Store.obj("Ask_list", head, "Ask_com_list", rows));
            }
        });

        // answer: json {Id, userId, content}, file part img (optional)
        codes.put("1017", new Handler() {
            @Override
            public Reply handle(Req r) {
                return addAnswer(r, "0", "0");
            }
        });

        // follow-up on an answer: json {Id, userId, RId (user of that answer), PId (that answer), content}, img
        codes.put("1018", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject q = question(r.p("Id"));
                JSONObject parent = q == null ? null : Store.find(list(q.optJSONArray("answers")), "id", r.p("PId"));
                if (parent == null) {
                    return Reply.fail("回答不存在");
                }
                return addAnswer(r, parent.optString("id"), r.p("RId"));
            }
        });

        // like a question, once per user
        codes.put("1019", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject q = question(r.p("Id"));
                String userId = r.p("userId");
                if (q == null || Store.user(userId) == null) {
                    return Reply.fail("点赞失败");
                }
                JSONArray praised = q.optJSONArray("praise_users");
                if (contains(praised, userId)) {
                    return Reply.fail("您已经点过赞了");
                }
                praised.put(userId);
                return Reply.ok("点赞成功", Store.obj("praise_num", praised.length()));
            }
        });

        // like an answer: a toggle, answering the new count and status
        codes.put("1020", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject a = answer(r.p("Id"));
                String userId = r.p("userId");
                if (a == null || Store.user(userId) == null) {
                    return Reply.fail("点赞失败");
                }
                JSONArray praised = a.optJSONArray("praise_users");
                boolean liked = contains(praised, userId);
                if (liked) {
                    praised.remove(indexOf(praised, userId));
                } else {
                    praised.put(userId);
                }
                return Reply.ok(liked ? "取消赞成功" : "点赞成功",
                        Store.obj("praise_num", praised.length(), "praise_status", liked ? 0 : 1));
            }
        });

        // a question was shared: share +1
        codes.put("1025", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject q = question(r.p("Id"));
                if (q == null) {
                    return Reply.fail("分享失败");
                }
                String share = String.valueOf(Integer.parseInt(q.optString("share", "0")) + 1);
                Store.put(q, "share", share);
                return Reply.ok(Store.obj("share", share));
            }
        });
    }

    // ---- look-ups ----

    /** The question with this id, or null. */
    public static JSONObject question(String id) {
        return Store.find(QUESTIONS, "id", id);
    }

    /** The answer (or follow-up) with this id, in any question, or null. */
    public static JSONObject answer(String id) {
        for (JSONObject q : QUESTIONS) {
            JSONObject a = Store.find(list(q.optJSONArray("answers")), "id", id);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static Reply addAnswer(Req r, String pid, String replyId) {
        JSONObject q = question(r.p("Id"));
        String userId = r.p("userId");
        if (q == null) {
            return Reply.fail("问题不存在");
        }
        if (Store.user(userId) == null) {
            return Reply.fail("请先登录");
        }
        if (r.p("content").trim().isEmpty()) {
            return Reply.fail("回答内容不能为空");
        }
        JSONObject a = answer(q, userId, r.p("content"), r.upload("img"), Store.now(), pid, replyId);
        return Reply.ok("提交成功", Store.obj("id", a.optString("id")));
    }

    /** An answer row of 1016, as the detail screen reads it. */
    private static JSONObject row(JSONObject a, String userId) {
        JSONObject user = Store.user(a.optString("user_id"));
        JSONArray praised = a.optJSONArray("praise_users");
        boolean liked = contains(praised, userId);
        return Store.obj("id", a.optString("id"), "user_id", a.optString("user_id"),
                "name", user == null ? "" : user.optString("name"), "icon", user == null ? "" : user.optString("icon"),
                "content", a.optString("content"), "img", a.optString("img"),
                "com_praise", String.valueOf(praised.length()), "praise_id", liked ? userId : "",
                "add_time", a.optString("add_time"), "pid", a.optString("pid"), "reply_id", a.optString("reply_id"),
                "praise_status", liked ? 1 : 0);
    }

    private static JSONObject question(String userId, String title, String content, String img, String time) {
        JSONObject q = Store.obj("id", Store.nextId("question"), "user_id", userId, "title", title,
                "content", content, "img", img, "add_time", time, "share", "0",
                "praise_users", new JSONArray(), "answers", new JSONArray());
        QUESTIONS.add(q);
        return q;
    }

    private static JSONObject answer(JSONObject q, String userId, String content, String img, String time,
                                     String pid, String replyId) {
        JSONObject a = Store.obj("id", Store.nextId("answer"), "user_id", userId, "content", content, "img", img,
                "add_time", time, "pid", pid, "reply_id", replyId, "praise_users", new JSONArray());
        q.optJSONArray("answers").put(a);
        return a;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    private static boolean contains(JSONArray array, String value) {
        return indexOf(array, value) >= 0;
    }

    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    // ---- seeding ----

    private static final String[] TOPICS = {"油耗", "保养费用", "后排空间", "隔音", "变速箱", "保值率"};

    private static void seed() {
        JSONObject q1 = question("1", "速腾和朗逸怎么选？",
                "预算十五万左右，主要上下班通勤，偶尔跑高速回老家。看了速腾1.4T和朗逸1.6L，速腾底盘扎实但贵一些，"
                        + "朗逸空间大油耗低。家里有两个小孩，后排空间和安全性比较看重，想听听车主们的真实用车感受，"
                        + "保养费用和保值率方面哪款更有优势？",
                Files.image("question1", 0x5b8def), "2016-09-08 09:30:00");
        Store.put(q1, "share", "3");
        q1.optJSONArray("praise_users").put("2");
        for (int i = 1; i <= 12; i++) {
            String topic = TOPICS[i % TOPICS.length];
            JSONObject a = answer(q1, i % 2 == 1 ? "2" : "1", "第" + i + "条回答：说说" + topic + "，我开了两年，"
                    + topic + "方面整体满意，建议到店多试驾几次再做决定。", "",
                    String.format("2016-09-%02d 10:%02d:00", 9 + i / 4, i), "0", "0");
            if (i == 12) {
                a.optJSONArray("praise_users").put("2");
            }
        }

        JSONObject q2 = question("2", "卡罗拉双擎值得买吗？",
                "最近在看卡罗拉双擎，官方油耗很低，但是担心电池寿命和后期维修费用，有没有开了几年的车主说说真实情况？",
                "", "2016-09-12 14:00:00");
        Store.put(q2, "share", "0");
        JSONObject a1 = answer(q2, "1", "我开了三年双擎，市区油耗四个多，电池没出过问题，保养和普通车差不多。",
                "", "2016-09-13 08:20:00", "0", "0");
        a1.optJSONArray("praise_users").put("2");
        answer(q2, "2", "电池是质保的吗？", "", "2016-09-13 09:00:00", a1.optString("id"), "1");

        question("2", "雅阁和凯美瑞的后排哪个更舒服？",
                "家里老人经常坐后排，雅阁和凯美瑞都试过，感觉差不多，想问问长期乘坐的感受。", "", "2016-09-15 20:10:00");
    }
}
