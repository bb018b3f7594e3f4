// Stand-in for the login server: game servers register with it and players log in through it.
package standin;

import com.elvenia.net.io.MutualMessage;
import com.evrabex.activitycdkey.request.ValidateCdKeyReqeust;
import com.evrabex.activitycdkey.response.ValidateCdKeyResponse;
import com.evrabex.game.notify.AccountLoginNotify;
import com.evrabex.game.request.AccountReturn2GameServerListNotify;
import com.evrabex.game.request.ModifyAccount;
import com.evrabex.game.request.Regist2LoginServer;
import com.evrabex.game.request.SynchOnlinePlayerNumber;
import com.evrabex.game.response.GameServiceRegistReply;
import com.evrabex.game.response.ModifyAccountResponse;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.request.LoginAccount;
import com.evrabex.login.response.LoginAccountResult;
import com.evrabex.player.request.ModifyPassword;
import com.evrabex.player.response.ModifyPasswordResponse;
import com.evrabex.util.NetFrameCodec;
import com.garvinex.message.Request;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Usage: LoginServer PORT [CD_KEY_FILE]. Listens on 127.0.0.1:PORT with the game's frame (NetFrameCodec). A game
 * server registers with Regist2LoginServer; a player's LoginAccount logs in (an unknown username is a new account with
 * that password; with accountType=2 a guest account), gets a new account key, and is announced to a registered game
 * server with AccountLoginNotify. ModifyPassword and ModifyAccount (a guest made formal) change the account held.
 * Accounts are kept in memory. Everything it receives is printed. A CD key (ValidateCdKeyReqeust) is checked against
 * the codes of CD_KEY_FILE (stubs/java/standin/cdkeys.txt by default): each key is taken once, and each player
 * takes one key per activity.
 */
public class LoginServer extends IoHandlerAdapter {

