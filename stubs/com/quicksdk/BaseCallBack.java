/* Stand-in for the channel SDK's generic callback (outside code). */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
