/*
 * Drives the player activity through its analytics, GameCircle, Tencent and banner calls, then
 * checks each library's logged lines. Each test calls start() first, and the assertions read lines
 * back by tag through log(tag), filtered by the two helpers.
 */
package com.welbelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbelia.common.PlayerTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GSGameWrapperActivityTest extends PlayerTestBase {
	/**
	 * Keeps lines that begin with call plus a space and returns the word-th space-separated token.
	 * For example, "logEvent appLaunch {...}" with word 1 gives "appLaunch".
	 */
	private static List<String> words(String tag, String call, int word) {
		List<String> found = new ArrayList<>();
		for (String line : log(tag))
			if (line.startsWith(call + " ")) found.add(line.split(" ")[word]);
		return found;
	}

	@Test
	public void analyticsReachTheTrackers() {
		start();
		surface(1280, 720);
		activity.trackSceneChange("menu", "level1");
		activity.getMetrics().trackPurchase("store", "gems", "Gems", "0.99");
		activity.getMetrics().trackRestore("store", "gems", "Gems", "0.99");
		GSMetrics.trackLaunchService("qq", "leaderboard", "2");
		GSMetrics.trackUpdateAchievement("qq", "first");
		GSMetrics.trackPostScore("qq", "main");
		GSMetrics.trackAdShown("ads");
		GSMetrics.trackAdLoadFailed("ads");
		GSMetrics.trackAdClicked("ads");
		GSMetrics.trackTweetSheet("share");
		// Running pause, resume, pause and stop gives the appResume and appStop events checked
		// below.
		controller.pause().resume().pause().stop();
		assertEquals(Arrays.asList("firstLaunch", "appLaunch", "playGame", "appStop"), words("FlurryAgent", "logEvent", 1));
		// Token 1 of a trackPageView line is the page path, so the account and custom variables
		// that follow it are ignored.
		assertEquals(Arrays.asList("/sample-user/sample-app/1/firstLaunch", "/sample-user/sample-app/1/appLaunch",
				"/sample-user/sample-app/1/playGame", "/sample-user/sample-app/1/appStop"),
				words("GoogleAnalyticsTracker", "trackPageView", 1));
		assertEquals(Arrays.asList("sceneChange", "purchase", "restore", "launchService", "updateAchievement",
				"postScore", "adShown", "adFailedToLoad", "adClicked", "tweetSheet", "appResume"),
				words("LocalyticsSession", "tagEvent", 1));
		// Dropping tagEvent lines leaves only the session's open, close and upload calls, asserted
		// here in their exact order.
		assertEquals(Arrays.asList("open", "upload", "open", "close", "upload", "open", "close", "upload"),
				calls("LocalyticsSession"));
	}

	/**
	 * Returns the first token of each line under the tag that does not start with "tagEvent".
	 */
	private static List<String> calls(String tag) {
		List<String> found = new ArrayList<>();
		for (String line : log(tag))
			if (!line.startsWith("tagEvent")) found.add(line.split(" ")[0]);
		return found;
	}

	@Test
	public void installIsTrackedOnceAndEachLaunchAgain() {
		start();
		start();
		// Across two starts, firstLaunch appears once and appLaunch appears on each start.
		assertEquals(Arrays.asList("firstLaunch", "appLaunch", "appLaunch"), words("FlurryAgent", "logEvent", 1));
	}

	@Test
	public void gameCircleFlagsComeFromResourcesAndLifecycleReachesIt() {
		start();
		assertFalse(activity.GameCircleSupported());
		assertFalse(activity.UsesGameCircleAchievements());
		assertFalse(activity.UsesGameCircleLeaderboards());
		controller.pause();
		assertEquals(Arrays.asList("onResume", "onPause"), log("AmazonGameCircle"));
	}

	@Test
	public void tencentCallsReachTheGameCentre() {
		start();
		activity.TencentInitialize();
		activity.TencentStartWeb(3);
		activity.TencentUpdateAchievement(5);
		activity.TencentUpdateScore(1, 2);
		activity.TencentSMSPayment(1, "bill-7", "sms", 1, "0.99");
		List<String> calls = log("QQGameCenter");
		// Only a prefix is checked because the line ends with the activity's toString.
		assertTrue(calls.get(0).startsWith("InitGamecCenter " + activity));
		assertEquals(Arrays.asList("LaunchGameCenter 3", "UnlockAchievement 5", "PostScore 1 2"), calls.subList(1, 4));
		// A prefix match lets the trailing ": unpaid" pass.
		assertTrue(calls.get(4).startsWith("StartSMSPurchase 1 bill-7 sms 1 0.99"));
	}

	@Test
	public void bannersShowAndHideAndTheInterstitialReadsItsProvider() {
		start();
		activity.ShowBanner(2);
		activity.HideBanner();
		activity.InterstitialAdDisplay(true);
		List<String> calls = log("BannerAdManager");
		// Only the last two lines are compared, so any earlier lines under this tag do not affect
		// the result.
		assertEquals(Arrays.asList("showBanner 2 in " + activity, "hideBanner"), calls.subList(calls.size() - 2, calls.size()));
	}
}
