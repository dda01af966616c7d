package com.bralelix.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * The clinic page's image download: the same work as ImageLoader.
 */
public class ImageDownloader extends ImageLoader {

	public ImageDownloader(Context context) {
		super(context);
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		DisplayImage(url, imageView);
	}
}
