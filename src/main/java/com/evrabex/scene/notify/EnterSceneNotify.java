/*
 * Carries what a client needs when its own player enters a scene, and converts it to and from the
 * network stream. The constructor fills the scene id, resource names, type and scene name. The
 * caller sets the snapshots, action, transport rows and block points before sending. write and
 * read must keep one field order, so a field added to one needs the same place in the other.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment({"玩家自己进入到某个场景","客户端收到此通知时，需要切换场景"})
public class EnterSceneNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	@Comment("场景编号")
	public int sceneID;
	
	@Comment("在资源数据中的项目名")
	public String projectName;
	
	@Comment("在资源数据中的对象编号")
	public String projectObjectID;
	
	@Comment("背景音乐文件名")
	public String backgroudMusicName;
	
	@Comment("自身信息快照")
	public TPlayerSnap selfSnap;
	
	@Comment("场景中单位信息快照列表")
	public ArrayList<TUnitSnap> unitSnaps;
	
	@Comment("进入场景的动作")
	public EnterSceneAction action;
	
	@Comment(" 传送点信息【传送点编号、传送点X坐标、传送点Y坐标、传送点去往的目标地图编号】")
	public int[][] transmitPointInfo;
	
	@Comment("阻挡点集合(只记录X坐标)，当该坐标左边 还有活着的怪物存在时，无法越过次位置向右行走")
	public ArrayList<Integer> blockPoints;
	
	@Comment("地图类型,com.evrabex.scene.data.ESceneType")
	public ESceneType type;
	
	@Comment("地图名")
	public String sceneName;
	
	@Comment("战场名称")
	public String fightName;
	
	public EnterSceneNotify() {
	}
	
	// scenePrefix is stored as projectName, which read and write carry as the second field.
	public EnterSceneNotify(int sceneID,String scenePrefix,String projectObjectID,ESceneType _type,String _sceneName) {
		this.sceneID		  = sceneID;
		this.projectName   = scenePrefix;
		this.projectObjectID   = projectObjectID;
		this.type		  = _type;
		this.sceneName	  = _sceneName;
	}

	// Must read fields in the same order write sends them. Any exception is passed to the caller
	// as an IOException, so a partly read notify is not used.
	public void read(INetDataInput in) throws IOException {
		try {
			sceneID			= in.readInt();
			projectName 	= in.readUTF();
			projectObjectID = in.readUTF();
			backgroudMusicName = in.readUTF();
			selfSnap        = (TPlayerSnap) in.readObject();
			unitSnaps		= in.readList();
			// Each enum is read as an int that is discarded, followed by its name string; action
			// stays null when that string is null.
			in.readInt();
			String ss = in.readUTF();
			if(ss != null){
				action = (EnterSceneAction) EnterSceneAction.get(ss);
			}
			transmitPointInfo = in.readIntArrays();
			blockPoints = in.readList();
			in.readInt();
			// type is looked up from the name string that follows another discarded int.
			type = ESceneType.get(in.readUTF());
			sceneName = in.readUTF();
			fightName = in.readUTF();
		} catch (Exception e) {
			// Wrapping other exceptions, such as a failed cast, lets read report every failure as
			// an IOException.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(sceneID);
		out.writeUTF(projectName);
		out.writeUTF(projectObjectID);
		out.writeUTF(backgroudMusicName);
		out.writeObject(selfSnap);
		out.writeList(unitSnaps);
		out.writeEnum(action);
		out.writeIntArrays(transmitPointInfo);
		out.writeList(blockPoints);
		out.writeEnum(type);
		out.writeUTF(sceneName);
		out.writeUTF(fightName);
	}

	@Override
	public int getID() {
		return 65361;
	}

}
