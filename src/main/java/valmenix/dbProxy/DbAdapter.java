/*
 * Stores and reads the app's cached resort content in SQLite: banners and ad flags, resort details
 * and map overlay, ski lifts, weather providers and forecasts, ski instructors, web cameras,
 * service objects, accommodation and an info page. For banners, instructors, web cameras, service
 * objects and accommodation, an ...IdsAndVersions method sums up the stored rows as
 * "id,version;..." text, and separate insert, update and delete methods change one row at a time.
 * Lifts, weather providers and forecasts are instead replaced as a whole, by delete followed by
 * insert. getLastUpdate and setLastUpdate keep one timestamp per data name and resort. Each
 * statement commits on its own, because no method opens a transaction.
 */
package valmenix.dbProxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import valmenix.viewObjects.AccommodationObj;
import valmenix.viewObjects.BannerObj;
import valmenix.viewObjects.ServiceObjectObj;
import valmenix.viewObjects.SkiInstructorObj;
import valmenix.viewObjects.SkiLiftObj;
import valmenix.viewObjects.WeatherForecastObj;
import valmenix.viewObjects.WeatherForecastProviderObj;
import valmenix.viewObjects.WeatherForecastSummaryObj;
import valmenix.viewObjects.WebCameraObj;

/**
 * Data access over the app's SQLite database. Every method opens its own handle and closes it in
 * finally, so nothing stays open between calls. Most methods rethrow failures unchanged;
 * updateGSSPhoneNumber, getNextBanner, setSkiInstructorPictureUpToDate and createDb swallow them.
 */
public class DbAdapter
{
  /**
   * Source of every database handle; each method asks it for a writable database and closes that
   * handle before returning.
   */
  private DbHelper helper;
  /**
   * Message of the Exception thrown when an insert returns -1, which is how SQLiteDatabase.insert
   * reports failure, and when an update or delete result equals -1.
   */
  private final String DB_ERROR="Database operation failed";
  /**
   * Timestamp returned by getLastUpdate when no LastDataUpdate row exists yet for a data name and
   * resort, so callers always get a value and never null.
   */
  private final String INITIAL_LASTUPDATE="1.11.2012 12:00:00";
  
  /**
   * Only resolves the helper here; no database is opened until a method runs.
   */
  public DbAdapter(Context c)
  {
    helper=DbHelper.getHelper(c);
  }
  
  /**
   * Opens a writable handle once and closes it at once, so any schema setup the helper runs on
   * open happens now. Returns false only when opening throws.
   */
  public boolean createDb()
  {
    SQLiteDatabase db=null;
    
    try
    {
      db=helper.getWritableDatabase();
    }
    catch(Exception e)
    {
      return false;
    }
    finally
    {
      if(db!=null)
      {
        db.close();
      }
    }
    
    return true;
  }  
  
  /**
   * Writes the phone number into the Resort row with this id. A missing resort changes zero rows
   * and is not reported, and errors are swallowed, so the caller cannot tell whether the write
   * happened.
   */
  public void updateGSSPhoneNumber(int idResort,String gssPhoneNumber)
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("GSSPhoneNumber", gssPhoneNumber);
      
