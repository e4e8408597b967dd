/*
 * Wraps one private SharedPreferences file holding the resort id, the weather provider id and the
 * sponsor version. Each getter returns 0 when its key is unset. Each setter writes through one
 * shared editor and commits at once, so the value is stored before the setter returns.
 */
package valmenix.application;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private final String PREFERENCES_ID = "ValmeNixPreferences";
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	
	public AppPreferences(Context context){
		appSharedPrefs = context.getSharedPreferences(PREFERENCES_ID, Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();		
	}

	public int getResortId(){
		return appSharedPrefs.getInt("ResortId", 0); 
	} 
	
	public void saveResortId(int resortId){
		prefsEditor.putInt("ResortId", resortId);
		prefsEditor.commit();		
	}	
	
	public int getWeatherForecastProviderId(){
		return appSharedPrefs.getInt("WeatherForecastProviderId", 0);
	}
	
	public void setWeatherForecastProviderId(int providerId){
		prefsEditor.putInt("WeatherForecastProviderId", providerId);
		prefsEditor.commit();	
	}
	
	public int getSponsorVersion(){
		return appSharedPrefs.getInt("SponsorVersion", 0);
	}
	
	public void saveSponsorVersion(int version){
		prefsEditor.putInt("SponsorVersion", version);
		prefsEditor.commit();	
	}
	
}
