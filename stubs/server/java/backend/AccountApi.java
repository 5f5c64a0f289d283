// Part of the backend stand-in (stubs/server): users' accounts: login, registration, profile, money, payments, withdrawals.
package backend;

import java.util.Map;

/** users' accounts: login, registration, profile, money, payments, withdrawals. Skeleton: later filled with this domain's state and codes. */
public final class AccountApi {
    private AccountApi() {
    }

    /** (Re)creates this domain's state and puts its handlers into codes. */
    public static void register(Map<String, Handler> codes) {
    }
}
