/*
 * Builds list rows for NewsObj items and reuses recycled rows through a NewsWrapper kept in each
 * row's tag. For each position it writes the caption and a formatted publish time, then shows or
 * hides the source label and the picture. Picture visibility depends only on whether a caption
 * image URL exists; the bitmap is set or cleared separately. A row with a URL but no loaded image
 * therefore shows an empty image view, and a recycled row never keeps an earlier picture.
 */
package valmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import valmenix.viewObjects.NewsObj;

public class NewsAdapter extends ArrayAdapter<NewsObj> {

    /**
     * Layout ID that getView inflates for new rows.
     */
    private int resource;

    public NewsAdapter(Context context, int resource, List<NewsObj> objects)
    {
        super(context, resource, objects);
        this.resource = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View resultView = convertView;
        NewsWrapper wrapperView;
        NewsObj news = getItem(position);

        // Without a recycled row a new one is inflated and tagged; otherwise its tag must already
        // hold a NewsWrapper.
        if (resultView == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(resource, null);
            wrapperView = new NewsWrapper(resultView);
            resultView.setTag(wrapperView);
        }
        else
            wrapperView = (NewsWrapper)resultView.getTag();

        // Set caption
        wrapperView.getTextViewCaption().setText(news.getCaption());

        // Set published date
        DateFormat df = new SimpleDateFormat("d.M.yyyy. H:mm");
        // The pattern gives day and month without leading zeros, a four-digit year, and a 24-hour
        // hour without padding plus two-digit minutes, in the default time zone.
        String dateString = df.format(news.getTime());
        wrapperView.getTextViewPublished().setText(dateString);

        // If source is missing, hide it
        if(news.getSource() == null)
            wrapperView.getTextViewSource().setVisibility(View.GONE);
        else
        {
            wrapperView.getTextViewSource().setText(news.getSource() + " ");
            // Visibility is reset to VISIBLE because a recycled row may have been hidden for an
            // item with no source.
            wrapperView.getTextViewSource().setVisibility(View.VISIBLE);
        }

        // If news picture url is missing, hide it
        if(news.getCaptionImageUrl() == null)
            wrapperView.getImageViewPicture().setVisibility(View.GONE);
        else
            wrapperView.getImageViewPicture().setVisibility(View.VISIBLE);

        // Set caption image
        if(news.getCaptionImage() != null)
            wrapperView.getImageViewPicture().setImageBitmap(news.getCaptionImage());
        else
            wrapperView.getImageViewPicture().setImageDrawable(null);

        return resultView;
    }

}
