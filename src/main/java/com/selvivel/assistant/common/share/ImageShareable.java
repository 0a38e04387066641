/*
 * Creates an image-only shareable with no content, either from file paths passed straight through
 * or from Uris turned into paths by Utils.uri2path with the given context.
 */
package com.selvivel.assistant.common.share;

import android.content.Context;
import android.net.Uri;

import com.selvivel.assistant.common.share.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageShareable extends Shareable {
	public ImageShareable(String... filePaths) {
		super(null, Arrays.asList(filePaths));
	}

	public ImageShareable(Context context, Uri... uris) {
		List<String> filePaths = new ArrayList<String>();
		for (Uri uri : uris) {
			filePaths.add(Utils.uri2path(context, uri));
		}

		setImagePaths(filePaths);
	}
}
