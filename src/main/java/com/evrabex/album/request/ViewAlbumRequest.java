/*
 * Client request, id 28678, to view a player's album, carrying the player id as one long.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class ViewAlbumRequest extends Request{

	private static final long serialVersionUID = 1218424217500511052L;

	@Comment("玩家id")
	public long playerId;
	
	public void read(INetDataInput in) throws IOException {
		// Unlike the ranking variant, the id is read as a binary long, so no parsing is needed.
		playerId = in.readLong();
	}

	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 28678;
	}

}
