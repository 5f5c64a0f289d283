// Part of the backend stand-in (stubs/server): the user's "select car" tabs: brands, a brand's series,
// a series' images, the test-ride page texts, the question list, and releasing a test ride / drive order.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1006 the brands grid, 1007 a brand's series a page at a time, 1008 a series' images, 1022 the
 * test-ride page texts, 1014 the question list (of {@link QuestionApi#QUESTIONS}), 1033 a released
 * order (added to {@link TradeApi#ORDERS}: one of the passenger's trips, and open for the owners of
 * its province). Brands and series are {@link Store#BRANDS} and {@link Store#SERIES}; this class
 * keeps what the lists show besides: {@link #DETAILS} per series and the two {@link #TEXTS}.
 */
public final class CarApi {
    /** Rows per page of 1007 (page "0" is the first). */
    public static final int PAGE_SIZE = 6;
    /** Images per series in 1008 (the detail page shows six thumbnails). */
    public static final int IMAGES = 6;

    /** Per series id: {size (class), feature (engines), add_time}. A series without one shows "". */
    static final Map<String, JSONObject> DETAILS = new HashMap<String, JSONObject>();
    /** 1022: the test ride (type "1") and test drive (type "2") texts, in that order. */
    static final List<JSONObject> TEXTS = new ArrayList<JSONObject>();

    private CarApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        seed();

        // the brands grid: [{id, name, img, size (its series count), order, time}]
        codes.put("1006", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject b : Store.BRANDS) {
                    out.put(Store.obj("id", b.optString("id"), "name", b.optString("name"),
                            "img", b.optString("image"), "size", String.valueOf(Store.seriesOf(b.optString("id")).size()),
                            "order", String.valueOf(out.length() + 1), "time", ""));
                }
                return out.length() == 0 ? Reply.fail("暂时没有数据") : Reply.ok(out);
            }
        });

        // a brand's series: {Id (brand), page} → one page of rows
        codes.put("1007", new Handler() {
            @Override
            public Reply handle(Req r) {
                List<JSONObject> all = Store.seriesOf(r.p("Id"));
                int page = Math.max(0, r.i("page", 0));
                JSONArray out = new JSONArray();
                for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
                    JSONObject s = all.get(i);
                    JSONObject d = detail(s.optString("id"));
                    out.put(Store.obj("id", s.optString("id"), "image", s.optString("image"),
                            "size", d.optString("size"), "price", s.optString("price") + "万",
                            "demio_id", s.optString("id"), "demio", s.optString("name"),
                            "brands_id", s.optString("pid"), "brands_name", s.optString("brands_name"),
                            "add_time", d.optString("add_time"), "status", "1", "feature", d.optString("feature"),
                            "manufacturer", s.optString("manufacturer")));
                }
                return out.length() == 0 ? Reply.fail("暂时没有数据") : Reply.ok(out);
            }
        });

        // a series' images: {Id (series)} → {image: [its picture and five more views]}
        codes.put("1008", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject s = Store.series(r.p("Id"));
                if (s == null) {
                    return Reply.fail("暂时没有数据");
                }
                JSONArray images = new JSONArray();
                images.put(s.optString("image"));
                int rgb = 0x305070 + Integer.parseInt(s.optString("id")) * 0x0b1d29;
                for (int n = 2; n <= IMAGES; n++) {
                    images.put(Files.image("series" + s.optString("id") + "_" + n, (rgb + n * 0x1f2f3f) & 0xffffff));
                }
                return Reply.ok(Store.obj("id", s.optString("id"), "name", s.optString("name"), "image", images));
            }
        });

        // the question list: [{id, title, name (the asker's), add_time}], newest first
        codes.put("1014", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (int i = QuestionApi.QUESTIONS.size() - 1; i >= 0; i--) {
                    JSONObject q = QuestionApi.QUESTIONS.get(i);
                    JSONObject u = Store.user(q.optString("user_id"));
                    out.put(Store.obj("id", q.optString("id"), "title", q.optString("title"),
                            "name", u == null ? "" : u.optString("name"), "add_time", q.optString("add_time")));
                }
                return out.length() == 0 ? Reply.fail("暂时没有数据") : Reply.ok(out);
            }
        });

        // release an order: json {Id (series), userId, type ("1" ride, "2" drive), time (as shown),
        // send_time (seconds), area, province_id, price} → {id}
        codes.put("1033", new Handler() {
            @Override
            public Reply handle(Req r) {
                if (Store.user(r.p("userId")) == null) {
                    return Reply.fail("请先登录");
                }
                if (Store.series(r.p("Id")) == null || !("1".equals(r.p("type")) || "2".equals(r.p("type")))) {
                    return Reply.fail("订单信息不完善");
                }
                JSONObject o = TradeApi.addOrder(r.p("userId"), r.p("Id"), r.p("type"), r.p("time"),
                        r.p("send_time"), r.p("area"), r.p("province_id"), r.p("price"));
                return Reply.ok("发布成功", Store.obj("id", o.optString("id")));
            }
        });

        // the test-ride page: [{id, type, content, add_time}] (ride first, then drive)
        codes.put("1022", new Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(new JSONArray(TEXTS));
            }
        });
    }

    private static JSONObject detail(String seriesId) {
        JSONObject d = DETAILS.get(seriesId);
        return d == null ? new JSONObject() : d;
    }

    private static void seed() {
        DETAILS.clear();
        String[][] details = {
                {"1", "紧凑型车", "1.2T/1.4T"},
                {"2", "紧凑型车", "1.6L/1.4T"},
                {"3", "中型车", "1.8T/2.0T"},
                {"4", "紧凑型车", "1.2T/1.8L双擎"},
                {"5", "中型车", "2.0L/2.5L双擎"},
                {"6", "中型车", "1.5T/2.0L混动"},
                {"7", "紧凑型车", "1.5T/1.0T"},
        };
        for (String[] d : details) {
            DETAILS.put(d[0], Store.obj("size", d[1], "feature", d[2], "add_time", "2016-08-01 10:00:00"));
        }
        TEXTS.clear();
        TEXTS.add(Store.obj("id", "1", "type", "1", "add_time", "2016-08-01 10:00:00", "content",
                "试乘服务：由认证车主驾驶自己的爱车，带您体验乘坐感受，了解空间、舒适性和真实油耗，车主全程解答用车问题。"));
        TEXTS.add(Store.obj("id", "2", "type", "2", "add_time", "2016-08-01 10:00:00", "content",
                "试驾服务：在车主陪同下由您亲自驾驶，体验动力、操控和驾驶视野，需携带有效驾驶证，驾龄一年以上。"));
    }
}
