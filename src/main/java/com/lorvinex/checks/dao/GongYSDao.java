/*
 * Maps GongYS objects to the GONG_YS SQLite table through greenDAO. The Properties ordinals, the
 * column order in createTable, the bind indexes in bindValues and the cursor offsets in readEntity
 * all describe the same fifteen columns, so they must stay aligned. Rows are written by binding
 * the entity's getters into a reused statement, and read back by building new entities or
 * refilling existing ones from a cursor. attachEntity hands each loaded entity the session, which
 * its lazy relations and its delete, update and refresh calls need. The deep-load methods read a
 * GongYS row and its joined TU_P row in one query, and they rely on daoSession, which only the
 * two-argument constructor sets.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "GONG_YS".
*/
public class GongYSDao extends AbstractDao<GongYS, String> {

	public static final String TABLENAME = "GONG_YS";

	/**
	 * Properties of entity GongYS.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The true flag marks the primary key. Each ordinal equals the cursor offset used in
		 * readEntity and is one less than the bind index used in bindValues.
		 */
		public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
		public final static Property GongYSMC = new Property(1, String.class, "gongYSMC", false, "GONG_YSMC");
		public final static Property GongYSDZ = new Property(2, String.class, "gongYSDZ", false, "GONG_YSDZ");
		public final static Property LianLRXM = new Property(3, String.class, "lianLRXM", false, "LIAN_LRXM");
		public final static Property LianLRDH = new Property(4, String.class, "lianLRDH", false, "LIAN_LRDH");
		public final static Property LianLRDH2 = new Property(5, String.class, "lianLRDH2", false, "LIAN_LRDH2");
		public final static Property LianLRDH3 = new Property(6, String.class, "lianLRDH3", false, "LIAN_LRDH3");
		public final static Property BeiZ = new Property(7, String.class, "beiZ", false, "BEI_Z");
		public final static Property ShiFQY = new Property(8, int.class, "shiFQY", false, "SHI_FQY");
		public final static Property TuPNo = new Property(9, String.class, "tuPNo", false, "TU_PNO");
		public final static Property PrgName = new Property(10, String.class, "prgName", false, "PRG_NAME");
		public final static Property CrtDay = new Property(11, String.class, "crtDay", false, "CRT_DAY");
		public final static Property UpdDay = new Property(12, String.class, "updDay", false, "UPD_DAY");
		public final static Property UploadDay = new Property(13, String.class, "uploadDay", false, "UPLOAD_DAY");
		public final static Property CheckDay = new Property(14, String.class, "checkDay", false, "CHECK_DAY");
	}

	/**
	 * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
	 * loadCurrentDeep all read it.
	 */
	private DaoSession daoSession;

	/**
	 * Holds the SELECT text that getSelectDeep builds once and caches.
	 */
	private String selectDeep;

	/**
	 * Built lazily under this DAO's lock in _queryTuP_GongYSList and then reused by every call.
	 */
	private Query<GongYS> tuP_GongYSListQuery;

	public GongYSDao(DaoConfig config) {
		super(config);
	}
	public GongYSDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GONG_YS" (...),
		// so running it against an existing table does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"GONG_YS\" (" +
				"\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
				"\"GONG_YSMC\" TEXT NOT NULL ," + // 1: gongYSMC
				"\"GONG_YSDZ\" TEXT NOT NULL ," + // 2: gongYSDZ
				"\"LIAN_LRXM\" TEXT NOT NULL ," + // 3: lianLRXM
				"\"LIAN_LRDH\" TEXT NOT NULL ," + // 4: lianLRDH
				"\"LIAN_LRDH2\" TEXT NOT NULL ," + // 5: lianLRDH2
				"\"LIAN_LRDH3\" TEXT NOT NULL ," + // 6: lianLRDH3
				"\"BEI_Z\" TEXT NOT NULL ," + // 7: beiZ
				"\"SHI_FQY\" INTEGER NOT NULL ," + // 8: shiFQY
				"\"TU_PNO\" TEXT NOT NULL ," + // 9: tuPNo
				"\"PRG_NAME\" TEXT NOT NULL ," + // 10: prgName
				"\"CRT_DAY\" TEXT NOT NULL ," + // 11: crtDay
				"\"UPD_DAY\" TEXT NOT NULL ," + // 12: updDay
				"\"UPLOAD_DAY\" TEXT NOT NULL ," + // 13: uploadDay
				"\"CHECK_DAY\" TEXT NOT NULL );"); // 14: checkDay
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GONG_YS\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, GongYS entity) {
		// Clears values left over from the previous entity, since the statement is reused. Bind
		// index is ordinal plus one; for example, shiFQY has ordinal 8 and binds at 9. Android's
		// bindString rejects null, so every String field must be set before insert or update,
		// which matches the NOT NULL columns.
		stmt.clearBindings();
		stmt.bindString(1, entity.get_no());
		stmt.bindString(2, entity.getGongYSMC());
		stmt.bindString(3, entity.getGongYSDZ());
		stmt.bindString(4, entity.getLianLRXM());
		stmt.bindString(5, entity.getLianLRDH());
		stmt.bindString(6, entity.getLianLRDH2());
		stmt.bindString(7, entity.getLianLRDH3());
		stmt.bindString(8, entity.getBeiZ());
		// The int is widened to long for the INTEGER column.
		stmt.bindLong(9, entity.getShiFQY());
		stmt.bindString(10, entity.getTuPNo());
		stmt.bindString(11, entity.getPrgName());
		stmt.bindString(12, entity.getCrtDay());
		stmt.bindString(13, entity.getUpdDay());
		stmt.bindString(14, entity.getUploadDay());
		stmt.bindString(15, entity.getCheckDay());
	}

	@Override
	protected void attachEntity(GongYS entity) {
		super.attachEntity(entity);
		// Giving the entity the session lets getTuP, getHuoPList, delete, update and refresh work
		// instead of throwing the detached DaoException.
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the first column of this table's segment. The offset is non-zero when this
		// table's columns follow another table's columns in a joined cursor.
		return cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public GongYS readEntity(Cursor cursor, int offset) {
		GongYS entity = new GongYS( //
				cursor.getString(offset + 0), // _no
				cursor.getString(offset + 1), // gongYSMC
				cursor.getString(offset + 2), // gongYSDZ
				cursor.getString(offset + 3), // lianLRXM
				cursor.getString(offset + 4), // lianLRDH
				cursor.getString(offset + 5), // lianLRDH2
				cursor.getString(offset + 6), // lianLRDH3
				cursor.getString(offset + 7), // beiZ
				cursor.getInt(offset + 8), // shiFQY
				cursor.getString(offset + 9), // tuPNo
				cursor.getString(offset + 10), // prgName
				cursor.getString(offset + 11), // crtDay
				cursor.getString(offset + 12), // updDay
				cursor.getString(offset + 13), // uploadDay
				cursor.getString(offset + 14) // checkDay
				);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, GongYS entity, int offset) {
		// Refills an existing object in place, in the same column order as the constructor-based
		// readEntity above.
		entity.set_no(cursor.getString(offset + 0));
		entity.setGongYSMC(cursor.getString(offset + 1));
		entity.setGongYSDZ(cursor.getString(offset + 2));
		entity.setLianLRXM(cursor.getString(offset + 3));
		entity.setLianLRDH(cursor.getString(offset + 4));
		entity.setLianLRDH2(cursor.getString(offset + 5));
		entity.setLianLRDH3(cursor.getString(offset + 6));
		entity.setBeiZ(cursor.getString(offset + 7));
		entity.setShiFQY(cursor.getInt(offset + 8));
		entity.setTuPNo(cursor.getString(offset + 9));
		entity.setPrgName(cursor.getString(offset + 10));
		entity.setCrtDay(cursor.getString(offset + 11));
		entity.setUpdDay(cursor.getString(offset + 12));
		entity.setUploadDay(cursor.getString(offset + 13));
		entity.setCheckDay(cursor.getString(offset + 14));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(GongYS entity, long rowId) {
		// The key is the TEXT _no that is already set on the entity, so the SQLite rowId is
		// ignored.
		return entity.get_no();
	}
	
	/** @inheritdoc */
	@Override
	public String getKey(GongYS entity) {
		if(entity != null) {
			return entity.get_no();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	protected boolean isEntityUpdateable() {
		// Returning true allows update and refresh to run on these entities.
		return true;
	}
	
	/** Internal query to resolve the "gongYSList" to-many relationship of TuP. */
	public List<GongYS> _queryTuP_GongYSList(String tuPNo) {
		synchronized (this) {
			if (tuP_GongYSListQuery == null) {
				QueryBuilder<GongYS> queryBuilder = queryBuilder();
				// eq(null) only reserves parameter slot 0 in the built query; the real value is
				// supplied on each call through setParameter.
				queryBuilder.where(Properties.TuPNo.eq(null));
				tuP_GongYSListQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives each thread its own copy, so setting the parameter does not
		// disturb the shared query that other threads use.
		Query<GongYS> query = tuP_GongYSListQuery.forCurrentThread();
		query.setParameter(0, tuPNo);
		return query.list();
	}

	/**
	 * Builds the SELECT of all GongYS columns joined with the TU_P columns.
	 */
	protected String getSelectDeep() {
		// Built on the first call only. Needs daoSession to be set, otherwise
		// daoSession.getTuPDao() throws NullPointerException.
		if (selectDeep == null) {
			StringBuilder builder = new StringBuilder("SELECT ");
			SqlUtils.appendColumns(builder, "T", getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession.getTuPDao().getAllColumns());
			builder.append(" FROM GONG_YS T");
			// The LEFT JOIN keeps a supplier row even when its TU_PNO matches no TU_P row; the TuP
			// columns then come back null.
			builder.append(" LEFT JOIN TU_P T0 ON T.\"TU_PNO\"=T0.\"_NO\"");
			// The trailing space lets callers append "WHERE ..." directly.
			builder.append(' ');
			selectDeep = builder.toString();
		}
		return selectDeep;
	}

	protected GongYS loadCurrentDeep(Cursor cursor, boolean lock) {
		GongYS entity = loadCurrent(cursor, 0, lock);
		// The TuP columns start right after this table's own columns. With 15 GongYS columns, the
		// first TuP column is at cursor index 15.
		int offset = getAllColumns().length;
		TuP tuP = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);

		// A row with no matching TU_P yields a null TuP, which is skipped because setTuP throws on
		// null.
		if(tuP != null) {
			entity.setTuP(tuP);
		}

		return entity;    
	}

	public GongYS loadDeep(Long key) {
		// Throws unless the entity has exactly one primary key column.
		assertSinglePk();
		if (key == null) {
			return null;
		}
		
		StringBuilder builder = new StringBuilder(getSelectDeep());
		builder.append("WHERE ");
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();
		
		// The key is passed as its decimal string, so 42L becomes "42", and that string is
		// compared with _NO.
		String[] keyArray = new String[] { key.toString() };
		Cursor cursor = db.rawQuery(sql, keyArray);
		
		try {
			boolean available = cursor.moveToFirst();
			if (!available) {
				return null;
			} else if (!cursor.isLast()) {
				throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
			}
			// Passes lock as true because nothing here already holds the identity scope lock.
			return loadCurrentDeep(cursor, true);
		} finally {
			cursor.close();
		}
	}
	
	/** Reads all available rows from the given cursor and returns a list of new GongYS objects. */
	public List<GongYS> loadAllDeepFromCursor(Cursor cursor) {
		int count = cursor.getCount();
		List<GongYS> list = new ArrayList<GongYS>(count);
		
		// An empty cursor returns an empty list without touching the identity scope.
		if (cursor.moveToFirst()) {
			// Takes the identity scope lock once for the whole batch and reserves room for count
			// entries; each row is then loaded with lock set to false.
			if (identityScope != null) {
				identityScope.lock();
				identityScope.reserveRoom(count);
			}
			try {
				do {
					list.add(loadCurrentDeep(cursor, false));
				} while (cursor.moveToNext());
			} finally {
				if (identityScope != null) {
					// Unlocking in finally keeps the scope from staying locked if reading a row
					// throws.
					identityScope.unlock();
				}
			}
		}
		return list;
	}
	
	protected List<GongYS> loadDeepAllAndCloseCursor(Cursor cursor) {
		try {
			return loadAllDeepFromCursor(cursor);
		} finally {
			cursor.close();
		}
	}
	

	/** A raw-style query where you can pass any WHERE clause and arguments. */
	public List<GongYS> queryDeep(String where, String... selectionArg) {
		// where is appended verbatim after the trailing space, so it must begin with a keyword, as
		// in "WHERE T.\"SHI_FQY\"=?". Its placeholders are filled from selectionArg in order, and
		// loadDeepAllAndCloseCursor closes the cursor even when reading fails.
		Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
		return loadDeepAllAndCloseCursor(cursor);
	}
 
}
