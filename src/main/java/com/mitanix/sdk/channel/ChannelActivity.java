package com.mitanix.sdk.channel;

import com.unity3d.player.UnityPlayer20Activity;

/**
 * The channel's layer of the game activity chain.
 */
public class ChannelActivity extends UnityPlayer20Activity {
}
