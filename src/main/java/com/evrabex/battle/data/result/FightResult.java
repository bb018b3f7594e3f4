/*
 * Empty NetData base shared by FightAction, FightDead, FightHpChange and FightRemoveEffect.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.garvinex.message.NetData;

@Comment("战斗结果")
public abstract class FightResult extends NetData {


}
