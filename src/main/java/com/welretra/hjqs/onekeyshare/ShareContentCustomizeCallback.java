package com.welretra.hjqs.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享内容定制符 */
public interface ShareContentCustomizeCallback {
    /**
     * 每个平台的分享任务启动前都会自动调用此方法
     * 
     * @param platform
     *            要分享到的平台
     * @param paramsToShare
     *            原始的分享参数
     * 
     * 需定制的参数只需修改paramsToShare，为了不改变其他平台的内容，还需要根据platform参数分别进行各平台的定制。
     */
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
    
}
