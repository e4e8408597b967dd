/*
 * A full-width banner button that stays hidden until it has an image, then slides in from the
 * left; tapping it opens its link address through an ACTION_VIEW intent when a network is active.
 * load records the image and link addresses, applies an optional background colour, and takes the
 * bitmap from the shared cache in ApplicationData or starts a background download that caches and
 * shows it. hide slides the banner out to the right, and onAnimationEnd then makes it GONE; remove
 * hides it at once. load is ignored while the banner is visible, so a new advert needs hide or
 * remove first.
 */
package valmenix.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import valmenix.application.ApplicationData;

@SuppressLint("SetJavaScriptEnabled")
public class AdvertisementView extends ImageButton {	
	private GetAdvertisementTask getAdvertisementTask;
	
	private final int SHOW_DURATION = 200;
	private final int SHOW_OFFSET = 500;
	private final int HIDE_DURATION = 200;
		
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	/**
	 * Set by hide and cleared by show, so that when an animation ends only the hide animation
	 * makes the view GONE.
	 */
	private boolean hideView = false;
	
	private String currentImageUrl;
	private String currentUrl;
	
	private Context context;
				
	public AdvertisementView(Context context) {
		super(context);		

		this.context = context;
		
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		setScaleType(ImageView.ScaleType.CENTER);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setPadding(0, 0, 0, 0);
		
		setVisibility(View.GONE);
				
		this.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps do nothing until load has set a link address or while no network is found;
				// any exception from starting the activity is caught and ignored.
				if( currentUrl != null && isNetworkAvailable() ) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(currentUrl));
						getContext().startActivity(i);
					} catch(Exception e) {
										
						
					}																
				}
			}
			
		});	
		
		// Moves horizontally from minus one own width to zero with no vertical movement, so the
		// banner enters from the left over 200 ms after a 500 ms delay.
		showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		
		showAnimation.setDuration(SHOW_DURATION);
		showAnimation.setStartOffset(SHOW_OFFSET);
		showAnimation.setInterpolator(new LinearInterpolator());		
		
		// Moves from zero to one own width, so the banner leaves to the right over 200 ms with no
		// start delay.
		hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
	
		hideAnimation.setDuration(HIDE_DURATION);
		hideAnimation.setInterpolator(new LinearInterpolator());						

	}
	
	@Override 
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		
		// This runs after both animations; hideView tells them apart.
		if( hideView ) {
			setVisibility(View.GONE);											
		}
	}		
	
	/**
	 * Returns true only when an active network description exists, without checking its state; any
	 * exception while asking gives false.
	 */
	private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
        	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                isAvailable = true;
            }
        } catch(Exception e) {
        	
        }
        
        return isAvailable;
        
    }  
	
	private void show() {
		// Already visible banners are left alone, so the show animation is not restarted.
		if( this.getVisibility() !=  View.VISIBLE ) {						
			this.hideView = false;
			this.setVisibility(View.VISIBLE);			
			this.startAnimation(showAnimation);					
		}
	}
	
	public void load(String adImageUrl, String adWebUrl, String backgroundColor) {
		try {
			// The addresses and colour are replaced only while the banner is hidden.
			if( this.getVisibility() !=  View.VISIBLE ) {									
				this.currentImageUrl = adImageUrl;
				this.currentUrl = adWebUrl;
				
				if( backgroundColor != null ) {
					// Takes a string such as "#FF0000"; an unparseable value throws, the exception
					// is caught below, and nothing is loaded, although both addresses are already
					// stored.
					this.setBackgroundColor(Color.parseColor(backgroundColor));
				}
				
				// A cached bitmap is shown at once without a download.
				if( ApplicationData.getAdvertisementsCache() != null && ApplicationData.getAdvertisementsCache().containsKey(currentImageUrl)) {
					this.setImageBitmap(ApplicationData.getAdvertisementsCache().get(currentImageUrl));
					show();
				} else {
					getAdvertisementTask = new GetAdvertisementTask();
					// Only the first element, the image address, is read by the download.
					getAdvertisementTask.execute(new String [] {currentImageUrl, null, null});
				}									
			}
		} catch(Exception e) {
							
		}		
	}
	
	/**
	 * Hides at once with no animation and leaves hideView as it was.
	 */
	public void remove() {		
		this.setVisibility(View.GONE);
	}
	
	public void hide() {
		if( this.getVisibility() ==  View.VISIBLE ) {
			hideView = true;		
			this.startAnimation(hideAnimation);		
		}
	}	
	
	/**
	 * Caches the bitmap under the image URL that this download was started for, and shows it.
	 * Failed downloads show nothing, and a picture that does not decode is not cached.
	 */
	private class GetAdvertisementTask extends FileDownloadTask {
		/**
		 * Copied when the task is created, so a later load that changes currentImageUrl cannot put
		 * this download into the cache under another address.
		 */
		private final String imageUrl = currentImageUrl;

		protected void onPostExecute(AsyncTaskResult<byte[]> result) {   		
			super.onPostExecute(result);	    			    				    				  
    		
    		if ( result.getError() == null ) {
    			try {
    				Bitmap banner = BitmapFactory.decodeByteArray(result.getResult(), 0, result.getResult().length);
    				
    				if( ApplicationData.getAdvertisementsCache() == null ) {
    					ApplicationData.setAdvertisementsCache(new HashMap<String, Bitmap>());    					
    				}    			
    				
    				// An address already in the cache keeps its first bitmap.
    				if( banner != null && !ApplicationData.getAdvertisementsCache().containsKey(imageUrl)) {
    					ApplicationData.getAdvertisementsCache().put(imageUrl, banner);
    				}
    				    				    				    				
    				// Runs even when decoding gave null, so the banner can be shown with no
    				// picture.
    				setImageBitmap(banner);
    				
    				show();
    			} catch(Exception e) {
					
				}
    		}
		}						
	}

}
