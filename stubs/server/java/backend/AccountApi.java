// Part of the backend stand-in (stubs/server): users' accounts: login, registration, profile, money, payments, withdrawals.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Owners' money. 1052 the account summary, 1065 withdrawal accounts, 1066 add one, 1067 withdraw,
 * 1068 cash records; 1056 updates the owner's vehicle.
 */
public final class AccountApi {
    /** Withdrawal accounts: id, user_id, name, account. */
    static final List<JSONObject> CASH_ACCOUNTS = new ArrayList<JSONObject>();
    /**
     * Cash records (withdrawals): id, user_id, money, front (balance before), back (balance after),
     * time, status ("1" applied, "2" refused, "3" paid).
     */
    static final List<JSONObject> CASH_RECORDS = new ArrayList<JSONObject>();
    /**
     * An owner's income: user_id, kind ("plan", "comment", "ask", "ride", "drive"), money, and the
     * likes a review ("comment") or an answer ("ask") earned.
     */
    static final List<JSONObject> INCOMES = new ArrayList<JSONObject>();

    private AccountApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        CASH_ACCOUNTS.clear();
        CASH_RECORDS.clear();
        INCOMES.clear();
        cashAccount("2", "车主一", "13800000002");
        cashAccount("2", "车主一", "owner1@example.com");
        cashRecord("2", "100.00", "800.00", "700.00", "3", "2016-08-01 10:20:00");
        cashRecord("2", "200.00", "700.00", "500.00", "3", "2016-09-05 15:30:00");
        income("2", "plan", "100.00", 0);
        income("2", "comment", "150.00", 12);
        income("2", "comment", "50.00", 3);
        income("2", "ask", "40.00", 5);
        income("2", "ride", "30.00", 0);
        income("2", "ride", "30.00", 0);
        income("2", "drive", "50.00", 0);

