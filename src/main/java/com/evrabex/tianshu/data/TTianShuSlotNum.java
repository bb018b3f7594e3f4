/*
 * Persisted per-player slot record holding a book row id, player, book type, page and slot number;
 * init is empty and getSpice returns null.
 */
package com.evrabex.tianshu.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;

/**
 * 天书格位条件信息表
 */
public class TTianShuSlotNum implements IIdentity,Serializable {

	private static final long serialVersionUID = 1L;
	public long id;
	public long tTianShuId;
	public long playerID;
	public int tianShuType;	
	public int page;
	public int slotNum;
	
	@Override
	public void init() {
	}

	@Override
	public String getSpice() {
		return null;
	}

}
