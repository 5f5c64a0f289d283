// Stand-in for the WeChat SDK: a payment order to hand to the payment app.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
