/* Stand-in for the behaviour tracking library's marker class (outside code): its presence switches
 * behaviour tracking on. */
package com.mitanix.trackbehavior;

public class BehaviorControl {
}
