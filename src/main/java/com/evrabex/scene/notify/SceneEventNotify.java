/*
 * Sends the location of an event script to the client after a region event fires. write sends only
 * that string, and read leaves the fields unchanged.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("场景中的区域事件被触发后，有可能播放动画，动作，字幕，以及剧情，本协议根据类型返回相应的数据")
public class SceneEventNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	@Comment("事件脚本位置")
	public String scriptLocation;
	
	public SceneEventNotify() {
		
	}
	
	public SceneEventNotify(String script) {
		this.scriptLocation = script;
	}

	public void read(INetDataInput input) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(scriptLocation);
	}

	@Override
	public int getID() {
		return 65362;
	}

}
