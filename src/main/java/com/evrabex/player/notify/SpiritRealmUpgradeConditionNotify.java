/*
 * Describes what is needed to reach the next realm: the target realm name, the required character
 * level, the item template id and item name, and a description of the property change. write emits
 * them as UTF, int, int, UTF, UTF in that fixed order, and a reader must follow the same order.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("境界提升条件")
public class SpiritRealmUpgradeConditionNotify extends Notify {
	
	private static final long serialVersionUID = 1L;
	
	@Comment("下一境界")
	public String nextSpiritRealm;
	
	@Comment("提升境界需要的角色等级")
	public int needLevel;
	
	/**
	 * Only the template id is sent; per the field note the quantity is one, so no count is
	 * written.
	 */
	@Comment("渡劫需要的物品模板编号（数量*1）")
	public int needItemID;
	
	@Comment("渡劫需要的物品名称")
	public String needItemName;
	
	@Comment("提升成功后的属性影响描述")
	public String propertyChangerDesc;
	
	public SpiritRealmUpgradeConditionNotify() {
		
	}

	public SpiritRealmUpgradeConditionNotify(String _nextSpiritRealm, int _needLevel, int _needItemID, String _needItemName, String _propertyChangerDesc) {
		super();
		this.nextSpiritRealm = _nextSpiritRealm;
		this.needLevel = _needLevel;
		this.needItemID = _needItemID;
		this.needItemName = _needItemName;
		this.propertyChangerDesc = _propertyChangerDesc;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(nextSpiritRealm);
		out.writeInt(needLevel);
		out.writeInt(needItemID);
		out.writeUTF(needItemName);
		out.writeUTF(propertyChangerDesc);
	}
	
	@Override
	public int getID() {
		return 334;
	}
	
}
