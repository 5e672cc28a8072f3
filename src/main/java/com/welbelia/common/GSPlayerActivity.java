/*
 * Hosts the game. On creation it allocates a native state handle, checks the device, builds the GL
 * view, renderer and loading spinner, loads the engine bytes and starts the chosen game.
 * Afterwards it forwards lifecycle, focus and orientation changes to the renderer. _S doubles as a
 * flag: it stays 0 after a failed device check, and lifecycle callbacks then return early. Public
 * methods read assets, upload bitmaps and rendered text as power-of-two textures, drive one
 * MediaPlayer, store key-value pairs in SQLite and raise keyboard results as events.
 */
package com.welbelia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welbelia.common.plugins.KeyboardInputActivity;

import java.io.FileDescriptor;
import java.io.IOException;

public class GSPlayerActivity extends Activity {
	/**
	 * Preference key and tracking label for the first launch; the three constants after it are
	 * further labels for trackAppInfo.
	 */
	private static final String __APP_INSTALL = "firstLaunch";
	private static final String __APP_LAUNCH = "appLaunch";
	private static final String __APP_PLAY = "playGame";	
	private static final String __APP_STOP = "appStop";
	/**
	 * Request code that onActivityResult matches to route keyboard results.
	 */
	private static final int __KEYBOARD_ACTIVITY = 1;	

	/**
	 * When true, method tracing starts in onCreate and stops in onPause and onStop.
	 */
	private static boolean __ENABLE_TRACE = false;
	
	/**
	 * Set first thing in onCreate; getLuaState reads the state handle through it.
	 */
	public static GSPlayerActivity Instance;

	protected AssetHelper _assetHelper;
	
	/**
	 * Handle from GameState.NewState; 0 means no state, which is the case after a failed device
	 * check.
	 */
	protected long _S = 0;

	protected GameRenderer _renderer;

	protected GSPlayerView _view;
	
	protected ProgressBar _loadingIndicator;
	
	protected IGSMetrics _metrics;
	
	protected Handler _handler;

	private AssetManager _assetManager;
	private MediaPlayer _mp;
	private DbOpenHelper _dbHelper;
	/**
	 * Name of the track loaded into _mp, or null when none is loaded or it was stopped.
	 */
	private String _currentMusic;
	/**
	 * Taken from the intent's useAssetManager extra; it configures the asset helper and picks
	 * playMusic's source.
	 */
	private boolean _useAssetManagerForGames = true;
	
	public void onCreate(Bundle savedInstanceState) {
		// Set before anything else so getLuaState works during the rest of creation.
		Instance = this;
		super.onCreate(savedInstanceState);

		// Any uncaught exception on any thread shows its message in DisplayErrorActivity and then
		// ends the process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable ex) {
				String message = "Unexpected error:" + ex.getMessage();
				Log.e("GSEngine", message);

				Intent i = new Intent(GSPlayerActivity.this,DisplayErrorActivity.class);
				i.putExtra("com.welbelia.common.ErrorMessage", message);
				i.addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
					Intent.FLAG_ACTIVITY_CLEAR_TOP
				);
				startActivity(i);

