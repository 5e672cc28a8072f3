package com.welbelia.player.tencent;

import android.app.Activity;
import android.util.Log;

import com.welbelia.common.GameRenderer;

/**
 * Stand-in for the Tencent game centre and its SMS billing, which are not rebuilt here: it writes
 * what it is asked through android.util.Log (tag "QQGameCenter"). An SMS purchase answers unpaid and
 * grants nothing.
 */
public class QQGameCenter {
	private static final String TAG = "QQGameCenter";
	private static final QQGameCenter INSTANCE = new QQGameCenter();

	private GameRenderer _renderer;
	private Activity _activity;

	public static QQGameCenter getInstance() {
		return INSTANCE;
	}

	public void SetGameRenderer(GameRenderer renderer) {
		_renderer = renderer;
	}

	public void SetCurrentActivity(Activity activity) {
		_activity = activity;
	}

	public void DestroyGameCenter() {
		Log.i(TAG, "DestroyGameCenter");
		_renderer = null;
		_activity = null;
	}

	public void InitGamecCenter() {
		Log.i(TAG, "InitGamecCenter " + _activity);
	}

	public void LaunchGameCenter(int pageType) {
		Log.i(TAG, "LaunchGameCenter " + pageType);
	}

	public void UnlockAchievement(int achievementId) {
		Log.i(TAG, "UnlockAchievement " + achievementId);
	}

	public void PostScore(int leaderboardId, int score) {
		Log.i(TAG, "PostScore " + leaderboardId + " " + score);
	}

	public void StartSMSPurchase(int buyNum, String billNo, String payChannel, int saveNum, String msdk) {
		Log.i(TAG, "StartSMSPurchase " + buyNum + " " + billNo + " " + payChannel + " " + saveNum + " " + msdk + ": unpaid");
	}
}
