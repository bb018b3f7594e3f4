// Stand-in for the game client: a console that sends typed requests to the login stand-in and the game server and prints what comes back.
package standin;

import com.elvenia.net.io.MutualMessage;
import com.elvenia.reflect.Parser;
import com.evrabex.util.ClassScanner;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.evrabex.util.NetDataInput;
import com.evrabex.util.NetDataOutput;
import com.evrabex.util.NetFrameCodec;
import com.garvinex.message.Request;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: GameClient LOGIN_HOST LOGIN_PORT GAME_HOST GAME_PORT, then one line a request:
 * {@code ClassName field=value field="a value with spaces"} (arrays as a,b,c, an array of arrays as a,b;c,d; enums by
 * name or text; an object as {@code Class{field=value,...}}, e.g.
 * {@code NpcMutualRequest npcID=7 functionID=7 functionContent=ReceiveTask}),
 * {@code wait MILLISECONDS}, or a # comment. The requests of com.evrabex.login.request go to the login server, the
 * others to the game server; each connection opens when first needed. A request's body is written in the order
 * its own read takes its fields (most requests write nothing themselves). Every reply and notify is printed with
 * its class, the fields its own read fills and its body size. At the end of the input it waits a second and quits.
 */
public class GameClient extends IoHandlerAdapter {

