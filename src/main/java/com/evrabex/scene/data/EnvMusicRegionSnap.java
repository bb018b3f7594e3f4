/*
 * Region snapshot message with ID 65442 that adds a music name to the RegionSnap area fields.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("环境音乐区域快照")
public class EnvMusicRegionSnap extends RegionSnap{
	
	private static final long serialVersionUID = 1L;

	@Comment("进入范围内开始播放的音乐，按照距离中心点的位置音量渐变，此时应停止播放背景音乐")
	public String musicName;

	public EnvMusicRegionSnap() {
	}

	public EnvMusicRegionSnap(int _unitID, int _x, int _y, int _width, int _height) {
		super(_unitID, _x, _y, _width, _height);
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The music name goes out before the width, height and unit fields written by the
		// superclass, so readers must take it first.
		out.writeUTF(musicName);
		super.writeContent(out);
	}
	
	@Override
	public int getID() {
		return 65442;
	}
}
