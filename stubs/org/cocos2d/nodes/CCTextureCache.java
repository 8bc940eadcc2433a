/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.BitmapFactory;

import org.cocos2d.types.CGSize;

/** Holds the size of each image that was opened from the app's assets. */
public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final Map<String, CGSize> sizes = new HashMap<String, CGSize>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** Opens the image, so that a missing one fails as on a phone, and gives its size. */
	public CGSize addImage(String path) {
		CGSize size = sizes.get(path);
		if (size == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e) {
				throw new IllegalStateException("missing image " + path, e);
			}
			size = CGSize.make(o.outWidth, o.outHeight);
			sizes.put(path, size);
		}
		return CGSize.make(size.width, size.height);
	}

	public void removeUnusedTextures() {
		// This forgets every size, used or not, so later sprites reopen their assets.
		sizes.clear();
	}
}