	private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"([^\"]*)\"|(\\S*))");
	private static final Pattern CONTENT = Pattern.compile("(\\w+)(?:\\{(.*)\\})?");

	private final Map<String, Class<?>> requests = new HashMap<>();
	private final String[] hosts;
	private final int[] ports;
	private final IoSession[] sessions = new IoSession[2];
	private final NioSocketConnector connector = new NioSocketConnector();
	private final AtomicInteger tokens = new AtomicInteger();
	/** Every reply and notify as its own read filled it, in the order they came; a closed connection adds its name. */
	public final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
	/** The body each reply or notify in received came with (many reads fill nothing), until it is dropped. */
	public final Map<Object, byte[]> bodies = Collections.synchronizedMap(new WeakHashMap<>());

	public GameClient(String... args) {
		hosts = new String[] { args[0], args[2] };
		ports = new int[] { Integer.parseInt(args[1]), Integer.parseInt(args[3]) };
		for (Class<?> c : ClassScanner.scan("com.evrabex")) {
			if (Request.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
				requests.putIfAbsent(c.getSimpleName(), c);
			}
		}
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new RawCodec()));
		connector.setHandler(this);
	}

	public static void main(String[] args) throws Exception {
		NetFrameCodec.factory();
		GameClient client = new GameClient(args);
		console(client::send);
		client.close();
		System.exit(0);
	}

	/** What a console does with a line typed on it. */
	interface Sender {
		void send(String line) throws Exception;
	}

	/** Hands each line typed on standard input to the sender; "wait MS" pauses and "#" starts a comment. */
	static void console(Sender sender) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			try {
				if (line.startsWith("wait ")) {
					Thread.sleep(Long.parseLong(line.substring(5).trim()));
				} else if (!line.isEmpty() && !line.startsWith("#")) {
					sender.send(line);
				}
			} catch (Exception e) {
				System.out.println("!! " + e);
			}
		}
		Thread.sleep(1000);
	}

	public void close() {
		connector.dispose();
	}

	public void send(String line) throws Exception {
		String name = line.split("\\s+", 2)[0];
		Class<?> type = requests.get(name);
		if (type == null) {
			System.out.println("!! no request class " + name);
			return;
		}
		Request request = (Request) type.getDeclaredConstructor().newInstance();
		Matcher m = FIELD.matcher(line.substring(name.length()));
		while (m.find()) {
			Field f = field(type, m.group(1));
			String text = m.group(3) != null ? m.group(3) : m.group(4);
			Object value = convert(text, f.getType());
			if (value == null) {
				throw new IllegalArgumentException(m.group(1) + ": '" + text + "' is not a " + f.getType().getSimpleName());
			}
			f.set(request, value);
		}
		int target = type.getPackageName().equals("com.evrabex.login.request") ? 0 : 1;
		IoSession session = session(target);
		int token = tokens.incrementAndGet();
		IoBuffer frame = NetFrameCodec.encode(token, new ReadOrder(request));
		System.out.println("-> " + (target == 0 ? "login " : "game ") + name + " token=" + token + " body=" + (frame.remaining() - 12) + " bytes");
		session.write(frame);
	}

	private synchronized IoSession session(int target) {
		if (sessions[target] == null || !sessions[target].isConnected()) {
			ConnectFuture f = connector.connect(new InetSocketAddress(hosts[target], ports[target]));
			f.awaitUninterruptibly();
			sessions[target] = f.getSession();
			sessions[target].setAttribute("name", target == 0 ? "login" : "game");
		}
		return sessions[target];
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(type.getSimpleName() + "." + name);
	}

	private static Object convert(String text, Class<?> type) throws ReflectiveOperationException {
		if (type.isArray()) {
			String[] parts = text.isEmpty() ? new String[0] : text.split(type.getComponentType().isArray() ? ";" : ",");
			Object array = Array.newInstance(type.getComponentType(), parts.length);
			for (int i = 0; i < parts.length; i++) {
				Array.set(array, i, convert(parts[i].trim(), type.getComponentType()));
			}
			return array;
		}
		if (type.isEnum()) {
			for (Object e : type.getEnumConstants()) {
				if (((Enum<?>) e).name().equals(text) || e.toString().equals(text)) {
					return e;
				}
			}
			return null;
		}
		if (MutualMessage.class.isAssignableFrom(type)) {
			return content(text, type);
		}
		return Parser.stringToObject(text, type);
	}

	/** An object field's value, ClassName or ClassName{field=value,...}: the class of com.evrabex of that name. */
	private static Object content(String text, Class<?> type) throws ReflectiveOperationException {
		Matcher m = CONTENT.matcher(text);
		if (!m.matches()) {
			return null;
		}
		for (Class<?> c : ClassScanner.scan("com.evrabex")) {
			if (c.getSimpleName().equals(m.group(1)) && type.isAssignableFrom(c)) {
				Object o = c.getDeclaredConstructor().newInstance();
				for (String kv : m.group(2) == null || m.group(2).isEmpty() ? new String[0] : m.group(2).split(",")) {
					String[] p = kv.split("=", 2);
					Field f = field(c, p[0].trim());
					f.set(o, convert(p[1].trim(), f.getType()));
				}
				return o;
			}
		}
		return null;
	}

	/** The instance fields of a class and its superclasses below Request, accessible. */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Request.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** A request written in the order its read takes the fields. */
	private static class ReadOrder implements MutualMessage {
		private final Request request;

		ReadOrder(Request request) {
			this.request = request;
		}

		public int getID() {
			return request.getID();
		}

		public void read(INetDataInput in) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Runs read once with plain values and once more for each value it takes with that one value changed;
		 * the field that changes with it is the field that value fills (an enum text, or a text that fills no field,
		 * goes to the next enum field; an object to the next object field).
		 * Then runs read again on a new request, answering each value from its field and writing it.
		 */
		public void write(INetDataOutput out) throws IOException {
			try {
				Class<?> type = request.getClass();
				List<Field> fields = fields(type);
				Object base = type.getDeclaredConstructor().newInstance();
				List<String> calls = record((Request) base, -1);
				List<Field> order = new ArrayList<>();
				for (int i = 0; i < calls.size(); i++) {
					Object changed = type.getDeclaredConstructor().newInstance();
					record((Request) changed, i);
					Field found = null;
					for (Field f : fields) {
						if (found == null && !Objects.deepEquals(f.get(base), f.get(changed))) {
							found = f;
						}
					}
					if (found == null && (calls.get(i).equals("readEnumUTF") || calls.get(i).equals("readUTF"))) {
						for (Field f : fields) {
							if (found == null && f.getType().isEnum() && !order.contains(f)) {
								found = f;
							}
						}
					}
					if (found == null && calls.get(i).equals("readObject")) {
						for (Field f : fields) {
							if (found == null && MutualMessage.class.isAssignableFrom(f.getType()) && !order.contains(f)) {
								found = f;
							}
						}
					}
					order.add(found);
				}
				AtomicInteger call = new AtomicInteger();
				Object[] counted = { null };
				INetDataInput replay = (INetDataInput) Proxy.newProxyInstance(GameClient.class.getClassLoader(),
						new Class<?>[] { INetDataInput.class }, (p, method, args) -> {
							int i = call.getAndIncrement();
							Field f = i < order.size() ? order.get(i) : null;
							Object v = f == null ? null : f.get(request);
							if (i >= order.size() && counted[0] != null) {
								// the reads after the recorded ones take the elements of the array last counted
								v = Array.get(counted[0], i - order.size());
							} else if (v != null && v.getClass().isArray() && method.getName().equals("readInt")) {
								counted[0] = v;
								v = Array.getLength(v);
							}
							return write(out, method.getName(), v);
						});
				((Request) type.getDeclaredConstructor().newInstance()).read(replay);
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}

		/** The reads a read makes when given plain values, the one numbered changeAt changed. */
		private static List<String> record(Request request, int changeAt) {
			List<String> calls = new ArrayList<>();
			INetDataInput in = (INetDataInput) Proxy.newProxyInstance(GameClient.class.getClassLoader(),
					new Class<?>[] { INetDataInput.class }, (p, method, args) -> {
						if (calls.size() > 10000) {
							throw new IOException("read does not end");
						}
						calls.add(method.getName());
						return plain(method.getReturnType(), calls.size() - 1 == changeAt);
					});
			try {
				request.read(in);
			} catch (Exception e) {
				// the reads made until then are the record
			}
			return calls;
		}

		private static Object plain(Class<?> type, boolean changed) {
			int v = changed ? 1 : 0;
			if (type == byte.class) return (byte) v;
			if (type == boolean.class) return changed;
			if (type == short.class) return (short) v;
			if (type == int.class) return v;
			if (type == long.class) return (long) v;
			if (type == float.class) return (float) v;
			if (type == double.class) return (double) v;
			if (type == String.class) return changed ? "x" : "";
			if (type == ArrayList.class) return changed ? new ArrayList<Object>() : null;
			if (type.isArray()) return changed ? Array.newInstance(type.getComponentType(), 0) : null;
			return null;
		}

		@SuppressWarnings("unchecked")
		private static Object write(INetDataOutput out, String method, Object v) throws IOException {
			Number n = v instanceof Number ? (Number) v : 0;
			switch (method) {
			case "readByte": out.writeByte(n.byteValue()); return n.byteValue();
			case "readBoolean": out.writeBoolean(Boolean.TRUE.equals(v)); return Boolean.TRUE.equals(v);
			case "readShort": out.writeShort(n.shortValue()); return n.shortValue();
			case "readInt": out.writeInt(n.intValue()); return n.intValue();
			case "readLong": out.writeLong(n.longValue()); return n.longValue();
			case "readFloat": out.writeFloat(n.floatValue()); return n.floatValue();
			case "readDouble": ((NetDataOutput) out).writeDouble(n.doubleValue()); return n.doubleValue();
			case "readUTF": out.writeUTF(v == null ? null : v.toString()); return v == null ? null : v.toString();
			case "readEnumUTF": out.writeEnum((Enum<?>) v); return v == null ? null : v.toString();
			case "readObject": out.writeObject((MutualMessage) v); return v;
			case "readList": out.writeList((List<Object>) v); return v == null ? null : new ArrayList<Object>((List<Object>) v);
			case "readObjectArray": out.writeObjectArray((MutualMessage[]) v); return v;
			case "readUTFArray": out.writeUTFArray((String[]) v); return v;
			case "readUTFArrays": out.writeUTFArrays((String[][]) v); return v;
			case "readIntArray": out.writeIntArray((int[]) v); return v;
			case "readIntArrays": out.writeIntArrays((int[][]) v); return v;
			case "readLongArray": out.writeLongArray((long[]) v); return v;
			default: throw new IOException("no writer for " + method);
			}
		}
	}

	/** A frame as it came: type id, token and body. */
	private static class Raw {
		int type;
		int token;
		byte[] body;
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		Raw raw = (Raw) message;
		String head = "<- " + session.getAttribute("name") + " ";
		Class<?> type = NetFrameCodec.factory().getClass(raw.type);
		if (type == null) {
			System.out.println(head + "unknown type id " + raw.type + " token=" + raw.token + " body=" + raw.body.length + " bytes");
			return;
		}
		StringJoiner filled = new StringJoiner(", ");
		String failure = "";
		try {
			// The body is read into two new messages, the second with each field first set to another value:
			// a plain field filled by read ends the same in both, an object field differs from its first value.
			MutualMessage a = (MutualMessage) type.getDeclaredConstructor().newInstance();
			MutualMessage b = (MutualMessage) type.getDeclaredConstructor().newInstance();
			List<Field> fields = fields(type);
			Map<Field, Object> before = new HashMap<>();
			for (Field f : fields) {
				before.put(f, f.get(a));
				f.set(b, other(f.getType(), f.get(b)));
			}
			try {
				a.read(new NetDataInput(IoBuffer.wrap(raw.body)));
				b.read(new NetDataInput(IoBuffer.wrap(raw.body)));
			} catch (Exception e) {
				failure = " (read failed: " + e + ")";
			}
			bodies.put(a, raw.body);
			received.add(a);
			for (Field f : fields) {
				boolean plain = f.getType().isPrimitive() || f.getType() == String.class;
				if (plain ? Objects.deepEquals(f.get(a), f.get(b)) : f.get(a) != before.get(f)) {
					filled.add(f.getName() + "=" + format(f.get(a), 0));
				}
			}
		} catch (ReflectiveOperationException e) {
			failure = " (" + e + ")";
		}
		System.out.println(head + type.getSimpleName() + " token=" + raw.token + " body=" + raw.body.length + " bytes {" + filled + "}" + failure);
	}

	private static Object other(Class<?> type, Object v) {
		if (type == boolean.class) return !(Boolean) v;
		if (type == byte.class) return (byte) ((Byte) v + 1);
		if (type == short.class) return (short) ((Short) v + 1);
		if (type == char.class) return (char) ((Character) v + 1);
		if (type == int.class) return (Integer) v + 1;
		if (type == long.class) return (Long) v + 1;
		if (type == float.class) return (Float) v + 1;
		if (type == double.class) return (Double) v + 1;
		if (type == String.class) return v == null ? "\u0001" : null;
		return v;
	}

	private static String format(Object v, int depth) throws IllegalAccessException {
		if (v == null) return "null";
		if (v instanceof String) return "\"" + v + "\"";
		StringJoiner j = new StringJoiner(", ", "[", "]");
		if (v.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(v); i++) j.add(format(Array.get(v, i), depth + 1));
			return j.toString();
		}
		if (v instanceof Collection) {
			for (Object o : (Collection<?>) v) j.add(format(o, depth + 1));
			return j.toString();
		}
		if (v instanceof Map) {
			StringJoiner m = new StringJoiner(", ", "{", "}");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.add(format(e.getKey(), depth + 1) + "=" + format(e.getValue(), depth + 1));
			return m.toString();
		}
		if (v instanceof MutualMessage && depth < 4) {
			StringJoiner o = new StringJoiner(", ", v.getClass().getSimpleName() + "{", "}");
			for (Field f : fields(v.getClass())) o.add(f.getName() + "=" + format(f.get(v), depth + 1));
			return o.toString();
		}
		return String.valueOf(v);
	}

	@Override
	public void sessionClosed(IoSession session) {
		received.add(session.getAttribute("name"));
		System.out.println("-- " + session.getAttribute("name") + " closed the connection");
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		System.out.println("!! " + session.getAttribute("name") + ": " + cause);
	}

	/** NetFrameCodec's encoder; frames are decoded here, keeping the body, so its size is known and it can be read twice. */
	private static class RawCodec implements ProtocolCodecFactory {
		private final NetFrameCodec codec = new NetFrameCodec();
		private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
				if (!in.prefixedDataAvailable(4, 16 * 1024 * 1024)) {
					return false;
				}
				Raw raw = new Raw();
				int length = in.getInt();
				raw.type = in.getInt();
				raw.token = in.getInt();
				raw.body = new byte[length - 8];
				in.get(raw.body);
				out.write(raw);
				return true;
			}
		};

		public ProtocolEncoder getEncoder(IoSession session) {
			return codec.getEncoder(session);
		}

		public ProtocolDecoder getDecoder(IoSession session) {
			return decoder;
		}
	}
}
