/*
 * Holds combat properties: a map from each EFightProperty except HP and MOMENTUM to a mutable
 * IntValue, plus hp and momentum as plain fields. getValue, set and change send HP and MOMENTUM to
 * those fields and everything else to the map. They clamp hp to [0, HP_MAX] and momentum to [0,
 * 100].
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

@Comment("战斗属性列表（不包含当前生命和气势）")
public class FightPropertyList extends NetData {

	private static final long serialVersionUID = 1L;
	
	@Comment("属性列表，属性(EFightProperty)：自定义整型值对象(IntValue)")
	public HashMap<EFightProperty,IntValue> table = new HashMap<EFightProperty,IntValue>();
	
	@Comment("生命值")
	public int hp;
	
	@Comment("气势值")
	public int momentum;
	
	/**
	 * Pre-fills an entry for every other property, so table.get finds each of them, including the
	 * HP_MAX that the hp clamps read.
	 */
	public FightPropertyList(){
		EFightProperty[] propertys = EFightProperty.values();
		for(EFightProperty property : propertys){
			if(EFightProperty.HP != property && EFightProperty.MOMENTUM != property){
				table.put(property, new IntValue());
			}
		}
	}
	
	/**
	 * Unlike set and change, this is not synchronized. With hp 30, a change of -50 gives 0; with
	 * HP_MAX 100 and hp 90, a change of +20 gives 100.
	 */
	public int changeHp(int _changeValue){
		hp += _changeValue;
		if(hp <= 0){
			hp = 0;
		}else{
			if(hp > table.get(EFightProperty.HP_MAX).value){
				hp = table.get(EFightProperty.HP_MAX).value;
			}
		}
		return hp;
	}
	
	public int changeMomentum(int _changeValue){
		momentum += _changeValue;
		if(momentum > 100)
			momentum = 100;
		if(momentum < 0)
			momentum = 0;
		return momentum;
	}
	
	public synchronized void set(EFightProperty _property, int _value){
		// A null property is ignored. A negative value is stored only for the four defense
		// properties, and for any other property, HP and MOMENTUM included, it is dropped.
		if(_property == null || _value < 0){
			if(_property == null)
				return;
			// negative values are only accepted for the defense properties
			switch(_property){
			case PHY_DEF:		//物理防御
			case MAG_DEF:		//魔法防御
			case PHY_DEF_P:		//物理防御百分比
			case MAG_DEF_P:		//魔法防御百分比
				table.get(_property).value = _value;
				return;
			default:
				return;
			}
		}
		switch(_property){
		case HP:			//生命
			// Setting hp caps it at HP_MAX, and momentum is stored here without the 100 cap.
			hp = _value;
			if(hp > table.get(EFightProperty.HP_MAX).value){
				hp = table.get(EFightProperty.HP_MAX).value;
			}
			break;
		case MOMENTUM:		//气势
			momentum = _value;
			break;
		default:
			table.get(_property).value = _value;
			break;
		}
	}
	
	/**
	 * Copies the table entries, and the momentum unless it is kept; hp is left alone.
	 */
	public synchronized void set(FightPropertyList _propertyList, boolean _keepMomentum){
		// Iterates this list's keys, so the source needs an entry for each key or getValue throws
		// a NullPointerException.
		Set<EFightProperty> propertySet = table.keySet();
		for(EFightProperty property : propertySet){
			table.get(property).value = _propertyList.getValue(property);
		}
		if(!_keepMomentum){
			momentum = _propertyList.momentum;
		}
	}
	
	public synchronized int change(EFightProperty _property, int _value){
		if(_property == null)
			return -1;
		switch(_property){
		case HP:			//生命
			return changeHp(_value);
		case MOMENTUM:		//气势
			return changeMomentum(_value);
		default:
			IntValue value = table.get(_property);
			// Other properties floor at 0 with no upper cap. Lowering HP_MAX also pulls hp down:
			// HP_MAX going from 100 to 80 with hp 90 leaves hp at 80.
			value.value += _value;
			if(value.value < 0)
				value.value = 0;
			if(EFightProperty.HP_MAX == _property && hp > value.value)
				hp = value.value;
			return value.value;
		}
	}
	
	/**
	 * Adds the other list's entries without clamping, but replaces momentum rather than adding it;
	 * hp is left unchanged.
	 */
	public synchronized void change(FightPropertyList _propertyList){
		Set<EFightProperty> propertySet = table.keySet();
		for(EFightProperty property : propertySet){
			table.get(property).value += _propertyList.getValue(property);
		}
		this.momentum = _propertyList.momentum;
	}
	
	public int getValue(EFightProperty _property){
		if(_property == null)
			return 0;
		if(EFightProperty.HP == _property){
			return hp;
		}
		if(EFightProperty.MOMENTUM == _property){
			return momentum;
		}
		return table.get(_property).value;
	}
	
	/**
	 * Returns 0 when HP_MAX is 0 or less, which avoids a division by zero; hp 45 of 60 gives 0.75.
	 */
	public float getHpPercent(){
		float hpMax = (float)table.get(EFightProperty.HP_MAX).value;
		if(hpMax > 0){
			return hp / hpMax;
		}
		return 0;
	}
	
	public int getHpMax(){
		return table.get(EFightProperty.HP_MAX).value;
	}
	
	public synchronized void clear(){
		for(IntValue v : table.values()){
			v.value = 0;
		}
		this.momentum = 0;
	}
	
	public void readContent(INetDataInput in) throws IOException {
		// Every failure, including the count check, is printed here and passed to the caller as
		// an IOException.
		try{
			int size = in.readInt();
			// The count is bounded by the number of EFightProperty constants.
			if(size < 0 || size > EFightProperty.values().length){
				throw new IOException("invalid property count: " + size);
			}
			if(size != 0){
				HashMap<EFightProperty,IntValue> list = new HashMap<EFightProperty,IntValue>(size);
				for(int index=0; index<size; index++){
					// Each entry starts with an int that is read and discarded, followed by a
					// string resolved by EFightProperty.get and then the IntValue object.
					in.readInt();
					EFightProperty e = EFightProperty.get(in.readUTF());
					IntValue objt = (IntValue)in.readObject();
					list.put(e, objt);
				}
				// The decoded map replaces the whole table, so any property missing from the
				// stream has no entry afterwards.
				this.table = list;
			}else{
				// Zero entries reset the table to a fresh default table.
				this.table = new FightPropertyList().table;
			}
			this.hp = in.readInt();
			this.momentum = in.readInt();
		}catch(Exception e){
			e.printStackTrace();
			if(e instanceof IOException)
				throw (IOException)e;
			throw new IOException(e);
		}
	}
	
    public void writeContent(INetDataOutput out) throws IOException {
		out.writeMap(this.table);
		out.writeInt(this.hp);
		out.writeInt(this.momentum);
    }
    
	public int getID(){
		return 28577;
	}
}
