/*
 * Holds analytics state in static fields and drives three trackers through activity lifecycle
 * calls: Flurry, Google Analytics and Localytics. onCreate must run first, because it reads
 * identifiers from string resources and creates the trackers. If it returns early or has not run,
 * each track method finds a null tracker or a false flag and does nothing. Flurry is only used by
 * trackAppInfo. Google Analytics receives page views from trackAppInfo, and every other event is
 * tagged on the Localytics session with short attribute keys. The instance methods implement
 * IGSMetrics by delegating to the static s_ methods, so all instances share one state.
 */
package com.welbelia.player;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.welbelia.common.IGSMetrics;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.localytics.android.LocalyticsSession;

import java.util.HashMap;
import java.util.Map;

public class GSMetrics implements IGSMetrics
{

    /**
     * True only while a Flurry session is open, between onStartSession and onEndSession.
     */
    private static boolean      _isFlurryActive         = false;
    /**
     * Set once onCreate finds a valid Flurry key; it survives onStop so onStart can reopen the
     * session, and only onDestroy clears it.
     */
    private static boolean      _useFlurry              = false;
    private static String       _flurryKey              = "";
    private static GoogleAnalyticsTracker           _googleTracker          = null;
    private static LocalyticsSession                _localyticsTracker      = null;
    /**
     * True from tracker creation in onCreate until the first onResume, which clears it instead of
     * tagging appResume.
     */
    private static boolean      _localyticsCreate       = false;

    private static String _userId             = "";
    private static String _appId              = "";
    private static String _releaseId          = "";


    /**
     * Rejects null, the empty string and the literal "default", so a resource left at "default"
     * disables whatever depends on it.
     */
    private static boolean isKeyValid(String key)
    {
        return (key != null && !key.equals("") && !key.equals("default"));
    }

    public static void onCreate(Context context)
    {
        // ___________________________________________________________________
        // Setup analytics and trackers
        // ___________________________________________________________________


        // Load up a reference to system resources.
        //
        Resources res = context.getResources();


        // Set _userId, _appId, _releaseId and _flurryKey from the resources.
        //
        _userId         = res.getString(res.getIdentifier("userId", "string", context.getPackageName()));
        // Each lookup throws Resources.NotFoundException when the named string resource is absent,
        // because getIdentifier returns 0 for it.
        _appId          = res.getString(res.getIdentifier("appId", "string", context.getPackageName()));
        _releaseId      = res.getString(res.getIdentifier("releaseId", "string", context.getPackageName()));
        _flurryKey      = res.getString(res.getIdentifier("flurryKey", "string", context.getPackageName()));


        // Make sure both user id and app id are valid.
        //
        if ( !isKeyValid(_userId) || !isKeyValid(_appId) )
        {
            // Returning here leaves every tracker null and _useFlurry false, so all later
            // lifecycle and track calls become no-ops.
            return;
        }


        // Start a flurry session if appropriate.
        //
        if (!_isFlurryActive && isKeyValid(_flurryKey))
        {
            // The _isFlurryActive guard keeps a repeated onCreate, without an intervening
            // onDestroy, from opening a second Flurry session.
            FlurryAgent.onStartSession(context, _flurryKey);
            _isFlurryActive = true;
            _useFlurry      = true;
        }


        // Setup Google Tracker and launch session.
        //
        if ( _googleTracker == null )
        {
            _googleTracker = GoogleAnalyticsTracker.getInstance();

            if ( _googleTracker != null ){
                // Records the device model in custom variable slot 1 before the session starts.
                _googleTracker.setCustomVar(1, "Model", Build.MODEL, 2);
				_googleTracker.startNewSession("UA-00000000-0", 10, context);
			}
			else 
			{
				Log.e("GSMetrics","Google Analytics tracker is null");
			}
        }


        // Build Localytics Key and launch analytics.
        //
        if ( _localyticsTracker == null )
        {
            // The Localytics key joins the two identifiers with a bar; for example, userId "u1"
            // and appId "a9" give "u1|a9".
            String combo = _userId + "|" + _appId;

            _localyticsTracker = new LocalyticsSession(context, combo);

            if ( _localyticsTracker != null )
            {
                _localyticsTracker.open();
                _localyticsTracker.upload();
                // Marks the session as just created, so the onResume that follows onCreate only
                // reopens it and does not tag a resume.
                _localyticsCreate = true;
            }
			else 
			{
				Log.e("GSMetrics","Localytics Analytics tracker is null");
			}

        }
    }

    public static void onStart(Context context)
    {
        // Restart the Flurry session that was ended in onStop().
        if ( _useFlurry && !_isFlurryActive )
        {
            FlurryAgent.onStartSession(context, _flurryKey);
            _isFlurryActive = true;
        }
    }

    public static void onResume(Context context)
    {
        if ( _localyticsTracker != null )
        {
            _localyticsTracker.open();
            // Trace: onCreate sets the flag, the first onResume clears it without tagging, and
            // each later pause-then-resume tags appResume.
            if ( !_localyticsCreate )   trackAppResume();
            else                        _localyticsCreate = false;
        }
    }

