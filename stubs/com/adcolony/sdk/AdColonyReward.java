// Stand-in for the AdColony SDK: the outcome of a rewarded view.
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;

    public AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
