// Part of the backend stand-in (stubs/server): writing reviews and comments (text, pictures, uploads).
package backend;

import java.util.Map;

/** writing reviews and comments (text, pictures, uploads). Skeleton: later filled with this domain's state and codes. */
public final class EditorApi {
    private EditorApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
