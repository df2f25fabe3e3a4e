/*
 * The first page: the promo picture fetched from its web address, the "get it" button that opens
 * the market, and the ad banner. Until the picture has been fetched, or when there is no
 * connection, the page shows its own image from the content provider, as an ImageSlide does.
 */
package dordalor.whoppingdiggers.SD;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirstView extends ImageSlide {

	private Activity activity;
	private String imageUrl;

	private ImageButton button;
	/**
	 * The fetched promo picture; it stays null while it can't be had.
	 */
	private Bitmap picture;

	public FirstView(String name, Activity context, String imageUrl, String buttonImage, final String marketUrl){
		super(name, context);
		this.activity = context;
		this.imageUrl = imageUrl;

		ll.setOrientation(LinearLayout.VERTICAL);
		button = new ImageButton(context);
		try {
			InputStream in = context.getAssets().open(buttonImage);
			button.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			Log.d("buttonImage","not found");
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
			}
		});
	}

	@Override
	public void initSlide() {
		super.initSlide();
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		ll.addView(button);
		ll.addView(SlideBase.getAdView());
		if (picture != null) {
			iv.setImageBitmap(picture);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Bitmap fetched = BitmapFactory.decodeStream(in);
					in.close();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							picture = fetched;
							iv.setImageBitmap(picture);
						}
					});
				} catch (IOException e) {
					Log.d("imageUrl","no connection");
				}
			}
		}).start();
	}

}
