/*
 * Builds the list rows that show weather forecast providers by name. A row view is inflated only
 * when the list offers no recycled one, and each new row carries a holder object in its tag. The
 * holder looks up the name TextView once and keeps it for every later bind of that row.
 */
package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import valmenix.application.R;
import valmenix.viewObjects.WeatherForecastProviderObj;

public class WeatherForecastProviderAdapter extends ArrayAdapter<WeatherForecastProviderObj>{

	private int resource;
	
	public WeatherForecastProviderAdapter(Context context, int resource,
			List<WeatherForecastProviderObj> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherForecastProviderObj providerItem = getItem(position);
		View resultView = convertView;
		WeatherForecastProviderWrapper wrapper = null;
		// A recycled row already holds the holder that was set when it was inflated, so the cast
		// in the other branch only works while every row passed in came from this adapter.
		if (resultView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			resultView = inflater.inflate(resource, null);
			wrapper = new WeatherForecastProviderWrapper(resultView);
			resultView.setTag(wrapper);
		} else {
			wrapper = (WeatherForecastProviderWrapper) resultView.getTag();
		}
		wrapper.getTextViewProviderName().setText(providerItem.getProviderName());
		return resultView;
	}
	
	class WeatherForecastProviderWrapper {
		private View base;
		private TextView textProviderName;
		
		public WeatherForecastProviderWrapper(View base) {
			this.base = base;
		}
		
		public View getLayoutBase() {
			return base;
		}
		
		public TextView getTextViewProviderName() {
			// The lookup runs on first use only. After that the cached view is returned, so
			// scrolling does not search the row's view tree again.
			if (textProviderName==null) {
				textProviderName = (TextView)base.findViewById(R.id.textView_weather_forecastProviderItem_providerName);
			}
			return textProviderName;
		}
		
	}

}
