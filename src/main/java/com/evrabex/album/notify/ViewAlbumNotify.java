/*
 * Reply, id 28757, carrying one player's whole Album, encoded as a single object rather than field
 * by field.
 */
package com.evrabex.album.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.album.data.Album;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class ViewAlbumNotify extends Notify{

	private static final long serialVersionUID = 620408854138518252L;

	@Comment("玩家相册数据结构类")
	public Album album;

	/**
	 * read does nothing; this message is only written.
	 */
	public void read(INetDataInput in) throws IOException {
		
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeObject(album);
	}

	@Override
	public int getID() {
		return 28757;
	}
	
}
