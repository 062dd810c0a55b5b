/*
 * Serializable named device group with a selection flag; dgid, marked @Id as the xUtils primary
 * key, has a getter but no setter here.
 */
package com.raltanor.usmart.us.base;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class DeviceGroup implements Serializable {
	
	private static final long serialVersionUID = 4324161092829947009L;

	@Id
	protected int dgid;
	
	boolean onClick=false;

	protected String name;

	public DeviceGroup() {

	}

	public DeviceGroup(String name) {
		this.name = name;
	}

	public int getDgid() {
		return dgid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOnClick() {
		return onClick;
	}

	public void setOnClick(boolean onClick) {
		this.onClick = onClick;
	}

	
	

}
