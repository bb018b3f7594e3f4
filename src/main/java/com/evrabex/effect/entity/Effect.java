/*
 * Tracks one timed effect on a fighter or player. build creates its TEffect snapshot from a
 * DurativeAction and a skill level, and restore reattaches a stored snapshot for an out-of-fight
 * effect. action then runs on each count tick, spends the remaining count and applies the property
 * change. Fight effects count rounds and change a fight property through EffectService, either on
 * every tick (dynamic) or once on the first tick, reversed later by destory (static). Non-fight
 * effects count minutes. build or restore must run first, because they set ability and data.
 */
package com.evrabex.effect.entity;

import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.DurativeAction;
import com.evrabex.effect.ability.EActionType;
import com.evrabex.effect.ability.ECountType;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.effect.ability.NotFightDurativeAction;
import com.evrabex.effect.data.TEffect;
import com.evrabex.effect.service.EffectService;
import com.evrabex.player.entity.Player;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;

/**
 * 效果类
 */
public class Effect {

	private static final long	serialVersionUID	= 1L;
	/**
	 * 效果基准值
	 */
	private int					effectBaseValue;

	/**
	 * 效果实际值
	 */
	private int					effectValue;

	/**
	 * 可抵消的效果层数
	 */
	private byte				stackNumber;

	/**
	 * 技能等级，该变量为辅助变量
	 */
	private int					skillLevel;

	/**
	 * 效果
	 */
	private DurativeAction		ability;

	private boolean				enabled				= true;

	private TEffect				data;

	public Effect() {

	}

	public int getRresidualCountValue() {
		return data.residualTime;
	}

	public int getReleaserID() {
		return data.releaserID;
	}

	public int getSkillLevel() {
		return skillLevel;
	}

	public int getEffectValue() {
		return effectValue;
	}

	public TEffect getData() {
		return data;
	}

	/**
	 * 使效果层数递增
	 */
	public void stack(Fighter _host) {

		// Fight effects stack by strength, non-fight effects by duration.
		if (this.ability instanceof FightDurativeAction) {
			stackNumber++;
			if (effectBaseValue != 0) {
				boolean isStatic = ((FightDurativeAction) this.ability).actionType == EActionType.STATIC;
				// A static effect is already applied to the host, so its old value is taken off
				// before it grows and the new total is put back. Example: with base 10 and value
				// 10, change -10, the value becomes 20, then change +20, for a net gain of 10.
				if (isStatic) {
					((Fighter) _host).properties.change(((FightDurativeAction) this.ability).propertyType,
							-effectValue);
				}
				effectValue += effectBaseValue;
				if (isStatic) {
					((Fighter) _host).properties.change(((FightDurativeAction) this.ability).propertyType,
							effectValue);
				}
			}
		} else {
			// Adds one more full duration; for example, 30 left plus a countValue of 60 gives 90.
			data.residualTime += this.ability.countValue;
		}
	}

	public DurativeAction getDurativeAbility() {
		return ability;
	}

	/**
	 * Returns true once the count reaches zero or below; for example, 3 left minus an interval of
	 * 5 gives -2, so true.
	 */
	public boolean reduceCountValue(int _interval) {
		data.residualTime -= _interval;

		if (data.residualTime <= 0) {
			return true;
		}

		return false;
	}

	public void resetTime() {
		data.residualTime = this.ability.countValue;
	}

	public void disabled() {
		enabled = false;
	}

	public boolean enable() {
		return enabled;
	}

	/**
	 * 恢复
	 * @param _releaser
	 * @param _host
	 * @param _existEffecData
	 * @param _durativeActionAbility
	 */
	public void restore(Fighter _releaser, Fighter _host, TEffect _existEffecData,
			NotFightDurativeAction _durativeActionAbility) {
		this.ability = _durativeActionAbility;
		this.stackNumber = 1;
		this.skillLevel = 1;

		data = _existEffecData;
		data.releaserID = _releaser.getID();

		// restore computes no base value, so this copies whatever effectBaseValue already holds,
		// which is 0 on a fresh Effect.
		effectValue = effectBaseValue;

		data.iconID = ability.iconID;
		data.animateID = ability.animateID;
		data.name = ability.name;
		data.countType = ECountType.TIME.getValue();
		data.desc = ability.desc;
		data.isFightEffect = false;
		data.viewMergeType = _durativeActionAbility.viewMergeType;

		// If applying the action to the host throws, the trace is printed and the effect is marked
		// disabled instead of passing the exception on.
		try {
			_durativeActionAbility.effect(_host);
		} catch (Exception e) {
			e.printStackTrace();
			disabled();
		}

	}

