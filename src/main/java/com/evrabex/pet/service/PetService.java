/*
 * Runs the pet feature for a game server: on start it loads pet templates, training-probability
 * rows and a level-up experience table from spreadsheet files, then seeds a pet ID counter from
 * the database. On login it rebuilds the player's PetBag from stored rows, keeping resting pets in
 * the bag map and holding the ridden pet separately. Training is two-phase: petPeiYang rolls
 * per-attribute deltas into the Pet's cache fields and reports them, and a later call with the
 * confirm status adds those caches to the stored TPet and persists it. Other entry points create
 * pets, switch riding status, grant experience, serve manager queries and score a snapshot's fight
 * value.
 */
package com.evrabex.pet.service;

import com.elvenia.CIO;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogFosterpetService;
import com.evrabex.pet.dao.ITPetService;
import com.evrabex.pet.data.PetBag;
import com.evrabex.pet.data.PetLevelUp;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.pet.data.PetTemple;
import com.evrabex.pet.data.PetTrain;
import com.evrabex.pet.data.TPet;
import com.evrabex.pet.entity.Pet;
import com.evrabex.pet.notify.ChangePetStatusNotify;
import com.evrabex.pet.notify.LoadPetNotify;
import com.evrabex.pet.notify.PetAcquireExpNotify;
import com.evrabex.pet.notify.PetCreateNotify;
import com.evrabex.pet.notify.PetLevelUpNotify;
import com.evrabex.pet.notify.PetTrainNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as a single shared instance reached through getInstance; the template, training and
 * level maps are filled once by start and only read afterwards.
 */
public class PetService extends AbstractService<PetConfig> {
	/**
	 * 存儲所有寵物的模板數據
	 */
	private HashMap<Integer, PetTemple> petTempleMap;
	/**
	 * 存儲培養的概率數據
	 */
	private HashMap<Integer, PetTrain> trainConfigMap;
	/**
	 * 經驗信息
	 */
	private List<PetLevelUp> petLevelList;
	/**
	 * Eagerly created, so the constructor's empty maps exist before start loads any configuration
	 * into them.
	 */
	private static PetService instance = new PetService();

	private Logger logger = LoggerFactory.getLogger(PetService.class);
	public PetService() {
		config = new PetConfig();
		petTempleMap = new HashMap<Integer, PetTemple>();
		trainConfigMap = new HashMap<Integer, PetTrain>();
		petLevelList = new ArrayList<PetLevelUp>();
	}
	/**
	 * init petID
	 */
	private void initPetID() {
		try {
			ITPetService service = (ITPetService) BeanFactoryUtil
					.getBean(ITPetService.class);
			Object obj = service.loadMaxPrimaryKey();
			if (obj == null) {
				INSTANCE_ID = (long) (GameServerConfig.SERVER_ID * Math.pow(10,
						15) + 1);
			} else if (obj instanceof Number) {
				INSTANCE_ID = ((Number) obj).longValue();
				if (0 == INSTANCE_ID) {
					INSTANCE_ID = (long) (GameServerConfig.SERVER_ID * Math
							.pow(10, 15) + 1);
				} else {
					INSTANCE_ID++;
				}
			}
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
		}
	}
	/**
	 * get a distinct petID
	 * @return
	 */
	private synchronized long getPetID() {
		return INSTANCE_ID++;
	}
	/**
	 * 獲取寵物配置
	 */
	@Override
	public PetConfig getConfig() {
		return (PetConfig) config;
	}

	public static final int PET_STATUS_FU_JIA = 1;
	public static final int PET_STATUS_QI_CHENG = 2;
	public static final int PET_STATUS_XIAN_ZHI = 3;
	public static final int MAX_LEVEL = 50;
	public static final int ATTRIBUTE_MAX = 50;

	public static final int IS_UPDATE = 1;
	/**
	 * Static and shared by every caller; advanced only by getPetID under the instance lock.
	 */
	private static long INSTANCE_ID;// 當前身份唯一ID

