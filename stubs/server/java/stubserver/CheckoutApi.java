/*
 * Part of the stub server (the stand-in for the app's backend): the checkout area's endpoints
 * (confirm order, payment, address book, e-coupons).
 */
package stubserver;

final class CheckoutApi {
    private CheckoutApi() {
    }

    static void register(StubServer s) {
    }
}
