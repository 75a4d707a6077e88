/*
 * Wraps one SQLite database holding cached domestic flight results, cached international flight
 * results and a search history. open() builds the OpenHelper, which creates the three tables when
 * the database file is new, and stores the writable connection in a static field. The static query
 * methods and the instance insert and delete methods all read that field, so open() must run
 * before any of them. Insert methods write rows from the model objects. The query methods filter
 * rows with SQL built partly from caller-supplied fragments and turn them back into model objects
 * with positional cursor readers, whose indexes must follow the table and SELECT column order.
 */
package com.evnenor.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.Model.Model_ThongTinChuyenBayQT;
import com.evnenor.Model.Model_ThongTinTimKiem;

import java.util.ArrayList;

public class Database {
	/**
	 * Used both as the helper's database name and as the file name that deleteDatabase removes.
	 */
	private static final String DATABASE_NAME = "TIM_CHUYEN_BAY";
	private static final String TABLE_CHUYENBAYND = "tbl_chuyen_bay_nd";
	private static final String TABLE_CHUYENBAYQT = "tbl_chuyen_bay_qt";
	private static final String TABLE_LICH_SU = "tbl_lich_su";
	/**
	 * Raising this makes the helper call onUpgrade on the next open, which drops and recreates
	 * every table.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Static, so each new Database replaces the context that every later open() uses, whichever
	 * instance calls it.
	 */
	private static Context context;
	/**
	 * Shared by all instances and by the static query methods. It stays null until open() runs,
	 * and those methods use it without a check.
	 */
	public static SQLiteDatabase database;
	/**
	 * Created anew on each open(). close() calls it, so it must have been set by an open() on this
	 * same instance.
	 */
	private OpenHelper openHelper;

	public Database(Context context) {
		Database.context = context;
	}

