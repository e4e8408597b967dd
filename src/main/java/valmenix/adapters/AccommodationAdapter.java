/*
 * Builds one list row per AccommodationObj for an AdapterView. getView either inflates the layout
 * resource passed to the constructor and stores a new AccommodationWrapper in the row's tag, or
 * reuses a recycled row and reads that wrapper back. It then copies the item's name, rating,
 * phone, email and location into the cached child views, and applies the featured, presentation
 * and favourite flags. Rows are recycled, so each visibility, background and image level is set on
 * both branches and no state carries over from the item the row showed before.
 */
package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import valmenix.application.R;
import valmenix.viewObjects.AccommodationObj;

public class AccommodationAdapter extends ArrayAdapter<AccommodationObj> {

    /**
     * Layout ID used to inflate new rows; it is kept because getView inflates rows itself instead
     * of using ArrayAdapter's default view.
     */
    private int resource;

    public AccommodationAdapter(Context context, int resource, List<AccommodationObj> objects)
    {
        super(context, resource, objects);
        this.resource = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View resultView = convertView;
        AccommodationWrapper wrapperView;
        // The item is read before the row is chosen, and every setter below assumes it is
        // non-null.
        AccommodationObj accommodationObject = getItem(position);

        // A null convertView means no row is free for reuse, so one is inflated and paired with a
        // wrapper; otherwise the tag set here earlier is cast back, so nothing else may replace
        // that tag.
        if (resultView == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the new row is not attached; the list attaches the
            // returned view itself.
            resultView = inflater.inflate(resource, null);
            wrapperView = new AccommodationWrapper(resultView);
            resultView.setTag(wrapperView);
        }
        else
            wrapperView = (AccommodationWrapper)resultView.getTag();

        // Set name
        wrapperView.getTextViewName().setText(accommodationObject.getName());

        // Set rating
        wrapperView.getRatingBarRating().setRating((float)accommodationObject.getRating());

        // Set phone
        wrapperView.getTextViewPhone().setText(accommodationObject.getPhoneNumber());

        // If phone is missing, hide it
        if(accommodationObject.getPhoneNumber() == null)
            wrapperView.getLayoutPhone().setVisibility(View.GONE);
        else
            wrapperView.getLayoutPhone().setVisibility(View.VISIBLE);

        // Featured promotion
        if (accommodationObject.isFeatured())
            wrapperView.getLayoutBase().setBackgroundResource(R.drawable.background_list_item_featured);
        else
            wrapperView.getLayoutBase().setBackgroundResource(R.drawable.background_list_item_normal);

        // Presentation
        if(accommodationObject.getUrl() != null)
            wrapperView.getImagePresentation().setVisibility(View.VISIBLE);
        else
            wrapperView.getImagePresentation().setVisibility(View.GONE);

        // Favourite
        if (accommodationObject.isFavourite())
            wrapperView.getImageFavourite().setImageLevel(1);
        else
            wrapperView.getImageFavourite().setImageLevel(0);

        // Set email
        wrapperView.getTextViewEmail().setText(accommodationObject.getEmail());


        // If email is missing, hide it
        if(accommodationObject.getEmail() == null)
            wrapperView.getLayoutEmail().setVisibility(View.GONE);
        else
            wrapperView.getLayoutEmail().setVisibility(View.VISIBLE);


        // Location text is written only when a location exists; otherwise the whole panel is
        // hidden, so text left by a recycled row stays out of sight.
        if(accommodationObject.getLocation() == null)
            wrapperView.getLayoutLocation().setVisibility(View.GONE);
        else
        {
            wrapperView.getLayoutLocation().setVisibility(View.VISIBLE);
            wrapperView.getTextViewLocation().setText(accommodationObject.getLocation());
        }



        return resultView;
    }
}
