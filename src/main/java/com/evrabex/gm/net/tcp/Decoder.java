/*
 * Splits the incoming byte stream into frames: a 4-byte length read with IoBuffer.getInt, then
 * that many bytes. Each payload is emitted as a byte array.
 */
package com.evrabex.gm.net.tcp;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 客户端 tcp消息解码器
 */
public class Decoder extends CumulativeProtocolDecoder {
	private static final Object BUFFER_KEY = new Object();
	@Override
	protected boolean doDecode(IoSession _ioSession, IoBuffer _ioBuffer, ProtocolDecoderOutput _output) throws Exception {
		// A stored length means the header was consumed in an earlier call, so only the body is
		// still awaited and the header must not be read again.
		Integer contentLen  = (Integer) _ioSession.getAttribute(BUFFER_KEY);
		if (contentLen == null) {
			if (_ioBuffer.remaining() < 4) // 还未包含包头，或不足以读取包头数据，则继续添加缓存，直到有足够数据
				return false;
			contentLen = new Integer(_ioBuffer.getInt()); // 包长度
			if (contentLen < 0) {
				throw new ProtocolDecoderException("invalid content length: " + contentLen);
			}
		}
		
		// With length 10 and 6 bytes left, the length is saved and false makes
		// CumulativeProtocolDecoder keep those 6 bytes and call again once more data arrives.
		if (_ioBuffer.remaining() < contentLen) { // 不足以构成完整包数据，则设置进度记录，继续缓存直到完成接收
			_ioSession.setAttribute(BUFFER_KEY, contentLen);
			return false;
		}

		byte[] dataByes = new byte[contentLen];
        _ioBuffer.get(dataByes);
		
	    // Clearing the attribute makes the next call read a fresh header; returning true lets the
	    // parent loop decode further frames already in the buffer.
	    _ioSession.removeAttribute(BUFFER_KEY);
	    _output.write(dataByes);
	    return true;
	}
	
	@Override
	public void finishDecode(IoSession _ioSession, ProtocolDecoderOutput _output) throws Exception {
		 
	}

}
