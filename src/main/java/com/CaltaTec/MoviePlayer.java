/*
 * Plays a movie over the Unity activity, with one MediaPlayer for the picture and an optional
 * second MediaPlayer for a separate audio track, and reports the end or a skip back through
 * MoviePlayerController. A Builder collects the options, and run then performs setup once,
 * releasing any earlier Instance first. initialize adds a FrameLayout holding a SurfaceView to the
 * activity window. surfaceCreated loads the data sources and starts asynchronous preparation, and
 * once the players report ready, prepared starts playback and the skip delay. Completion, error,
 * back key or an allowed tap each end in release, which removes the layout, frees the players and
 * clears the static Instance and state that the static onPause and onResume hooks rely on.
 */
package com.CaltaTec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.lanbenex.ThomasAndFriendsGoGoThomas.CustomUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Runnable supplies the one-time setup in run, and SurfaceHolder.Callback delays loading until the
 * surface exists.
 */
public class MoviePlayer implements Runnable, SurfaceHolder.Callback, MediaController.MediaPlayerControl
{
   /////////////////////////////////////////////////////
	// Variables
	/////////////////////////////////////////////////////
	
   private static MoviePlayer Instance;
   /**
    * The players are static so that the static pauseVideo and resumeVideo can reach them. release
    * sets both to null.
    */
   private static MediaPlayer mVideoPlayer;
   private static MediaPlayer mAudioPlayer;
   private SurfaceHolder mSurfaceHolder;
   private SurfaceView mSurfaceView;
   private FrameLayout mFrameLayout;
   private CountDownTimer timer;
   
   private Activity mContext;
   /**
    * Holds the last value passed to togglePlay, where true means playing.
    */
   private boolean mPlayPauseToggle = true;
   private boolean mInitialized = false;
   /**
    * Stays false until setUpSkipTimer runs after playback starts, so skipVideo ignores taps until
    * then.
    */
   private boolean mCanSkip = false;
   private boolean mSkipOnException;
   
   private int mVideoWidth;
   private int mVideoHeight;
   /**
    * Static, so the static onPause and onResume can read the lifecycle without holding an
    * instance. Every MoviePlayer writes the same value.
    */
   public static int mState;
   
   /**
    * The normal path runs PREPARING, STAGE_ONE_PREPARED, PREPARED, PLAYING and then
    * PLAYBACK_COMPLETED. onPause forces WINDOW_CLOSED and release returns to NONE.
    */
   public static final int STATE_NONE = 0;
   public static final int STATE_DO_PREPARE = 1;
   public static final int STATE_PREPARING = 2;
   /**
    * Means one of the two players has reported prepared while the other is still pending.
    */
   public static final int STATE_STAGE_ONE_PREPARED = 3;
   public static final int STATE_PREPARED = 4;
   public static final int STATE_PLAYING = 5;
   public static final int STATE_PAUSED = 6;
   public static final int STATE_WINDOW_CLOSED = 7;
   public static final int STATE_PLAYBACK_COMPLETED = 8;
   public static final int STATE_ERROR = -1;
   
   /**
    * Chosen with Builder.ScaleType. Any value outside 1 to 4 is handled the same as
    * SCALE_TYPE_NONE in scale.
    */
   private static final int SCALE_TYPE_NONE = 0;
   private static final int SCALE_TYPE_FIT_BEST = 1;
   private static final int SCALE_TYPE_FIT_HEIGHT = 2;
   private static final int SCALE_TYPE_FIT_WIDTH = 3;
   private static final int SCALE_TYPE_FULLSCREEN = 4;
   
   public static int LastVideoSeek = 0;
   public static int LastAudioSeek = 0;
	
