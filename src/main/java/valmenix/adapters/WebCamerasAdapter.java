/*
 * Turns a list of web camera objects into rows that show each camera's name. It reuses recycled
 * row views and keeps a WebCameraWrapper in each row's tag, so the name field is looked up once
 * per row.
 */
package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import valmenix.viewObjects.WebCameraObj;

public class WebCamerasAdapter extends ArrayAdapter<WebCameraObj>{

	private int resource;
	
	public WebCamerasAdapter(Context context, int resource,
			List<WebCameraObj> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WebCameraObj webCamera = getItem(position);
		View resultView = convertView;
		WebCameraWrapper wrapper = null;
		// Inflates a row only when nothing is recycled. A reused row keeps the wrapper attached at
		// inflation, so its cached TextView simply gets the new camera name.
		if (resultView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			resultView = inflater.inflate(resource, null);
			wrapper = new WebCameraWrapper(resultView);
			resultView.setTag(wrapper);
		} else {
			wrapper = (WebCameraWrapper) resultView.getTag();
		}
		wrapper.getTextViewWebCamera().setText(webCamera.getName());
		return resultView;
	}
	
}
