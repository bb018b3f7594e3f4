/*
 * The answer to a scene move, carrying no body of its own: readContent and writeContent do
 * nothing, so the outcome travels in the inherited result field. SceneService sets that field to
 * one of the negative codes below or to -1 when the player has no current scene. getID returns a
 * fixed ID.
 */
package com.evrabex.scene.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

/**
 * 进入场景的响应
 */
@Comment("进入场景的响应")
public class EnterSceneResponse extends Response{
	
	private static final long serialVersionUID = 1L;

	@Override
	public void readContent(INetDataInput dataInput) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput dataOutput) throws IOException {
	}

	@Override
	public int getID() {
		return 65368;
	}
	
	/**
	 * 目标场景不存在
	 */
	public static final short RESULT_OF_SCENE_NOT_EXIST = -2;
	/**
	 * 玩家处于PK状态
	 */
	public static final short RESULT_OF_IN_FIGHTING = -3;
	/**
	 * 用户坐标不正确（在传送点附近范围内才能传送）
	 */
	public static final short RESULT_OF_ERROR_POINT = -4;
	/**
	 * 等级不足
	 */
	public static final short RESULT_OF_LEVLE_LOWER = -5;
	/**
	 * 目标城市与当前城市一样
	 */
	public static final short RESULT_OF_ALREADY_IN = -6;
}
