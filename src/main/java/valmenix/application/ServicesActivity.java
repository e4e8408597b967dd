/*
 * Menu of service categories for the resort in preferences, with the resort name shown upper-cased
 * at the top. Each of the six category buttons opens ServiceObjectsActivity with a "group" code
 * that picks the category and a "header" extra with its localized caption. Back closes the screen
 * and Help opens EmergencyActivity.
 */
package valmenix.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import valmenix.dbProxy.DbAdapter;

public class ServicesActivity extends Activity {

	private DbAdapter dbAdapter;
	private AppPreferences preferences;
	
	private Button btnBack, btnHelp, btnSkiCafes, btnRestaurants, btnNightClubs, 
					btnEntertainment, btnTaxi, btnSkiServices;
	private TextView txtResortCaption;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// The database and preferences are used here only to look up the resort name for the
		// caption.
		dbAdapter = new DbAdapter(this);
		preferences = new AppPreferences(this);
		
		setContentView(R.layout.services_activity);
		
		btnBack = (Button) findViewById(R.id.button_Services_Back);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btnHelp = (Button) findViewById(R.id.button_Services_Help);
		btnHelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(ServicesActivity.this, EmergencyActivity.class);
    			startActivity(intent);
			}
		});
		
		// The "group" codes sent here must match the strings ServiceObjectsActivity compares; a
		// new category has to be added on both screens, or it gets no icon and no last-update time
		// there.
		btnSkiCafes = (Button) findViewById(R.id.button_Services_SkiCafes);
		btnSkiCafes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(ServicesActivity.this, ServiceObjectsActivity.class);
    			intent.putExtra("header", getResources().getString(R.string.caption_SkiCafes));
    			intent.putExtra("group","cafe");
    			startActivity(intent);
			}
		});
		
		btnRestaurants = (Button) findViewById(R.id.button_Services_Restaurants);
		btnRestaurants.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(ServicesActivity.this, ServiceObjectsActivity.class);
    			intent.putExtra("header", getResources().getString(R.string.caption_Restaurants));
    			intent.putExtra("group","restaurant");
    			startActivity(intent);
			}
		});
		
		btnNightClubs = (Button) findViewById(R.id.button_Services_NightClubs);
		btnNightClubs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(ServicesActivity.this, ServiceObjectsActivity.class);
    			intent.putExtra("header", getResources().getString(R.string.caption_NightClubs));
    			intent.putExtra("group","club");
    			startActivity(intent);
			}
		});
		
		btnEntertainment = (Button) findViewById(R.id.button_Services_Entertainment);
		btnEntertainment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(ServicesActivity.this, ServiceObjectsActivity.class);
    			intent.putExtra("header", getResources().getString(R.string.caption_Entertainment));
    			intent.putExtra("group","entertainment");
    			startActivity(intent);
			}
		});
		
		btnTaxi = (Button) findViewById(R.id.button_Services_Taxi);
		btnTaxi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(ServicesActivity.this, ServiceObjectsActivity.class);
	            intent.putExtra("header", getResources().getString(R.string.caption_Taxi));
	            intent.putExtra("group","taxi");
	            startActivity(intent);
			}
		});
		
		btnSkiServices = (Button) findViewById(R.id.button_Services_SkiServices);
		btnSkiServices.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(ServicesActivity.this, ServiceObjectsActivity.class);
	            intent.putExtra("header", getResources().getString(R.string.caption_SkiService));
	            intent.putExtra("group","skiservice");
	            startActivity(intent);
			}
		});
		
		txtResortCaption = (TextView) findViewById(R.id.textView_Services_ResortCaption);
		// Lookup failures are ignored and leave the caption as the layout sets it; a null name
		// shows empty text.
		try {
			String skiResort = dbAdapter.getResortName(preferences.getResortId());
			if (skiResort != null) {
				skiResort = skiResort.toUpperCase();
			}
			txtResortCaption.setText(skiResort);
		} catch (Exception e) {
		}
	}
}
