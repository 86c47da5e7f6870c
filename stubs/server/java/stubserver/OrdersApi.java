/*
 * Part of the stub server (the stand-in for the app's backend): the orders area's endpoints
 * (my orders, order detail, payment, rating, refund, logistics, image upload).
 */
package stubserver;

final class OrdersApi {
    private OrdersApi() {
    }

    static void register(StubServer s) {
    }
}
