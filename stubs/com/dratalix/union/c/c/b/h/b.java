/* Stand-in for the aggregator SDK's logging event builder (outside code). */
package com.dratalix.union.c.c.b.h;

public interface b {
    void log(String msg);
}