	/**
	 * 培養寵物，培養結果先存入緩存，確認時才提交到DB
	 * 
	 * @param _player
	 * @param _type
	 * @param _petId
	 * @param _status
	 */
	public void petPeiYang(Player _player, byte _type, long _petId,
			byte _status) {
		Pet pet = _player.getPetBag().getPet(_petId);
		if (pet == null) {
			return;
		}
		// 確定洗點
		if (_status == PET_STATUS_FU_JIA) {
			// 數據log
			TPet tpet = pet.getData();
			// Logs stored values next to cached deltas before they are merged, using the
			// peiyangType recorded by the last roll.
			LogFosterpetService.getInstance().fosterPet(_player.getData(),
					pet.peiyangType, pet.getSnap(_player).name, tpet.hit,
					pet.hitCache, tpet.physicsAttack, pet.physicsAttackCache,
					tpet.magicAttack, pet.magicAttackCache,
					tpet.physicsDefense, pet.physicsDefenseCache,
					tpet.magicDefense, pet.magicDefenseCache, tpet.speed,
					pet.speedCache, tpet.dodge, pet.dodgeCache);

			tpet.hit = tpet.hit + pet.hitCache;
			tpet.dodge = tpet.dodge + pet.dodgeCache;
			tpet.speed = tpet.speed + pet.speedCache;
			tpet.physicsAttack = tpet.physicsAttack + pet.physicsAttackCache;
			tpet.physicsDefense = tpet.physicsDefense + pet.physicsDefenseCache;
			tpet.magicAttack = tpet.magicAttack + pet.magicAttackCache;
			tpet.magicDefense = tpet.magicDefense + pet.magicDefenseCache;
			tpet.crit = tpet.crit + pet.critCache;

			Db.asyncUpdate(tpet, String.valueOf(_player.getData().playerID));

			// Clearing after the merge means a second confirm without a new roll adds zero to
			// every attribute.
			pet.clearTrainCaches();
			PetTrainNotify res = new PetTrainNotify();

			res.snap = pet.getSnap(_player);
			res.petId = pet.getData().getID();
			_player.sendMsg(res);
			// 重新設置屬性
			PlayerService.getInstance().refreshProperty(_player);
			return;
		}
		// 4 random attribute types (1-8), like [1,2,4,5]
		int[] petAttributeArray = randomPetAttribute(pet);
		int level = _type;
		// 培養
		PetTrain train = trainConfigMap.get(level);
		if (train == null) {
			return;
		}
		if (_player.getData().money < train.money) {
			_player.sendMsg(new Warning(Text.NOT_ENOUCH_MONEY));
			return;
		}
		if (_player.getData().gold < train.bigMoney) {
			_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
			return;
		}
		// money & bigMoney
		PlayerService.getInstance().addMoney(_player, train.money * -1,
				ECurrencyChange.MONEY_PET);
		PlayerService.getInstance().addGold(_player, -train.bigMoney,
				ECurrencyChange.GOLD_PET);
		// A row that costs money counts toward the common daily feed activity; any row with no
		// money cost counts toward the advanced one.
		if(train.money > 0){
			LivenessService.getInstance().dayZuoJiCommonFeed(_player);
		}else{
			LivenessService.getInstance().dayZuoJiAdvanceFeed(_player);
		}
		// Drops any earlier unconfirmed roll so attributes not picked this time report a zero
		// delta.
		pet.clearTrainCaches();

		// Counts successes plus one: the threshold for each attribute is chosen by how many
		// earlier attributes succeeded, not by its position, so with first 0.8 and second 0.5 a
		// first success at roll 0.35 makes the next attribute need a roll below 0.5.
		int count = 1;
		for (int index = 0; index < petAttributeArray.length; index++) {
			// 獲取0 - 1之間的隨機數
			float attributeRandomNumber = RandomBuilder.getInt(0, 100) / 100f;
			float nowAttributeRandom = 0;
			int endAttriubteValue = 0;
			// 該屬性的百分比加成最大值
			int attribugeValueMax = 0;
			// 當前的屬性最大升值
			if (count == 1) {
				nowAttributeRandom = train.first;
			} else if (count == 2) {
				nowAttributeRandom = train.second;
			} else if (count == 3) {
				nowAttributeRandom = train.third;
			} else if (count == 4) {
				nowAttributeRandom = train.fourth;
			}
			int attributeValue = 0;
			int maxValue = 0;

			switch (petAttributeArray[index]) {
			// speed
			case 1:
				// add increase percent, like Max 50 atts this values weight is
				// one
				attribugeValueMax = pet.getModel().speedLimit * MAX_LEVEL
						+ pet.getModel().speedTrain;
				// max for now attributeValue.
				maxValue = pet.getModel().speedLimit * pet.getData().level
						+ pet.getModel().speedTrain;
				attributeValue = pet.getData().speed;
				break;
			// physicsAttack
			case 2:
				attribugeValueMax = pet.getModel().physicsAttackLimit
						* MAX_LEVEL + pet.getModel().physicsAttackTrain;

				maxValue = pet.getModel().physicsAttackLimit
						* pet.getData().level
						+ pet.getModel().physicsAttackTrain;
				attributeValue = pet.getData().physicsAttack;
				break;
			// physicsDefense
			case 3:
				attribugeValueMax = pet.getModel().physicsDefenseLimit
						* MAX_LEVEL + pet.getModel().physicsDefenseTrain;

				maxValue = pet.getModel().physicsDefenseLimit
						* pet.getData().level
						+ pet.getModel().physicsDefenseTrain;
				attributeValue = pet.getData().physicsDefense;
				break;
			// magicAttack
			case 4:
				attribugeValueMax = pet.getModel().magicAttackLimit * MAX_LEVEL
						+ pet.getModel().magicAttackTrain;

				maxValue = pet.getModel().magicAttackLimit * pet.getData().level
						+ pet.getModel().magicAttackTrain;
				attributeValue = pet.getData().magicAttack;
				break;
			// magicDefense
			case 5:
				attribugeValueMax = pet.getModel().magicDefenseLimit
						* MAX_LEVEL + pet.getModel().magicDefenseTrain;

				maxValue = pet.getModel().magicDefenseLimit
						* pet.getData().level
						+ pet.getModel().magicDefenseTrain;
				attributeValue = pet.getData().magicDefense;
				break;
			// hit
			case 6:
				attribugeValueMax = pet.getModel().hitLimit * MAX_LEVEL
						+ pet.getModel().hitTrain;

				maxValue = pet.getModel().hitLimit * pet.getData().level
						+ pet.getModel().hitTrain;
				attributeValue = pet.getData().hit;
				break;
			// dodge
			case 7:
				attribugeValueMax = pet.getModel().dodgeLimit * MAX_LEVEL
						+ pet.getModel().dodgeTrain;

				maxValue = pet.getModel().dodgeLimit * pet.getData().level
						+ pet.getModel().dodgeTrain;
				attributeValue = pet.getData().dodge;
				break;
			// crit
			case 8:
				attribugeValueMax = pet.getModel().critLimit * MAX_LEVEL
						+ pet.getModel().critTrain;

				maxValue = pet.getModel().critLimit * pet.getData().level
						+ pet.getModel().critTrain;
				attributeValue = pet.getData().crit;
				break;
			default:
				break;
			}
			// means increase value is success

			if (attributeRandomNumber < nowAttributeRandom) {
				// 獲取當前培養機率下最大增長值
				int randomAttribute = (int) ((train.randomAttribute / 1000f) * attribugeValueMax);
				// success then, get a success increase value,1 to
				// currentMaxRandom
				endAttriubteValue = RandomBuilder.getInt(1, randomAttribute);

				// 重新設置了屬性
				endAttriubteValue = endAttriubteValue + attributeValue;
				count = count + 1;
			} else if (attributeValue > 0) {
				// 當前升級屬性 已經取得了original attribute
				endAttriubteValue = RandomBuilder.getInt(0, attributeValue);
			}

			// Caps the new value at the current-level maximum, so a pet already at its cap gains
			// nothing even on success.
			if (endAttriubteValue > maxValue) {
				endAttriubteValue = maxValue;
			}

			// To set the end value to the cache
			switch (petAttributeArray[index]) {
			// speed
			case 1:
				if (pet.getModel().speed == -1) {
					pet.speedCache = 0;
				} else {
					pet.speedCache = endAttriubteValue
							- pet.getData().speed;
				}
				break;
			// physicsAttack
			case 2:
				if (pet.getModel().physicsAttack == -1) {
					pet.physicsAttackCache = 0;
				} else {
					pet.physicsAttackCache = endAttriubteValue
							- pet.getData().physicsAttack;
				}
				break;
			// physicsDefense
			case 3:
				if (pet.getModel().physicsDefense == -1) {
					pet.physicsDefenseCache = 0;
				} else {
					pet.physicsDefenseCache = endAttriubteValue
							- pet.getData().physicsDefense;
				}
				break;
			// magicAttack
			case 4:

				if (pet.getModel().magicAttack == -1) {
					pet.magicAttackCache = 0;
				} else {
					pet.magicAttackCache = endAttriubteValue
							- pet.getData().magicAttack;
				}
				break;
			// magicDefense
			case 5:
				if (pet.getModel().magicDefense == -1) {
					pet.magicDefenseCache = 0;
				} else {
					pet.magicDefenseCache = endAttriubteValue
							- pet.getData().magicDefense;
				}
				break;
			// hit
			case 6:
				if (pet.getModel().hit == -1) {
					pet.hitCache = 0;
				} else {
					pet.hitCache = endAttriubteValue
							- pet.getData().hit;
				}
				break;
			// dodge
			case 7:
				if (pet.getModel().dodge == -1) {
					pet.dodgeCache = 0;
				} else {
					pet.dodgeCache = endAttriubteValue
							- pet.getData().dodge;
				}
				break;
			// crit
			case 8:
				if (pet.getModel().crit == -1) {
					pet.critCache = 0;
				} else {
					pet.critCache = endAttriubteValue
							- pet.getData().crit;
				}
				break;
			default:
				break;
			}
			// Recorded so the confirm path can log which training row produced the cached values.
			pet.peiyangType = train.type;

		}
		// 至此 已經設置了4個屬性信息
		PetTrainNotify res = new PetTrainNotify();
		res.hit = pet.hitCache;
		res.magicAttack = pet.magicAttackCache;
		res.magicDefense = pet.magicDefenseCache;
		res.physicsAttack = pet.physicsAttackCache;
		res.physicsDefense = pet.physicsDefenseCache;
		res.dodge = pet.dodgeCache;
		res.speed = pet.speedCache;
		res.crit = pet.critCache;

		// Projects fight power with the cached attack and defense deltas applied: attacks are
		// weighted by the occupation's coefficients, both defenses by 0.5, crit by 1, and dodge
		// plus hit by 0.25. The client receives the difference from the snapshot's current
		// finghtPower.
		PetSnap snap = pet.getSnap(_player);
		int finghtPower = (int) ((snap.addPhysicsAttack + snap.physicsAttack +pet.physicsAttackCache)
				* _player.getData().occupation
						.getFight2AbilityPhysicAttackXiShu() + (snap.addMagicAttack +snap.magicAttack+ pet.magicAttackCache)
				* _player.getData().occupation
						.getFight2AbilityMagicAttackXiShu()
				+ (pet.physicsDefenseCache + pet.magicDefenseCache
						+ (snap.addMagicDefense + snap.magicDefense)
						+ (snap.addPhysicsDefense + snap.physicsDefense))
				* 0.5
				+ (snap.addCrit + snap.crit)
				+ ((snap.addDodge +snap.dodge)+( snap.addHit+snap.hit)) * 0.25);
		res.fightPower = finghtPower - snap.finghtPower;
		res.petId = _petId;
		_player.sendMsg(res);

	}

