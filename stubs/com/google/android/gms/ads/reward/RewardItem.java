// Stand-in for the Mobile Ads SDK's reward item, which a rewarded video passes to onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
