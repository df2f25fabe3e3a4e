/*
 * Runs the whole app under Robolectric, with Start.launch starting it before each test, and drives
 * it only through the touches and drags that Start sends to the switcher. Pages are read back
 * through SlideBase's slide list, where the index is the page number. The slide, shown and still
 * helpers turn an index into its slide, its first child view and that view's bitmap. The tests
 * check page order, which pages play, show stills or are released around the current page, the
 * swipe threshold and clamping, the first page, the provider and the media players' lifecycle.
 */
package dordalor.whoppingdiggers.SD;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

	private ActivityController<WhoppingTrainsActivity> controller;
	private WhoppingTrainsActivity activity;
	/**
	 * Twice the slop, because the switcher turns the page only when a drag is strictly longer than
	 * mTouchSlop.
	 */
	private int swipe;

	@Before
	public void setUp() throws Exception {
		controller = Start.launch();
		activity = controller.get();
		swipe = 2 * SlideBase.mTouchSlop;
	}

	private static Slide slide(int page) {
		return SlideBase.getSlides().get(page);
	}

	private static View shown(int page) {
		ViewGroup layout = (ViewGroup) slide(page).getSlide();
		// Null for a released page, whose layout has no children, so a test can tell a released
		// page from a built one.
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}

	private static Bitmap still(int page) {
		return shown(page) instanceof ImageView ? ((BitmapDrawable) ((ImageView) shown(page)).getDrawable()).getBitmap() : null;
	}

	@Test
	public void startBuildsEveryPageInOrderAndPlaysTheFirst() {
		assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(Start.switcher(activity).getWidth(), WhoppingTrainsActivity.SCREEN_WIDTH);
		assertEquals(Start.switcher(activity).getHeight(), WhoppingTrainsActivity.SCREEN_HEIGHT);
		// The AdView stub keeps the request it was given in a private field, so a non-null value
		// shows loadAd was called.
		assertNotNull(ReflectionHelpers.getField(SlideBase.getAdView(), "request"));
		assertEquals(114, SlideBase.getSlides().size());
		int videos = 0;
		for (int i = 0; i < 114; i++) {
			// Slide i's view must be the switcher's child i, because the switcher lays child i out
			// at page i.
			assertSame(slide(i).getSlide(), Start.switcher(activity).getChildAt(i));
			videos += slide(i) instanceof VideoSlide ? 1 : 0;
		}
		assertEquals(12, videos);
		assertTrue(slide(0) instanceof FirstView && slide(1) instanceof VideoSlide && slide(113) instanceof ImageSlide);
		assertEquals(R.raw.sawmill, shadowOf(SlideBase.bgmusic_mp).getSourceResId());
		assertTrue(SlideBase.bgmusic_mp.isLooping() && SlideBase.bgmusic_mp.isPlaying());
		assertNotNull(still(0));
		// Page 1 is a video page next to the current one, so it is built and shows a still but
		// does not play.
		assertNotNull(still(1));
		assertFalse(slide(1).isPlaying());
	}

	@Test
	public void swipePlaysTheNewPageShowsNeighbourStillsAndReleasesPagesTwoAway() {
		Start.drag(activity, -swipe);
		Start.drag(activity, -swipe);
		assertEquals(2, Start.page(activity));
		assertNotNull(still(1));
		assertFalse(slide(1).isPlaying());
		assertNotNull(still(3));
		// From page 2, pages 0 and 4 are two away and have been released, while pages 1 and 3 show
		// stills.
		assertFalse(slide(0).isInit() || slide(4).isInit());
		assertNull(shown(0));
	}

	@Test
	public void dragStartStopsThePlayingVideo() {
		Start.drag(activity, -swipe);
		assertTrue(slide(1).isPlaying());
		Start.touch(activity, MotionEvent.ACTION_DOWN, 0);
		// A move without a lift starts a drag, and the drag must stop the video before any page
		// changes.
		Start.touch(activity, MotionEvent.ACTION_MOVE, -10);
		assertFalse(slide(1).isPlaying());
		assertNotNull(still(1));
	}

	@Test
	public void videoSlidePlaysItsVideoFromTheProviderAndPausesTheTrack() {
		Start.drag(activity, -swipe);
		VideoView video = (VideoView) shown(1);
		assertEquals("content://dordalor.whoppingdiggers.SD.ZipProvider/videos/vid1.mp4", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		assertFalse(SlideBase.bgmusic_mp.isPlaying());
	}

	@Test
	public void imageSlideShowsItsPictureAndTheTrackPlaysAgainAfterAVideo() {
		Start.drag(activity, -swipe);
		Start.drag(activity, -swipe);
		assertNotNull(still(2));
		assertTrue(SlideBase.bgmusic_mp.isPlaying());
	}

	@Test
	public void firstPageShowsItsOwnImageAMarketButtonAndTheAd() {
		ViewGroup page = (ViewGroup) slide(0).getSlide();
		assertNotNull(still(0));
		ImageButton button = (ImageButton) page.getChildAt(1);
		assertNotNull(((BitmapDrawable) button.getDrawable()).getBitmap());
		button.performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:Example Publisher", market.getDataString());
		// The children follow the add order in FirstView.initSlide: the picture at 0, the button
		// at 1 and the ad banner at 2.
		assertSame(SlideBase.getAdView(), page.getChildAt(2));
	}

	@Test
	public void providerServesTheExpansionFilesEntries() throws Exception {
		try (InputStream served = activity.getContentResolver().openInputStream(
				Uri.parse(SlideBase.getContentUri() + "/videos/vid3.mp4"));
				ZipFile obb = new ZipFile(Environment.getExternalStorageDirectory()
				+ "/Android/obb/dordalor.whoppingdiggers.SD/" + Start.OBB)) {
			// The bytes served for the content URI must equal the zip entry with the same path.
			assertArrayEquals(obb.getInputStream(obb.getEntry("videos/vid3.mp4")).readAllBytes(), served.readAllBytes());
		}
	}

	@Test
	public void leavingStopsThePlayersComingBackPlaysThePageAndDestroyReleasesThem() {
		controller.pause().stop();
		// Leaving the activity stops both players. Destroying it empties the switcher and releases
		// them, which Robolectric records as the END state.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(SlideBase.mp).getState());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(SlideBase.bgmusic_mp).getState());
		controller.restart().resume();
		assertTrue(SlideBase.bgmusic_mp.isPlaying());
		controller.pause().stop().destroy();
		assertEquals(0, Start.switcher(activity).getChildCount());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(SlideBase.mp).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(SlideBase.bgmusic_mp).getState());
	}

	@Test
	public void aSwipeMovesOnePageOnlyPastTheThresholdAndNeverPastEitherEnd() {
		// A drag of exactly mTouchSlop is not enough to leave page 0, and a rightward swipe there
		// is clamped to 0.
		Start.drag(activity, -SlideBase.mTouchSlop);
		assertEquals(0, Start.page(activity));
		Start.drag(activity, swipe);
		assertEquals(0, Start.page(activity));
		Start.drag(activity, -swipe);
		Start.drag(activity, SlideBase.mTouchSlop);
		assertEquals(1, Start.page(activity));
		assertTrue(slide(1).isPlaying());
		// One pixel past the slop is enough to go back from page 1 to page 0.
		Start.drag(activity, SlideBase.mTouchSlop + 1);
		assertEquals(0, Start.page(activity));
		// 114 forward swipes from page 0 would go past the last index, so the page stops at 113.
		for (int i = 0; i < 114; i++) {
			Start.drag(activity, -swipe);
		}
		assertEquals(113, Start.page(activity));
	}

	@Test
	public void backOnTheFirstPageItsNeighbourShowsItsStillAndThePageAfterIsReleased() {
		Start.drag(activity, -swipe);
		Start.drag(activity, -swipe);
		Start.drag(activity, swipe);
		Start.drag(activity, swipe);
		assertNotNull(still(0));
		assertNotNull(still(1));
		// Back on page 0, page 1 is its neighbour again and shows a still, while page 2, now two
		// away, is released.
		assertFalse(slide(1).isPlaying() || slide(2).isInit());
	}

	@Test
	public void firstPageShowsThePictureFetchedFromItsAddress() throws Exception {
		Start.drag(activity, -swipe);
		Start.drag(activity, -swipe);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with the bytes of getit.png, so the fetched picture differs from the
		// page's own image.
		server.createContext("/", exchange -> {
			byte[] picture = activity.getAssets().open("getit.png").readAllBytes();
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
		});
		server.start();
		// The FirstView built below appends itself to SlideBase's list, so this is its index. It
		// is never added to the switcher.
		int page = SlideBase.getSlides().size();
		new FirstView("noconng", activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/trainssd.jpg",
				"getit.png", "market://search?q=pub:Example Publisher").initSlide();
		// The picture that initSlide loaded from the content provider before the fetch finished.
		Bitmap own = still(page);
		// Polls for up to 200 rounds of 10 ms, idling the main looper each time so the fetch
		// thread's runOnUiThread task can run.
		for (int i = 0; i < 200 && still(page) == own; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		server.stop(0);
		assertNotNull(own);
		assertNotNull(still(page));
		// A different bitmap object means the fetched picture replaced the one from the provider.
		assertNotSame(own, still(page));
	}

	@Test(expected = FileNotFoundException.class)
	public void providerRefusesAPathTheExpansionFileLacks() throws Exception {
		// The content URI names an entry the expansion file does not hold, so the provider throws.
		activity.getContentResolver().openInputStream(Uri.parse(SlideBase.getContentUri() + "/images/f51.jpg"));
	}
}
