/*
 * Holds the world map configuration as an array of per-scene entries. It is sent as one object
 * array and read back as a count followed by that many objects.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.scene.data.SceneInfoInWorld;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("世界地图配置信息通知")
public class WorldMapConfigNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	@Comment("世界地图配置信息列表")
	public SceneInfoInWorld[] infoList;
	
	public WorldMapConfigNotify() {
		
	}

	/**
	 * Allocates count empty slots that the caller must fill before write.
	 */
	public WorldMapConfigNotify(int count) {
		infoList = new SceneInfoInWorld[count];
	}
	
	public void read(INetDataInput input) throws IOException {
		try {
			int count = input.readInt();
			// A count of 0 leaves infoList null instead of an empty array, so code using a read
			// notify must check for null.
			if(count != 0){
				infoList = new SceneInfoInWorld[count];
				for(int i = 0; i < count; i++){
					infoList[i] = (SceneInfoInWorld)input.readObject();
				}
			}else{
				infoList = null;
			}
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeObjectArray(infoList);
	}

	@Override
	public int getID() {
		return 65367;
	}

}
