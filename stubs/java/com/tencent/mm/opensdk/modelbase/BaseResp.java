// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): an answer from WeChat with its
// error code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();

    public interface ErrCode {
        /**
         * The SDK defines more codes than these three, such as ERR_SENT_FAILED and
         * ERR_AUTH_DENIED.
         */
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
