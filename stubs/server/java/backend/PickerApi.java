// Part of the backend stand-in (stubs/server): pickers and search: brands, series, provinces/cities/areas, car search.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pickers and search. 1044 brands ({pid "0", type "0"}) or a brand's series ({pid, type "1"});
 * 1031 the cars (series) matching a key; 1053 regions: provinces ({pid "0", type "0"}), a
 * province's cities (type "1"), a city's areas (type "2", answered as {parent: [...]}).
 */
public final class PickerApi {
    /** Regions: id (6 digits: the app cuts a province id from the front of a string), name, pid. */
    static final List<JSONObject> REGIONS = new ArrayList<JSONObject>();

    private PickerApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        REGIONS.clear();
        region("440000", "广东省", "0");
        region("320000", "江苏省", "0");
        region("330000", "浙江省", "0");
        region("440100", "广州市", "440000");
        region("440300", "深圳市", "440000");
        region("320100", "南京市", "320000");
        region("330100", "杭州市", "330000");
        region("440106", "天河区", "440100");
        region("440104", "越秀区", "440100");
        region("440305", "南山区", "440300");
        region("440304", "福田区", "440300");
        region("320102", "玄武区", "320100");
        region("320106", "鼓楼区", "320100");
        region("330106", "西湖区", "330100");

        // cars whose series or brand name holds key: [{id, name, ride_price, drive_price}]
        codes.put("1031", new Handler() {
            @Override
            public Reply handle(Req r) {
                String key = r.p("key").trim();
                JSONArray out = new JSONArray();
                for (JSONObject s : Store.SERIES) {
                    if (s.optString("name").contains(key) || s.optString("brands_name").contains(key)) {
                        out.put(Store.obj("id", s.optString("id"), "name", s.optString("name"),
                                "ride_price", s.optString("ride_price"), "drive_price", s.optString("drive_price")));
                    }
                }
                if (out.length() == 0) {
                    return Reply.fail("没有找到相关车型");
                }
                return Reply.ok(out);
            }
        });

        // regions under pid: [{id, name}]; a city's areas as {parent: [{id, name}]}
        codes.put("1053", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject g : REGIONS) {
                    if (g.optString("pid").equals(r.p("pid"))) {
                        out.put(Store.obj("id", g.optString("id"), "name", g.optString("name")));
                    }
                }
                if (out.length() == 0) {
                    return Reply.fail("暂时没有数据");
                }
                return Reply.ok("2".equals(r.p("type")) ? Store.obj("parent", out) : out);
            }
        });

        // brands: [{id, name}]; a brand's series: [{id, demio_name}]
        codes.put("1044", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                if ("0".equals(r.p("type"))) {
                    for (JSONObject b : Store.BRANDS) {
                        if (b.optString("pid").equals(r.p("pid"))) {
                            out.put(Store.obj("id", b.optString("id"), "name", b.optString("name")));
                        }
                    }
                } else if ("1".equals(r.p("type")) && r.has("pid")) {
                    for (JSONObject s : Store.seriesOf(r.p("pid"))) {
                        out.put(Store.obj("id", s.optString("id"), "demio_name", s.optString("name")));
                    }
                }
                if (out.length() == 0) {
                    return Reply.fail("暂时没有数据");
                }
                return Reply.ok(out);
            }
        });
    }

    private static void region(String id, String name, String pid) {
        REGIONS.add(Store.obj("id", id, "name", name, "pid", pid));
    }
}
