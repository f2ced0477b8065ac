/* Stand-in for the aggregator SDK's result callback (outside code): the channel adapter's result codes, a
 * message and optional data text. */
package com.dratalix.union.open.game;

public interface SQResultListener {
    void onResult(int code, String msg, String data);
}
