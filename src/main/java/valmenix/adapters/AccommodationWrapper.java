/*
 * Keeps the root view of one accommodation row and finds its child views on demand. Each getter
 * runs findViewById by resource ID on its first call and caches the result in a field, so later
 * binds of the same row, including after it is recycled, skip the search. The adapter creates one
 * instance per inflated row and keeps it in that row's tag, so the cached references live as long
 * as the row view.
 */
package valmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import valmenix.application.R;

class AccommodationWrapper {

    // Fields
    private View base;
    /**
     * Each child field starts null and is filled by its getter the first time it is requested.
     */
    private TextView textViewName;
    private TextView textViewPhone;
    private LinearLayout layoutPhone;
    private LinearLayout layoutEmail;

    private RatingBar ratingBarRating;
    private TextView textViewEmail;
    private TextView textViewLocation;
    private ImageView imagePresentation;
    private ImageView imageFavourite;
    private LinearLayout layoutLocation;


    // Constructor
    public AccommodationWrapper(View base) {
        // Only the root is stored here, so building a wrapper does no view lookups.
        this.base = base;
    }



    // View
    public View getLayoutBase() {
        // Returned as-is so the adapter can swap the background of the whole row for featured
        // items.
        return base;
    }


    // TextViews
    public TextView getTextViewName()
    {
        // Null means not looked up yet; if the ID is not in the inflated layout, findViewById
        // returns null and the search repeats on every call.
        if(textViewName == null)
            textViewName = (TextView) base.findViewById(R.id.textView_AccommodationObject_ListItem_Name);

        return textViewName;
    }

    public TextView getTextViewPhone()
    {
        if(textViewPhone == null)
            textViewPhone = (TextView) base.findViewById(R.id.textView_AccommodationObject_ListItem_Phone);

        return textViewPhone;
    }

    public TextView getTextViewEmail()
    {
        if(textViewEmail == null)
            textViewEmail = (TextView) base.findViewById(R.id.textView_AccommodationObject_ListItem_Email);

        return textViewEmail;
    }

    public TextView getTextViewLocation()
    {
        if(textViewLocation == null)
            textViewLocation = (TextView) base.findViewById(R.id.textView_AccommodationObject_ListItem_Location);

        return textViewLocation;
    }


    // RatingBars
    public RatingBar getRatingBarRating()
    {
        if(ratingBarRating == null)
            ratingBarRating = (RatingBar) base.findViewById(R.id.ratingBar_AccommodationObject_ListItem_Rating);

        return ratingBarRating;
    }


    // LinearLayouts
    public LinearLayout getLayoutPhone()
    {
        if(layoutPhone == null)
            layoutPhone = (LinearLayout) base.findViewById(R.id.layoutPanel_AccommodationObject_ListItem_Phone);

        return layoutPhone;
    }

    public LinearLayout getLayoutEmail()
    {
        if(layoutEmail == null)
            layoutEmail = (LinearLayout) base.findViewById(R.id.layoutPanel_AccommodationObject_ListItem_Email);

        return layoutEmail;
    }

    public LinearLayout getLayoutLocation()
    {
        if(layoutLocation == null)
            layoutLocation = (LinearLayout) base.findViewById(R.id.layoutPanel_AccommodationObject_ListItem_Location);

        return layoutLocation;
    }


    // Images
    public ImageView getImagePresentation()
    {
        // The adapter only toggles this view's visibility, depending on whether the item has a
        // URL.
        if(imagePresentation == null)
            imagePresentation = (ImageView) base.findViewById(R.id.imageView_AccommodationObject_ListItem_Presentation);

        return imagePresentation;
    }

    public ImageView getImageFavourite()
    {
        // The cast expects an ImageView under this ID; a different widget type there throws
        // ClassCastException on first access.
        if(imageFavourite == null)
            imageFavourite = (ImageView) base.findViewById(R.id.imageView_AccommodationObject_ListItem_Favourite);

        return imageFavourite;
    }

}
