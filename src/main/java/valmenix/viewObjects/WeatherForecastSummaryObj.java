package valmenix.viewObjects;

import java.util.ArrayList;

/**
 * One provider's forecasts as the service sends them. The forecast list starts empty and is filled
 * in place.
 */
public class WeatherForecastSummaryObj {

	private int idProvider;
	private String providerName;
	private ArrayList<WeatherForecastObj> weatherForecast = new ArrayList<WeatherForecastObj>();

	public int getIdProvider() {
		return idProvider;
	}

	public void setIdProvider(int idProvider) {
		this.idProvider = idProvider;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public ArrayList<WeatherForecastObj> getWeatherForecast() {
		return weatherForecast;
	}
}