	/**
	 * 生成效果
	 * 
	 * @param _fightScene
	 * @param _releaser
	 * @param _host
	 * @param _durativeActionAbility
	 * @param _hostObjectID
	 * @param _skillLevel
	 */
	public void build(FightScene _fightScene, Fighter _releaser, Fighter _host,
			DurativeAction _durativeActionAbility, int _hostObjectID, int _skillLevel) {
		this.ability = _durativeActionAbility;
		stackNumber = 1;
		this.skillLevel = _skillLevel;

		data = new TEffect();
		data.srcHostID = _hostObjectID;
		data.abilityID = _durativeActionAbility.id;
		data.residualTime = this.ability.countValue;
		System.out.println("效果剩余时间：" + this.ability.countValue);
		data.releaserID = _releaser.getID();
		data.countType = ECountType.TIME.getValue();
		data.iconID = ability.iconID;
		data.animateID = ability.animateID;
		data.name = ability.name;
		data.desc = ability.desc;

		if (_durativeActionAbility instanceof FightDurativeAction) {

			data.isFightEffect = true;
			FightDurativeAction fightAbility = (FightDurativeAction) _durativeActionAbility;

			//固定值优先
			if (fightAbility.fixValue != 0) {
				// A nonzero fixed value takes precedence over the percentage. Both are multiplied
				// by skill level and truncated to int.
				effectBaseValue = (int) (this.ability.fixValue * skillLevel);

			} else if (this.ability.percentValue != 0) {

				// HP and momentum scale from the host's current values, other properties from its
				// base values; for example, 0.1 × level 2 × 500 gives 100.
				if ((EFightProperty.HP == fightAbility.propertyType)
						|| (EFightProperty.MOMENTUM == fightAbility.propertyType)) {
					effectBaseValue = (int) (this.ability.percentValue
							* skillLevel * _host.properties
								.getValue(fightAbility.propertyType));
				} else {
					effectBaseValue = (int) (this.ability.percentValue
							* skillLevel * _host.getPropertiesBase()
								.getValue(fightAbility.propertyType));
				}
			}

			//作用于敌方时取负值
			if (fightAbility.targetCamp == ETargetCampType.ENEMY) {
				// Enemy-targeted effects store a negative amount, so 100 becomes -100.
				effectBaseValue *= -1;
			}

			effectValue = effectBaseValue;
			data.countType = ECountType.ROUND.getValue();
		} else {
			data.countType = ECountType.TIME.getValue();
		}
	}

	/**
	 * 效果作用
	 * @param _fightScene
	 * @param _host
	 * @param _countInterval
	 * @param _isFirstTimes 是否首次作用
	 * @return 效果结束时返回false
	 */
	public boolean action(FightScene _fightScene, Fighter _host, int _countInterval, boolean _isFirstTimes) {

		if (this.ability instanceof FightDurativeAction) {

			// The first call applies the effect without spending a round. Later calls spend
			// _countInterval first, and once the count runs out they remove the effect through
			// EffectService and return false.
			if (!_isFirstTimes) {
				data.residualTime -= _countInterval;

				if (data.residualTime <= 0) {

					EffectService.getInstance()
							.removeFightEffect(_fightScene, _host, this);
					return false;
				}
			}

			// Dynamic effects apply effectValue on every tick, the first one included.
			if (((FightDurativeAction) this.ability).actionType == EActionType.DYNAMIC) {
				if (effectValue != 0) {

					EffectService.getInstance().changeProperty(_fightScene,
							data.releaserID, (Fighter) _host,
							((FightDurativeAction) this.ability).propertyType,
							effectValue);
				}

			} else {

				// Static effects apply their value and special status only on the first call;
				// destory reverses both.
				if (_isFirstTimes) {
					if (effectValue != 0) {
						EffectService.getInstance().changeProperty(
								_fightScene,
								data.releaserID,
								(Fighter) _host,
								((FightDurativeAction) this.ability).propertyType,
								effectValue);
					}
					EffectService.getInstance().setSpecialStatus(_fightScene,
							data.releaserID, (Fighter) _host,
							(FightDurativeAction) this.ability);
				}
			}
		} else {

			data.residualTime -= _countInterval;

			if (data.residualTime <= 0) {
				((Player) _host).getFightInfo().fightEffectList
						.remove(Integer.valueOf(getData().iconID));
				return false;
			}
		}
		return true;
	}

	/**
	 * 效果源消失
	 * @param _fightScene
	 * @param _host
	 */
	public void destory(FightScene _fightScene, Fighter _host) {

		// Only static fight effects leave a lasting change, so only they are undone here: the
		// applied total is subtracted and the special status cleared.
		if ((this.ability instanceof FightDurativeAction)
				&& (((FightDurativeAction) this.ability).actionType == EActionType.STATIC)) {

			if (((FightDurativeAction) this.ability).propertyType != null) {
				EffectService.getInstance().changeProperty(_fightScene,
						data.releaserID, (Fighter) _host,
						((FightDurativeAction) this.ability).propertyType,
						-effectValue);
			}

			EffectService.getInstance().removeSpecialStatus(
					_fightScene,
					(Fighter) _host,
					((FightDurativeAction) this.ability).specialStatus);
		}

	}
}
