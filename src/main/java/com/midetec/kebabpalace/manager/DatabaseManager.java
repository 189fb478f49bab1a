/*
 * Persists a game's save state in one SQLite database through Android's SQLiteOpenHelper: counters
 * and flags live in fixed-id rows, and placed objects (trash, cans, puke, kebabs) are rows that
 * get added and removed. onCreate builds and seeds all eight tables. onUpgrade replays stepwise
 * changes so an older install ends up with the rows the accessors expect. Every accessor opens the
 * database itself. The get, set and add methods for counters and flags assume their row was seeded
 * beforehand, because update never creates a row. The list methods copy whole tables into int
 * arrays laid out by column position.
 */
package com.midetec.kebabpalace.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.andengine.util.debug.Debug;

/**
 * One helper instance serves every table. Callers address rows by fixed integer ids, such as an
 * upgrade id, a dialog id, an item id or a misc slot, rather than by named keys.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	// Changing this triggers onUpgrade for existing installs.
	static final int dbVersion = 19;

	static final String dbName = "myDB";

	  // Puke table names
	  static final String tPuke = "Puke";

	  // Puke column names
	  static final String fPukeID = "pukeID";
	  static final String fPukeX = "pukeX";
	  static final String fPukeY = "pukeY";
	  static final String fPukeT = "pukeT";

	  // Trash table names
	  static final String tTrash = "Trash";

	  // Trash column names
	  static final String ftrashID = "trashNum";    //Unique key
	  static final String ftrashX = "trashX";
	  static final String ftrashY = "trashY";
	  static final String ftrashR = "trashR";   //rotation
	  static final String ftrashT = "trashT";   //Type
	  static final String ftrashF = "trashF";   //Flipped

	  // Trash can table names
	  static final String tTrashCan = "TrashCan";

	  // Trash can column names
	  static final String ftrashCanID = "trashCanNum";    //Unique key
	  static final String ftrashCanX = "trashCanX";
	  static final String ftrashCanY = "trashCanY";

	  // Items table names
	  static final String tItems = "Items";

	  // Items column names
	  static final String fitemID = "itemNum";    //Unique key
	  static final String fitemCount = "itemCount";
	  static final String fitemCountStorage = "itemCountStorage";

	  // Misc table names
	  static final String tMisc = "Misc";

	  // Misc column names
	  static final String fMiscID = "miscNum";    	//Unique key
	  static final String fMiscData = "miscData";

	  // Kebab table names
	  static final String tKebab = "Kebab";

	  // Uppgrades column names
	  static final String fUpgradesID = "uppgradesNum";    //Unique key
	  static final String fUpgradesHave = "uppgradesHave";    //Yes or no

	  // Uppgrades table names
	  static final String tUpgrades = "Uppgrades";

	  // Dialog column names
	  static final String fDialogID = "dialogNum";    //Unique key
	  static final String fDialogSaid = "dialogSaid";    //Done or not done.

	  // Dialog table names
	  static final String tDialog = "Dialog";

	  // Kebab column names
	  static final String fKebabID = "kebabID";    //Unique key
	  static final String fKebabValue = "kebabValue";
	  static final String fKebabSize = "kebabSize";
	  static final String fKebabQuality = "kebabQuality";
	  static final String fKebabHot = "kebabHot";
	  static final String fKebabGarlic = "kebabGarlic";
	  static final String fKebabCMeat = "kebabCMeat";	  //Contents columns hold 1 if contained, 0 if not.
	  static final String fKebabCSalad = "kebabCSalad";
	  static final String fKebabCSauce = "kebabCSauce";
	  static final String fKebabCTomatoe = "kebabCTomatoe";
	  
	  /**
	   * Passes a null cursor factory, so the default cursors are used. The file is not opened
	   * here. SQLiteOpenHelper opens it on the first getReadableDatabase or getWritableDatabase
	   * call, and that call runs onCreate for a new file or onUpgrade when the stored version is
	   * below dbVersion.
	   */
	  public DatabaseManager(Context context) {
		  super(context, dbName, null, dbVersion);
	  }

	  /**
	   * Runs only for a database with no schema yet. Items, Misc, Upgrades and Dialog are seeded
	   * with every id the accessors use, because their set methods are plain updates that change
	   * nothing when the row is missing, and their get methods need a row to read. Trash,
	   * TrashCan, Kebab and Puke start empty and grow through their add methods.
	   */
	  @Override
	  public void onCreate(SQLiteDatabase db) {
		  //ITEMS
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tItems+" ("+
	        fitemID+" INTEGER PRIMARY KEY , "+fitemCount+" INTEGER, "+fitemCountStorage+" INTEGER)");
		  	// One ContentValues is reused for every Items row. Each put replaces the previous
		  	// value under the same key, so each insert writes the current id with zero counts. Ids
		  	// 0 through 19 give twenty rows in all.
		  	ContentValues cv = new ContentValues();    
		  	cv.put(fitemID, 0);    
		  	cv.put(fitemCount, 0);    
		  	cv.put(fitemCountStorage, 0);    
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 1); 	  	
		  	cv.put(fitemCount, 0); 
		  	cv.put(fitemCountStorage, 0); 	
		  	db.insert(tItems, null, cv); 
		  	cv.put(fitemID, 2);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 3);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 4);
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 5);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
	  		db.insert(tItems, null, cv);
		  	cv.put(fitemID, 6);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);
		  	cv.put(fitemID, 7);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 8);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 9);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 10);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 11);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 12);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 13);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 14);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 15);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 16);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 17);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 18);
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv);  
		  	cv.put(fitemID, 19);  	  	
		  	cv.put(fitemCount, 0); 		  	
		  	cv.put(fitemCountStorage, 0); 
		  	db.insert(tItems, null, cv); 
		  //MISC
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tMisc+" ("+
		  			    fMiscID+" INTEGER PRIMARY KEY , "+fMiscData+" INTEGER)");
		  	// Misc gets ids 0 through 20, all zero except ids 7 and 8, which start at 500. Those
		  	// are the rows read by satisGet and cleanGet, so a new game begins with both at 500.
		  	ContentValues cv1 = new ContentValues();		  	
		  	cv1.put(fMiscID, 0);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);
		  	cv1.put(fMiscID, 1);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1); 
		  	cv1.put(fMiscID, 2);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 3);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);   
		  	cv1.put(fMiscID, 4);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);    
		  	cv1.put(fMiscID, 5);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);   
		  	cv1.put(fMiscID, 6);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);       
		  	cv1.put(fMiscID, 7);
		  	cv1.put(fMiscData, 500); 
		  	db.insert(tMisc, null, cv1);       
		  	cv1.put(fMiscID, 8);
		  	cv1.put(fMiscData, 500); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 9);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 10);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);   
		  	cv1.put(fMiscID, 11);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);     
		  	cv1.put(fMiscID, 12);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 13);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 14);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 15);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 16);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 17);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 18);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 19);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	cv1.put(fMiscID, 20);
		  	cv1.put(fMiscData, 0); 
		  	db.insert(tMisc, null, cv1);  
		  	
		  	//TRASH
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tTrash+" ("+ftrashID+" INTEGER PRIMARY KEY , "+
		  	ftrashX+" INTEGER, "+ftrashY+" INTEGER, "+ftrashT+" INTEGER, "+ftrashR+" INTEGER, "+ftrashF+" INTEGER)");   
	    
		  	//TRASHCAN
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tTrashCan+" ("+ftrashCanID+" INTEGER PRIMARY KEY , "+
		  			ftrashCanX+" INTEGER, "+ftrashCanY+" INTEGER)"); 
		  	
		  	//KEBAB
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tKebab+" ("+fKebabID+" INTEGER PRIMARY KEY, "+
		  			fKebabValue+" INTEGER, "+fKebabSize+" INTEGER, "+fKebabQuality+" INTEGER, "+fKebabHot+" INTEGER, "+
		  			fKebabGarlic+" INTEGER, "+fKebabCMeat+" INTEGER, "+fKebabCSalad+" INTEGER, "+fKebabCSauce+" INTEGER, "+
		  			fKebabCTomatoe+" INTEGER)"); 
		  	
		  	//PUKE
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tPuke+" ("+fPukeID+" INTEGER PRIMARY KEY , "+fPukeX+" INTEGER, "+fPukeY+" INTEGER, "+fPukeT+" INTEGER)"); 
	    
		  	//UPGRADES
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tUpgrades+" ("+fUpgradesID+" INTEGER PRIMARY KEY , "+fUpgradesHave+" INTEGER)");
		  	// Upgrades gets ids 0 through 20 inclusive, which is 21 rows. All start at 0, and
		  	// haveUnlocked treats that as locked until unlockUpgrade writes 1.
		  	ContentValues cv2 = new ContentValues();
		  	for (int i = 0; i <= 20; i++) {
		  		cv2.put(fUpgradesID, i);    
		  		cv2.put(fUpgradesHave, 0);    
		  		db.insert(tUpgrades, null, cv2);
		  	}
		  	
		  	//TALK
		  	db.execSQL("CREATE TABLE IF NOT EXISTS "+tDialog+" ("+
			        fDialogID+" INTEGER PRIMARY KEY , "+fDialogSaid+" INTEGER)"); 
		  	// Dialog gets ids 0 through 49 with the said flag at 0. The loop bound is exclusive,
		  	// so there are 50 rows.
		  	ContentValues cv3 = new ContentValues();
		  	for (int i = 0; i < 50; i++) {
		  		cv3.put(fDialogID, i);    
		  		cv3.put(fDialogSaid, 0);    
		  		db.insert(tDialog, null, cv3);  
		  	}
	  }
	      
	  /**
	   * The checks are independent ifs, not else-ifs, so every step newer than the stored version
	   * runs in order. For example, going from version 16 to 19 runs the blocks for 16, 17 and 18:
	   * it adds upgrades 5 through 20 and misc 11 through 20. An insert whose id already exists
	   * fails on the primary key and returns -1 instead of throwing, so repeated seed ids are
	   * skipped.
	   */
	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)     
	  {      
	      // Logged at error level through AndEngine's Debug, so the conversion stands out in the
	      // log.
	      Debug.e("Old database. Converting from "+oldVersion+" to "+newVersion+".");  
	      
	      // Each small block adds the Misc or Upgrades row that a newer accessor reads. With the
	      // same values as onCreate, an upgraded save and a new one read the same starting
	      // numbers.
	      if (oldVersion <= 4) {
	    	  ContentValues cv = new ContentValues();    
		  	  cv.put(fMiscID, 2);
		  	  cv.put(fMiscData, 0); 
		  	  db.insert(tMisc, null, cv);
	    }
	      
	      if (oldVersion <= 5) {
	    	  db.execSQL("CREATE TABLE IF NOT EXISTS "+tTrashCan+" ("+ftrashCanID+" INTEGER PRIMARY KEY , "+
			  			ftrashCanX+" INTEGER, "+ftrashCanY+" INTEGER)"); 
	      }
	      
	      if (oldVersion <= 6) { 
			   ContentValues cv = new ContentValues();    
			   cv.put(fMiscID, 3);
			   cv.put(fMiscData, 0); 
			   db.insert(tMisc, null, cv);
		  }
	      
	      if (oldVersion <= 7) { 
	    	   db.execSQL("CREATE TABLE IF NOT EXISTS "+tPuke+" ("+fPukeID+" INTEGER PRIMARY KEY , "+fPukeX+" INTEGER, "+fPukeY+" INTEGER, "+fPukeT+" INTEGER)"); 
	      }
	      
	      // Only the id and count are inserted here. At these old versions the Items table has no
	      // fitemCountStorage column yet, and putting that key would make the insert fail. The
	      // next block adds the column afterwards.
	      if (oldVersion <= 8) { 
	    	  	ContentValues cv = new ContentValues();       
	    	  	cv.put(fitemID, 4);  	  	
			  	cv.put(fitemCount, 0); 		 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 5);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 6);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 7);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 8);
			    cv.put(fitemCount, 0); 
			    db.insert(tItems, null, cv);
			  	cv.put(fitemID, 9);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 10);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 11);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 12);
			  	cv.put(fitemCount, 0); 
			    db.insert(tItems, null, cv);
			  	cv.put(fitemID, 13);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 14);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 15);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 16);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 17);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 18);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
			  	cv.put(fitemID, 19);
			  	cv.put(fitemCount, 0); 
			  	db.insert(tItems, null, cv);
	      }
	      
	      if (oldVersion <= 9) { 
	    	  // DEFAULT 0 fills the new column for every existing row, including the rows the
	    	  // block above just inserted. itemStorageGetCount then reads 0 for them instead of
	    	  // null.
	    	  db.execSQL("ALTER TABLE "+tItems+" ADD COLUMN "+fitemCountStorage+" INTEGER DEFAULT 0");    	 
	      }
	      
	      if (oldVersion <= 10) {
	    	  db.execSQL("CREATE TABLE IF NOT EXISTS "+tKebab+" ("+fKebabID+" INTEGER PRIMARY KEY, "+
			  			fKebabValue+" INTEGER, "+fKebabSize+" INTEGER, "+fKebabQuality+" INTEGER, "+fKebabHot+" INTEGER, "+
			  			fKebabGarlic+" INTEGER, "+fKebabCMeat+" INTEGER, "+fKebabCSalad+" INTEGER, "+fKebabCSauce+" INTEGER, "+
			  			fKebabCTomatoe+" INTEGER)"); 
	      }
	      
	      // The dialog rows are seeded the same way onCreate seeds them, ids 0 to 49 with said at
	      // 0. Misc id 4, which lastHappyTimeGet reads, is added in the same step.
	      if (oldVersion <= 11) {
	    	  db.execSQL("CREATE TABLE IF NOT EXISTS "+tDialog+" ("+
				        fDialogID+" INTEGER PRIMARY KEY , "+fDialogSaid+" INTEGER)"); 
			  	ContentValues cv3 = new ContentValues();
			  	for (int i = 0; i < 50; i++) {
			  		cv3.put(fDialogID, i);    
			  		cv3.put(fDialogSaid, 0);    
			  		db.insert(tDialog, null, cv3);  
			  	}
			  	ContentValues cv = new ContentValues();    
			  	cv.put(fMiscID, 4);
			  	cv.put(fMiscData, 0); 
			  	db.insert(tMisc, null, cv);
	      }
	      
	      if (oldVersion <= 12) {
	    	  ContentValues cv = new ContentValues();    
		  	  cv.put(fMiscID, 5);
		  	  cv.put(fMiscData, 0); 
		  	  db.insert(tMisc, null, cv);
	      }
	      
	      if (oldVersion <= 13) {
	    	  ContentValues cv = new ContentValues();    
		  	  cv.put(fUpgradesID, 4);
		  	  cv.put(fUpgradesHave, 0); 
		  	  db.insert(tUpgrades, null, cv);
	      }
	      
	      if (oldVersion <= 14) {
	    	  ContentValues cv = new ContentValues();    
		  	  cv.put(fMiscID, 6);
		  	  cv.put(fMiscData, 0); 
		  	  db.insert(tMisc, null, cv);
		  	  ContentValues cv1 = new ContentValues();    
		  	  // Misc ids 7 and 8 start at 500 here as they do in onCreate, so satisfaction and
		  	  // cleanliness start equal on upgraded and new saves.
		  	  cv1.put(fMiscID, 7);
		  	  cv1.put(fMiscData, 500); 
		  	  db.insert(tMisc, null, cv1);
		  	  ContentValues cv2 = new ContentValues();    
		  	  cv2.put(fMiscID, 8);
		  	  cv2.put(fMiscData, 500); 
		  	  db.insert(tMisc, null, cv2);
	      }
	      
	      if (oldVersion <= 15) {
	    	  ContentValues cv = new ContentValues();    
		   	  cv.put(fMiscID, 9);
		   	  cv.put(fMiscData, 0); 
		   	  db.insert(tMisc, null, cv);
		   	  ContentValues cv1 = new ContentValues();    
			  cv1.put(fMiscID, 10);
			  cv1.put(fMiscData, 0); 
			  db.insert(tMisc, null, cv1);
	      }
	      
	      if (oldVersion <= 16) {
	    	  ContentValues cv = new ContentValues();    
		   	  cv.put(fUpgradesID, 5);
		   	  cv.put(fUpgradesHave, 0); 
		   	  db.insert(tUpgrades, null, cv);
	      }
	      
	      if (oldVersion <= 17) {
	    		ContentValues cv = new ContentValues();    
		   	  	cv.put(fUpgradesID, 6);
		   	  	cv.put(fUpgradesHave, 0); 
		   	  	db.insert(tUpgrades, null, cv);
		   	  	ContentValues cv1 = new ContentValues();    
		   	  	cv1.put(fUpgradesID, 7);
		   	  	cv1.put(fUpgradesHave, 0); 
		   	  	db.insert(tUpgrades, null, cv1);
		   	  	ContentValues cv2 = new ContentValues();   	  	
			  	cv2.put(fUpgradesID, 8);
			  	cv2.put(fUpgradesHave, 0); 
			  	db.insert(tUpgrades, null, cv2);
			  	ContentValues cv3 = new ContentValues();    
			   	cv3.put(fUpgradesID, 9);
			   	cv3.put(fUpgradesHave, 0); 
			   	db.insert(tUpgrades, null, cv3);
			   	ContentValues cv4 = new ContentValues();    
			   	cv4.put(fUpgradesID, 10);
			   	cv4.put(fUpgradesHave, 0); 
			   	db.insert(tUpgrades, null, cv4);
	      }
	      
	      // This step adds misc ids 11 through 20 and upgrade ids 11 through 20, which brings both
	      // tables up to the highest ids that onCreate seeds.
	      if (oldVersion <= 18) {
	    	  	ContentValues cv = new ContentValues();  
		  	  	cv.put(fMiscID, 11);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 12);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 13);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 14);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 15);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 16);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 17);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 18);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 19);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	cv.put(fMiscID, 20);
		  	  	cv.put(fMiscData, 0); 
		  	  	db.insert(tMisc, null, cv);
		  	  	ContentValues cv1 = new ContentValues(); 
		  	  	cv1.put(fUpgradesID, 11);
		  	  	cv1.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv1);
		  	  	ContentValues cv2 = new ContentValues(); 
		  	  	cv2.put(fUpgradesID, 12);
		  	  	cv2.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv2);
		  	  	ContentValues cv3 = new ContentValues(); 
		  	  	cv3.put(fUpgradesID, 13);
		  	  	cv3.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv3);
		  	  	ContentValues cv4 = new ContentValues(); 
		  	  	cv4.put(fUpgradesID, 14);
		  	  	cv4.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv4);
		  	  	ContentValues cv5 = new ContentValues(); 
		  	  	cv5.put(fUpgradesID, 15);
		  	  	cv5.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv5);
		  	  	ContentValues cv6 = new ContentValues(); 
		  	  	cv6.put(fUpgradesID, 16);
		  	  	cv6.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv6);
		  	  	ContentValues cv7 = new ContentValues(); 
		  	  	cv7.put(fUpgradesID, 17);
		  	  	cv7.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv7);
		  	  	ContentValues cv8 = new ContentValues(); 
		  	  	cv8.put(fUpgradesID, 18);
		  	  	cv8.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv8);
		  	  	ContentValues cv9 = new ContentValues(); 
		  	  	cv9.put(fUpgradesID, 19);
		  	  	cv9.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv9);
		  	  	ContentValues cv10 = new ContentValues(); 
		  	  	cv10.put(fUpgradesID, 20);
		  	  	cv10.put(fUpgradesHave, 0); 
		  	  	db.insert(tUpgrades, null, cv10);
	      }
	      
	  }           
	   /**
	    * Wipes all saved progress. Every table must be dropped before onCreate runs. Otherwise
	    * CREATE TABLE IF NOT EXISTS would keep the old tables with their data, and the seed
	    * inserts would collide with existing keys and be skipped.
	    */
	   public void recreate() {      
		   SQLiteDatabase db = this.getWritableDatabase();     
		   db.execSQL("DROP TABLE IF EXISTS "+tItems);
		   db.execSQL("DROP TABLE IF EXISTS "+tMisc);
		   db.execSQL("DROP TABLE IF EXISTS "+tTrash);
		   db.execSQL("DROP TABLE IF EXISTS "+tTrashCan);
		   db.execSQL("DROP TABLE IF EXISTS "+tPuke);
		   db.execSQL("DROP TABLE IF EXISTS "+tUpgrades);
		   db.execSQL("DROP TABLE IF EXISTS "+tDialog);
		   db.execSQL("DROP TABLE IF EXISTS "+tKebab);
		   onCreate(db);     
	   }           
	
	 /******************************************************************************************************************************
	 ************************************************ Have unlocked upgrade ********************************************************
	 ******************************************************************************************************************************/
		
	 public boolean haveUnlocked(int ID) {
		 // The row for ID must exist, because moveToFirst must land on a row before getInt can
		 // read it. Only a stored 1 counts as unlocked, and any other value returns false.
		 SQLiteDatabase myDB = this.getReadableDatabase();    
		 String[] mySearch = {String.valueOf(ID)};
		 Cursor myCursor = myDB.rawQuery("SELECT "+fUpgradesHave+" FROM "+tUpgrades+" WHERE "+fUpgradesID+"=?", mySearch);
		 myCursor.moveToFirst();
		 int index = myCursor.getColumnIndex(fUpgradesHave);
		 int myAnswer = myCursor.getInt(index);
		 myCursor.close();
		 if (myAnswer == 1) {
			 return true;
		 } else {
			 return false;
		 }
	 }
	 
	 /**
	  * Returns the number of rows changed. Since the id is the primary key, that is 1 when the
	  * upgrade row exists and 0 when it does not.
	  */
	 public int unlockUpgrade (int ID) {
		 SQLiteDatabase myDB = this.getWritableDatabase();    
		 ContentValues cv = new ContentValues();   	  	
		 cv.put(fUpgradesHave, 1);    
		 int numRowsAffected = myDB.update(tUpgrades, cv, fUpgradesID + "=?", new String[]{String.valueOf(ID)});
		 return numRowsAffected;
	 }
	 
	/******************************************************************************************************************************
	 ****************************************************** Dialog said ***********************************************************
	 ******************************************************************************************************************************/
	
	public boolean dialogHavesaid(int ID) {		
		// Works like haveUnlocked but reads the Dialog table. The row for ID must exist, and only
		// a stored 1 returns true.
		SQLiteDatabase myDB = this.getReadableDatabase();    
		String[] mySearch = {String.valueOf(ID)};
		Cursor myCursor = myDB.rawQuery("SELECT "+fDialogSaid+" FROM "+tDialog+" WHERE "+fDialogID+"=?", mySearch);
		myCursor.moveToFirst();
		int index = myCursor.getColumnIndex(fDialogSaid);
		int myAnswer = myCursor.getInt(index);
		myCursor.close();
		if (myAnswer == 1) {
			 return true;
		 } else {
			 return false;
		 }
	}
	
	/**
	 * Marks the line as said by writing 1. It returns 1 when the dialog row exists and 0
	 * otherwise, and calling it again leaves the value at 1.
	 */
	public int dialogSaid (int ID) {
		SQLiteDatabase myDB = this.getWritableDatabase();    
		ContentValues cv = new ContentValues();   	  	
		cv.put(fDialogSaid, 1);    
		int numRowsAffected = myDB.update(tDialog, cv, fDialogID + "=?", new String[]{String.valueOf(ID)});
		return numRowsAffected;
	}
	 
	 
	 /******************************************************************************************************************************
	 **************************************************** GET AND SET COUNT *****************************************************
	 ********************************************************************************************************************************/
		 
		  public int itemGetCount(int ID) { 
			  // Reads the live count for one item id. The row must exist, and ids 0 through 19 are
			  // seeded.
			  SQLiteDatabase myDB = this.getReadableDatabase();     
			  Cursor myCursor = myDB.rawQuery("SELECT "+fitemCount+" FROM "+tItems+" WHERE "+fitemID+"=?", new String[]{String.valueOf(ID)});
			  myCursor.moveToFirst();  
			  int index = myCursor.getColumnIndex(fitemCount);
			  int myAnswer = myCursor.getInt(index);
			  myCursor.close();
			  return myAnswer;
		  }

		  /**
		   * Private, so counts change only through itemAddCount. An update on an id with no row
		   * matches nothing and changes nothing.
		   */
		  private void itemSetCount(int ID, int newvalue) {
			  SQLiteDatabase myDB = this.getWritableDatabase();    
			  ContentValues cv = new ContentValues();    
			  cv.put(fitemCount, newvalue);    	  
			  myDB.update(tItems, cv, fitemID + "=?", new String[]{String.valueOf(ID)});     
		  }
		  
		  /**
		   * Reads, then writes, in two separate database calls. For example, a count of 3 with add
		   * 2 stores 5, and add -3 stores 2. Nothing here stops the result from going negative.
		   */
		  public void itemAddCount(int ID, int add) {
			  int old = this.itemGetCount(ID);
			  this.itemSetCount(ID, old + add);
		  }
		  
		  /**
		   * Same lookup as itemGetCount, but it reads the separate storage column of the same row.
		   */
		  public int itemStorageGetCount(int ID) { 
			  SQLiteDatabase myDB = this.getReadableDatabase();     
			  Cursor myCursor = myDB.rawQuery("SELECT "+fitemCountStorage+" FROM "+tItems+" WHERE "+fitemID+"=?", new String[]{String.valueOf(ID)});
			  myCursor.moveToFirst();  
			  int index = myCursor.getColumnIndex(fitemCountStorage);
			  int myAnswer = myCursor.getInt(index);
			  myCursor.close();
			  return myAnswer;
		  }

		  /**
		   * Overwrites the storage count for one item id. Unlike itemSetCount, this method is
		   * public, so callers may set the value directly.
		   */
		  public void itemStorageSetCount(int ID, int newvalue) {
			  SQLiteDatabase myDB = this.getWritableDatabase();    
			  ContentValues cv = new ContentValues();    
			  cv.put(fitemCountStorage, newvalue);    	  
			  myDB.update(tItems, cv, fitemID + "=?", new String[]{String.valueOf(ID)});     
		  }
		  
		  /**
		   * Read-then-write on the storage column. For example, 10 with add -4 stores 6.
		   */
		  public void itemStorageAddCount(int ID, int add) {
			  int old = this.itemStorageGetCount(ID);
			  this.itemStorageSetCount(ID, old + add);
		  }
	 
		 /******************************************************************************************************************************
		 ************************************************** KEBAB *********************************************************************
		 ********************************************************************************************************************************/
	  
		  public int kebabSoldGet() {
			  // Reads misc row 5, the same value kebabsSoldGet returns through miscGet.
			  SQLiteDatabase myDB = this.getReadableDatabase();    
			  String[] mySearch = {String.valueOf(5)};
			  Cursor myCursor = myDB.rawQuery("SELECT "+fMiscData+" FROM "+tMisc+" WHERE "+fMiscID+"=?", mySearch);
			  myCursor.moveToFirst();
			  int index = myCursor.getColumnIndex(fMiscData);
			  int myAnswer = myCursor.getInt(index); 
			  myCursor.close();
			  return myAnswer;
		  }

	 /******************************************************************************************************************************
	 * PUKE
	 ******************************************************************************************************************************/
	  
	  public int pukeGetCount() {     
	      // Counts by loading every Puke row into a cursor and asking its size.
	      Cursor cur = this.getReadableDatabase().rawQuery("Select * from Puke", null);  
	      int count = cur.getCount();   
	      cur.close();
	      return count;
	  }
	  
	  /**
		 * All puke stains, after a dummy entry at index 0.
		 * @return ArrayList<int[4]>
		 */
		public ArrayList<int[]> pukeGetAll() {  	  
			// Index 0 holds an all-zero placeholder, so stored stains start at index 1, and the
			// list size is pukeGetCount() + 1. For example, two stains give a list of size 3.
			ArrayList<int[]> list = new ArrayList<int[]>();
			list.add(new int[4]); //Dummy for indexes
			// Select All Query
			String selectQuery = "SELECT  * FROM " + tPuke;	 
			SQLiteDatabase db = this.getReadableDatabase();
			try { 
				Cursor cursor = db.rawQuery(selectQuery, null);	 
				try { 
					if (cursor.moveToFirst()) {
						do {
							int[] obj = new int[4];
							// Unlike trashGetAll, this copy keeps column 0, the pukeID, in slot 0,
							// followed by x, y and type. That matches the table's column order.
							obj[0]=cursor.getInt(0);
							obj[1]=cursor.getInt(1);
							obj[2]=cursor.getInt(2);
							obj[3]=cursor.getInt(3);
							// Adding to list
							list.add(obj);
						} while (cursor.moveToNext());
					}
				} finally {
					// Closing the cursor comes first, inside the outer try, so it is released even
					// when reading a row fails. Exceptions from close itself are swallowed.
					try { cursor.close(); } catch (Exception ignore) {}
				}
			} finally {
				// The connection is closed after each read. The next accessor reopens it through
				// getReadableDatabase or getWritableDatabase.
				try { db.close(); } catch (Exception ignore) {}
			}
			// return list
			return list;
		}
		
		/**
		 * pukeID is an INTEGER PRIMARY KEY and is left out of the values, so SQLite assigns it.
		 * insert returns that new id, or -1 on failure, and that value is what pukeRemove expects.
		 */
		public long pukeAdd(int x, int y, int type) {
			SQLiteDatabase db = this.getWritableDatabase();	 
			ContentValues cv = new ContentValues();
			cv.put(fPukeX, x);
			cv.put(fPukeY, y);
			cv.put(fPukeT, type);
			long result = db.insert(tPuke, null, cv);
			db.close();
			return result;
		}

		/**
		 * Deletes by the id that pukeAdd returned or that pukeGetAll put in slot 0. If no row has
		 * that id, nothing is deleted.
		 */
		public void pukeRemove(long id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(tPuke, fPukeID+"="+id, null);
			db.close();
		}
	  
		/******************************************************************************************************************************
		 ************************************************ KEBABS  ********************************************************************
		 ******************************************************************************************************************************/
		
	  public void kebabAdd(int value, int size, int quality, int hot, int garlic, boolean containsMeat, boolean containsSalad, boolean containsSauce, boolean containsTomatoe) {		  
		  // The four boolean flags are stored as 1 or 0, following the note on fKebabCMeat.
		  // fKebabID is omitted so SQLite assigns it.
		  SQLiteDatabase db = this.getWritableDatabase();	 
		  ContentValues cv = new ContentValues();
		  cv.put(fKebabValue, value);
		  cv.put(fKebabSize, size);
		  cv.put(fKebabQuality, quality);
		  cv.put(fKebabHot, hot);
		  cv.put(fKebabGarlic, garlic);
		  if (containsMeat) {
			  cv.put(fKebabCMeat, 1);
		  } else {
			  cv.put(fKebabCMeat, 0);
		  }
		  if (containsSalad) {
			  cv.put(fKebabCSalad, 1);
		  } else {
			  cv.put(fKebabCSalad, 0);
		  }
		  if (containsSauce) {
			  cv.put(fKebabCSauce, 1);
		  } else {
			  cv.put(fKebabCSauce, 0);
		  }
		  if (containsTomatoe) {
			  cv.put(fKebabCTomatoe, 1);
		  } else {
			  cv.put(fKebabCTomatoe, 0);
		  }
		  db.insert(tKebab, null, cv);		  
		  db.close();
	  }
	  
	  /**
	   * Removes one kebab by the id found in slot 0 of a kebabGetAll entry.
	   */
	  public void kebabRemove(long id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(tKebab, fKebabID+"="+id, null);
			db.close();
	  }
	  
	  /**
	   	return values:
	   		ID, value, size, quality, hot, garlic, cm, cs, cs, ct
	   */
	  public ArrayList<int[]> kebabGetAll() {
		  	// Unlike the puke, trash and can lists, this one has no placeholder, so index 0 is the
		  	// first stored kebab. Each array follows the table's column order: id, value, size,
		  	// quality, hot, garlic, then the meat, salad, sauce and tomatoe flags.
		  	ArrayList<int[]> list = new ArrayList<int[]>(); 
			// Select All Query
			String selectQuery = "SELECT  * FROM " +tKebab;
	 
			SQLiteDatabase db = this.getReadableDatabase (); 
			try { 
			Cursor cursor = db.rawQuery(selectQuery, null);
			try {
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						int[] obj = new int[10];
						obj[0]=cursor.getInt(0); 
						obj[1]=cursor.getInt(1); 
						obj[2]=cursor.getInt(2); 
						obj[3]=cursor.getInt(3); 
						obj[4]=cursor.getInt(4); 
						obj[5]=cursor.getInt(5); 
						obj[6]=cursor.getInt(6); 
						obj[7]=cursor.getInt(7); 
						obj[8]=cursor.getInt(8); 
						obj[9]=cursor.getInt(9); 
						// Adding to list
						list.add(obj);
					} while (cursor.moveToNext());
				}
			} finally {
				try { cursor.close(); } catch (Exception ignore) {}
			}
			} finally {
				try { db.close(); } catch (Exception ignore) {}
			}
			
			// return list
			return list;
		}
	  
		 /**
		  * Counts by loading every Kebab row into a cursor, the same way pukeGetCount does.
		  */
		 public int kebabGetCount() {     
		      Cursor cur = this.getReadableDatabase().rawQuery("Select * from Kebab", null);  
		      int count = cur.getCount();   
		      cur.close();
		      return count;
		  }
		 
		 /******************************************************************************************************************************
		 * TRASH
		 ******************************************************************************************************************************/
   
		  /*
		   * When trash is created
		   */
		  public void trashAdd(int x, int y, int type, int rot, int flipped) {
			  // trashNum is left out, so SQLite assigns the key. The values go in by column name,
			  // so the order of the puts does not matter.
			  SQLiteDatabase db = this.getWritableDatabase();	 
			  ContentValues cv = new ContentValues();
			  cv.put(ftrashX, x);
			  cv.put(ftrashY, y);
			  cv.put(ftrashT, type);
			  cv.put(ftrashR, rot);
			  cv.put(ftrashF, flipped);
	  
			  // Inserting Row:
			  db.insert(tTrash, null, cv);		  
			  db.close(); // Closing database connection		
		  }
 
		 /*
		  * This counts trash on map
		  */
		  public int trashGetCount() {     
		      // Counts by loading every Trash row into a cursor.
		      Cursor cur = this.getReadableDatabase().rawQuery("Select * from Trash", null);  
		      int count = cur.getCount();   
		      cur.close();
		      return count;
		  }  
   
		  
			/**
			 * All trash, after a dummy entry at index 0.
			 * @return ArrayList<int[5]>
			 */
			public ArrayList<int[]> trashGetAll() {  	  
				// Index 0 is an all-zero placeholder, and real entries start at index 1. Column 0,
				// the key, is skipped. Columns 1 to 5 of the table are x, y, type, rotation and
				// flipped, so slots 0 to 4 hold them in that order, not in the order of trashAdd's
				// parameters.
				ArrayList<int[]> list = new ArrayList<int[]>();
				list.add(new int[5]); //Dummy for indexes
				// Select All Query
				String selectQuery = "SELECT  * FROM " + tTrash;	 
				SQLiteDatabase db = this.getReadableDatabase();
				try { 
					Cursor cursor = db.rawQuery(selectQuery, null);	 
					try { 
						if (cursor.moveToFirst()) {
							do {
								int[] obj = new int[5];
								obj[0]=cursor.getInt(1);
								obj[1]=cursor.getInt(2);
								obj[2]=cursor.getInt(3);
								obj[3]=cursor.getInt(4);
								obj[4]=cursor.getInt(5);
								// Adding to list
								list.add(obj);
							} while (cursor.moveToNext());
						}
					} finally {
						try { cursor.close(); } catch (Exception ignore) {}
					}
				} finally {
					try { db.close(); } catch (Exception ignore) {}
				}
				// return list
				return list;
			}
	 
			/**
			 * Sorting by RANDOM() and keeping one row gives each piece of trash an equal chance.
			 * The table must have at least one row, because the cursor has to land on a row before
			 * the key can be read.
			 */
			public void trashRemoveRandom() {
				SQLiteDatabase db = this.getWritableDatabase();	 
				String selectQuery = "SELECT  * FROM Trash";
				selectQuery = selectQuery + " ORDER BY RANDOM()";
				selectQuery = selectQuery + " LIMIT 1";
				Cursor cursor = db.rawQuery(selectQuery, null);
				cursor.moveToFirst();
				// The key is looked up by column name, so a change in column order does not affect
				// this read.
				int del = cursor.getInt(cursor.getColumnIndex(ftrashID));
				cursor.close();
				
				// Deletes by the key that the random query just returned, so exactly that one row
				// goes.
				db.delete(tTrash, ftrashID+"=?", new String[]{String.valueOf(del)});
				
				db.close(); // Closing database connection
			}	  
		  
		 /******************************************************************************************************************************
		 * TRASHCAN
		 ******************************************************************************************************************************/
		 
		 /*
		  * This counts trashcans on map
		  */
		  public int trashCanGetCount() {     
		      // Counts by loading every TrashCan row into a cursor.
		      Cursor cur = this.getReadableDatabase().rawQuery("Select * from TrashCan", null);  
		      int count = cur.getCount();   
		      cur.close();
		      return count;
		  }
		  
		  /*
		   * When can is created
		   */
		  public void trashCanAdd(int x, int y) {
			  // trashCanNum is left out, so SQLite assigns it. Only the position is stored.
			  SQLiteDatabase db = this.getWritableDatabase();	
			  ContentValues cv = new ContentValues();
			  cv.put(ftrashCanX, x);
			  cv.put(ftrashCanY, y);
			  
			  // Inserting Row:
			  db.insert(tTrashCan, null, cv);		  
			  db.close(); // Closing database connection		
		  }
		  
			/**
			 * All trash cans, after a dummy entry at index 0; only x and y are filled.
			 * @return ArrayList<int[]>
			 */
			public ArrayList<int[]> trashCanGetAll() {  	  
				// The placeholder at index 0 is an int[2]. Entries from index 1 hold x in slot 0
				// and y in slot 1, taken from table columns 1 and 2. The key is not copied.
				ArrayList<int[]> list = new ArrayList<int[]>();
				list.add(new int[2]); //Dummy for indexes
				// Select All Query
				String selectQuery = "SELECT  * FROM " + tTrashCan;
				 
				SQLiteDatabase db = this.getReadableDatabase();
				try { 
				Cursor cursor = db.rawQuery(selectQuery, null);	 
				try { 
					if (cursor.moveToFirst()) {
						do {
							int[] obj = new int[5];
							obj[0]=cursor.getInt(1);
							obj[1]=cursor.getInt(2);
							// Adding to list
							list.add(obj);
						} while (cursor.moveToNext());
					}
				} finally {
					try { cursor.close(); } catch (Exception ignore) {}
				}
				} finally {
					try { db.close(); } catch (Exception ignore) {}
				}
				// return list
				return list;
			}
			
			/**
			 * Works the same way as trashRemoveRandom on the TrashCan table, and it likewise needs
			 * at least one can stored.
			 */
			public void trashCanRemoveRandom() {
				SQLiteDatabase db = this.getWritableDatabase();	 
				String selectQuery = "SELECT  * FROM TrashCan";
				selectQuery = selectQuery + " ORDER BY RANDOM()";
				selectQuery = selectQuery + " LIMIT 1";
				Cursor cursor = db.rawQuery(selectQuery, null);
				cursor.moveToFirst();
				int del = cursor.getInt(cursor.getColumnIndex(ftrashCanID));
				cursor.close();
				
				db.delete(tTrashCan, ftrashCanID+"=?", new String[]{String.valueOf(del)});
				
				db.close(); // Closing database connection
			}		  
 
		/******************************************************************************************************************************
		* MISC
		******************************************************************************************************************************/

		public int lastRoomGet() {
		// Each named accessor from here on is a fixed slot in Misc. Slots are 0 room, 1 door, 2
		// street time, 3 customers, 4 happy time, 5 kebabs sold, 6 xp, 7 satis, 8 clean, 9 loot
		// count, 10 loading status, 11 plant time, 12 Tucker visited and 13 Vegz visited.
		return this.miscGet(0);
		}

		public int lastDoorGet() {
		return this.miscGet(1);
		}

		public int lastStreetTimeGet() {
		return this.miscGet(2);
		}

		public int customersGet() {
		return this.miscGet(3);
		}
		
		public int lastHappyTimeGet() {
		return this.miscGet(4);
		}
		
		public int kebabsSoldGet() {
			return this.miscGet(5);
		}
		
		public int xpGet() {
			return this.miscGet(6);
		}
		
		public int satisGet() {
			return this.miscGet(7);
		}
		
		public int cleanGet() {
			return this.miscGet(8);
		}
		
		public int lootCountGet() {
			return this.miscGet(9);
		}
		
		public int loadingStatusGet() {
			return this.miscGet(10);
		}
		
		public int lastPlantTimeGet() {
			return this.miscGet(11);
		}
		
		public int getTuckerVisited() {
			return this.miscGet(12);
		}
		
		public int getVegzVisited() {
			return this.miscGet(13);
		}

		/**
		 * The setters mirror the getters slot for slot. Each one overwrites the stored value
		 * through miscSet.
		 */
		public void lastRoomSet(int newvalue) {
		this.miscSet(0, newvalue);
		}

		public void lastDoorSet(int newvalue) {
		this.miscSet(1, newvalue);
		}

		public void lastStreetTimeSet(int newvalue) {
		this.miscSet(2, newvalue);
		}

		public void customersSet(int newvalue) {
			this.miscSet(3, newvalue);
		}
		
		public void lastHappyTimeSet(int newvalue) {
			this.miscSet(4, newvalue);
		}
		
		public void kebabsSoldSet(int newvalue) {
			this.miscSet(5, newvalue);
		}
		
		public void xpSet(int newvalue) {
			this.miscSet(6, newvalue);
		}
		
		public void satisSet(int newvalue) {
			this.miscSet(7, newvalue);
		}
		
		public void cleanSet(int newvalue) {
			this.miscSet(8, newvalue);
		}
		
		public void lootCountSet(int newvalue) {
			this.miscSet(9, newvalue);
		}
		
		public void loadingStatusSet(int newvalue) {
			this.miscSet(10, newvalue);
		}
		
		public void lastPlantTimeSet(int newvalue) {
			this.miscSet(11, newvalue);
		}
		
		public void setTuckerVisited(int newvalue) {
			this.miscSet(12, newvalue);
		}
		
		public void setVegzVisited(int newvalue) {
			this.miscSet(13, newvalue);
		}
		
		/**
		 * The add variants exist only for slots 5 to 9. Each one goes through miscAdd, so a
		 * negative amount subtracts.
		 */
		public void kebabSoldAdd(int addedvalue) {
			this.miscAdd(5, addedvalue);
		}
		
		public void xpAdd(int addedvalue) {
			this.miscAdd(6, addedvalue);
		}
		
		public void satisAdd(int addedvalue) {
			this.miscAdd(7, addedvalue);
		}
		
		public void cleanAdd(int addedvalue) {
			this.miscAdd(8, addedvalue);
		}
		
		public void lootCountAdd(int addedvalue) {
			this.miscAdd(9, addedvalue);
		}

		/**
		 * A plain update, which changes nothing if the id was never seeded. Ids 0 to 20 are
		 * seeded.
		 */
		private void miscSet(int id, int newvalue) {
		  SQLiteDatabase myDB = this.getWritableDatabase();    
		  ContentValues cv = new ContentValues();    
		  cv.put(fMiscData, newvalue);    	  
		  myDB.update(tMisc, cv, fMiscID + "=?", new String[]{String.valueOf(id)});     
	  }

	   /**
	    * The slot must exist, because moveToFirst must land on a row before getInt can read it.
	    */
	   private int miscGet(int id) {
		  SQLiteDatabase myDB = this.getReadableDatabase();    
		  String[] mySearch = {String.valueOf(id)};
		  Cursor myCursor = myDB.rawQuery("SELECT "+fMiscData+" FROM "+tMisc+" WHERE "+fMiscID+"=?", mySearch);
		  myCursor.moveToFirst();
		  int index = myCursor.getColumnIndex(fMiscData);
		  int myAnswer = myCursor.getInt(index); 
		  myCursor.close();
		  return myAnswer;
	  }

	  /**
	   * Reads the current value with miscGet, adds to it, and writes the sum back. For example,
	   * satis starts at 500, and miscAdd(7, -20) stores 480.
	   */
	  public void miscAdd(int id, int addedvalue) {
		  SQLiteDatabase myDB = this.getWritableDatabase();    
		  ContentValues cv = new ContentValues();
		  int newvalue = this.miscGet(id);
		  newvalue = newvalue + addedvalue;
		  cv.put(fMiscData, newvalue);    	  
		  myDB.update(tMisc, cv, fMiscID + "=?", new String[]{String.valueOf(id)});     
	  } 
	  
	}
