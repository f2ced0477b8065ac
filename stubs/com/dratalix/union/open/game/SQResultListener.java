package com.dratalix.union.open.game;

/**
 * Stand-in for the aggregator SDK's result callback (outside code): the channel adapter's result
 * codes, a message and optional data text.
 */
public interface SQResultListener {
    void onResult(int code, String msg, String data);
}
