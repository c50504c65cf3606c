/*
 * Supplies the fixed ad unit ID strings that activities use for the banner, interstitial and
 * rewarded video ads.
 */
package bellanix.com.boyorgirl;

public class AdUnitIds
{
	public static String getBannerAdUnitId()
	{
		return "ca-app-pub-0000000000000000/1111111111";
	}

	public static String getInterstitialAdUnitId()
	{
		return "ca-app-pub-0000000000000000/2222222222";
	}

	public static String getRewardedVideoId()
	{
		return "ca-app-pub-0000000000000000/3333333333";
	}
}
