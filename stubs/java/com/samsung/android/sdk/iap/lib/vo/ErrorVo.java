// Stand-in for Samsung In-App Purchase (com.samsung.android.sdk.iap.lib), which no registry serves:
// only the members the SDK calls. There is no Galaxy Store on this machine: every request answers
// error -1001 (Galaxy Store missing), once and on the main thread; no product, no purchase, never
// a payment, in every operation mode.
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {
    private int errorCode;
    private String errorString = "";
    private String extraString = "";

    public ErrorVo() {
    }

    public void setError(int errorCode, String errorString) {
        setError(errorCode, errorString, "");
    }

    public void setError(int errorCode, String errorString, String extraString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.extraString = extraString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getErrorDetailsString() {
        return errorString;
    }

    public String getExtraString() {
        return extraString;
    }
}
