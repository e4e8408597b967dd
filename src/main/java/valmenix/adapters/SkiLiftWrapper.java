/*
 * Caches the child views of one ski-lift row, which shows a number, name and hours as text plus
 * two status images. Each getter calls findViewById against the stored root only while its field
 * is still null and returns the saved reference after that. This lets a recycled row be rebound
 * without searching its view tree again.
 */
package valmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valmenix.application.R;

class SkiLiftWrapper {

    // Fields
    private View base;
    /**
     * Null until getTextViewSkiLiftNumber looks it up for the first time.
     */
    private TextView textViewSkiLiftNumber;
    private TextView textViewSkiLiftName;
    private TextView textViewSkiLiftHours;
    private ImageView imageViewSkiLiftOpened;
    private ImageView imageViewSkiLiftQueue;


    // Constructor
    public SkiLiftWrapper(View base) {
        // Only the root is stored; no child is looked up until its getter runs.
        this.base = base;
    }


    // TextViews
    public TextView getTextViewSkiLiftNumber()
    {
        if(textViewSkiLiftNumber == null)
            textViewSkiLiftNumber = (TextView) base.findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftNumber);

        return textViewSkiLiftNumber;
    }

    public TextView getTextViewSkiLiftName()
    {
        if(textViewSkiLiftName == null)
            textViewSkiLiftName = (TextView) base.findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftName);

        return textViewSkiLiftName;
    }

    public TextView getTextViewSkiLiftHours()
    {
        if(textViewSkiLiftHours == null)
            textViewSkiLiftHours = (TextView) base.findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftHours);

        return textViewSkiLiftHours;
    }


    // Images
    public ImageView getImageViewSkiLiftOpened()
    {
        // The cast expects an ImageView under this ID, and a different widget type there throws
        // ClassCastException on first access.
        if(imageViewSkiLiftOpened == null)
            imageViewSkiLiftOpened = (ImageView) base.findViewById(R.id.imageView_SkiLifts_ListItem_SkiLiftOpened);

        return imageViewSkiLiftOpened;
    }

    public ImageView getImageViewSkiLiftQueue()
    {

        if(imageViewSkiLiftQueue == null)
            imageViewSkiLiftQueue = (ImageView) base.findViewById(R.id.ImageView_SkiLifts_ListItem_SkiLiftQueue);

        return imageViewSkiLiftQueue;
    }
}