      String resortID=String.valueOf(idResort);
      db.update("Resort", initialValues, "IdResort=?", new String[]{resortID});     
    }
    catch(Exception e)
    {
      //do nothing      
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }
  }
  
  /**
   * Returns the stored phone number, or null when the resort row is missing or the column is NULL.
   */
  public String getGSSPhoneNumber(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT GSSPhoneNumber FROM Resort WHERE IdResort=? ", new String[]{resortID});      
      String phoneNumber=null;
      
      if(cur.moveToFirst())
      {
        if(!cur.isNull(0))
        {
          phoneNumber=cur.getString(0);
        }       
      }     
         return phoneNumber;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Builds "IdBanner,Version" pairs joined by ';', e.g. rows (4,2) and (7,1) give "4,2;7,1". An
   * empty table gives "".
   */
  public String getBannersIdsAndVersions() throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      // Sorting by IdBanner makes the string the same for the same table contents, whatever order
      // the rows were stored in.
      cur=db.rawQuery("SELECT IdBanner, Version FROM Banner ORDER BY IdBanner", null);      
      StringBuilder sb=new StringBuilder();
      
      if(cur.moveToFirst())
      {
        do
        {
          sb.append(cur.getInt(0));
          sb.append(',');
          sb.append(cur.getInt(1));
          sb.append(';');         
        }
        while(cur.moveToNext());
        
        // Drops the ';' left after the last pair; it runs only when at least one row was appended,
        // so an empty builder is never trimmed.
        sb.deleteCharAt(sb.length()-1);
      }
      
      return sb.toString();
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Removes one banner by id; an id with no row deletes nothing and raises no error.
   */
  public void deleteBanner(int idBanner) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      if(db.delete("Banner", "IdBanner=?", new String[] { String.valueOf(idBanner) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }
  }
  
  /**
   * Adds a banner with the given id. LastShown is not set here, so the new row starts with
   * whatever default the table gives that column.
   */
  public void insertBanner(int idBanner,String imageUrl,String webUrl,String bgColor,int version) throws Exception
  {
    SQLiteDatabase db = null;
        
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      
      initialValues.put("IdBanner", idBanner);
      initialValues.put("Version", version);
      initialValues.put("ImageUrl", imageUrl);
      initialValues.put("WebUrl", webUrl);
      initialValues.put("BackgroundColor", bgColor); 
      
      // insert returns -1 on failure, for example on a constraint violation such as an existing
      // IdBanner, and that becomes an Exception with DB_ERROR.
      long rowId=db.insert("Banner", null, initialValues);
      
      if(rowId==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;               
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Overwrites version, URLs and colour of an existing banner and leaves LastShown alone, so the
   * rotation position survives the update. An unknown id updates nothing.
   */
  public void updateBanner(int idBanner,String imageUrl,String webUrl,String bgColor,int version) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
     
      initialValues.put("Version", version);
      initialValues.put("ImageUrl", imageUrl);
      initialValues.put("WebUrl", webUrl);
      initialValues.put("BackgroundColor", bgColor);
      
      if(db.update("Banner", initialValues, "IdBanner=?", new String[] { String.valueOf(idBanner) })==-1)
        throw new Exception(DB_ERROR);   
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }
  }
  
  /**
   * Rotates through banners in IdBanner order, using the LastShown flag as the cursor. Example
   * with ids 1, 2, 3: if id 2 is flagged, index 1 gives index 2, so id 3 is returned and flagged.
   * If id 3 (the last) is flagged, or none is, index 0 is chosen, so id 1 comes next and the
   * rotation wraps.
   */
  public BannerObj getNextBanner()//return null if there are no banners
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db=helper.getWritableDatabase();     
      ArrayList<BannerObj> resultList=new ArrayList<BannerObj>();    
      // Reads all banners into memory first, because the flag of every row is needed to find the
      // next one.
      cur=db.rawQuery("SELECT IdBanner, ImageUrl, WebUrl,BackgroundColor, LastShown FROM Banner ORDER BY IdBanner", null);
      
      if(cur.moveToFirst())
      {
        do
        {
          BannerObj result=new BannerObj();
         
          result.setIdBanner(cur.getInt(0));
          result.setImageUrl(cur.getString(1));
          
          // WebUrl and BackgroundColor are optional; ImageUrl is read without a NULL check.
          if(!cur.isNull(2))
            result.setWebUrl(cur.getString(2));
          
          if(!cur.isNull(3))
            result.setBackgroundColor(cur.getString(3));
          
          // Flags are stored as integers, so any non-zero value counts as shown.
          result.setLastShown(cur.getInt(4)!=0);          
          resultList.add(result);
        }
        while(cur.moveToNext());
      }
      
      if(resultList.size()>0)
      {
        int lastShownIndex=-1;
        int newLastShown=0;
        
        // With a single banner it returns at once and writes no flag, because there is nothing to
        // rotate to.
        if(resultList.size()==1)
        {
          return resultList.get(0);
        }
        else
        {
          // Only the first flagged row is used if more than one carries the flag.
          for(int i=0;i<resultList.size();i++)
          {
            if(resultList.get(i).isLastShown())
            {
              lastShownIndex=i;
              break;
            }
          }
          
          // newLastShown keeps 0 both when nothing is flagged and when the flagged banner is the
          // last one, which gives the wrap-around to the first banner.
          if(lastShownIndex!=-1 && lastShownIndex!=resultList.size()-1)
          {
            newLastShown=lastShownIndex+1;
          }
        }
        
        // Clears every set flag first, so after the next update exactly one banner is flagged.
        // Boolean ContentValues are stored as 1 and 0, which is why the selection matches on "1".
        ContentValues initialValues = new ContentValues();       
        initialValues.put("LastShown", false);        
        db.update("Banner", initialValues, "LastShown=?", new String[] { "1" });
        
        // Flags the chosen banner by id, so the next call continues from it.
        ContentValues lastShownValues = new ContentValues();       
        lastShownValues.put("LastShown", true);        
        db.update("Banner", lastShownValues, "IdBanner=?", new String[] { String.valueOf(resultList.get(newLastShown).getIdBanner()) });
        
        return resultList.get(newLastShown);          
      }
      else
      {
        return null;
      }              
    }
    catch(Exception e)
    {
      // Any failure, including one after the flag was cleared, returns null, the same result as an
      // empty table.
      return null;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())
        db.close();     
    }
  }
  
  /**
   * Sets AdOnForm to false on every AdForm row, since the update has no WHERE clause. This lets
   * updateAdForm switch on just the forms named afterwards.
   */
  public void resetAdForms() throws Exception
  {
    SQLiteDatabase db=null;
     
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("AdOnForm", false);
            
      db.update("AdForm", initialValues, null, null);
    }
    catch(Exception e)
    {
      throw e;      
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }
  }
  
  /**
   * Switches the ad on for the form with this name. An unknown name updates nothing and the call
   * still succeeds.
   */
  public void updateAdForm(String adForm) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("AdOnForm", true);
      
      String name=adForm;
      db.update("AdForm", initialValues, "AdFormName=?", new String[]{name});
      
    }
    catch(Exception e)
    {
      throw e;      
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }    
  }
  
  /**
   * Reads the AdOnForm flag for one form name; non-zero means true.
   */
  public boolean isAdOnForm(String adForm) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
  
    try
    {
      db = helper.getWritableDatabase();     
      cur=db.rawQuery("SELECT AdOnForm FROM AdForm WHERE AdFormName=?", new String[]{adForm});      
      // The result of moveToFirst is not checked. If no row has this name, getInt fails, and that
      // exception reaches the caller instead of a false result.
      cur.moveToFirst();           
      return cur.getInt(0)!=0;           
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * True only when at least one form has AdOnForm set to 1 and the Banner table holds at least one
   * row. Both queries always run.
   */
  public boolean hasAds() throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();     
      boolean hasAdForms=false;
      boolean hasBanners=false;
      
      cur=db.rawQuery("SELECT AdOnForm FROM AdForm WHERE AdOnForm=1", null);      
      if(cur.moveToFirst())
      {
        hasAdForms=true;
      }      
      // The first cursor is closed here because the variable is reused. The finally block then
      // sees only the second cursor.
      cur.close();
      
      cur=db.rawQuery("SELECT IdBanner FROM Banner ", null);      
      if(cur.moveToFirst())
      {
        hasBanners=true;
      }
      cur.close();
      
      return hasAdForms && hasBanners;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns the stored Time text for this data name and resort, or INITIAL_LASTUPDATE when no row
   * exists or Time is NULL.
   */
  public String getLastUpdate(String dataName,int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT LastDataUpdate.Time FROM LastDataUpdate WHERE LastDataUpdate.Data=? AND IdResort=? ", new String[]{dataName,resortID});      
      // The default is set before the lookup, so both the missing-row case and the NULL case
      // return it without a separate branch.
      String lastUpdate=INITIAL_LASTUPDATE;
      
      if(cur.moveToFirst())
      {
        if(!cur.isNull(0))
        {
          lastUpdate=cur.getString(0);
        }       
      }
         return lastUpdate;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Upserts the current local time for a data name and resort. An existing LastDataUpdate row is
   * updated by its IdLastUpdate; otherwise a new row is inserted with Data and IdResort.
   */
  public void setLastUpdate(String dataName,int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();     
      
      // The pattern writes day and month without padding, a four-digit year followed by a dot,
      // then a 24-hour time, in the device's default time zone.
      DateFormat df = new SimpleDateFormat("d.M.yyyy. H:mm:ss");  
      String time = df.format(new Date());
      ContentValues initialValues = new ContentValues();
      initialValues.put("Time", time);
      
      // Looks up the row id first, so the update targets exactly one row and the insert runs only
      // when none matched.
      cur = db.rawQuery("SELECT IdLastUpdate FROM LastDataUpdate WHERE LastDataUpdate.Data=? AND IdResort=? ", new String[]{dataName,String.valueOf(idResort)});
      
      if(cur.moveToFirst())
      {
        int dataId=cur.getInt(0);       
        
        if(db.update("LastDataUpdate", initialValues, "IdLastUpdate=?", new String[]{String.valueOf(dataId)})==-1)     
            throw new Exception(DB_ERROR);     
      }
      else
      {
        // Data and IdResort are added only on the insert path; the update path changes Time alone.
        initialValues.put("Data", dataName);
        initialValues.put("IdResort", idResort);
        
        long rowId=db.insert("LastDataUpdate", null, initialValues);      

        if(rowId==-1)
             throw new Exception(DB_ERROR);
      }     
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    } 
  }
  
  /**
   * Returns the name of the resort, or null when there is no row or the name column is NULL.
   */
  public String getResortName(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      String resortName=null;
      
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT Resort.ResortName FROM Resort WHERE Resort.IdResort=? ", new String[]{resortID});         
      
      if(cur.moveToFirst())
      {
        if(!cur.isNull(0))
        {
          resortName=cur.getString(0);
        }       
      }      
         return resortName;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Builds a LatLng from GeoLat and GeoLong of the resort row; returns null when the resort id has
   * no row.
   */
  public LatLng getResortCenter(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      LatLng resortCenter=null;
      
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT Resort.GeoLat, Resort.GeoLong FROM Resort WHERE Resort.IdResort=? ", new String[]{resortID});         
      
      if(cur.moveToFirst())
      {
        
          resortCenter=new LatLng(cur.getDouble(0),cur.getDouble(1));
               
      }      
         return resortCenter;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns MapVersion as text. Both a missing row and a NULL column give "0", so the caller gets
   * a number string in every case.
   */
  public String getMapVersion(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT MapVersion FROM Resort WHERE IdResort=?", new String[]{resortID});         
      
      if(cur.moveToFirst())
      {
        if(!cur.isNull(0))
        {
          return String.valueOf(cur.getInt(0));
        }
        else
        {
          return "0";
        }               
      }  
      
      return "0";
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns the stored map JSON for the resort, or "" when the resort has no row.
   */
  public String getMapOverlayString(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT MapJsonString FROM Resort WHERE IdResort=? ", new String[]{resortID});         
      
      if(cur.moveToFirst())
      {
        return cur.getString(0);              
      }
      else
      {
        return "";
      }
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Writes the JSON and its version in one update, so getMapVersion and getMapOverlayString read a
   * matching pair. A missing resort row updates nothing.
   */
  public void updateMap(int idResort, String mapJsonString, int mapVersion) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("MapJsonString", mapJsonString);
      initialValues.put("MapVersion", mapVersion);     
      
      if(db.update("Resort", initialValues, "IdResort=?", new String[]{String.valueOf(idResort)})==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;               
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns the lifts of one resort in IndexOnSite order as SkiLiftObj values. A NULL column
   * leaves that field unset, and an empty result gives an empty list, not null.
   */
  public ArrayList<SkiLiftObj> getSkiLifts(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<SkiLiftObj> resultList=new ArrayList<SkiLiftObj>();         
      db = helper.getWritableDatabase();           
      cur=db.rawQuery("SELECT SkiLift.IdSkiLift,SkiLift.Number, SkiLift.Name,SkiLift.Hours, SkiLift.Difficulty, SkiLift.Opened, SkiLift.Line FROM SkiLift WHERE SkiLift.IdResort=? ORDER BY SkiLift.IndexOnSite",new String[]{String.valueOf(idResort)});
      
      if(cur.moveToFirst())
      {
        do
        {
          SkiLiftObj result=new SkiLiftObj();
         
          result.setIdSkiLift(cur.getInt(0));
          
          if(!cur.isNull(1))
            result.setNumber(cur.getString(1));
          
          if(!cur.isNull(2))
            result.setName(cur.getString(2));
          
          if(!cur.isNull(3))
            result.setHours(cur.getString(3));
          
          if(!cur.isNull(4))
            result.setDifficulty(cur.getString(4));
          
          // Opened is read only when not NULL. Any positive value means open, and zero or a
          // negative value means closed.
          if(!cur.isNull(5))
          {
            int opened=cur.getInt(5);
            
            if(opened>0)
            {
              result.setOpened(true);
            }
            else
            {
              result.setOpened(false);
            }            
          }
          
          // Line is set only when present. updateSkiLiftStatus always writes it, so a NULL here
          // comes from rows written some other way.
          if(!cur.isNull(6))
            result.setLine(cur.getInt(6));
          
          resultList.add(result);
        }
        while(cur.moveToNext());
      }  
      
      return resultList;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Replaces the full lift set of a resort: it deletes every SkiLift row of idResort, then inserts
   * one row per list entry, with its id and IndexOnSite taken from the object. An empty list
   * leaves the resort with no lifts. A failing insert throws, but the delete and the earlier
   * inserts have already committed.
   */
  public void updateSkiLiftStatus(int idResort, ArrayList<SkiLiftObj> skiLiftsList) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      // This delete covers only this resort's lifts; other resorts are kept.
      if(db.delete("SkiLift", "IdResort=?", new String[] { String.valueOf(idResort) })==-1)
          throw new Exception(DB_ERROR); 
    
      for(SkiLiftObj ski: skiLiftsList){
      
        ContentValues initialValues = new ContentValues();
     
        initialValues.put("IdSkiLift", ski.getIdSkiLift());
        // Optional fields are left out when null, so the row gets the column's default for them.
        // Line and IndexOnSite are always written.
        if(ski.getNumber()!=null) initialValues.put("Number", ski.getNumber());
        if(ski.getName()!=null) initialValues.put("Name", ski.getName());
        if(ski.getHours()!=null) initialValues.put("Hours", ski.getHours());
        if(ski.getDifficulty()!=null) initialValues.put("Difficulty", ski.getDifficulty());
        if(ski.getOpened()!=null) initialValues.put("Opened", ski.getOpened());
        initialValues.put("Line", ski.getLine());
        initialValues.put("IndexOnSite", ski.getIndexOnSite());
        initialValues.put("IdResort", idResort);
            
        if(db.insert("SkiLift", null, initialValues)==-1)
          throw new Exception(DB_ERROR);   
      }
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }
  }
  
  /**
   * Returns every stored provider with its id and name, in whatever order SQLite yields, since the
   * query has no ORDER BY.
   */
  public ArrayList<WeatherForecastProviderObj> getWeatherForecastProviders() throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<WeatherForecastProviderObj> result=new ArrayList<WeatherForecastProviderObj>();         
      db = helper.getWritableDatabase();           
      cur=db.rawQuery("SELECT IdWeatherForecastProvider, ProviderName FROM WeatherForecastProvider ",null);
     
      if(cur.moveToFirst())
      {
        do
        {
          WeatherForecastProviderObj provider=new WeatherForecastProviderObj();
                    
          provider.setIdWeatherForecastProvider(cur.getInt(0));
          provider.setProviderName(cur.getString(1));
            
          result.add(provider);            
        }
        while(cur.moveToNext());
      }
      
      return result;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Rebuilds the provider table from the summaries, then deletes forecasts whose provider is gone.
   * Example: stored providers 1 and 2, new list with 2 and 3. Afterwards the table holds 2 and 3,
   * and forecasts of provider 1 are deleted for every resort.
   */
  public void updateWeatherForecastProviders(ArrayList<WeatherForecastSummaryObj> weatherSummaryList) throws Exception
  {
    SQLiteDatabase db = null;
    
    try
    {
      db = helper.getWritableDatabase();     
      
      // Deletes all providers for all resorts; the table is rebuilt only from weatherSummaryList.
      if(db.delete("WeatherForecastProvider", null,null)==-1)
        throw new Exception(DB_ERROR);
      
      for(WeatherForecastSummaryObj weatherSummary: weatherSummaryList)
      {
      
        ContentValues initialValues = new ContentValues();
     
        initialValues.put("IdWeatherForecastProvider", weatherSummary.getIdProvider());
        initialValues.put("ProviderName", weatherSummary.getProviderName());
           
        if(db.insert("WeatherForecastProvider", null, initialValues)==-1)
          throw new Exception(DB_ERROR);              
      }
      
      // The orphan cleanup must run after the inserts. Run earlier, with the table empty, the NOT
      // IN subquery would match every forecast and remove them all.
      String DELETE_WEATHER="DELETE FROM WeatherForecast WHERE IdWeatherForecastProvider NOT IN (SELECT IdWeatherForecastProvider FROM WeatherForecastProvider) ";
      db.execSQL(DELETE_WEATHER);
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
         if(db!=null && db.isOpen())         
           db.close();
    }
  }
  
  /**
   * Replaces all forecasts of a resort: it deletes them, then inserts every WeatherForecastObj of
   * every summary, tagged with that summary's provider id and idResort. A failing insert throws,
   * and the rows already written stay.
   */
  public void updateWeatherForecastForResort(int idResort, ArrayList<WeatherForecastSummaryObj> weatherSummaryList) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      if(db.delete("WeatherForecast", "IdResort=?", new String[] {String.valueOf(idResort)})==-1)
        throw new Exception(DB_ERROR);
      
      for(WeatherForecastSummaryObj weatherSummary: weatherSummaryList)
      {
        for(WeatherForecastObj weather: weatherSummary.getWeatherForecast())
        {
          ContentValues initialValues = new ContentValues();
          
          // Fields that are null are left out, so their columns take the table default;
          // getCurrentConditions and getDailyForecasts treat a NULL column as unset.
          if(weather.getTemperature()!=null) initialValues.put("Temperature", weather.getTemperature());
          if(weather.getMaxTemperature()!=null) initialValues.put("MaxTemperature", weather.getMaxTemperature());
          if(weather.getMinTemperature()!=null) initialValues.put("MinTemperature", weather.getMinTemperature());
          if(weather.getWind()!=null) initialValues.put("Wind", weather.getWind());
          if(weather.getUv()!=null) initialValues.put("UV", weather.getUv());
          if(weather.getConditions()!=null) initialValues.put("Conditions", weather.getConditions());
          if(weather.getFeelsLike()!=null) initialValues.put("FeelsLike", weather.getFeelsLike());   
          if(weather.getHumidity()!=null) initialValues.put("Humidity", weather.getHumidity());
          if(weather.getPressure()!=null) initialValues.put("Pressure", weather.getPressure());
          if(weather.getVisibility()!=null) initialValues.put("Visibility", weather.getVisibility());
          if(weather.getSnowHeight()!=null) initialValues.put("SnowHeight", weather.getSnowHeight());
          if(weather.getSnowHeightPist()!=null) initialValues.put("SnowHeightPist", weather.getSnowHeightPist());
          if(weather.getPrecipitation()!=null) initialValues.put("Precipitation", weather.getPrecipitation());
          if(weather.getIcon()!=null) initialValues.put("Icon", weather.getIcon());
          if(weather.getDay()!=null) initialValues.put("Day", weather.getDay());
          if(weather.getDate()!=null) initialValues.put("Date", weather.getDate());
          // ForecastType is always written. The readers select rows by the values "current" and
          // "daily", so a row with another type is never read back.
          initialValues.put("ForecastType", weather.getForecastType());
          
          initialValues.put("IdWeatherForecastProvider", weatherSummary.getIdProvider());
          initialValues.put("IdResort", idResort);
           
          long rowId=db.insert("WeatherForecast", null, initialValues);
          
          if(rowId==-1)
             throw new Exception(DB_ERROR);
        }  
      }    
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {         
      if(db!=null && db.isOpen())         
          db.close();
    }
  }
  
  /**
   * Returns the "current" forecast of one resort and provider. When no row exists it returns an
   * empty WeatherForecastObj, never null. Only the first matching row is read.
   */
  public WeatherForecastObj getCurrentConditions(int idResort, int idProvider) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      WeatherForecastObj result=new WeatherForecastObj();         
      db = helper.getWritableDatabase();
              
      // index steps through the columns in the order they appear in the SELECT. Adding, removing
      // or reordering a column there means changing the matching block below too.
      int index=0;
      cur=db.rawQuery("SELECT IdWeatherForecast, Temperature, Wind, Conditions, FeelsLike, Humidity, Pressure, UV, Visibility, SnowHeight, SnowHeightPist, Icon FROM WeatherForecast WHERE IdResort=? AND IdWeatherForecastProvider=? AND ForecastType=? ",new String[]{String.valueOf(idResort),String.valueOf(idProvider),"current"});
     
      if(cur.moveToFirst())
      {
        result.setIdWeatherForecast(cur.getInt(index));
        index++;
        
        if(!cur.isNull(index))
          result.setTemperature(cur.getString(index));
        index++;
        
        if(!cur.isNull(index))
          result.setWind(cur.getString(index));
        index++;
        
        if(!cur.isNull(index))
          result.setConditions(cur.getString(index));
        index++;
        
        if(!cur.isNull(index))
          result.setFeelsLike(cur.getString(index));          
        index++;

        if(!cur.isNull(index))
          result.setHumidity(cur.getString(index));          
        index++;

        if(!cur.isNull(index))
          result.setPressure(cur.getString(index));          
        index++;
        
        if(!cur.isNull(index))
          result.setUv(cur.getString(index));          
        index++;
        
        if(!cur.isNull(index))
          result.setVisibility(cur.getString(index));             
        index++;
        
        if(!cur.isNull(index))
          result.setSnowHeight(cur.getString(index));             
        index++;

        if(!cur.isNull(index))
          result.setSnowHeightPist(cur.getString(index));             
        index++;

        if(!cur.isNull(index))
          result.setIcon(cur.getString(index));         
    
      }          
   
      return result;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns the "daily" forecasts of a resort and provider, one object per row, ordered by the
   * stored Date text, with the Date shown day first. An empty result gives an empty list.
   */
  public ArrayList<WeatherForecastObj> getDailyForecasts(int idResort, int idProvider) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<WeatherForecastObj> resultList=new ArrayList<WeatherForecastObj>();         
      db = helper.getWritableDatabase();
             
      // Sorting the text Date column is chronological only because the dates are stored as
      // yyyy-MM-dd, which sorts in date order as plain text.
      cur=db.rawQuery("SELECT IdWeatherForecast, MaxTemperature, MinTemperature, Wind, Conditions, Precipitation, Day, Date, Icon FROM WeatherForecast WHERE WeatherForecast.IdResort=? AND WeatherForecast.IdWeatherForecastProvider=? AND ForecastType='daily' ORDER BY WeatherForecast.Date",new String[]{String.valueOf(idResort),String.valueOf(idProvider)});
     
      if(cur.moveToFirst())
      {
        do
        {
          // index restarts at 0 for each row, since it walks the SELECT columns of the current
          // row.
          int index=0;
          
          WeatherForecastObj forecast=new WeatherForecastObj();
          
          forecast.setIdWeatherForecast(cur.getInt(index));
          index++;
          
          if(!cur.isNull(index))
            forecast.setMaxTemperature(cur.getString(index));
          index++;
          
          if(!cur.isNull(index))
            forecast.setMinTemperature(cur.getString(index));
          index++;
          
          if(!cur.isNull(index))
            forecast.setWind(cur.getString(index));
          index++;
          
          if(!cur.isNull(index))
            forecast.setConditions(cur.getString(index));
          index++;
          
          if(!cur.isNull(index))
            forecast.setPrecipitation(cur.getString(index));
          index++;
          
          if(!cur.isNull(index))
            forecast.setDay(cur.getString(index));   
          index++;
          
          if(!cur.isNull(index))
          {              
            // Converts the stored yyyy-MM-dd date into the dd.MM.yyyy. display form, trailing dot
            // included. A Date that does not parse throws ParseException, and the whole list is
            // lost, not just that row.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
            Date date=df.parse(cur.getString(index));         

            DateFormat dfView = new SimpleDateFormat("dd.MM.yyyy.");  

            forecast.setDate(dfView.format(date));
          }
          index++;
          
          if(!cur.isNull(index))
            forecast.setIcon(cur.getString(index));   
          
          resultList.add(forecast);
        }
        while(cur.moveToNext());
      }          
      
      return resultList;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Builds "IdSkiInstructor,Version,PictureVersion" triples joined by ';' for one resort, e.g.
   * "12,3,1;15,1,0". An empty result gives "". There is no ORDER BY, so the triple order follows
   * SQLite's row order.
   */
  public String getSkiInstructorIdsAndVersions(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      cur=db.rawQuery("SELECT IdSkiInstructor, Version, PictureVersion FROM SkiInstructor WHERE IdResort=? ", new String[]{String.valueOf(idResort)});      
      StringBuilder sb=new StringBuilder();
      
      if(cur.moveToFirst())
      {
        do
        {
          sb.append(cur.getInt(0));
          sb.append(',');
          sb.append(cur.getInt(1));
          sb.append(',');
          sb.append(cur.getInt(2));
          sb.append(';');         
        }
        while(cur.moveToNext());
        
        // Removes the trailing ';'. It runs only when at least one triple was appended.
        sb.deleteCharAt(sb.length()-1);
      }
      
      return sb.toString();
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Lists one resort's instructors. instructorFilter 0 adds no clause, 1 keeps Specialty
   * containing "Ski", and 2 keeps Specialty containing "Snowboard". The SQL is built only for
   * these three values.
   */
  public ArrayList<SkiInstructorObj> getSkiInstructors(int idResort, int instructorFilter) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<SkiInstructorObj> resultList=new ArrayList<SkiInstructorObj>();         
      db = helper.getWritableDatabase();
      String filterString=null;
      String[] params=null;
      
      if(instructorFilter==0)
      {
        filterString="";
      }
      if(instructorFilter==1)
      {
        // LIKE with % on both sides matches the word anywhere, and SQLite LIKE ignores ASCII case.
        // A specialty listing both sports therefore appears under filter 1 and filter 2.
        filterString="AND Specialty LIKE '%Ski%' ";
      }
      if(instructorFilter==2)
      {
        filterString="AND Specialty LIKE '%Snowboard%' ";
      }
      
      // The filter text is literal SQL, so only the resort id needs a bound parameter.
      params=new String[]{String.valueOf(idResort)};
      
      // Featured rows come first, then higher Rating. Url DESC places rows with a Url before those
      // without, because SQLite sorts NULL lowest. Name is the last tie-breaker.
      String selectQuery="SELECT IdSkiInstructor, Name, Level, SkiSchool, PhoneNumber, Email, Rating, Specialty, Featured, Url, HasPicture, PictureUpToDate FROM SkiInstructor WHERE IdResort=? "+filterString+"ORDER BY Featured Desc, Rating DESC, Url desc, Name ASC";
      
      cur=db.rawQuery(selectQuery, params);
     
      if(cur.moveToFirst())
      {
        do
        {
          SkiInstructorObj instructor=new SkiInstructorObj();
          
          instructor.setIdSkiInstructor(cur.getInt(0));
          instructor.setName(cur.getString(1));               
          instructor.setLevel(cur.getString(2));
          
          if(!cur.isNull(3))
            instructor.setSkiSchool(cur.getString(3));
 
          if(!cur.isNull(4))
            instructor.setPhoneNumber(cur.getString(4));           
         
          if(!cur.isNull(5))
            instructor.setEmail(cur.getString(5));
         
          // Rating, Specialty, Featured, HasPicture and PictureUpToDate are read without NULL
          // checks. The two picture flags are written by updateSkiInstructorPictureStatus and
          // setSkiInstructorPictureUpToDate, not by insert.
          instructor.setRating(cur.getDouble(6));
         
          instructor.setSpecialty(cur.getString(7));
          
          instructor.setFeatured(cur.getInt(8)!=0);
      
          if(!cur.isNull(9))
            instructor.setUrl(cur.getString(9));   
          
          instructor.setHasPicture(cur.getInt(10)!=0);
          
          instructor.setPictureUpToDate(cur.getInt(11)!=0);
          
          resultList.add(instructor);
        }
        while(cur.moveToNext());
      }          
      
      return resultList;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Adds an instructor row with the given id. Null SkiSchool, PhoneNumber and Email are left out,
   * so those columns take their defaults. The picture columns are not set here;
   * updateSkiInstructorPictureStatus writes them.
   */
  public void insertSkiInstructor(int idSkiInstructor,String name,String level,String skiSchool,String phoneNumber,String email,double averageRating,String specialty,boolean isFeatured,String url,int idResort,int version) throws Exception
  {
    SQLiteDatabase db = null;       
    
    try
    {
      db = helper.getWritableDatabase();
      ContentValues initialValues = new ContentValues();         
      
      initialValues.put("IdSkiInstructor", idSkiInstructor);
      initialValues.put("Name", name);
      initialValues.put("Level", level);
      
      if(skiSchool!=null) initialValues.put("SkiSchool", skiSchool);
      if(phoneNumber!=null) initialValues.put("PhoneNumber", phoneNumber);
      if(email!=null) initialValues.put("Email", email);
      initialValues.put("Rating", averageRating);
      initialValues.put("Specialty", specialty);
      initialValues.put("Featured", isFeatured);           
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);
      // Url is written even when null, unlike the three optional fields above.
      initialValues.put("Url", url);
      
      long rowId=db.insert("SkiInstructor", null, initialValues);
      
      if(rowId==-1)
        throw new Exception(DB_ERROR);      
    }
    catch(Exception e)
    {
      throw e;               
    }
    finally
    {
      if(db!=null && db.isOpen())
        db.close();
    }    
  }
  
  /**
   * Overwrites an instructor's details by id, leaving the picture columns untouched. IdResort is
   * rewritten as well, so a row can move to another resort.
   */
  public void updateSkiInstructor(int idSkiInstructor,String name,String level,String skiSchool,String phoneNumber,String email,double averageRating,String specialty,boolean isFeatured,String url,int idResort,int version) throws Exception
  {
    SQLiteDatabase db = null;       
    
    try
    {
      db = helper.getWritableDatabase();
      ContentValues initialValues = new ContentValues();         
      
      initialValues.put("Name", name);
      initialValues.put("Level", level);
      
      // Unlike insert, a null SkiSchool, PhoneNumber or Email is written as NULL, so a value
      // removed at the source is cleared here and not kept.
      if(skiSchool!=null) initialValues.put("SkiSchool", skiSchool);
      else initialValues.putNull("SkiSchool");
      if(phoneNumber!=null) initialValues.put("PhoneNumber", phoneNumber);
      else initialValues.putNull("PhoneNumber");
      if(email!=null) initialValues.put("Email", email);
      else initialValues.putNull("Email");
      initialValues.put("Rating", averageRating);
      initialValues.put("Specialty", specialty);
      initialValues.put("Featured", isFeatured);           
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);
      initialValues.put("Url", url);
      
      if(db.update("SkiInstructor", initialValues, "IdSkiInstructor=?", new String[] {String.valueOf(idSkiInstructor)})==-1)
        throw new Exception(DB_ERROR);      
    }
    catch(Exception e)
    {
      throw e;               
    }
    finally
    {
      if(db!=null && db.isOpen())
        db.close();
    }    
  }
  
  public void deleteSkiInstructor(int id) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      if(db.delete("SkiInstructor", "IdSkiInstructor=?", new String[] { String.valueOf(id) })==-1)
        throw new Exception(DB_ERROR);
      
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }
  }
  
  /**
   * Records a new picture version and whether a picture exists, and marks the stored picture
   * stale.
   */
  public void updateSkiInstructorPictureStatus(int idSkiInstructor,int pictureVersion,boolean hasPicture) throws Exception
  {
    SQLiteDatabase db = null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
     
      initialValues.put("PictureVersion", pictureVersion);
      initialValues.put("HasPicture", hasPicture);
      // Forcing PictureUpToDate to false makes the instructor appear as stale in
      // getSkiInstructorsForPicturesUpdate until setSkiInstructorPictureUpToDate sets it back to
      // true.
      initialValues.put("PictureUpToDate", false);
      
      if(db.update("SkiInstructor", initialValues, "IdSkiInstructor=?", new String[] { String.valueOf(idSkiInstructor) })==-1)
        throw new Exception(DB_ERROR);  
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns id, HasPicture and PictureUpToDate for each instructor of the resort, in ascending id
   * order, leaving the other fields of each object unset. The list is built outside the try, so an
   * empty result returns an empty list.
   */
  public ArrayList<SkiInstructorObj> getSkiInstructorsForPicturesUpdate(int idResort) throws Exception
  {
    ArrayList<SkiInstructorObj> resultList=new ArrayList<SkiInstructorObj>();    
    SQLiteDatabase db=null;
    Cursor cur=null;
      
    try
    {
      db = helper.getWritableDatabase();
      cur=db.rawQuery("SELECT IdSkiInstructor, HasPicture, PictureUpToDate FROM SkiInstructor WHERE IdResort=? ORDER BY IdSkiInstructor ASC", new String[]{String.valueOf(idResort)});      
     
      if(cur.moveToFirst())
      {
        do
        {
          SkiInstructorObj result=new SkiInstructorObj();
         
          result.setIdSkiInstructor(cur.getInt(0));            
          result.setHasPicture(cur.getInt(1)!=0);       
          result.setPictureUpToDate(cur.getInt(2)!=0); 
          resultList.add(result);
        }
        while(cur.moveToNext());
      }
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
    
    return resultList;
  }
  
  /**
   * Marks an instructor's picture as current. It returns false only when an exception occurs; an
   * id with no row still returns true.
   */
  public boolean setSkiInstructorPictureUpToDate(int idSkiInstructor) throws Exception
  {
    SQLiteDatabase db = null;       
    
    try
    {
      db = helper.getWritableDatabase();
      ContentValues initialValues = new ContentValues();
      initialValues.put("PictureUpToDate", true); 
      
     if(db.update("SkiInstructor", initialValues, "IdSkiInstructor=?", new String[] { String.valueOf(idSkiInstructor) })==-1)
        throw new Exception(DB_ERROR); 
     
     return true;
    }
    catch(Exception e)
    {
      return false;               
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Builds "IdWebCamera,Version" pairs joined by ';' for one resort, or "" when it has no cameras.
   * The pair order follows SQLite's row order, since there is no ORDER BY.
   */
  public String getWebCamerasIdsAndVersions(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      cur=db.rawQuery("SELECT IdWebCamera, Version FROM WebCamera WHERE IdResort=?", new String[]{String.valueOf(idResort)});      
      StringBuilder sb=new StringBuilder();
      
      if(cur.moveToFirst())
      {
        do
        {
          sb.append(cur.getInt(0));
          sb.append(',');
          sb.append(cur.getInt(1));
          sb.append(';');
        }
        while(cur.moveToNext());
        
        // Strips the final ';', and only after at least one pair has been appended.
        sb.deleteCharAt(sb.length()-1);
      }
      
      return sb.toString();
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns the cameras of a resort with name, provider and link. No column is NULL-checked, and
   * the order is unspecified.
   */
  public ArrayList<WebCameraObj> getWebCameras(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<WebCameraObj> resultList=new ArrayList<WebCameraObj>();    
      db = helper.getWritableDatabase();
      
      cur=db.rawQuery("SELECT IdWebCamera, Name, Provider, Link FROM WebCamera WHERE IdResort=? ",new String[]{String.valueOf(idResort)});
     
      if(cur.moveToFirst())
      {
        do
        {
          WebCameraObj camera=new WebCameraObj();
                    
          camera.setIdWebCamera(cur.getInt(0));
          camera.setName(cur.getString(1));
          camera.setProvider(cur.getString(2));
          camera.setLink(cur.getString(3));
            
          resultList.add(camera);       
        }
        while(cur.moveToNext());
      }
      
      return resultList;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Deletes one camera by id; an unknown id deletes nothing and is not reported.
   */
  public void deleteWebCamera(int idWebCamera) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      if(db.delete("WebCamera", "IdWebCamera=?", new String[] { String.valueOf(idWebCamera) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;                     
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }    
  }
  
  /**
   * Adds a camera row with the given id. A null link or provider is left out, so the column takes
   * its default.
   */
  public void insertWebCamera(int idWebCamera,String name,String link,String provider,int idResort,int version) throws Exception
  {
    SQLiteDatabase db=null;
        
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
     
      initialValues.put("IdWebCamera", idWebCamera);
      initialValues.put("Name", name);
      
      if(link!=null) initialValues.put("Link", link);
      if(provider!=null) initialValues.put("Provider", provider);    
      
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);
            
      long rowId=db.insert("WebCamera", null, initialValues);      
      
      if(rowId==-1)
        throw new Exception(DB_ERROR);      
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Updates a camera by id, including IdResort and Version.
   */
  public void updateWebCamera(int idWebCamera,String name,String link,String provider,int idResort,int version) throws Exception
  {
    SQLiteDatabase db = null;       
    
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      
      initialValues.put("Name", name);
      
      // A null link or provider is left out of the update, so the stored value stays. Instructor,
      // service object and accommodation updates clear their phone and email columns instead.
      if(link!=null) initialValues.put("Link", link);
      if(provider!=null) initialValues.put("Provider", provider);    
      
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);        
      
      if(db.update("WebCamera", initialValues, "IdWebCamera=?", new String[] { String.valueOf(idWebCamera) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Builds "IdServiceObject,Version" pairs for one resort and group code, joined by ';', or ""
   * when none match. groupCode is bound as a parameter, and a null value fails to bind.
   */
  public String getServiceObjectsIdsAndVersions(int idResort,String groupCode) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      cur=db.rawQuery("SELECT IdServiceObject, Version FROM ServiceObject WHERE IdResort=? AND GroupCode=?", new String[]{String.valueOf(idResort), groupCode});      
      StringBuilder sb=new StringBuilder();
      
      if(cur.moveToFirst())
      {
        do
        {
          sb.append(cur.getInt(0));
          sb.append(',');
          sb.append(cur.getInt(1));
          sb.append(';');
        }
        while(cur.moveToNext());
        
        sb.deleteCharAt(sb.length()-1);
      }
      
      return sb.toString();
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns one resort's service objects of one group, mapping optional columns only when they are
   * not NULL. Name, Rating, GroupCode and Featured are read directly.
   */
  public ArrayList<ServiceObjectObj> getServiceObjects(int idResort, String groupCode) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<ServiceObjectObj> resultList=new ArrayList<ServiceObjectObj>();    
      db = helper.getWritableDatabase();
      
      // Same ranking as the instructor list: featured first, then rating. Url DESC puts rows with
      // a Url before those without, then names in ascending order.
      cur=db.rawQuery("SELECT IdServiceObject, Name, PhoneNumber, Email, Rating, Location, GroupCode, Featured, Url FROM ServiceObject WHERE IdResort=? AND GroupCode=? ORDER BY Featured DESC, Rating DESC, Url desc, Name ASC",new String[]{String.valueOf(idResort), groupCode});
     
      if(cur.moveToFirst())
      {
        do
        {
          ServiceObjectObj serviceObject=new ServiceObjectObj();
            
          serviceObject.setIdServiceObject(cur.getInt(0));
          serviceObject.setName(cur.getString(1));
          
          if(!cur.isNull(2))
            serviceObject.setPhoneNumber(cur.getString(2));
          if(!cur.isNull(3))
            serviceObject.setEmail(cur.getString(3));
          
          serviceObject.setRating(cur.getDouble(4));
      
          if(!cur.isNull(5))
            serviceObject.setLocation(cur.getString(5));
          
          serviceObject.setGroupCode(cur.getString(6));      
          serviceObject.setFeatured(cur.getInt(7)!=0);
          
          if(!cur.isNull(8))
            serviceObject.setUrl(cur.getString(8));
          
          resultList.add(serviceObject);
        }
        while(cur.moveToNext());
      }          
      
      return resultList;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Deletes one service object by id; a missing id is not an error.
   */
  public void deleteServiceObject(int id) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      if(db.delete("ServiceObject", "IdServiceObject=?", new String[] { String.valueOf(id) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;
        
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }    
  }
  
  /**
   * Adds a service object with the given id. Null phone, email, location and url are left out, so
   * those columns take their defaults.
   */
  public void insertServiceObject(int idServiceObject,String name,String phoneNumber,String email,double averageRating,String location,String groupCode,boolean isFeatured,String url,int idResort,int version) throws Exception
  {
    SQLiteDatabase db=null;
        
    try
    {
      db = helper.getWritableDatabase();
     
      ContentValues initialValues = new ContentValues();
      initialValues.put("Name", name);
      initialValues.put("IdServiceObject", idServiceObject);
      
      if(phoneNumber!=null) initialValues.put("PhoneNumber", phoneNumber);
      if(email!=null) initialValues.put("Email", email);
      
      initialValues.put("Rating", averageRating);
      
      if(location!=null) initialValues.put("Location", location);
      
      initialValues.put("GroupCode", groupCode);      
      initialValues.put("Featured", isFeatured);
      
      if(url!=null) initialValues.put("Url", url);  
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);
            
      long rowId=db.insert("ServiceObject", null, initialValues);
      
      if(rowId==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Updates a service object by id. Phone and email are set to NULL when null is passed, but
   * location and url keep their stored value in that case.
   */
  public void updateServiceObject(int idServiceObject,String name,String phoneNumber,String email,double averageRating,String location,String groupCode,boolean isFeatured,String url,int idResort,int version) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("Name", name);
      
      // putNull makes the update clear the column, where a plain omission would keep the old
      // number.
      if(phoneNumber!=null) initialValues.put("PhoneNumber", phoneNumber);
      else initialValues.putNull("PhoneNumber");
      
      if(email!=null) initialValues.put("Email", email);
      else initialValues.putNull("Email");
      
      initialValues.put("Rating", averageRating);
      
      // Leaving location out when it is null keeps the stored location, which is unlike the
      // handling of phone and email just above.
      if(location!=null) initialValues.put("Location", location);
      
      initialValues.put("GroupCode", groupCode);      
      initialValues.put("Featured", isFeatured);
      
      if(url!=null) initialValues.put("Url", url);  
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);               
            
      if(db.update("ServiceObject", initialValues,"IdServiceObject=?",new String[] { String.valueOf(idServiceObject) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Builds "IdAccommodation,Version" pairs for one resort and group code, joined by ';', or ""
   * when none match.
   */
  public String getAccommodationIdsAndVersions(int idResort,String groupCode) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      cur=db.rawQuery("SELECT IdAccommodation, Version FROM Accommodation WHERE IdResort=? AND GroupCode=?", new String[]{String.valueOf(idResort), groupCode});      
      StringBuilder sb=new StringBuilder();
      
      if(cur.moveToFirst())
      {
        do
        {
          sb.append(cur.getInt(0));
          sb.append(',');
          sb.append(cur.getInt(1));
          sb.append(';');
        }
        while(cur.moveToNext());
        
        sb.deleteCharAt(sb.length()-1);
      }
      
      return sb.toString();
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Lists accommodation for a resort and group. accommodationFilter 0 returns all of it, and 1
   * returns only rows with Favourite equal to 1. SQL and parameters are built only for these two
   * values.
   */
  public ArrayList<AccommodationObj> getAccommodation(int idResort, String groupCode, int accommodationFilter) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {      
      ArrayList<AccommodationObj> resultList=new ArrayList<AccommodationObj>();         
      db = helper.getWritableDatabase();
      String filterString=null;
      String[] params=null;
      
      // Each filter branch sets its own parameter array, because filter 1 adds a third placeholder
      // that needs the value "1".
      if(accommodationFilter==0)
      {
        filterString="";
        params=new String[]{String.valueOf(idResort), groupCode};
      }
      if(accommodationFilter==1)
      {
        // Favourite is stored through a boolean ContentValues, which writes 1 or 0, so the bound
        // "1" selects rows marked as favourite.
        filterString="AND Favourite = ? ";
        params=new String[]{String.valueOf(idResort), groupCode, "1"};
      }
      
      String selectQuery="SELECT IdAccommodation, Name, PhoneNumber, Email, Rating, Location, GroupCode, Featured, Url, Favourite FROM Accommodation WHERE IdResort=? AND GroupCode=? "+filterString+"ORDER BY Featured DESC, Rating DESC, Url desc, Name ASC";
      
      cur=db.rawQuery(selectQuery, params);
     
      if(cur.moveToFirst())
      {
        do
        {
          AccommodationObj accommodation=new AccommodationObj();
            
          accommodation.setIdAccommodation(cur.getInt(0));
          accommodation.setName(cur.getString(1));
          
          if(!cur.isNull(2))
            accommodation.setPhoneNumber(cur.getString(2));
          if(!cur.isNull(3))
            accommodation.setEmail(cur.getString(3));
          
          accommodation.setRating(cur.getDouble(4));
      
          if(!cur.isNull(5))
            accommodation.setLocation(cur.getString(5));
          
          accommodation.setGroupCode(cur.getString(6));      
          accommodation.setFeatured(cur.getInt(7)!=0);
          
          if(!cur.isNull(8))
            accommodation.setUrl(cur.getString(8));
          
          // Favourite is read only when not NULL; rows never marked keep the object's default.
          if(!cur.isNull(9))
            accommodation.setFavourite(cur.getInt(9)!=0);
          
          resultList.add(accommodation);
        }
        while(cur.moveToNext());
      }          
      
      return resultList;
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Deletes one accommodation row by id; an id with no row deletes nothing and is not reported.
   */
  public void deleteAccommodation(int idAccommodation) throws Exception
  {
    SQLiteDatabase db=null;
       
    try
    {
      db = helper.getWritableDatabase();
      if(db.delete("Accommodation", "IdAccommodation=?", new String[] { String.valueOf(idAccommodation) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;            
    }
    finally
    {
         if(db!=null && db.isOpen())         
              db.close();
    }    
  }
  
  /**
   * Adds an accommodation row. Favourite is not written, so a new row starts with the column
   * default, and only updateAccommodationFavourite changes it.
   */
  public void insertAccommodation(int idAccommodation,String name,String phoneNumber,String email,double averageRating,String location,String groupCode,boolean isFeatured,String url,int idResort,int version) throws Exception
  {
    SQLiteDatabase db=null;
        
    try
    {
      db = helper.getWritableDatabase();
     
      ContentValues initialValues = new ContentValues();
      initialValues.put("Name", name);
      initialValues.put("IdAccommodation", idAccommodation);
      
      if(phoneNumber!=null) initialValues.put("PhoneNumber", phoneNumber);
      if(email!=null) initialValues.put("Email", email);
      
      initialValues.put("Rating", averageRating);
      
      if(location!=null) initialValues.put("Location", location);
      
      initialValues.put("GroupCode", groupCode);      
      initialValues.put("Featured", isFeatured);
      
      if(url!=null) initialValues.put("Url", url);  
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);                  
            
      long rowId=db.insert("Accommodation", null, initialValues);
      
      if(rowId==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Updates an accommodation row by id without touching Favourite, so the user's favourite mark
   * survives this write.
   */
  public void updateAccommodation(int idAccommodation,String name,String phoneNumber,String email,double averageRating,String location,String groupCode,boolean isFeatured,String url,int idResort,int version) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("Name", name);     
      
      // Null phone and email are stored as NULL, while location and url below keep their stored
      // values when null.
      if(phoneNumber!=null) initialValues.put("PhoneNumber", phoneNumber);
      else initialValues.putNull("PhoneNumber");
      
      if(email!=null) initialValues.put("Email", email);
      else initialValues.putNull("Email");
      
      initialValues.put("Rating", averageRating);
      
      if(location!=null) initialValues.put("Location", location);
      
      initialValues.put("GroupCode", groupCode);      
      initialValues.put("Featured", isFeatured);
      
      if(url!=null) initialValues.put("Url", url);  
      initialValues.put("IdResort", idResort);
      initialValues.put("Version", version);           
            
      if(db.update("Accommodation", initialValues,"IdAccommodation=?",new String[] { String.valueOf(idAccommodation) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Changes only the Favourite flag of one accommodation row, stored as 1 or 0; this is the flag
   * that filter 1 of getAccommodation reads.
   */
  public void updateAccommodationFavourite(int idAccommodation,boolean isFavourite) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("Favourite", isFavourite);           
            
      if(db.update("Accommodation", initialValues,"IdAccommodation=?",new String[] { String.valueOf(idAccommodation) })==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;          
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }    
  }
  
  /**
   * Returns the stored Info version as text, or "-1" when the resort has no Info row.
   * getMapVersion uses "0" for its missing value, so each caller must check for the right one.
   */
  public String getInfoVersion(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      
      cur=db.rawQuery("SELECT Version FROM Info WHERE IdResort=?", new String[]{String.valueOf(idResort)});              
      
      if(cur.moveToFirst())
      {
        return String.valueOf(cur.getInt(0));
      }
      
      return "-1";
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Returns the info HTML for the resort, or "" when no Info row exists.
   */
  public String getInfoHtml(int idResort) throws Exception
  {
    SQLiteDatabase db=null;
    Cursor cur=null;
    
    try
    {
      db = helper.getWritableDatabase();
      String resortID=String.valueOf(idResort);     
      cur=db.rawQuery("SELECT Html FROM Info WHERE IdResort=? ", new String[]{resortID});         
      
      if(cur.moveToFirst())
      {
       return cur.getString(0);               
      }
      
      return "";
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      if(cur!=null && !cur.isClosed())
        cur.close();
      
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Writes HTML and version together in the resort's Info row. The statement is an update, so a
   * resort without an Info row gets nothing written.
   */
  public void updateInfo(int idResort, String html, int version) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("Html", html);
      initialValues.put("Version", version);  
    
      if(db.update("Info", initialValues, "IdResort=?", new String[]{String.valueOf(idResort)})==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;               
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
  
  /**
   * Performs the same update of Html and Version as updateInfo, keyed on IdResort, and likewise
   * writes nothing when the resort has no Info row.
   */
  public void insertInitialInfo(int idResort, String html, int version) throws Exception
  {
    SQLiteDatabase db = null;
       
    try
    {
      db = helper.getWritableDatabase();
      
      ContentValues initialValues = new ContentValues();
      initialValues.put("Html", html);
      initialValues.put("Version", version);  
    
      if(db.update("Info", initialValues, "IdResort=?", new String[]{String.valueOf(idResort)})==-1)
        throw new Exception(DB_ERROR);
    }
    catch(Exception e)
    {
      throw e;               
    }
    finally
    {
      if(db!=null && db.isOpen())         
        db.close();
    }
  }
}
