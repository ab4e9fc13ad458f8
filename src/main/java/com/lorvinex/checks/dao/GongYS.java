package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * 供应商（GongYS）
 * 
 */
public class GongYS {
	public static GongYSDao.Properties p=new GongYSDao.Properties();
	/** 主键, Not null */
	private String _no;
	/** 供应商名称, Not null */
	private String gongYSMC;
	/** 供应商地址, Not null */
	private String gongYSDZ;
	/** 联络人姓名, Not null */
	private String lianLRXM;
	/** 联络人电话, Not null */
	private String lianLRDH;
	/** 联络人电话2, Not null */
	private String lianLRDH2;
	/** 联络人电话3, Not null */
	private String lianLRDH3;
	/** 备注, Not null */
	private String beiZ;
	/** 是否启用, Not null */
	private int shiFQY;
	/**	图片. */
	private TuP tuP;
	/**
	 * Foreign key into TU_P. getTuP loads the picture by this value, and setTuP keeps it in step
	 * with the tuP field.
	 */
	private String tuPNo;
	/** 编辑程序名称, Not null */
	private String prgName;
	/** 创建日期. Not null */
	private String crtDay;
	/** 最后修改日期. Not null */
	private String updDay;
	/** 上传日期. Not null */
	private String uploadDay;
	/** 对账日期. Not null */
	private String checkDay;
	/** 货品 */
	private List<HuoP> huoPList;

	//数据库专用
	private transient DaoSession daoSession;
	/**
	 * This stays null until __setDaoSession gets a non-null session. While it is null, delete,
	 * update and refresh throw DaoException.
	 */
	private transient GongYSDao myDao;
	/**
	 * This holds the tuPNo value that the cached tuP was loaded for. getTuP compares it with tuPNo
	 * to decide whether to load again.
	 */
	private String tuP__resolvedKey;

	public GongYS(){
	}
	public GongYS(String no){
		this._no=no;
	}
	/**
	 * The arguments follow column order 0 to 14 as GongYSDao.readEntity reads them. shiFQY is the
	 * only int.
	 */
	public GongYS(String no,String aGongYSMC,String aGongYSDZ,String aLianLRXM,String aLianLRDH,String aLianLRDH2,
			String aLianLRDH3,String aBeiZ,int aShiFQY,String aTuPNo,String aPrgName,String aCrtDay,
			String aUpdDay,String aUploadDay,String aCheckDay) {
		_no = no;
		gongYSMC = aGongYSMC;
		gongYSDZ = aGongYSDZ;
		lianLRXM = aLianLRXM;
		lianLRDH = aLianLRDH;
		lianLRDH2 = aLianLRDH2;
		lianLRDH3 = aLianLRDH3;
		beiZ = aBeiZ;
		shiFQY = aShiFQY;
		tuPNo = aTuPNo;
		prgName = aPrgName;
		crtDay = aCrtDay;
		updDay = aUpdDay;
		uploadDay = aUploadDay;
		checkDay = aCheckDay;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity, so myDao becomes null as well.
		myDao = daoSession != null ? daoSession.getGongYSDao() : null;
	}

