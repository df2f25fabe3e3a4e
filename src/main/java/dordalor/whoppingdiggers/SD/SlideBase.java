/*
 * Holds the static state shared by the whole slideshow: the ordered slide list, the banner ad
 * view, the effect and background-music players, the swipe threshold and the content URI base that
 * slide media URIs are built from. The activity calls initialize once in onCreate, which creates
 * the ad and then builds every slide. The list order is the page order, because the final loop
 * adds each slide's view to the switcher at that slide's index. VideoSlide adds itself to the list
 * through getSlides in its constructor. After the views are added, the first two slides are
 * initialized and the first one is played.
 */
package dordalor.whoppingdiggers.SD;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Vector;

public class SlideBase {
	
	/**
	 * Swipe distance threshold in pixels, set by initializeSlides to a seventh of the display
	 * width; it stays 0 until then.
	 */
	public static int mTouchSlop;
	
	/**
	 * A slide's index in this list equals its page index in the switcher and is the index the
	 * activity's callbacks use.
	 */
	private static Vector<Slide> slides = null;
	private static AdView adView = null;
	/**
	 * While true, the activity calls System.gc on every screen switch; initializeSlides sets it to
	 * true again.
	 */
	private static boolean gcmode = true;
	
	/**
	 * The activity stops this player on each screen switch and in onStop, and releases it in
	 * onDestroy.
	 */
	public static MediaPlayer mp = null;
	/**
	 * Background track that loops from startup; VideoSlide pauses it for slides with sound and
	 * restarts it for the others.
	 */
	public static MediaPlayer bgmusic_mp = null;
	private static boolean bgmusic = true;
	private static int bgmusic_id = R.raw.sawmill;
	public static int lbreq = 800;
	public static String apikey = "YOUR_API_KEY";

	
	// ************ Ads **************
	// ************************************
	
	private static String lb_adcode = "YOUR_AD_UNIT_ID";
	private static String adcode = "YOUR_PUBLISHER_ID";
	// ************ endof Ads **********
	
	// ************ APEZ *******************
    public static String AUTHORITY = "dordalor.whoppingdiggers.SD.ZipProvider";
    /**
     * The content:// style URL for this provider
     */
    private static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    // *************** endof APEZ **********************************

	 public static Vector<Slide> getSlides() {
        // Created lazily so callers never receive null; initializeSlides replaces the list with a
        // new one, so slides added earlier are dropped.
        if (slides == null) {
            slides = new Vector<Slide>();

        }
        return slides;
    }
	 
	 public static boolean getGcMode(){
		 return gcmode;
	 }
	
	/**
	 * VideoSlide appends "/videos/<name>.mp4" or "/images/<name>.jpg" to this base when building
	 * its media URIs.
	 */
	public static Uri getContentUri(){
		return getCONTENT_URI();
	}
	 
	 /**
	  * The ad is created before the slides, and all slide views are in the switcher before this
	  * returns.
	  */
	 public static void initialize(Activity context, RealViewSwitcher realViewSwitcher){
		 	initializeAd(context);
		 	initializeSlides(context, realViewSwitcher); 	
	 }
	
	public static void playBgMusic(){
		// Exceptions are swallowed, so a call made while bgmusic_mp is still null does nothing.
		try {
			bgmusic_mp.start();
    	} catch (Exception e) {}  	
	}
	public static void pauseBgMusic(){
		try {
			bgmusic_mp.pause();
		} catch (Exception e) {}
	}

