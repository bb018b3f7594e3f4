/*
 * Builds and describes timed battle effects that stay on a fighter for a number of turns. The
 * static factory picks a concrete effect from a FightDurativeAction. The constructor copies that
 * action's icon, animation, buff kind, turn count and damage bonus into the new object. Subclasses
 * drive the lifecycle through add, action, deleteIcon, remove and clean, and file themselves in
 * the target's fightEffectList under their type key. sortEffect keeps each such list ordered by
 * effectValue, so the list for the type must already exist when it is called.
 */
package com.evrabex.skill.effect;

import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.ESpecialStatus;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.normal.DeepWound;
import com.evrabex.skill.effect.normal.Dot;
import com.evrabex.skill.effect.normal.Hot;
import com.evrabex.skill.effect.normal.MagicDefenceAddPercent;
import com.evrabex.skill.effect.normal.MagicDenfenceAddValue;
import com.evrabex.skill.effect.normal.PhysicsDefenceAddPercent;
import com.evrabex.skill.effect.normal.PhysicsDefenceAddValue;
import com.evrabex.skill.effect.special.Clean;
import com.evrabex.skill.effect.special.DeepSleep;
import com.evrabex.skill.effect.special.Faint;
import com.evrabex.skill.effect.special.Immobility;
import com.evrabex.skill.effect.special.Provoke;
import com.evrabex.skill.effect.special.Silence;
import com.evrabex.skill.effect.special.Sleep;
import com.evrabex.skill.entity.EHarmType;

import java.util.Collections;
import java.util.Comparator;

/**
 * 战斗中的持续效果
 */
public abstract class FightDurativeEffect {
	/** 效果基础值 */
	protected int effectBaseValue;
	/** 效果值 */
	protected int effectValue;
	/** 效果持续的回合数 */
	protected int bout;
	/** 效果图标ID */
	protected int iconId;
	/** 效果动画ID */
	protected int animateId;
	/** 增益或减益 */
	protected EBuffEffectType goodOrBad;
	/** 效果类型 */
	protected String type;
	/** 效果加成 */
	protected int baseDmgAdd;
	/** 战斗中持续效果对象 */
	protected FightDurativeAction fightDurativeAction;

	/**
	 * A special status takes precedence. When specialStatus is set and not NONE, only that switch
	 * is consulted, and an unmatched status returns null without falling back to propertyType.
	 * Callers must handle a null result, which is also returned for any property type not listed
	 * below.
	 */
	public static FightDurativeEffect getInstance(FightDurativeAction _fightDurativeAction) {
		FightDurativeEffect fd = null;
		if (_fightDurativeAction.specialStatus != null && ESpecialStatus.NONE != _fightDurativeAction.specialStatus) {
			switch (_fightDurativeAction.specialStatus) {
			case SLEEP:
				fd = new Sleep(_fightDurativeAction);
				break;
			case DEEP_SLEEP:
				fd = new DeepSleep(_fightDurativeAction);
				break;
			case FAINT:
				fd = new Faint(_fightDurativeAction);
				break;
			case SILENCE:
				fd = new Silence(_fightDurativeAction);
				break;
			case PROVOKE:
				fd = new Provoke(_fightDurativeAction);
				break;
			case IMMOBILITY:
				fd = new Immobility(_fightDurativeAction);
				break;
			case CLEANSE:
				fd = new Clean(_fightDurativeAction);
				break;
			default:
				break;
			}
		} else {
			// Reached when specialStatus is null or NONE; propertyType must then be non-null,
			// since a switch on a null enum throws NullPointerException.
			switch (_fightDurativeAction.propertyType) {
			case HP:
				fd = new Hot(_fightDurativeAction);
				break;
			case DOT:
				fd = new Dot(_fightDurativeAction);
				break;
			case DEEP_WOUND:
				fd = new DeepWound(_fightDurativeAction);
				break;
			case PHY_DEF:
				fd = new PhysicsDefenceAddValue(_fightDurativeAction);
				break;
			case MAG_DEF:
				fd = new MagicDenfenceAddValue(_fightDurativeAction);
				break;
			case PHY_DEF_P:
				fd = new PhysicsDefenceAddPercent(_fightDurativeAction);
				break;
			case MAG_DEF_P:
				fd = new MagicDefenceAddPercent(_fightDurativeAction);
				break;
			default:
				break;
			}
		}
		return fd;
	}

	/**
	 * Only values taken straight from the action are set here; effectBaseValue, effectValue and
	 * type are left at their defaults.
	 */
	public FightDurativeEffect(FightDurativeAction _fightDurativeAction) {
		fightDurativeAction = _fightDurativeAction;
		goodOrBad = _fightDurativeAction.effectType;// 增益或减益
		iconId = _fightDurativeAction.iconID;// 效果图标ID
		animateId = _fightDurativeAction.animateID;// 效果动画ID
		bout = _fightDurativeAction.countValue;// 效果持续的回合数
		baseDmgAdd = _fightDurativeAction.baseDmgAdd;// 效果加成
	}

	public int getEffectBaseValue() {
		return effectBaseValue;
	}

	public void setEffectBaseValue(int _effectBaseValue) {
		this.effectBaseValue = _effectBaseValue;
	}

	public int getEffectValue() {
		return effectValue;
	}

	public void setEffectValue(int _effectValue) {
		this.effectValue = _effectValue;
	}

	public int getBout() {
		return bout;
	}

	/**
	 * Returns the value just stored, so a caller can assign and read the new turn count in one
	 * expression.
	 */
	public int setBout(int _bout) {
		this.bout = _bout;
		return _bout;
	}

	/**
	 * 获得图标ID
	 */
	public int getIconId() {
		return iconId;
	}

	/**
	 * 获得动画ID
	 */
	public int getAnimateId() {
		return animateId;
	}

	/**
	 * 获得增益或减益
	 */
	public EBuffEffectType getGoodOrBad() {
		return goodOrBad;
	}

	/**
	 * 获得效果类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 将持续效果加入到目标身上
	 * 
	 * @param _fightScene
	 * @param _releaser
	 * @param _target 目标
	 * @param _harmType 魔法伤害或物理伤害
	 */
	public abstract void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType);

	/**
	 * 执行持续效果
	 * 
	 * @param _fightScene
	 * @param _target 目标
	 */
	public abstract void action(FightScene _fightScene, Fighter _target);

	/**
	 * 删除图标
	 * 
	 * @param _fightScene
	 * @param _target 目标
	 */
	public abstract void deleteIcon(FightScene _fightScene, Fighter _target);

	/**
	 * 移除持续效果
	 * 
	 * @param _fightScene
	 * @param _target 目标
	 */
	public abstract void remove(FightScene _fightScene, Fighter _target);

	/**
	 * 清除效果（仅仅是删除效果，并没有效果产生）
	 * 
	 * @param _fightScene
	 * @param _target
	 * @param _campType
	 */
	public abstract void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType);

	/**
	 * 按效果值升序排列
	 * 
	 * @param _target
	 */
	protected void sortEffect(Fighter _target) {
		// 对列表按Value大小进行升序排列
		Collections.sort(_target.getFightInfo().fightEffectList.get(type), new Comparator<FightDurativeEffect>() {
			@Override
			public int compare(FightDurativeEffect o1, FightDurativeEffect o2) {
				// Subtraction gives ascending order by effectValue. For DOTs, whose values are
				// negative, -50 sorts before -30, so the heaviest damage comes first.
				return o1.effectValue - o2.effectValue;
			}

		});
	}

}
