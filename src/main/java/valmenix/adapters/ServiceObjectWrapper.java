/*
 * Gives cached, on-demand access to the child views of one service-object row. The root view is
 * supplied once; each getter resolves its widget with findViewById the first time and keeps it in
 * a field for every later call. ServiceObjectsAdapter makes one instance per inflated row and
 * stores it in the row's tag, so a recycled row reuses these references instead of searching its
 * view tree again. It has no favourite image.
 */
package valmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import valmenix.application.R;

class ServiceObjectWrapper {

    // Fields
    private View base;
    /**
     * Null until the first getTextViewName call looks it up.
     */
    private TextView textViewName;
    private TextView textViewPhone;
    private LinearLayout layoutPhone;
    private LinearLayout layoutEmail;

    private RatingBar ratingBarRating;
    private TextView textViewEmail;
    private TextView textViewLocation;
    private ImageView imagePresentation;
    private LinearLayout layoutLocation;


    // Constructor
    public ServiceObjectWrapper(View base) {
        // Only the root is kept here; child lookups wait until each getter is called.
        this.base = base;
    }



    // View
    public View getLayoutBase() {
        // The adapter sets this root's background to mark featured items.
        return base;
    }


    // TextViews
    public TextView getTextViewName()
    {
        // If the ID is absent from the inflated layout, the field stays null and the lookup runs
        // again on the next call.
        if(textViewName == null)
            textViewName = (TextView) base.findViewById(R.id.textView_ServicesObject_ListItem_Name);

        return textViewName;
    }

    public TextView getTextViewPhone()
    {
        if(textViewPhone == null)
            textViewPhone = (TextView) base.findViewById(R.id.textView_ServicesObject_ListItem_Phone);

        return textViewPhone;
    }

    public TextView getTextViewEmail()
    {
        if(textViewEmail == null)
            textViewEmail = (TextView) base.findViewById(R.id.textView_ServicesObject_ListItem_Email);

        return textViewEmail;
    }

    public TextView getTextViewLocation()
    {
        if(textViewLocation == null)
            textViewLocation = (TextView) base.findViewById(R.id.textView_ServicesObject_ListItem_Location);

        return textViewLocation;
    }


    // RatingBars
    public RatingBar getRatingBarRating()
    {
        if(ratingBarRating == null)
            ratingBarRating = (RatingBar) base.findViewById(R.id.ratingBar_ServicesObject_ListItem_Rating);

        return ratingBarRating;
    }


    // LinearLayouts
    public LinearLayout getLayoutPhone()
    {
        if(layoutPhone == null)
            layoutPhone = (LinearLayout) base.findViewById(R.id.layoutPanel_ServicesObject_ListItem_Phone);

        return layoutPhone;
    }

    public LinearLayout getLayoutEmail()
    {
        if(layoutEmail == null)
            layoutEmail = (LinearLayout) base.findViewById(R.id.layoutPanel_ServicesObject_ListItem_Email);

        return layoutEmail;
    }

    public LinearLayout getLayoutLocation()
    {
        // The adapter hides this whole panel when an item has no location, so both the label and
        // its text vanish together.
        if(layoutLocation == null)
            layoutLocation = (LinearLayout) base.findViewById(R.id.layoutPanel_ServicesObject_ListItem_Location);

        return layoutLocation;
    }


    // Images
    public ImageView getImagePresentation()
    {
        if(imagePresentation == null)
            imagePresentation = (ImageView) base.findViewById(R.id.imageView_ServicesObject_ListItem_Presentation);

        return imagePresentation;
    }

}
