/*
 * Mutable holder for one news item: its numeric id, caption, caption image address with an
 * optional bitmap, time, source and the address of its full text.
 */
package valmenix.viewObjects;

import android.graphics.Bitmap;

import java.util.Date;

public class NewsObj {

	private int idNews;
	private String caption;
	private String captionImageUrl;
	/**
	 * The constructor does not set this; it stays null until setCaptionImage is called.
	 */
	private Bitmap captionImage;
	private Date time;
	private String source;	
	private String newsTextUrl;
	
	public int getIdNews() {
		return idNews;
	}

	public void setIdNews(int idNews) {
		this.idNews = idNews;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaptionImageUrl() {
		return captionImageUrl;
	}

	public void setCaptionImageUrl(String captionImageUrl) {
		this.captionImageUrl = captionImageUrl;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Bitmap getCaptionImage() {
		return captionImage;
	}

	public void setCaptionImage(Bitmap captionImage) {
		this.captionImage = captionImage;
	}

	public String getNewsTextUrl() {
		return newsTextUrl;
	}

	public void setNewsTextUrl(String newsTextUrl) {
		this.newsTextUrl = newsTextUrl;
	}
	
	/**
	 * Fills every field except captionImage.
	 */
	public NewsObj(int idNews, String caption, String captionImageUrl, Date time, String source, String newsTextUrl) {

		this.idNews = idNews;
		this.caption = caption;
		this.captionImageUrl = captionImageUrl;		
		this.time = time;
		this.source = source;		
		this.newsTextUrl = newsTextUrl;
		
	}	
}
