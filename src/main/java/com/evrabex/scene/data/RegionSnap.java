/*
 * Abstract base for rectangular region snapshots, adding a pixel width and height to the unit data
 * of TUnitSnap.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("事件区域快照")
public abstract class RegionSnap extends TUnitSnap {
	private static final long serialVersionUID = 1L;

	public RegionSnap() {
	}

	/**
	 * unitID, x and y are fields inherited from TUnitSnap.
	 */
	public RegionSnap(int _unitID, int _x, int _y, int _width, int _height) {
		unitID = _unitID;
		x = _x;
		y = _y;
		width = _width;
		height = _height;
	}

	@Comment("范围宽、高（像素）")
	public int width, height;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Width and height come before the superclass fields on both read and write. Subclasses
		// prepend their own fields and then call super, so each layer's data precedes its
		// parent's.
		width = in.readInt();
		height = in.readInt();
		super.readContent(in);
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(width);
		out.writeInt(height);
		super.writeContent(out);
	}
}
