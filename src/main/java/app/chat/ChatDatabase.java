/*
 * Keeps local app data in an SQLite database opened through SQLiteOpenHelper at version 1: a text
 * size, a saved language, saved logins, a list of names written by saveEmoji, and favorite rooms.
 * Each static helper builds its own ChatDatabase, opens the database, runs one query or write, and
 * closes it again. Callers therefore share no open handle and need nothing but a Context, in any
 * order. Table names, column names and SQL all come from StringDecryptor at call time.
 */
package app.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.chat.model.Badge;
import app.chat.model.Endpoint;
import app.strings.StringDecryptor;

public class ChatDatabase extends SQLiteOpenHelper {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        // The decoded values are not kept
        StringDecryptor.decrypt(-2438464551357495819L);
        StringDecryptor.decrypt(-2438464598602136075L);
        StringDecryptor.decrypt(-2438466471207877131L);
        StringDecryptor.decrypt(-2438467115452971531L);
        StringDecryptor.decrypt(-2438467390330878475L);
    }
	
    public ChatDatabase(Context context) {
        // The database name comes from StringDecryptor. A null factory selects the default cursor.
        // The 1 is the schema version that SQLiteOpenHelper compares against the version stored on
        // disk.
        super(context, StringDecryptor.decrypt(-2438450631368489483L), null, 1);
    }
	
    public static int getTextSize(Context context) {
        int level;
        ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getReadableDatabase();
	Cursor rs = db.rawQuery(StringDecryptor.decrypt(-2438459629324974603L), null);
		
	// Reads column 0 of the first row. When the query returns no rows, the size falls back to 15.
	if (rs.moveToFirst()) {
            level = rs.getInt(0);
        }
        else { 
	    level = 15;
	}
	db.close();
	chatDatabase.close();
	rs.close();
	return level;
    }
	
    public static void saveEmoji(Context context, String username) {
        ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db_read = chatDatabase.getReadableDatabase();
	Cursor rs = db_read.rawQuery(StringDecryptor.decrypt(-2438459070979226123L), new String[]{username});
	SQLiteDatabase db_write = chatDatabase.getWritableDatabase();
		
	// A row is inserted only when the lookup bound to this username returns no rows, so repeated
	// calls with the same name add at most one row.
	if(rs.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decrypt(-2438459277137656331L), username);
	    db_write.insert(StringDecryptor.decrypt(-2438459315792361995L), null, values);
	}
	db_write.close();
	chatDatabase.close();
	rs.close();
    }
	
    public static String getSavedLanguage(Context context) {
	ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getReadableDatabase();
	// This default from StringDecryptor is returned unchanged when the query has no rows.
	// Otherwise column 0 of the first row replaces it.
	String language = StringDecryptor.decrypt(-2438459521950792203L);
	Cursor rs = db.rawQuery(StringDecryptor.decrypt(-2438459534835694091L), null);
		
	if (rs.moveToFirst()) {
            language = rs.getString(0);
        }
	db.close();
	chatDatabase.close();
	rs.close();
	return language;
    }
	
    public static void addFavoriteRoom(Context context, Badge badge) {
        ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(-2438462227780188683L), badge.label);
        values.put(StringDecryptor.decrypt(-2438462262139927051L), badge.description);
        // The insert writes badge.id as well; updateFavoriteRoom uses id only in its where clause.
        values.put(StringDecryptor.decrypt(-2438462296499665419L), badge.offset);
        values.put(StringDecryptor.decrypt(-2438462317974501899L), badge.userCount);
        values.put(StringDecryptor.decrypt(-2438462356629207563L), badge.number);
        values.put(StringDecryptor.decrypt(-2438462378104044043L), badge.id);
        values.put(StringDecryptor.decrypt(-2438462408168815115L), badge.cityId);
	// The row id returned by insert is not used.
	db.insert(StringDecryptor.decrypt(-2438462425348684299L), null, values);
	db.close();
	chatDatabase.close();
    }
	
    public static ArrayList<Endpoint> loadLogins(Context context) {
    	ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getReadableDatabase();
	ArrayList<Endpoint> endpoints = new ArrayList<Endpoint>();
	Cursor rs = db.rawQuery(StringDecryptor.decrypt(-2438461540585421323L), null);
	while (rs.moveToNext()) {	
            // Columns 1 to 4 feed the Endpoint constructor in order, and column 0 is skipped. That
            // matches saveLogin, which writes NULL into the first column.
            endpoints.add(new Endpoint(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
        }
	db.close();
	chatDatabase.close();
	rs.close();
	return endpoints;
    }

    /** Saves a login once, in the table UsernameAdapter deletes from, as loadLogins reads it. */
    public static void saveLogin(Context context, Endpoint login) {
	ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getWritableDatabase();
	String table = StringDecryptor.decrypt(-2438461471865944587L);
	// Looks up rows by login.username. When a row already exists, nothing is written, so a second
	// save for the same username keeps the first password, path and icon.
	Cursor rs = db.query(table, null, StringDecryptor.decrypt(-2438461510520650251L), new String[]{login.username}, null, null, null);
	if (rs.getCount() == 0) {
	    // The leading NULL fills the first column. The four values are bound as arguments in the
	    // same order loadLogins reads them back.
	    db.execSQL("INSERT INTO " + table + " VALUES (NULL, ?, ?, ?, ?)", new Object[]{login.username, login.password, login.path, login.icon});
	}
	rs.close();
	db.close();
	chatDatabase.close();
    }
	
    public static boolean isFavoriteRoom(Context context, int endpoint_id) {
        try {
            boolean foundRecord;
	    ChatDatabase chatDatabase = new ChatDatabase(context);
	    SQLiteDatabase db = chatDatabase.getReadableDatabase();
	    Cursor rs = db.rawQuery(StringDecryptor.decrypt(-2438462768946067979L), new String[]{String.valueOf(endpoint_id)});
	
	    // Only exactly one matching row counts as a favorite. Zero rows, or two or more, give
	    // false.
	    if (rs.getCount() == 1) {
	        foundRecord = true;
	    }
	    else {
	        foundRecord = false;
	    }	
	    rs.close();
            db.close();
	    chatDatabase.close();
	    return foundRecord;
	} 
	catch (Exception ex) {
            // Any exception while opening or querying also gives false, so callers cannot tell an
            // error from a missing favorite.
            return false;
	}
    }

    public static void deleteFavoriteRoom(Context context, int endpoint_id) {
        ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getWritableDatabase();
	// Deletes the rows matched by endpoint_id, which is bound as a string. If no row matches,
	// nothing changes.
	db.delete(StringDecryptor.decrypt(-2438463228507568651L), StringDecryptor.decrypt(-2438463271457241611L), new String[]{String.valueOf(endpoint_id)});
	db.close();
	chatDatabase.close();
    }
    
    public static void saveLanguage(Context context, String language) {
	ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(StringDecryptor.decrypt(-2438463185557895691L), language);
	// update with a null where clause changes every row of the table. If the table is empty, it
	// writes nothing, so a language is stored only when a row already exists.
	db.update(StringDecryptor.decrypt(-2438463207032732171L), values, null, null);
	db.close();
	chatDatabase.close();
    } 
	
    public static void updateFavoriteRoom(Context context, Badge badge) {
	ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(StringDecryptor.decrypt(-2438462936449792523L), badge.offset);
	values.put(StringDecryptor.decrypt(-2438462957924629003L), badge.label);
	values.put(StringDecryptor.decrypt(-2438462992284367371L), badge.description);
	values.put(StringDecryptor.decrypt(-2438463026644105739L), badge.userCount);
	values.put(StringDecryptor.decrypt(-2438463065298811403L), badge.number);
	values.put(StringDecryptor.decrypt(-2438463086773647883L), badge.cityId);
	// Rows are matched on badge.id, bound as a string. A badge with no saved row updates nothing,
	// and no row is inserted for it.
	db.update(StringDecryptor.decrypt(-2438463103953517067L), values, StringDecryptor.decrypt(-2438463146903190027L), new String[]{String.valueOf(badge.id)});
	db.close();
	chatDatabase.close();
    }
	
    public static ArrayList<Badge> loadFavoriteRooms(Context context) {
	ChatDatabase chatDatabase = new ChatDatabase(context);
	SQLiteDatabase db = chatDatabase.getReadableDatabase();
	ArrayList<Badge> accounts = new ArrayList<Badge>();
        Cursor rs = db.rawQuery(StringDecryptor.decrypt(-2438462468298357259L), null);
		
	// The outer loop runs only once. The inner loop reads every row, and the return after it
	// leaves the method.
	while (true) {
	    while(rs.moveToNext()) {
		// Each column is looked up by name through getColumnIndex, so the physical column order in
		// the table does not matter. The values go to the Badge constructor in the order listed.
		accounts.add(new Badge
                    (rs.getInt(rs.getColumnIndex(StringDecryptor.decrypt(-2438462571377572363L))),
                    rs.getString(rs.getColumnIndex(StringDecryptor.decrypt(-2438462592852408843L))),
                    rs.getString(rs.getColumnIndex(StringDecryptor.decrypt(-2438462627212147211L))),
                    rs.getInt(rs.getColumnIndex(StringDecryptor.decrypt(-2438462661571885579L))),
                    rs.getInt(rs.getColumnIndex(StringDecryptor.decrypt(-2438462700226591243L))),
                    rs.getInt(rs.getColumnIndex(StringDecryptor.decrypt(-2438462730291362315L))),
                    rs.getInt(rs.getColumnIndex(StringDecryptor.decrypt(-2438462751766198795L)))));
            }
            rs.close(); 
	    db.close(); 
	    chatDatabase.close(); 
            return accounts; 
	} 
    }
	
    @Override
    public void onCreate(SQLiteDatabase db) {
	// onCreate is called only when the database is first created. Statements added here do not
	// reach installs that already have the database, because the version stays 1 and onUpgrade is
	// empty.
	db.execSQL(StringDecryptor.decrypt(-2438450678613129739L));
	db.execSQL(StringDecryptor.decrypt(-2438452551218870795L));
	db.execSQL(StringDecryptor.decrypt(-2438453195463965195L));
	db.execSQL(StringDecryptor.decrypt(-2438453470341872139L));
	db.execSQL(StringDecryptor.decrypt(-2438454264910821899L));
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
