/*
 * Part of the stub server (the stand-in for the app's backend): the endpoints of the chat, card,
 * group-buy and invest screens (second half of the wish area).
 */
package stubserver;

final class ChatCardApi {
    private ChatCardApi() {
    }

    static void register(StubServer s) {
    }
}
