/*
 * Stand-in for ShareSDK's Renren platform (a sharing service; no registry serves ShareSDK): its NAME,
 * which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.renren;

public final class Renren {

    public static final String NAME = "Renren";

    private Renren() {
    }
}
