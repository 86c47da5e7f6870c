/*
 * Part of the stub server (the stand-in for the app's backend): the catalog area's endpoints
 * (category tab, search, store pages, favourite stores, offline stores).
 */
package stubserver;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(StubServer s) {
    }
}
