/*
 * A SQLiteOpenHelper whose onCreate builds the whole schema: friends, myInfo, two pattern tables,
 * users, lessons and lessons_score. It also seeds the pattern tables with point layouts for num 1
 * through 5. The constructors chain down to the four-argument one, where a name-only call uses
 * DB_VERSION and a null cursor factory. onUpgrade only prints a line, so raising the version
 * changes neither schema nor data.
 */
package com.syrovio.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库Helper
 */
public class DbHelper extends SQLiteOpenHelper {
	public static final String TABLE_FRIENDS = "friends";
	public static final String TABLE_MY_INFO = "myInfo";
	public static final String TABLE_FRIENDS_PATTERN_POS = "friends_pattern_pos";
	public static final String TABLE_FRIENDS_PATTERN_LINE = "friends_pattern_line";
	public static final String TABLE_USERS = "users";
	public static final String TABLE_LESSONS = "lessons";
	public static final String TABLE_LESSONS_SCORE = "lessons_score";

	/**
	 * This version is passed to SQLiteOpenHelper by the name-only constructor. A database stored
	 * at a lower version triggers onUpgrade.
	 */
	private static final int DB_VERSION = 1;
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

    public DbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }
    
    public DbHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		Log.v("xueyi", "DBHelper create a database");
		// Dropping each table before creating it lets onCreate run against a file that already
		// holds these tables without a "table already exists" error.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIENDS);  
		db.execSQL("CREATE TABLE " + TABLE_FRIENDS + "(myId INTEGER,friendId INTEGER, name VARCHAR,"+
				"icon VARCHAR)"); 
		// friends has no primary key, so duplicate (myId, friendId) rows are allowed. This
		// composite index serves lookups by myId alone or by the pair.
		db.execSQL("CREATE INDEX myId_friendId ON " + TABLE_FRIENDS + "(myId,friendId)");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_INFO);  
		// The '0' defaults are text literals, which SQLite's integer affinity stores as the number
		// 0.
		db.execSQL("CREATE TABLE " + TABLE_MY_INFO + "(id INTEGER PRIMARY KEY, name VARCHAR,"
				+ "sex INTEGER,active Integer default '0',praise Integer default '0',icon VARCHAR,"
				+ " ukey VARCHAR,status Integer,phone VARCHAR)"); 
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIENDS_PATTERN_POS);  
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIENDS_PATTERN_LINE); 
		// Each row is one point of pattern num, and rank is its position within that pattern. The
		// composite key allows only one row per (num, rank).
		db.execSQL("CREATE TABLE " + TABLE_FRIENDS_PATTERN_POS + " (num INTEGER,rank INTEGER, "
				+ "x INTEGER,y INTEGER,type INTEGER, PRIMARY KEY(num,rank))"); 
		// info holds rank lists such as '1,2,3,4/3,5': commas separate ranks and '/' separates
		// groups, one row per num.
		db.execSQL("CREATE TABLE " + TABLE_FRIENDS_PATTERN_LINE + " (num INTEGER,info VARCHAR)"); 
		db.execSQL("CREATE INDEX num_pos ON " + TABLE_FRIENDS_PATTERN_POS + "(num)");
		db.execSQL("CREATE INDEX num_line ON " + TABLE_FRIENDS_PATTERN_LINE + "(num)");
		
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		// users keeps per-user lesson counters and the last payment id, all defaulting to 0.
		db.execSQL("CREATE TABLE " + TABLE_USERS + " (userId INTEGER PRIMARY KEY,name VARCHAR,"
				+ "phone VARCHAR,icon VARCHAR,status INTEGER,lessonFee INTEGER default '0',"
				+ "lastPayId INTEGER default '0',lessonYs INTEGER default '0',lessonCount "
				+ "INTEGER default '0')");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LESSONS);  
		// Dates and times are stored as VARCHAR text, and notes defaults to an empty string rather
		// than NULL.
		db.execSQL("CREATE TABLE " +TABLE_LESSONS+ "(id INTEGER PRIMARY KEY,userId INTEGER, "
				+ "appraise INTEGER default '0',status INTEGER default '0',num INTEGER default "
				+ "'0',count INTEGER default '0',fee INTEGER default '0',payId INTEGER,"
				+ "lessonDate VARCHAR,sTime VARCHAR,eTime VARCHAR,notes VARCHAR default '')"); 
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LESSONS_SCORE);  
		// The key (lessonId, type) allows at most one score of each type per lesson.
		db.execSQL("CREATE TABLE " +TABLE_LESSONS_SCORE+ "(lessonId INTEGER,name VARCHAR,type "
				+ "INTEGER,score INTEGER default '0',PRIMARY KEY(lessonId,type))"); 
		
		
		// The seed gives pattern num exactly num rows, ranked 1 to num, and each pattern has
		// exactly one row of type 2. For num 2 to 5 the highest rank has type 1, and num 1 gets no
		// line row.
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(1,1,140,230,2)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(2,1,121,186,2)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(2,2,150,343,1)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_LINE + "(num,info)values(2,'1,2')");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(3,1,121,60,0)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(3,2,121,186,2)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(3,3,134,350,1)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_LINE + "(num,info)values(3,'1,2,3')");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(4,1,41,50,0)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(4,2,130,120,2)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(4,3,216,212,0)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(4,4,170,340,1)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_LINE + "(num,info)values(4,'1,2,3,4')");
		// The space in "5 ," is ignored by the SQL parser, so this row still gets num 5.
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(5 ,1,31,31,0)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(5,2,103,102,0)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(5,3,125,218,2)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(5,4,40,335,0)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_POS + "(num,rank,x,y,type)values(5,5,170,333,1)");
		db.execSQL("insert into " + TABLE_FRIENDS_PATTERN_LINE + "(num,info)values(5,'1,2,3,4/3,5')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// No tables are altered or dropped here, so an existing schema stays as it was.
    	System.out.println("upgrade a database");
    }

}
