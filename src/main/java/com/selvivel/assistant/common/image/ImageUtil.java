/*
 * Rewrites image URLs to ask a dynamic resizing endpoint for a size variant (middle, small or
 * tiny), or strips a size suffix to recover the source URL. getUrl first unwraps a URL that
 * already points at the endpoint by taking the part after src=. It then wraps upload URLs in the
 * endpoint format with the requested size.
 */
package com.selvivel.assistant.common.image;

import android.text.TextUtils;

public class ImageUtil {
	
	private static final String DYNAMIC_IMAGE_URL_FORMAT = "http://img0.100bt.com/dynamic/qq/getImg?size=%s&src=%s";
	private static final String IMAGE_SIZE_MIDDLE = "middle";
	private static final String IMAGE_SIZE_SMALL = "small";
	private static final String IMAGE_SIZE_TINY = "tiny";
	
	private static final String[] IMAGE_SIGNS = {"_tiny", "_small", "_middle"};
	
	
	public static String getMiddleImageUrl(String url) {
		return getUrl(url, IMAGE_SIZE_MIDDLE);
	}
	
	public static String getSmallImageUrl(String url) {
		return getUrl(url, IMAGE_SIZE_SMALL);
	}
	
	public static String getTinyImageUrl(String url) {
		return getUrl(url, IMAGE_SIZE_TINY);
	}
	
	public static String getSourceImageUrl(String url) {
		// Only the first matching suffix is removed, and only when splitting gives exactly two
		// parts: pic_small.jpg becomes pic.jpg.
		for(String sign: IMAGE_SIGNS) {
			if(url.contains(sign)) {
				String[] tokens = url.split(sign);
				if(tokens.length==2) {
					url =  tokens[0] + tokens[1];
					break;
				}
			}
		}
		return url;
	}
	
	private static String getUrl(String url, String size){
		// Null or empty input is returned unchanged.
		if(!TextUtils.isEmpty(url) ) {
			if(url.contains("100bt.com/dynamic/qq/getImg?size=")) {
				String[] tokens = url.split("src=");
				url =  tokens[1];
			}
			// URLs outside the two upload paths pass through without wrapping.
			if(url.contains("100bt.com/upload") || url.contains("a0bi.com/upload")) {
				url = String.format(DYNAMIC_IMAGE_URL_FORMAT, size, url);
			}
		}
		return url;
	}
}
