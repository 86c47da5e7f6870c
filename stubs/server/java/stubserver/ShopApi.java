/*
 * Part of the stub server (the stand-in for the app's backend): the shop area's endpoints
 * (the seller's shop: goods, sales, customers, profit, bank account, withdrawals).
 */
package stubserver;

final class ShopApi {
    private ShopApi() {
    }

    static void register(StubServer s) {
    }
}