   ///////Builder//////
   private String mVideoPath;
   private String mAudioPath;
   private int mScaleType;
   private int mOrientation;
   private boolean mSkipEnabled;
   private boolean mSkipToggleEnabled;
   private boolean mSkipVisible;
   private boolean mUseFullscreenTransparentSkipButton;
   private boolean mActionEnabled;
   private boolean mActionToggleEnabled;
   private boolean mActionVisible;
   private String mActionKey;
   private boolean mNativeControlsEnabled;
   private boolean mNativeControlsToggleEnabled;
   private boolean mLoadFromDocuments;
   /**
    * Static, so it holds the value from the most recently constructed MoviePlayer. It is read by
    * the static pauseVideo and resumeVideo.
    */
   private static boolean mUseSeparateAudioFile;
   private boolean mUseSkipButton;
   /**
    * Milliseconds, since setUpSkipTimer passes it straight to CountDownTimer.
    */
   private int mSkipDelay;
   
   //////////////////////////////////////////////////
   // Methods
   //////////////////////////////////////////////////
    

   
   //Builder
   public static class Builder
   {
		private String mVideoPath;
		private String mAudioPath;
	    private int mScaleType;
	    private int mOrientation;
	    private boolean mSkipEnabled;
	    private boolean mSkipToggleEnabled;
	    private boolean mSkipVisible;
	    private boolean mUseFullscreenTransparentSkipButton;
	    private boolean mActionEnabled;
	    private boolean mActionToggleEnabled;
	    private boolean mActionVisible;
	    private String mActionKey;
	    private boolean mNativeControlsEnabled;
	    private boolean mNativeControlsToggleEnabled;
	    private boolean mLoadFromDocuments;
	    private boolean mUseSeparateAudioFile;
	    private boolean mUseSkipButton;
	    private int mSkipDelay;

	    /**
	     * Defaults give unscaled video, skipping allowed through the transparent full-screen tap,
	     * no delay, and a separate audio file expected. Callers who keep that default must also
	     * call AudioPath, because surfaceCreated opens mAudioPath whenever the flag is true.
	     */
	    public Builder(String videoPath)
	    {
	        mVideoPath = videoPath;

	        mScaleType = SCALE_TYPE_NONE;
	        mOrientation = 3;
	        mSkipEnabled = true;
	        mSkipToggleEnabled = false;
	        mSkipVisible = true;
	        mActionEnabled =  false;
	        mActionToggleEnabled = false;
	        mActionVisible = true;
	        mNativeControlsEnabled = false;
	        mNativeControlsToggleEnabled = false;
	        mUseFullscreenTransparentSkipButton = true;
	        mLoadFromDocuments = false;
	        mUseSeparateAudioFile = true;
	        mUseSkipButton = true;
	        mSkipDelay = 0;
	    }

	    public Builder AudioPath(String audioPath)
	    {
	        mAudioPath = audioPath;
	        return this;
	    }

	    public Builder ScaleType(int scaleType)
	    {
	        mScaleType = scaleType;
	        return this;
	    }

	    public Builder Orientation(int orientation)
	    {
	        mOrientation = orientation;
	        return this;
	    }

	    public Builder SkipEnabled(boolean skipEnabled)
	    {
	        mSkipEnabled = skipEnabled;
	        return this;
	    }

	    public Builder UseSkipButton(boolean useSkipButton)
	    {
	        mUseSkipButton = useSkipButton;
	        return this;
	    }

	    public Builder SkipToggleEnabled(boolean skipToggleEnabled)
	    {
	        mSkipToggleEnabled = skipToggleEnabled;
	        return this;
	    }

	    public Builder SkipVisible(boolean skipVisible)
	    {
	        mSkipVisible = skipVisible;
	        return this;
	    }
	    
	    public Builder UseFullscreenTransparentSkipButton(boolean useFullscreenTransparentSkipButton) {
			mUseFullscreenTransparentSkipButton = useFullscreenTransparentSkipButton;
			return this;
		}

	    public Builder ActionEnabled(boolean actionEnabled)
	    {
	        mActionEnabled = actionEnabled;
	        return this;
	    }

	    public Builder ActionToggleEnabled(boolean actionToggleEnabled)
	    {
	        mActionToggleEnabled = actionToggleEnabled;
	        return this;
	    }

