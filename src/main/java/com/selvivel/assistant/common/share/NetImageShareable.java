/*
 * Holds text and a single image path, stored as given with no download or caching; a null path
 * leaves the shareable text-only.
 */
package com.selvivel.assistant.common.share;

import java.util.ArrayList;

public class NetImageShareable extends Shareable {
    
	private static final long serialVersionUID = -6211207060222684377L;

	public NetImageShareable(String content, String imagePath) {
        
        setContent(content);
        if (imagePath != null) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(imagePath);
            setImagePaths(paths);
        }
    }
    
}
