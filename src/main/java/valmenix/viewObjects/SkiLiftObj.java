/*
 * A mutable bean for one lift; each setter stores its value as given, and no field is derived from
 * another.
 */
package valmenix.viewObjects;

/**
 * State of one ski lift. Opened is null when the state is unknown.
 */
public class SkiLiftObj {

	private int idSkiLift;
	/**
	 * A String, so it is stored and shown as given and never parsed.
	 */
	private String number;
	private String name;
	private String hours;
	private String difficulty;
	/**
	 * Boxed: unboxing getOpened() into a boolean throws NullPointerException while the state is
	 * unknown, so check for null first.
	 */
	private Boolean opened;
	private int line;
	/**
	 * An int that stays 0 until set, like line.
	 */
	private int indexOnSite;

	public int getIdSkiLift() {
		return idSkiLift;
	}

	public void setIdSkiLift(int idSkiLift) {
		this.idSkiLift = idSkiLift;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public Boolean getOpened() {
		return opened;
	}

	public void setOpened(Boolean opened) {
		this.opened = opened;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getIndexOnSite() {
		return indexOnSite;
	}

	public void setIndexOnSite(int indexOnSite) {
		this.indexOnSite = indexOnSite;
	}
}
