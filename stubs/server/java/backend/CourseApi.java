// Part of the backend stand-in (stubs/server): buying courses (lesson lists, lesson pages, comments on lessons).
package backend;

import java.util.Map;

/** buying courses (lesson lists, lesson pages, comments on lessons). Skeleton: later filled with this domain's state and codes. */
public final class CourseApi {
    private CourseApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
