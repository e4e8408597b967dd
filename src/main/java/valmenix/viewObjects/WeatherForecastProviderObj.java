/*
 * Mutable holder pairing a numeric forecast provider id with its name; with only the default
 * constructor, they start as 0 and null.
 */
package valmenix.viewObjects;

public class WeatherForecastProviderObj {	
	
	private int IdWeatherForecastProvider;
	private String ProviderName;
	
	public int getIdWeatherForecastProvider() {
		return IdWeatherForecastProvider;
	}
	
	public void setIdWeatherForecastProvider(int idWeatherForecastProvider) {
		IdWeatherForecastProvider = idWeatherForecastProvider;
	}
	
	public String getProviderName() {
		return ProviderName;
	}
	
	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}			
		
}
