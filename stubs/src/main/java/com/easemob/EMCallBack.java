/*
 * Stand-in for the Easemob 2.x chat SDK (not served by any registry): an in-memory chat service
 * on this device only; sign-in needs a name and a password, sent messages land in the
 * conversation with the addressee. Only the members the app calls.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