        // account summary: {userId}
        codes.put("1052", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null || !"2".equals(u.optString("role"))) {
                    return Reply.fail("您还不是车主");
                }
                BigDecimal withdrawn = BigDecimal.ZERO;
                for (JSONObject c : of(CASH_RECORDS, u.optString("id"))) {
                    if (!"2".equals(c.optString("status"))) {
                        withdrawn = withdrawn.add(money(c.optString("money")));
                    }
                }
                String id = u.optString("id");
                return Reply.ok(Store.obj(
                        "Vehicle", u.optString("brands_name") + " " + u.optString("demio"),
                        "balance", u.optString("balance"),
                        "yet_withdraw", text(withdrawn),
                        "plan_pay_price", text(sum(id, "plan")),
                        "comment_price", text(sum(id, "comment")),
                        "Ask_price", text(sum(id, "ask")),
                        "comment_car", String.valueOf(likes(id, "comment")),
                        "com_praise", String.valueOf(likes(id, "ask")),
                        "test_num", String.valueOf(count(id, "ride")),
                        "trial_num", String.valueOf(count(id, "drive")),
                        // the app appends ".00" to these two
                        "test_drive", sum(id, "ride").setScale(0, RoundingMode.DOWN).toPlainString(),
                        "trial_run", sum(id, "drive").setScale(0, RoundingMode.DOWN).toPlainString()));
            }
        });

        // withdrawal accounts: {userId}
        codes.put("1065", new Handler() {
            @Override
            public Reply handle(Req r) {
                List<JSONObject> mine = of(CASH_ACCOUNTS, r.p("userId"));
                if (mine.isEmpty()) {
                    return Reply.fail("您还没有提现账户");
                }
                return Reply.ok(new JSONArray(mine));
            }
        });

        // add a withdrawal account: {userId, name, account}
        codes.put("1066", new Handler() {
            @Override
            public Reply handle(Req r) {
                String name = r.p("name").trim();
                String account = r.p("account").trim();
                if (Store.user(r.p("userId")) == null || name.isEmpty() || account.isEmpty()) {
                    return Reply.fail("添加失败");
                }
                JSONObject a = cashAccount(r.p("userId"), name, account);
                return Reply.ok("添加成功", a);
            }
        });

        // withdraw: {userId, money}
        codes.put("1067", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                BigDecimal amount = money(r.p("money"));
                if (amount.signum() <= 0) {
                    return Reply.fail("请输入正确的提现金额");
                }
                BigDecimal balance = money(u.optString("balance"));
                if (amount.compareTo(balance) > 0) {
                    return Reply.fail("提现金额超过可提现余额");
                }
                BigDecimal back = balance.subtract(amount);
                Store.put(u, "balance", text(back));
                cashRecord(u.optString("id"), text(amount), text(balance), text(back), "1", Store.now());
                return Reply.ok("提现申请已提交", "");
            }
        });

        // cash records, newest first: {userId}
        codes.put("1068", new Handler() {
            @Override
            public Reply handle(Req r) {
                List<JSONObject> mine = of(CASH_RECORDS, r.p("userId"));
                if (mine.isEmpty()) {
                    return Reply.fail("暂无提现记录");
                }
                JSONArray out = new JSONArray();
                for (int i = mine.size() - 1; i >= 0; i--) {
                    out.put(mine.get(i));
                }
                return Reply.ok(out);
            }
        });

        // update the vehicle (xUtils form): {userId, brand_id, demio_id, model, vin, cart_num}
        codes.put("1056", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONObject u = Store.user(r.p("userId"));
                JSONObject brand = Store.brand(r.p("brand_id"));
                JSONObject series = Store.series(r.p("demio_id"));
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                if (brand == null || series == null || !series.optString("pid").equals(brand.optString("id"))) {
                    return Reply.fail("车辆信息有误");
                }
                if (r.p("vin").trim().length() != 17) {
                    return Reply.fail("请检查车辆VIN代码是否正确");
                }
                // cart_id is the owner's series: the owner's screens open that series' detail with it
                Store.put(u, "cart_id", series.optString("id"));
                Store.put(u, "BId", brand.optString("id"));
                Store.put(u, "brands_name", brand.optString("name"));
                Store.put(u, "DId", series.optString("id"));
                Store.put(u, "demio", series.optString("name"));
                Store.put(u, "model", r.p("model").trim());
                Store.put(u, "vin", r.p("vin").trim());
                Store.put(u, "cart_num", r.p("cart_num").trim());
                return Reply.ok("提交成功", Store.obj("cart_id", u.optString("cart_id"),
                        "brand_id", u.optString("BId"), "my_brand", u.optString("brands_name"),
                        "demio_id", u.optString("DId"), "my_demio", u.optString("demio"),
                        "my_model", u.optString("model"), "vin", u.optString("vin"),
                        "cart_num", u.optString("cart_num")));
            }
        });
    }

    // ---- state ----

    private static JSONObject cashAccount(String userId, String name, String account) {
        JSONObject a = Store.obj("id", Store.nextId("cash_account"), "user_id", userId, "name", name,
                "account", account);
        CASH_ACCOUNTS.add(a);
        return a;
    }

    private static void cashRecord(String userId, String money, String front, String back, String status,
                                   String time) {
        CASH_RECORDS.add(Store.obj("id", Store.nextId("cash_record"), "user_id", userId, "money", money,
                "front", front, "back", back, "status", status, "time", time));
    }

    private static void income(String userId, String kind, String money, int likes) {
        INCOMES.add(Store.obj("user_id", userId, "kind", kind, "money", money, "likes", likes));
    }

    /** Credits amount to an owner: an income of that kind and a raised balance. */
    static void earn(String userId, String kind, String amount) {
        JSONObject u = Store.user(userId);
        income(userId, kind, amount, 0);
        Store.put(u, "balance", text(money(u.optString("balance")).add(money(amount))));
    }

    private static List<JSONObject> of(List<JSONObject> list, String userId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            if (o.optString("user_id").equals(userId)) {
                out.add(o);
            }
        }
        return out;
    }

    private static BigDecimal sum(String userId, String kind) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject i : of(INCOMES, userId)) {
            if (kind.equals(i.optString("kind"))) {
                total = total.add(money(i.optString("money")));
            }
        }
        return total;
    }

    private static int count(String userId, String kind) {
        int n = 0;
        for (JSONObject i : of(INCOMES, userId)) {
            if (kind.equals(i.optString("kind"))) {
                n++;
            }
        }
        return n;
    }

    private static int likes(String userId, String kind) {
        int n = 0;
        for (JSONObject i : of(INCOMES, userId)) {
            if (kind.equals(i.optString("kind"))) {
                n += i.optInt("likes");
            }
        }
        return n;
    }

    /** A money string as a number; anything that is not one counts as zero. */
    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
