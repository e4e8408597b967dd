/*
 * A mutable bean for one instructor whose picture can be held in two forms: pictureRaw keeps the
 * bytes and picture the decoded Bitmap. Those two fields and the hasPicture and pictureUpToDate
 * flags never update one another, so code that loads, decodes or replaces a picture must set each
 * of them itself. Every field starts at Java's default until its setter runs.
 */
package valmenix.viewObjects;

import android.graphics.Bitmap;

/**
 * One ski instructor, with the picture state and, once loaded, the picture itself.
 */
public class SkiInstructorObj {

	private int idSkiInstructor;
	private String name;
	private String level;
	private String skiSchool;
	private String phoneNumber;
	private String email;
	private double rating;
	private String specialty;
	private boolean featured;
	private String url;
	/**
	 * Starts false; it reports only what the caller stored and never looks at picture or
	 * pictureRaw.
	 */
	private boolean hasPicture;
	/**
	 * Kept apart from hasPicture, so a caller can mark a picture as present yet not up to date.
	 */
	private boolean pictureUpToDate;
	private Bitmap picture;
	/**
	 * The setter stores the array it is given without copying it, so later changes to that array
	 * show here.
	 */
	private byte[] pictureRaw;

	public int getIdSkiInstructor() {
		return idSkiInstructor;
	}

	public void setIdSkiInstructor(int idSkiInstructor) {
		this.idSkiInstructor = idSkiInstructor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSkiSchool() {
		return skiSchool;
	}

	public void setSkiSchool(String skiSchool) {
		this.skiSchool = skiSchool;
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

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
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

	public boolean isHasPicture() {
		return hasPicture;
	}

	public void setHasPicture(boolean hasPicture) {
		this.hasPicture = hasPicture;
	}

	public boolean isPictureUpToDate() {
		return pictureUpToDate;
	}

	public void setPictureUpToDate(boolean pictureUpToDate) {
		this.pictureUpToDate = pictureUpToDate;
	}

	public Bitmap getPicture() {
		return picture;
	}

	public void setPicture(Bitmap picture) {
		this.picture = picture;
	}

	public byte[] getPictureRaw() {
		return pictureRaw;
	}

	public void setPictureRaw(byte[] pictureRaw) {
		this.pictureRaw = pictureRaw;
	}
}
