/*
 * Keeps a row view and finds its web camera name TextView on first request, then caches it for
 * later calls.
 */
package valmenix.adapters;

import android.view.View;
import android.widget.TextView;

import valmenix.application.R;

class WebCameraWrapper {
	private View base;
	private TextView textViewWebCamera;
	
	public WebCameraWrapper(View base) {
		this.base = base;
	}
	
	public TextView getTextViewWebCamera() {
		if (textViewWebCamera==null) {
			textViewWebCamera = (TextView)base.findViewById(R.id.textView_WebCameras_ListItem_WebCameraName);
		}
		return textViewWebCamera;
	}

}
