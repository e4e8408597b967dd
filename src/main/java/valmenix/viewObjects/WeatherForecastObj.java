/*
 * A mutable bean whose values, temperatures and pressure included, are all Strings stored as
 * given: nothing is parsed, converted or checked. A value that is never set stays null rather than
 * zero. The forecastType, day and date fields are plain text that the caller sets and compares.
 */
package valmenix.viewObjects;

/**
 * One forecast row, current or daily, as text values in the provider's own units.
 */
public class WeatherForecastObj {

	private int idWeatherForecast;
	/**
	 * Arithmetic or comparison on this value or on the max and min values needs parsing first, and
	 * a reading that was never set is null, not 0.
	 */
	private String temperature;
	private String maxTemperature;
	private String minTemperature;
	private String wind;
	private String conditions;
	private String feelsLike;
	private String humidity;
	private String pressure;
	private String uv;
	private String visibility;
	/**
	 * The two snow heights, snowHeight and snowHeightPist, are kept as separate texts; neither is
	 * derived from the other.
	 */
	private String snowHeight;
	private String snowHeightPist;
	private String precipitation;
	private String day;
	private String date;
	/**
	 * Free text; nothing here limits it to a fixed set of values, so code that branches on it must
	 * match the exact strings it was given.
	 */
	private String forecastType;
	/**
	 * Held as text only; it is not resolved to an image here.
	 */
	private String icon;

	public void setIdWeatherForecast(int idWeatherForecast) {
		this.idWeatherForecast = idWeatherForecast;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getMaxTemperature() {
		return maxTemperature;
	}

	public void setMaxTemperature(String maxTemperature) {
		this.maxTemperature = maxTemperature;
	}

	public String getMinTemperature() {
		return minTemperature;
	}

	public void setMinTemperature(String minTemperature) {
		this.minTemperature = minTemperature;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getFeelsLike() {
		return feelsLike;
	}

	public void setFeelsLike(String feelsLike) {
		this.feelsLike = feelsLike;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getUv() {
		return uv;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getSnowHeight() {
		return snowHeight;
	}

	public void setSnowHeight(String snowHeight) {
		this.snowHeight = snowHeight;
	}

	public String getSnowHeightPist() {
		return snowHeightPist;
	}

	public void setSnowHeightPist(String snowHeightPist) {
		this.snowHeightPist = snowHeightPist;
	}

	public String getPrecipitation() {
		return precipitation;
	}

	public void setPrecipitation(String precipitation) {
		this.precipitation = precipitation;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getForecastType() {
		return forecastType;
	}

	public void setForecastType(String forecastType) {
		this.forecastType = forecastType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
