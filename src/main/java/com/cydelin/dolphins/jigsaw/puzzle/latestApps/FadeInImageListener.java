/*
 * Runs a 100 ms fade-in on an image view the first time a given URI finishes loading with a
 * bitmap, and shows later loads of the same URI without animation. A null bitmap changes nothing.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {

	/**
	 * Static, so every listener instance shares it and a URI that has faded in once never fades in
	 * again while the process lives.
	 */
	static final List<String> shownImages = Collections.synchronizedList(new LinkedList<String>());
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !shownImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				shownImages.add(imageUri);
			}
		}
	}
}
