/*
 * Part of the stub server (the stand-in for the app's backend): the product area's endpoints
 * (goods detail, SKU chooser, comments, cart).
 */
package stubserver;

final class ProductApi {
    private ProductApi() {
    }

    static void register(StubServer s) {
    }
}