	/**
	 * Creates the schema when the database file does not yet exist and rebuilds it when the
	 * version changes.
	 */
	public static class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column order here matches the explicit SELECT list in get_tim_kiem_cbnd, which
			// setChuyenBay reads by index. Every column except duration and nice_duration rejects
			// NULL.
			db.execSQL("CREATE TABLE IF NOT EXISTS  " + TABLE_CHUYENBAYND + " (RowID INTEGER PRIMARY KEY AUTOINCREMENT, dep_code TEXT NOT NULL,dep_name TEXT NOT NULL,dep_airport TEXT NOT NULL,arv_code TEXT NOT NULL,arv_name TEXT NOT NULL,arv_airport TEXT NOT NULL,dep_date TEXT NOT NULL, dep_time TEXT NOT NULL, arv_date TEXT NOT NULL,arv_time TEXT NOT NULL, flight_no INTEGER NOT NULL, ticket_class TEXT NOT NULL, ticket_type TEXT NOT NULL, stop TEXT NOT NULL, base_price INTEGER NOT NULL, total_price INTEGER NOT NULL, seat_left TEXT NOT NULL,hot_fare TEXT NOT NULL, notes TEXT NOT NULL, next_day TEXT NOT NULL, airline_name TEXT NOT NULL, airline_code TEXT NOT NULL, airline_country TEXT NOT NULL, airline_img_sqrt TEXT NOT NULL, duration TEXT NULL, nice_duration TEXT NULL, dep_code2 INTEGER NOT NULL, dep_name2 TEXT NOT NULL, dep_airport2 TEXT NOT NULL, arv_code2 TEXT NOT NULL, arv_name2 TEXT NOT NULL, arv_airport2 TEXT NOT NULL,dep_date2 TEXT NOT NULL, dep_time2 TEXT NOT NULL, arv_date2 TEXT NOT NULL, arv_time2 TEXT NOT NULL, flight_no2 TEXT NOT NULL, chieu_di TEXT NOT NULL);");
			// get_tim_kiem_cbqt uses SELECT *, so this declaration order fixes the indexes
			// setChuyenBayQT reads: RowID is 0, cd_NoiDi is 1, and so on through position at 26.
			// No column here is NOT NULL.
			db.execSQL("CREATE  TABLE " + TABLE_CHUYENBAYQT + " (RowID INTEGER PRIMARY KEY  AUTOINCREMENT , cd_NoiDi TEXT, cd_NoiDen TEXT, cd_GioDi TEXT, cd_GioDen TEXT, cd_ThoiGian TEXT,cd_QuaCanh TEXT, Hinh1 TEXT, cd_HangMayBay TEXT, cd_MaChuyenBay TEXT, cv_NoiDi TEXT, cv_NoiDen TEXT, cv_GioDi TEXT, cv_GioDen TEXT, cv_ThoiGian TEXT, cv_QuaCanh TEXT,Hinh2 TEXT, cv_HangMayBay TEXT, cv_MaChuyenBay TEXT, chieuDi INTEGER,gia INTEGER,gia_thue_phi INTEGER,cd_DiemDung INTEGER,cv_DiemDung INTEGER,cd_QuaNgay INTEGER,cv_QuaNgay INTEGER, position INTEGER);");
			// This column order fixes the indexes setLichSu reads, from loai at 1 to treSoSinh at
			// 11.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LICH_SU + " (RowID INTEGER PRIMARY KEY AUTOINCREMENT, loai TEXT NOT NULL, chieuDi TEXT NOT NULL, noiDi TEXT NOT NULL, tenNoiDi TEXT NOT NULL, noiDen TEXT NOT NULL, tenNoiDen TEXT NOT NULL, ngayDi TEXT NOT NULL, ngayVe TEXT NOT NULL, nguoiLon TEXT NOT NULL, treEm TEXT NOT NULL, treSoSinh TEXT NOT NULL);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// All three tables are dropped before onCreate, so cached flights and saved history
			// are lost on upgrade rather than migrated.
			if (newVersion > oldVersion) {
				Log.v("database",
						"New database version exists for upgrade.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHUYENBAYND);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_LICH_SU);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHUYENBAYQT);
				onCreate(db);
			}
		}

	}

	/**
	 * Returns this so calls can be chained, e.g. new Database(ctx).open(). On first use,
	 * getWritableDatabase creates the file and runs onCreate.
	 */
	public Database open() {
		openHelper = new OpenHelper(context);
		database = openHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes the shared connection. Nothing happens if the connection was never
	 * opened or is already closed.
	 */
	public void close() {
		if (database != null) {
			if (database.isOpen()) {
				openHelper.close();
			}
		}
	}

	public void deleteDatabase(Context ctx) {
		// open() sets openHelper and the shared connection, which close() below then releases.
		open();
		// The file name is DATABASE_NAME, the name given to the helper.
		ctx.deleteDatabase(DATABASE_NAME);
		close();
	}

	/**
	 * A null where clause deletes every row of the table. The returned int is whatever
	 * SQLiteDatabase.delete reports for that call.
	 */
	public int delete_all_chuyenbay_nd() {
		return database.delete(TABLE_CHUYENBAYND, null, null);
	}
	public int delete_all_chuyenbay_qt() {
		return database.delete(TABLE_CHUYENBAYQT, null, null);
	}
	public int delete_all_lich_su() {
		return database.delete(TABLE_LICH_SU, null, null);
	}

	/**
	 * rowId is bound as a parameter. RowID is the primary key, so at most one row is removed, and
	 * the result is true only if one was.
	 */
	public boolean delete_lich_su(String rowId) {
		return database.delete(TABLE_LICH_SU, "RowID=?", new String[]{rowId}) > 0;
	}

	/**
	 * Rows come back newest first because AUTOINCREMENT RowIDs only grow. An unknown loai or an
	 * empty table makes moveToFirst false and gives an empty list. The cursor is closed before
	 * returning.
	 */
	public static ArrayList<Model_ThongTinTimKiem> get_lich_su(String loai) {
		ArrayList<Model_ThongTinTimKiem> mang = new ArrayList<>();
		Cursor cursor = database.rawQuery("select  * from " + TABLE_LICH_SU
				+ " where loai=? order by RowID desc", new String[]{loai});

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				mang.add(setLichSu(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return mang;
	}

	/**
	 * hangBay and diemDung are pasted into IN (...) lists, so they must already be comma-separated
	 * SQL literals such as 'VN','VJ'. sort is appended after GROUP BY, so it must be a whole ORDER
	 * BY clause or empty. The price and hour bounds are inclusive, and only chieuDi is bound as a
	 * parameter.
	 */
	public static ArrayList<Model_ThongTinChuyenBay> get_tim_kiem_cbnd(
			String hangBay, int giaMin, int giaMax, String diemDung,
			int gioMin, int gioMax, String sort, String chieuDi) {
		ArrayList<Model_ThongTinChuyenBay> mang = new ArrayList<>();
		// In SQLite, substr(dep_time, 0, 3) yields the first two characters, so a dep_time of
		// 08:30 is compared as hour 8. GROUP BY folds rows that agree on all the listed columns
		// into one, and the remaining columns come from one row of each group.
		String sql = "SELECT RowID,dep_code, dep_name, dep_airport, arv_code, arv_name, arv_airport, dep_date, dep_time, arv_date, arv_time, flight_no, ticket_class, ticket_type, stop, base_price, total_price,seat_left, hot_fare, notes, next_day, airline_name, airline_code, airline_country,airline_img_sqrt, duration, nice_duration, dep_code2, dep_name2, dep_airport2, arv_code2, arv_name2, arv_airport2, dep_date2, dep_time2, arv_date2, arv_time2, flight_no2, chieu_di FROM "
				+ TABLE_CHUYENBAYND
				+ " "
				+ " where airline_code IN ("+hangBay+") "
				+ " and cast(base_price as Integer)  >="+giaMin
				+ " and cast(base_price as Integer) <=  "+giaMax
				+ " and stop IN("+diemDung+") "
				+" and cast(substr(dep_time, 0, 3) as Integer)>= "+gioMin
				+" and cast(substr(dep_time, 0, 3) as Integer)<= "+gioMax
				+" and chieu_di =? "
				+" group by dep_code,arv_code,dep_time,dep_date,arv_time,arv_date,stop,base_price,flight_no,airline_code,flight_no2,chieu_di "
				+ sort;

		Cursor cursor = database.rawQuery(sql, new String[]{chieuDi});

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				mang.add(setChuyenBay(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return mang;
	}

	/**
	 * hangBay, diemDung and sort follow the same rules as in get_tim_kiem_cbnd. Here, though,
	 * every filter looks only at the outbound cd_ columns, nothing is grouped, and no value is
	 * bound, hence the null selection arguments.
	 */
	public static ArrayList<Model_ThongTinChuyenBayQT> get_tim_kiem_cbqt(
			String hangBay, int giaMin, int giaMax, String diemDung,
			int gioMin, int gioMax, String sort) {
		ArrayList<Model_ThongTinChuyenBayQT> mang = new ArrayList<>();
		// SELECT * keeps the CREATE TABLE column order that setChuyenBayQT depends on. The substr
		// test takes the hour from the first two characters of cd_GioDi.
		String sql = "SELECT * FROM "+TABLE_CHUYENBAYQT
				+ " where cd_HangMayBay IN("+hangBay+") "
				+ " and cast(gia as integer) >="+giaMin
				+ " and cast( gia as integer) <= "+giaMax
				+ " and cast(substr(cd_GioDi, 0, 3) as Integer)>="+gioMin
				+ " and cast(substr(cd_GioDi, 0, 3) as Integer)<="+gioMax
				+ " and cd_DiemDung IN ("+diemDung+") "
				+ sort;

		Cursor cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				mang.add(setChuyenBayQT(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return mang;
	}

	/**
	 * Reads by position and skips RowID at index 0. Adding, removing or reordering a column in the
	 * SELECT of get_tim_kiem_cbnd shifts every later index. getString returns INTEGER columns such
	 * as flight_no and base_price as text.
	 */
	private static Model_ThongTinChuyenBay setChuyenBay(Cursor cursor) {
		Model_ThongTinChuyenBay info = new Model_ThongTinChuyenBay();
		info.setDep_code(cursor.getString(1));
		info.setDep_name(cursor.getString(2));
		info.setDep_airport(cursor.getString(3));
		info.setArv_code(cursor.getString(4));
		info.setArv_name(cursor.getString(5));
		info.setArv_airport(cursor.getString(6));
		info.setDep_date(cursor.getString(7));
		info.setDep_time(cursor.getString(8));
		info.setArv_date(cursor.getString(9));
		info.setArv_time(cursor.getString(10));
		info.setFlight_no(cursor.getString(11));
		info.setTicket_class(cursor.getString(12));
		info.setTicket_type(cursor.getString(13));
		info.setStop(cursor.getString(14));
		info.setBase_price(cursor.getString(15));
		info.setTotal_price(cursor.getString(16));
		info.setSeat_left(cursor.getString(17));
		info.setHot_fare(cursor.getString(18));
		info.setNotes(cursor.getString(19));
		info.setNext_day(cursor.getString(20));
		info.setAirline_name(cursor.getString(21));
		info.setAirline_code(cursor.getString(22));
		info.setAirline_country(cursor.getString(23));
		info.setAirline_img_sqrt(cursor.getString(24));
		// duration is written straight to the field rather than through a setter. It can hold null
		// because its column allows NULL.
		info.duration = cursor.getString(25);
		info.setNice_duration(cursor.getString(26));
		info.setDep_code2(cursor.getString(27));
		info.setDep_name2(cursor.getString(28));
		info.setDep_airport2(cursor.getString(29));
		info.setArv_code2(cursor.getString(30));
		info.setArv_name2(cursor.getString(31));
		info.setArv_airport2(cursor.getString(32));
		info.setDep_date2(cursor.getString(33));
		info.setDep_time2(cursor.getString(34));
		info.setArv_date2(cursor.getString(35));
		info.setArv_time2(cursor.getString(36));
		info.setFlight_no2(cursor.getString(37));
		info.setChieu_di(cursor.getString(38));

		return info;
	}

	/**
	 * Index 0 is RowID and is skipped. Indexes 19 to 26 are the INTEGER columns from chieuDi to
	 * position and are read with getInt; the earlier ones are text.
	 */
	private static Model_ThongTinChuyenBayQT setChuyenBayQT(Cursor cursor) {
		Model_ThongTinChuyenBayQT info = new Model_ThongTinChuyenBayQT();
		info.setCd_NoiDi(cursor.getString(1));
		info.setCd_NoiDen(cursor.getString(2));
		info.setCd_GioDi(cursor.getString(3));
		info.setCd_GioDen(cursor.getString(4));
		info.setCd_ThoiGian(cursor.getString(5));
		info.setCd_QuaCanh(cursor.getString(6));
		info.setHinh1(cursor.getString(7));
		info.setCd_HangMayBay(cursor.getString(8));
		info.setCd_MaChuyenBay(cursor.getString(9));
		info.setCv_NoiDi(cursor.getString(10));
		info.setCv_NoiDen(cursor.getString(11));
		info.setCv_GioDi(cursor.getString(12));
		info.setCv_GioDen(cursor.getString(13));
		info.setCv_ThoiGian(cursor.getString(14));
		info.setCv_QuaCanh(cursor.getString(15));
		info.setHinh2(cursor.getString(16));
		info.setCv_HangMayBay(cursor.getString(17));
		info.setCv_MaChuyenBay(cursor.getString(18));
		info.setChieuDi(cursor.getInt(19));
		info.setGia(cursor.getInt(20));
		info.setGia_thue_phi(cursor.getInt(21));
		info.setCd_DiemDung(cursor.getInt(22));
		info.setCv_DiemDung(cursor.getInt(23));
		info.setCd_QuaNgay(cursor.getInt(24));
		info.setCv_QuaNgay(cursor.getInt(25));
		info.setPosition(cursor.getInt(26));
		return info;
	}

	/**
	 * Copies columns 1 to 11 in table order. RowID at index 0 is not read into the model.
	 */
	private static Model_ThongTinTimKiem setLichSu(Cursor cursor) {
		Model_ThongTinTimKiem lS = new Model_ThongTinTimKiem();
		lS.setLoai(cursor.getString(1));
		lS.setChieuDi(cursor.getString(2));
		lS.setNoiDi(cursor.getString(3));
		lS.setTenNoiDi(cursor.getString(4));
		lS.setNoiDen(cursor.getString(5));
		lS.setTenNoiDen(cursor.getString(6));
		lS.setNgayDi(cursor.getString(7));
		lS.setNgayVe(cursor.getString(8));
		lS.setNguoiLon(cursor.getString(9));
		lS.setTreEm(cursor.getString(10));
		lS.setSoSinh(cursor.getString(11));
		return lS;
	}
	/**
	 * Every column here except duration and nice_duration is NOT NULL, so a null from any other
	 * getter makes the insert fail. SQLiteDatabase.insert then returns -1 instead of the new
	 * RowID. Keys are column names, so the order of the puts does not matter.
	 */
	public long InsertChuyenBayND(Model_ThongTinChuyenBay f) {
		ContentValues content = new ContentValues();
		content.put("dep_code", f.getDep_code());
		content.put("dep_name", f.getDep_name());
		content.put("dep_airport", f.getDep_airport());
		content.put("arv_code", f.getArv_code());
		content.put("arv_name", f.getArv_name());
		content.put("arv_airport", f.getArv_airport());
		content.put("dep_date", f.getDep_date());
		content.put("dep_time", f.getDep_time());
		content.put("arv_date", f.getArv_date());
		content.put("arv_time", f.getArv_time());
		content.put("flight_no", f.getFlight_no());
		content.put("ticket_class", f.getTicket_class());
		content.put("ticket_type", f.getTicket_type());
		content.put("stop", f.getStop());
		content.put("base_price", f.getBase_price());
		content.put("total_price", f.getTotal_price());
		content.put("seat_left", f.getSeat_left());
		content.put("hot_fare", f.getHot_fare());
		content.put("notes", f.getNotes());
		content.put("next_day", f.getNext_day());
		content.put("airline_code", f.getAirline_code());
		content.put("airline_name", f.getAirline_name());
		content.put("airline_country", f.getAirline_country());
		content.put("airline_img_sqrt", f.getAirline_img_sqrt());
		content.put("duration", f.duration);
		content.put("nice_duration", f.getNice_duration());
		content.put("dep_code2", f.getDep_code2());
		content.put("dep_name2", f.getDep_name2());
		content.put("dep_airport2", f.getDep_airport2());
		content.put("arv_code2", f.getArv_code2());
		content.put("arv_name2", f.getArv_name2());
		content.put("arv_airport2", f.getArv_airport2());
		content.put("dep_date2", f.getDep_date2());
		content.put("dep_time2", f.getDep_time2());
		content.put("arv_date2", f.getArv_date2());
		content.put("arv_time2", f.getArv_time2());
		content.put("flight_no2", f.getFlight_no2());
		content.put("chieu_di", f.getChieu_di());

		return database.insert(TABLE_CHUYENBAYND, null, content);

	}
	/**
	 * Columns left out of the ContentValues are stored as NULL; this table declares no NOT NULL
	 * columns, so the insert still succeeds.
	 */
	public long InsertChuyenBayQT(Model_ThongTinChuyenBayQT f) {
		// All 26 data columns are filled, with the int getters going into the INTEGER columns
		// chieuDi through position.
		ContentValues content = new ContentValues();
		content.put("cd_NoiDi", f.getCd_NoiDi());
		content.put("cd_NoiDen", f.getCd_NoiDen());
		content.put("cd_GioDi", f.getCd_GioDi());
		content.put("cd_GioDen", f.getCd_GioDen());
		content.put("cd_ThoiGian", f.getCd_ThoiGian());
		content.put("cd_QuaCanh", f.getCd_QuaCanh());
		content.put("Hinh1", f.getHinh1());
		content.put("cd_HangMayBay", f.getCd_HangMayBay());
		content.put("cd_MaChuyenBay", f.getCd_MaChuyenBay());
		content.put("cv_NoiDi", f.getCv_NoiDi());
		content.put("cv_NoiDen", f.getCv_NoiDen());
		content.put("cv_GioDi", f.getCv_GioDi());
		content.put("cv_GioDen", f.getCv_GioDen());
		content.put("cv_ThoiGian", f.getCv_ThoiGian());
		content.put("cv_QuaCanh", f.getCv_QuaCanh());
		content.put("Hinh2", f.getHinh2());
		content.put("cv_HangMayBay", f.getCv_HangMayBay());
		content.put("cv_MaChuyenBay", f.getCv_MaChuyenBay());
		content.put("chieuDi", f.getChieuDi());
		content.put("gia", f.getGia());
		content.put("gia_thue_phi",  f.getGia_thue_phi());
		content.put("cd_DiemDung", f.getCd_DiemDung());
		content.put("cv_DiemDung", f.getCv_DiemDung());
		content.put("cd_QuaNgay", f.getCd_QuaNgay());
		content.put("cv_QuaNgay", f.getCv_QuaNgay());
		content.put("position", f.getPosition());
        Log.v("insert","ok");
		// Returns the new RowID, or -1 if SQLite rejects the row.
		return database.insert(TABLE_CHUYENBAYQT, null, content);

	}
}