	    public Builder ActionVisible(boolean actionVisible)
	    {
	        mActionVisible = actionVisible;
	        return this;
	    }

	    public Builder mActionKey(String actionNavigationKey)
	    {
	        mActionKey = actionNavigationKey;
	        return this;
	    }

	    public Builder NativeControlsEnabled(boolean nativeControlsEnabled)
	    {
	        mNativeControlsEnabled = nativeControlsEnabled;
	        return this;
	    }

	    public Builder NativeControlsToggleEnabled(boolean nativeControlsToggleEnabled)
	    {
	        mNativeControlsToggleEnabled = nativeControlsToggleEnabled;
	        return this;
	    }

	    public Builder LoadFromDocuments(boolean loadFromDocuments)
	    {
	        mLoadFromDocuments = loadFromDocuments;
	        return this;
	    }

	    public Builder UseSeparateAudioFile(boolean useSeparateAudioFile)
	    {
	        mUseSeparateAudioFile = useSeparateAudioFile;
	        return this;
	    }
	    
	    /**
	     * Values of zero or below make skipping available as soon as playback starts.
	     */
	    public Builder SkipDelay(int delay)
	    {
	    	mSkipDelay = delay;
	    	return this;
	    }
	    
	    /**
	     * Only copies the options. Nothing is shown until run is called on the result.
	     */
	    public MoviePlayer Build()
	    {
	        return new MoviePlayer(this);
	    }
	}
	
	/**
	 * Copies every option and touches no views or players. initialize does that work later.
	 */
	private MoviePlayer(Builder builder)
	{
		mVideoPath = builder.mVideoPath;
		mAudioPath = builder.mAudioPath;
	    mScaleType = builder.mScaleType;
	    mOrientation = builder.mOrientation;
	    mSkipEnabled = builder.mSkipEnabled;
	    mSkipToggleEnabled = builder.mSkipToggleEnabled;
	    mSkipVisible = builder.mSkipVisible;
	    mUseFullscreenTransparentSkipButton = builder.mUseFullscreenTransparentSkipButton;
	    mActionEnabled =  builder.mActionEnabled;
	    mActionToggleEnabled = builder.mActionToggleEnabled;
	    mActionVisible = builder.mActionVisible;
	    mActionKey = builder.mActionKey;
	    mNativeControlsEnabled = builder.mNativeControlsEnabled;
	    mNativeControlsToggleEnabled = builder.mNativeControlsToggleEnabled;
	    mLoadFromDocuments = builder.mLoadFromDocuments;
	    mUseSeparateAudioFile = builder.mUseSeparateAudioFile;
	    mSkipDelay = builder.mSkipDelay;
	    mUseSkipButton = builder.mUseSkipButton;
	}
   
	//////Threaded Methods
	//////////////////////////////////////////////////////////////

	@Override
	public void run() 
	{

		// Guards against a second run of the same object. onResume calls initialize directly, so
		// it does not pass through this guard.
		if(!mInitialized)
		{	
			// Only one movie plays at a time, so the previous player's layout and MediaPlayers are
			// freed before the new ones are created.
			if(Instance != null)
				Instance.release();

			initialize();

			Instance = this;
			mInitialized = true;
		}
	}

	//////////////////////////////////////////////////////////////
   
