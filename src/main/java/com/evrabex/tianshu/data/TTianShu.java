/*
 * Persisted per-player book record with row id, owner, book type, opened page and open flag; init
 * is empty and getSpice returns null.
 */
package com.evrabex.tianshu.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;

/**
 * 天书信息表
 */
public class TTianShu implements IIdentity,Serializable {

	public long id;
	public long playerID;
	public int tianShuType;
	public int openPage;
	public int isOpen;	
	
	@Override
	public void init() {
	}

	@Override
	public String getSpice() {
		return null;
	}

}
