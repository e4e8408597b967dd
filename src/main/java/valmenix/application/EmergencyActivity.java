/*
 * Shows three rescue stations with phone numbers loaded from DbAdapter, and lets the user call one
 * or open EmergencyGPSLocationActivity for it. The call buttons reuse one dialog builder whose
 * message and confirm action are rewritten on each press. The GPS buttons store the chosen station
 * caption and tel: number in fields. They then either launch the location screen at once or send
 * the user to location settings first. On return from settings, onActivityResult rechecks GPS and
 * reuses those stored fields, so they must be set before settings are opened.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import valmenix.dbProxy.DbAdapter;

public class EmergencyActivity extends Activity {

	private DbAdapter dbAdapter;
	
	private Button btnBack;
	/**
	 * Shared by all three call buttons; each click overwrites its message and positive button, so
	 * the shown dialog always targets the station last pressed.
	 */
	private AlertDialog.Builder dialogCall;
	private TextView txtKopaonikPhone;
	private TextView txtZlatiborPhone;
	private TextView txtStaraPlaninaPhone;
	private String gpsGssKopaonik;
	private String gpsGssZlatibor;
	private String gpsGssStaraPlanina;
	/**
	 * Station caption and tel: number of the last GPS request, kept so onActivityResult can
	 * forward them after the settings screen returns.
	 */
	private String gpsGssActive;
	private String gpsGssPhoneNumber;
	private ImageButton btnCallKopaonik;
	private ImageButton btnCallZlatibor;
	private ImageButton btnCallStaraPlanina;
	private ImageButton btnGpsKopaonik;
	private ImageButton btnGpsZlatibor;
	private ImageButton btnGpsStaraPlanina;
	private LocationManager mlocManager;
	
	/**
	 * Both ids are final ints initialised from constants, which makes them constant expressions
	 * usable as case labels below.
	 */
	private final int MENU_ITEM_APPHELP = Menu.FIRST;
    
	private final int APPHELP_DIALOG = 1; 
    
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_activity);
        
        dbAdapter = new DbAdapter(this);
        
        gpsGssKopaonik = getString(R.string.caption_GSSKopaonik);
        gpsGssZlatibor = getString(R.string.caption_GSSZlatibor);
        gpsGssStaraPlanina = getString(R.string.caption_GSSStaraPlanina);
        
        txtKopaonikPhone = (TextView)findViewById(R.id.textView_Emergency_GSSKopaonikPhone);
        txtZlatiborPhone = (TextView)findViewById(R.id.textView_Emergency_GSSZlatiborPhone);
        txtStaraPlaninaPhone = (TextView)findViewById(R.id.textView_Emergency_GSSStaraPlaninaPhone);
        // If reading any number throws, the views not yet filled keep their layout text and the
        // screen still opens; the call and GPS buttons then use whatever text the views hold.
        try
        {
        	txtKopaonikPhone.setText(dbAdapter.getGSSPhoneNumber(1));
        	txtZlatiborPhone.setText(dbAdapter.getGSSPhoneNumber(2));
        	txtStaraPlaninaPhone.setText(dbAdapter.getGSSPhoneNumber(3));
        }
        catch (Exception ex)
        {
        	
        }
        
        // Acquire a reference to the system Location Manager
        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        
        // Built once here with only a cancel action; the per-station message and call action are
        // added in the button handlers before each show.
        dialogCall = new AlertDialog.Builder(this);
        dialogCall.setTitle(R.string.caption_EmergencyCall);
        dialogCall.setIcon(R.drawable.ic_help_dialog);
        dialogCall.setNegativeButton(R.string.caption_Cancel, 
        		new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        
        btnBack = (Button)findViewById(R.id.button_Emergency_Back);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EmergencyActivity.this.finish();
			}
		});
        
        btnCallKopaonik = (ImageButton)findViewById(R.id.imageButton_Emergency_Call_Kopaonik);
        btnCallKopaonik.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Context context = EmergencyActivity.this;
				
				dialogCall.setMessage(
							new StringBuilder(context.getString(R.string.caption_Call))
							.append(" ").append(context.getString(R.string.caption_GSSKopaonik))
							.append("?")
							.toString()
							);
				
				dialogCall.setPositiveButton(R.string.caption_InitiateCall,
		        		new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// The number is read from the view at confirm time, so the shown
		                    	// text is what gets dialled, e.g. text 1234 becomes the URI
		                    	// tel:1234; ACTION_CALL places the call directly rather than
		                    	// opening the dialer.
		                    	if (txtKopaonikPhone.getText() != null)
		                    	{
		                    		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + txtKopaonikPhone.getText()));
		                    		startActivity(callIntent);
		                    	}
		                    }
		                });
				
				dialogCall.show();
			}
		});
        
        btnCallZlatibor = (ImageButton)findViewById(R.id.imageButton_Emergency_Call_Zlatibor);
        btnCallZlatibor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Context context = EmergencyActivity.this;
				
				dialogCall.setMessage(
							new StringBuilder(context.getString(R.string.caption_Call))
							.append(" ").append(context.getString(R.string.caption_GSSZlatibor))
							.append("?")
							.toString()
							);
				
				dialogCall.setPositiveButton(R.string.caption_InitiateCall,
		        		new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// Same flow as the first station, reading the second phone view.
		                    	if (txtZlatiborPhone.getText() != null)
		                    	{
		                    		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + txtZlatiborPhone.getText()));
		                    		startActivity(callIntent);
		                    	}
		                    }
		                });
				
				dialogCall.show();
			}
		});
        
        btnCallStaraPlanina = (ImageButton)findViewById(R.id.imageButton_Emergency_Call_StaraPlanina);
        btnCallStaraPlanina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Context context = EmergencyActivity.this;
				
				dialogCall.setMessage(
							new StringBuilder(context.getString(R.string.caption_Call))
							.append(" ").append(context.getString(R.string.caption_GSSStaraPlanina))
							.append("?")
							.toString()
							);
				
				dialogCall.setPositiveButton(R.string.caption_InitiateCall,
		        		new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	if (txtStaraPlaninaPhone.getText() != null)
		                    	{
		                    		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + txtStaraPlaninaPhone.getText()));
		                    		startActivity(callIntent);
		                    	}
		                    }
		                });
				
				dialogCall.show();
			}
		});
        
        btnGpsKopaonik = (ImageButton)findViewById(R.id.imageButton_Emergency_Gps_Kopaonik);
        btnGpsKopaonik.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the station caption and the view's number with a tel: prefix; that
				// prefixed string is what the location screen receives as its phone extra.
				StartGPSLocatingProcess(gpsGssKopaonik, "tel:" + txtKopaonikPhone.getText());
            }
        });
        
        btnGpsZlatibor = (ImageButton)findViewById(R.id.imageButton_Emergency_Gps_Zlatibor);
        btnGpsZlatibor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartGPSLocatingProcess(gpsGssZlatibor, "tel:" + txtZlatiborPhone.getText());
            }
        });
        
        btnGpsStaraPlanina = (ImageButton)findViewById(R.id.imageButton_Emergency_Gps_StaraPlanina);
        btnGpsStaraPlanina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartGPSLocatingProcess(gpsGssStaraPlanina, "tel:" + txtStaraPlaninaPhone.getText());
            }
        });
	}
	
	@Override
	/*
	 * Method for handling GPS on/off activity result (GPS feature setting need).
	 */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // requestCode and resultCode are ignored; the provider state is queried again because
        // returning from settings says nothing on whether GPS was switched on. On success the
        // fields stored by StartGPSLocatingProcess are forwarded.
        if(isGPSEnabled())
            StartGPSLocatingActivity();
        else
        {
        	Toast.makeText(this, R.string.infoMsg_LocatingImpossible, Toast.LENGTH_LONG).show();
        }
    }
	
	//Inicijalno kreiranje menija za aktivnosti
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
		super.onCreateOptionsMenu(menu);
		// Adds a single help item; returning true lets the menu be shown.
		menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
		
		return true; 
	}
	
	//Obrada menija za aktivnosti
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
	    // Returns true for every item, so any other item is reported as handled without action.
	    switch (item.getItemId()) 
	    {
	    	//Akcija za help stranicu
	    	case MENU_ITEM_APPHELP:
	    		showDialog(APPHELP_DIALOG);
	    		break;
	    }
		
	    return true; 
	}
	
	@Override
    /*
     * Creates the help dialog.
     */
    protected Dialog onCreateDialog(int id)
    {
        // Invoked through showDialog, which keeps the created dialog and reuses it on later calls;
        // for any id other than the help one, null is returned.
        Dialog dialog = null;
        
        switch (id)
        {
        	case APPHELP_DIALOG :
        		
        		AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);    
        		dialogHelp.setTitle(R.string.caption_HelpApplication);
        		dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
        		dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
                        // We don't care
                    }
                });

                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent because the builder attaches the view to the dialog
                // itself.
                View dialoglayout = inflater.inflate(R.layout.emergency_helpdialog, null);

                dialogHelp.setView(dialoglayout);
                dialog = dialogHelp.create();
            break;
            
            default:
                dialog = null;
        }
        
        return dialog;
    }
	
	/**
	 * Any exception from the location manager counts as GPS being off, which sends callers down
	 * the settings path instead.
	 */
	private boolean isGPSEnabled()
    {
    	boolean isEnabled;
    	
    	try
    	{
    	    isEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	}
    	catch (Exception ex)
    	{
    	    isEnabled = false;
    	}
    	
    	return isEnabled;
    }
	
	/**
	 * Reads the fields stored by StartGPSLocatingProcess rather than taking parameters, so it
	 * serves both the direct path and the return from settings.
	 */
	private void StartGPSLocatingActivity()
    {
        Intent intent = new Intent(this, EmergencyGPSLocationActivity.class);
        intent.putExtra("GSSStation", gpsGssActive);
        intent.putExtra("GSSPhone", gpsGssPhoneNumber);
        startActivity(intent);
    }
	
	/**
	 * Saves the request first, then launches the location screen if GPS is on; otherwise it shows
	 * a hint and opens location settings for a result, which comes back to onActivityResult.
	 */
	private void StartGPSLocatingProcess(String gss, String phoneNumber)
	{
		//Store parameters
		gpsGssActive = gss;
		gpsGssPhoneNumber = phoneNumber;
		
    	if (isGPSEnabled())
    	{
    		StartGPSLocatingActivity();
    	}
    	else
    	{
            Toast.makeText(EmergencyActivity.this, R.string.infoMsg_YouMustTurnOnGPS, Toast.LENGTH_LONG).show();
            // Request code 0 is not checked on return; any result reaches onActivityResult.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0); //Enable GPS
    	}
    }
	
}
