// Part of the backend stand-in (stubs/server): writing reviews and comments (text, pictures, uploads).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.Map;

/**
 * The owners' review editors. Reviews live in {@link Store#REVIEWS}; a save keeps a draft (status "2"),
 * a commit sets status "0" (awaiting review).
 * 1069 keeps an uploaded `img` and answers its path; 1064 answers the owner's review of a category
 * {list, info[], param (Diver)}; 1028/1062 (Diver 1029/1063, with `param`) save or commit it.
 */
public final class EditorApi {
    /**
     * The host 1064 answers item images on. It is 22 characters long, the part the editors cut off
     * each `img` to get back the path 1069 answered; every *.example host serves the stored files.
     */
    static final String UPLOAD_HOST = "http://uploads.example";
    /** Diver's vehicle parameters; the first six are numbers that the editor shows with a unit. */
    static final String[] PARAMS = {"cart_length", "wheel_base", "quality", "front_load", "back_load", "speed",
            "front_bracket", "back_bracket", "front_detent", "back_detent", "fuel", "norms", "power", "torque",
            "change_speed", "actuate", "front_tyre", "back_tyre", "interval", "speed_up", "braking", "crash"};

    private EditorApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        codes.put("1069", new Handler() {
            @Override
            public Reply handle(Req r) {
                Part img = r.files.get("img");
                if (img == null) {
                    return Reply.fail("请选择图片");
                }
                return Reply.ok(Files.put(img.filename, img.data));
            }
        });
        codes.put("1064", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject review = find(r.p("user_id"), r.p("brands_id"), r.p("demio_id"), r.p("type"));
                if (review == null) {
                    return Reply.fail("暂无数据");
                }
                JSONObject list = Store.obj("id", review.optString("id"), "status", review.optString("status"));
                for (String k : new String[]{"years", "stature", "weight", "buy_time", "grade"}) {
                    Store.put(list, k, review.optString(k, "0"));
                }
                JSONArray info = new JSONArray();
                JSONArray items = review.optJSONArray("info");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    String img = item.optString("img");
                    info.put(Store.obj("id", String.valueOf(i + 1), "option", String.valueOf(i + 1),
                            "option_name", item.optString("name"),
                            "img", img.isEmpty() ? "" : UPLOAD_HOST + URI.create(img).getPath(),
                            "content", item.optString("content"), "grand", item.optString("grand", "0"),
                            "size", String.valueOf(items.length()), "add_time", review.optString("add_time")));
                }
                JSONObject data = Store.obj("list", list, "info", info);
                if ("2".equals(review.optString("type"))) {
                    JSONObject stored = review.optJSONObject("param");
                    JSONObject param = new JSONObject();
                    for (int i = 0; i < PARAMS.length; i++) {
                        Store.put(param, PARAMS[i], stored == null ? (i < 6 ? "0" : "")
                                : stored.optString(PARAMS[i], i < 6 ? "0" : ""));
                    }
                    Store.put(data, "param", param);
                }
                return Reply.ok(data);
            }
        });
        Handler save = new Handler() {
            @Override
            public Reply handle(Req r) throws Exception {
                return save(r);
            }
        };
        codes.put("1028", save);
        codes.put("1062", save);
        codes.put("1029", save);
        codes.put("1063", save);
    }

    /** The review of one owner, series and category, or null. */
    static JSONObject find(String userId, String brandId, String demioId, String type) {
        for (JSONObject o : Store.REVIEWS) {
            if (o.optString("user_id").equals(userId) && o.optString("brands_id").equals(brandId)
                    && o.optString("demio_id").equals(demioId) && o.optString("type").equals(type)) {
                return o;
            }
        }
        return null;
    }

    /**
     * 1028/1029 without prev_id save a new draft, with prev_id commit (over review prev_id, or a new one
     * when it is "0"); 1062/1063 save over review `id`. The owner's one review per series and category
     * is kept: a new one replaces an earlier of the same owner, series and category.
     */
    static Reply save(Req r) throws Exception {
        boolean diver = r.code.equals("1029") || r.code.equals("1063");
        boolean commit = r.has("prev_id");
        String type = diver ? "2" : r.p("type");
        String id = commit ? r.p("prev_id") : r.p("id");
        JSONObject review = Store.find(Store.REVIEWS, "id", id);
        if ((r.code.equals("1062") || r.code.equals("1063")) && review == null) {
            return Reply.fail("测评不存在");
        }
        if (review == null) {
            review = find(r.p("userId"), r.p("BId"), r.p("DId"), type);
        }
        if (review == null) {
            review = Store.obj("id", Store.nextId("review"), "type", type, "user_id", r.p("userId"),
                    "brands_id", r.p("BId"), "demio_id", r.p("DId"), "praise", "0", "share", "0");
            Store.REVIEWS.add(review);
        }
        Store.put(review, "status", commit ? "0" : "2");
        Store.put(review, "years", number(r.p("Years")));
        Store.put(review, "stature", number(r.p("Stature")));
        Store.put(review, "weight", number(r.p("Weight")));
        Store.put(review, "buy_time", r.p("B_time").isEmpty() ? "0" : r.p("B_time"));
        Store.put(review, "grade", r.p("Grade").isEmpty() ? "0" : r.p("Grade"));
        Store.put(review, "add_time", Store.now());
        JSONArray info = new JSONArray();
        for (int i = 0; r.form.containsKey("img[" + i + "]"); i++) {
            String path = r.form.get("img[" + i + "]");
            info.put(Store.obj("img", path.isEmpty() ? "" : Backend.url(path), "name", r.form.get("Name[" + i + "]"),
                    "content", r.form.get("content[" + i + "]"), "grand", r.form.get("Grand[" + i + "]")));
        }
        Store.put(review, "info", info);
        if (diver) {
            JSONObject sent = new JSONObject(r.p("param").isEmpty() ? "{}" : r.p("param"));
            JSONObject param = new JSONObject();
            for (int i = 0; i < PARAMS.length; i++) {
                String v = sent.optString(PARAMS[i]);
                Store.put(param, PARAMS[i], i < 6 ? number(v) : v);
            }
            Store.put(review, "param", param);
        }
        return Reply.ok(commit ? "提交成功" : "保存成功", review.optString("id"));
    }

    /** The number a value starts with ("3年" → "3", "65.5千克" → "65.5"), "0" when there is none. */
    static String number(String v) {
        int end = 0;
        while (end < v.length() && (Character.isDigit(v.charAt(end)) || v.charAt(end) == '.')) {
            end++;
        }
        return end == 0 ? "0" : v.substring(0, end);
    }
}
