// Stand-in for the ONE store sign-in SDK (com.lanrania.sdk.auth), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: every sign-in answers "not signed
// in", once and on the main thread.
package com.lanrania.sdk.auth;

public interface OnAuthListener {
    void onResponse(SignInResult result);
}