	private static void initializeSlides(Activity context, RealViewSwitcher realViewSwitcher) {
		
		// Lets the hardware volume keys control the music stream that both players use.
		context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		slides = new Vector<Slide>();
		mp = new MediaPlayer();
		
		bgmusic_mp = new MediaPlayer();
		bgmusic_mp.release();
       
        bgmusic_mp = MediaPlayer.create(context.getApplicationContext(), bgmusic_id);
    	try {
    		bgmusic_mp.prepare();
    		Log.d("bgmusicprepare", "OK");
    	} catch (IllegalStateException e1) {
    		Log.d("bgmusicprepare", "FAILED");
    		e1.printStackTrace();
    	} catch (IOException e1) {
    		e1.printStackTrace();			
    	}
    	// Playback starts here and loops, so the music keeps running across slides until a video
    	// slide with sound pauses it.
    	bgmusic_mp.start();
    	bgmusic_mp.setLooping(true);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
        // swipe threshold is a seventh of the screen width
        int metricsX = metrics.widthPixels;
        // Integer division truncates: a 1280-pixel-wide display gives 1280/7 = 182 pixels.
        int slopX = metricsX/7;
        Log.d("metricsX", metricsX + "");
        Log.d("slopX", slopX +"");
        
        mTouchSlop = slopX;
        
        gcmode = true;
        
		realViewSwitcher.setBackgroundColor(Color.BLACK);
		
		// Created first, so it becomes page 0.
		new FirstView("noconng",context, "http://images.example/droids/trainssd.jpg",
				"getit.png", "market://search?q=pub:Example Publisher");
        // Plays videos/vid1.mp4 with images/vidprev_tv.jpg as its still preview; hassound 1 pauses
        // the background music while it plays.
        new VideoSlide(context, "vid1","vidprev_tv",1);
		// Slides are numbered by the order they are created here, so inserting a line here shifts
		// every later page index.
		new ImageSlide("f1",context);
		new ImageSlide("f2",context);
		new ImageSlide("f3",context);
		new ImageSlide("f4",context);
		new ImageSlide("f5",context);
		new ImageSlide("f6",context);
		
        new VideoSlide(context, "vid2","vidprev_tv",1);
		new ImageSlide("f7",context);
		new ImageSlide("f7",context);
		new ImageSlide("f8",context);
		new ImageSlide("f9",context);
		new ImageSlide("f10",context);
		new ImageSlide("f11",context);
		new ImageSlide("f12",context);
		new ImageSlide("f13",context);
		
        new VideoSlide(context, "vid3","vidprev_tv", 1);
		new ImageSlide("f14",context);
		new ImageSlide("f15",context);
		new ImageSlide("f16",context);
		new ImageSlide("f17",context);
		new ImageSlide("f18",context);
		new ImageSlide("f19",context);
		
        new VideoSlide(context, "vid4","vidprev_tv", 1);
		new ImageSlide("f20",context);
		new ImageSlide("f21",context);
		new ImageSlide("f22",context);
		new ImageSlide("f23",context);
		new ImageSlide("f24",context);
		new ImageSlide("f25",context);
		new ImageSlide("f26",context);

        new VideoSlide(context, "vid5","vidprev_tv", 1);
		new ImageSlide("f27",context);
		new ImageSlide("f28",context);
		new ImageSlide("f29",context);
		new ImageSlide("f30",context);
		new ImageSlide("f31",context);
		
        new VideoSlide(context, "vid6","vidprev_tv", 1);
		new ImageSlide("f32",context);
		new ImageSlide("f33",context);
		new ImageSlide("f34",context);
		new ImageSlide("f35",context);
		new ImageSlide("f36",context);
		new ImageSlide("f37",context);
		
        new VideoSlide(context, "vid7","vidprev_tv",1);
		new ImageSlide("f38",context);
		new ImageSlide("f39",context);
		new ImageSlide("f40",context);
		new ImageSlide("f41",context);
		new ImageSlide("f42",context);
		
        new VideoSlide(context, "vid8","vidprev_tv", 1);
		new ImageSlide("f43",context);
		new ImageSlide("f44",context);
		new ImageSlide("f45",context);
		new ImageSlide("f46",context);
		new ImageSlide("f47",context);
		
        new VideoSlide(context, "vid9","vidprev_tv", 1);
		new ImageSlide("f48",context);
		new ImageSlide("f49",context);
		new ImageSlide("f50",context);
		
		new ImageSlide("p1",context);
		new ImageSlide("p2",context);
		new ImageSlide("p3",context);
		new ImageSlide("p4",context);
		new ImageSlide("p5",context);
		new ImageSlide("p6",context);
		
        new VideoSlide(context, "vid10","vidprev_tv",1);
		new ImageSlide("p7",context);
		new ImageSlide("p8",context);
		new ImageSlide("p9",context);
		new ImageSlide("p10",context);
		new ImageSlide("p11",context);
		new ImageSlide("p12",context);
		new ImageSlide("p13",context);
		
        new VideoSlide(context, "vid11","vidprev_tv",1);
		new ImageSlide("p14",context);
		new ImageSlide("p15",context);
		new ImageSlide("p16",context);
		new ImageSlide("p17",context);
		new ImageSlide("p18",context);
		new ImageSlide("p19",context);
		
        new VideoSlide(context, "vid12","vidprev_tv", 1);
		new ImageSlide("p20",context);
		new ImageSlide("p21",context);
		new ImageSlide("p22",context);
		new ImageSlide("p23",context);
		new ImageSlide("p24",context);
		new ImageSlide("p25",context);
		new ImageSlide("p26",context);
		
		new ImageSlide("p27",context);
		new ImageSlide("p28",context);
		new ImageSlide("p29",context);
		new ImageSlide("p30",context);
		new ImageSlide("p31",context);
		new ImageSlide("p32",context);
		new ImageSlide("p33",context);
		new ImageSlide("p34",context);
		new ImageSlide("p35",context);
		new ImageSlide("p36",context);
		new ImageSlide("p37",context);
		new ImageSlide("p38",context);
		new ImageSlide("p39",context);
		new ImageSlide("p40",context);
		new ImageSlide("p41",context);
		new ImageSlide("p42",context);
		new ImageSlide("p43",context);
		new ImageSlide("p44",context);
		new ImageSlide("p45",context);
		new ImageSlide("p46",context);
		new ImageSlide("p47",context);
		new ImageSlide("p48",context);
		new ImageSlide("p49",context);
		new ImageSlide("p50",context);

        // Inserts each view at its list index, so switcher page i always shows slides.get(i).
        for (int i = 0; i < slides.size(); i++) {
                realViewSwitcher.addView(slides.get(i).getSlide(), i);
        }
        
		// Prepares page 0 and its right neighbour. Each step has its own try block, so a list
		// shorter than two slides only skips that step.
		try {
	            slides.get(0).initSlide();			
		} catch (Exception e) {}		
		try {
        	slides.get(1).initSlide();			
		} catch (Exception e) {}		
		try {
        	slides.get(0).playSlide();			
		} catch (Exception e) {}
		// Puts slide 1 into its stopped state, so a video there shows its preview instead of
		// playing alongside page 0.
		try {
        	slides.get(1).stopSlide();			
		} catch (Exception e) {}
		
	 }
	 /**
	  * initialize Ad
	  * @param activity
	  */
	private static void initializeAd(Activity activity) {
        // Create the adView.
        adView = new AdView(activity);
    	// The smart banner sizes itself to the screen width; getAdView hands this view to callers
    	// and returns null before initialize runs.
    	adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(lb_adcode);
    	AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Initiate a generic request to load it with an ad.
        adView.loadAd(adRequestBuilder.build());
	}
	
	public static View getAdView(){
		return adView;
	}
	
	/**
	* @return the CONTENT_URI
	*/
	public static Uri getCONTENT_URI() {
		return CONTENT_URI;
	}
	
	/**
	* @param contentUri the CONTENT_URI to set
	*/
	public static void setCONTENT_URI(Uri contentUri) {
		// VideoSlide parses its URIs in its constructor, so slides built before this call keep the
		// old base.
		CONTENT_URI = contentUri;
	}

}
