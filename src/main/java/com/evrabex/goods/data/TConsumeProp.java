/*
 * Template for consumable goods. subInit stores its abilities as FightAbility, and beUsed runs
 * each of them on a user and a target. initSnap turns ImmediateAction and FightDurativeAction
 * abilities into a text description on a ConsumeSnap. Each private wrap helper appends one line of
 * that text, ending with <Br>.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.npc.data.EMonsterType;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.ability.ImmediateAction;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.data.enums.ETargetObjectType;
import com.evrabex.share.entity.Fighter;

/**
 * @comment 消耗品属性
 */
public class TConsumeProp extends TNoEquip {
	
	@Comment("目标阵营")
	public ETargetCampType targetTeam;
	
	@Comment("物品作用目标，与物品能力影响目标区分")
	public ETargetObjectType targetType;
	
	@Comment("物品作用目标，与物品能力影响目标区分")
	public EMonsterType targetMonsterType;
	
	@Comment("能否在战斗中使用")
	public boolean canUseAtFight;
	
	//技能效果列表
	private FightAbility[] abilities;
	
	// 描述哦
	private void wrapDesc(StringBuffer _stringBuffer, final String _string,
			final int _value,final boolean _isPercent) {
		// For example, the name X, the value 25 and percent give "X加成：25<Br>".
		_stringBuffer.append(_string);
		if(_isPercent)
			_stringBuffer.append("加成");
		_stringBuffer.append("：");
		_stringBuffer.append(_value);
		_stringBuffer.append("<Br>");
	}
	
	// 描述哦
	private void wrapDescWithTime(StringBuffer _stringBuffer, final String _string,
			final int _value,final boolean _isPercent, final int _time) {
		// For time 5, value 10, percent and name X, this gives "5秒内增加10%X<Br>".
		_stringBuffer.append(_time).append("秒内增加").append(_value);
		if(_isPercent)
			_stringBuffer.append("%");
		_stringBuffer.append(_string);
		_stringBuffer.append("<Br>");

	}
	
	// 描述哦
	private void wrapDescWithRate(StringBuffer _stringBuffer,
			final String _string, final int _value, final boolean _isPercent,
			final int _cycleCount) {
		// Same shape counted in rounds: cycle count 3, value 10, not percent and name X give
		// "3回合内增加10X<Br>".
		_stringBuffer.append(_cycleCount).append("回合内增加").append(_value);
		if(_isPercent)
			_stringBuffer.append("%");
		_stringBuffer.append(_string);
		_stringBuffer.append("<Br>");
	}

	@Override
	public boolean beUsed(Fighter _user, Fighter _target) throws Exception {
		boolean successFlag = true; 
		if(abilities != null){
			for (FightAbility actionAbility : abilities) {
				// &= still evaluates each action after one fails, so all abilities run. The result
				// is true only if each returned true, and it stays true when there are none.
				successFlag &= actionAbility.action(_user, _target);
			}
		}
		return successFlag;
	}

	@Override
	public void subInit(AbstractAbility[] _abilities) {
		// A null array leaves any abilities stored earlier in place.
		if(_abilities == null)
			return;
		
		abilities = new FightAbility[_abilities.length];
		
		for (int i = 0; i < abilities.length; i++) {
			// Each element must be a FightAbility, or the cast throws ClassCastException out of
			// subInit.
			abilities[i] = (FightAbility)_abilities[i];
		}
	}

	@Override
	public EGoodsType getType() {
		return EGoodsType.CONSUME;
	}

	@Override
	public GoodsSnap initSnap() {
		ConsumeSnap consumeSnap = new ConsumeSnap();
		// isFightProp is set before the null check, so an item without abilities still reports
		// whether it is usable in a fight.
		consumeSnap.isFightProp = this.canUseAtFight;
		if(abilities == null)
			return consumeSnap;
		
		StringBuffer stringBuffer = new StringBuffer("");
		for (GameAbility abstractAbility : abilities) {
			
			if(abstractAbility instanceof ImmediateAction){
				ImmediateAction attributeChange = (ImmediateAction)abstractAbility;
				int fixValue = attributeChange.hpFixValue;
				// Converts the fraction to a whole percent with truncation: 0.25 gives 25, and
				// 0.257 also gives 25.
				int percent = (int)(attributeChange.hpPercent * 100);
				String propertyString = "";
				boolean isPercent;
				int value;
				// A non-zero fixed value wins and is shown as a plain number; the percent is shown
				// only when the fixed value is zero.
				if(fixValue != 0 ){
					isPercent = false;
					value = fixValue;
				}else{
					isPercent = true;
					value = percent;
				}
				propertyString = EFightProperty.HP.toString();
				this.wrapDesc(stringBuffer, propertyString, value, isPercent);
			}
			// This is not an else, so an ability matching both types appends two lines.
			if(abstractAbility instanceof FightDurativeAction){
				FightDurativeAction attributeChangeWithTime = (FightDurativeAction)abstractAbility;
				int fixValue 	= attributeChangeWithTime.fixValue;
				int percent 	= (int)(attributeChangeWithTime.percentValue * 100f);
				int countValue 	= attributeChangeWithTime.countValue;
				
				String propertyString = "";
				boolean isPercent;
				int value;
				if(fixValue != 0){
					isPercent = false;
					value = fixValue;
				}else{
					isPercent = true;
					value = percent;
				}
				propertyString = attributeChangeWithTime.propertyType.toString();
				this.wrapDescWithRate(stringBuffer, propertyString, value, isPercent, countValue);
			}
			
			// The description is reassigned after every ability, so the last assignment holds the
			// full text. An empty abilities array leaves propertyDesc unset.
			consumeSnap.propertyDesc = stringBuffer.toString();
		}
		
		return consumeSnap;
	}

	@Override
	public GameAbility[] getAbilities() {
		return abilities;
	}
}
