package com.sylario.app.tools;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads an image off the UI thread and sets it on the view, through Universal Image Loader. */
public class ImageDownloader {

	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageDownloader(Context context) {
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void download(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView);
	}
}
