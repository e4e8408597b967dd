/*
 * Caches the child views of one news row. Each getter calls findViewById against the row root only
 * while its field is still null, then returns the stored reference on later calls.
 */
package valmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valmenix.application.R;

class NewsWrapper {

    // Fields
    private View base;
    /**
     * Starts null; the matching getter fills it on first use.
     */
    private TextView textViewCaption;
    private TextView textViewPublished;
    private TextView textViewSource;
    private ImageView imageViewPicture;


    // Constructor
    public NewsWrapper(View base) {
        // Construction stores only the root, so the wrapper costs nothing until a getter runs.
        this.base = base;
    }


    // TextViews
    public TextView getTextViewCaption()
    {
        if(textViewCaption == null)
            textViewCaption = (TextView) base.findViewById(R.id.textView_News_ListItem_Caption);

        return textViewCaption;
    }

    public TextView getTextViewPublished()
    {
        if(textViewPublished == null)
            textViewPublished = (TextView) base.findViewById(R.id.textView_News_ListItem_Published);

        return textViewPublished;
    }

    public TextView getTextViewSource()
    {
        if(textViewSource == null)
            textViewSource = (TextView) base.findViewById(R.id.textView_News_ListItem_Source);

        return textViewSource;
    }


    // Images
    public ImageView getImageViewPicture()
    {
        // The adapter both hides this view and swaps its bitmap, and both go through this one
        // cached reference.
        if(imageViewPicture == null)
            imageViewPicture = (ImageView) base.findViewById(R.id.imageView_News_ListItem_CaptionImage);

        return imageViewPicture;
    }
}
