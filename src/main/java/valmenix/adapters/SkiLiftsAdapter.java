package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import valmenix.application.R;
import valmenix.viewObjects.SkiLiftObj;

/**
 * Binds SkiLiftObj items to rows of the given layout, which must contain the views SkiLiftWrapper
 * looks up.
 */
public class SkiLiftsAdapter extends ArrayAdapter<SkiLiftObj>{

	private int resource;

	public SkiLiftsAdapter(Context context, int resource,
			List<SkiLiftObj> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SkiLiftObj skiLift = getItem(position);
		View resultView = convertView;
		SkiLiftWrapper wrapper = null;
		if (resultView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; the list attaches the returned row itself.
			resultView = inflater.inflate(resource, null);
			wrapper = new SkiLiftWrapper(resultView);
			// The tag keeps the wrapper with the row, so a recycled row skips the child lookups.
			resultView.setTag(wrapper);
		} else {
			// This cast holds only because every row this adapter hands out is tagged in the
			// branch above.
			wrapper = (SkiLiftWrapper) resultView.getTag();
		}
		
		// set ski lift number
		wrapper.getTextViewSkiLiftNumber().setText(skiLift.getNumber());
		
		// set ski lift number background for slope difficulty
		// A lift without a difficulty counts as an unknown code.
		String dif = skiLift.getDifficulty() == null ? "" : skiLift.getDifficulty();
		// Combined codes list digits in ascending order, e.g. "13" is blue and black; any other
		// string clears the background that a reused row had.
		if (dif.equalsIgnoreCase("1")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_blue);
		} else if (dif.equalsIgnoreCase("2")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_red);
		} else if (dif.equalsIgnoreCase("3")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_black);
		} else if (dif.equalsIgnoreCase("12")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_blue_red);
		} else if (dif.equalsIgnoreCase("13")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_blue_black);
		} else if (dif.equalsIgnoreCase("23")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_red_black);
		}else if (dif.equalsIgnoreCase("123")) {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(R.drawable.draw_slope_blue_red_black);
		} else {
			wrapper.getTextViewSkiLiftNumber().setBackgroundResource(0);
		}

		// set ski lift name
		wrapper.getTextViewSkiLiftName().setText(skiLift.getName());
		
		// set ski lift service hours
		wrapper.getTextViewSkiLiftHours().setText(skiLift.getHours());
		
		// set ski lift opened info
		if (skiLift.getOpened()!=null) {
			// getOpened is three-state: true, false, or null for unknown, which gets its own icon.
			if (skiLift.getOpened()) {
				wrapper.getImageViewSkiLiftOpened().setImageResource(R.drawable.ic_skilift_opened);
			} else {
				wrapper.getImageViewSkiLiftOpened().setImageResource(R.drawable.ic_skilift_closed);
			}
		}else {
			wrapper.getImageViewSkiLiftOpened().setImageResource(R.drawable.ic_skilift_unknown);
		}
		
		// set ski lift line info
		switch (skiLift.getLine()) {
		case 1:
			wrapper.getImageViewSkiLiftQueue().setImageResource(R.drawable.ic_skilift_queuesmall);
			break;
		case 2:
			wrapper.getImageViewSkiLiftQueue().setImageResource(R.drawable.ic_skilift_queuemedium);
			break;
		case 3:
			wrapper.getImageViewSkiLiftQueue().setImageResource(R.drawable.ic_skilift_queuelarge);
			break;
		default:
			// No queue: a reused row drops the icon of the lift it showed before.
			wrapper.getImageViewSkiLiftQueue().setImageDrawable(null);
			break;
		}
		return resultView;
	}
}
