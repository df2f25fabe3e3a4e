/*
 * Runs the slideshow as a full-screen, landscape, keep-screen-on activity around a
 * RealViewSwitcher that SlideBase fills with slides. The switcher's callbacks drive each slide's
 * lifecycle. On every switch the current slide plays, the slides at ±1 are stopped and
 * re-initialized to show their previews, and the slides at ±2 are released, so only about five
 * pages hold media at a time. Indexes past either end of the list throw, and the try blocks around
 * each step absorb that. The shared media players are stopped in onStop and released in onDestroy.
 */
package dordalor.whoppingdiggers.SD;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;

public class WhoppingTrainsActivity extends Activity implements RealViewSwitcher.OnScreenSwitchListener,
        RealViewSwitcher.OnPageMoveListener {

        private RealViewSwitcher realViewSwitcher;
        /**
         * Page index currently shown; onResume and onPageMove use it to find the active slide.
         */
        private int currentscreen = 0;     
        public static int SCREEN_WIDTH;
        public static int SCREEN_HEIGHT;
        
        
        /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle icicle) {
                super.onCreate(icicle);
                
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Log.d("Flags", "Flag 0");
                
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                		WindowManager.LayoutParams.FLAG_FULLSCREEN);
                realViewSwitcher = new RealViewSwitcher(getApplicationContext()); 
         
                Log.d("Flags", "Flag 1");
       
                // Fills the switcher with every slide view and starts page 0 before the switcher
                // becomes the content view.
                SlideBase.initialize(this, realViewSwitcher);
                
                Log.d("Flags", "Flag 2");
                
                SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
                SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
                
                Log.d("Flags", "Flag 3");
                
                
                setContentView(realViewSwitcher);
               
                Log.d("Flags", "Flag 4");
               
                // Registered only after the slides exist, because both callbacks index into
                // SlideBase's list.
                realViewSwitcher.setOnScreenSwitchListener(this);
                realViewSwitcher.setOnPageMoveListener(this);

				Log.d("Flags", "Flag 5");
				MobileAds.initialize(getApplicationContext(), "YOUR_AD_UNIT_ID");
        }
        
        @Override
        protected void onDestroy() { 
        	super.onDestroy();
        	// Detaches drawables and empties the view tree before the players are released.
        	unbindDrawables(realViewSwitcher);
        	// After release these static players cannot be used again, though SlideBase still
        	// references them.
        	SlideBase.mp.stop();
        	SlideBase.mp.release();
        	SlideBase.bgmusic_mp.stop();
        	SlideBase.bgmusic_mp.release();
			System.gc();
        }
        
        @Override
        protected void onStart() { 
        	super.onStart();
    		
        }
        
        @Override
        protected void onStop() { 
        	super.onStop();
        	// Stops rather than pauses both players when the activity leaves the screen.
        	SlideBase.mp.stop();
        	SlideBase.bgmusic_mp.stop();

           	System.gc();
        }      
        
        @Override
        protected void onResume() { 
        	super.onResume();
       	    // Restarts the current slide, which also sets the background music for it; on first
       	    // launch this plays page 0 a second time after initialize.
       	    SlideBase.getSlides().get(currentscreen).playSlide();
        }
       
        /**
         * Walks the tree depth-first, clearing background drawable callbacks, and empties each
         * group only after its children have been visited.
         */
        private void unbindDrawables(View view) {
           if (view.getBackground() != null) {
              view.getBackground().setCallback(null);
           }
           if (view instanceof ViewGroup) {
              for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                 unbindDrawables(((ViewGroup) view).getChildAt(i));
              }
              ((ViewGroup) view).removeAllViews();
           }
        }
        
        @Override
        public void onPageMove(boolean moved) {
        	
			// Stops a playing slide as soon as a drag starts, so the video does not keep running
			// during the swipe.
			if (moved && SlideBase.getSlides().get(currentscreen).isPlaying()) {
				SlideBase.getSlides().get(currentscreen).stopSlide();		
			}
			
		}

        @Override
        public void onScreenSwitched(int screen) {
                if (SlideBase.getGcMode()) {
                	System.gc();                	
                }

                currentscreen = screen;
                
              // Skips slides that are already initialized, so their preview is not decoded again.
              if (!SlideBase.getSlides().get(screen).isInit()) {
                  try {
					SlideBase.getSlides().get(screen).initSlide();
                  } catch (Exception e) {
					Log.d("Init failed", "0", e);
                  }
              }
                  
                  try {
					// On page 0, get(-1) throws, and the catch skips the missing left neighbour;
					// the +1 case works the same way on the last page.
					SlideBase.getSlides().get(screen-1).stopSlide();
					SlideBase.getSlides().get(screen-1).setIsPlaying(false);
                  } catch (Exception e) {}

                  try {
					SlideBase.getSlides().get(screen+1).stopSlide();
					SlideBase.getSlides().get(screen+1).setIsPlaying(false);
                  } catch (Exception e) {}
     
            try {
				if (SlideBase.mp.isPlaying()) {
					SlideBase.mp.stop();
				}
			} catch (Exception e) {}
          
             try {
            	 
            	 SlideBase.getSlides().get(screen).playSlide();
			} catch (Exception e) {
				Log.d("Play failed", "0", e);
			}
                
			Log.d("Try Release", "-2");
			try {
				// Example: switching to page 5 releases pages 3 and 7 and re-initializes pages 4
				// and 6.
				SlideBase.getSlides().get(screen-2).releaseFromMemory();
				Log.d("Released", "-2");	
			} catch (Exception e) {
				Log.d("Release failed", "-2");
			}
			Log.d("Try Release", "+2");
		    try {
				SlideBase.getSlides().get(screen+2).releaseFromMemory();
				Log.d("Released", "+2");	
			} catch (Exception e) {
				Log.d("Release failed", "+2");
			}
            Log.d("Try Init", "-1");
            try {
				// Runs after the neighbours were stopped, so each shows a freshly loaded preview
				// and has isInit set.
				SlideBase.getSlides().get(screen-1).initSlide();
				Log.d("Initialized", "-1");
			} catch (Exception e) {
				Log.d("Init failed", "-1");
			}
            Log.d("Try Init", "+1");
            try {
				SlideBase.getSlides().get(screen+1).initSlide();
				Log.d("Initialized", "+1");
			} catch (Exception e) {
				Log.d("Init failed", "+1");
			}
                
                Log.d("RealViewSwitcher", "switched to screen: " + screen);
        }
    
}
