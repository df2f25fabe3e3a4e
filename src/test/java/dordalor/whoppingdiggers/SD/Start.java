/*
 * Starts the slideshow with Robolectric as its host, as the README says:
 * mvn -q test -Dtest=Start -Dswipes=5
 * It puts the placeholder expansion file where a device keeps it, lets the media player accept
 * media, starts WhoppingTrainsActivity, then swipes forward with touch events, drawing frames until
 * the scroll settles, and prints each page it lands on. The tests start the app through it too.
 */
package dordalor.whoppingdiggers.SD;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Start {

	static final String OBB = "main.1.dordalor.whoppingdiggers.SD.obb";

	static ActivityController<WhoppingTrainsActivity> launch() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/dordalor.whoppingdiggers.SD");
		dir.mkdirs();
		try (InputStream in = Start.class.getResourceAsStream("/" + OBB)) {
			Files.copy(in, new File(dir, OBB).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(WhoppingTrainsActivity.class).setup();
	}

	static RealViewSwitcher switcher(Activity activity) {
		return (RealViewSwitcher) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static int page(Activity activity) {
		return switcher(activity).getScrollX() / switcher(activity).getWidth();
	}

	/** Sends one touch event at dx pixels right of the switcher's centre. */
	static void touch(Activity activity, int action, float dx) {
		RealViewSwitcher switcher = switcher(activity);
		long now = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				switcher.getWidth() / 2f + dx, switcher.getHeight() / 2f, 0));
	}

	/** Drags the finger by dx pixels, lifts it and draws frames until the scroll has settled. */
	static void drag(Activity activity, int dx) {
		touch(activity, MotionEvent.ACTION_DOWN, 0);
		touch(activity, MotionEvent.ACTION_MOVE, dx / 2f);
		touch(activity, MotionEvent.ACTION_MOVE, dx);
		touch(activity, MotionEvent.ACTION_UP, dx);
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			activity.getWindow().getDecorView().draw(canvas);
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
	}

	static void print(Activity activity) {
		int page = page(activity);
		Slide slide = SlideBase.getSlides().get(page);
		System.out.println("page " + page + ": " + slide.getClass().getSimpleName() + ", playing " + slide.isPlaying()
				+ ", background track playing " + SlideBase.bgmusic_mp.isPlaying());
	}

	@Test
	public void run() throws Exception {
		WhoppingTrainsActivity activity = launch().get();
		print(activity);
		for (int i = Integer.getInteger("swipes", 3); i > 0; i--) {
			drag(activity, -2 * SlideBase.mTouchSlop);
			print(activity);
		}
	}
}
