/*
 * One page of the slideshow. SlideBase keeps the slides in page order, and the activity's switch
 * handler drives each one through these calls.
 */
package dordalor.whoppingdiggers.SD;

import android.view.View;

public interface Slide {

	public View getSlide();

	public void initSlide();

	public void playSlide();

	public void stopSlide();

	public boolean isPlaying();

	public void setIsPlaying(boolean isPlaying);

	public boolean isInit();

	public void releaseFromMemory();

	public void destroySlide();
}
