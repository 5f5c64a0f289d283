// Part of the backend stand-in (stubs/server): test ride / test drive trades: booking, grabbing, listing, finishing.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Test ride / test drive trades (trips, orders), the user's bill, the cooperation-plan texts and the
 * web pages the app links.
 * <p>
 * {@link #ORDERS}: one JSONObject per order, every value a string:
 * <ul>
 * <li>id: the order id ({@code Store.nextId("order")})</li>
 * <li>user_id: the passenger who released it</li>
 * <li>motorman_id: the owner who took it; "" while nobody has</li>
 * <li>demio_id: the series booked; Vehicle: that series' name as the lists show it</li>
 * <li>type: "1" test ride (试乘), "2" test drive (试驾)</li>
 * <li>time: the chosen time as the passenger typed it ("yyyy-MM-dd HH:mm");
 * selected_time: the same time in Unix seconds (the app's send_time)</li>
 * <li>area: the address; province_id: the province code (first 6 chars of the address code)</li>
 * <li>price: what the passenger pays ("30.00")</li>
 * <li>status: "1" released, waiting for an owner; "2" nobody took it within 24 hours (see
 * {@link #expire()}); "3" taken, service not started; "4" started (the owner told the passenger
 * to set out); "5" paid, finished; "6" cancelled</li>
 * <li>score: the passenger's rating "1".."5", "" until rated</li>
 * <li>add_time: when it was released ("yyyy-MM-dd HH:mm:ss", Store.now());
 * pay_time: when it was paid, "" until then</li>
 * </ul>
 * A released order (1033) is added with status "1" and motorman_id ""; an owner taking it (1045)
 * sets motorman_id and status "3"; a payment (1058) sets status "5" and pay_time; a rating (1036)
 * sets score. Lists page by {@link #PAGE_SIZE}, newest id first.
 */
public final class TradeApi {
    public static final List<JSONObject> ORDERS = new ArrayList<JSONObject>();
    /** Rows per page of 1049/1050 (page "0" is the first). */
    public static final int PAGE_SIZE = 5;
    /** An open order older than this becomes status "2". */
    public static final long EXPIRE_SECONDS = 24 * 3600;

    /** 1059: the open-cooperation page. */
    static final JSONObject OPEN_PAGE = new JSONObject();
    /** 1060: the cooperation plan's texts. */
    static final JSONObject PLAN = new JSONObject();

    private TradeApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        ORDERS.clear();
        seed();
        content();

        codes.put("1049", new Handler() {
            @Override
            public Reply handle(Req r) {
                return trips(r, "user_id", "motorman_id");
            }
        });
        codes.put("1050", new Handler() {
            @Override
            public Reply handle(Req r) {
                return trips(r, "motorman_id", "user_id");
            }
        });
        // book again: an order nobody took goes out again as a new release
        codes.put("1034", new Handler() {
            @Override
            public Reply handle(Req r) {
                expire();
                JSONObject o = order(r.p("Id"));
                if (o == null || !"2".equals(o.optString("status"))) {
                    return Reply.fail("操作失败");
                }
                Store.put(o, "status", "1");
                Store.put(o, "add_time", Store.now());
                return Reply.ok("预约成功", "");
            }
        });
        codes.put("1035", new Handler() {
            @Override
            public Reply handle(Req r) {
                expire();
                JSONObject o = order(r.p("Id"));
                String s = o == null ? "" : o.optString("status");
                if (!"1".equals(s) && !"2".equals(s) && !"3".equals(s)) {
                    return Reply.fail("操作失败");
                }
                Store.put(o, "status", "6");
                return Reply.ok("取消成功", "");
            }
        });
        codes.put("1046", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject o = order(r.p("Id"));
                if (o == null || !"3".equals(o.optString("status"))) {
                    return Reply.fail("操作失败");
                }
                Store.put(o, "status", "4");
                return Reply.ok("已通知乘客", "");
            }
        });
        // an owner's details, for the passenger of one of his trips
        codes.put("1038", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null || !"2".equals(u.optString("role"))) {
                    return Reply.fail("暂无车主信息");
                }
                return Reply.ok(Store.obj("id", u.optString("id"), "name", u.optString("name"),
                        "phone", u.optString("phone"), "icon", u.optString("icon"),
                        "my_brand", u.optString("brands_name"), "my_demio", u.optString("demio"),
                        "vin", u.optString("vin"), "cart_num", u.optString("cart_num")));
            }
        });
        // trade records: the finished trips the user rode in or gave, with the passenger's name
        codes.put("1032", new Handler() {
            @Override
            public Reply handle(Req r) {
                String id = r.p("userId");
                JSONArray out = new JSONArray();
                for (JSONObject o : newestFirst()) {
                    if ("5".equals(o.optString("status"))
                            && (id.equals(o.optString("user_id")) || id.equals(o.optString("motorman_id")))) {
                        out.put(row(o, Store.user(o.optString("user_id"))));
                    }
                }
                return out.length() == 0 ? Reply.fail("暂时没有数据") : Reply.ok(out);
            }
        });
        // the user's bill: the paid trips, their sum and the latest payment
        codes.put("1054", new Handler() {
            @Override
            public Reply handle(Req r) {
                String id = r.p("userId");
                if (Store.user(id) == null) {
                    return Reply.fail("暂时没有数据");
                }
                List<JSONObject> paid = new ArrayList<JSONObject>();
                for (JSONObject o : ORDERS) {
                    if (id.equals(o.optString("user_id")) && !o.optString("pay_time").isEmpty()) {
                        paid.add(o);
                    }
                }
                Collections.sort(paid, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("pay_time").compareTo(a.optString("pay_time"));
                    }
                });
                double sum = 0;
                JSONArray info = new JSONArray();
                for (JSONObject o : paid) {
                    sum += Double.parseDouble(o.optString("price", "0"));
                    info.put(Store.obj("id", o.optString("id"), "type", o.optString("type"),
                            "price", o.optString("price"), "cartInfo", o.optString("Vehicle"),
                            "time", o.optString("pay_time")));
                }
                JSONObject last = paid.isEmpty() ? Store.obj("time", "", "is_pay_price", "")
                        : Store.obj("time", paid.get(0).optString("pay_time"),
                        "is_pay_price", paid.get(0).optString("price"));
                return Reply.ok(Store.obj("all_price", String.format(Locale.US, "%.2f", sum),
                        "pay", last, "info", info));
            }
        });
        codes.put("1059", new Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(OPEN_PAGE);
            }
        });
        codes.put("1060", new Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(PLAN);
            }
        });
    }

    // ---- shared with later codes ----

    /** The order with this id, or null. */
    public static JSONObject order(String id) {
        return Store.find(ORDERS, "id", id);
    }

    /** Adds an order with every key (status "1", not taken, released now) and returns it. */
    public static JSONObject addOrder(String userId, String demioId, String type, String time, String sendTime,
                                      String area, String provinceId, String price) {
        JSONObject s = Store.series(demioId);
        JSONObject o = Store.obj("id", Store.nextId("order"), "user_id", userId, "motorman_id", "",
                "demio_id", demioId, "Vehicle", s == null ? "" : s.optString("brands_name") + s.optString("name"),
                "type", type, "time", time, "selected_time", sendTime, "area", area, "province_id", provinceId,
                "price", price, "status", "1", "score", "", "add_time", Store.now(), "pay_time", "");
        ORDERS.add(o);
        return o;
    }

    /** Turns every open order (status "1") released more than 24 hours ago into status "2". */
    public static void expire() {
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject o : ORDERS) {
            if ("1".equals(o.optString("status")) && now - seconds(o.optString("add_time")) > EXPIRE_SECONDS) {
                Store.put(o, "status", "2");
            }
        }
    }

    // ---- lists ----

    /** One page of the trips whose `mine` key is the user; name, icon and phone are the other side's. */
    private static Reply trips(Req r, String mine, String other) {
        expire();
        String id = r.p("userId");
        int page = Math.max(0, r.i("page", 0));
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject o : newestFirst()) {
            if (!id.isEmpty() && id.equals(o.optString(mine))) {
                all.add(o);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            out.put(row(all.get(i), Store.user(all.get(i).optString(other))));
        }
        return out.length() == 0 ? Reply.fail("暂时没有数据") : Reply.ok(out);
    }

    /** An order as the lists send it, with the name, icon and phone of person (all "" when null). */
    private static JSONObject row(JSONObject o, JSONObject person) {
        return Store.obj("id", o.optString("id"), "Vehicle", o.optString("Vehicle"), "area", o.optString("area"),
                "time", o.optString("time"), "type", o.optString("type"), "score", o.optString("score"),
                "price", o.optString("price"), "status", o.optString("status"),
                "add_time", o.optString("add_time"), "motorman_id", o.optString("motorman_id"),
                "selected_time", o.optString("selected_time"),
                "name", person == null ? "" : person.optString("name"),
                "icon", person == null ? "" : person.optString("icon"),
                "phone", person == null ? "" : person.optString("phone"));
    }

    private static List<JSONObject> newestFirst() {
        List<JSONObject> out = new ArrayList<JSONObject>(ORDERS);
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id"));
            }
        });
        return out;
    }

    private static long seconds(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime() / 1000;
        } catch (ParseException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    // ---- seed ----

    /** Trips of the seeded passenger "1", three of them taken by the seeded owner "2". */
    private static void seed() {
        long now = System.currentTimeMillis() / 1000;
        // finished, paid and rated
        JSONObject done = seedOrder("1", "1", now - 5 * 86400, now - 6 * 86400, "5", "2", "5");
        Store.put(done, "pay_time", at(now - 5 * 86400 + 3600));
        // cancelled
        seedOrder("4", "2", now - 3 * 86400, now - 4 * 86400, "6", "", "");
        // taken, but its time has passed without the owner starting it
        seedOrder("5", "1", now - 86400, now - 3 * 86400, "3", "2", "");
        // released two days ago and never taken: shows as "2" (nobody took it)
        seedOrder("2", "2", now + 2 * 86400, now - 2 * 86400, "1", "", "");
        // started: waits for the passenger to pay and rate
        seedOrder("3", "2", now - 3600, now - 2 * 86400, "4", "2", "");
        // taken, set for tomorrow
        seedOrder("1", "1", now + 86400, now - 7200, "3", "2", "");
        // just released, waiting for an owner
        seedOrder("6", "2", now + 3 * 86400, now - 600, "1", "", "");
    }

    private static JSONObject seedOrder(String demioId, String type, long when, long added, String status,
                                        String owner, String score) {
        JSONObject s = Store.series(demioId);
        JSONObject o = addOrder("1", demioId, type, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(when * 1000)),
                String.valueOf(when), "北京市朝阳区建国路88号", "110105",
                "1".equals(type) ? s.optString("ride_price") : s.optString("drive_price"));
        Store.put(o, "add_time", at(added));
        Store.put(o, "status", status);
        Store.put(o, "motorman_id", owner);
        Store.put(o, "score", score);
        return o;
    }

    private static String at(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** The open-cooperation page, the plan texts and the web pages the app links. */
    private static void content() {
        Store.put(OPEN_PAGE, "img", Files.image("open_banner", 0x2f6fb0));
        Store.put(OPEN_PAGE, "home_title_one", "开放合作，成为认证车主");
        Store.put(OPEN_PAGE, "home_title_two", "点评车型、回答提问、带人试乘试驾都有收入");
        Store.put(PLAN, "title", "加入车主合作计划，开通以下收入方式：");
        Store.put(PLAN, "assess", "车主点评：为自己的车型写点评，获赞即有收入");
        Store.put(PLAN, "question", "精细答疑：回答车友的提问，每条回答都有收入");
        Store.put(PLAN, "drive", "试乘试驾：接单带车友试乘试驾，按次收取服务费");
        String[][] pages = {
                {"z_plan", "车主合作计划", "<h1>车主合作计划</h1><p>认证车主加入计划后，可通过车主点评、精细答疑和试乘试驾获得收入。</p>"
                        + "<p>计划年费在加入时一次支付，收入可在账户中提现。</p>"},
                {"question", "精细答疑", "<h1>精细答疑</h1><p>车友提出的用车问题，由认证车主解答。回答被采纳即可获得收入。</p>"},
                {"evaluation", "车主点评", "<h1>车主点评</h1><p>车主从外观、内饰、动力、操控等方面点评自己的车，为车友选车提供参考。</p>"},
        };
        for (String[] p : pages) {
            Pages.put("/index.php/home/index/" + p[0], Pages.html(p[1], p[2]));
        }
    }
}
