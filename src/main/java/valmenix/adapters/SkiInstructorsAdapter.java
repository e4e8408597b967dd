/*
 * Builds list rows for SkiInstructorObj items and reuses recycled rows through a
 * SkiInstructorWrapper stored in each row's tag. For each position it writes specialty, level,
 * name and rating unconditionally. The ski school, phone and email panels are shown only when
 * their value is non-null. It also applies the featured background and the presentation marker.
 * The photo falls back to the img_noimage drawable when the instructor has no picture, so a
 * recycled row never keeps another instructor's photo.
 */
package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import valmenix.application.R;
import valmenix.viewObjects.SkiInstructorObj;

public class SkiInstructorsAdapter extends ArrayAdapter<SkiInstructorObj> {

    /**
     * Layout ID inflated for new rows; its child IDs must match the ones the wrapper looks up.
     */
    private int resource;

    public SkiInstructorsAdapter(Context context, int resource, List<SkiInstructorObj> objects)
    {
        super(context, resource, objects);
        this.resource = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View resultView = convertView;
        SkiInstructorWrapper wrapperView;
        // The item at this position; every setter below assumes it is non-null.
        SkiInstructorObj skiInstructor = getItem(position);

        // With no row to reuse, a new one is inflated and tagged; otherwise the wrapper is read
        // from the tag set here earlier.
        if (resultView == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so attaching the row is left to the list.
            resultView = inflater.inflate(resource, null);
            wrapperView = new SkiInstructorWrapper(resultView);
            resultView.setTag(wrapperView);
        }
        else
            wrapperView = (SkiInstructorWrapper)resultView.getTag();

        // Set specialty
        wrapperView.getTextViewSpecialty().setText(skiInstructor.getSpecialty());

        // Set level
        wrapperView.getTextViewLevel().setText(skiInstructor.getLevel());

        // Set name
        wrapperView.getTextViewName().setText(skiInstructor.getName());

        // Set rating
        wrapperView.getRatingBarRating().setRating((float)skiInstructor.getRating());

        // Set ski school
        wrapperView.getTextViewSkiSchool().setText(skiInstructor.getSkiSchool());

        // If ski school is missing, hide it
        if(skiInstructor.getSkiSchool() == null)
            wrapperView.getLayoutSkiSchool().setVisibility(View.GONE);
        else
            wrapperView.getLayoutSkiSchool().setVisibility(View.VISIBLE);

        // Set phone
        wrapperView.getTextViewPhone().setText(skiInstructor.getPhoneNumber());

        // If phone is missing, hide it
        if(skiInstructor.getPhoneNumber() == null)
            wrapperView.getLayoutPhone().setVisibility(View.GONE);
        else
            wrapperView.getLayoutPhone().setVisibility(View.VISIBLE);

        // Set email
        wrapperView.getTextViewEmail().setText(skiInstructor.getEmail());

        // If email is missing, hide it
        if(skiInstructor.getEmail() == null)
            wrapperView.getLayoutEmail().setVisibility(View.GONE);
        else
            wrapperView.getLayoutEmail().setVisibility(View.VISIBLE);

        // Featured promotion
        if (skiInstructor.isFeatured())
            wrapperView.getLayoutBase().setBackgroundResource(R.drawable.background_list_item_featured);
        else
            wrapperView.getLayoutBase().setBackgroundResource(R.drawable.background_list_item_normal);

        // Presentation
        if(skiInstructor.getUrl() != null)
            wrapperView.getImagePresentation().setVisibility(View.VISIBLE);
        else
            wrapperView.getImagePresentation().setVisibility(View.GONE);

        // Picture
        if(skiInstructor.getPicture() == null)
            wrapperView.getImageViewPicture().setImageResource(R.drawable.img_noimage);
        else
            wrapperView.getImageViewPicture().setImageBitmap(skiInstructor.getPicture());

        // Every branch above sets both of its states, so whatever this row showed before is fully
        // overwritten.
        return resultView;
    }
}
