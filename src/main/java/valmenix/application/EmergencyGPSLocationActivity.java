/*
 * Receives a station caption and phone number as intent extras, subscribes to GPS updates and
 * shows each fix's coordinates, altitude, accuracy and time. The newest fix is kept in
 * lastLocation, and the send button stays disabled until the first fix enables it. Confirming the
 * send dialog texts the coordinates by SMS to the received number. Updates are removed in
 * onDestroy so the listener stops receiving fixes once the screen is gone.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EmergencyGPSLocationActivity extends Activity {

	private Button btnBack;
	private Button btnSendCoordinates;
	private AlertDialog.Builder dialogCall;
	private TextView txtGSSStationCaption;
	private TextView txtLatitude;
	private TextView txtLongitude;
	private TextView txtAltitude;
	private TextView txtAccuracy;
	private TextView txtUpdated;
	private String gssStation;
	private String gssPhoneNumber;
	private ImageView imgLocating;
	
	private LocationManager mlocManager;
	private LocationListener mlocListener;
	/**
	 * Written by the listener on each fix and read when sending; null until the first fix arrives.
	 */
	private Location lastLocation;
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_gpslocation_activity);
        
        //get extras (parameters)
        Intent intent = getIntent();
        // Both extras are set by EmergencyActivity; getStringExtra yields null for either one the
        // intent lacks.
        gssStation = intent.getStringExtra("GSSStation");
        gssPhoneNumber = intent.getStringExtra("GSSPhone");
        
        btnBack = (Button)findViewById(R.id.button_EmergencyGPSLocation_Back);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EmergencyGPSLocationActivity.this.finish();
			}
		});
        
        dialogCall = new AlertDialog.Builder(this);
        dialogCall.setTitle(R.string.caption_EmergencySendLocation);
        dialogCall.setIcon(R.drawable.ic_help_dialog);
        dialogCall.setNegativeButton(R.string.caption_Cancel, 
        		new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        
        btnSendCoordinates = (Button)findViewById(R.id.button_EmergencyGPSLocation_SendCoordinates);
        btnSendCoordinates.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Context context = EmergencyGPSLocationActivity.this;
				
				dialogCall.setMessage(
							new StringBuilder(context.getString(R.string.caption_SendCoordinates))
							.append(" ").append(gssStation)
							.append("?")
							.toString()
							);
				
				dialogCall.setPositiveButton(R.string.caption_InitiateSend,
		        		new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	try
		                    	{
			                    	// Example: a fix at 43.5, 20.8 with altitude 1700 gives
			                    	// Lokacija(Lat,Lon): 43.5,20.8, then a line break, a space and
			                    	// Visina: 1700.0.
			                    	StringBuilder message = new StringBuilder();
			                    	
			                    	// Without a fix nothing is sent and the failure toast is shown
			                    	// instead.
			                    	if (lastLocation != null)
			                    	{
				                    	message.append("Lokacija(Lat,Lon): ");
				                    	message.append(lastLocation.getLatitude());
				                    	message.append(",");
				                    	message.append(lastLocation.getLongitude());
				                    	if (lastLocation.hasAltitude())
				                    	{
				                    		message.append("\n ");
				                    		message.append("Visina: ");
				                    		message.append(lastLocation.getAltitude());
				                    	}
				                    	
				    			        // No sent or delivery intents are passed, so the success
				    			        // toast only means the request was handed to SmsManager,
				    			        // not that the message arrived.
				    			        SmsManager smsManager = SmsManager.getDefault();
				    				    smsManager.sendTextMessage(gssPhoneNumber, null, message.toString(), null, null);
				    				    Toast.makeText(EmergencyGPSLocationActivity.this, R.string.caption_CoordinatesSent, Toast.LENGTH_LONG).show();
		    				    	}
			                    	else
				                    {
				                    	Toast.makeText(EmergencyGPSLocationActivity.this, R.string.caption_CoordinatesSendFailed, Toast.LENGTH_LONG).show();
				                    }
		                    		
		                    	}
		                    	catch (Exception ex)
		                    	{
		                    		// Any exception from building or sending the message is turned
		                    		// into the failure toast.
		                    		Toast.makeText(EmergencyGPSLocationActivity.this, R.string.caption_CoordinatesSendFailed, Toast.LENGTH_LONG).show();
		                    	}
		                    	
		                    }
		                });
				
				dialogCall.show();
			}
		});
        
        txtGSSStationCaption = (TextView)findViewById(R.id.textView_EmergencyGPSLocation_GSSStation);
        txtGSSStationCaption.setText(gssStation);
        
        txtLatitude = (TextView)findViewById(R.id.textView_EmergencyGPSLocation_Latitude);
        txtLongitude = (TextView)findViewById(R.id.textView_EmergencyGPSLocation_Longitude);
        txtAltitude = (TextView)findViewById(R.id.textView_EmergencyGPSLocation_Altitude);
        txtAccuracy = (TextView)findViewById(R.id.textView_EmergencyGPSLocation_Accuracy);
        txtUpdated = (TextView)findViewById(R.id.textView_EmergencyGPSLocation_Updated);
        imgLocating = (ImageView)findViewById(R.id.imageView_EmergencyGPSLocation_Locating);
        
     // Listener that shows the latest GPS fix
        mlocListener = new LocationListener() {
        	
        	
            public void onLocationChanged(Location location) 
            {
              // The first fix hides the locating image and enables sending; later fixes repeat
              // this with no further effect.
              imgLocating.setVisibility(View.INVISIBLE);
              btnSendCoordinates.setEnabled(true);
              
              lastLocation = location;
              
              txtLatitude.setText(String.valueOf(location.getLatitude()));
              txtLongitude.setText(String.valueOf(location.getLongitude()));
              
              // Altitude and accuracy are only written when the fix carries them, so otherwise the
              // view keeps the value from an earlier fix or its layout text.
              if (location.hasAltitude())
            	  txtAltitude.setText(String.valueOf(location.getAltitude()));
              
              if (location.hasAccuracy())
            	  txtAccuracy.setText(String.valueOf(location.getAccuracy())+" m");
              
              // getTime is milliseconds since the epoch in UTC; SimpleDateFormat renders it in the
              // device's default time zone as day.month.year. hours:minutes:seconds.
              long unixTime = location.getTime();
              Date d = new Date(unixTime);
              DateFormat df = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
              txtUpdated.setText(df.format(d));
              
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            // The locating image shows while the provider is on and hides when it is turned off;
            // onLocationChanged also hides it once a fix arrives.
            public void onProviderEnabled(String provider) {
            	imgLocating.setVisibility(View.VISIBLE);
            }

            public void onProviderDisabled(String provider) {
            	imgLocating.setVisibility(View.INVISIBLE);
            }
          };
          
          //Disable send button until a location is known
          btnSendCoordinates.setEnabled(false);
          
          // Acquire a reference to the system Location Manager
          mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
          // Zero minimum time and zero minimum distance ask for every GPS fix the provider
          // produces, each delivered to mlocListener.
          mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    // Runs on every focus change, gained or lost, and calls start each time; the ImageView's
    // drawable must be an AnimationDrawable or the cast throws.
    AnimationDrawable locatingAnimation =
        (AnimationDrawable) imgLocating.getDrawable();
    locatingAnimation.start();
  }
    
    @Override
	/*
	 * Stops GPS location updates when the activity is closed
	 */
	protected void onDestroy() {
		// mlocListener is only null if onCreate did not reach its creation; otherwise updates are
		// removed before the activity is torn down.
		if(mlocListener != null)
        mlocManager.removeUpdates(mlocListener);
		
		super.onDestroy();
	}
}
