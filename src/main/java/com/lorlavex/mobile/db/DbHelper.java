/*
 * Stores workout history in a local SQLite database of three tables: one summary row per session,
 * per-stage rows, and a chart row holding sample arrays and duration maps. The three tables are
 * tied together by the session UUID column, not by row ID. init creates the single instance and
 * makes sure the tables exist; getInstance fetches it afterwards. Every public read, write or
 * delete takes the instance lock, opens the writable database, does its work and closes the
 * database again, logging exceptions instead of passing them on. The schema version given to the
 * open helper decides whether onCreate or onUpgrade runs on first open, and the upgrade path
 * rebuilds each table by renaming, recreating and copying.
 */
package com.lorlavex.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlavex.mobile.dto.ChartExerciseDbData;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.dto.PhaseExerciseDbData;
import com.lorlavex.mobile.dto.StageExerciseData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
	private static final String TAG = "DbHelper";
	private static final String db_name = "sport.db";

	/**
	 * These names must match the table names written out literally in the CREATE, DELETE and
	 * SELECT strings below, which do not use the constants; renaming one side alone splits reads
	 * and writes across two tables.
	 */
	private static final String tbl_data_history = "tbl_data_history_main";
	private static final String tbl_data_phase = "tbl_data_history_phase";
	private static final String tbl_data_chart = "tbl_data_history_chart";

	/**
	 * Guards every database open, write, read and close on this instance, including onCreate, so
	 * only one thread works on the database through this helper at a time.
	 */
	private Object lock = new Object();

	/**
	 * Stays null until init runs, so getInstance returns null before then.
	 */
	private static DbHelper instance = null;

	private DbHelper(Context context) {
		// Raising this version makes the next getWritableDatabase call run onUpgrade with the
		// stored version as oldVersion. For example, a database last opened at version 2 arrives
		// at onUpgrade with oldVersion 2 and newVersion 3.
		super(context, db_name, null, 3);
	}

	/**
	 * Each call replaces the stored instance and its lock, so init is meant to run once before any
	 * other use.
	 */
	public static void init(Context context) {
		LogUtils.v(TAG, "init");
		instance = new DbHelper(context);
		// initTables opens the database, which runs onCreate or onUpgrade if needed, then creates
		// any table that is still missing.
		instance.initTables();
		LogUtils.v(TAG, "init tables complete.");
	}

	public static DbHelper getInstance() {
		return instance;
	}

	/**
	 * Every caller closes the database in its finally block, so each call here opens the file
	 * again.
	 */
	private SQLiteDatabase getDb() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// initTables already holds this lock when getWritableDatabase calls onCreate on the same
		// thread; Java monitors are reentrant, so this does not block.
		synchronized (lock) {
			onCreateTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");

		// The case is chosen by the version stored on the device. Version 1 only gets missing
		// tables created, versions 2 and 3 get every table rebuilt with data copied over, and any
		// other value falls to table creation.
		switch (oldVersion) {
		case 1:
		    // The open helper calls onUpgrade only when the stored version is lower, so with the
		    // constructor's version 3 this early return is not reached from the helper.
		    if (newVersion <= 1) {
		        return;
		    }
		    db.beginTransaction();
		    try {
		        // CREATE TABLE IF NOT EXISTS leaves existing tables and their rows alone, so this
		        // only adds the tables missing from a version 1 database.
		        onCreateTable(db);
		        db.setTransactionSuccessful();
		    } catch (Throwable t) {
		        LogUtils.e(TAG, t.getMessage(), t);
		    } finally {
		        db.endTransaction();
		    }
		    break;
		case 2:
		    upgradeTables(db);
		    break;
		case 3:
		    upgradeTables(db);
		    break;
		default:
			db.beginTransaction();
			try {
				onCreateTable(db);
				db.setTransactionSuccessful();
			} catch (Throwable t) {
				LogUtils.e(TAG, t.getMessage(), t);
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Rebuilds the main, phase and chart tables one after another in a single transaction: rename
	 * the table, recreate it from the current schema, copy every named column back including ID,
	 * then drop the renamed copy. Keeping ID preserves row order for the ID-descending page query.
	 */
	protected void upgradeTables(SQLiteDatabase db) {
	    try {
	        db.beginTransaction();
	        
	        String tempTable = tbl_data_history + "_temp";
	        String alterStr = "ALTER TABLE " + tbl_data_history + " RENAME TO " + tempTable;
	        db.execSQL(alterStr);
	        // onCreateTable creates only tables that do not exist, so right after the rename it
	        // recreates the main table alone; the phase and chart tables are still present and
	        // stay untouched.
	        onCreateTable(db);
	        // Both column lists name every column of the main table. The old table must therefore
	        // have each one, or this statement throws, the catch skips setTransactionSuccessful,
	        // and the whole rebuild is rolled back.
	        String cpStr = "INSERT INTO " + tbl_data_history + " (ID ,UUID,PHONE,CALORIE ,DISTANCE ,PER_HEARTBEAT ,MAX_HEARTBEAT ,PER_POWER ,MAX_POWER , "
	                + "                    PER_RPM ,MAX_RPM , PER_SPEED ,MAX_SPEED ,CALORIE_PROPORTION ,WIN_PROPORTION, "
	                + "                    BAK1_INTEGER ,BAK2_INTEGER , BAK3_VARCHAR ,BAK4_VARCHAR, "
	                + "                   START_TIME ,END_TIME ,DURATION , CREATE_TIME) "
	                + " SELECT ID ,UUID,PHONE,CALORIE ,DISTANCE ,PER_HEARTBEAT ,MAX_HEARTBEAT ,PER_POWER ,MAX_POWER , "
	                + "                    PER_RPM ,MAX_RPM , PER_SPEED ,MAX_SPEED ,CALORIE_PROPORTION ,WIN_PROPORTION, "
	                + "                    BAK1_INTEGER ,BAK2_INTEGER , BAK3_VARCHAR ,BAK4_VARCHAR, "
	                + "                   START_TIME ,END_TIME ,DURATION , CREATE_TIME FROM " + tempTable;
	        db.execSQL(cpStr);
	        final String dropMainTemp = "DROP TABLE IF EXISTS " + tempTable;
	        db.execSQL(dropMainTemp);
	        
	        String tempPhaseTable = tbl_data_phase + "_temp";
	        alterStr = "ALTER TABLE " + tbl_data_phase + " RENAME TO " + tempPhaseTable;
	        db.execSQL(alterStr);
	        // Same pattern for the phase table: only the table renamed just above is missing, so
	        // only it is recreated.
	        onCreateTable(db);
	        cpStr = "INSERT INTO " + tbl_data_phase + " (ID,UUID,PHONE,PHASE,DISTANCE,PER_HEARTBEAT,MAX_HEARTBEAT" +
	                    ",PER_POWER,MAX_POWER ,PER_RPM ,MAX_RPM , PER_SPEED ,MAX_SPEED ,IS_ODD, BAK1_INTEGER ,BAK2_INTEGER , BAK3_VARCHAR " +
	                    ",BAK4_VARCHAR ,START_TIME ,END_TIME ,DURATION , CREATE_TIME ) "
	                    + " SELECT ID,UUID,PHONE,PHASE,DISTANCE,PER_HEARTBEAT,MAX_HEARTBEAT,PER_POWER,MAX_POWER ,PER_RPM ,MAX_RPM , PER_SPEED ," +
	                    "MAX_SPEED ,IS_ODD, BAK1_INTEGER ,BAK2_INTEGER , BAK3_VARCHAR ,BAK4_VARCHAR ,START_TIME ,END_TIME ,DURATION" +
	                    " , CREATE_TIME  FROM " + tempPhaseTable;
	        db.execSQL(cpStr);
	        final String dropPhaseTemp = "DROP TABLE IF EXISTS " + tempPhaseTable;
	        db.execSQL(dropPhaseTemp);
	        
	        
	        String tempChartTable = tbl_data_chart + "_temp";
	        alterStr = "ALTER TABLE " + tbl_data_chart + " RENAME TO " + tempChartTable;
	        db.execSQL(alterStr);
	        // Same pattern for the chart table. Its column list has no DURATION, PHASE or IS_ODD,
	        // matching the chart schema.
	        onCreateTable(db);
	        cpStr = "INSERT INTO " + tbl_data_chart + " (ID,UUID,PHONE,PER_HEARTBEAT,MAX_HEARTBEAT,HEARTBEAT_ARRAY, " +
	                    "HEARTBEAT_DURATION_MAP, PER_POWER, MAX_POWER , POWER_ARRAY , POWER_DURATION_MAP, PER_RPM,MAX_RPM,RPM_ARRAY " +
	                    ", BAK1_INTEGER,BAK2_INTEGER, BAK3_VARCHAR ,BAK4_VARCHAR, START_TIME,END_TIME, CREATE_TIME ) "
	                    + " SELECT ID,UUID,PHONE,PER_HEARTBEAT,MAX_HEARTBEAT,HEARTBEAT_ARRAY, " +
	                    "HEARTBEAT_DURATION_MAP, PER_POWER, MAX_POWER , POWER_ARRAY , POWER_DURATION_MAP, PER_RPM,MAX_RPM,RPM_ARRAY " +
	                    ", BAK1_INTEGER,BAK2_INTEGER, BAK3_VARCHAR ,BAK4_VARCHAR, START_TIME,END_TIME, CREATE_TIME  FROM " + tempChartTable;
            db.execSQL(cpStr);
            final String dropChartTemp = "DROP TABLE IF EXISTS " + tempChartTable;
            db.execSQL(dropChartTemp);
	        
	        // Only reached when every rename, copy and drop succeeded; any earlier exception jumps
	        // to the catch, and endTransaction then discards all the steps.
	        db.setTransactionSuccessful();
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	        db.endTransaction();
	    }
	}
	/**
	 * 初始化表，无记录则创建
	 */
	private void initTables() {
		// Holds the lock while getDb may run onCreate or onUpgrade, so no other call on this
		// instance sees the tables half built.
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = getDb();
				// Runs even when onCreate has just created the tables; the IF NOT EXISTS clauses
				// make the repeat harmless.
				onCreateTable(db);
			} catch (Exception ex) {
				LogUtils.v(TAG, "initTables.", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
		}
	}

	/**
	 * Creates whichever of the three tables is missing and is safe to call any number of times. It
	 * serves first creation, upgrades and initTables alike.
	 */
	private void onCreateTable(SQLiteDatabase db) {
		LogUtils.v(TAG, "onCreate()");
		// CREATE_TIME is filled by SQLite from the device's local clock when a row is inserted
		// without it. The insert methods below never set CREATE_TIME.
		final String main_table_create = "create table if not exists tbl_data_history_main(ID INTEGER PRIMARY KEY autoincrement,"
				+ "UUID INTEGER,"// 本地文件uuid
				+ "PHONE VARCHAR(13)," // 学员ID 必填

				+ "CALORIE VARCHAR(20)," // 消耗热量：卡路里
				+ "DISTANCE VARCHAR(12)," // 设备总里程

				+ "PER_HEARTBEAT INTEGER," // 平均心率
				+ "MAX_HEARTBEAT INTEGER ,"// 最高心率

				+ "PER_POWER INTEGER," // 平均功率
				+ "MAX_POWER INTEGER,"// 最高功率

				+ " PER_RPM INTEGER," // 平均转速
				+ "MAX_RPM INTEGER,"// 最高转速

				+ " PER_SPEED VARCHAR(30)," // 平均速度
				+ "MAX_SPEED VARCHAR(30),"// 最高速度

				+ "CALORIE_PROPORTION VARCHAR(20)," // 消耗热量:卡路里
				+ "WIN_PROPORTION VARCHAR(20),"// 力量占比

				// 预留交互数据字段
				+ " BAK1_INTEGER INTEGER," // 备用数据1
				+ "BAK2_INTEGER INTEGER,"// 备用数据2
				+ " BAK3_VARCHAR VARCHAR(30)," // 备用数据3
				+ "BAK4_VARCHAR VARCHAR(30),"// 备用数据4

				+ "START_TIME INTEGER," // 开始时间
				+ "END_TIME INTEGER,"
				+ "DURATION INTEGER,"

				+ " CREATE_TIME datetime default (datetime('now', 'localtime')))";

		final String phase_table_create = "create table if not exists tbl_data_history_phase(ID INTEGER PRIMARY KEY autoincrement,"
				+ "UUID INTEGER,"// 本地文件uuid
				+ "PHONE VARCHAR(13)," // 学员ID

				+ "PHASE INTEGER," // 第几阶段
				+ "DISTANCE VARCHAR(12),"

				+ "PER_HEARTBEAT INTEGER," // 平均心率
				+ "MAX_HEARTBEAT INTEGER," // 最高心率
				+ "PER_POWER INTEGER," // 平均功率
				+ "MAX_POWER INTEGER,"// 最高功率

				+ " PER_RPM INTEGER," // 平均转速
				+ "MAX_RPM INTEGER,"// 最高转速

				+ " PER_SPEED VARCHAR(30)," // 平均速度
				+ "MAX_SPEED VARCHAR(30)," // 最高速度
				+ "IS_ODD INTEGER,"

				// 预留交互数据字段
				+ "BAK1_INTEGER INTEGER," // 备用数据1
				+ "BAK2_INTEGER INTEGER,"// 备用数据2
				+ " BAK3_VARCHAR VARCHAR(30)," // 备用数据3
				+ "BAK4_VARCHAR VARCHAR(30),"// 备用数据4

				+ "START_TIME INTEGER," // 开始时间
				+ "END_TIME INTEGER,"
				+ "DURATION INTEGER,"
				+ " CREATE_TIME datetime default (datetime('now', 'localtime')))";

		final String chart_table_create = "create table if not exists tbl_data_history_chart(ID INTEGER PRIMARY KEY autoincrement,"
				+ "UUID INTEGER," // 本地文件uuid

				+ "PHONE VARCHAR(13)," // 学员ID
				+ "PER_HEARTBEAT INTEGER," // 平均心率
				+ "MAX_HEARTBEAT INTEGER," // 最高心率

				+ "HEARTBEAT_ARRAY TEXT,"
				+ " HEARTBEAT_DURATION_MAP TEXT,"
				+ "PER_POWER INTEGER,"
				+ " MAX_POWER INTEGER,"// 最高功率

				+ " POWER_ARRAY TEXT," + " POWER_DURATION_MAP TEXT,"

				+ "PER_RPM INTEGER," // 平均转速
				+ "MAX_RPM INTEGER,"// 最高转速
				+ " RPM_ARRAY TEXT,"

				// 预留交互数据字段
				+ "BAK1_INTEGER INTEGER," // 备用数据1
				+ "BAK2_INTEGER INTEGER,"// 备用数据2
				+ " BAK3_VARCHAR VARCHAR(30)," // 备用数据3
				+ "BAK4_VARCHAR VARCHAR(30)," // 备用数据4
				+ "START_TIME INTEGER," // 开始时间
				+ "END_TIME INTEGER,"
				+ "CREATE_TIME datetime default (datetime('now', 'localtime')))";

		// Each statement is checked separately, so a database missing only one table gets just
		// that table created.
		db.execSQL(main_table_create);
		LogUtils.v(TAG, "excute querry: " + main_table_create);
		db.execSQL(phase_table_create);
		LogUtils.v(TAG, "excute querry: " + phase_table_create);
		db.execSQL(chart_table_create);
		LogUtils.v(TAG, "excute querry: " + chart_table_create);
	}

	/** 插入一条训练成功数据 */
	public void addRecord(long uuid, String phoneNum, String calorie, String distance, int per_heartbeat,
			int max_heartbeat, int per_power, int max_power, long duration, long startTime, long endTime) {
		// Writes only the summary row. PER_RPM, MAX_RPM, the speeds and BAK1_INTEGER stay null,
		// and no phase or chart rows are written for this UUID.
		LogUtils.v(TAG, "add class data.");
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = getDb();
				ContentValues values = new ContentValues();
				values.put("UUID", uuid);
				values.put("PHONE", phoneNum);
				values.put("CALORIE", calorie);
				values.put("DISTANCE", distance);
				values.put("PER_HEARTBEAT", per_heartbeat);
				values.put("MAX_HEARTBEAT", max_heartbeat);
				values.put("PER_POWER", per_power);
				values.put("MAX_POWER", max_power);
				values.put("DURATION", duration);
				values.put("START_TIME", startTime);
				values.put("END_TIME", endTime);

				// insert returns the new row ID, or -1 when SQLite rejects the row without
				// throwing.
				long identity = db.insert(tbl_data_history, "", values);
				LogUtils.v(TAG, "add data result->" + identity);
				// addFlag is only updated when the insert returns. If getDb or insert throws, the
				// flag keeps the value from the previous call, and the log line below reports that
				// value.
				if (identity != -1) {
					addFlag = true;
				} else {
					addFlag = false;
				}
			} catch (Exception ex) {
				LogUtils.v(TAG, "add data.", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception ex) {
						LogUtils.v(TAG, "close db", ex);
					}
				}
			}

			if (addFlag) {
				LogUtils.v(TAG, "add data successful");
			} else {
				LogUtils.v(TAG, "add data fail");
			}
		}
	}
	
	/**
	 * Shared across calls and read only inside the locked blocks that write it. It holds whether
	 * the latest main-table insert returned a row ID, and only decides which log line is printed.
	 */
	private static boolean addFlag = false;

	/** 插入一条训练成功数据 */
	public void addRecord(String phoneNum, ClassExerciseData classData, List<StageExerciseData> stageList) {
		LogUtils.v(TAG, "add class data.");
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = getDb();
				ContentValues values = new ContentValues();
				values.put("UUID", classData.getUUID());
				values.put("PHONE", phoneNum);
				values.put("CALORIE", String.valueOf(classData.getCalorie()));
				values.put("DISTANCE", String.valueOf(classData.getTotalDistance()));
				values.put("PER_HEARTBEAT", classData.getPer_heartbeat());
				values.put("MAX_HEARTBEAT", classData.getMax_heartbeat());
				values.put("PER_POWER", classData.getPer_power());
				values.put("MAX_POWER", classData.getMax_power());
				values.put("PER_RPM", classData.getPer_rpm());
				values.put("MAX_RPM", classData.getMax_rpm());
				values.put("PER_SPEED", String.valueOf(classData.getPer_speed()));
				values.put("MAX_SPEED", String.valueOf(classData.getMax_speed()));
	            // The string "8" goes into an INTEGER column, and SQLite's type affinity stores it
	            // as the integer 8. The readers treat a null BAK1_INTEGER as 8 as well, so both
	            // overloads read back as the same train mode.
	            values.put("BAK1_INTEGER", "8");

				values.put("DURATION", classData.getDuration());
				values.put("START_TIME", classData.getStartTime());
				values.put("END_TIME", classData.getEndTime());
				long identity = db.insert(tbl_data_history, "", values);
				LogUtils.v(TAG, "add data result->" + identity);
				if (identity != -1) {
					addFlag = true;
					// A null stageList throws here after the summary row is already stored. The
					// outer catch logs it, addFlag stays true, and no phase or chart rows are
					// written.
					LogUtils.v(TAG, "ready to add stage data size ->" + stageList.size());
					ContentValues stageVlues = null;
					Iterator<StageExerciseData> it = stageList.iterator();
					while (it.hasNext()) {
						StageExerciseData stageData = it.next();
						stageVlues = new ContentValues();
						stageVlues.put("UUID", classData.getUUID());
						stageVlues.put("PHONE", phoneNum);
						stageVlues.put("PHASE", stageData.getStage());
						stageVlues.put("DISTANCE", String.valueOf(stageData.getStageDistance()));
						stageVlues.put("PER_HEARTBEAT", stageData.getPer_heartbeat());
						stageVlues.put("MAX_HEARTBEAT", stageData.getMax_heartbeat());
						stageVlues.put("PER_POWER", stageData.getPer_power());
						stageVlues.put("MAX_POWER", stageData.getMax_power());
						stageVlues.put("PER_RPM", stageData.getPer_rpm());
						stageVlues.put("MAX_RPM", stageData.getMax_rpm());
						stageVlues.put("PER_SPEED", String.valueOf(stageData.getPer_speed()));
						stageVlues.put("MAX_SPEED", String.valueOf(stageData.getMax_speed()));
						// Marks stage parity: stage 3 gives 3 % 2 = 1 and IS_ODD 1, stage 4 gives
						// 0 and IS_ODD 0. A negative odd stage gives -1, which is not 0, so it is
						// also stored as 1.
						if ((stageData.getStage()) % 2 == 0) {
							stageVlues.put("IS_ODD", 0);
						} else {
							stageVlues.put("IS_ODD", 1);
						}

						stageVlues.put("START_TIME", stageData.getStartTime());
						stageVlues.put("END_TIME", stageData.getEndTime());
						stageVlues.put("DURATION", stageData.getStageDuration());
						// The return value is not checked. A rejected phase row leaves addFlag
						// true and the loop goes on to the next stage.
						db.insert(tbl_data_phase, "", stageVlues);
						LogUtils.v(TAG, "add phase data phase-->" + stageData.getStage());
					}
					// This chart row sets no BAK1_INTEGER, so getChartDataByUuid reads its
					// fat-loss duration as 0.
					ContentValues chartValues = new ContentValues();
					chartValues.put("UUID", classData.getUUID());
					chartValues.put("PHONE", phoneNum);
					chartValues.put("PER_HEARTBEAT", classData.getPer_heartbeat());
					chartValues.put("MAX_HEARTBEAT", classData.getMax_heartbeat());
					chartValues.put("HEARTBEAT_ARRAY", classData.getHeartArray());
					chartValues.put("HEARTBEAT_DURATION_MAP", classData.getHeartBeatDurationJson());
					chartValues.put("PER_POWER", classData.getPer_power());
					chartValues.put("MAX_POWER", classData.getMax_power());
					chartValues.put("POWER_ARRAY", classData.getPowerArray());
					String json = classData.getPowerDurationJson();
					chartValues.put("POWER_DURATION_MAP", json);
					LogUtils.v(TAG, "duration map :" + json);

					chartValues.put("PER_RPM", classData.getPer_rpm());
					chartValues.put("MAX_RPM", classData.getMax_rpm());
					chartValues.put("RPM_ARRAY", classData.getRpmArray());

					chartValues.put("START_TIME", classData.getStartTime());
					chartValues.put("END_TIME", classData.getEndTime());
					db.insert(tbl_data_chart, "", chartValues);
					LogUtils.v(TAG, "add chart data phase");
				} else {
					addFlag = false;
				}
			} catch (Exception ex) {
				LogUtils.v(TAG, "add data exception occurs.", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
			if (addFlag) {
				LogUtils.v(TAG, "add data successful");
			} else {
				LogUtils.v(TAG, "add data fail");
			}
		}
	}
	
	/** 插入一条训练成功数据 */
	public void addHeartTrainRecord(String phoneNum, ClassExerciseData classData) {
	    LogUtils.v(TAG, "add train heart class data.");
	    synchronized (lock) {
	        SQLiteDatabase db = null;
	        try {
	            db = getDb();
	            ContentValues values = new ContentValues();
	            values.put("UUID", classData.getUUID());
	            values.put("PHONE", phoneNum);
	            values.put("CALORIE", String.valueOf(classData.getCalorie()));
	            values.put("DISTANCE", String.valueOf(classData.getTotalDistance()));
	            values.put("PER_HEARTBEAT", classData.getPer_heartbeat());
	            values.put("MAX_HEARTBEAT", classData.getMax_heartbeat());
	            values.put("PER_POWER", classData.getPer_power());
	            values.put("MAX_POWER", classData.getMax_power());
	            values.put("PER_RPM", classData.getPer_rpm());
	            values.put("MAX_RPM", classData.getMax_rpm());
	            values.put("PER_SPEED", String.valueOf(classData.getPer_speed()));
	            values.put("MAX_SPEED", String.valueOf(classData.getMax_speed()));
                values.put("BAK1_INTEGER", "9");

	            values.put("DURATION", classData.getDuration());
	            values.put("START_TIME", classData.getStartTime());
	            values.put("END_TIME", classData.getEndTime());
	            long identity = db.insert(tbl_data_history, "", values);
	            LogUtils.v(TAG, "add data result->" + identity);
	            if (identity != -1) {
	                addFlag = true;
	                ContentValues chartValues = new ContentValues();
	                chartValues.put("UUID", classData.getUUID());
	                chartValues.put("PHONE", phoneNum);
	                chartValues.put("PER_HEARTBEAT", classData.getPer_heartbeat());
	                chartValues.put("MAX_HEARTBEAT", classData.getMax_heartbeat());
	                chartValues.put("HEARTBEAT_ARRAY", classData.getHeartArray());
	                chartValues.put("HEARTBEAT_DURATION_MAP", classData.getHeartBeatDurationJson());
	                LogUtils.v(TAG, "duration --> " + classData.getHeartTrainLostFatDuration());
	                // In the chart table BAK1_INTEGER holds this duration, while in the main table
	                // the same column holds the train mode.
	                chartValues.put("BAK1_INTEGER", classData.getHeartTrainLostFatDuration());
	                
	                chartValues.put("PER_POWER", classData.getPer_power());
	                chartValues.put("MAX_POWER", classData.getMax_power());
	                chartValues.put("POWER_ARRAY", classData.getPowerArray());
	                String json = classData.getPowerDurationJson();
	                chartValues.put("POWER_DURATION_MAP", json);
	                LogUtils.v(TAG, "duration map :" + json);

	                chartValues.put("PER_RPM", classData.getPer_rpm());
	                chartValues.put("MAX_RPM", classData.getMax_rpm());
	                chartValues.put("RPM_ARRAY", classData.getRpmArray());

	                chartValues.put("START_TIME", classData.getStartTime());
	                chartValues.put("END_TIME", classData.getEndTime());
	                db.insert(tbl_data_chart, "", chartValues);
	                LogUtils.v(TAG, "add chart data phase");
	            } else {
	                addFlag = false;
	            }
	        } catch (Exception ex) {
	            LogUtils.v(TAG, "add data exception occurs.", ex);
	        } finally {
	            if (db != null && db.isOpen()) {
	                try {
	                    db.close();
	                } catch (Exception exch) {
	                    LogUtils.v(TAG, "close db", exch);
	                }
	            }
	        }
	        if (addFlag) {
	            LogUtils.v(TAG, "add data successful");
	        } else {
	            LogUtils.v(TAG, "add data fail");
	        }
	    }
	}

	/** 删除一条记录 根据uuid */
	public void deleteById(long uuid) {
		LogUtils.v(TAG, "delete class data, id-->" + uuid);
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = getDb();

				db.execSQL("delete from tbl_data_history_phase where UUID=" + uuid + ";");

				db.execSQL("delete from tbl_data_history_chart where UUID=" + uuid + ";");

				db.execSQL("delete from tbl_data_history_main where UUID=" + uuid + ";");
			} catch (Exception ex) {
				LogUtils.v(TAG, "delete()", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
		}
	}

	/**
	 * The delete runs on a pooled thread, so this method returns before any row is removed. A read
	 * that follows at once may still see the old rows until the task gets the lock.
	 */
	public void deleteByPhoneNum(final String phone) {
		LogUtils.v(TAG, "delete class data, phone-->" + phone);
		ThreadManager.getCachedExecutorServiceInstance().execute(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					SQLiteDatabase db = null;
					try {
						db = getDb();

						// The phone is passed as a bound argument, so any characters in it are
						// matched literally rather than read as SQL.
						db.execSQL("delete from tbl_data_history_phase where PHONE=?;", new Object[] { phone });

						db.execSQL("delete from tbl_data_history_chart where PHONE=?;", new Object[] { phone });

						db.execSQL("delete from tbl_data_history_main where PHONE=?;", new Object[] { phone });
					} catch (Exception ex) {
						LogUtils.v(TAG, "delete()", ex);
					} finally {
						if (db != null && db.isOpen()) {
							try {
								db.close();
							} catch (Exception exch) {
								LogUtils.v(TAG, "close db", exch);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 获取单条数据对象
	 */
	public ClassExerciseData getExerciseData(long uuid) {
		// Only the last matching row survives the loop; with no match the method returns null.
		// Unlike the paged list, an unparsable BAK1_INTEGER here ends the field reads for that
		// row, leaving later fields unset.
		String sql = "select * from tbl_data_history_main where UUID = " + uuid + ";";
		// Stays null when no summary row has this UUID or the query itself fails.
		ClassExerciseData result = null;
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = getDb();
				// Each row is parsed inside its own try, so a bad column stops only that row's
				// remaining fields and the loop goes on to the next row.
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					try {
						ClassExerciseData item = new ClassExerciseData();
						// the row object is kept as the result even if a later field fails to parse
						result = item;
						item.setDb_recordId(cursor.getLong(cursor.getColumnIndex("ID")));
						item.setUUID(cursor.getLong(cursor.getColumnIndex("UUID")));
						// DURATION and the other numeric columns are read as strings and parsed; a
						// null column makes the parse throw, caught below. Rpm and speed, which the
						// eleven-argument addRecord leaves null, read as 0 instead.
						item.setDuration(Long.valueOf(cursor.getString((cursor.getColumnIndex("DURATION")))));
						item.setCalorie(Float.valueOf(cursor.getString(cursor.getColumnIndex("CALORIE"))));
						item.setTotalDistance(Double.valueOf(cursor.getString(cursor.getColumnIndex("DISTANCE"))));
						item.setPer_heartbeat(
								Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_HEARTBEAT"))));
						item.setMax_heartbeat(
								Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_HEARTBEAT"))));
						item.setPer_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_POWER"))));
						item.setMax_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_POWER"))));
						item.setPer_rpm(cursor.getInt(cursor.getColumnIndex("PER_RPM")));
						item.setMax_rpm(cursor.getInt(cursor.getColumnIndex("MAX_RPM")));
						item.setPer_speed(cursor.getDouble(cursor.getColumnIndex("PER_SPEED")));
						item.setMax_speed(cursor.getDouble(cursor.getColumnIndex("MAX_SPEED")));
						// A null BAK1_INTEGER, as the eleven-argument addRecord leaves it, reads
						// as train mode 8, as in the paged list.
						final String trainMode = cursor.getString(cursor.getColumnIndex("BAK1_INTEGER"));
						item.setTrainMode(Integer.valueOf(trainMode == null ? "8" : trainMode));

						// START_TIME and END_TIME are read with getLong, which gives 0 for a null
						// column instead of throwing.
						item.setStartTime(cursor.getLong(cursor.getColumnIndex("START_TIME")));
						item.setEndTime(cursor.getLong(cursor.getColumnIndex("END_TIME")));
					} catch (Exception ex) {
						LogUtils.v(TAG, "exceptions occurs.", ex);
					}
				}
				cursor.close();
			} catch (Exception ex) {
				LogUtils.v(TAG, "", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the phase rows for one session sorted by PHASE ascending. Only the averages,
	 * distance, duration and IS_ODD are read; the maximums stay unset.
	 */
	public List<PhaseExerciseDbData> getPhaseListByUuid(long uuid) {
		List<PhaseExerciseDbData> list = new ArrayList<PhaseExerciseDbData>();
		synchronized (lock) {
			String sql = "select * from tbl_data_history_phase where UUID = " + uuid + " order by PHASE;";
			SQLiteDatabase db = null;
			try {
				db = getDb();
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					try {
						PhaseExerciseDbData item = new PhaseExerciseDbData();
						item.setUUID(cursor.getLong(cursor.getColumnIndex("UUID")));
						// Every field here is parsed from a string, so a null column throws.
						// Because list.add comes last, a row that fails any parse is left out of
						// the list rather than added half filled.
						item.setPhase(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PHASE"))));
						item.setPhaseDuration(Long.valueOf(cursor.getString(cursor.getColumnIndex("DURATION"))));
						item.setPer_heartbeat(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_HEARTBEAT"))));
						item.setPhaseDistance(Double.valueOf(cursor.getString(cursor.getColumnIndex("DISTANCE"))));
						item.setPer_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_POWER"))));
						item.setPer_rpm(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_RPM"))));
						item.setPer_speed(Double.valueOf(cursor.getString(cursor.getColumnIndex("PER_SPEED"))));
						item.setIsOdd(Integer.valueOf(cursor.getString(cursor.getColumnIndex("IS_ODD"))));
						list.add(item);
					} catch (Exception ex) {
						LogUtils.v(TAG, "exceptions occurs.", ex);
					}
				}
				cursor.close();
			} catch (Exception ex) {
				LogUtils.v(TAG, "", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
		}
		// Empty, never null, when the session has no phase rows or the query fails.
		return list;
	}

	/**
	 * Returns the chart row for a session. When several rows share the UUID the last one read
	 * wins, and with none the result is null.
	 */
	public ChartExerciseDbData getChartDataByUuid(long uuid) {
		ChartExerciseDbData result = null;

		synchronized (lock) {
			String sql = "select * from tbl_data_history_chart where UUID = " + uuid + ";";
			SQLiteDatabase db = null;
			try {
				db = getDb();
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					try {
						ChartExerciseDbData item = new ChartExerciseDbData();
						// the row object is kept as the result even if a later field fails to parse
						result = item;
						item.setUUID(cursor.getLong(cursor.getColumnIndex("UUID")));
						item.setPer_heartbeat(
								Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_HEARTBEAT"))));
						item.setMax_heartbeat(
								Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_HEARTBEAT"))));
						item.setPer_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_POWER"))));
						item.setMax_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_POWER"))));
						item.setPer_rpm(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_RPM"))));
						item.setMax_rpm(Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_RPM"))));
						item.setStr_heartbeat_arr(cursor.getString(cursor.getColumnIndex("HEARTBEAT_ARRAY")));
						item.setStr_heartbeat_map(cursor.getString(cursor.getColumnIndex("HEARTBEAT_DURATION_MAP")));
						// Rows written by the three-argument addRecord leave BAK1_INTEGER null,
						// which becomes a fat-loss duration of 0 here.
						String duration = cursor.getString(cursor.getColumnIndex("BAK1_INTEGER"));
						if (duration == null) {
						    duration = "0";
						} 
						item.setHeartTrainLostFatDuration(Integer.valueOf(duration));
						item.setStr_power_arr(cursor.getString(cursor.getColumnIndex("POWER_ARRAY")));
						item.setStr_power_map(cursor.getString(cursor.getColumnIndex("POWER_DURATION_MAP")));
						item.setStr_rpm_arr(cursor.getString(cursor.getColumnIndex("RPM_ARRAY")));
					} catch (Exception ex) {
						LogUtils.v(TAG, "exceptions occurs.", ex);
					}
				}
				cursor.close();

			} catch (Exception ex) {
				LogUtils.v(TAG, "", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
		}
		return result;
	}

	/** 分页获取数据列表 */
	public List<ClassExerciseData> getExerciseDataListByOffset(int pageSize, int pageOffset) {
		List<ClassExerciseData> list = new ArrayList<ClassExerciseData>();
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = getDb();
				LogUtils.v(TAG, "get db here!");
				// query places the orderBy argument after ORDER BY, so appending LIMIT and OFFSET
				// there makes the full clause "ORDER BY ID desc limit 10 offset 20" for the
				// example above.
				Cursor cursor = db.query(tbl_data_history, null, null, null, null, null,
						"ID desc limit " + pageSize + " offset " + pageOffset);
				while (cursor.moveToNext()) {
					try {
						ClassExerciseData item = new ClassExerciseData();

						item.setDb_recordId(cursor.getLong(cursor.getColumnIndex("ID")));
						item.setUUID(cursor.getLong(cursor.getColumnIndex("UUID")));
						item.setDuration(Long.valueOf(cursor.getString((cursor.getColumnIndex("DURATION")))));
						item.setCalorie(Float.valueOf(cursor.getString(cursor.getColumnIndex("CALORIE"))));
						item.setTotalDistance(Double.valueOf(cursor.getString(cursor.getColumnIndex("DISTANCE"))));
						item.setPer_heartbeat(
								Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_HEARTBEAT"))));
						item.setMax_heartbeat(
								Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_HEARTBEAT"))));
						item.setPer_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PER_POWER"))));
						item.setMax_power(Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX_POWER"))));
						// getInt and getDouble give 0 for the null rpm and speed columns left by
						// the three-argument addRecord, so those rows still make it into the list.
						item.setPer_rpm(cursor.getInt(cursor.getColumnIndex("PER_RPM")));
						item.setMax_rpm(cursor.getInt(cursor.getColumnIndex("MAX_RPM")));
						item.setMax_speed(cursor.getDouble(cursor.getColumnIndex("MAX_SPEED")));
						item.setPer_speed(cursor.getDouble(cursor.getColumnIndex("PER_SPEED")));
						final String storedTrainMode = cursor.getString(cursor.getColumnIndex("BAK1_INTEGER"));
						// A null train mode counts as 8, the value the three-argument addRecord
						// leaves implied. A stored value that is not an integer falls back to
						// ConstantUtil.TRAIN_NORMAL_MODE instead of dropping the row.
						String trainMode = storedTrainMode == null ? "8" : storedTrainMode;
						try {
						    item.setTrainMode(Integer.valueOf(trainMode));
						} catch (Exception ex) {
						    item.setTrainMode(ConstantUtil.TRAIN_NORMAL_MODE);
						}

						item.setStartTime(cursor.getLong(cursor.getColumnIndex("START_TIME")));
						item.setEndTime(cursor.getLong(cursor.getColumnIndex("END_TIME")));
						// Only reached when every earlier parse succeeded; a row with a null
						// DURATION, CALORIE, DISTANCE, heartbeat or power column is skipped.
						list.add(item);
					} catch (Exception ex) {
						LogUtils.v(TAG, "exceptions occurs.", ex);
					}
				}
				cursor.close();
			} catch (Exception ex) {
				LogUtils.v(TAG, "", ex);
			} finally {
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception exch) {
						LogUtils.v(TAG, "close db", exch);
					}
				}
			}
		}
		return list;
	}
}
