/*
 * Part of the stub server (the stand-in for the app's backend): the wish area's endpoints
 * (wishes, 晒单, chat, cards, group buying, investments).
 */
package stubserver;

final class WishApi {
    private WishApi() {
    }

    static void register(StubServer s) {
    }
}
