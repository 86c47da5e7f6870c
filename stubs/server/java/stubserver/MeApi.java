/*
 * Part of the stub server (the stand-in for the app's backend): the me area's endpoints
 * (the 我的 tab, settings, exchange records, credits).
 */
package stubserver;

final class MeApi {
    private MeApi() {
    }

    static void register(StubServer s) {
    }
}
