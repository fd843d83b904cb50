package com.fw.gps.util;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// image loading listener that does nothing
public class EmptyImageListener extends SimpleImageLoadingListener {
}
