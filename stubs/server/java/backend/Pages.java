// Part of the backend stand-in (stubs/server): the web pages the app opens (path → HTML).
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Web pages served on GET, keyed by path (any host), e.g. "/index.php/home/index/z_plan".
 * Put them from a domain's register(...) with {@link #put}. Pages are content, not state:
 * a reset keeps them.
 */
public final class Pages {
    public static final Map<String, String> PAGES = new ConcurrentHashMap<String, String>();

    private Pages() {
    }

    public static void put(String path, String html) {
        PAGES.put(path, html);
    }

    /** A small complete HTML page with a title and a body fragment. */
    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String get(String path, String query) {
        String page = PAGES.get(path);
        if (page == null && query != null && !query.isEmpty()) {
            page = PAGES.get(path + "?" + query);
        }
        return page;
    }
}
