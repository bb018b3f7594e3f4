package com.evrabex.util;

import com.elvenia.net.io.ExternalizableFactory;
import com.elvenia.net.io.MutualMessage;
import com.elvenia.net.io.ShenExternalizableFactory;
import com.garvinex.message.Request;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame of every connection: int length (of what follows), int type id, int token, body; big-endian.
 * Decoded frames come out as {@link Frame}; a decoded request also carries its token.
 */
public class NetFrameCodec implements ProtocolCodecFactory {

	/** A message with the token that pairs a request and its response (0 for a notify). */
	public static class Frame {
		public final int token;
		public final MutualMessage message;

		public Frame(int token, MutualMessage message) {
			this.token = token;
			this.message = message;
		}
	}

	private static ExternalizableFactory factory;

	/**
	 * The type registry: every message and data class of the program, and the boxed values of lists. A class
	 * whose id is not fixed (0 on a new object, as the npc templates' npc_type) is no wire type and is left out.
	 */
	public static synchronized ExternalizableFactory factory() {
		if (factory == null) {
			List<Class<?>> types = new ArrayList<>(List.of(String.class, Integer.class, Long.class, Short.class,
					Byte.class, Boolean.class, Float.class, Double.class));
			List<Class<?>> found = ClassScanner.scan("com.evrabex");
			found.addAll(ClassScanner.scan("com.garvinex"));
			for (Class<?> c : found) {
				if (MutualMessage.class.isAssignableFrom(c) && !c.isInterface() && !c.isEnum()
						&& !Modifier.isAbstract(c.getModifiers()) && fixedId(c)) {
					types.add(c);
				}
			}
			factory = new ShenExternalizableFactory(types.toArray(new Class<?>[0]));
		}
		return factory;
	}

	private static boolean fixedId(Class<?> c) {
		try {
			return Modifier.isPublic(c.getModifiers()) && ((MutualMessage) c.getConstructor().newInstance()).getID() != 0;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	/** The frame of a message, ready to send. */
	public static IoBuffer encode(int token, MutualMessage message) throws Exception {
		IoBuffer buf = IoBuffer.allocate(256).setAutoExpand(true);
		buf.putInt(0);
		buf.putInt(message.getID());
		buf.putInt(token);
		message.write(new NetDataOutput(buf));
		buf.putInt(0, buf.position() - 4);
		return buf.flip();
	}

	/** Reads one whole frame from the buffer. */
	public static Frame decode(IoBuffer in) throws Exception {
		int length = in.getInt();
		int end = in.position() + length;
		try {
			int type = in.getInt();
			int token = in.getInt();
			MutualMessage message = (MutualMessage) factory().createObject(type);
			message.read(new NetDataInput(in.getSlice(end - in.position())));
			if (message instanceof Request) {
				((Request) message).setToken(token);
			}
			return new Frame(token, message);
		} finally {
			in.position(end);
		}
	}

	private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			Frame f = message instanceof Frame ? (Frame) message : new Frame(0, (MutualMessage) message);
			out.write(NetFrameCodec.encode(f.token, f.message));
		}
	};

	private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			if (!in.prefixedDataAvailable(4, 16 * 1024 * 1024)) {
				return false;
			}
			out.write(NetFrameCodec.decode(in));
			return true;
		}
	};

	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}
}
