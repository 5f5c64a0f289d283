// Part of the backend stand-in (stubs/server): owners' reviews of a series in six categories: lists, details, likes, comments.
package backend;

import java.util.Map;

/** owners' reviews of a series in six categories: lists, details, likes, comments. Skeleton: later filled with this domain's state and codes. */
public final class ReviewApi {
    private ReviewApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
