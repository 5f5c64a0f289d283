// Part of the backend stand-in (stubs/server): pickers and search: brands, series, provinces/cities/areas, car search.
package backend;

import java.util.Map;

/** pickers and search: brands, series, provinces/cities/areas, car search. Skeleton: later filled with this domain's state and codes. */
public final class PickerApi {
    private PickerApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