	/**
	 * mamnager map search pet
	 * 
	 * @param _playerID
	 * @return
	 */
	public List<PetSnap> gameManagerSearchPet(long _playerID) {
		ITPetService service = (ITPetService) BeanFactoryUtil
				.getBean(ITPetService.class);

		QueryParamMap queryParamMap = new QueryParamMap();
		queryParamMap.put("playerID", _playerID);
		List<PetSnap> snapList = new ArrayList<PetSnap>();
		List<TPet> list = service.getRecords(queryParamMap);
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				Pet pet = new Pet(list.get(i));
				snapList.add(pet.getSnap(null));
			}
		} else {
			return snapList;
		}
		return snapList;
	}

	/**
	 * manager map to delete pet
	 * 
	 * @param _petid
	 * @return
	 */
	public boolean gameManagerDeletePet(long _petid) {
		try {
			ITPetService service = (ITPetService) BeanFactoryUtil
					.getBean(ITPetService.class);

			QueryParamMap queryParamMap = new QueryParamMap();
			queryParamMap.put("id", _petid);

			List<TPet> list = service.getRecords(queryParamMap);

			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Db.asyncDelete(list.get(i), String.valueOf(list.get(i).playerID));
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
			return false;
		}
		return true;
	}

	/**
	 * rando to create pet grow values
	 * 
	 * @return
	 */
	private int[] randomPetAttribute(Pet _pet) {
		List<Integer> list = new ArrayList<Integer>();
		int[] attributeArray = new int[4];
		// 根據該寵物模板中屬性選擇，去判斷這個屬性是否存在
		if (_pet.getModel().speed != -1) {
			list.add(1);
		}
		if (_pet.getModel().physicsAttack != -1) {
			list.add(2);
		}
		if (_pet.getModel().physicsDefense != -1) {
			list.add(3);
		}
		if (_pet.getModel().magicAttack != -1) {
			list.add(4);
		}
		if (_pet.getModel().magicDefense != -1) {
			list.add(5);
		}
		if (_pet.getModel().hit != -1) {
			list.add(6);
		}
		if (_pet.getModel().dodge != -1) {
			list.add(7);
		}
		if (_pet.getModel().crit != -1) {
			list.add(8);
		}
		// 將這些屬性隨機
		Collections.shuffle(list);
		// 取前4個屬性
		for (int i = 0; i < 4; i++) {
			attributeArray[i] = list.get(i);
		}

		return attributeArray;
	}

	/**
	 * change pet status, like rest ,ride. the bag add/remove pet.
	 * 
	 * @param _player
	 * @param _petId
	 * @param _status
	 */
	public void changePetStatus(Player _player, long _petId, byte _status) {
		try {
			ChangePetStatusNotify res = new ChangePetStatusNotify();
			Pet pet = _player.getPetBag().getPet(_petId);
			if (pet == null) {
				return;
			}
			TPet tpet = null;
			tpet = pet.getData();
			// replace now,the mount should change
			// 重新設置当前坐骑
			boolean isWantRefurbish = false;
			if (_status == PET_STATUS_QI_CHENG) {
				isWantRefurbish = true;
				if (_player.getPetBag().getRidePet() != null) {
					// 原來骑坐骑，然后设置成休息状态
					TPet oldTpet = _player.getPetBag().getRidePet().getData();
					oldTpet.status = (byte) PET_STATUS_FU_JIA;
					res.oldPetId = oldTpet.id;
					res.oldPetStatus = (byte) PET_STATUS_FU_JIA;
					// set the data to db
					Db.asyncUpdate(oldTpet, String.valueOf(_player.getData().playerID));
					// put to bag
					_player.getPetBag().getPetMap()
							.put(oldTpet.id, _player.getPetBag().getRidePet());
					// this is rest
					res.status = (byte) PET_STATUS_FU_JIA;

					// 設置骑坐骑
					tpet.status = _status;
					// remove from bag
					_player.getPetBag().getPetMap().remove(tpet.id);
					_player.getPetBag().setRidePet(pet, _player);
					// 当骑上宠物的时候，切换坐骑动画
					PlayerService.getInstance().mountChanged(_player, false);

					// set the data to db
					Db.asyncUpdate(oldTpet, String.valueOf(_player.getData().playerID));
					Db.asyncUpdate(tpet, String.valueOf(_player.getData().playerID));
				} else {
					res.oldPetId = 0;
					res.oldPetStatus = 0;
					res.status = (byte) PET_STATUS_QI_CHENG;
					// set status
					tpet.status = _status;
					pet.setData(tpet);
					_player.getPetBag().getPetMap().remove(tpet.id);
					_player.getPetBag().setRidePet(pet, _player);
					PlayerService.getInstance().mountChanged(_player, false);
					// update
					Db.asyncUpdate(tpet, String.valueOf(_player.getData().playerID));
				}
			} else if (_status == PET_STATUS_FU_JIA) {
				// Dismount acts on the ride slot, so a call with no ridden pet only warns and
				// changes nothing.
				pet = _player.getPetBag().getRidePet();
				TPet oldTpet = null;
				if (pet == null) {
					_player.sendMsg(new Warning(Text.PET_ILLICIT_DATA));
					return;
				}
				tpet = pet.getData();
				oldTpet = pet.getData();
				oldTpet.status = (byte) PET_STATUS_FU_JIA;
				res.oldPetId = oldTpet.id;
				res.oldPetStatus = (byte) PET_STATUS_FU_JIA;
				res.petId = oldTpet.id;
				res.status = (byte) PET_STATUS_FU_JIA;
				Db.asyncUpdate(oldTpet, String.valueOf(_player.getData().playerID));
				_player.getPetBag().getPetMap().put(oldTpet.id, pet);
				_player.getPetBag().setRidePet(null, _player);
				// 刷新坐骑的动画
				PlayerService.getInstance().mountChanged(_player, false);

			}

			// Runs after either branch; for any status other than the two handled above this only
			// stores the new status, with no bag or ride-slot change.
			tpet.status = _status;
			Db.asyncUpdate(tpet, String.valueOf(_player.getData().playerID));
			// Only mounting sets this, so property refresh happens on mount and not on dismount.
			if (isWantRefurbish) {
				PlayerService.getInstance().refreshProperty(_player);
			}
			// The reply always echoes the requested pet and status, replacing values the branches
			// set.
			res.petId = _petId;
			res.status = _status;
			_player.sendMsg(res);
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
		}
	}

	/**
	 * 初始化role的寵物數據
	 * 
	 * @param _player
	 */
	private void initAllPetToPlayer(Player _player) {
		PetBag bag = new PetBag();
		ArrayList<PetSnap> plist = new ArrayList<PetSnap>();
		_player.setPetBag(bag);

		ITPetService service = (ITPetService) BeanFactoryUtil
				.getBean(ITPetService.class);

		QueryParamMap queryParamMap = new QueryParamMap();
		queryParamMap.put("playerID",
				_player.getData().playerID);
		List<TPet> list = service.getRecords(queryParamMap);
		if (list != null && list.size() > 0) {
			LoadPetNotify notify = new LoadPetNotify();
			for (TPet pet : list) {
				Pet p = new Pet(pet);
				plist.add(p.getSnap(_player));
				// 绑定宠物
				if (p.getData().status == PET_STATUS_FU_JIA) {

					bag.getPetMap().put(pet.id, p);
				} else {
					// 其他状态设为当前骑乘的宠物
					bag.setRidePet(p, _player);
				}

			}
			_player.setPetBag(bag);
			notify.list = plist;
			_player.sendMsg(notify);
		} else {
			return;
		}
	}

	/**
	 * For VirtualPlayer
	 * 
	 * @param _virtualPlayer
	 */
	public void initPetToVirtualPlayer(VirtualPlayer _virtualPlayer) {
		ITPetService service = (ITPetService) BeanFactoryUtil
				.getBean(ITPetService.class);

		QueryParamMap queryParamMap = new QueryParamMap();
		queryParamMap.put("playerID",
				_virtualPlayer.getData().playerID);
		List<TPet> list = service.getRecords(queryParamMap);
		for (TPet data : list) {
			// 找到出站的寵物，設成目前使用的寵物
			if (data.status == PET_STATUS_QI_CHENG) {
				PetTemple mm = getInstance().petTempleMap.get(data.templeID);
				Pet p = new Pet(data);

				_virtualPlayer.getPetBag().setRidePet(p, _virtualPlayer);
				break;
			}
		}
	}

	/**
	 * 創建一個默認的寵物
	 * 
	 * @param _player
	 */
	public boolean createPet(Player _player, int _petTempleID, int _status) {
		// 重複檢查寵物
		if (!_player.getPetBag().validateHavePet(_petTempleID)) {
			_player.sendMsg(new Warning(Text.PLAYER_HAVE_PET));
			return false;
		}
		PetTemple model = petTempleMap.get(_petTempleID);
		TPet t = new TPet();
		t.exp = 0;
		t.templeID = _petTempleID;
		t.hit = model.hitTrain;
		t.dodge = model.dodgeTrain;
		t.speed = model.speedTrain;
		t.physicsAttack = model.physicsAttackTrain;
		t.magicAttack = model.magicAttackTrain;
		t.physicsDefense = model.physicsDefenseTrain;
		t.magicDefense = model.magicDefenseTrain;
		t.crit = model.critTrain;
		t.level = 1;
		t.playerID = _player.getData().playerID;
		t.status = _status;
		t.id = getPetID();
		Pet p = new Pet(t);
		_player.getPetBag().addPet(p);
		// 保存DB信息
		Db.asyncInsert(t, String.valueOf(_player.getData().playerID));
		// 數據同步
		PetCreateNotify mes = new PetCreateNotify();
		mes.petSnap = p.getSnap(_player);
		_player.sendMsg(mes);
		TaskService.getInstance().refreshGetPetTask(_player, _petTempleID);
		return true;
	}

	/**
	 * 獲取單列對象
	 * 
	 * @return
	 */
	public static PetService getInstance() {
		return instance;
	}

	/**
	 * No per-role setup or cleanup is kept by this feature.
	 */
	@Override
	protected void deleteRole(long roleID) {

	}

	@Override
	protected boolean login(IPlayer _player) {
		try {
			Player player = (Player) _player;
			initAllPetToPlayer(player);
			// 看當前的玩家是否還有坐騎在身上，有的話，須設置信息
			PlayerService.getInstance().mountChanged(player, true);
			return true;
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
			return true;
		}
	}

	/**
	 * 給當前騎乘的寵物加經驗
	 * 
	 * @param _player
	 * @param _exp
	 */
	public void addPetExp(Player _player, int _exp) {
		Pet pet = _player.getPetBag().getRidePet();
		if (pet == null) {
			return;
		}
		TPet tpet = pet.getData();
		if (tpet.level >= _player.getData().level) {// 根据人物等级来加经验
			return;
		}
		boolean isLevelUp = false;
		if (tpet != null) {
			tpet.exp = _exp + tpet.exp;
			PetTemple mm = petTempleMap.get(tpet.templeID);
			while (true) {
				if (tpet.level >= _player.getData().level) {
					break;
				}
				// At MAX_LEVEL the loop stops and the leftover experience is discarded.
				if (tpet.level <= MAX_LEVEL - 1) {
					PetLevelUp petLeve = null;
					for (int i = 0; i < petLevelList.size(); i++) {
						PetLevelUp m = petLevelList.get(i);
						if (tpet.level == m.level) {
							petLeve = m;
						}

					}
					// 大于等于当前经验，会升级，否则就不执行
					if (tpet.exp >= petLeve.exp) {
						tpet.exp = tpet.exp - petLeve.exp;
						tpet.level = tpet.level + 1;
						isLevelUp = true;
					} else {
						break;
					}

					// 能否设置多级升级 ，所以使用while
				} else {
					tpet.exp = 0;
					break;
				}
			}
			PetAcquireExpNotify notify1 = new PetAcquireExpNotify();
			notify1.exp = tpet.exp;
			notify1.petID = tpet.id;
			_player.sendMsg(notify1);
			if (isLevelUp) {
				PetLevelUpNotify notify = new PetLevelUpNotify();
				// Re-initialises derived stats so the level-up snapshot reflects the new level.
				pet.init(_player);
				notify.petSnap = pet.getSnap(_player);
				_player.sendMsg(notify);
			}
			Db.asyncUpdate(tpet, String.valueOf(_player.getData().playerID));
		}
	}

	@Override
	protected boolean logout(IPlayer _player) {
		return true;
	}

	@Override
	public void start() {
		loadPetTemplete();
		loadPetTrain();
		loadPetLevelUpConfig();
		initPetID();
	}

	/**
	 * 宠物升级信息
	 */
	private void loadPetLevelUpConfig() {

		try {
			// Reads from row 1 of the sheet, and the file type is passed as the last four
			// characters of the configured name, such as ".xls" for "pet.xls".
			List<PetLevelUp> petLevelUpList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL
							+ ((PetConfig) config).pet_level_up_config_file),
					((PetConfig) config).pet_level_up_config_file
							.substring(((PetConfig) config).pet_level_up_config_file
									.length() - 4), null, 1, 1, 2,
					PetLevelUp.class);
			if (petLevelUpList != null && petLevelUpList.size() > 0) {
				for (PetLevelUp p : petLevelUpList) {
					petLevelList.add(p);
				}

			}

		} catch (Exception e) {
			logger.error(PetService.class.getSimpleName(), e);
		}
	}

	/**
	 * 加載寵物配置數據
	 */
	private void loadPetTemplete() {
		try {
			List<PetTemple> mountModelDataList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL
							+ ((PetConfig) config).pet_config_file),
					((PetConfig) config).pet_config_file
							.substring(((PetConfig) config).pet_config_file
									.length() - 4), null, 1, 1, 2,
					PetTemple.class);
			if (mountModelDataList != null && mountModelDataList.size() > 0) {
				for (PetTemple pet : mountModelDataList) {
					// Rows with no type are skipped, so blank spreadsheet lines never reach the
					// template map.
					if (pet.type != null) {
						pet.init();
						petTempleMap.put(pet.templeID, pet);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
		}
	}

	/**
	 * 加載概率
	 */
	private void loadPetTrain() {
		try {
			List<PetTrain> trainList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL
							+ ((PetConfig) config).pet_pei_yang_config_file),
					((PetConfig) config).pet_pei_yang_config_file
							.substring(((PetConfig) config).pet_pei_yang_config_file
									.length() - 4), null, 1, 1, 2,
					PetTrain.class);
			if (trainList != null && trainList.size() > 0) {
				for (PetTrain train : trainList) {
					// Keyed by level, the value petPeiYang looks up with its _type argument; a
					// later row with the same level replaces an earlier one.
					if (train.type != null) {
						trainConfigMap.put(train.level, train);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
		}
	}

	@Override
	protected void createRole(long roleID) {

	}

	/**
	 * 通過寵物ID獲取寵物查找配置數據
	 * 
	 * @param _petModelID
	 * @return
	 */
	public PetTemple getModelData(int _petModelID) {
		return petTempleMap.get(_petModelID);
	}

	/**
	 * 獲取寵物的升級信息
	 * 
	 * @param _mountQuality
	 * @param _mountLevel
	 * @return
	 */
	public PetLevelUp getUpgradeInfo(int _mountQuality, int _mountLevel) {
		for (PetLevelUp petLevelUp : petLevelList) {
			if (petLevelUp.level == _mountLevel) {
				return petLevelUp;
			}
		}
		return null;
	}

	/**
	 * 点数 = HP*0.5 + 攻击(物攻*1.13 + 魔攻*1.13) + 防御(物防*1.34 + 魔防*1.34)
	 * + 命中*0.91 + 闪避*1.14 + 会心*5 + 速度*1
	 * 
	 * @param _petSnap
	 * @return
	 */
	public int calPetAbilityToFight(PetSnap _petSnap) {

		int physicAttack = _petSnap.physicsAttack + _petSnap.addPhysicsAttack;
		int magicAttack = _petSnap.magicAttack + _petSnap.addMagicAttack;
		int physicDefense = _petSnap.physicsDefense + _petSnap.addPhysicsDefense;
		int magicDefense = _petSnap.magicDefense + _petSnap.addMagicDefense;
		int maxHp = 0;
		int baoJi = _petSnap.crit + _petSnap.addCrit;
		int mingZhong = _petSnap.hit + _petSnap.addHit;
		int shanBi = _petSnap.dodge + _petSnap.addDodge;
		int sudu = _petSnap.speed + _petSnap.addSpeed;
		return (int) ((maxHp * 0.5) + (physicAttack * 1.13)
				+ (magicAttack * 1.13)
				+ (physicDefense * 1.34)
				+ (magicDefense * 1.34)
				+ (mingZhong * 0.91)
				+ (shanBi * 1.14)
				+ (baoJi * 5) + sudu);
	}

}
