/*
 * Drives the weather screen from the main menu and checks what each of the two forecast providers
 * shows. It then checks that the provider last shown is kept in AppPreferences and selected again
 * on reopening. A second test seeds the database with a provider the service no longer has and
 * opens the screen so a fresh forecast is stored. It then reads the tables back to see that the
 * old provider's rows are gone for both seeded resorts.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import valmenix.application.AppPreferences;
import valmenix.application.MainMenuActivity;
import valmenix.application.R;
import valmenix.application.WeatherForecastActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.viewObjects.WeatherForecastObj;
import valmenix.viewObjects.WeatherForecastSummaryObj;

public class WeatherTest extends AppTest {

	/**
	 * Reads the text of the view with the given id inside the index-th day row; getChildAt gives
	 * null past the last row, so a bad index ends in a NullPointerException rather than a failed
	 * assertion.
	 */
	private static String day(WeatherForecastActivity weather, int index, int id) {
		LinearLayout days = (LinearLayout) weather.findViewById(R.id.layout_WatherForecast_Days);
		return ((TextView) days.getChildAt(index).findViewById(id)).getText().toString();
	}

	@Test
	public void forecastsOfEveryProviderShowAndTheChosenProviderIsRemembered() throws Exception {
		MainMenuActivity menu = startApp();
		menu.findViewById(R.id.button_MainMenu_Weather).performClick();
		ActivityController<WeatherForecastActivity> first = Host.follow(menu);
		WeatherForecastActivity weather = first.get();
		Gallery providers = (Gallery) weather.findViewById(R.id.gallery_WeatherForecast_Provider);
		// The checks up to the switch below are of the provider at gallery position 0.
		assertEquals(2, providers.getAdapter().getCount());

		assertEquals("-4°C", text(weather, R.id.textView_WeatherForecast_CurrentTemperature));
		assertEquals("Light snow", text(weather, R.id.textView_WeatherForecast_CurrentCondition));
		assertEquals("85 cm", text(weather, R.id.textView_WeatherForecast_CurrentSnowHeight));
		assertEquals(View.VISIBLE, weather.findViewById(R.id.textView_WeatherForecast_CurrentSnowHeightPistLabel).getVisibility());
		assertNotNull(((ImageView) weather.findViewById(R.id.imageView_WeatherForecast_CurrentWeather)).getDrawable());
		assertEquals(3, ((LinearLayout) weather.findViewById(R.id.layout_WatherForecast_Days)).getChildCount());
		assertEquals("-2°C/-8°C", day(weather, 0, R.id.textView_WeatherForecastDayItem_Temperature));
		assertEquals("-5°C", day(weather, 2, R.id.textView_WeatherForecastDayItem_Temperature));
		assertEquals("Sunny", day(weather, 2, R.id.textView_WeatherForecastDayItem_Condition));

		// Position 1 is the second provider; the checks that follow run only after Host.idle(), so
		// they see the screen as drawn for it, with the snow height and its label hidden and two
		// day rows.
		providers.setSelection(1);
		Host.idle();
		assertEquals("Overcast", text(weather, R.id.textView_WeatherForecast_CurrentCondition));
		assertEquals(View.GONE, weather.findViewById(R.id.textView_WeatherForecast_CurrentSnowHeight).getVisibility());
		assertEquals(View.GONE, weather.findViewById(R.id.textView_WeatherForecast_CurrentSnowHeightPistLabel).getVisibility());
		assertEquals(2, ((LinearLayout) weather.findViewById(R.id.layout_WatherForecast_Days)).getChildCount());
		assertEquals("2°C", day(weather, 1, R.id.textView_WeatherForecastDayItem_Temperature));
		LinearLayout days = (LinearLayout) weather.findViewById(R.id.layout_WatherForecast_Days);
		assertNotNull("an absent icon falls back to the asset icon",
				((ImageView) days.getChildAt(1).findViewById(R.id.imageView_WeatherForecastDayItem_ConditionImage)).getDrawable());

		first.pause().stop().destroy();
		// Position 1 is stored as provider id 2, so the preference holds the provider's id, not
		// its gallery position, and reopening maps that id back to position 1.
		assertEquals(2, new AppPreferences(menu).getWeatherForecastProviderId());
		WeatherForecastActivity again = open(menu, R.id.button_MainMenu_Weather);
		assertEquals(1, ((Gallery) again.findViewById(R.id.gallery_WeatherForecast_Provider)).getSelectedItemPosition());
		assertEquals("Overcast", text(again, R.id.textView_WeatherForecast_CurrentCondition));
	}

	@Test
	public void aNewForecastReplacesTheProviderTableAndTheResortsForecasts() throws Exception {
		MainMenuActivity menu = startApp();
		DbAdapter db = new DbAdapter(menu);
		// Provider 9 with a 30°C current forecast is stored as the only provider and as the
		// forecast of resorts 1 and 2, so anything left of it after the update would show.
		WeatherForecastSummaryObj gone = new WeatherForecastSummaryObj();
		gone.setIdProvider(9);
		gone.setProviderName("Gone");
		WeatherForecastObj current = new WeatherForecastObj();
		current.setForecastType("current");
		current.setTemperature("30°C");
		gone.getWeatherForecast().add(current);
		ArrayList<WeatherForecastSummaryObj> stale = new ArrayList<WeatherForecastSummaryObj>();
		stale.add(gone);
		db.updateWeatherForecastProviders(stale);
		db.updateWeatherForecastForResort(1, stale);
		db.updateWeatherForecastForResort(2, stale);

		open(menu, R.id.button_MainMenu_Weather);
		// Once the screen has loaded its forecast, the provider table holds the service's two
		// providers, and getCurrentConditions for provider 9 gives an object whose temperature is
		// null rather than the stale 30°C.
		assertEquals(2, db.getWeatherForecastProviders().size());
		assertEquals(null, db.getCurrentConditions(1, 9).getTemperature());
		assertEquals("another resort's forecasts go with their provider", null, db.getCurrentConditions(2, 9).getTemperature());
		assertEquals("-3°C", db.getCurrentConditions(1, 2).getTemperature());
	}
}
