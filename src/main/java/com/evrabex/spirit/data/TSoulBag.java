/*
 * Persisted per-player soul bag whose two-dimensional grid is held in memory as data and stored as
 * the serialized dataBlob. setdata writes both forms; init rebuilds data from dataBlob after
 * loading.
 */
package com.evrabex.spirit.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.IIdentity;
import com.evrabex.share.util.SQLUtil;

import java.io.Serializable;

public class TSoulBag implements IIdentity, Serializable {
	private static final long serialVersionUID = 1L;
	@Comment("主键")
	public long id;
	/**角色唯一id*/
	public long playerID;
	/**当前封印数量*/
	public int count;
	/**格子*/
	public int[][] data;
	/**存data的根据*/
	private byte[] dataBlob;

	@Override
	public String getSpice() {
		return null;
	}

	@Override
	public void init() {
		data = wrapdata();
	}

	public void setdata(int[][] value) {
		// If serialization fails, the error is printed, dataBlob keeps its old bytes, and data
		// still takes the new value.
		try {
			byte[] blob = SQLUtil.blobToBin(value);
			this.dataBlob = blob;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.data = value;
	}
	
	private int[][] wrapdata(){
		
		byte[] blob = this.dataBlob;
		int[][] result = null;
		
		try {
			result = (int[][]) SQLUtil.binToBlob(blob);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public TSoulBagSnap getSnap() {
		return null;
	}
}
