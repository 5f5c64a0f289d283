// Part of the backend stand-in (stubs/server): test ride / test drive trades: booking, grabbing, listing, finishing.
package backend;

import java.util.Map;

/** test ride / test drive trades: booking, grabbing, listing, finishing. Skeleton: later filled with this domain's state and codes. */
public final class TradeApi {
    private TradeApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
