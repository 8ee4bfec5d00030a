/*
 * Serves the sanctuary data from an SQLite file named "recordscore". The file's contents come from
 * an encrypted asset rather than from onCreate/onUpgrade, which are both empty. copyDatabase reads
 * the asset, passes it through AppUtils.decrypt and overwrites the database file. Each query
 * method opens the database, builds raw SQL against the views v_wls or v_states, and maps rows to
 * Sanctuary objects or a count. It then closes both the cursor and the database in finally. An
 * SQLiteException is logged, and the method returns whatever it had gathered so far: 0, null or a
 * possibly empty list.
 */
package net.mitazo.wildlifesanctuariesofindia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.androizen.materialdesign.util.AppUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class WildlifeDatabase extends SQLiteOpenHelper {
	
	private static final String TAG = WildlifeDatabase.class.getSimpleName();

	private static WildlifeDatabase instance = null;
	private static Context appContext;
	private String databasePath;
	
	public static WildlifeDatabase getInstance(Context context)
	{
		// The context from the first call is the one kept; contexts passed on later calls are
		// ignored.
		if (instance == null)
		{
			instance = new WildlifeDatabase(context);
		}
		
		return instance;
	}

	private WildlifeDatabase(Context context) {
		// With both lifecycle hooks empty, the schema and data come only from the copied file,
		// whatever version number is passed here.
		super(context, "recordscore", null, 2);
		appContext = context;
		// This is the directory that holds the database file, with a trailing slash; copyDatabase
		// appends the file name to it.
		databasePath = appContext.getDatabasePath("recordscore").getParent() + "/";

	}
	
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
	}

	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
	}
	
	private boolean databaseExists()
	{
		SQLiteDatabase db = null;
		try
		{
			// Failing to open is treated as the file not existing, and the handle is closed right
			// away because only its existence matters.
			db = getReadableDatabase();
		}
		catch (SQLiteException e)
		{
		}
		
		if (null != db)
		{
			db.close();
		}
		
		return (db != null);
	}
	
	/**
	 * Reads the whole stream into memory in 1024-byte chunks until read returns -1, because
	 * decryption works on a complete byte array.
	 */
	private byte[] readStream(InputStream is) throws IOException {
		
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = is.read(buffer);
        while(length != -1)
        {
        	bo.write(buffer, 0, length);
            length = is.read(buffer);
        }
        return bo.toByteArray();		
	}
	/**
	* Copies the database from the assets folder to the system database folder,
	* from where it can be accessed and handled. The asset is decrypted on the way.
	* */
	public void copyDatabase() throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		Log.e(TAG, "start - copyDataBase");

		if(! databaseExists()){
			// Creating the database first makes the directory and file exist, so the
			// FileOutputStream below can open the path.
			appContext.openOrCreateDatabase("recordscore", SQLiteDatabase.OPEN_READWRITE, null);
		}
		//Open your local db as the input stream
		InputStream myInput = appContext.getAssets().open("db/records.sqlite");
		
		byte[] fileBytes = readStream(myInput);
		
		byte[] decryptedBytes = AppUtils.decrypt(fileBytes);
		
		// Path to the app's database file
		String outFileName = databasePath + "recordscore";
		
		//Open the database file as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// A FileOutputStream opened this way truncates the file, so the decrypted bytes fully
		// replace the previous database.
		myOutput.write(decryptedBytes);
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

		Log.e(TAG, "end - copyDataBase");
	}
	
	/**
	 * Here filters is raw SQL placed after WHERE, and an empty or null value counts the whole
	 * table. Example: countRows("v_wls", "state = 'Goa'") runs "SELECT COUNT(1) FROM v_wls WHERE
	 * state = 'Goa'". The method returns 0 if the query fails or yields no row.
	 */
	private int countRows(String table, String filters)
	{
		int rowsCount = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        String queryToExecute = "";
        try
        {
        	queryToExecute = String.format("SELECT COUNT(1) FROM %s", table);
        	
        	if (!TextUtils.isEmpty(filters)) {
        		queryToExecute += " WHERE " + filters;
        	}        	
        	
        	Log.e(TAG, "getRecordCount = " + queryToExecute);
        	cursor = db.rawQuery(queryToExecute, null);
        	if (cursor != null)
        	{
        		if(cursor.moveToFirst())
        		{
        			rowsCount = cursor.getInt(0);
        		}
        	}
        }
        catch (SQLiteException e){
        	Log.e(TAG, "Could not create or Open the database");
        }
        finally
        {
                if (cursor != null)
                {
                        cursor.close();
                }
                // Closing here means every public query reopens the database through the helper on
                // its next call.
                db.close();
        }
		return rowsCount;		
	}

	private int countTable(String table)
	{
		return countRows(table, "");
	}

	public int countLocations()
	{
		return countTable("v_locations");
	}
	
	public int countStates()
	{
		return countTable("v_states");
	}
	
	public int countRecords()
	{
		return countTable("v_wls");
	}
	
	/**
	 * Here filterName is a raw WHERE clause, normally built by searchRecords, and the results are
	 * sorted and capped at 500 rows. The columns are mapped as Wildlife to district, Year to
	 * category and Adventure to notes.
	 */
	private List<Sanctuary> queryCities(String filterName)
	{
		List<Sanctuary> data = new ArrayList<Sanctuary>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        String queryToExecute = "";
        try
        {
        	queryToExecute = String.format("select * from %s", "v_wls");
        	
        	if (!TextUtils.isEmpty(filterName)) {
        		queryToExecute += " where " + filterName;
        	}        	
        	
        	queryToExecute += " order by name, location, state limit 500";
        	Log.e(TAG, "getCityInfo = " + queryToExecute);
            cursor = db.rawQuery(queryToExecute, null);
        	if(cursor != null && cursor.moveToFirst())
        	{
        		do {
                    String _id = String.valueOf(cursor.getLong(cursor.getColumnIndex("Id")));
                    String name = cursor.getString(cursor.getColumnIndex("Name"));
                    String location = cursor.getString(cursor.getColumnIndex("Location"));
                    String state = cursor.getString(cursor.getColumnIndex("State"));
                    String wildlife = cursor.getString(cursor.getColumnIndex("Wildlife"));
                    String year = cursor.getString(cursor.getColumnIndex("Year"));
                    String adventure = cursor.getString(cursor.getColumnIndex("Adventure"));
                    String area = cursor.getString(cursor.getColumnIndex("Area"));
                    
                    String latitude = cursor.getString(cursor.getColumnIndex("Latitude"));
                    String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
                    
                    Sanctuary record = new Sanctuary();
                    record.setCode(_id);
                    record.setName(name);
                    record.setLocation(location);
                    record.setState(state);
                    record.setDistrict(wildlife);
                    record.setCategory(year);
                    record.setNotes(adventure);
                    // Coordinates are kept as the column text; String.valueOf turns a null column
                    // into the text "null".
                    record.setLatitude(String.valueOf(latitude));
                    record.setLongitude(String.valueOf(longitude));
                    record.setArea(area);
                    
                    data.add(record);
                	
        		} while (cursor.moveToNext());
        	}
        }
        catch (SQLiteException e)
        {
        	Log.e(TAG, "Could not create or Open the database");
        }
        finally
        {
                if (cursor != null)
                {
                        cursor.close();
                }
                db.close();
        }
		return data;
	}

	public Sanctuary getRecordById(String id)
	{
		Sanctuary data = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        String queryToExecute = "";
        try
        {
        	// The id is spliced in without quotes, so it must be a numeric literal for the
        	// comparison to match.
        	queryToExecute = String.format("SELECT * FROM %s WHERE %s = %s", "v_wls", "id", id);
        	Log.e(TAG, "getRecordById = " + queryToExecute);
            cursor = db.rawQuery(queryToExecute, null);
        	// Only the first matching row is used, and data stays null when nothing matches or the
        	// query fails.
        	if(cursor != null && cursor.moveToFirst())
        	{
                String _id = String.valueOf(cursor.getLong(cursor.getColumnIndex("Id")));
                String name = cursor.getString(cursor.getColumnIndex("Name"));
                String location = cursor.getString(cursor.getColumnIndex("Location"));
                String state = cursor.getString(cursor.getColumnIndex("State"));
                String wildlife = cursor.getString(cursor.getColumnIndex("Wildlife"));
                String year = cursor.getString(cursor.getColumnIndex("Year"));
                String adventure = cursor.getString(cursor.getColumnIndex("Adventure"));
                String area = cursor.getString(cursor.getColumnIndex("Area"));
                
                String latitude = cursor.getString(cursor.getColumnIndex("Latitude"));
                String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
                
                data = new Sanctuary();
                data.setCode(_id);
                data.setName(name);
                data.setLocation(location);
                data.setState(state);
                data.setDistrict(wildlife);
                data.setCategory(year);
                data.setNotes(adventure);
                data.setLatitude(String.valueOf(latitude));
                data.setLongitude(String.valueOf(longitude));
                data.setArea(area);
        	}
        }
        catch (SQLiteException e)
        {
        	Log.e(TAG, "Could not create or Open the database");
        }
        finally
        {
                if (cursor != null)
                {
                        cursor.close();
                }
                db.close();
        }
		return data;
	}
	
	public List<Sanctuary> getStates(String name)
	{
		List<Sanctuary> data = new ArrayList<Sanctuary>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        String queryToExecute = "";
        try
        {
        	queryToExecute = String.format("SELECT * FROM %s", "v_states");
        	
        	if (!TextUtils.isEmpty(name)) {
        		
        		// Doubling single quotes keeps the name inside the SQL string literal, and "%%"
        		// emits a literal percent sign for a prefix match. Example: "Ma" becomes "where
        		// state like 'Ma%'".
        		queryToExecute += String.format(" where state like '%s%%'", name.replaceAll("'", "''"));
        	}        	
        	
        	queryToExecute += " order by state";

        	Log.e(TAG, "getStateData = " + queryToExecute);
        	cursor = db.rawQuery(queryToExecute, null);
        	
        	if(cursor != null && cursor.moveToFirst())
        	{
        		do {
                    String state = cursor.getString(cursor.getColumnIndex("State"));
                    Sanctuary record = new Sanctuary();
                    record.setState(state);
                    data.add(record);
                	
        		} while (cursor.moveToNext());
        	}
        }
        catch (SQLiteException e)
        {
        	Log.e(TAG, "Could not create or Open the database");
        }
        finally
        {
                if (cursor != null)
                {
                        cursor.close();
                }
                db.close();
        }
		return data;
	}

	/**
	 * Each non-empty argument adds one condition, and the conditions are joined with AND: state
	 * and location must match exactly, while name matches as a substring. Example: state "Kerala"
	 * and name "Peri" give "state = 'Kerala' AND name like '%Peri%'". When all three are empty,
	 * queryCities returns up to 500 unfiltered rows.
	 */
	public List<Sanctuary> searchRecords(String state, String location, String name)
	{
		String filters = "";
		List<String> filterList = new ArrayList<String>();

		if (!TextUtils.isEmpty(state)) {
			filterList.add(String.format("state = '%s'", state.replaceAll("'", "''")));
		}
		if (!TextUtils.isEmpty(location)) {
			filterList.add(String.format("location = '%s'", location.replaceAll("'", "''")));
		}
		if (!TextUtils.isEmpty(name)) {
			filterList.add(String.format("name like '%%%s%%'", name.replaceAll("'", "''")));
		}

		if (!filterList.isEmpty()) {
			filters = TextUtils.join(" AND ", filterList);
		}
		return queryCities(filters);
	}

	public List<Sanctuary> getRecordsByDistance(LatLng position, double radius)
	{
		if (null == position) {
			// A null position gives an empty list without touching the database.
			return Collections.emptyList();
		}
		List<Sanctuary> data = new ArrayList<Sanctuary>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        String queryToExecute = "";
        try
        {
        	// Rough 5 degree box around the position; the exact distance is checked per row
        	queryToExecute = String.format("select * from %s", "v_wls");
        	// Example: for position (20.0, 78.0) the box is latitude 15.0 to 25.0 and longitude
        	// 73.0 to 83.0. A radius reaching past this box still returns only rows inside it.
        	queryToExecute += " WHERE latitude >= " + (position.latitude - 5.0) + " AND latitude <= " + (position.latitude + 5.0)
        			   + " AND longitude >= " + (position.longitude - 5.0) + " AND longitude <= " + (position.longitude + 5.0);
        	Log.e(TAG, "getRecordsByDistance = " + queryToExecute);
            cursor = db.rawQuery(queryToExecute, null);
        	if(cursor != null && cursor.moveToFirst())
        	{
        		do {
                    // The coordinates are read as floats, and these float values, not the column
                    // text, are stored on the record.
                    float latitude = cursor.getFloat(cursor.getColumnIndex("Latitude"));
                    float longitude = cursor.getFloat(cursor.getColumnIndex("Longitude"));

                    // computeDistanceBetween returns metres along the sphere, so radius is
                    // compared in metres.
                    double distance = SphericalUtil.computeDistanceBetween(position, new LatLng(latitude, longitude));

                    if (distance > radius) {
                    	// Inside a do-while, continue jumps to the moveToNext() condition, so a
                    	// row that is too far is skipped without ending the loop.
                    	continue;
                    }

                    String _id = String.valueOf(cursor.getLong(cursor.getColumnIndex("Id")));
                    String name = cursor.getString(cursor.getColumnIndex("Name"));
                    String location = cursor.getString(cursor.getColumnIndex("Location"));
                    String state = cursor.getString(cursor.getColumnIndex("State"));
                    String wildlife = cursor.getString(cursor.getColumnIndex("Wildlife"));
                    String year = cursor.getString(cursor.getColumnIndex("Year"));
                    String adventure = cursor.getString(cursor.getColumnIndex("Adventure"));
                    String area = cursor.getString(cursor.getColumnIndex("Area"));

                    Sanctuary record = new Sanctuary();
                    record.setCode(_id);
                    record.setName(name);
                    record.setLocation(location);
                    record.setState(state);
                    record.setDistrict(wildlife);
                    record.setCategory(year);
                    record.setNotes(adventure);
                    record.setLatitude(String.valueOf(latitude));
                    record.setLongitude(String.valueOf(longitude));
                    record.setArea(area);
                    // Only this query sets a distance; the list keeps the view's row order because
                    // the SQL has no ORDER BY.
                    record.setDistance(distance);

                    data.add(record);

        		} while (cursor.moveToNext());
        	}
        }
        catch (SQLiteException e)
        {
        	Log.e(TAG, "Could not create or Open the database");
        }
        finally
        {
                if (cursor != null)
                {
                        cursor.close();
                }
                db.close();
        }
		return data;
	}
}
