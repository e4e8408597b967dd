/*
 * A dialog offering call, email and favourite actions for one item. The host calls
 * InitializeDialog and the setters before each showing, after onCreate has bound the buttons. Each
 * action button records its code in result and dismisses the dialog. Call and email start their
 * intents here, while the favourite action is left to the host, which reads getResult in its
 * dismiss listener.
 */
package valmenix.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

//Action dialog has several main predefined action like call, email, add or remove to favourite, rate.
//When ActionDialog is dismissed the result is calulated to identify the action.
public class ActionDialog extends Dialog{
	public static final int ACTION_CALL = 1;
	public static final int ACTION_EMAIL = 2;
	public static final int ACTION_RATE = 3;
	public static final int ACTION_FAVOURITES = 4;
	
	/**
	 * 0 means no action button was pressed; InitializeDialog resets it before each showing.
	 */
	private int result;

	public int getResult() {
		return result;
	}

	private Context context;
	private Button btnCall;
	private Button btnSendMail;
	private Button btnRate;
	private Button btnAddToFavourites;
	private String phoneNumber;	
	private String emailAdress;	

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setEmailAdress(String emailAdress) {
		this.emailAdress = emailAdress;
	}
	
	public ActionDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Uses the buttons bound in onCreate, so it must be called after the dialog has been created.
	 */
	public void InitializeDialog(boolean visibleCall, boolean visibleEmail, boolean visibleAddToFavourites,
			boolean visibleRate){
		result=0;
		btnCall.setVisibility(visibleCall ? View.VISIBLE : View.GONE);
		btnSendMail.setVisibility(visibleEmail ? View.VISIBLE : View.GONE);
		btnAddToFavourites.setVisibility(visibleAddToFavourites ? View.VISIBLE : View.GONE);
		//Rate button is always hidden.
		btnRate.setVisibility(View.GONE);
	}
	
	public void SetAddToFavourites(boolean add){
		if (add){
			btnAddToFavourites.setText(R.string.caption_AddToFavourites);
		}else{
			btnAddToFavourites.setText(R.string.caption_RemoveFromFavourites);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.action_dialog);
		//Call phone button.
		btnCall = (Button)findViewById(R.id.button_Call_Action_Dialog);
		btnCall.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try{
					result=ACTION_CALL;
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; a null number becomes "tel:null".
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneNumber));
					ActionDialog.this.dismiss();
					context.startActivity(callIntent);
				}catch(Exception ex){
					
				}
			}
		});
		//Send email button.
		btnSendMail = (Button)findViewById(R.id.button_SendEmail_Action_Dialog);
		btnSendMail.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try{
					result=ACTION_EMAIL;
					Intent emailIntent = new Intent(Intent.ACTION_SEND);  
					emailIntent.setType("text/plain");  
					// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped.
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAdress});
					String caption = context.getResources().getString(R.string.caption_SendEmail); 
					ActionDialog.this.dismiss();					
					// A chooser lets the user pick the mail app instead of having one picked for
					// them.
					context.startActivity(Intent.createChooser(emailIntent, caption));
				}catch(Exception ex){
					
				}			
			}
		});
		//Add to favourites button.
		btnAddToFavourites = (Button)findViewById(R.id.button_AddToFavourites_Action_Dialog);
		btnAddToFavourites.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				result = ACTION_FAVOURITES;
				ActionDialog.this.dismiss();				
			}
		});
		// Bound only so InitializeDialog can hide it; no click listener is attached.
		btnRate = (Button)findViewById(R.id.button_Rate_Action_Dialog);
	}
	

}
