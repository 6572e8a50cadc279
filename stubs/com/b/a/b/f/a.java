package com.b.a.b.f;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in for the image loading library's loading listener: an ImageLoadingListener.
 */
public interface a extends ImageLoadingListener {
}
