/*
 * Part of the stub server (the stand-in for the app's backend): the home area's endpoints
 * (home tab, plates, activity zones, flash sales, Found).
 */
package stubserver;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
    }
}
