/*
 * Holds process-wide static state shared across activities: a map of bitmaps keyed by string and a
 * flag for whether ads exist, each read and replaced through static getters and setters.
 */
package valmenix.application;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ApplicationData
{
	/*
	 * Global variable static class for storing ad images between activities.
	 */
	private static HashMap<String,Bitmap> advertisementsCache;
	
	private static boolean hasAds;
	
	public static HashMap<String, Bitmap> getAdvertisementsCache() {
		return advertisementsCache;
	}

	public static void setAdvertisementsCache(
			HashMap<String, Bitmap> advertisementsCache) {
		ApplicationData.advertisementsCache = advertisementsCache;
	}

	public static boolean isHasAds() {
		return hasAds;
	}

	public static void setHasAds(boolean hasAds) {
		ApplicationData.hasAds = hasAds;
	}
}
