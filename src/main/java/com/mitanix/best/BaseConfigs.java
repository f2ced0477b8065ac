/*
 * Holds one constant default project identifier string for the game.
 */
package com.mitanix.best;

public class BaseConfigs {
    public static final String DefaultGameProjectId = "xlcw";
}
