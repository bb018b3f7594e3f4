/*
 * Chat-face item ability: when a player uses it, ChatService is asked to add face faceImageID and
 * its result is returned. Non-players get false.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.chat.service.ChatService;
import com.evrabex.player.entity.Player;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;

/**
 * 聊天表情包
 */
@Property("聊天表情包")
@ItemType(29)
public class ChatFace extends GameAbility{

	
	@Property("开出的表情图片编号")
	public int faceImageID;

	@Override
	public boolean action(Fighter toucher, Fighter target) throws Exception {
		if(!(toucher instanceof Player)){
			return false;
		}
		Player player = (Player)toucher;
		return ChatService.getInstance().addExpress(player, faceImageID);
		
	}

	@Override
	public void init() {
		
	}

}
