/*
 * Row type for an xUtils table named FileData, holding a file path, an owning user id, a type
 * code, an admin string and two time values. The seven-argument constructor stores the int device
 * id in its decimal String form, while the no-argument one leaves every field at its default.
 */
package com.raltanor.usmart.us.base;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@SuppressWarnings("serial")
@Table(name = "FileData")
public class FileData implements Serializable {
	
	private int id;
	
	private String did;
	@Column(column = "user_id")
	private int user_id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public FileData(int dids,int type,int uid,String paths,
			String admins,String time_days,long times){
		// For example, dids 42 is stored as "42".
		did =String.valueOf(dids);
		user_id=uid;
		path=paths;
		admin=admins;
		time_day=time_days;
		time=times;
		FileType=type;
	}
	
	public FileData(){
		
	}

	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getFileType() {
		return FileType;
	}
	public void setFileType(int fileType) {
		FileType = fileType;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String dids) {
		did = dids;
	}
	@Column(column = "path")
	private String path;
	@Column(column = "admin")
	private String admin;
	@Column(column = "time_day")
	private String time_day;
	@Column(column = "time")
	private long time;

	@Column(column = "FileType")
	private int FileType;
	
	public String getPath() {
		return path;
	}
	public void setPath(String paths) {
		path = paths;
	}
	public String getAdmin() {
		return admin;
	}
	public void setAdmin(String admin) {
		this.admin = admin;
	}
	public String getTime_day() {
		return time_day;
	}
	public void setTime_day(String time_day) {
		this.time_day = time_day;
	}
	
	/**
	 * Reads and writes the time column despite the hour in the accessor names; the constructor
	 * fills it from its long argument.
	 */
	public long getTime_hour() {
		return time;
	}
	public void setTime_hour(long time_hour) {
		this.time = time_hour;
	}
	
}
