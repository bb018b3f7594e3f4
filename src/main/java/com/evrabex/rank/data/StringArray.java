/*
 * Carries one rank row as a string array. writeContent sends it as a UTF array, and readContent
 * reads nothing back into it.
 */
package com.evrabex.rank.data;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class StringArray extends NetData {
	
	public String[] strArray;
	
	@Override
	public void readContent(INetDataInput buf) throws IOException {
	}
	
	@Override
	public int getID() {
		return 33120;
	}

	@Override
	public void writeContent(INetDataOutput buf) throws IOException {
		buf.writeUTFArray(strArray);
	}

}
