/*
 * Client request, id 28674, for a photo operation: a type code, the new picId and the source
 * srcPicId.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class PhotoRequest extends Request {
	private static final long serialVersionUID = -7706842644937774359L;

	@Comment("对图片的操作类型,1：插入2：更新3：删除")
	public int type;
	
	@Comment("updata和insert操作时的图片picId")
	public String picId;
	
	@Comment("updata和delete操作时的原图片picId")
	public String srcPicId;

	/**
	 * All three fields are read every time, even though insert uses only picId and delete only
	 * srcPicId, so the client must always send both strings.
	 */
	public void read(INetDataInput in) throws IOException {
		this.type = in.readInt();
		this.picId = in.readUTF();
		this.srcPicId = in.readUTF();

	}
	public void write(INetDataOutput out) throws IOException {

	}

	public int getID() {
		return 28674;
	}

}
