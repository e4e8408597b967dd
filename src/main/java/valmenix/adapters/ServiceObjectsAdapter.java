/*
 * Builds list rows for ServiceObjectObj items in the same way as the accommodation list, without
 * the favourite icon. getView reuses a recycled row when one is given, or inflates the stored
 * layout and tags it with a new ServiceObjectWrapper. It then fills in the name, rating, phone,
 * email and location, and sets the featured background and the visibility of the presentation
 * image. Each conditional sets both of its states, so a recycled row does not keep visibility or
 * background left by a different item.
 */
package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import valmenix.application.R;
import valmenix.viewObjects.ServiceObjectObj;

public class ServiceObjectsAdapter extends ArrayAdapter<ServiceObjectObj> {

    /**
     * Layout ID inflated for each new row; a layout with different IDs would make the wrapper's
     * lookups return null.
     */
    private int resource;

    public ServiceObjectsAdapter(Context context, int resource, List<ServiceObjectObj> objects)
    {
        super(context, resource, objects);
        this.resource = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View resultView = convertView;
        ServiceObjectWrapper wrapperView;
        // getItem returns the element at this position of the list given to the constructor; every
        // setter below assumes it is non-null.
        ServiceObjectObj serviceObject = getItem(position);

        // The tag read on reuse is the one attached here, so the tag of these rows must stay a
        // ServiceObjectWrapper.
        if (resultView == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the list attaches the returned row.
            resultView = inflater.inflate(resource, null);
            wrapperView = new ServiceObjectWrapper(resultView);
            resultView.setTag(wrapperView);
        }
        else
            wrapperView = (ServiceObjectWrapper)resultView.getTag();

        // Set name
        wrapperView.getTextViewName().setText(serviceObject.getName());

        // Set rating
        wrapperView.getRatingBarRating().setRating((float)serviceObject.getRating());

        // Set phone
        wrapperView.getTextViewPhone().setText(serviceObject.getPhoneNumber());

        // If phone is missing, hide it
        if(serviceObject.getPhoneNumber() == null)
            wrapperView.getLayoutPhone().setVisibility(View.GONE);
        else
            wrapperView.getLayoutPhone().setVisibility(View.VISIBLE);

        // Featured promotion
        if (serviceObject.isFeatured())
            wrapperView.getLayoutBase().setBackgroundResource(R.drawable.background_list_item_featured);
        else
            wrapperView.getLayoutBase().setBackgroundResource(R.drawable.background_list_item_normal);

        // Presentation
        if(serviceObject.getUrl() != null)
            wrapperView.getImagePresentation().setVisibility(View.VISIBLE);
        else
            wrapperView.getImagePresentation().setVisibility(View.GONE);

        // Set email
        wrapperView.getTextViewEmail().setText(serviceObject.getEmail());


        // If email is missing, hide it
        if(serviceObject.getEmail() == null)
            wrapperView.getLayoutEmail().setVisibility(View.GONE);
        else
            wrapperView.getLayoutEmail().setVisibility(View.VISIBLE);

        // If location is missing, hide it
        if(serviceObject.getLocation() == null)
            wrapperView.getLayoutLocation().setVisibility(View.GONE);
        else
        {
            // Visibility is restored before the text is set, because a recycled row may have
            // hidden this panel for an item without a location.
            wrapperView.getLayoutLocation().setVisibility(View.VISIBLE);
            wrapperView.getTextViewLocation().setText(serviceObject.getLocation());
        }

        return resultView;
    }
}
