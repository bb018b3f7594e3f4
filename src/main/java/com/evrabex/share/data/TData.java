/*
 * Holds the name, level, occupation and camp shared by subclasses and serializes them in that
 * order, with each enum written by writeEnum and read back by its name.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;
import com.elvenia.net.io.IData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public abstract class TData extends IData {

	private static final long serialVersionUID = 1L;

	@Comment("名字")
	public String name;

	@Comment("等级")
	public int level;

	@Comment("职业")
	public EOccupation occupation;

	@Comment("阵营")
	public ECamp camp;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		name = in.readUTF();
		
		level = in.readInt();

		// On the read side an int comes before each enum's UTF name and is discarded, and only the
		// string is looked up, so writeEnum has to emit that int-then-string pair.
		in.readInt();
		occupation = EOccupation.get(in.readUTF());

		in.readInt();
		camp = ECamp.get(in.readUTF());
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {

		out.writeUTF(name);
		out.writeInt(level);

		out.writeEnum(occupation);
		out.writeEnum(camp);
	}

}
