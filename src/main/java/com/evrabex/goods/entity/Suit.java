/*
 * Wearable suit whose level lives in a serialized blob on the grid record: decoded on
 * construction, re-encoded by setDynamicProperty. Its snapshot and avatar use the male or female
 * variants of the definition by the player's sex.
 */
package com.evrabex.goods.entity;

import com.elvenia.sql.util.SQLUtil;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.SuitSnap;
import com.evrabex.goods.data.TSuit;
import com.evrabex.goods.data.TSuitDynamicProperty;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.ESex;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.share.data.TAvatar;
import com.evrabex.util.log.LogServer;

public class Suit extends NoEquip{
	//动态数据.
	private TSuitDynamicProperty suitDynamicProperty;
	
	public Suit(TSuit _data,TPlayerGrid _playerGrid) {
		 
		super(_data,_playerGrid);
		// Any failure, including a null grid, is only logged, leaving suitDynamicProperty null.
		try {
			suitDynamicProperty = (TSuitDynamicProperty) SQLUtil.binToBlob(_playerGrid.dynamicPropertyDesc);
		} catch (Exception e) {
			LogServer.error(Suit.class, e);
		}
	}
	
	@Override
	public void setDynamicProperty() {
		// A suit without stored data starts at level 1 before being written back.
		if(suitDynamicProperty==null){
			suitDynamicProperty = new TSuitDynamicProperty();
			suitDynamicProperty.level = 1;
		}
		try{
		playerGrid.dynamicPropertyDesc = SQLUtil.blobToBin(suitDynamicProperty);
		}catch(Exception e){
			LogServer.error(Suit.class, e);
		}
	}
	
	public TSuitDynamicProperty getSuitDynamicProperty(){
		return suitDynamicProperty;
	}

	@Override
	public boolean canBeUse() {
		return false;
	}

	@Override
	public void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach) {
		 // The snapshot must be a SuitSnap, otherwise the cast throws; any sex other than MALE
		 // selects the female fields, and level stays untouched when no dynamic data exists.
		 SuitSnap suitSnap = (SuitSnap)_tGoodsSnap;
		 suitSnap.avatar = _player.sex == ESex.MALE ? ((TSuit)getData()).maleAvatar : ((TSuit)getData()).femaleAvatar;
		 suitSnap.armAvatar = _player.sex == ESex.MALE ? ((TSuit)getData()).maleArmAvatar : ((TSuit)getData()).femaleArmAvatar;
		 if(getSuitDynamicProperty()!=null)
			 suitSnap.level = getSuitDynamicProperty().level;
	}

	public void refreshAvatar(TAvatar _avatar, ESex _sex) {
		TSuit tsuit = ((TSuit)getData());
		String effect = _sex == ESex.MALE ? tsuit.maleAvatar: tsuit.femaleAvatar;
		EAvatarPosition avatarPosition = tsuit.actionPosition;
		// Writes the sex-chosen avatar into the one TAvatar field matching actionPosition; a null
		// or unlisted position leaves _avatar unchanged.
		if(avatarPosition!=null){
			switch(avatarPosition){
			case HAIR:
				_avatar.hair = effect;
				break;
			case HAT:
				_avatar.hat = effect;
				break;
			case CLOTHES:
				_avatar.clothes = effect;
				break;
			case WEAPON:
				_avatar.weapon = effect;
				break;
			case BODY_BRIGHT:
				_avatar.bodyMagicBright = effect;
				break;
			case FOOT_BRIGHT:
				_avatar.footMagicBright = effect;
				break;
			case SHAWL:
				_avatar.shawl = effect;
				break;
			case WING:
				_avatar.wing = effect;
				break;
			default:
				break;
			}
		}
		
	}
}
