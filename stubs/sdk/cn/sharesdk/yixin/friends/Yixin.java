/*
 * Stand-in for ShareSDK's Yixin platform (a sharing service; no registry serves ShareSDK): its NAME,
 * which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.yixin.friends;

public final class Yixin {

    public static final String NAME = "Yixin";

    private Yixin() {
    }
}
