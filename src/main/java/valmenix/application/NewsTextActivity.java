/*
 * Shows one news article by loading the URL from the "url" intent extra into a WebView, under a
 * header with the selected resort's name and an optional ad banner. GetNewsAsync hides the refresh
 * button and shows a progress bar, and NotificationWebViewClient reverses that when the page
 * finishes or fails. On failure it loads a bundled asset page in place of the article. Touching
 * the top bar or the page hides the banner, and each resume or refresh loads the next one.
 */
package valmenix.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.viewObjects.BannerObj;

public class NewsTextActivity extends Activity {    
    
    /**
     * Key passed to dbAdapter.isAdOnForm to decide whether this screen shows a banner.
     */
    private final String FORM_NAME = "NewsText";
    
    private DbAdapter dbAdapter;
    private AppPreferences preferences;
    
    private FrameLayout layoutTop;
    private LinearLayout layoutAdPlaceholder;
    private ProgressBar progressGetNews;
    private Button btnBack, btnRefresh, btnHelp;
    private TextView txtResortCaption;
    private WebView webViewContent;  
    
    private String newsTextUrl;    	       
    	        
    private AdvertisementView adView;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dbAdapter = new DbAdapter(this);
        preferences = new AppPreferences(this);
               
        setContentView(R.layout.news_text_activity);
        
        layoutAdPlaceholder = (LinearLayout) findViewById(R.id.layout_NewsText_AdPlaceholder);
        layoutTop = (FrameLayout)findViewById(R.id.layout_NewsText_Top);
        layoutTop.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null)
            		adView.remove();
				return false;
			}
		});
        
        // Set by NewsActivity from the tapped item; without the extra this stays null.
        newsTextUrl = getIntent().getStringExtra("url");
        
        progressGetNews = (ProgressBar) findViewById(R.id.progressBar_NewsText_Refresh);
        txtResortCaption = (TextView) findViewById(R.id.textView_NewsText_ResortCaption);
        webViewContent = (WebView) findViewById(R.id.webView_NewsDetails);
        webViewContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        webViewContent.setWebViewClient(new NotificationWebViewClient());
        webViewContent.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null)
            		adView.remove();
				return false;
			}
		});
        
        btnBack = (Button) findViewById(R.id.button_NewsText_Back);
        btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        btnRefresh = (Button) findViewById(R.id.button_NewsText_Refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Refresh loads the next banner as well as reloading the article.
				ShowAd();
				GetNewsAsync();
			}
		});
        btnHelp = (Button) findViewById(R.id.button_NewsText_Help);
        btnHelp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsTextActivity.this, EmergencyActivity.class);
            	startActivity(intent);				
			}
		});
        
        try{
        	// The resort name is looked up by the id stored in preferences and upper-cased; a null
        	// name clears the caption, and an exception leaves the layout's own text in place.
        	String skiResort = dbAdapter.getResortName(preferences.getResortId());
            if (skiResort != null)
            	skiResort = skiResort.toUpperCase();
            txtResortCaption.setText(skiResort);
        }catch(Exception ex){}
        
        GetNewsAsync();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	if (adView != null)
    		adView.remove();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Unlike NewsActivity, the banner is loaded on every resume without waiting for content.
    	ShowAd();
    }    
        
    private void ShowAd(){
    	try{
			if (ApplicationData.isHasAds() && dbAdapter.isAdOnForm(FORM_NAME)){
				    if (adView == null){
				    	adView = new AdvertisementView(this);
				    	layoutAdPlaceholder.addView(adView);
				    }
					BannerObj banner = dbAdapter.getNextBanner();
					if (banner != null)
						adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
			}
		}catch(Exception ex){}
    }
    
    private void GetNewsAsync(){
    	btnRefresh.setVisibility(View.GONE);
    	progressGetNews.setVisibility(View.VISIBLE);
    	// clearCache(true) also removes cached files on disk, so a refresh fetches the article
    	// again.
    	webViewContent.clearCache(true);
    	webViewContent.loadUrl(newsTextUrl);
    }
    
    class NotificationWebViewClient extends WebViewClient {
		
        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);
            // This also runs for the fallback page loaded after an error, so the loading state
            // always ends.
            progressGetNews.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
           
        }       
        
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressGetNews.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
			if (webViewContent != null){
				// The bundled page replaces the WebView's own error page, and loading it triggers
				// onPageFinished again.
				String url = "file:///android_asset/webdetails_no_access.html";
				webViewContent.loadUrl(url);
			}
		}               
        
    }    
}
