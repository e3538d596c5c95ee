// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android), not in this build: WeChat
// auth goes through the WeChat app, which isn't here. The API reports WeChat as not installed and sends
// no request, so no WeChat login can happen.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
