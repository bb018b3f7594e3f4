/*
 * Region snapshot message with ID 65445 that adds a flag separating general from elite
 * single-player dungeons. Unlike the other snapshots here, it overrides both read and write,
 * putting the flag ahead of the RegionSnap fields in each so the two stay symmetric.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("单人副本信息列表快照")
public class PersionalDungeonListRegionSnap extends RegionSnap {
	private static final long serialVersionUID = 1L;
	
	public PersionalDungeonListRegionSnap() {}

	public PersionalDungeonListRegionSnap(int _unitID, int _x, int _y, int _width, int _height) {
		super(_unitID, _x, _y, _width, _height);
	}
	
	@Comment("是否是普通单人副本（false:为精英单人副本）")
	public boolean isGeneral;
	
	/**
	 * Reads isGeneral before the RegionSnap fields, matching writeContent. Any failure is passed
	 * on as an unchecked exception.
	 */
	@Override
	public void readContent(INetDataInput in) {
		try {
			isGeneral = in.readBoolean();
			super.readContent(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Must stay the first value written, since readContent reads the boolean before delegating
		// to super.
		out.writeBoolean(isGeneral);
		super.writeContent(out);
	}

	@Override
	public int getID() {
		return 65445;
	}
}
