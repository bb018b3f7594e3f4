/*
 * Logs each outgoing message with the peer address. It then writes the message as a 4-byte count
 * of its UTF-8 bytes followed by those bytes, the framing Decoder expects.
 */
package com.evrabex.gm.net.tcp;

import com.evrabex.gm.service.GmService;
import com.evrabex.util.log.LogServer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 客户端 编码器 
 */
public class Encoder extends ProtocolEncoderAdapter {
	
	@Override
	public void encode(IoSession iosession, Object obj, ProtocolEncoderOutput protocolencoderoutput) throws Exception {
		LogServer.info(GmService.class, iosession.getRemoteAddress().toString()+":"+obj);
		// Only String messages are accepted; any other object fails this cast with
		// ClassCastException.
		byte[] msg = ((String)obj).getBytes("UTF-8");
		IoBuffer buff = IoBuffer.allocate(msg.length + 4,false);
		buff.putInt(msg.length);						//添加字节数据长度
		buff.put(msg);
		// flip sets the limit to the written length and the position to 0, so the output reads
		// exactly the length plus the message.
		buff.flip();
		protocolencoderoutput.write(buff);
		
		
	}

}
