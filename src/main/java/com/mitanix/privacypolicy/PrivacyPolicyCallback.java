package com.mitanix.privacypolicy;

/**
 * The player's answer to the privacy guide.
 */
public interface PrivacyPolicyCallback {
    void agree();

    void disAgree();
}
