/*
 * Dialog offering three resort buttons; tapping one passes its resort number (1, 2 or 3) to
 * MainMenuActivity.SetResort and closes the dialog. It must therefore be built with a
 * MainMenuActivity as its context.
 */
package valmenix.application;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ResortSelectionDialog extends Dialog {
	
	private Context context;
	
	private Button btnKopaonik;
	private Button btnZlatibor;
	private Button btnStaraPlanina;
	
	public ResortSelectionDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.requestFeature must be called before setContentView; the icon drawable can be set
        // only once the feature is on.
        getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.resorts_dialog);
        setTitle(R.string.caption_ResortSelection);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_menu_mountains);
        
        btnKopaonik = (Button) findViewById(R.id.button_resortsDialog_Kopaonik);
        // The tag carries the resort number, which the listener reads back as an Integer.
        btnKopaonik.setTag(1);
        btnKopaonik.setOnClickListener(new ResortBtnClickListener());
        btnZlatibor = (Button) findViewById(R.id.button_resortsDialog_Zlatibor);
        btnZlatibor.setTag(2);
        btnZlatibor.setOnClickListener(new ResortBtnClickListener());
        btnStaraPlanina = (Button) findViewById(R.id.button_resortsDialog_StaraPlanina);
        btnStaraPlanina.setTag(3);
        btnStaraPlanina.setOnClickListener(new ResortBtnClickListener());
	}
	
	class ResortBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Button btn = (Button)v;
			((MainMenuActivity)context).SetResort((Integer)btn.getTag());
			dismiss();
		}		
	}
}
