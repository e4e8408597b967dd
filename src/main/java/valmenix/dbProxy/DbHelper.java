/*
 * Builds and maintains the app's local SQLite database of ski resort data: lifts, weather
 * forecasts, instructors, web cameras, services, accommodation, per-resort info pages, ad flags
 * and banners. Callers obtain one shared instance through getHelper, and SQLiteOpenHelper then
 * decides which callback runs when a database is opened. It calls onCreate when no database file
 * exists, which creates every table at the current schema and seeds resorts, cameras, info pages
 * and ad flags. It calls onUpgrade when the stored version is below DB_VERSION, which removes
 * retired cameras and adds the map and location columns for stores older than version 4.
 */
package valmenix.dbProxy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


/**
 * Singleton helper for the "ValmeNix" database. Schema and seed data live in onCreate, and changes
 * between schema versions live in onUpgrade.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ValmeNix";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs with the
     * stored version as oldVersion, so every schema change in onCreate needs a matching step in
     * onUpgrade.
     */
    private static final int DB_VERSION = 4;
    /**
     * The single shared helper, created lazily on the first getHelper call and kept for the life
     * of the process.
     */
    private static DbHelper instance;

    /**
     * Synchronized so two threads calling at once cannot each create a helper. Only the first
     * call's context is used, and later calls ignore their argument and return the same object.
     */
    public static synchronized DbHelper getHelper(Context context) {
        if (instance == null)
            instance = new DbHelper(context);
        return instance;
    }

    /**
     * Protected rather than private, so a subclass can still create further instances outside
     * getHelper.
     */
    protected DbHelper(Context context) {
        // A null cursor factory gives the default cursors, and DB_NAME is the database file name.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The reference to Resort may appear before Resort exists because SQLite only checks
        // foreign keys when rows are written, and only if foreign key enforcement is switched on.
        db.execSQL("CREATE TABLE LastDataUpdate (IdLastUpdate INTEGER PRIMARY KEY, Data TEXT,Time TEXT, " +
                "IdResort INTEGER REFERENCES Resort (IdResort))");
        // The seed inserts below list values by position with no column names, so the column order
        // here must match them: id, name, phone, latitude, longitude, map JSON, map version.
        db.execSQL("CREATE TABLE Resort (IdResort INTEGER PRIMARY KEY, ResortName TEXT, GSSPhoneNumber TEXT, " +
                "GeoLat REAL, GeoLong REAL, MapJsonString TEXT, MapVersion INTEGER DEFAULT 0)");
        // SQLite has no real boolean type, so BOOLEAN columns such as Opened store integers, with
        // 0 meaning false and 1 meaning true.
        db.execSQL("CREATE TABLE SkiLift (IdSkiLift INTEGER PRIMARY KEY,Number TEXT, Name TEXT , Hours TEXT, " +
                "Difficulty TEXT , Opened BOOLEAN , Line INTEGER , IndexOnSite INTEGER, " +
                "IdResort INTEGER REFERENCES Resort (IdResort) , Version INTEGER )");
        db.execSQL("CREATE TABLE WeatherForecastProvider (IdWeatherForecastProvider INTEGER PRIMARY KEY, ProviderName TEXT)");
        db.execSQL("CREATE TABLE WeatherForecast (IdWeatherForecast INTEGER PRIMARY KEY, Temperature TEXT," +
                "MaxTemperature TEXT, MinTemperature TEXT, Wind TEXT, Conditions TEXT, FeelsLike TEXT, Humidity TEXT, " +
                "Pressure TEXT, UV TEXT, Visibility TEXT, SnowHeight TEXT, SnowHeightPist TEXT, Precipitation TEXT, " +
                "Day TEXT, Date TEXT, ForecastType TEXT, Icon TEXT, " +
                "IdWeatherForecastProvider INTEGER, IdResort INTEGER REFERENCES Resort (IdResort))");

        // On a new database, HasPicture starts false and PictureUpToDate starts true for any
        // insert that omits them.
        db.execSQL("CREATE TABLE SkiInstructor (IdSkiInstructor INTEGER PRIMARY KEY, Name TEXT, Level TEXT, " +
                "SkiSchool TEXT, PhoneNumber TEXT, Email TEXT, Rating REAL, Specialty TEXT, " +
                "HasPicture BOOLEAN DEFAULT 0," +
                "Featured BOOLEAN, Url TEXT, IdResort INTEGER REFERENCES Resort (IdResort), Version INTEGER , " +
                "PictureVersion INTEGER DEFAULT 0, PictureUpToDate BOOLEAN  DEFAULT 1)");
        // The camera seeds fill all six columns by position: id, Name, Link, Provider, IdResort,
        // Version.
        db.execSQL("CREATE TABLE WebCamera (IdWebCamera INTEGER PRIMARY KEY, Name TEXT, Link TEXT, Provider TEXT, " +
                "IdResort INTEGER REFERENCES Resort (IdResort), Version INTEGER)");
        db.execSQL("CREATE TABLE ServiceObject (IdServiceObject INTEGER PRIMARY KEY, Name TEXT, PhoneNumber TEXT, Email TEXT, " +
                "Rating REAL, Location TEXT, GroupCode TEXT, Featured BOOLEAN, Url TEXT, IdResort INTEGER REFERENCES Resort (IdResort), Version INTEGER)");
        db.execSQL("CREATE TABLE Accommodation (IdAccommodation INTEGER PRIMARY KEY, Name TEXT, PhoneNumber TEXT, Email TEXT, " +
                "Rating REAL, Location TEXT, GroupCode TEXT, Featured BOOLEAN, Url TEXT, Favourite BOOLEAN, IdResort INTEGER REFERENCES Resort (IdResort), " +
                "Version INTEGER)");
        db.execSQL("CREATE TABLE Info (IdInfo INTEGER PRIMARY KEY, Html TEXT," +
                "IdResort INTEGER REFERENCES Resort (IdResort), Version INTEGER)");
        // Keyed by form name, so each form has at most one row; a duplicate name makes the insert
        // fail.
        db.execSQL("CREATE TABLE AdForm (AdFormName TEXT PRIMARY KEY, AdOnForm BOOLEAN)");
        // LastShown defaults to 0 when an insert leaves it out.
        db.execSQL("CREATE TABLE Banner (IdBanner INTEGER PRIMARY KEY, ImageUrl TEXT, WebUrl TEXT," +
                "BackgroundColor TEXT, Version INTEGER, LastShown BOOLEAN DEFAULT 0)");

        // Resort ids 1 to 3 are the values that the camera, info and upgrade statements use in
        // their IdResort and WHERE clauses. The map JSON starts as NULL and the map version as 0.
        db.execSQL("INSERT INTO Resort VALUES(1,'Kopaonik', '+38163466466',43.286078,20.820587,NULL,0)");
        db.execSQL("INSERT INTO Resort VALUES(2,'Zlatibor', '+38163466467', 43.664271,19.642518,NULL,0)");
        db.execSQL("INSERT INTO Resort VALUES(3,'Stara planina', '+38163466461', 43.37411,22.60925,NULL,0)");

        // Every seeded camera belongs to resort 1 and starts at Version 1. The ids are not
        // contiguous (1 to 4, 10, 12, 19), and onUpgrade relies on these exact ids.
        db.execSQL("INSERT INTO WebCamera VALUES (1, 'Jat 1', 'http://www.infokop.net/webcam.jpg','www.infokop.rs', 1,1)");
        db.execSQL("INSERT INTO WebCamera VALUES (2, 'Jat 2', 'http://www.infokop.net/jat_webcam.jpg','www.infokop.rs',1,1)");
        db.execSQL("INSERT INTO WebCamera VALUES (3, 'Jat 3', 'http://www.infokop.net/jat1_webcam.jpg','www.infokop.rs',1,1)");
        db.execSQL("INSERT INTO WebCamera VALUES (4, 'Jat 4', 'http://www.infokop.net/jat2_webcam.jpg','www.infokop.rs',1,1)");
        db.execSQL("INSERT INTO WebCamera VALUES (10, 'Hotel Junior', 'http://212.200.111.186:8007/SnapshotJPEG?Resolution=320x240&Quality=Standard','www.infokop.rs',1,1)");
        db.execSQL("INSERT INTO WebCamera VALUES (12, 'Jaram', 'http://www.infokop.net/webcam_jaram.jpg','www.infokop.rs',1,1)");
        db.execSQL("INSERT INTO WebCamera VALUES (19, 'Ski bife Skituljko', 'http://www.infokop.net/skituljko.jpg','www.infokop.rs',1,1)");

        // Each info page is stored as one HTML string inside a single-quoted SQL literal. Any
        // apostrophe in the markup would end the literal early, so the markup uses double quotes
        // only. The trailing values are IdResort 1 and Version 1.
        db.execSQL("INSERT INTO Info VALUES (1,'<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" " +
                "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head>     <title></title> </head> <body style=\"font-size: small\">     <p> <table cellpadding=\"1\"  >           <tr >             <td colspan=\"2\"><strong>Važni telefoni</strong></td>                     </tr>          <tr>             <td>Info žičare</td>             <td>036/5471-203</td>         </tr>         <tr>             <td>Info ski pas</td>             <td>036/5471-211, 036/471-209</td>         </tr>         <tr>             <td>Ambulanta (Dom zdravlja)</td>             <td>036/5471-094</td>         </tr>         <tr>             <td>Apotekarska ustanova - Konaci</td>             <td>036/5471-349</td>         </tr>         <tr>             <td>Policija</td>             <td>036/5471-092</td>         </tr>         <tr>             <td>Vatrogasna služba</td>             <td>036/5471-977 lok.1600</td>         </tr>         <tr>             <td>Gorska služba spasavanja</td>             <td>063/466-466</td>         </tr>         <tr>             <td>Trauma centar</td>             <td>018/509-221</td>         </tr>             <tr>             <td>Pošta</td>             <td>036/5471-100</td>         </tr>             <tr>             <td>AMSS</td>             <td>036/5471-977 lok.1820</td>         </tr>             </table> </p>     <p>         <strong>Prodajna mesta ski paseva</strong></p> <p>     <strong>Upravna zgrada JP Skijališta Srbije<br />     </strong>6 prodajnih mesta<br />  Radno vreme:<br />  ponedeljak – četvrtak od 8:30 do 15:30 h  petak – nedelja od 8:30 do 21:00 h<br />     <br />     <strong>Dolina sportova</strong><br />  2 prodajna mesta<br />  Radno vreme:<br />  ponedeljak – nedelja od 8:30 do 15:30 h<br />     <br />     <strong>Hotel Grand<br />     </strong>1 prodajno mesto<br />  Radno vreme:  ponedeljak – nedelja od 8:30 do 15:30 h<br />     <br />                <strong>Hotel Putnik<br />         </strong>1 prodajno mesto<br />         Radno vreme:  ponedeljak – nedelja od 8:30 do 15:30 h<br />         <br />         <strong>Bela reka<br />         </strong>1 prodajno mesto<br />  Radno vreme:  ponedeljak – nedelja od 8:30 - 15:30 h<br />         Prodajno mesto  Bela reka radi samo kada radi žičara Bela reka 1.  </p>      </body> </html>   ', 1,1)");


        // In this page the quotes around the centre name are written as the HTML entity &quot;,
        // which keeps the markup inside the SQL string literal. The row is linked to resort 2.
        db.execSQL("INSERT INTO Info VALUES (2,'<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" " +
                "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head>     <title></title> </head> <body style=\"font-size: small\">     <p> <table cellpadding=\"1\" >           <tr>             <td colspan=\"2\"><strong>Važni telefoni</strong></td>                     </tr>          <tr>             <td>Ski centar &quot;Tornik&quot;</td>             <td>031/315-0004, 031/315-0005</td>         </tr>                <tr>             <td>Dom zdravlja </td>             <td>031/841-279</td>         </tr>         <tr>             <td>Dom zdravlja Čajetina</td>             <td>031/831-224</td>         </tr>         <tr>             <td>Policija</td>             <td>031/841-039</td>         </tr>         <tr>             <td>Policija Čajetina</td>             <td>031/831-222</td>         </tr>         <tr>             <td>Vatrogasna služba</td>             <td>031/831-223</td>         </tr>         <tr>             <td>Gorska služba spasavanja</td>             <td>063/466-467</td>         </tr>         <tr>             <td>Pošta</td>             <td>031/841-337, 031/841-519</td>         </tr>              <tr>             <td>Pošta Čajetina</td>             <td>031/831-330</td>         </tr>          </table>     </p>     <p>         <strong>Prodajna mesta ski paseva</strong></p> <p>     <strong>Upravna zgrada ski centra Tornik<br />     4</strong> prodajna mesta<br />  Radno vreme:<br />  ponedeljak – nedelja od 8:00 do 16:00 h</p>  </body> </html>   ', 2,1)");


        // In this page the quotes around the centre name are Java-escaped double quotes. They are
        // harmless inside the single-quoted SQL literal. The row is linked to resort 3.
        db.execSQL("INSERT INTO Info VALUES (3,'<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" " +
                "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head>     <title></title> </head> <body style=\"font-size: small\">     <p> <table cellpadding=\"1\"  >           <tr >             <td colspan=\"2\" ><strong>Važni telefoni</strong></td>                     </tr>          <tr>             <td>Ski centar \"Stara Planina\"</td>             <td>019/730-911, 019/730-912</td>         </tr>         <tr>             <td>Inoformacije o stanju pristupnog puta</td>             <td>064/821-85-13</td>         </tr>                 <tr>             <td>Gorska služba spasavanja</td>             <td>063/466-461</td>         </tr>        </table> </p>      <p>         <strong>Prodajna mesta ski paseva</strong></p> <p>     <strong>Polazna stanica žičare Konjarnik<br />     1</strong> prodajno mesto<br />  Radno vreme:<br />  ponedeljak – nedelja od 8:00 do 16:00 h<br />     <br />     <strong>Polazna stanica gondole Jabučko ravnište<br />     </strong>2 prodajna mesta<br />  Radno vreme:<br />  ponedeljak – nedelja od 8:00 do 16:00 h</p>  </body> </html>  ', 3,1)");


        // MainMenu is the only form seeded with its ad flag set to 1; the other eight start at 0.
        db.execSQL("INSERT INTO AdForm VALUES ('MainMenu', 1)");
        db.execSQL("INSERT INTO AdForm VALUES ('SkiLifts', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('Weather', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('SkiInstructors', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('Services', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('Accommodation', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('News', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('NewsText', 0)");
        db.execSQL("INSERT INTO AdForm VALUES ('Info', 0)");

    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any statement throws, every change
     * made here is rolled back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Remove web cameras that are no longer offered
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "5");
        // These deletes run on every upgrade whatever oldVersion is. Deleting an id that is not
        // present changes nothing, so repeating them is harmless. The ids removed are 5 to 9, 11
        // and 13 to 18.
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "6");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "7");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "8");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "9");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "13");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "14");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "15");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "16");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "17");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "18");
        db.execSQL("DELETE FROM " + "WebCamera WHERE IdWebCamera=" + "11");

        // Only stores created before version 4 get the new columns. A store already at version 4
        // has them from onCreate, and adding them again would fail.
        if(oldVersion < 4){
            db.execSQL("ALTER TABLE Resort ADD COLUMN MapJsonString TEXT");
            // Unlike the onCreate definition, this column has no DEFAULT, so existing resort rows
            // get NULL here rather than 0.
            db.execSQL("ALTER TABLE Resort ADD COLUMN MapVersion INTEGER");
            db.execSQL("ALTER TABLE Resort ADD COLUMN GeoLat REAL");
            db.execSQL("ALTER TABLE Resort ADD COLUMN GeoLong REAL");
            // These coordinates repeat the values seeded in onCreate, so upgraded and freshly
            // created stores end up with the same resort locations. Each resort needs two
            // statements, one for latitude and one for longitude.
            db.execSQL("UPDATE Resort SET GeoLat=43.286078 WHERE IdResort=1");
            db.execSQL("UPDATE Resort SET GeoLong=20.820587 WHERE IdResort=1");
            db.execSQL("UPDATE Resort SET GeoLat=43.664271 WHERE IdResort=2");
            db.execSQL("UPDATE Resort SET GeoLong=19.642518 WHERE IdResort=2");
            db.execSQL("UPDATE Resort SET GeoLat=43.37411 WHERE IdResort=3");
            db.execSQL("UPDATE Resort SET GeoLong=22.60925 WHERE IdResort=3");

            // This inserts camera 19 with the same values that onCreate seeds. Because IdWebCamera
            // is the primary key, the insert succeeds only if no row with id 19 exists. Otherwise
            // execSQL throws and the whole upgrade transaction rolls back.
            db.execSQL("INSERT INTO WebCamera VALUES (19, 'Ski bife Skituljko', 'http://www.infokop.net/skituljko.jpg','www.infokop.rs',1,1)");
        }
    }

}
