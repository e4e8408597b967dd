package valmenix.viewObjects;

/**
 * One web camera of a resort: its name, image link and provider.
 */
public class WebCameraObj {

	private int idWebCamera;
	private String name;
	private String link;
	private String provider;

	public void setIdWebCamera(int idWebCamera) {
		this.idWebCamera = idWebCamera;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
}
