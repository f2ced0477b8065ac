/* Stand-in for the aggregator SDK's log marker type (outside code). */
package com.dratalix.union.c.c.b;

public interface e {
    String getName();
}
