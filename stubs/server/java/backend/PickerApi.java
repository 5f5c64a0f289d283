// Part of the backend stand-in (stubs/server): pickers and search: brands, series, provinces/cities/areas, car search.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Pickers and search. 1044 brands ({pid "0", type "0"}) or a brand's series ({pid, type "1"}). */
public final class PickerApi {
    private PickerApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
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
}
