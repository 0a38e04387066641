/*
 * Image decoder registered in Core's image loader configuration. Its decode defers unchanged to
 * BaseImageDecoder, and the logging flag is passed to the superclass.
 */
package com.selvivel.assistant.common.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public class DefaultImageDecoder extends BaseImageDecoder {

	public DefaultImageDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}

	@Override
	public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
		return super.decode(decodingInfo);
	}
}
