// Stand-in for the AdColony SDK: told the outcome of each rewarded view.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