				System.exit(0);
			}
		});
		
		// track first time app is launched
	    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);	    
	    // The flag is written only after the install event is tracked, so this branch runs once
	    // unless preferences are cleared.
	    if (!prefs.getBoolean(__APP_INSTALL, false)) {
	    	trackAppInfo(__APP_INSTALL);
	    	
	       	SharedPreferences.Editor editor = prefs.edit();
	    	editor.putBoolean(__APP_INSTALL, true);
			editor.commit();
	    }
		
		trackAppInfo(__APP_LAUNCH);
		
		// Window features must be requested before a content view is set, which setUpView does
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		String game = intent.getStringExtra("game");
		if(game == null)
			game = "game.gameproj";
		
		_useAssetManagerForGames = intent.getBooleanExtra("useAssetManager", true);
		
		if (__ENABLE_TRACE)
		{
			Debug.startMethodTracing("GSPlayerActivity");
		}
		
		_assetManager = getAssets();
		// Below Eclair the base helper is used, from Eclair on the EclairAssetHelper subclass.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) { 
			_assetHelper = new AssetHelper(this, _assetManager, _useAssetManagerForGames);
		}
		else {
			_assetHelper = new EclairAssetHelper(this, _assetManager, _useAssetManagerForGames);
		}

		GameState.object = this;
		GameState.isPlaying = false;
		GameState.playedFirstFrame = false;

		_S = GameState.NewState();
		// A non-null message means the device is unsupported. The state is destroyed and _S reset
		// to 0 so lifecycle methods skip their work, and pressing OK closes the activity.
		String errorMessage = GameState.VerifyDevice();
		if(errorMessage != null) {
			GameState.DestroyState(_S);
			_S = 0;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(errorMessage);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					GSPlayerActivity.this.finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			setUpView();			
			_mp = new MediaPlayer();
			_dbHelper = new DbOpenHelper(this);
			// getAssetBytes always reads this name from the asset manager; the files directory is
			// passed with a trailing slash.
			byte[] b = _assetHelper.getAssetBytes("engine32.luo");
			String fileStorage = getFilesDir().getPath() + "/";
			GameState.Init(_S, b, b.length, fileStorage, GameState.shouldUseGlEs2);
			
			
			// Set before setGame so the renderer can record the play event.
			_renderer.trackPlayGame = new Runnable() {
				public void run() {
					trackAppInfo(__APP_PLAY);
				}
			};
	
			_renderer.setGame(game);
		}
	}
	
	/**
	 * The GL view fills the window, and a RelativeLayout overlay above it holds the hidden
	 * spinner. The Handler is made here, on the main thread, so runnables posted to it run there.
	 */
	protected void setUpView() {
		_view = new GSPlayerView(this, _S);
		_renderer = new GameRenderer(_S);
		_view.setRenderer(_renderer);
		this.setContentView(_view);

		RelativeLayout liLayout = new RelativeLayout(this);
		_loadingIndicator = new ProgressBar(this);
		_loadingIndicator.setIndeterminate(true);
		_loadingIndicator.setIndeterminateDrawable(
			getResources().getDrawable(R.drawable.progress_indeterminate)
		);
		_loadingIndicator.setVisibility(ProgressBar.GONE);
		liLayout.addView(_loadingIndicator);
		addContentView(liLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		_handler = new Handler();
	}
	
	/**
	 * Picks a corner from GameState.gameOrientation: 0 bottom-left, 1 top-right, 2 bottom-right, 3
	 * top-left. Any other value adds no rule.
	 */
	private RelativeLayout.LayoutParams getLoadingIndicatorParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		switch(GameState.gameOrientation) {
			case 0:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
			case 1:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
			case 2:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
			case 3:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}
		return params;
	}
	
	/**
	 * Landscape maps to ROTATION_0 and portrait to ROTATION_180; other orientations are ignored.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(_S == 0)
			return;
			
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			_renderer.onOrientationChanged(Surface.ROTATION_0);
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			_renderer.onOrientationChanged(Surface.ROTATION_180);
			
	}

	/**
	 * The renderer's pause is posted, so it runs on the main thread after this method returns and
	 * after the view has been paused.
	 */
	protected void onPause() {
		super.onPause();

		if(_S == 0)
			return;

		AmazonGameCircle.onPause();
		
		if (__ENABLE_TRACE)
		{
			Debug.stopMethodTracing();
		}
		
		_handler.post(new Runnable() {
			public void run() {
				_renderer.onPause();
			}
		});
		_view.onPause();
		if(_mp.isPlaying())
			_mp.pause();
	}

	protected void onResume() {
		super.onResume();

		if(_S == 0)
			return;
		
		AmazonGameCircle.onResume();
		
		// True only once a frame has been drawn; onWindowFocusChanged relies on it.
		_renderer.isResuming = GameState.playedFirstFrame;
		
		// Without focus the resume waits for onWindowFocusChanged.
		if(hasWindowFocus()) {
			_renderer.requestResume();
			_view.onResume();
		}
	}
	
	/**
	 * The player and database helper stay null after a failed device check, hence the checks.
	 */
	protected void onDestroy() {
		GameState.DestroyState(_S);
		if(_mp != null)
			_mp.release();
		if(_dbHelper != null)
			_dbHelper.close();
		super.onDestroy();
	}
	
	protected void onStop() {
		super.onStop();
		
		if (__ENABLE_TRACE)
		{
			Debug.stopMethodTracing();
		}
		
		trackAppInfo(__APP_STOP);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(_S == 0)
			return;
		// Completes a resume that onResume deferred for lack of focus; before the first frame this
		// does nothing.
		if(_renderer.isResuming && hasFocus) {
			_renderer.requestResume();
			_view.onResume();
		}
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
	}

	public void pauseGame() {
		_renderer.requestPause();
	}

	public void resumeGame() {
		_renderer.requestResume();
	}
	
	/**
	 * These three delegate to the asset helper, including its null and -1 results.
	 */
	public long getAssetLength(String name) {
		return _assetHelper.getAssetLength(name);
	}

	public byte[] getAssetBytes(String name) {
		return _assetHelper.getAssetBytes(name);
	}
	
	public byte[] getTableBytes(String name) {
		return _assetHelper.getTableBytes(name);
	}

	/**
	 * Rounds up to a power of two by smearing the highest set bit of v-1 into every lower bit. For
	 * example 100 becomes 99, then 127, then 128. Exact powers stay put (64 gives 64), 1 gives 1
	 * and 0 gives 0.
	 */
	private static int powerOf2(int v) {
		v = v-1;
		v |= v >> 1;
		v |= v >> 2;
		v |= v >> 4;
		v |= v >> 8;
		v |= v >> 16;
		return v + 1;
	}

	/**
	 * Returns {texture id, width, height, padded width, padded height}, all zero when the image
	 * cannot be loaded. A 100x60 image reports 100, 60, 128, 64.
	 */
	public int[] loadAssetBitmapAsTexture(String name) {
		int[] result = new int[5];

		Bitmap b = _assetHelper.getAssetBitmap(name);
		if(b == null) {
			Log.w("GSPlayerActivity", "loadAssetBitmapAsTexture: invalid image " + name);

			result[0] = 0;
			result[1] = 0;
			result[2] = 0;
			result[3] = 0;
			result[4] = 0;
		}
		else {			
            int width = b.getWidth();
            int height = b.getHeight();

            // Validate dimensions
			if (height < 0 || width < 0) {
				Log.w("GSPlayerActivity", "loadAssetBitmapAsTexture: invalid image " + name);
				result[0] = 0;
				result[1] = 0;
				result[2] = 0;
				result[3] = 0;
				result[4] = 0;
			}
			else {
				// Calculate next power of 2
				int p2width = powerOf2(width);
				int p2height = powerOf2(height);

				int target = 0;
				// getInternalFormat reports the GL format the bitmap would upload as; alpha, RGB
				// and RGBA go straight to the renderer.
				switch (GLUtils.getInternalFormat(b)) {
				case GLES10.GL_ALPHA:
				case GLES10.GL_RGB:
				case GLES10.GL_RGBA:
					target = _renderer.newTexture(b, p2width, p2height);
					break;
				default:
					// Only supported formats can be passed to texture
					Bitmap b2 = b.copy(Bitmap.Config.ARGB_8888, false);
					target = _renderer.newTexture(b2, p2width, p2height);
					b2.recycle();
					break;
				}

				// The decoded bitmap is recycled after upload and must not be used again.
				b.recycle();
				result[0] = target;
                result[1] = width;
                result[2] = height;
                result[3] = p2width;
                result[4] = p2height;
			}
		}
		return result;
	}
	
	/**
	 * Draws the text in white at double scale into an ARGB_4444 bitmap and uploads it, then halves
	 * every returned size back into the caller's units. Wrapping in a 100x30 box draws 200x60
	 * pixels, padded to 256x64, and returns 100, 30, 128, 32.
	 */
	public int[] loadStringAsTexture(String string, String fontName, float fontSize, int alignment, boolean wrap, float width, float height) {
		// Alignment 0 is normal, 2 opposite, any other value centred.
		Layout.Alignment a = Layout.Alignment.ALIGN_CENTER;
		if(alignment == 0)
			a = Layout.Alignment.ALIGN_NORMAL;
		else if(alignment == 2)
			a = Layout.Alignment.ALIGN_OPPOSITE;

		int outWidth;
		int outHeight;
		TextPaint p = new TextPaint();
		// The listed font names map to the mono or serif family; every other name uses sans.
		String android_font = "sans";
		if("American Typewriter".equals(fontName) || "Courier New".equals(fontName)) {
			android_font = "mono";
		}
		else if("Baskerville".equals(fontName) || "Cochin".equals(fontName) || "Georgia".equals(fontName) || "Times New Roman".equals(fontName)) {
			android_font = "serif";
		}
		
		p.setTypeface(Typeface.create(android_font, Typeface.NORMAL));
		p.setTextSize(2 * fontSize);
		p.setColor(Color.WHITE);
		Rect r = new Rect();

		CharSequence cs = string.subSequence(0, string.length());
		StaticLayout layout;
		// When wrapping, the bitmap is the whole doubled box and lines break at its width.
		// Otherwise it is as wide as the unbroken line and as tall as the laid-out text.
		if(wrap) {
			layout = new StaticLayout(cs, p, 2 * (int)width, a, 1.0f, 0, false);
			outWidth = 2 * (int)width;
			outHeight = 2 * (int)height;
		}
		else {
			p.getTextBounds(string, 0, string.length(), r);
			layout = new StaticLayout(cs, p, (int)Layout.getDesiredWidth(cs, p), a, 1.0f, 0, false);
			// An empty string measures 0 wide, and a bitmap needs at least one pixel.
			outWidth = Math.max(layout.getWidth(), 1);
			outHeight = layout.getHeight();
		}
		
		Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b);
		layout.draw(c);

		int p2width = powerOf2(outWidth);
		int p2height = powerOf2(outHeight);

		int target = _renderer.newTexture(b, p2width, p2height);
		b.recycle();

		int[] result = new int[5];
		result[0] = target;
		result[1] = outWidth / 2;
		result[2] = outHeight / 2;
		result[3] = p2width / 2;
		result[4] = p2height / 2;
		return result;
	}

	/**
	 * Seconds since boot from uptimeMillis, which excludes deep sleep.
	 */
	public float getTimeInSeconds() {
		return SystemClock.uptimeMillis() / 1000f;
	}
	
	public void playMusic(String name, boolean looping) {
		// resume the current track when no new or the same track is requested
		if(_currentMusic != null && (name == null || name.length() == 0 || _currentMusic.equals(name))) {
			_mp.start();
		}
		else if(name != null && name.length() > 0) {
			try {
				_mp.reset();
				// Cleared before loading so a failed load leaves no current track; it is set again
				// only after start succeeds.
				_currentMusic = null;
				// An asset descriptor points into the package with an offset and length, so all
				// three are passed. It is closed once the data source is set.
				if(_useAssetManagerForGames) {
					AssetFileDescriptor afd = _assetManager.openFd(name);
					if(afd == null) return;
					try {
						_mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} finally {
						afd.close();
					}
				}
				else {
					// An external file gives a descriptor for the whole file; null ends the call
					// without playing.
					FileDescriptor fd = _assetHelper.getAssetFd(name);
					if(fd == null) return;
					_mp.setDataSource(fd);
				}
				_mp.prepare();
				_mp.setLooping(looping);
				
 				_mp.start();
 				_currentMusic = name;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void pauseMusic() {
		_mp.pause();
	}

	/**
	 * Clearing the name makes the next playMusic with the same name reload the track instead of
	 * calling start on a stopped player.
	 */
	public void stopMusic() {
		_mp.stop();
		_currentMusic = null;
	}

	public boolean isMusicPlaying() {
		return _mp.isPlaying();
	}

	public void setMusicVolume(float volume) {
		_mp.setVolume(volume, volume);
	}
	
	public void dbClose() { _dbHelper.close(); }
	
	/**
	 * Both are stored as text via String.valueOf, so a null becomes "null". INSERT OR REPLACE
	 * replaces a row that breaks a uniqueness constraint instead of failing.
	 */
	public void dbStoreValueForKey(String value, String key) {
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		String command = "INSERT OR REPLACE INTO savedValues (key, value) VALUES (?,?)"; 
		db.execSQL(command, new Object[]{ String.valueOf(key), String.valueOf(value) });
	}
	
	/**
	 * Returns the first matching value, or null when no row matches.
	 */
	public String dbLoadValueForKey(String key) {
		String value = null;
		SQLiteDatabase db = _dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT value from savedValues WHERE key=?", new String[]{key});
		if(c.moveToFirst()) {
			value = c.getString(0);
		}
		c.close();
		return value;
	}
	
	/**
	 * The position is recomputed on each show to follow the game orientation. Showing and hiding
	 * both post to the main-thread handler and do nothing before setUpView creates the spinner.
	 */
	public void showLoadingIndicator() {
		if(_loadingIndicator != null) {
			_handler.post(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams params = getLoadingIndicatorParams();
					_loadingIndicator.setLayoutParams(params);
					_loadingIndicator.setVisibility(ProgressBar.VISIBLE);
				}
			});
		}
	}

	public void hideLoadingIndicator() {
		if(_loadingIndicator != null) {
			_handler.post(new Runnable() {
				public void run() {
					_loadingIndicator.setVisibility(ProgressBar.GONE);
				}
			});
		}
	}
	
	public void openUrl(String url, boolean external) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * The answer comes back in onActivityResult under __KEYBOARD_ACTIVITY.
	 */
	public void showKeyboard(String prompt, String initialValue, boolean numpad) {
		Intent intent = new Intent(this, KeyboardInputActivity.class);
		intent.putExtra("prompt", prompt);
		intent.putExtra("initialValue", initialValue);
		intent.putExtra("numpad", numpad);
		startActivityForResult(intent, __KEYBOARD_ACTIVITY);
	}
	
	public GameRenderer getRenderer() { return _renderer; }
	/**
	 * Needs onCreate to have set Instance; returns 0 after a failed device check.
	 */
	public static long getLuaState() { return Instance._S;}

	public IGSMetrics getMetrics() {
		return _metrics;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Accepted input is raised as keyboardInputEntered with the typed text, any other result
		// as keyboardInputCancelled with an empty string; each event carries one parameter.
		switch (requestCode) {
		case __KEYBOARD_ACTIVITY:
			if (resultCode == RESULT_OK) {
				String str = data.getStringExtra("textValue");
				String[] params = { str };
				GameState.RaiseExternalEvent(_S, "keyboardInputEntered", params, 1);
			}
			else {
				String[] params = { "" };
				GameState.RaiseExternalEvent(_S, "keyboardInputCancelled", params, 1);
			}
			break;
		}
	}

	/**
	 * A landscape flag plus a portrait flag lets the sensor rotate freely, and one family alone
	 * locks to it. With all four false the requested orientation is left unchanged.
	 */
	protected void SetSupportedOrientations(boolean landscape_left, boolean landscape_right, boolean portrait, boolean portrait_upside_down) {
		if((landscape_left || landscape_right) && (portrait || portrait_upside_down)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else if(landscape_left || landscape_right) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(portrait || portrait_upside_down) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	// methods to be overridden by a subclass
	protected void trackAppInfo(String inLabel) {}
	protected void trackSceneChange(String inSceneID, String inSceneName) {}
	
	// Tencent
	protected void TencentInitialize() { }
	/**
	 * Empty hooks that subclasses override to integrate external services.
	 */
	protected void TencentStartWeb(int inPageNumber) { }
	protected void TencentUpdateAchievement(int inAchievementNumber) { }	
	protected void TencentUpdateScore(int inLeaderboardNumber, int inScore) { }
	protected void TencentSMSPayment(int inItemNumber, String inItemName, String inDescription, int inQuantity, String inPrice) { }
	protected void TencentShowMobWin(int inDegreeOfFreedom) { }
	protected void TencentHideMobWin() { }	
	
	// Admob	
	protected void ShowBanner(int inPosition) { }
	protected void HideBanner() { }	
	protected void InterstitialAdDisplay(boolean isPause) { }
	
	// Amazon GameCircle
	public boolean GameCircleSupported() { return false; }
	/**
	 * These report no support unless a subclass overrides them.
	 */
	public boolean UsesGameCircleAchievements() { return false; }
	public boolean UsesGameCircleLeaderboards() { return false; }	
}
