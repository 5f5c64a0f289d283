// Part of the backend stand-in (stubs/server): the home screen (code 1001: head and bottom banners).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home screen. 1001 → {"Head_banner":[{id,content,url}…], "Bottom_banner":[{id,content,url}×3]}. */
public final class HomeApi {
    /** Banners: id, content (image URL), url (a page link), place ("head" or "bottom"). */
    static final List<JSONObject> BANNERS = new ArrayList<JSONObject>();

    private HomeApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
        BANNERS.clear();
        banner("1", "head", 0x3a7bd5, "新车选购指南");
        banner("2", "head", 0xe96443, "试乘试驾，车主带你体验");
        banner("3", "head", 0x11998e, "车主点评，真实用车感受");
        banner("4", "bottom", 0xf7b733, "选车必读");
        banner("5", "bottom", 0x8e44ad, "精细答疑");
        banner("6", "bottom", 0x2c3e50, "车主合作计划");

        codes.put("1001", new Handler() {
            @Override
            public Reply handle(Req r) {
                JSONArray head = new JSONArray();
                JSONArray bottom = new JSONArray();
                for (JSONObject b : BANNERS) {
                    JSONObject row = Store.obj("id", b.optString("id"), "content", b.optString("content"),
                            "url", b.optString("url"));
                    ("head".equals(b.optString("place")) ? head : bottom).put(row);
                }
                return Reply.ok(Store.obj("Head_banner", head, "Bottom_banner", bottom));
            }
        });
    }

    private static void banner(String id, String place, int rgb, String title) {
        String page = "/index.php/home/index/banner/id/" + id;
        Pages.put(page, Pages.html(title, "<h1>" + title + "</h1><p>" + title + "。</p>"));
        BANNERS.add(Store.obj("id", id, "place", place, "content", Files.image("banner" + id, rgb),
                "url", "http://api.example" + page));
    }
}
