/*
 * Stand-in for ShareSDK's SinaWeibo platform (a sharing service; no registry serves ShareSDK): its NAME,
 * which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
