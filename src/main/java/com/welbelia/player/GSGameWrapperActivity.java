/*
 * Connects the WelbeLia player activity to analytics, the QQGameCenter singleton and the
 * BannerAdManager singleton. Each lifecycle callback first lets GSPlayerActivity run, then
 * forwards to the matching static GSMetrics method. The one exception is onCreate, which starts
 * metrics before the base activity is created. The overridden player hooks are thin forwards:
 * GameCircle questions are answered from boolean resources, the Tencent hooks go to QQGameCenter,
 * and banner requests go to BannerAdManager.
 */
package com.welbelia.player;

import android.os.Bundle;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameState;
import com.welbelia.common.plugins.BannerAdManager;
import com.welbelia.player.tencent.QQGameCenter;

/**
 * Activity that hooks the static GSMetrics callbacks, QQGameCenter and BannerAdManager into each
 * lifecycle step of the WelbeLia player, and answers the player's GameCircle queries from boolean
 * resources.
 */
public class GSGameWrapperActivity extends GSPlayerActivity
{
    @Override
    public void onCreate(Bundle bundle) {
        // The instance is stored in the inherited _metrics field; its trackPurchase and
        // trackRestore only delegate to GSMetrics' static methods.
        _metrics = new GSMetrics();
        // Runs before super.onCreate, so analytics resources are read and sessions started before
        // the base player activity initialises.
        GSMetrics.onCreate(this);


        super.onCreate(bundle);


        // A static flag shared through GameState, read from the GSOverscan boolean resource after
        // the base activity has been created.
        GameState.shouldCropGameView = getResources().getBoolean(R.bool.GSOverscan);

      
        // Runs after super.onCreate, so the renderer handed over is whatever the base activity
        // holds in _renderer at that point.
        QQGameCenter.getInstance().SetGameRenderer(_renderer);

        //Set the current Activity object into BannerAdManager
        BannerAdManager.getInstance().setCurrentActivity(this);
        
        // Look up the banner ad provider by resource name
        int resid = getResources().getIdentifier("GSBannerAdProvider", "string", getPackageName());
        // getIdentifier returns 0 when no string resource of that name exists, and getString(0)
        // then throws Resources.NotFoundException, so the resource must be present.
        String bannerAdProvider = getString(resid);
      
    }
     
    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the Flurry session that GSMetrics.onStop ended, but only if onCreate found a
        // valid Flurry key.
        GSMetrics.onStart(this);
        
        // Re-registers this activity on every start, not just in onCreate, so both singletons
        // refer to this instance whenever it becomes visible again.
        QQGameCenter.getInstance().SetCurrentActivity(this);
        
        //Set the current Activity object into BannerAdManager
        BannerAdManager.getInstance().setCurrentActivity(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the Localytics session; the first resume after onCreate does not tag an
        // appResume event.
        GSMetrics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    
        // Closes and uploads the Localytics session while the activity is paused.
        GSMetrics.onPause(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        GSMetrics.onStop(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        GSMetrics.onDestroy(this);
        // The game center is torn down after the metrics state has been reset.
        QQGameCenter.getInstance().DestroyGameCenter();
    }

    @Override
    protected void trackAppInfo(String analyticsKey) {
        GSMetrics.trackAppInfo(analyticsKey);
    }
    
    @Override
    protected void trackSceneChange(String previousScene, String nextScene) {
        GSMetrics.trackSceneChange(previousScene,nextScene);
    }

    @Override
    public boolean GameCircleSupported() {
        // Read from resources on every call rather than cached, so each answer reflects the
        // current resource configuration.
        return getResources().getBoolean(R.bool.GSGameCircleSupported);
    }

    @Override
    public boolean UsesGameCircleAchievements() {
        return getResources().getBoolean(R.bool.GSUsesGameCircleAchievements);
    }

    @Override
    public boolean UsesGameCircleLeaderboards() {
        return getResources().getBoolean(R.bool.GSUsesGameCircleLeaderboards);
    }
    
    /**
     * TencentInitialize and the Tencent hooks below pass their arguments unchanged to the
     * QQGameCenter singleton, without any checks of their own.
     */
    @Override
    protected void TencentInitialize()
    {
        QQGameCenter.getInstance().InitGamecCenter();
    }
    
    @Override
    protected void TencentStartWeb(int pageType)
    {
        QQGameCenter.getInstance().LaunchGameCenter(pageType);
    }
    
    @Override
    protected void TencentUpdateAchievement(int achievementID)
    {
        QQGameCenter.getInstance().UnlockAchievement(achievementID);
    }
    
    @Override
    protected void TencentUpdateScore(int leaderboardID,int score)
    {
        QQGameCenter.getInstance().PostScore(leaderboardID, score);
    }
    
    @Override
    protected void TencentSMSPayment(int buyNum,String billno,String payChan,int saveNum,String iMsdk) 
    {
        QQGameCenter.getInstance().StartSMSPurchase(buyNum, billno, payChan, saveNum, iMsdk);
    }
    
    @Override
    protected void ShowBanner(int curBannerMode)
    {
        BannerAdManager.getInstance().showBanner(curBannerMode);
    }
    @Override
    protected void HideBanner()
    {
        BannerAdManager.getInstance().hideBanner();
    }
    
    @Override
    protected void InterstitialAdDisplay(boolean fullScreenAds)
    {	
        // Look up the interstitial ad provider by resource name
        int resid = getResources().getIdentifier("GSInterstitialAdProvider", "string", getPackageName());
        String  interstitialAdProvider = getString(resid);
        
    }
        
}
