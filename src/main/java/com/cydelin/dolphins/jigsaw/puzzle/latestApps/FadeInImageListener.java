package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends com.b.a.b.f.c {

	static final List<String> shownImages = Collections.synchronizedList(new LinkedList<String>());
	@Override
	public void a(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !shownImages.contains(imageUri);
			if (firstDisplay) {
				com.b.a.b.c.b.a(imageView, 100);
				shownImages.add(imageUri);
			}
		}
	}
}
