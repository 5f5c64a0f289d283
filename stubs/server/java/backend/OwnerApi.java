// Part of the backend stand-in (stubs/server): owners: upgrade to owner, cooperation plan, owner pages.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The owner side and the pay results. 1026 the owner-training banner; 1037 the open ride requests
 * of a province and 1045 taking one (both on {@link TradeApi#ORDERS}); 1057 the service bought
 * (is_pay "1"), 1061 the cooperation plan bought (plan_pay "1"); 1058 a trip paid (status "5",
 * pay_time, its price credited to its owner) and 1036 its score.
 */
public final class OwnerApi {
    /** 1026: the training page's banner {id, content (image URL)}. */
    static final JSONObject TRAIN_BANNER = new JSONObject();

    private OwnerApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        Store.put(TRAIN_BANNER, "id", "1");
        Store.put(TRAIN_BANNER, "content", Files.image("train_banner", 0x3c8dbc));

        codes.put("1026", new Handler() {
            @Override
            public Reply handle(Req r) {
                return Reply.ok(Store.obj("banner", TRAIN_BANNER));
            }
        });

        // open ride requests: {userId, province, page, upDownFlag}; the orders released in that
        // province (the address starts with its name) that nobody has taken, newest first
        codes.put("1037", new Handler() {
            @Override
            public Reply handle(Req r) {
                TradeApi.expire();
                String province = r.p("province").trim();
                String userId = r.p("userId");
                List<JSONObject> open = new ArrayList<JSONObject>();
                for (JSONObject o : TradeApi.ORDERS) {
                    if (!province.isEmpty() && o.optString("area").startsWith(province)
                            && "1".equals(o.optString("status")) && o.optString("motorman_id").isEmpty()
                            && !o.optString("user_id").equals(userId)) {
                        open.add(o);
                    }
                }
                Collections.sort(open, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id"));
                    }
                });
                int from = Math.max(0, r.i("page", 0)) * TradeApi.PAGE_SIZE;
                JSONArray out = new JSONArray();
                for (int i = from; i < open.size() && i < from + TradeApi.PAGE_SIZE; i++) {
                    JSONObject o = open.get(i);
                    JSONObject passenger = Store.user(o.optString("user_id"));
                    out.put(Store.obj("id", o.optString("id"), "demio_name", o.optString("Vehicle"),
                            "area", o.optString("area"), "time", o.optString("time"), "type", o.optString("type"),
                            "name", passenger == null ? "" : passenger.optString("name"),
                            "icon", passenger == null ? "" : passenger.optString("icon")));
                }
                return out.length() == 0 ? Reply.fail("暂时没有数据") : Reply.ok(out);
            }
        });

        // take an order: {userId, Id}; the first owner gets it, and it joins his trips (1050)
        codes.put("1045", new Handler() {
            @Override
            public Reply handle(Req r) {
                TradeApi.expire();
                JSONObject owner = Store.user(r.p("userId"));
                JSONObject o = TradeApi.order(r.p("Id"));
                if (owner == null || !"2".equals(owner.optString("role"))) {
                    return Reply.fail("您还不是车主");
                }
                if (o == null || !"1".equals(o.optString("status")) || !o.optString("motorman_id").isEmpty()
                        || o.optString("user_id").equals(owner.optString("id"))) {
                    return Reply.fail("订单已被抢");
                }
                Store.put(o, "motorman_id", owner.optString("id"));
                Store.put(o, "status", "3");
                return Reply.ok("抢单成功", "");
            }
        });

        // the service bought: {userId, price}; the price must be the user's service_price
        codes.put("1057", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null || !samePrice(r.p("price"), u.optString("service_price"))) {
                    return Reply.fail("服务购买失败");
                }
                Store.put(u, "is_pay", "1");
                return Reply.ok("服务购买成功", "");
            }
        });

        // the cooperation plan bought: {userId, plan_price}; an owner, paying his collaborate price
        codes.put("1061", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null || !"2".equals(u.optString("role"))
                        || !samePrice(r.p("plan_price"), u.optString("collaborate"))) {
                    return Reply.fail("支付失败");
                }
                Store.put(u, "plan_pay", "1");
                return Reply.ok("支付成功", "");
            }
        });

        // a trip paid: {Id}; only a started trip (status "4") can be paid, and its price goes to its owner
        codes.put("1058", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject o = TradeApi.order(r.p("Id"));
                if (o == null || !"4".equals(o.optString("status"))) {
                    return Reply.fail("支付失败");
                }
                Store.put(o, "status", "5");
                Store.put(o, "pay_time", Store.now());
                AccountApi.earn(o.optString("motorman_id"), "1".equals(o.optString("type")) ? "ride" : "drive",
                        o.optString("price"));
                return Reply.ok("支付成功", "");
            }
        });

        // a paid trip's score: {Id, score "1".."5"}
        codes.put("1036", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject o = TradeApi.order(r.p("Id"));
                int score = r.i("score", 0);
                if (o == null || !"5".equals(o.optString("status")) || score < 1 || score > 5) {
                    return Reply.fail("评分失败");
                }
                Store.put(o, "score", String.valueOf(score));
                return Reply.ok("评分成功", "");
            }
        });
    }

    /** Whether two money texts are the same amount ("99" and "99.00" are). */
    private static boolean samePrice(String paid, String price) {
        try {
            return new BigDecimal(paid.trim()).compareTo(new BigDecimal(price.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
