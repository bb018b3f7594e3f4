/*
 * Persisted spirit owned by a player, extending the shared fighter data. The raw status int is the
 * stored form; Estatus is its enum view, derived in init and kept in step by setSpiritStatus.
 */
package com.evrabex.spirit.data;

import com.evrabex.share.data.IIdentity;
import com.evrabex.share.data.TFighterData;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public class TSpirit extends TFighterData implements IIdentity {
	private static final long serialVersionUID = 1L;
	/** id */
	public long id;
	/** 角色唯一id */
	public long playerID;
	/** 状态(2闲置，1战斗 */
	public int status;
	/** 经验 */
	public int exp;
	/**伙伴模板id*/
	public int templetID;
	/** 位置 */
	public int position;
	public ESpiritStatusType Estatus;

	@Override
	public void init() {
		// An unrecognized status number leaves Estatus null.
		Estatus= ESpiritStatusType.getSpiritStatusTypByValue(status);
	}

	/**
	 * 设置伙伴状态
	 * 
	 * @param spiritStatus
	 */
	public void setSpiritStatus(ESpiritStatusType spiritStatus) {
		// A null argument throws here before either field changes.
		status =spiritStatus.getValue();
		Estatus = spiritStatus;
	}

	@Override
	public String getSpice() {
		return null;
	}
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		super.writeContent(out);
	}
	@Override
	public int getID() {
		return 8585;
	}
}
