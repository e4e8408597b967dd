package valmenix.viewObjects;

/**
 * An image to download: its address as the name, a tag that tells the caller which item it
 * belongs to, and the downloaded bytes.
 */
public class ImageObj {

	private String name;
	private int tag;
	private byte[] imageData;

	public ImageObj(String name, int tag) {
		this.name = name;
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public int getTag() {
		return tag;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
}