	/** 主键, Not null */
	public String get_no() {
		return _no;
	}
	public void set_no(String aNo) {
		_no = aNo;
	}
	/** 供应商名称, Not null */
	public String getGongYSMC() {
		return gongYSMC;
	}
	public void setGongYSMC(String aGongYSMC) {
		gongYSMC = aGongYSMC;
	}
	/** 供应商地址, Not null */
	public String getGongYSDZ() {
		return gongYSDZ;
	}
	public void setGongYSDZ(String aGongYSDZ) {
		gongYSDZ = aGongYSDZ;
	}
	/** 联络人姓名, Not null */
	public String getLianLRXM() {
		return lianLRXM;
	}
	public void setLianLRXM(String aLianLRXM) {
		lianLRXM = aLianLRXM;
	}
	/** 联络人电话, Not null */
	public String getLianLRDH() {
		return lianLRDH;
	}
	public void setLianLRDH(String aLianLRDH) {
		lianLRDH = aLianLRDH;
	}
	/** 联络人电话2, Not null */
	public String getLianLRDH2() {
		return lianLRDH2;
	}
	public void setLianLRDH2(String aLianLRDH2) {
		lianLRDH2 = aLianLRDH2;
	}
	/** 联络人电话3, Not null */
	public String getLianLRDH3() {
		return lianLRDH3;
	}
	public void setLianLRDH3(String aLianLRDH3) {
		lianLRDH3 = aLianLRDH3;
	}
	/** 备注, Not null */
	public String getBeiZ() {
		return beiZ;
	}
	public void setBeiZ(String aBeiZ) {
		beiZ = aBeiZ;
	}
	/** 是否启用, Not null */
	public int getShiFQY() {
		return shiFQY;
	}
	public void setShiFQY(int aShiFQY) {
		shiFQY = aShiFQY;
	}
	/** 图片编号, Not null */
	public String getTuPNo() {
		return tuPNo;
	}
	public void setTuPNo(String aTuPNo) {
		tuPNo = aTuPNo;
	}
	/** 编辑程序名称, Not null */
	public String getPrgName() {
		return prgName;
	}
	public void setPrgName(String aPrgName) {
		prgName = aPrgName;
	}
	/** 创建日期. Not null */
	public String getCrtDay() {
		return crtDay;
	}
	public void setCrtDay(String aCrtDay) {
		crtDay = aCrtDay;
	}
	/** 最后修改日期. Not null */
	public String getUpdDay() {
		return updDay;
	}
	public void setUpdDay(String aUpdDay) {
		updDay = aUpdDay;
	}
	/** 上传日期. Not null */
	public String getUploadDay() {
		return uploadDay;
	}
	public void setUploadDay(String aUploadDay) {
		uploadDay = aUploadDay;
	}
	/** 对账日期. Not null */
	public String getCheckDay() {
		return checkDay;
	}
	public void setCheckDay(String aCheckDay) {
		checkDay = aCheckDay;
	}
	/**	图片. To-one relationship, resolved on first access. */
	public TuP getTuP() {
		String __key = this.tuPNo;
		// A load happens when nothing has been resolved yet, or when tuPNo is not the same String
		// object as the key used for the last load.
		if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			TuPDao targetDao = daoSession.getTuPDao();
			// The load runs outside the lock. Only the paired assignment of tuP and its resolved
			// key is synchronized, so those two fields change together. The load returns null when
			// no TU_P row has this key.
			TuP tupNew = targetDao.load(__key);
			synchronized (this) {
				tuP = tupNew;
				tuP__resolvedKey = __key;
			}
		}
		return tuP;
	}
	public void setTuP(TuP tup) {
		// Null is rejected because TU_PNO is a NOT NULL column.
		if (tup == null) {
			throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.tuP = tup;
			// The key is taken from the target's _no, so the next update writes the matching
			// TU_PNO.
			tuPNo = tup.get_no();
			tuP__resolvedKey = tuPNo;
		}
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<HuoP> getHuoPList() {
		if (huoPList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			HuoPDao targetDao = daoSession.getHuoPDao();
			// This queries the HuoP rows for this supplier's _no. The result is cached until
			// resetHuoPList is called.
			List<HuoP> huoPListNew = targetDao._queryGongYS_HuoPList(_no);
			synchronized (this) {
				// Another thread may have filled the list while this one was querying. The list
				// stored first is kept, so every caller sees the same instance.
				if(huoPList == null) {
					huoPList = huoPListNew;
				}
			}
		}
		return huoPList;
	}
	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetHuoPList() {
		huoPList = null;
	}

	/** Delete this object from the parent DAO. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Update this object in the parent DAO. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Refresh this object from the parent DAO. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

}
