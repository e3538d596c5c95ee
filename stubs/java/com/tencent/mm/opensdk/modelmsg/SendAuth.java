// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android), not in this build: WeChat
// auth goes through the WeChat app, which isn't here. The API reports WeChat as not installed and sends
// no request, so no WeChat login can happen.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
