/*
 * Part of the stub server (the stand-in for the app's backend): the start-up area's endpoints
 * (launch, main tabs, settings, about, feedback, update check, web screens).
 */
package stubserver;

final class StartupApi {
    private StartupApi() {
    }

    static void register(StubServer s) {
    }
}
