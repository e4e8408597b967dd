/*
 * A plain mutable bean with the same fields as AccommodationObj but no favourite mark. Nothing is
 * checked or derived, and each field holds Java's default until its setter runs.
 */
package valmenix.viewObjects;

/**
 * One service object (cafe, restaurant, club, ...) of a resort group.
 */
public class ServiceObjectObj {

	private int idServiceObject;
	private String name;
	private String phoneNumber;
	private String email;
	/**
	 * Stored as a double, so fractional ratings survive; any rounding for display is left to the
	 * caller.
	 */
	private double rating;
	private String location;
	private String groupCode;
	private boolean featured;
	/**
	 * Kept exactly as given; nothing here checks that it is a well-formed address.
	 */
	private String url;

	public int getIdServiceObject() {
		return idServiceObject;
	}

	public void setIdServiceObject(int idServiceObject) {
		this.idServiceObject = idServiceObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
