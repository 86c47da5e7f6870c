/*
 * Stand-in for ShareSDK's TencentWeibo platform (a sharing service; no registry serves ShareSDK): its NAME,
 * which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.tencent.weibo;

public final class TencentWeibo {

    public static final String NAME = "TencentWeibo";

    private TencentWeibo() {
    }
}