	@SuppressLint("NewApi")
   private void initialize() 
   {
      //Get context from Unity activity
      mContext = UnityPlayer.currentActivity;

      //Now with PARENT layout
      mFrameLayout = new FrameLayout(mContext);

      // One listener object takes both taps on the frame, for skipping, and key presses, for back
      // and volume.
      SkipOnBackOnKeyListener listener = new SkipOnBackOnKeyListener();
      mFrameLayout.setOnClickListener(listener);
      mFrameLayout.setOnKeyListener(listener);
      // Keys reach a view's key listener only while it holds focus, which taps must not take away.
      mFrameLayout.setFocusableInTouchMode(true);

      Window w = mContext.getWindow();

      // The window's own attributes are reused with both sizes set to MATCH_PARENT, so the frame
      // covers the whole content area and catches taps anywhere.
      WindowManager.LayoutParams params = w.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;

      w.addContentView(mFrameLayout, params);
      // Focus is needed before the key listener receives back and volume keys.
      mFrameLayout.requestFocus();

      //SurfaceView
      mSurfaceView = new SurfaceView(mContext);

      // Places this surface above ordinary SurfaceViews in the same window, so the movie shows
      // over them.
      mSurfaceView.setZOrderMediaOverlay(true);

      mFrameLayout.addView(mSurfaceView);

      mSurfaceHolder = mSurfaceView.getHolder();
      // Loading waits for surfaceCreated, because setDisplay needs a surface that already exists.
      mSurfaceHolder.addCallback(this);

      mAudioPlayer = new MediaPlayer();
      mVideoPlayer = new MediaPlayer();
           
       // PREPARING is the only state in which surfaceCreated loads the media, so setting it here
       // arms the next surface creation. This also applies after onResume re-initializes.
       mState = STATE_PREPARING;
   }

   //Remove Layout from Activity
   private void removeFrameLayout()
   {
      if (mFrameLayout != null)
      {
         // The parent is the content container that addContentView attached the frame to.
         ViewGroup parent = (ViewGroup) mFrameLayout.getParent();

         parent.removeView(mFrameLayout);
         // Cleared so a second release finds nothing to remove.
         mFrameLayout = null;
      }
   }

   
   //Resumes or pauses playback
   private void togglePlay(boolean toggle)
   {
      mPlayPauseToggle = toggle;
      
      // true resumes both players and false pauses them, through the static helpers that also
      // update mState.
      if(mPlayPauseToggle)
         resumeVideo();
      else
         pauseVideo();
   }

   //////////////////////////////////////////////////
   // Surface View Methods
   //////////////////////////////////////////////////

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
   {
   }

