/*
 * Displays one video page whose layout holds either a still preview image or the playing video.
 * initSlide and stopSlide fill the layout with an ImageView showing the preview bitmap loaded from
 * the content provider. playSlide swaps in the VideoView, starts playback and pauses or resumes
 * the background music according to hassound. The playing and isInit flags tell the activity's
 * switch handler when to initialize or release the slide. Each constructor registers the slide in
 * SlideBase's list, so construction order fixes its page position.
 */
package dordalor.whoppingdiggers.SD;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoSlide implements Slide {
	
	private Context context;
	
	private Uri videoUri;
	private Uri videoImageUri;
	
    private boolean playing = false;
    private boolean isInit = false;
    /**
     * A value of 1 pauses the background music during playback; any other value restarts it.
     */
    private int hassound;
    
    private VideoView vv;
    private LinearLayout ll;
    /**
     * The same fill-parent parameters are shared by the VideoView and by every preview ImageView.
     */
    private LinearLayout.LayoutParams params2;
    private ImageView iv;
    /**
     * Most recently decoded preview bitmap; releaseFromMemory recycles it.
     */
    private Bitmap bm;
    
    /**
     * Like the four-argument constructor, but the preview URI uses a fixed built-in image name
     * rather than one supplied by the caller.
     */
    public VideoSlide(Context context,String videoname,int hassound){
    	
    	this.hassound = hassound;
    	this.context = context;
    	
    	ll = new LinearLayout(context);
        vv = new VideoView(context);
        vv.setVideoURI(videoUri);
        params2 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        
        vv.setLayoutParams(params2);
    	// For videoname "vid1" this is the content base followed by "/videos/vid1.mp4".
    	videoUri = Uri.parse(SlideBase.getContentUri() +"/videos/"+videoname+".mp4");
    	
    	String imagename = "t?h?n default imagen nimi";
    	
    	videoImageUri = Uri.parse(SlideBase.getContentUri() + "/images/" + imagename +".jpg");
    	
    	ll.setGravity(Gravity.CENTER);
    	
    	// Registering here makes this slide the next page index in SlideBase's list.
    	SlideBase.getSlides().add(this);
    }
    
    public VideoSlide(Context context,String videoname, String videoimage, int hassound){
    	
    	this.hassound = hassound;
    	this.context = context;
    	
    	ll = new LinearLayout(context);
    	vv = new VideoView(context);
        vv.setVideoURI(videoUri);
        
        params2 = new LinearLayout.LayoutParams(
          		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	
        vv.setLayoutParams(params2);
    	videoUri = Uri.parse(SlideBase.getContentUri() +"/videos/"+videoname+".mp4");
    	
    	videoImageUri = Uri.parse(SlideBase.getContentUri() + "/images/"+videoimage+".jpg");
    	
    	ll.setGravity(Gravity.CENTER);
    	SlideBase.getSlides().add(this);
    }
    
  

	@Override
	public View getSlide() {
		return ll;
	}
	
	@Override
	public void playSlide(){
		
		// Sets the background music before playback, so it changes even if starting the video
		// throws.
		if (hassound==1){
    		SlideBase.pauseBgMusic();
    	}else{
    		SlideBase.playBgMusic();
    	}
		
		try {
			
			// Replaces the preview with the VideoView and sets the URI again, so each play reopens
			// the video.
			ll.removeAllViews();
			ll.addView(vv);
	        vv.setVideoURI(videoUri);
	        ll.setGravity(Gravity.CENTER);
	        
	        vv.start();		
			
			// Only reached if nothing above threw, so a failed start leaves playing false.
			playing = true;
		} catch (Exception e) {}

	}
	
	@Override
	public void stopSlide() {
		// just display image
        
		vv.destroyDrawingCache();
		// Removing the VideoView takes the video off screen. The preview is then decoded again
		// from the provider. If loading fails, bm keeps its previous value, which is null before
		// the first successful load.
		ll.removeAllViews();
		iv = new ImageView(context);		
		iv.setLayoutParams(params2);
		try {
			bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), videoImageUri);
		} catch (FileNotFoundException e) {
			Log.d("videoImageUri","File not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv.setImageBitmap(bm);
		ll.addView(iv);
		playing = false;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	@Override
	public void releaseFromMemory() {
		
		// Each release step sits in its own try block, so a null drawing cache or a never-created
		// iv does not skip the steps after it.
		try {
			iv.getDrawingCache().recycle();
		} catch (Exception e) {
			Log.d("iv.getDrawingCache().recycle()","failed (videoslide)");
		}
		try {
			vv.getDrawingCache().recycle();
		} catch (Exception e) {
			Log.d("vv.getDrawingCache().recycle()","failed (videoslide)");
		}
		try {
			vv.destroyDrawingCache();
		} catch (Exception e) {
			Log.d("vv.destroyDrawingCache()","failed (videoslide)");
		}	
		try {
			bm.recycle();
		} catch (Exception e) {
			Log.d("bm.recycle()","failed (videoslide)");
		}
		try {
			ll.removeAllViews();
		} catch (Exception e) {
			Log.d("ll.removeAllViews()","failed (videoslide)");
		}
		// Clearing isInit makes the next onScreenSwitched to this page call initSlide again.
		isInit = false;
		playing = false;
	}

	@Override
	public void initSlide() {
		ll.removeAllViews();
		iv = new ImageView(context);		
		iv.setLayoutParams(params2);
		try {
			bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), videoImageUri);
		} catch (FileNotFoundException e) {
			Log.d("videoImageUri","File not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv.setImageBitmap(bm);
		ll.addView(iv);
		playing = false;
		// Marks the slide ready, so onScreenSwitched skips initSlide for it.
		isInit = true;
	}

	@Override
	public boolean isInit() {
		return isInit;
	}

	@Override
	public void destroySlide() {
		// Not guarded like releaseFromMemory: iv is null until initSlide or stopSlide has run, and
		// any null drawing cache throws.
		ll.removeAllViews();
		iv.getDrawingCache().recycle();
		vv.getDrawingCache().recycle();
	}

	@Override
	public void setIsPlaying(boolean isPlaying) {
		this.playing = isPlaying;	
	}

}
