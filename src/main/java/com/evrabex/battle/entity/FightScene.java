/*
 * Runs one battle between two camps from setup to cleanup. addFighter files each fighter under
 * camp A (campTag 1) or camp B (any other tag) and also in a shared list. begin then sorts each
 * camp by positionInCamp, builds the two lane grids used for enemy targeting, and asks
 * BattleService to run rounds until one returns a nonzero result. end releases every fighter and
 * nulls the scene's state. During rounds, getFirstHitCamp, getFightReleaser, the order setters and
 * getRangeTargetList decide who acts, what they do and whom they hit, while sendMsg routes notices
 * to the players in the scene.
 */
package com.evrabex.battle.entity;

import com.elvenia.net.io.MutualMessage;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.EFightType;
import com.evrabex.battle.data.FightOrderDefine;
import com.evrabex.battle.data.FighterInfo;
import com.evrabex.battle.data.result.FightAction;
import com.evrabex.battle.notify.EnterFightSceneNotify;
import com.evrabex.battle.notify.FightNotify;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.npc.entity.Monster;
import com.evrabex.player.entity.Player;
import com.evrabex.share.Formula;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.ability.ImmediateAction;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.data.enums.ETargetSelectorPlace;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.share.entity.ActiveUnit;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.EHarmType;
import com.evrabex.skill.entity.MentalCrystal;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class FightScene {
	/**
	 * Each new scene takes the next value of the shared static counter, so IDs start at 0xffff and
	 * rise by one per construction.
	 */
	private int id = USEABLE_ID++;

	private byte roundTotal; // 游戏最小战斗分为回合；总回合数

	private EFightType fightType;

	private int roundActionTime; // 一个回合的时间摘要

	private ArrayList<Fighter> oneSideList; // 己方列表

	private ArrayList<Fighter> anotherSideList; // 敌方列表;

	/**
	 * Lane grid for camp A, filled by setOneSideArray. The six rows hold the three lanes twice
	 * over, and column 0 holds positions 1 to 3 while column 1 holds positions 4 to 6.
	 */
	private Fighter[][] oneSideArray;

	private Fighter[][] anotherSideArray;

	public FightAction fightAction; // 本次战斗当前回合信息；请不要随意引用；

	public FightNotify fightNotify; // 战斗通知

	private ArrayList<Fighter> fighterList;

	public Monster monster;

	/**
	 * Set to STATUS_OF_READY by the constructor and to STATUS_OF_END by end; no other method in
	 * this class changes it.
	 */
	private byte status;

	public boolean isRevenge; // 是否是复仇

	/**
	 * Starting value for scene IDs; it is read and incremented by the id field initializer.
	 */
	private static int USEABLE_ID = 0xffff;

	public static int USE_ITEM_DELAY = 2000; // 使用道具等待时间

	public static final byte STATUS_OF_READY = 00; // 准备战斗

	public static final byte STATUS_OF_EXCUTE = 1; // 正在执行回合动作

	public static final byte STATUS_OF_WAIT = 2; // 等待玩家的操作

	public static final byte STATUS_OF_END = 3; // 本次战斗结束

	public static final byte POS_OF_BACK_CENTER = 1;

	public static final byte POS_OF_BACK_BELOW = 2;

	public static final byte POS_OF_BACK_UPPER = 3;

	public static final byte POS_OF_FRONT_CENTER = 4;

	public static final byte POS_OF_FRONT_BELOW = 5;

	public static final byte POS_OF_FRONT_UPPER = 6;

	
	/**
	 * Both lane grids are 6 by 2 so that a three-row window starting at any lane's first copy
	 * stays inside the array; see setOneSideArray.
	 */
	public FightScene(EFightType _fightType) {
		fightType = _fightType;
		roundTotal = 1;
		oneSideList = new ArrayList<Fighter>();
		anotherSideList = new ArrayList<Fighter>();
		fighterList = new ArrayList<Fighter>();
		oneSideArray = new Fighter[6][2];
		anotherSideArray = new Fighter[6][2];
		fightAction = new FightAction();
		fightNotify = new FightNotify();
		status = STATUS_OF_READY;
		isRevenge = false;
	}

	public int getID() {
		return id;
	}

	public int getRoundActionTime() {
		return roundActionTime;
	}

	/**
	 * The camp lists must be sorted before the grids are built and before rounds start, because
	 * getFightReleaser and the ALL_TARGET enemy branch walk them in list order.
	 */
	public void begin(final Player _player, final EndBattle _endBattle) {
		Collections.sort(getCampAFighterList(), new Comparator<Fighter>() {
			public int compare(Fighter o1, Fighter o2) {
				return o1.getFightInfo().positionInCamp - o2.getFightInfo().positionInCamp;
			}
		});
		Collections.sort(getCampBFighterList(), new Comparator<Fighter>() {
			public int compare(Fighter o1, Fighter o2) {
				return o1.getFightInfo().positionInCamp - o2.getFightInfo().positionInCamp;
			}
		});
		setOneSideArray();
		setAnotherSideArray();
		try {
			byte winnerCampTag;
			// The service returns 0 while the battle goes on, so this loop runs one round per call
			// until it reports a winner or another nonzero code.
			while ((winnerCampTag = BattleService.getInstance().excuteRoundFight(this)) == 0) {
			}
			// A result of 110 skips the end callback; any other value is compared with the
			// player's campTag to tell the callback whether that player's side won. _player must
			// be non-null whenever _endBattle is given.
			if (winnerCampTag != 110) {
				if (_endBattle != null) {
					_endBattle.end(_player.getFightInfo().campTag == winnerCampTag, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the fighters are always released from the scene
			// once begin returns.
			end();
		}
	}

	/**
	 * Every fighter still in a camp list leaves the fight, but the monster only does so when it is
	 * alive. Afterwards the lists are empty and fightType, the grids, fightAction and fightNotify
	 * are null, so only methods that cope with those values should run on an ended scene.
	 */
	public synchronized void end() {
		for (Fighter unit : oneSideList) {
			unit.outOfFight(roundActionTime);
		}
		for (Fighter unit : anotherSideList) {
			unit.outOfFight(roundActionTime);
		}
		if (monster != null && !monster.isDead()) {
			monster.outOfFight(roundActionTime);
		}
		// Clearing fightType makes later sendMsg calls take their null branch, which reaches only
		// camp B's players; those lists have just been cleared, so that branch sends nothing.
		fightType = null;
		oneSideList.clear();
		anotherSideList.clear();
		fighterList.clear();
		monster = null;
		status = STATUS_OF_END;
		oneSideArray = null;
		anotherSideArray = null;
		fightAction = null;
		fightNotify = null;
	}

	public byte getRoundTotal() {
		return roundTotal;
	}

	public byte status() {
		return status;
	}

	public ArrayList<Fighter> getAllFighterList() {
		return fighterList;
	}

	public ArrayList<Fighter> getCampAFighterList() {
		return oneSideList;
	}

	public ArrayList<Fighter> getCampBFighterList() {
		return anotherSideList;
	}

	/**
	 * Places each camp A fighter in two rows of the grid. Column y is 0 for positions 1 to 3 and 1
	 * for positions 4 to 6. The first write uses row x = lane minus 1 and the second uses x + 3.
	 * For example, position 5 is lane 2 in column 1, so it goes to rows 1 and 4; position 3 goes
	 * to rows 2 and 5 in column 0.
	 */
	private void setOneSideArray() {
		ArrayList<Fighter> list = new ArrayList<Fighter>();;
		list.addAll(getCampAFighterList());
		int x = 0;
		int y = 0;
		for (Fighter fighter : list) {
			LogServer.error(BattleService.class, "oneSide:" + fighter.getFightInfo().positionInCamp + "_" + fighter.properties.hp + "_" + fighter.properties.momentum);
			// Lane index 0 to 2 for the first copy: positions 4 to 6 subtract 4 and positions 1 to
			// 3 subtract 1.
			x = fighter.getFightInfo().positionInCamp > 3 ? fighter.getFightInfo().positionInCamp - 4 : fighter.getFightInfo().positionInCamp - 1;
			y = fighter.getFightInfo().positionInCamp > 3 ? 1 : 0;
			LogServer.error(BattleService.class, "A:" + "fighter.position:" + fighter.getFightInfo().positionInCamp + "_x:" + x + "_y:" + y);
			oneSideArray[x][y] = fighter;
			// Second copy, three rows down: positions above 3 subtract 1 and the others add 2.
			// Position 1 lands in row 3 and position 6 in row 5.
			x = fighter.getFightInfo().positionInCamp > 3 ? fighter.getFightInfo().positionInCamp - 1 : fighter.getFightInfo().positionInCamp + 2;
			y = fighter.getFightInfo().positionInCamp > 3 ? 1 : 0;
			LogServer.error(BattleService.class, "A:" + "fighter.position:" + fighter.getFightInfo().positionInCamp + "_x:" + x + "_y:" + y);
			oneSideArray[x][y] = fighter;
		}
	}

	/**
	 * Same doubled layout as setOneSideArray, applied to camp B's sorted list.
	 */
	private void setAnotherSideArray() {
		ArrayList<Fighter> list = new ArrayList<Fighter>();
		list.addAll(getCampBFighterList());
		int x = 0;
		int y = 0;
		for (Fighter fighter : list) {
			LogServer.error(BattleService.class, "anotherSide:" + fighter.getFightInfo().positionInCamp + "_" + fighter.properties.hp + "_" + fighter.properties.momentum);
			x = fighter.getFightInfo().positionInCamp > 3 ? fighter.getFightInfo().positionInCamp - 4 : fighter.getFightInfo().positionInCamp - 1;
			y = fighter.getFightInfo().positionInCamp > 3 ? 1 : 0;
			LogServer.error(BattleService.class, "B:" + "fighter.position:" + fighter.getFightInfo().positionInCamp + "_x:" + x + "_y:" + y);
			anotherSideArray[x][y] = fighter;
			x = fighter.getFightInfo().positionInCamp > 3 ? fighter.getFightInfo().positionInCamp - 1 : fighter.getFightInfo().positionInCamp + 2;
			y = fighter.getFightInfo().positionInCamp > 3 ? 1 : 0;
			LogServer.error(BattleService.class, "B:" + "fighter.position:" + fighter.getFightInfo().positionInCamp + "_x:" + x + "_y:" + y);
			anotherSideArray[x][y] = fighter;
		}
	}

	/**
	 * Builds the list of targets for one ability cast by _releaser. SELF returns only the caster.
	 * Own-camp targets are taken from fighterList in insertion order. Enemy targets are taken from
	 * the opposing lane grid, starting at the lane in line with the caster, or for ALL_TARGET from
	 * the sorted opposing camp list. Dead fighters are skipped, and the result may hold fewer
	 * targets than the cap.
	 */
	public ArrayList<Fighter> getRangeTargetList(Fighter _releaser, FightAbility _fightAbility) {
		LogServer.error(BattleService.class, "------选择目标_" + _fightAbility.targetCamp + "_" + _fightAbility.place + "_" + _fightAbility.range);
		ArrayList<Fighter> list = new ArrayList<Fighter>();
		if (_fightAbility.range == ETargetSelectorRange.SELF) {
			list.add(_releaser);
			return list;
		}
		// Any camp type other than ENEMY selects among the caster's own camp, matched by campTag.
		if (_fightAbility.targetCamp != ETargetCampType.ENEMY) { // 己方
			// Target cap: SINGLE gives 1, MULTI gives targetCount or 1 when it is 0, and ALL
			// limited to one row gives 3. Any other range, RANDOM included here, keeps 6.
			int number = 6;
			switch (_fightAbility.range) {
			case SINGLE:
				number = 1;
				break;
			case MULTI:
				number = _fightAbility.targetCount == 0 ? 1 : _fightAbility.targetCount;
				break;
			case ALL:
				if (_fightAbility.place != ETargetSelectorPlace.ALL_TARGET) {
					number = 3;
				}
				break;
			}
			switch (_fightAbility.place) {
			// Own front row means positionInCamp 1 to 3, and back row means 4 to 6, matching the
			// grid columns.
			case FRONT_ROW:
				for (Fighter f : fighterList) {
					if (f.getFightInfo().campTag == _releaser.getFightInfo().campTag && !f.isDead() && f.getFightInfo().positionInCamp < 4) {
						list.add(f);
						if (list.size() == number) {
							break;
						}
					}
				}
				break;
			case BACK_ROW:
				for (Fighter f : fighterList) {
					if (f.getFightInfo().campTag == _releaser.getFightInfo().campTag && !f.isDead() && f.getFightInfo().positionInCamp > 3) {
						list.add(f);
						if (list.size() == number) {
							break;
						}
					}
				}
				break;
			case ALL_TARGET:
				for (Fighter f : fighterList) {
					if (f.getFightInfo().campTag == _releaser.getFightInfo().campTag && !f.isDead()) {
						list.add(f);
						if (list.size() == number) {
							break;
						}
					}
				}
				break;
			}
		} else { // 敌方
			// Same cap rules as the own-camp branch, except that RANDOM is capped by targetCount
			// like MULTI.
			int number = 6;
			switch (_fightAbility.range) {
			case SINGLE:
				number = 1;
				break;
			case MULTI:
			case RANDOM:
				number = _fightAbility.targetCount == 0 ? 1 : _fightAbility.targetCount;
				break;
			case ALL:
				if (_fightAbility.place != ETargetSelectorPlace.ALL_TARGET) {
					number = 3;
				}
				break;
			}
			Fighter[][] hitObject = (Fighter[][]) null;
			// A camp A caster (campTag 1) aims at camp B's grid; any other tag aims at camp A's
			// grid.
			if (_releaser.getFightInfo().campTag == 1) {
				hitObject = anotherSideArray;
			} else {
				hitObject = oneSideArray;
			}
			int index = 0;
			switch (_fightAbility.place) {
			case FRONT_ROW:
				// Starting row in the doubled grid. Positions 1 and 2 add 2 and the others
				// subtract 1, so positions 1 and 4 start at row 3, 2 and 5 at row 4, 3 at row 2,
				// and 6 at row 5.
				index = _releaser.getFightInfo().positionInCamp < 3 ? _releaser.getFightInfo().positionInCamp + 2 : _releaser.getFightInfo().positionInCamp - 1;
				// Lane-1 casters scan rows 3, 4, 5, which are lanes 1, 2, 3. Other casters scan
				// downward. Position 2 scans rows 4, 3, 2, giving lanes 2, 1, 3, and positions 3
				// and 6 give lanes 3, 2, 1, so the caster's own lane always comes first.
				if (_releaser.getFightInfo().positionInCamp == 1 || _releaser.getFightInfo().positionInCamp == 4) {
					for (int j = index; j < index + 3; j++) {
						// In each lane the living front fighter is preferred and the back one is
						// used only when the front slot is empty or dead, so one lane yields at
						// most one target.
						if (hitObject[j][0] != null && !hitObject[j][0].isDead()) {
							list.add(hitObject[j][0]);
						}
						else if (hitObject[j][1] != null && !hitObject[j][1].isDead()) {
							list.add(hitObject[j][1]);
						}
						if (list.size() == number) {
							break;
						}
					}
				} else {
					for (int j = index; j > index - 3; j--) {
						if (hitObject[j][0] != null && !hitObject[j][0].isDead()) {
							list.add(hitObject[j][0]);
						}
						else if (hitObject[j][1] != null && !hitObject[j][1].isDead()) {
							list.add(hitObject[j][1]);
						}
						if (list.size() == number) {
							break;
						}
					}
				}
				break;
			case BACK_ROW:
				// Same row walk as FRONT_ROW, so a caster's lane is tried first.
				index = _releaser.getFightInfo().positionInCamp < 3 ? _releaser.getFightInfo().positionInCamp + 2 : _releaser.getFightInfo().positionInCamp - 1;
				if (_releaser.getFightInfo().positionInCamp == 1 || _releaser.getFightInfo().positionInCamp == 4) {
					for (int j = index; j < index + 3; j++) {
						// The preference is reversed here: the back column is taken first and the
						// front fighter only as a fallback.
						if (hitObject[j][1] != null && !hitObject[j][1].isDead()) {
							list.add(hitObject[j][1]);
						}
						else if (hitObject[j][0] != null && !hitObject[j][0].isDead()) {
							list.add(hitObject[j][0]);
						}
						if (list.size() == number) {
							break;
						}
					}
				} else {
					for (int j = index; j > index - 3; j--) {
						if (hitObject[j][1] != null && !hitObject[j][1].isDead()) {
							list.add(hitObject[j][1]);
						}
						else if (hitObject[j][0] != null && !hitObject[j][0].isDead()) {
							list.add(hitObject[j][0]);
						}
						if (list.size() == number) {
							break;
						}
					}
				}
				break;
			// ALL_TARGET ignores the grid and walks the opposing camp list, already sorted by
			// positionInCamp in begin, up to the cap of 6 or the targetCount-based cap.
			case ALL_TARGET:
				if (_releaser.getFightInfo().campTag == 1) {
					for (int i = 0; i < getCampBFighterList().size(); i++) {
						if (!getCampBFighterList().get(i).isDead()) {
							list.add(getCampBFighterList().get(i));
						}
						if (list.size() == number) {
							break;
						}
					}
				} else {
					for (int i = 0; i < getCampAFighterList().size(); i++) {
						if (!getCampAFighterList().get(i).isDead()) {
							list.add(getCampAFighterList().get(i));
						}
						if (list.size() == number) {
							break;
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * The scene must not have begun yet for a new fighter to appear in the lane grids, which are
	 * built only in begin.
	 */
	public synchronized void addFighter(Fighter _unit) {
		if (_unit.getFightInfo().campTag == 1) {
			oneSideList.add(_unit);
		} else {
			anotherSideList.add(_unit);
		}
		LogServer.error(BattleService.class, _unit.getData().name + "_怒气值:" + _unit.getPropertiesBase().getValue(EFightProperty.MOMENTUM));
		// Starting momentum comes from the base MOMENTUM property and is raised to at least 25;
		// for example a base of 10 starts the fight at 25.
		_unit.properties.momentum = _unit.getPropertiesBase().getValue(EFightProperty.MOMENTUM);
		if(_unit.properties.momentum < 25){
			_unit.properties.momentum = 25;
		}
		_unit.getFightInfo().clear(0);
		// Each fighter keeps a back reference to this scene through its fight info.
		_unit.getFightInfo().fightScene = this;
		fighterList.add(_unit);
	}

	/**
	 * Null is ignored. The fighter leaves with round time 0 and is removed from its camp list and
	 * fighterList, but its cells in the lane grids built by begin are left as they are.
	 */
	public synchronized void fighterLeft(Fighter _fighter) {
		if (_fighter == null) {
			return;
		}
		_fighter.outOfFight(0);
		if (1 == _fighter.getFightInfo().campTag) {
			oneSideList.remove(_fighter);
			fighterList.remove(_fighter);
		} else {
			anotherSideList.remove(_fighter);
			fighterList.remove(_fighter);
		}
	}

	public synchronized void removeMonster(Monster _monster) {
		// Removes the monster only from camp A's list; fighterList and the grids still hold it.
		oneSideList.remove((Fighter) _monster);
	}

	/**
	 * Tag 1 sends to camp B's players and any other tag sends to camp A's players; non-player
	 * units are skipped.
	 */
	public synchronized void sendMsg2OtherSide(byte _friendFightTag, MutualMessage _msg) {
		if (1 == _friendFightTag) {
			for (ActiveUnit unit : anotherSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
		} else {
			for (ActiveUnit unit : oneSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
		}
	}

	/**
	 * Chooses recipients by fight type. When fightType is null, or its value is at most
	 * GENERIC_PVE, or it is ARENA, only camp B's players receive the message. Every other type
	 * sends to players in both camps.
	 */
	public synchronized void sendMsg(MutualMessage _msg) {
		if(fightType == null){
			for (ActiveUnit unit : anotherSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
			return;
		}
		if (fightType.value() <= EFightType.GENERIC_PVE.value()) {
			for (ActiveUnit unit : anotherSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
		} else if (EFightType.ARENA == fightType) {
			for (ActiveUnit unit : anotherSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
		} else {
			for (ActiveUnit unit : oneSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
			for (ActiveUnit unit : anotherSideList) {
				if (unit.getType() == EActiveUnitType.PLAYER) {
					((Player) unit).sendMsg(_msg);
				}
			}
		}
	}

	public EFightType getFightType() {
		return fightType;
	}

	/**
	 * Linear search of fighterList by unit ID; returns null when no fighter matches.
	 */
	public synchronized Fighter getFighter(int _unitID) {
		for (int i = 0; i < fighterList.size(); i++) {
			if (fighterList.get(i).getID() == _unitID) {
				return fighterList.get(i);
			}
		}
		return null;
	}

	/**
	 * Counts fighters that are both enabled and alive. Returns 2 when camp A has none, checked
	 * first so an empty battle also gives 2. Returns 1 when only camp B has none, and 0 while both
	 * camps have someone left.
	 */
	public synchronized byte endRound() {
		int liverNumber = 0;
		for (Fighter unit : oneSideList) {
			if (unit.isEnable() && !unit.isDead()) {
				liverNumber++;
			}
		}
		if (liverNumber == 0) {
			return 2;
		}
		liverNumber = 0;
		for (Fighter unit : anotherSideList) {
			if (unit.isEnable() && !unit.isDead()) {
				liverNumber++;
			}
		}
		if (liverNumber == 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Returns the first match in the camp list's sorted order, or null. For camp 1 in a fight type
	 * at or below GENERIC_PVE, _needLive is ignored and only an enabled living fighter is
	 * returned. Otherwise _needLive true asks for an enabled living fighter and false for an
	 * enabled dead one.
	 */
	public synchronized Fighter getRandomFighter(byte _campTag, boolean _needLive) {
		if (1 == _campTag) {
			if (fightType.value() <= EFightType.GENERIC_PVE.value()) {
				for (Fighter fighter : oneSideList) {
					if (!fighter.isEnable()) {
						continue;
					}
					if (fighter.isDead()) {
						continue;
					}
					return fighter;
				}
			} else {
				for (Fighter fighter : oneSideList) {
					if (!fighter.isEnable()) {
						continue;
					}
					if (_needLive == fighter.isDead()) {
						continue;
					}
					return fighter;
				}
			}
		} else {
			for (Fighter fighter : anotherSideList) {
				if (!fighter.isEnable()) {
					continue;
				}
				if (_needLive == fighter.isDead()) {
					continue;
				}
				return fighter;
			}
		}
		return null;
	}

	/**
	 * Searches the camp opposite _selfCampTag in sorted list order for the first enabled living
	 * fighter whose type tag equals _unitTypeTag; a tag of 0 accepts any type. Returns null when
	 * none matches.
	 */
	public synchronized Fighter getRandomEnemy(byte _selfCampTag, int _unitTypeTag) {
		if (1 == _selfCampTag) {
			for (Fighter fighter : anotherSideList) {
				if (!fighter.isEnable()) {
					continue;
				}
				if (fighter.isDead()) {
					continue;
				}
				if ((_unitTypeTag == 0x00 || _unitTypeTag == fighter.getType().tagValue)) {
					return fighter;
				}
			}
		} else {
			// Both branches below apply the same filters, so for this search the fight type does
			// not change the result.
			if (fightType.value() <= EFightType.GENERIC_PVE.value()) {
				for (Fighter fighter : oneSideList) {
					if (!fighter.isEnable()) {
						continue;
					}
					if (fighter.isDead()) {
						continue;
					}
					if ((_unitTypeTag == 00 || _unitTypeTag == fighter.getType().tagValue)) {
						return fighter;
					}
				}
			} else {
				for (Fighter fighter : oneSideList) {
					if (!fighter.isEnable()) {
						continue;
					}
					if (fighter.isDead()) {
						continue;
					}
					if ((_unitTypeTag == 00 || _unitTypeTag == fighter.getType().tagValue)) {
						return fighter;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 将战斗信息发送给使用者;
	 */
	public void sendFightScene(EnterFightSceneNotify _notify) {
		// Builds one FighterInfo per fighter for each camp in sorted order, with stats, display
		// data and screen coordinates, and broadcasts the notice through sendMsg. Its recipients
		// therefore follow that method's fight-type rules.
		_notify.oneSideList = new ArrayList<FighterInfo>();
		for (Fighter fighter : getCampAFighterList()) {
			FighterInfo fighterInfo = new FighterInfo();
			fighterInfo.position = fighter.getFightInfo().positionInCamp;
			fighterInfo.unitType = fighter.getType();
			fighterInfo.unitID = fighter.getID();
			fighterInfo.unitName = fighter.getData().name;
			fighterInfo.fightCampTag = fighter.getFightInfo().campTag;
			fighterInfo.hp = fighter.properties.hp;
			fighterInfo.hpMax = fighter.properties.getValue(EFightProperty.HP_MAX);
			fighterInfo.level = fighter.getData().level;
			fighterInfo.abilityToFight = fighter.getData().abilityToFight;
			fighterInfo.occuption = (fighter.getData().occupation);
			// actorAvatarInfo is set for every fighter here; the branch below then also sets the
			// full avatar for players and virtual players.
			fighterInfo.actorAvatarInfo = fighter.getData().avatar.clothes;
			fighterInfo.momentum = fighter.properties.momentum;
			// Monster-only display fields; the cast is done only after the type check.
			if (fighter.getType() == EActiveUnitType.MONSTER) {
				fighterInfo.monsterType = ((Monster) fighter).getData().type;
				fighterInfo.bossHeadIcon = ((Monster) fighter).getData().headIcon;
				fighterInfo.fighterTypeIcon = ((Monster) fighter).getData().title;
			}
			if (fighter.getType() == EActiveUnitType.PLAYER || fighter.getType() == EActiveUnitType.VIRTUAL_PLAYER) {
				fighterInfo.avatar = fighter.getData().avatar;
			} else {
				fighterInfo.actorAvatarInfo = fighter.getData().avatar.clothes;
			}
			campAPosition2XY(fighterInfo);
			_notify.oneSideList.add(fighterInfo);
		}
		_notify.anotherSideList = new ArrayList<FighterInfo>();
		for (Fighter fighter : getCampBFighterList()) {
			FighterInfo fighterInfo = new FighterInfo();
			fighterInfo.position = fighter.getFightInfo().positionInCamp;
			fighterInfo.unitType = fighter.getType();
			fighterInfo.unitID = fighter.getID();
			fighterInfo.unitName = fighter.getData().name;
			fighterInfo.fightCampTag = fighter.getFightInfo().campTag;
			fighterInfo.hp = fighter.properties.hp;
			fighterInfo.hpMax = fighter.properties.getValue(EFightProperty.HP_MAX);
			fighterInfo.level = fighter.getData().level;
			fighterInfo.abilityToFight = fighter.getData().abilityToFight;
			fighterInfo.occuption = (fighter.getData().occupation);
			fighterInfo.momentum = fighter.properties.momentum;
			if (fighter.getType() == EActiveUnitType.MONSTER) {
				fighterInfo.monsterType = ((Monster) fighter).getData().type;
				fighterInfo.bossHeadIcon = ((Monster) fighter).getData().headIcon;
				fighterInfo.fighterTypeIcon = ((Monster) fighter).getData().title;
			}
			if (fighter.getType() == EActiveUnitType.PLAYER || fighter.getType() == EActiveUnitType.VIRTUAL_PLAYER) {
				fighterInfo.avatar = fighter.getData().avatar;
			} else {
				fighterInfo.actorAvatarInfo = fighter.getData().avatar.clothes;
			}
			campBPosition2XY(fighterInfo);
			_notify.anotherSideList.add(fighterInfo);
		}
		sendMsg(_notify);
	}

	/**
	 * Resets who may act this round: every living fighter in camp 1 or camp 2 gets isCanGo set to
	 * true. The method then returns the camp that strikes first, weighted by each camp's integer
	 * average of attack speed per level.
	 */
	public byte getFirstHitCamp() {
		int campASpeed = 0;
		int campBSpeed = 0;
		int campALevel = 0;
		int campBLevel = 0;
		for (Fighter f : fighterList) {
			if (f.getFightInfo().campTag == 1 && !f.isDead()) {
				campASpeed += f.properties.getValue(EFightProperty.ATTACK_SPEED);
				campALevel += f.getData().level;
				f.isCanGo = true;
			} else if (f.getFightInfo().campTag == 2 && !f.isDead()) {
				campBSpeed += f.properties.getValue(EFightProperty.ATTACK_SPEED);
				campBLevel += f.getData().level;
				f.isCanGo = true;
			}
		}
		LogServer.error(BattleService.class, "campBSpeed:" + campBSpeed + " / campBLevel:" + campBLevel + "__campASpeed:" + campASpeed + " / campALevel:" + campALevel);
		// A camp A average that truncates to 0 hands the first strike to camp 2 outright.
		if (campASpeed / campALevel == 0) {
			return 2;
		}
		int value = (campBSpeed / campBLevel) + (campASpeed / campALevel);
		if (value == 0) {
			return 1;
		}
		// The draw is 0 to value minus 1, and camp 2 wins on draws up to its own average. With
		// averages A = 30 and B = 20, value is 50 and draws 0 to 20 give camp 2 first strike in 21
		// of 50 cases.
		int random = new Random().nextInt(value);
		return random <= (campBSpeed / campBLevel) ? (byte) 2 : 1;
	}

	/**
	 * Returns the first fighter in the camp's sorted list that may still act and is alive, and
	 * clears its isCanGo. Repeated calls thus walk the camp by position until null shows that
	 * everyone has acted since getFirstHitCamp.
	 */
	public Fighter getFightReleaser(byte camp) {
		if (camp == 1) {
			for (Fighter f : oneSideList) {
				if (f.isCanGo && !f.isDead()) {
					f.isCanGo = false;
					return f;
				}
			}
		}
		if (camp == 2) {
			for (Fighter f : anotherSideList) {
				if (f.isCanGo && !f.isDead()) {
					f.isCanGo = false;
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Fills the virtual player's order for this turn. A plain physical attack is the default and
	 * is kept when silenced. Otherwise the first crystal slot from the occupation's priority list
	 * that has a level above 0, no active cooldown and enough momentum is chosen as a skill
	 * release.
	 */
	public void setVirtualPlayerOrder(Fighter fighter) {
		VirtualPlayer player = (VirtualPlayer) fighter;
		fighter.getFightInfo().order = FightOrderDefine.PHYSICS_ATTACK;
		fighter.getFightInfo().mentalCrystalID = 0;
		fighter.getFightInfo().skillID = 0;
		if (fighter.isSilence) {
			return;
		}
		ArrayList<Integer> orderList = new ArrayList<Integer>();
		// The numbers are mental crystal table keys tried in priority order; an occupation not
		// listed leaves the list empty, so the default attack stands.
		switch (player.getData().occupation) {
		case MAGE:
			orderList.add(6);
			orderList.add(4);
			orderList.add(5);
			break;
		case PRIEST:
			orderList.add(1);
			orderList.add(3);
			orderList.add(2);
			break;
		case WARRIOR:
			// Warriors in positions 1 to 3 try slots 7, 9, 8, and those in 4 to 6 try 8, 9, 7.
			if (player.getFightInfo().positionInCamp < 4) {
				orderList.add(7);
				orderList.add(9);
				orderList.add(8);
			} else {
				orderList.add(8);
				orderList.add(9);
				orderList.add(7);
			}
			break;
		}
		try {
			for (int orderValue : orderList) {
				MentalCrystal mentalCrystal = player.getMentalCrystalTable().get(orderValue);
				if (mentalCrystal.getData().level <= 0) {
					continue;
				}
				// A cooldown entry that is absent or 0 means the slot is ready.
				if (player.skillCdMap.get(orderValue) != null && player.skillCdMap.get(orderValue) != 0) {
					continue;
				}
				if (player.properties.momentum < mentalCrystal.getModel().activeSkillData.needMomentum) {
					continue;
				}
				fighter.getFightInfo().order = FightOrderDefine.RELEASE_SKILL;
				fighter.getFightInfo().mentalCrystalID = orderValue;
				fighter.getFightInfo().skillID = mentalCrystal.getModel().skill1ID;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses a player's order with the same slot priorities and checks as setVirtualPlayerOrder.
	 * Silence or zero momentum keeps the default physical attack. Each ready slot is then judged
	 * by the first ability of its first ability group, and the first slot that passes becomes the
	 * skill release; if none passes, the attack stands.
	 */
	public void setPlayerOrder(Fighter fighter) {
		Player player = (Player) fighter;
		fighter.getFightInfo().order = FightOrderDefine.PHYSICS_ATTACK;
		fighter.getFightInfo().mentalCrystalID = 0;
		fighter.getFightInfo().skillID = 0;
		if (fighter.isSilence || fighter.properties.momentum == 0) {
			return;
		}
		ArrayList<Integer> orderList = new ArrayList<Integer>();
		switch (player.getData().occupation) {
		case MAGE:
			orderList.add(6);
			orderList.add(4);
			orderList.add(5);
			break;
		case PRIEST:
			orderList.add(1);
			orderList.add(3);
			orderList.add(2);
			break;
		case WARRIOR:
			if (player.getFightInfo().positionInCamp < 4) {
				orderList.add(7);
				orderList.add(9);
				orderList.add(8);
			} else {
				orderList.add(8);
				orderList.add(9);
				orderList.add(7);
			}
			break;
		}
		for (int orderValue : orderList) {
			MentalCrystal mentalCrystal = player.getMentalCrystalTable().get(orderValue);
			if (mentalCrystal.getData().level <= 0) {
				continue;
			}
			if (player.skillCdMap.get(orderValue) != null && player.skillCdMap.get(orderValue) != 0) {
				continue;
			}
			if (player.properties.momentum < mentalCrystal.getModel().activeSkillData.needMomentum) {
				continue;
			}
			FightAbility gameAbility = mentalCrystal.getModel().activeSkillData.abiliteList.get(0)[0];
			// Durative abilities and enemy-targeted immediate abilities are used as soon as their
			// slot is ready, with no HP check.
			if (gameAbility instanceof FightDurativeAction) {
				fighter.getFightInfo().order = FightOrderDefine.RELEASE_SKILL;
				fighter.getFightInfo().mentalCrystalID = orderValue;
				fighter.getFightInfo().skillID = mentalCrystal.getModel().skill1ID;
				return;
			}
			ImmediateAction ability = (ImmediateAction) gameAbility;
			if (gameAbility.targetCamp == ETargetCampType.ENEMY) {
				fighter.getFightInfo().order = FightOrderDefine.RELEASE_SKILL;
				fighter.getFightInfo().mentalCrystalID = orderValue;
				fighter.getFightInfo().skillID = mentalCrystal.getModel().skill1ID;
				return;
			}
			// For other abilities, value is what Formula.skillResumeValue returns. Its attack
			// input is magic attack plus MAG_ATK for MAGIC harm and physical attack plus PHY_ATK
			// otherwise, combined with the ability's base, fixed and percent terms and the
			// caster's max HP.
			int value = 0;
			if (mentalCrystal.getModel().activeSkillData.harmType == EHarmType.MAGIC) {
				int magAttackValue = fighter.properties.getValue(EFightProperty.MAGIC_ATTACK) + fighter.properties.getValue(EFightProperty.MAG_ATK);
				value = Formula.skillResumeValue(magAttackValue, ability.baseDmgAdd, ability.hpFixValue, fighter.properties.getHpMax(), ability.hpPercent);
			} else {
				int phyAttackValue = fighter.properties.getValue(EFightProperty.PHYSICS_ATTACK) + fighter.properties.getValue(EFightProperty.PHY_ATK);
				value = Formula.skillResumeValue(phyAttackValue, ability.baseDmgAdd, ability.hpFixValue, fighter.properties.getHpMax(), ability.hpPercent);
			}
			if (gameAbility.range == ETargetSelectorRange.SELF) {
				// A self-targeted ability is used only when the caster is missing at least 75
				// percent of value; with value 400 the caster must be down at least 300 HP, or the
				// next slot is tried.
				if (fighter.properties.getHpMax() - fighter.properties.hp >= (value * 75 / 100)) {
					fighter.getFightInfo().order = FightOrderDefine.RELEASE_SKILL;
					fighter.getFightInfo().mentalCrystalID = orderValue;
					fighter.getFightInfo().skillID = mentalCrystal.getModel().skill1ID;
					return;
				} else {
					continue;
				}
			}
			// Any other ability is used when a living fighter in camp B's list is missing at least
			// 75 percent of value; if none is, the next slot is tried.
			for (Fighter f : getCampBFighterList()) {
				if (f.isDead()) {
					continue;
				}
				if (f.properties.getHpMax() - f.properties.hp >= (value * 75 / 100)) {
					fighter.getFightInfo().order = FightOrderDefine.RELEASE_SKILL;
					fighter.getFightInfo().mentalCrystalID = orderValue;
					fighter.getFightInfo().skillID = mentalCrystal.getModel().skill1ID;
					return;
				}
			}
		}
	}

	/**
	 * 将逻辑位置转换为坐标;A阵营
	 */
	public static void campAPosition2XY(FighterInfo _fighterInfo) {
		// Camp A's positions 1 to 3 sit at x 510, 550 and 590, and 4 to 6 at x 660, 700 and 740.
		// Lanes share y 270, 350 and 430, and any other position leaves the coordinates untouched.
		switch (_fighterInfo.position) {
		case 1:
			// 510,270
			_fighterInfo.positionX = 510;
			_fighterInfo.positionY = 270;
			break;
		case 2:
			// 550,350
			_fighterInfo.positionX = 550;
			_fighterInfo.positionY = 350;
			break;
		case 3:
			// 590,430
			_fighterInfo.positionX = 590;
			_fighterInfo.positionY = 430;
			break;
		case 4:
			_fighterInfo.positionX = 660;
			_fighterInfo.positionY = 270;
			break;
		case 5:
			_fighterInfo.positionX = 700;
			_fighterInfo.positionY = 350;
			break;
		case 6:
			_fighterInfo.positionX = 740;
			_fighterInfo.positionY = 430;
			break;
		}
	}

	/**
	 * 将逻辑位置转换为坐标;B阵营
	 */
	public static void campBPosition2XY(FighterInfo _fighterInfo) {
		// Camp B mirrors camp A: positions 1 to 3 at x 290, 250 and 210 and 4 to 6 at x 140, 100
		// and 60, with the same per-lane y values.
		switch (_fighterInfo.position) {
		case 1:
			// 290,270
			_fighterInfo.positionX = 290;
			_fighterInfo.positionY = 270;
			break;
		case 2:
			// 250,350
			_fighterInfo.positionX = 250;
			_fighterInfo.positionY = 350;
			break;
		case 3:
			// 210,430
			_fighterInfo.positionX = 210;
			_fighterInfo.positionY = 430;
			break;
		case 4:
			// 140,270
			_fighterInfo.positionX = 140;
			_fighterInfo.positionY = 270;
			break;
		case 5:
			// 100,350
			_fighterInfo.positionX = 100;
			_fighterInfo.positionY = 350;
			break;
		case 6:
			// 60,430
			_fighterInfo.positionX = 60;
			_fighterInfo.positionY = 430;
			break;
		}
	}
}
