/*
 * Stand-in for ShareSDK's Wechat platform (a sharing service; no registry serves ShareSDK): its NAME,
 * which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
