/*
 * Stand-in for ShareSDK's Douban platform (a sharing service; no registry serves ShareSDK): its NAME,
 * which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.douban;

public final class Douban {

    public static final String NAME = "Douban";

    private Douban() {
    }
}