	private final Map<String, TAccount> accounts = new ConcurrentHashMap<>();
	private final AtomicInteger accountIds = new AtomicInteger();
	/** The registered game servers and their ids. */
	private final Map<IoSession, Short> gameServers = new ConcurrentHashMap<>();
	/** The CD keys of the data file: key to {activity id, goods ids}; those taken, and by whom for which activity. */
	private static String cdKeyFile = "stubs/java/standin/cdkeys.txt";
	private final Map<String, String[]> cdKeys = new ConcurrentHashMap<>();
	private final Map<String, Long> usedCdKeys = new ConcurrentHashMap<>();
	private final Map<String, String> cdKeyTakers = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		NetFrameCodec.factory();
		cdKeyFile = args.length > 1 ? args[1] : cdKeyFile;
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new LenientCodec()));
		acceptor.setHandler(new LoginServer());
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
		System.out.println("login stand-in listening on 127.0.0.1:" + args[0]);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		NetFrameCodec.Frame frame = (NetFrameCodec.Frame) message;
		MutualMessage m = frame.message;
		System.out.println("<- " + session.getRemoteAddress() + " " + m.getClass().getSimpleName() + " token=" + frame.token);
		if (m instanceof Regist2LoginServer) {
			gameServers.put(session, ((Regist2LoginServer) m).gameServerID);
			System.out.println("   game server " + ((Regist2LoginServer) m).gameServerID + " registered");
			reply(session, frame.token, new GameServiceRegistReply());
		} else if (m instanceof LoginAccount) {
			login(session, frame.token, (LoginAccount) m);
		} else if (m instanceof ModifyPassword) {
			modifyPassword(session, frame.token, (ModifyPassword) m);
		} else if (m instanceof ModifyAccount) {
			modifyAccount(session, frame.token, (ModifyAccount) m);
		} else if (m instanceof SynchOnlinePlayerNumber) {
			System.out.println("   game server " + gameServers.get(session) + " online players: "
					+ ((SynchOnlinePlayerNumber) m).onlinePlayerNumber);
		} else if (m instanceof ValidateCdKeyReqeust) {
			validateCdKey(session, frame.token, (ValidateCdKeyReqeust) m);
		} else if (m instanceof AccountReturn2GameServerListNotify) {
			AccountReturn2GameServerListNotify n = (AccountReturn2GameServerListNotify) m;
			System.out.println("   account " + n.accountId + " (" + n.username + ") returned to the server list from server " + n.serverId);
		}
	}

	private void login(IoSession client, int token, LoginAccount request) {
		LoginAccountResult result = new LoginAccountResult();
		TAccount account = accounts.computeIfAbsent(request.username, name -> {
			TAccount a = new TAccount();
			a.id = accountIds.incrementAndGet();
			a.username = name;
			a.password = request.password;
			a.type = "2".equals(request.accountType) ? TAccount.TYPE_OF_CASUAL : TAccount.TYPE_OF_FORMAL;
			System.out.println("   new " + (a.type == TAccount.TYPE_OF_CASUAL ? "guest " : "") + "account " + a.id + " " + name);
			return a;
		});
		IoSession server = gameServer(request.gameServerID);
		if (request.password == null || !request.password.equals(account.password)) {
			result.result = LoginAccountResult.RESULT_OF_ACCOUNT_NOT_EXISTS;
		} else if (server == null) {
			result.result = LoginAccountResult.GAMESERVER_SYSTEM_MAINTENANCE;
		} else {
			account.key = UUID.randomUUID().toString().replace("-", "");
			AccountLoginNotify notify = new AccountLoginNotify();
			notify.accountID = account.id;
			notify.username = account.username;
			notify.password = account.password;
			notify.roleID = account.roleID;
			notify.accountKey = account.key;
			notify.type = account.type;
			server.write(notify);
			result.result = LoginAccountResult.RESULT_OF_TO_ROLE_LIST;
			result.username = account.username;
			result.password = account.password;
			result.accountType = account.type;
			result.gameServerID = gameServers.get(server);
			result.accountKey = account.key;
		}
		System.out.println("   login " + request.username + ": result " + result.result + ", key " + result.accountKey);
		reply(client, token, result);
	}

	/** The game server registered with the id, else the first one registered, else null. */
	private IoSession gameServer(short id) {
		IoSession first = null;
		for (Map.Entry<IoSession, Short> e : gameServers.entrySet()) {
			if (e.getValue() == id) {
				return e.getKey();
			}
			first = first == null ? e.getKey() : first;
		}
		return first;
	}

	private void modifyPassword(IoSession session, int token, ModifyPassword request) {
		ModifyPasswordResponse response = new ModifyPasswordResponse();
		TAccount account = request.username == null ? null : accounts.get(request.username);
		if (account == null) {
			response.result = ModifyPasswordResponse.UNEXISTS_USERNAME;
		} else if (!Objects.equals(account.password, request.oldPassword)) {
			response.result = ModifyPasswordResponse.PASSWORD_ERROR;
		} else {
			account.password = request.newPassword;
			response.username = account.username;
			response.password = account.password;
		}
		System.out.println("   password of " + request.username + ": result " + response.result);
		reply(session, token, response);
	}

	private void modifyAccount(IoSession session, int token, ModifyAccount request) {
		ModifyAccountResponse response = new ModifyAccountResponse();
		TAccount account = accounts.get(String.valueOf(request.oldUsername));
		TAccount taken = accounts.get(String.valueOf(request.newUsername));
		if (account == null || account.id != request.accountID || !Objects.equals(account.password, request.oldPassword)
				|| (taken != null && taken != account)) {
			response.result = -1;
		} else {
			accounts.remove(account.username);
			account.username = request.newUsername;
			account.password = request.newPassword;
			account.type = TAccount.TYPE_OF_FORMAL;
			accounts.put(account.username, account);
			response.newUsername = account.username;
			response.newPassword = account.password;
		}
		System.out.println("   account " + request.accountID + " " + request.oldUsername + " -> " + request.newUsername + ": result " + response.result);
		reply(session, token, response);
	}

	/** Result 1 with the goods ids; 0 for a key not in the file or of another activity, 2 for a key taken, 3 for a player who took one for the activity. */
	private synchronized void validateCdKey(IoSession session, int token, ValidateCdKeyReqeust request) {
		try {
			for (String line : cdKeys.isEmpty() ? Files.readAllLines(Paths.get(cdKeyFile), StandardCharsets.UTF_8) : List.<String>of()) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 3 && !f[0].startsWith("#")) {
					cdKeys.put(f[0], new String[] { f[1], f[2] });
				}
			}
		} catch (IOException e) {
			System.out.println("   no CD keys: " + e);
		}
		ValidateCdKeyResponse response = new ValidateCdKeyResponse();
		response.goodsIds = "";
		String[] key = cdKeys.get(request.cdkey);
		String taker = request.playerID + "/" + request.activityID;
		if (key == null || !key[0].equals(String.valueOf(request.activityID))) {
			response.result = 0;
		} else if (usedCdKeys.containsKey(request.cdkey)) {
			response.result = 2;
		} else if (cdKeyTakers.containsKey(taker)) {
			response.result = 3;
		} else {
			usedCdKeys.put(request.cdkey, request.playerID);
			cdKeyTakers.put(taker, request.cdkey);
			response.goodsIds = key[1];
		}
		System.out.println("   CD key " + request.cdkey + " of player " + request.playerID + " for activity " + request.activityID
				+ ": result " + response.result);
		reply(session, token, response);
	}

	private static void reply(IoSession session, int token, MutualMessage response) {
		session.write(new NetFrameCodec.Frame(token, response));
	}

	@Override
	public void sessionClosed(IoSession session) {
		Short id = gameServers.remove(session);
		System.out.println("closed " + session.getRemoteAddress() + (id != null ? " (game server " + id + ")" : ""));
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		System.out.println("error on " + session.getRemoteAddress() + ": " + cause);
	}

	/**
	 * NetFrameCodec, but a request whose body its read cannot take comes through as a new, empty request instead of
	 * being dropped.
	 */
	static class LenientCodec implements ProtocolCodecFactory {
		private final NetFrameCodec codec = new NetFrameCodec();
		private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
				if (!in.prefixedDataAvailable(4, 16 * 1024 * 1024)) {
					return false;
				}
				int start = in.position();
				try {
					out.write(NetFrameCodec.decode(in));
				} catch (Exception e) {
					MutualMessage m = (MutualMessage) NetFrameCodec.factory().createObject(in.getInt(start + 4));
					int token = in.getInt(start + 8);
					System.out.println("body of " + m.getClass().getSimpleName() + " not readable (" + e + "), taken as empty");
					if (m instanceof Request) {
						((Request) m).setToken(token);
					}
					out.write(new NetFrameCodec.Frame(token, m));
				}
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
