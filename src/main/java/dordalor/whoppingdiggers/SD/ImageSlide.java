/*
 * Displays one picture page: images/<name>.jpg loaded from the content provider into an
 * ImageView. Nothing plays on it; while it is the current page the background music runs. The
 * constructor registers the slide in SlideBase's list, so construction order fixes its page.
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

import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageSlide implements Slide {

	private Context context;

	private Uri imageUri;

	/**
	 * True from the end of initSlide until releaseFromMemory. isInit() reports it, so a caller can
	 * tell whether the page's view is built.
	 */
	private boolean isInit = false;

	protected LinearLayout ll;
	private LinearLayout.LayoutParams params2;
	protected ImageView iv;
	/**
	 * The last bitmap loaded from imageUri, kept so that releaseFromMemory can recycle it.
	 */
	private Bitmap bm;

	public ImageSlide(String name, Context context){

		this.context = context;

		ll = new LinearLayout(context);
		params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		imageUri = Uri.parse(SlideBase.getContentUri() + "/images/" + name + ".jpg");

		ll.setGravity(Gravity.CENTER);
		SlideBase.getSlides().add(this);
	}

	@Override
	public View getSlide() {
		return ll;
	}

	@Override
	public void initSlide() {
		// Clears the layout first, so a second call to initSlide replaces the ImageView instead of
		// adding another one below it.
		ll.removeAllViews();
		iv = new ImageView(context);
		iv.setLayoutParams(params2);
		try {
			bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
		} catch (FileNotFoundException e) {
			// A failed load leaves bm unassigned. On a first call it stays null, and the ImageView
			// is left empty.
			Log.d("imageUri","File not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv.setImageBitmap(bm);
		ll.addView(iv);
		isInit = true;
	}

	@Override
	public void playSlide() {
		SlideBase.playBgMusic();
	}

	@Override
	public void stopSlide() {
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void setIsPlaying(boolean isPlaying) {
	}

	@Override
	public boolean isInit() {
		return isInit;
	}

	@Override
	public void releaseFromMemory() {
		try {
			// bm is null when no picture was ever loaded. recycle then throws, and the catch logs
			// the error so the release still finishes.
			bm.recycle();
		} catch (Exception e) {
			Log.d("bm.recycle()","failed (imageslide)");
		}
		ll.removeAllViews();
		isInit = false;
	}

	@Override
	public void destroySlide() {
		releaseFromMemory();
	}

}
