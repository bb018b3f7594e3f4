/*
 * Holds six equipment slots indexed by each equipment template's bodypart value, for either the
 * equip or the spirit location. putGoods writes that bodypart value into the grid's slotNum and
 * removeEquip clears by slotNum, so the two stay in step. changeEquip removes the equipment in a
 * bodypart and puts a replacement built from a new template on the same grid record.
 */
package com.evrabex.player.model;

import com.evrabex.goods.data.EEquipPosition;
import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.EquipAddMagicConfig;
import com.evrabex.goods.data.TEquip;
import com.evrabex.goods.data.TEquipDynamicProperty;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.entity.Player;
import com.evrabex.share.util.SQLUtil;

/**
 * <b>功能：</b>
 * 装备槽和圣灵槽的操作类<br>
 */
public class EquipSlots {
	
	private Equip[] allEquip;
	private ELocationType locationType;
	
	public EquipSlots(ELocationType locationType){
		// For any other location type the array and locationType stay null until initEquipSlots
		// allocates the array.
		if(locationType == ELocationType.EQUIP || locationType == ELocationType.SPIRIT){
			this.locationType = locationType ;
			allEquip = new Equip[6];
		}
	}

	public void initEquipSlots(Goods _goods){
		if(_goods==null){
			return ;
		}
		
		if(allEquip==null){
			allEquip = new Equip[6];
		}
		
		if(_goods.getType()==EGoodsType.EQUIPMENT){
			// Load-time placement goes by bodypart, not by the stored slotNum; goods that are not
			// equipment are ignored.
			allEquip[((TEquip)_goods.getData()).bodypart.getValue()] = (Equip)_goods;
		}
	}
	
	public Equip[] getAllEquip(){
		return allEquip;
	}
	
	public Goods getEquipBySlotNum(byte _slotNum) {
		return allEquip[_slotNum];
	}
	
	public boolean takeOnEquip(Equip _equip,long _spiritID){
		putGoods(_equip,_spiritID);
		return true;
	}
	
	/**
	 * 脱下装备数据处理<br>
	 * @param _equip
	 * @return
	 */
	public boolean takeOffEquip(Equip _equip) {
		removeEquip(_equip);
		return true;
	}
	
	/**
	 * 装备共鸣<br>
	 * 放入数据库的装备
	 * @param _player
	 * @param _outEquipTemp
	 * @param srcEquipLevel
	 * @param _spiritID
	 * @param downLvl
	 * @param equipDynamicProperty
	 * @throws Exception 
	 */
	public void changeEquip(Player _player,TEquip _outEquipTemp,int srcEquipLevel,long _spiritID,int downLvl,TEquipDynamicProperty equipDynamicProperty) throws Exception{
		Equip equip = (Equip)getEquipBySlotNum(_outEquipTemp.bodypart.getValue());
		removeEquip(equip);
		equip.getPlayerGrid().dynamicPropertyDesc = null;
		equip.getPlayerGrid().goodsId = _outEquipTemp.templet_id;
		
		//创建新的生成物
		Equip newEquip = new Equip(_outEquipTemp,equip.getPlayerGrid());
		
		//根据共鸣所降等级强化等级
		int outEquipLevel = (srcEquipLevel - downLvl)<=1?1:srcEquipLevel-downLvl;
		if(outEquipLevel>1){
			for (int i = 1; i < outEquipLevel; i++) {
				newEquip.strength();
			}
		}
		equipDynamicProperty.level = outEquipLevel;
		
		newEquip.setEquipDynamicProperty(equipDynamicProperty);
		EquipAddMagicConfig equipAddMagic = GoodsService.getInstance().getEquipAddMagicDict().get(TEquip.getQualityKey(((TGoods)newEquip.getData()).levelLimit, GoodsService.getInstance().getEquipAddMagicDict()));
		newEquip.calEquipRemainDynamicProperty(equipAddMagic);
		// The dynamic property is serialized into the grid record after the remaining properties
		// are calculated.
		newEquip.getPlayerGrid().dynamicPropertyDesc = SQLUtil.blobToBin(equipDynamicProperty);
		
		putGoods(newEquip,_spiritID);
	}
	
	/**
	 * 放入装备
	 * @param _equip
	 * @param _spiritID
	 */
	private void putGoods(Equip _equip,long _spiritID){
		EEquipPosition equipPosition = null;
		equipPosition =  ((TEquip)_equip.getData()).bodypart;
		allEquip[equipPosition.getValue()] = _equip;
		_equip.getPlayerGrid().slotNum = equipPosition.getValue();
		// Also tags the grid with the spirit id and with this slot set's location type.
		_equip.getPlayerGrid().spiritID = _spiritID;
		_equip.getPlayerGrid().setLocationType(this.locationType);
	}
	
	private void removeEquip(Equip _equip){
		allEquip[_equip.getPlayerGrid().slotNum] = null;
	}
	
	public Equip getEquip(int _goodsId){
		for (Equip e :allEquip) {
			if(e!=null&&e.getData().templet_id==_goodsId){
				return e;
			}
		}
		return null;
	}
}
