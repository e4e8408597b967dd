/*
 * Shows the accommodation menu screen, whose caption is the name of the resort stored in
 * preferences. The database adapter and preferences are created before anything else because the
 * caption lookup at the end needs both. The four category buttons all open
 * AccommodationObjectsActivity and differ only in two extras: a header string from resources and a
 * group key. Back closes the screen, and Help opens EmergencyActivity.
 */
package valmenix.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import valmenix.dbProxy.DbAdapter;

public class AccommodationActivity extends Activity {
	
	private Button btnBack, btnHelp, btnHotels, btnApartments, btnRestPlace, btnPrivate;
	private TextView txtResortCaption;
	private DbAdapter dbAdapter;
    private AppPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dbAdapter = new DbAdapter(this);
        preferences = new AppPreferences(this);
        
        // set accommodation layout
        setContentView(R.layout.accommodation_activity);
        
		// set Back button
		btnBack = (Button)findViewById(R.id.button_Accommodation_Back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing the activity returns to whichever screen started this one.
				finish();
			}
		});
		
		// set Help button
		btnHelp = (Button)findViewById(R.id.button_Accommodation_Help);
		btnHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AccommodationActivity.this, EmergencyActivity.class);			
				startActivity(intent);
			}
		});	
		
		// set Hotels button
		btnHotels = (Button)findViewById(R.id.button_Accommodation_Hotels);
		btnHotels.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The header extra holds text that is already localized, while group is a fixed
				// key. The four buttons send "hotel", "apartment", "restplace" and "private".
				Intent intent = new Intent(AccommodationActivity.this, AccommodationObjectsActivity.class);
				intent.putExtra("header", getResources().getString(R.string.caption_Hotels));
				intent.putExtra("group", "hotel");
				startActivity(intent);
			}
		});	
		
		// set Apartments button
		btnApartments = (Button)findViewById(R.id.button_Accommodation_Apartments);
		btnApartments.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AccommodationActivity.this, AccommodationObjectsActivity.class);
				intent.putExtra("header", getResources().getString(R.string.caption_Apartments));
				intent.putExtra("group", "apartment");
				startActivity(intent);
			}
		});	
		
		// set Rest place button
		btnRestPlace = (Button)findViewById(R.id.button_Accommodation_RestPlace);
		btnRestPlace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AccommodationActivity.this, AccommodationObjectsActivity.class);
				intent.putExtra("header", getResources().getString(R.string.caption_RestPlaceAccommodation));
				intent.putExtra("group", "restplace");
				startActivity(intent);
			}
		});	
		
		// set Private button
		btnPrivate = (Button)findViewById(R.id.button_Accommodation_Private);
		btnPrivate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AccommodationActivity.this, AccommodationObjectsActivity.class);
				intent.putExtra("header", getResources().getString(R.string.caption_PrivateAccommodation));
				intent.putExtra("group", "private");
				startActivity(intent);
			}
		});	
				
		// set ski resort caption
   	 	txtResortCaption = (TextView)findViewById(R.id.textView_Accommodation_ResortCaption);
    	// Any exception from the name lookup is caught and ignored, so the caption keeps whatever
    	// text the layout gave it.
    	try {
			String skiResort = dbAdapter.getResortName(preferences.getResortId());
			// A null name skips upper-casing and is passed to setText unchanged, which leaves the
			// caption empty instead of throwing.
			if (skiResort!=null) skiResort=skiResort.toUpperCase();
    		txtResortCaption.setText(skiResort);
		} catch (Exception e) {
		}
		
	}

}
