package valmenix.viewObjects;

/**
 * One stored banner: its image, web address and background colour, and whether it was
 * the last one shown in the rotation.
 */
public class BannerObj {

	private int idBanner;
	private String imageUrl;
	private String webUrl;
	private String backgroundColor;
	private boolean lastShown;

	public int getIdBanner() {
		return idBanner;
	}

	public void setIdBanner(int idBanner) {
		this.idBanner = idBanner;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isLastShown() {
		return lastShown;
	}

	public void setLastShown(boolean lastShown) {
		this.lastShown = lastShown;
	}
}