    public static void onPause(Context context)
    {
        if ( _localyticsTracker != null )
        {
            _localyticsTracker.close();
            // The session is closed before uploading, so the upload includes the data gathered up
            // to the pause.
            _localyticsTracker.upload();
        }
    }

    public static void onStop(Context context)
    {
        if ( _useFlurry )
        {
            // Only the active flag is cleared, and _useFlurry stays set, so the following onStart
            // reopens the session with the same key.
            _isFlurryActive = false;
            FlurryAgent.onEndSession(context);
        }
    }

    public static void onDestroy(Context context)
    {
        // Resets all static state so the next onCreate re-reads resources and builds fresh
        // trackers; the Localytics session's close and upload happen in onPause.
        _isFlurryActive = false;
        _useFlurry      = false;
        _flurryKey      = "";

        if ( _googleTracker != null )
        {
            _googleTracker.stopSession();
        }
        _googleTracker     = null;
        _localyticsTracker = null;
        _localyticsCreate  = false;
    }

    public static void trackAppInfo(String analyticsKey)
    {
        if ( _useFlurry )
        {
            // The Flurry event is named by analyticsKey and carries the three identifiers plus the
            // device model.
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("userId",_userId);
            params.put("appId",_appId);
            params.put("releaseId",_releaseId);
            params.put("deviceModel",android.os.Build.MODEL);

            // ___________________________________________________________________
            // Apps Flurry Analytics
            // ___________________________________________________________________
            FlurryAgent.logEvent(analyticsKey, params);
        }

        if ( _googleTracker != null )
        {
            String fmt = "/%s/%s/%s/%s";
            // For example, userId "u1", appId "a9", releaseId "r2" and key "start" produce the
            // page path "/u1/a9/r2/start".
            String key = String.format(fmt,_userId,_appId,_releaseId,analyticsKey);
            _googleTracker.trackPageView(key);
        }
    }
    
    public static void trackLaunchService(String provider, String serviceName,String pageType)
    {
        if ( _localyticsTracker != null )
        {
            // Like the other Localytics events below, the attributes use short keys ("p" for
            // provider, "s" for service, "pid" for page type), and the call does nothing while the
            // tracker is null.
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            values.put("s",serviceName);
            values.put("pid",pageType);
            _localyticsTracker.tagEvent("launchService", values);
        }    	
    }
    
    /**
     * The static form, callable without an instance; trackPurchase reaches the tracker through it.
     */
    public static void s_trackPurchase(String provider,String productId,String name,String price)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            values.put("pid",productId);
            values.put("pdn",name);
            values.put("pp",price);
            _localyticsTracker.tagEvent("purchase", values);
        }
    }

    @Override
    public void trackPurchase(String provider,String productId,String name,String price)
    {
        GSMetrics.s_trackPurchase(provider, productId, name, price);
	}
    
    /**
     * Sends the same attributes as s_trackPurchase but under the "restore" event name.
     */
    public static void s_trackRestore(String provider,String productId,String name,String price)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            values.put("pid",productId);
            values.put("pdn",name);
            values.put("pp",price);
            _localyticsTracker.tagEvent("restore", values);
        }
    }
    
    @Override
    public void trackRestore(String provider,String productId,String name,String price)
    {
        GSMetrics.s_trackRestore(provider, productId, name, price);
	}
    
    public static void trackUpdateAchievement(String provider, String achievement)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            values.put("a",achievement);
            _localyticsTracker.tagEvent("updateAchievement", values);
        }
    }
    
    public static void trackPostScore(String provider, String leaderboard)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            values.put("lb",leaderboard);
            _localyticsTracker.tagEvent("postScore", values);
        }
    }
    
    public static void trackAdShown(String provider)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            _localyticsTracker.tagEvent("adShown", values);
        }
    }
    public static void trackAdLoadFailed(String provider)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            _localyticsTracker.tagEvent("adFailedToLoad", values);
        }
    }
    public static void trackAdClicked(String provider)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("p",provider);
            _localyticsTracker.tagEvent("adClicked", values);
        }
    }
    
    public static void trackTweetSheet(String method)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("m",method);
            _localyticsTracker.tagEvent("tweetSheet", values);
        }
    }

	 
    /**
     * Tags the transition with the previous scene under "ps" and the next scene under "ns".
     */
    public static void trackSceneChange(String previousScene, String nextScene)
    {
        if ( _localyticsTracker != null )
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("ps",previousScene);
            values.put("ns",nextScene);
            _localyticsTracker.tagEvent("sceneChange", values);
        }
        
    }
       
    // Tracks an application resume.
    public static void trackAppResume()
    {
        // Tagged without attributes; onResume calls it for every resume except the first after
        // onCreate.
        if ( _localyticsTracker != null )
        {
            _localyticsTracker.tagEvent("appResume");
        }
        
        
    }
};