   @Override
   @SuppressLint("NewApi")
   public void surfaceCreated(SurfaceHolder holder) 
   {
	  // A surface created again in any other state, for example while already playing, does not
	  // reload the media.
	  if (mState == STATE_PREPARING)
      {
	      try
	      {
	    	  AssetFileDescriptor afd = MoviePlayerController.getAssetFileDescriptor(mVideoPath);
		      // MediaPlayer keeps what it needs once setDataSource returns, so the descriptor can
		      // be closed right after.
		      mVideoPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()); 
		      afd.close();
		      mVideoPlayer.setDisplay(mSurfaceHolder);
		      mVideoPlayer.setScreenOnWhilePlaying(true);
		      
		      MediaPlayerCallbackListener mediaListener = new MediaPlayerCallbackListener();
		      
		                    mVideoPlayer.setOnPreparedListener(mediaListener);
		                    mVideoPlayer.setOnCompletionListener(mediaListener);
		                    mVideoPlayer.setOnErrorListener(mediaListener);
		                    mVideoPlayer.setOnVideoSizeChangedListener(mediaListener);
		
		        // The audio player gets only prepared and error listeners. Completion is taken
		        // from the video player alone, so the movie's end is decided by the video track.
		        if(mUseSeparateAudioFile)
		        {
		            AssetFileDescriptor afdAudio = MoviePlayerController.getAssetFileDescriptor(mAudioPath);
		            mAudioPlayer.setDataSource(afdAudio.getFileDescriptor(), afdAudio.getStartOffset(), afdAudio.getLength());
		            afdAudio.close();
		            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		            mAudioPlayer.setOnPreparedListener(mediaListener);
		            mAudioPlayer.setOnErrorListener(mediaListener);
		            mAudioPlayer.prepareAsync();

		        }
		        
		         // Both players prepare in the background, and their prepared callbacks may arrive
		         // in either order. onPrepared counts them through mState.
		         mVideoPlayer.prepareAsync();
		  
	      }
	      catch(Exception e)
	      {
	    	  // On any setup failure, both players and the layout are torn down and Unity is told the
	    	  // movie was skipped. No prepared callback will follow.
	    	  release();
	    	  
	    	  if(Instance != null)
	    		  Instance= null;

	    	  MoviePlayerController.UnitySendMovieSkipped();

	    	  e.printStackTrace();
	      }
      }
      	     
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) 
   {
   }

   //////////////////////////////////////////////////
   // Media Player Methods
   //////////////////////////////////////////////////

   public void prepared() 
   {
      // Reached from onPrepared once every needed player is ready.
      mState = STATE_PREPARED;

      if(mVideoPlayer != null)
    	  mVideoPlayer.start();
      if(mAudioPlayer != null)
    	  mAudioPlayer.start();
      
      mState = STATE_PLAYING;
      
      // The skip delay starts counting only once playback has begun, not when loading started.
      setUpSkipTimer();
   }

   private void setUpSkipTimer()
   {
	   	if(mSkipDelay > 0)
	   	{
	   		// The interval equals the whole duration, so onTick does nothing useful and onFinish
	   		// fires once. For example, SkipDelay(3000) ignores taps for the first three seconds of
	   		// playback.
	   		timer = new CountDownTimer(mSkipDelay, mSkipDelay)
	   		{

				@Override
				public void onFinish() 
				{
					mCanSkip = true;
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}
	   			
	   		};
	   		
	   		timer.start();
	   	}
	   	else
	   	{
	   		mCanSkip = true;
	   	}
   }
   
   private void release()
   {
	  // The layout is removed before the players are freed, so the SurfaceView leaves the screen
	  // along with its player.
	  removeFrameLayout();
      
      if(mVideoPlayer != null)
      {
    	  // reset before release returns each player to its idle state before its resources are
    	  // freed.
    	  mVideoPlayer.reset();
    	  mVideoPlayer.release();
    	  mVideoPlayer = null;
      }
      
      if(mAudioPlayer != null)
      {
        mAudioPlayer.reset();
        mAudioPlayer.release();
        mAudioPlayer = null;
      }
      
      // NONE tells onPause that nothing is playing, so it skips the release step.
      mState = STATE_NONE;
      mSurfaceHolder = null;
      mVideoWidth = 0;
      mVideoHeight = 0;
      
      // Clearing Instance here means most callers need not do so. onPause restores it afterwards
      // on purpose.
      Instance = null;
   }
   
 
   
   //////////////////////////////////////////////////
   // Activity Methods
   //////////////////////////////////////////////////
   
   public static void onPause()
   {
	   
	   // Only a player that is loading or playing is torn down. Either way, the state ends as
	   // WINDOW_CLOSED.
	   if(mState != STATE_NONE)
	   {
		   if(Instance != null)
		   {
			   // release() clears Instance, so it is kept for onResume to initialize again.
			   MoviePlayer paused = Instance;
			   Instance.release();
			   Instance = paused;
		   }
	   }
	   
	   // Set even when no movie exists, so onResume's check also depends on Instance being
	   // non-null.
	   mState = STATE_WINDOW_CLOSED;
   }
   
   public static void onResume()
   {
		   // Resuming without window focus discards the movie instead of restarting it.
		   if(CustomUnityPlayerActivity.HasFocus)
		   {
			   // initialize rebuilds the layout and new players and sets PREPARING. surfaceCreated
			   // then loads the same paths again, so playback restarts from the beginning rather
			   // than from where it paused.
			   if(mState == STATE_WINDOW_CLOSED && Instance != null)
			   {
			    	  Instance.initialize();
			   }
		   }
		   else
		   {
			   if(Instance != null)
			   {
				   Instance.release();
			   }
		   }
   }
   
   /**
    * Touches the audio player only when a separate audio file is in use.
    */
   private static void pauseVideo()
   {
        mState = STATE_PAUSED;
        mVideoPlayer.pause();
        
        if(mUseSeparateAudioFile)
        	mAudioPlayer.pause();
   }
   
   private static void resumeVideo()
   {
        mState = STATE_PLAYING;
        mVideoPlayer.start();
        
        if(mUseSeparateAudioFile)
            mAudioPlayer.start();
   }
   
   //////////////////////////////////////////////////
   // Media Player Callback Listener Class
   //////////////////////////////////////////////////
   
    public class MediaPlayerCallbackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,  MediaPlayer.OnErrorListener,  MediaPlayer.OnVideoSizeChangedListener  
    {

        @Override
        public void onCompletion(MediaPlayer mp) 
        {
        	// Registered only on the video player, so this runs when the picture track ends.
        	mState = STATE_PLAYBACK_COMPLETED;
        	
        	release();
        	Instance = null;
            MoviePlayerController.UnitySendMovieCompleted();
        }

        @Override
        public void onPrepared(MediaPlayer mp) 
        {	
            // Example with a separate audio file: the first callback moves PREPARING to
            // STAGE_ONE_PREPARED, and the second starts playback. Without one, the single video
            // callback starts playback at once. Callbacks in any other state are ignored.
            switch (mState)
            {
                case STATE_PREPARING:
                    mState = STATE_STAGE_ONE_PREPARED;

                    if (!mUseSeparateAudioFile)
                        MoviePlayer.this.prepared();
                    break;
                // Reached only when a separate audio file is in use, as the second of the two
                // callbacks.
                case STATE_STAGE_ONE_PREPARED:
                    mState = STATE_PREPARED;
                    MoviePlayer.this.prepared();
                    break;
            }
        }
        

      @Override
      public boolean onError(MediaPlayer mp, int what, int extra)
      {
         // Either player's error ends the whole movie and reports it as skipped.
         mState = STATE_ERROR;
         
         release();
         
         Instance = null;
         
         MoviePlayerController.UnitySendMovieSkipped();
         
         // Returning true marks the error as handled, so MediaPlayer does not also call
         // onCompletion.
         return true;
      }

      @Override
      public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
      {
      	// The reported size is kept so scale can compute the aspect ratio. Each size change
      	// resizes the surface again.
      	mVideoWidth = width;
      	mVideoHeight = height;
      	
      	scale();
      }
   }
   
    public class SkipOnBackOnKeyListener implements View.OnKeyListener, View.OnClickListener
    {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			//Handle volume changing for custom movie player
			AudioManager audioManager = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
			
			// A press arrives as a down and an up event. Only the down acts, once per press.
			if(event.getAction() != KeyEvent.ACTION_DOWN)
				return true;

			switch(event.getKeyCode())
			{
				// Back skips whenever mSkipEnabled is set, without waiting for mCanSkip as taps
				// do. Here release runs before Unity is notified.
				case KeyEvent.KEYCODE_BACK:
				{
					if(mSkipEnabled)
					{
						release();
						MoviePlayerController.UnitySendMovieSkipped();
					}
					
					break;
				}
				// Volume keys are handled here because this listener consumes every key, including
				// ones the activity would otherwise handle.
				case KeyEvent.KEYCODE_VOLUME_UP:
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					break;
			}
			
			return true;
		}

		@Override
		public void onClick(View v) 
		{
			if(mSkipEnabled)
			{
				// A tap skips only if skipping is enabled and one of the two button options is on.
				// skipVideo then also requires the delay to have passed.
				if(mUseSkipButton || mUseFullscreenTransparentSkipButton)
					skipVideo();
			}
			
		}
    	
    }
    
    private void skipVideo()
    {
        // Taps before the skip timer finishes are ignored without any feedback.
        if(mCanSkip)
        {
	        MoviePlayerController.UnitySendMovieSkipped();
	        release();
	    	Instance = null;
        }
    }
    
    //////////////////////////////////////////////////
    // Utility Methods
    //////////////////////////////////////////////////
    
    @SuppressLint("NewApi")
	private void scale()
    {	
    	// The real display size is used, not the activity's content size.
    	Display display =  mContext.getWindowManager().getDefaultDisplay();
    	
    	float height = 0;
    	float width = 0;
    	
    	// getRealSize needs API 17. Older devices fall back to the display's width and height.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    	{
    		Point size = new Point();
            display.getRealSize(size);
            width  = size.x;
            height = size.y;
        } 
    	else 
    	{
    		width  = display.getWidth();
            height = display.getHeight();
         }
        
    	// A video height of zero makes videoRatio Infinity or NaN under float division, rather
    	// than throwing.
    	float screenRatio = width / height;
    	float videoRatio = (float) mVideoWidth / mVideoHeight;
    
    	switch(mScaleType)
    	{  	
    		// With a 1920x1080 screen (ratio 1.778) and a 1280x720 video (1.778), the first branch
    		// gives a width of 1080 * 1.778 = 1920 and keeps the height at 1080.
    		case SCALE_TYPE_FIT_BEST:
    		{
    			if(videoRatio >= screenRatio)
    			{
    				width = height * videoRatio;
    			}
    			else
    			{
    				// With a 640x480 video (1.333) on that screen, the height becomes 1080 / 1.333
    				// * 1.778 = 1440 and the width 1440 * 1.333 = 1920. The video fills the width
    				// and extends past the top and bottom.
    				height = height / videoRatio;
    				height *= screenRatio;
    				
    				width = height * videoRatio;
    			}
    			
    			break;
    		}
    		
    		// Keeps the screen height and derives the width. A 640x480 video on a 1080-high screen
    		// becomes 1440x1080.
    		case SCALE_TYPE_FIT_HEIGHT:
    		{
    			width = height * videoRatio;
    			break;
    		}
    		
    		// Keeps the screen width and derives the height. A 640x480 video on a 1920-wide screen
    		// becomes 1920x1440.
    		case SCALE_TYPE_FIT_WIDTH:
    		{
    			height = width / videoRatio;
    			break;
    		}
    		
    		// For a narrower video, the width is first reset to the screen width, 1080 * 1.778 =
    		// 1920, and the height derived from it. A 640x480 video becomes 1920x1440.
    		case SCALE_TYPE_FULLSCREEN:
    		{
    			if(videoRatio >= screenRatio)
    			{
    				width = height * videoRatio;
    			}
    			else
    			{
    				width = height * screenRatio;
    				height = width / videoRatio;
    			}
    			break;
    		}
    		
    		case SCALE_TYPE_NONE:
    		default:
    			// Unscaled: the video keeps its own size.
    			width = mVideoWidth;
    			height = mVideoHeight;
    			break;
    	}
    	
    	// The casts drop fractions, so sizes may come out a pixel short.
    	resize((int)width, (int)height);
    }
    
    
    private void resize(int width, int height)
    {
    	// The surface has FrameLayout.LayoutParams because it was added to a FrameLayout.
    	if(mSurfaceView != null)
    	{
	    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSurfaceView.getLayoutParams();
	    	
	    	params.width = width;
	    	params.height = height;
	    	// Centering splits any overflow evenly, so an oversized video is cropped equally on
	    	// opposite edges.
	    	params.gravity = Gravity.CENTER;
	    	
	    	mSurfaceView.setLayoutParams(params);
    	}
    }
    
    @SuppressLint("NewApi")
    private void updateContentView()
    {
    }
	////////////////////////////////////////////////////////////
	
	@Override
	public boolean canPause() {
		// MediaPlayerControl answers are fixed values, not read from the players.
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		// Position, duration, buffer and session id are all reported as 0.
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public boolean isPlaying() {
		// Reflects only the video player.
		return mVideoPlayer.isPlaying();
	}

	/**
	 * pause, seekTo and start act on both players together, so the audio track follows the video.
	 * Each needs both players to exist.
	 */
	@Override
	public void pause() {
		
		mVideoPlayer.pause();
		mAudioPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		// Both players seek to the same millisecond position, keeping audio aligned with the
		// picture.
		mVideoPlayer.seekTo(pos);
		mAudioPlayer.seekTo(pos);
	}

	@Override
	public void start() {
		
		mVideoPlayer.start();
		mAudioPlayer.start();
	}
}
