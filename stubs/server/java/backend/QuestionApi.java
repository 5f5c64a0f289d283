// Part of the backend stand-in (stubs/server): questions and answers.
package backend;

import java.util.Map;

/** questions and answers. Skeleton: later filled with this domain's state and codes. */
public final class QuestionApi {
    private QuestionApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
