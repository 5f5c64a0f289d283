// Part of the backend stand-in (stubs/server): owners: upgrade to owner, cooperation plan, owner pages.
package backend;

import java.util.Map;

/** owners: upgrade to owner, cooperation plan, owner pages. Skeleton: later filled with this domain's state and codes. */
public final class OwnerApi {
    private OwnerApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
