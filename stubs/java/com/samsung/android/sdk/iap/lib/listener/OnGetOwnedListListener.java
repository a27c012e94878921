// Stand-in for Samsung In-App Purchase (com.samsung.android.sdk.iap.lib), which no registry serves:
// only the members the SDK calls. There is no Galaxy Store on this machine: every request answers
// error -1001 (Galaxy Store missing), once and on the main thread; no product, no purchase, never
// a payment, in every operation mode.
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;

import java.util.ArrayList;

public interface OnGetOwnedListListener {
    void onGetOwnedProducts(ErrorVo error, ArrayList<OwnedProductVo> ownedList);
}
