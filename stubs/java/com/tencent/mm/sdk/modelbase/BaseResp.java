// Stand-in for the WeChat SDK: the payment app's answer; errCode 0 means done.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int errCode;

    public abstract int getType();
}
