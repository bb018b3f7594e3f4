/*
 * Client request, id 28679, to open an album from a ranking list. The player id arrives as a UTF
 * string, and the handler parses it to a long.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class ViewAlbumFromRankingRequest extends Request{

	/**
	 * Same serialVersionUID value as ViewAlbumRequest.
	 */
	private static final long serialVersionUID = 1218424217500511052L;

	@Comment("玩家id")
	public String playerId;
	
	public void read(INetDataInput in) throws IOException {
		playerId = in.readUTF();
	}

	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 28679;
	}

}
