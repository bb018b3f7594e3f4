/*
 * Supplies MINA's codec filter with one Decoder and one Encoder, built in the constructor and
 * returned for every session. Any per-session decode progress therefore lives in session
 * attributes, not in these objects.
 */
package com.evrabex.gm.net.tcp;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 编译码工厂
 */
public class CodecFactory implements ProtocolCodecFactory {
	
	private ProtocolDecoder decoder;
	private ProtocolEncoder encoder;
	public CodecFactory(){
		decoder = new Decoder();
		encoder = new Encoder();
	}
	@Override
	public ProtocolDecoder getDecoder(IoSession iosession) throws Exception {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession iosession) throws Exception {
		return encoder;
	}
	
}
