/*
 * Drives the native game from GLSurfaceView's render thread. onSurfaceCreated picks an ES1 or ES2
 * helper, loads the project given to setGame unless isResuming is set, and starts play;
 * onSurfaceChanged fits the game's intended size into the surface; onDrawFrame applies requests
 * posted from other threads (orientation, pause, resume and queued external events) before
 * stepping the engine. Most shared state lives in GameState statics, which this class writes and
 * the touch handlers read to map coordinates. A single-thread executor keeps framerate logging off
 * the render thread.
 */
package com.welbelia.common;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {

	//Event Queue Support	
	private class EventItem {
		public String event_;
		public String[] userInfo_;
		public int    argCount_;
		
		EventItem(String inEvent, String[] inInfo, int inArgCount) {
			event_    = inEvent;
			userInfo_ = inInfo;
			argCount_ = inArgCount;
		}
	};
	/**
	 * Filled by threadSafeRaiseEvent on any thread and drained by onDrawFrame on the GL thread;
	 * both sides lock on the list itself.
	 */
	private final ArrayList<EventItem> eventList_ = new ArrayList<EventItem>();

	private RenderHelper _renderHelper = null;
    private String _project;
    /**
     * When true, onSurfaceCreated skips loading and resetting the game and only resumes play.
     */
    public boolean isResuming = false;
    protected long _S = 0;
    /**
     * Uptime in milliseconds of the previous frame; reset in onSurfaceCreated.
     */
    private long lastUpdate;
    private final Executor _executor;
	
	// Framerate logging
    private final boolean _logFramerate = true;
    /**
     * One average framerate is logged for each run of this many frames counted while playing.
     */
    private final int _logFrameratePeriod = 30;
    // this should be less than _logFrameratePeriod
    private int    _logFramerate_NumFrames = 0;
    private float    _logFramerate_Time = 0;
    
    //Time Logging
    //Minimum amount of time to use between updates
	private final float _targetUpdateDt = 0;
    private float _totalUpdateDt = 0;
    private int _numUpdateCalls = 0;
    private long _totalUpdateMs = 0;
    private int _numRenderCalls = 0;
    private long _totalRenderMs = 0;
    
    //Tracking the first play game
    public Runnable trackPlayGame = null;
    
    private boolean _requestPause  = false;
    private boolean _requestResume = false;
    private volatile boolean _requestChangeOrientation = false;
    private int _newOrientation = 0;
    
    public GameRenderer(long S) {
    	_S = S;
    	_executor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Maps GL error codes to readable names for logging; any code outside the listed set is shown
     * by its number.
     */
    private static String glErrorToString(int error)
    {
        switch (error)
        {
            case GLES10.GL_NO_ERROR :
                return "no error";
            case GLES10.GL_INVALID_ENUM :
                return "invalid enum";
            case GLES10.GL_INVALID_VALUE :
                return "invalid value";
            case GLES10.GL_INVALID_OPERATION :
                return "invalid operation";
            case GLES10.GL_STACK_OVERFLOW :
                return "stack overflow";
            case GLES10.GL_STACK_UNDERFLOW :
                return "stack underflow";
            case GLES10.GL_OUT_OF_MEMORY :
                return "out of memory";
            default:
                return "unknown error ("+error+")";
        }
    }

    /**
     * glGetError returns and clears one error flag; this only logs, and never throws or stops the
     * caller.
     */
    static void checkError(String func) {
        int err = GLES10.glGetError();
        if (err != GLES10.GL_NO_ERROR)
        {
            Log.e("Renderer","OpenGL error: " + glErrorToString(err) + " in function: " + func);
        }
    }
    
    protected void logFramerate(float framerate) {
  	  	Log.v("Renderer", "onDrawFrame: " + framerate + "fps");
  
	    // An average of -1 marks no calls yet and is printed as N/A; the division truncates, so 25
	    // ms over 2 calls gives 12.
	    long updateAve = _numUpdateCalls > 0 ? _totalUpdateMs / _numUpdateCalls : -1;
	    long renderAve = _numRenderCalls > 0 ? _totalRenderMs / _numRenderCalls : -1;
	
	    Log.d("Renderer", "onDrawFrame: "
        		+ "Update() ave. " + (_numUpdateCalls > 0 ? updateAve : "N/A") 
	    		+ " (" + _numUpdateCalls + ")"
        		+ " / "
        		+ "Render() ave. " + (_numRenderCalls > 0 ? renderAve : "N/A") 
        		+ " (" + _numRenderCalls + ")");
    }

    /**
     * onDrawFrame is called by the GLSurfaceView to render the next frame.
     * Therefore, there is a guarantee that the SurfaceView is available
     * @param gl
     */
    public void onDrawFrame(GL10 gl) {
    	long previousUpdate = lastUpdate;
        lastUpdate = SystemClock.uptimeMillis();
        
        // Seconds since the previous frame, e.g. a 16 ms gap gives 0.016.
        float dt = (lastUpdate - previousUpdate) / 1000.0f;
        _totalUpdateDt += dt;
        
        if (_logFramerate && GameState.isPlaying) {
            _logFramerate_NumFrames++;
            _logFramerate_Time += dt;

	        // Logging framerate statistics every so many number of frames
	        if (_logFramerate_NumFrames == _logFrameratePeriod) {
	       		// Example: 30 frames over 0.5 s gives 60 fps; only the number is computed here and
	       		// the logging runs on the executor.
	       		final float framerate = _logFramerate_NumFrames / _logFramerate_Time;
	       		_executor.execute(new Runnable() {
	
	       		    public void run() {
	       		    	logFramerate(framerate);
	       		    }
	       		});	           
            
    	        _logFramerate_NumFrames = 0;
    	        _logFramerate_Time = 0;
    	    }
        }
        
        // Nothing is applied or stepped until onSurfaceCreated sets hasInitialized, so orientation
        // changes, queued events and pause or resume requests wait until then.
        if (GameState.hasInitialized) {
        	
        	if (_requestChangeOrientation) {
        		_requestChangeOrientation = false;
        		// The engine returns the orientation it adopts, which is kept in GameState for
        		// other code to read.
        		GameState.gameOrientation = GameState.SetDeviceOrientation(_S, _newOrientation, 1);
        	}
        	
        	// Events run in the order posted, under the same lock the posters take, so a post made
        	// during the drain waits and is handled on the next frame.
        	synchronized(eventList_) {
        		if( eventList_.size() > 0 ) {        			
        			for( int i = 0; i < eventList_.size(); i++ ) {
        				EventItem item = eventList_.get(i);
        				
        				GameState.RaiseExternalEvent(_S, item.event_, item.userInfo_, item.argCount_);
        			}
        			
        			eventList_.clear();
        		}
        	}
	        
	        // Pause wins over resume; a resume requested in the same frame stays set and is
	        // applied on a later frame, raising AppHibernateResume before Play.
	        if (_requestPause) {
	        	_requestPause = false;
	        	GameState.Pause(_S);
	        	GameState.isPlaying = false;
	        } else if (_requestResume) {
	        	_requestResume = false;
	        	GameState.RaiseExternalEvent(_S, "AppHibernateResume", null, 0);
	        	GameState.Play(_S);
	        	GameState.isPlaying = true;
	        } else if (GameState.isPlaying) {
		        // Update runs once the time accumulated since the last update reaches
		        // _targetUpdateDt, and the accumulator then resets; a frame short of it calls
		        // Render alone.
		        if (_totalUpdateDt >= _targetUpdateDt) {
		        	GameState.playedFirstFrame = true;
		            // These timings feed the averages in the framerate log.
		            long updateStart = SystemClock.uptimeMillis();
		        	GameState.Update(_S, dt);
		        	_totalUpdateMs += SystemClock.uptimeMillis() - updateStart;
		        	_numUpdateCalls++;
		        	_totalUpdateDt = 0;
		        } else {
		        	long renderStart = SystemClock.uptimeMillis();
		        	GameState.Render(_S);
		        	_totalRenderMs += SystemClock.uptimeMillis() - renderStart; 
		        	_numRenderCalls++;
		        }
	        }
        }
    }

    /**
     * onSurfaceChanged is called once the desired SurfaceView is created and then
     * whenever the requested SurfaceView size changes.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	// The view defaults to the whole surface; the aspect fit below only replaces it when the
    	// engine reports an intended size.
    	GameState.viewY      = 0;
    	GameState.viewX      = 0;
    	GameState.viewWidth  = width;
    	GameState.viewHeight = height;
    	
    	if (GameState.maintainAspect()) {
	    	float screenAspect = (float) width / height;
	    	
	    	int[] displaySize = GameState.GetIntendedDisplaySize(_S);
	    	if (displaySize != null) {
		    	// The intended size is turned to match the surface, so a report of 320x480 or
		    	// 480x320 both become 480 wide and 320 high on a landscape surface.
		    	if (width > height) {
		    		GameState.gameWidth  = Math.max(displaySize[0], displaySize[1]);
		    		GameState.gameHeight = Math.min(displaySize[0], displaySize[1]);
		    	} else {
			    	GameState.gameWidth  = Math.min(displaySize[0], displaySize[1]);
			    	GameState.gameHeight = Math.max(displaySize[0], displaySize[1]);
		    	}
		    	float gameAspect = (float) GameState.gameWidth / GameState.gameHeight;
		    	// widthLocked means the surface is narrower than the game. XOR with cropping picks
		    	// the axis: without cropping a narrow surface fits the width and letterboxes,
		    	// while cropping fits the height and lets the width spill off screen.
		    	boolean widthLocked = screenAspect < gameAspect;
		    	if (widthLocked ^ GameState.shouldCropGameView) {
		    		// Example: a 1280x720 surface and a 480x320 game (aspect 1.5) are not width
		    		// locked, but with cropping newHeight is 853 and viewY is -66, cutting off the
		    		// top and bottom; without cropping newWidth would be 1080 with viewX 100.
		    		int newHeight = (int) (width / gameAspect);
		    		GameState.viewX      = 0;
		        	GameState.viewY      = (height - newHeight) / 2;
		        	GameState.viewWidth  = width;
		        	GameState.viewHeight = newHeight;
		    	} else {
		    		int newWidth = (int) (height * gameAspect);
		    		GameState.viewX      = (width - newWidth) / 2;
		        	GameState.viewY      = 0;
		        	GameState.viewWidth  = newWidth;
		        	GameState.viewHeight = height;
		    	}
	    	}
    	}

        // GLSurfaceView calls onSurfaceCreated before this, so the helper exists by now.
        _renderHelper.onSurfaceChanged(width, height);
    }

    /**
     * onSurfaceCreated is called when the surface is created, or re-created, which
     * for a GLSurfaceView will be called when the fragment is created and 
     * afterwards anytime the application resumes.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// The helper is built once and kept across surface recreation; its type follows the flag
    	// GSPlayerView set.
    	if (_renderHelper == null) {
	    	if (GameState.shouldUseGlEs2) {
	    		_renderHelper = new ES2RenderHelper();
	    	} else {
	    		_renderHelper = new ES1RenderHelper();
	    	}
    	}
    	// Called on every creation, since each new surface comes with a new GL context.
    	_renderHelper.onSurfaceCreated();
        
        if (!isResuming) {
	        // Relies on setGame having been called first, since the project name comes from there.
	        GameState.LoadGame(_S, _project);
	        
	        GameState.Reset(_S);
	        
	        int[] displaySize = GameState.GetIntendedDisplaySize(_S);
	        if (displaySize != null) {
		    	// Stored portrait-first here; onSurfaceChanged turns these to match the surface.
		    	GameState.gameWidth  = Math.min(displaySize[0], displaySize[1]);
		    	GameState.gameHeight = Math.max(displaySize[0], displaySize[1]);
	        }
        }
        
        GameState.isPlaying = true;
        GameState.hasInitialized = true;
        // Restarted so the first frame's dt does not include the time spent loading.
        lastUpdate = SystemClock.uptimeMillis();
        GameState.Play(_S);
        
        // Runs on the GL thread each time a surface is created while this is set.
        if (trackPlayGame != null) {
            trackPlayGame.run();
        }
    }
    
    public void setGame(String project) {
    	_project = project;
    }

    /**
     * Must run on the GL thread with a current context; returns the new texture name, left bound
     * to GL_TEXTURE_2D. width and height are the texture's size, which may differ from the
     * bitmap's.
     */
    public int newTexture(Bitmap bitmap, int width, int height) {
        // Clears a pending error first, so the later checks report only this method's own calls.
        checkError("Renderer.newTexture(Bitmap)");
        int[] texture = new int[1];
        GLES10.glGenTextures(1, texture, 0);
        int textureId = texture[0];
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        checkError("Renderer.newTexture(Bitmap) [glBindTexture]");
        
        _renderHelper.onNewTexture();
        
        // When the sizes differ, an empty width x height texture is allocated and the bitmap is
        // written at offset 0,0; the rest of the texture is left with undefined contents.
        if (bitmap.getHeight() != height || bitmap.getWidth () != width ) {
            GLES10.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat(bitmap), width,
                    height, 0, GLUtils.getInternalFormat(bitmap), GLUtils.getType(bitmap), null);
            checkError("Renderer.newTexture(Bitmap) [glTexImage2D]");
    
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
            bitmap.copyPixelsToBuffer(buffer);
            // copyPixelsToBuffer leaves the position at the end, so the buffer is rewound for the
            // upload to read from the first pixel.
            buffer.rewind();
                
            // Row alignment depends on the pixel size of the bitmap config
            Bitmap.Config config = bitmap.getConfig();
            if (config == Bitmap.Config.ARGB_8888) {
                GLES10.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 4);
            } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
                // Two-byte pixels: an even width makes each row a multiple of 4 bytes and an odd
                // one only of 2, e.g. width 5 gives 10-byte rows and alignment 2.
                GLES10.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, w % 2 == 0 ? 4 : 2);
            } else {
                // Other configs are handled as one byte per pixel: width 8 gives 4, width 6 gives
                // 2 and width 7 gives 1.
                GLES10.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, w % 4 == 0 ? 4 : w % 2 == 0 ? 2 : 1);
            }
    
            GLES10.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, w, h,
                GLUtils.getInternalFormat(bitmap), GLUtils.getType(bitmap), buffer);
            checkError("Renderer.newTexture(Bitmap) [glTexSubImage2D]");
        } else {    
                // The sizes match, so the bitmap is uploaded whole in its own format.
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        
        return textureId;
    }

	/**
	 * Only sets a flag; the pause happens on the next drawn frame after initialization.
	 */
	public void requestPause() {
		_requestPause = true;
	}
    
    /**
     * Acts at once on the calling thread rather than through a flag, and only after the game has
     * initialized; the matching AppHibernateResume comes from the requestResume path.
     */
    public void onPause() {
    	if (GameState.hasInitialized) {
    		GameState.Pause(_S);
    		GameState.RaiseExternalEvent(_S, "AppHibernateStart", null, 0);
    	}
    }
    
    public void onOrientationChanged(int newOrientation) {
    	// The value is written before the volatile flag that hands it to the GL thread.
    	_newOrientation = newOrientation;
    	_requestChangeOrientation = true;
	}

	public void requestResume() {
		_requestResume = true;
	}
	    
    /**
     * Callable from any thread; the event reaches the engine on a later frame, in posting order.
     */
    public void  threadSafeRaiseEvent(String message, String[] info, int numParams) {
    	EventItem item = new EventItem(message, info, numParams);
    	
    	synchronized(eventList_) {
    		this.eventList_.add(item);
    	}
    }
}
