/*
 * Caches the child views of one ski-instructor row, which has more fields than the other list
 * rows. A getter calls findViewById against the stored root only while its field is null, then
 * returns the saved widget. SkiInstructorsAdapter keeps one instance in each inflated row's tag,
 * so binding a recycled row reuses these references. The widgets cover specialty, level, name,
 * rating, ski school, phone, email, a photo and a presentation marker, and the LinearLayout panels
 * let the adapter hide a label together with its value.
 */
package valmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import valmenix.application.R;

class SkiInstructorWrapper {

    // Fields
    private View base;
    /**
     * Starts null and is filled by getTextViewSpecialty on first use.
     */
    private TextView textViewSpecialty;
    private TextView textViewLevel;
    private TextView textViewSkiSchool;
    private LinearLayout layoutSkiSchool;
    private TextView textViewName;
    private TextView textViewPhone;
    private LinearLayout layoutPhone;
    private TextView textViewEmail;
    private LinearLayout layoutEmail;
    private ImageView imageViewPicture;
    private RatingBar ratingBarRating;
    private ImageView imagePresentation;


    // Constructor
    public SkiInstructorWrapper(View base) {
        // The root is the only state set at construction, so creating a wrapper does no lookups.
        this.base = base;
    }



    // View
    public View getLayoutBase() {
        // The adapter sets this root's background to mark featured instructors.
        return base;
    }


    // TextViews
    public TextView getTextViewSpecialty()
    {
        // If the ID does not exist in the inflated layout, the field stays null and the search
        // repeats on the next call.
        if(textViewSpecialty == null)
            textViewSpecialty = (TextView) base.findViewById(R.id.textView_SkiInstructors_ListItem_Specialty);

        return textViewSpecialty;
    }

    public TextView getTextViewLevel()
    {
        if(textViewLevel == null)
            textViewLevel = (TextView) base.findViewById(R.id.textView_SkiInstructors_ListItem_Level);

        return textViewLevel;
    }

    public TextView getTextViewSkiSchool()
    {
        if(textViewSkiSchool == null)
            textViewSkiSchool = (TextView) base.findViewById(R.id.textView_SkiInstructors_ListItem_SkiSchool);

        return textViewSkiSchool;
    }

    public TextView getTextViewName()
    {
        if(textViewName == null)
            textViewName = (TextView) base.findViewById(R.id.textView_SkiInstructors_ListItem_Name);

        return textViewName;
    }

    public TextView getTextViewPhone()
    {
        if(textViewPhone == null)
            textViewPhone = (TextView) base.findViewById(R.id.textView_SkiInstructors_ListItem_Phone);

        return textViewPhone;
    }

    public TextView getTextViewEmail()
    {
        if(textViewEmail == null)
            textViewEmail = (TextView) base.findViewById(R.id.textView_SkiInstructors_ListItem_Email);

        return textViewEmail;
    }


    // Images
    public ImageView getImageViewPicture()
    {
        // The adapter always sets this view to either the instructor's bitmap or a placeholder, so
        // the reference is needed on every bind.
        if(imageViewPicture == null)
            imageViewPicture = (ImageView) base.findViewById(R.id.imageView_SkiInstructors_ListItem_Picture);

        return imageViewPicture;
    }


    // RatingBars
    public RatingBar getRatingBarRating()
    {
        if(ratingBarRating == null)
            ratingBarRating = (RatingBar) base.findViewById(R.id.ratingBar_SkiInstructors_ListItem_Rating);

        return ratingBarRating;
    }


    // LinearLayouts
    public LinearLayout getLayoutSkiSchool()
    {
        // The adapter hides this panel when an instructor has no ski school, which also hides the
        // text view inside it.
        if(layoutSkiSchool == null)
            layoutSkiSchool = (LinearLayout) base.findViewById(R.id.layoutPanel_SkiInstructors_ListItem_SkiSchool);

        return layoutSkiSchool;
    }

    public LinearLayout getLayoutPhone()
    {
        if(layoutPhone == null)
            layoutPhone = (LinearLayout) base.findViewById(R.id.layoutPanel_SkiInstructors_ListItem_Phone);

        return layoutPhone;
    }

    public LinearLayout getLayoutEmail()
    {
        if(layoutEmail == null)
            layoutEmail = (LinearLayout) base.findViewById(R.id.layoutPanel_SkiInstructors_ListItem_Email);

        return layoutEmail;
    }


    // Images
    public ImageView getImagePresentation()
    {
        // The adapter only toggles this view's visibility, depending on whether the instructor has
        // a URL.
        if(imagePresentation == null)
            imagePresentation = (ImageView) base.findViewById(R.id.imageView_SkiInstructors_ListItem_Presentation);

        return imagePresentation;
    }

}
