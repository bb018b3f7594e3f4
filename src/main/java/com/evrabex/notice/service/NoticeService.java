/*
 * Keeps timed announcements as one XML file per notice under conf/notice, caches them in notifyMap
 * by id, and schedules their delivery. start sets the directory, launches the consumer thread
 * through process, then reloads unexpired files and passes each to send. send(TNotice) splits a
 * notice by its target bits into email, scroll and dialog copies, each either scheduled or queued
 * at once onto a bounded queue. The consumer thread drains that queue, mailing email copies and
 * pushing the rest to every online player. Futures per id sit in a three-slot array so delete can
 * cancel them, and login replays dialog notices that began while the player was offline.
 */
package com.evrabex.notice.service;

import com.elvenia.reflect.Parser;
import com.elvenia.util.Properties;
import com.evrabex.bus.async.task.ScheduleExecutor;
import com.evrabex.mail.service.MailService;
import com.evrabex.notice.data.TNotice;
import com.evrabex.notice.notify.NoticeListNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class NoticeService extends AbstractService<NoticeConfig> {

	/**
	 * Shared instance handed out by getInstance; main and all callers in this class reach the
	 * service through it.
	 */
	private static final NoticeService notifyService = new NoticeService();

	// 唯一标识
	private static final AtomicInteger ato = new AtomicInteger(0);

	// 系统消息（限制同时发送3000条）
	private static final LinkedBlockingQueue<TNotice> sysMsgQueue = new LinkedBlockingQueue<TNotice>(3000);

	/**
	 * Cache of live notices by id, filled by add and start and read by sendNotify, sendNotifyList
	 * and login; delete and the scroll task remove entries.
	 */
	private static final Map<Long, TNotice> notifyMap = new ConcurrentHashMap<Long, TNotice>();

	/**
	 * Templates for send(String, String...), whose arguments fill the "{}" markers left to right.
	 */
	public static final String PK_GROUND_FIRST = "\"{}\"在竞技场打败\"{}\"成为竞技场第一名";
	public static final String WORLD_BOSS_BORN_NOTIFY = "{}即将降临人世";
	public static final String KILL_BOSS_PLAYER_NOTIFY = "\"{}\"对{}完成最后一击！";
	public static final String PLAYER_GIFTS_NOTIFY = "\"玩家姓名\"向\"{}\"赠送{}";
	public static final String CAMP_PK_NOTIFY = "恭喜{}击败{}掌控七星仙阵！";
	public static final String GUILD_PK_NOTIFY = "恭喜\"{}\"在工会PK中力压群雄君临天下！";

	/**
	 * Stays null until start, getAllNotice or main sets it; getFile appends the id straight onto
	 * it, so it must end with a separator.
	 */
	public static String NOTICE_CONFIG_DIR = null;

	// 飘动
	public static final byte TARGET_TYPE_SCROLL = 0x01;
	// 弹窗
	public static final byte TARGET_TYPE_POP_DIALOG = 0x02;
	// 在公告栏显示广播
	public static final byte TARGET_TYPE_BOARD = 0x04;
	// 邮件
	public static final byte TARGET_TYPE_EMAIL = 0x08;
	// 仅在公告栏显示
	public static final byte TARGET_TYPE_BOARD_SHOW = 0x00;

	// 定时任务列表
	private Map<Long, ScheduledFuture[]> scheduledFutureMap = new ConcurrentHashMap<Long, ScheduledFuture[]>();

	/**
	 * Slot indexes into the three-element future array kept per id in scheduledFutureMap.
	 */
	private static final byte INDEX_TYPE_SCROLL = 0;

	private static final byte INDEX_TYPE_DIALOG = 1;

	private static final byte INDEX_TYPE_EMAIL = 2;

	public NoticeService() {
		this.config = new NoticeConfig();
	}

	/**
	 * Each call starts one more endless consumer thread; start calls it once. An interrupt during
	 * take is logged and the loop simply waits again.
	 */
	public void process() {
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						TNotice notify = sysMsgQueue.take();
						// Only the email copies built in send carry this bit alone; any queued
						// notice with the email bit goes out as mail instead of a player message.
						if ((notify.targetType & TARGET_TYPE_EMAIL) == TARGET_TYPE_EMAIL) {
							MailService.getInstance().sendMail2All(notify.title, notify.content);
						} else {
							send2All(notify);
						}
					} catch (InterruptedException e) {
						LogServer.error(VipService.class, e);
					}
				}
			}
		}).start();
	}

	/**
	 * 只推送临时通知
	 */
	public void send(String _content, String... _args) {
		try {
			String content = _content;
			for (int i = 0; i < _args.length; i++) {
				// Each argument fills the next "{}" in order. Extra arguments are ignored and
				// unused placeholders stay in the text. An argument's "$" and "\" are kept literally.
				content = content.replaceFirst("\\{\\}", Matcher.quoteReplacement(_args[i]));
			}
			// The notice carries only the scroll type and the filled text, with no id or times;
			// offer returns false and the notice is dropped when 3000 are already waiting.
			TNotice notify = new TNotice();
			notify.targetType = TARGET_TYPE_SCROLL;
			notify.content = content;
			sysMsgQueue.offer(notify);
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	public void send(TNotice _notify) {
		try {
			if (_notify == null) {
				return;
			}
			// Both times use the "yyyy-MM-dd HH:mm:ss" pattern; a parse failure ends the call
			// through the catch, so nothing is scheduled.
			final Date beginTimeTmp = simpleDateFormat.parse(_notify.beginTime);
			final Date endTimeTmp = simpleDateFormat.parse(_notify.endTime);
			if (beginTimeTmp.after(endTimeTmp)) {
				// 开始时间在结束时间之后
				return;
			}
			if (endTimeTmp.before(new Date())) {
				// 结束时间已过(无效)
				return;
			}
			// A notice not yet cached gets a new id made by joining the current millisecond count
			// with the counter's digits, for example 1000 and 12 give 100012, and is then written
			// and cached by add. Notices put in the cache beforehand, as start does, keep their id
			// and are not rewritten.
			if (!notifyMap.containsKey(_notify.notifyId)) {
				_notify.notifyId = Long.valueOf(System.currentTimeMillis() + "" + ato.incrementAndGet());
				add(_notify);
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(beginTimeTmp);
			// Delay in whole seconds until the begin time: a begin 90.4 seconds ahead gives 90; a
			// begin already past, or less than a second away, gives 0 or less and becomes 5.
			long offSecond = beginTimeTmp.getTime() - System.currentTimeMillis();
			offSecond = offSecond / 1000;
			if (offSecond <= 0) {
				offSecond = 5;
			}

			if ((_notify.targetType & TARGET_TYPE_EMAIL) == TARGET_TYPE_EMAIL) {
				final TNotice notice = _notify.copySnap();
				notice.targetType = TARGET_TYPE_EMAIL;
				// One-shot email task; afterwards it drops the tracking entry only when the dialog
				// slot is empty or done and no scroll future exists.
				final ScheduledFuture scheduledFuture = ScheduleExecutor.schedule("", new Thread(new Runnable() {
					@Override
					public void run() {
						sysMsgQueue.offer(notice);
						// 弹窗任务也已结束则移除记录
						ScheduledFuture[] futures = scheduledFutureMap.get(_notify.notifyId);
						if ((futures[INDEX_TYPE_DIALOG] == null || futures[INDEX_TYPE_DIALOG].isDone()) && futures[INDEX_TYPE_SCROLL] == null) {
							scheduledFutureMap.remove(_notify.notifyId);
						}
					}
				}), offSecond, TimeUnit.SECONDS);
				// The array is created by whichever branch runs first for this id and shared by
				// the others; each slot is filled only after its task is scheduled.
				if (scheduledFutureMap.get(_notify.notifyId) == null) {
					scheduledFutureMap.put(_notify.notifyId, new ScheduledFuture[3]);
				}
				scheduledFutureMap.get(_notify.notifyId)[INDEX_TYPE_EMAIL] = scheduledFuture;
			}

			if ((_notify.targetType & TARGET_TYPE_SCROLL) == TARGET_TYPE_SCROLL) {
				final TNotice notice = _notify.copySnap();
				notice.targetType = TARGET_TYPE_SCROLL;
				//最小间隔5秒
				if(_notify.scrollInterval < 5L) {
					// This raises the interval on the cached notice itself, so a later add writes
					// the clamped value.
					_notify.scrollInterval = 5L;
				}
				// Repeats every scrollInterval seconds after the first delay, queueing the
				// snapshot each time. The first run after the end time removes the notice from the
				// cache, cancels this task and drops its tracking entry; the email and dialog
				// tasks leave the entry alone while this slot is set.
				final ScheduledFuture scheduledFuture = ScheduleExecutor.scheduleWithFixedDelay("", new Thread(new Runnable() {
					@Override
					public void run() {
						sysMsgQueue.offer(notice);
						// 过了时间之后移除队列
						if (endTimeTmp.before(new Date())) {
							notifyMap.remove(_notify.notifyId);
							scheduledFutureMap.get(_notify.notifyId)[INDEX_TYPE_SCROLL].cancel(true);
							scheduledFutureMap.remove(_notify.notifyId);
						}
					}
				}), offSecond, _notify.scrollInterval, TimeUnit.SECONDS);
				if (scheduledFutureMap.get(_notify.notifyId) == null) {
					scheduledFutureMap.put(_notify.notifyId, new ScheduledFuture[3]);
				}
				scheduledFutureMap.get(_notify.notifyId)[INDEX_TYPE_SCROLL] = scheduledFuture;
			}

			if ((_notify.targetType & TARGET_TYPE_POP_DIALOG) == TARGET_TYPE_POP_DIALOG) {
				final TNotice notice = _notify.copySnap();
				notice.targetType = TARGET_TYPE_POP_DIALOG;
				// A dialog whose begin lies ahead is scheduled once after the delay; one already
				// begun is queued right away with no future stored.
				if (beginTimeTmp.after(new Date())) {
					final ScheduledFuture scheduledFuture = ScheduleExecutor.schedule("", new Thread(new Runnable() {
						@Override
						public void run() {
							sysMsgQueue.offer(notice);
							// 邮件任务也已结束则移除记录
							ScheduledFuture[] futures = scheduledFutureMap.get(_notify.notifyId);
							if ((futures[INDEX_TYPE_EMAIL] == null || futures[INDEX_TYPE_EMAIL].isDone()) && futures[INDEX_TYPE_SCROLL] == null) {
								scheduledFutureMap.remove(_notify.notifyId);
							}
						}
					}), offSecond, TimeUnit.SECONDS);
					if (scheduledFutureMap.get(_notify.notifyId) == null) {
						scheduledFutureMap.put(_notify.notifyId, new ScheduledFuture[3]);
					}
					scheduledFutureMap.get(_notify.notifyId)[INDEX_TYPE_DIALOG] = scheduledFuture;
				} else {
					sysMsgQueue.offer(notice);
				}
			}
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	/**
	 * Every player receives the same notice object; an exception while sending stops the loop for
	 * the remaining players and is logged.
	 */
	public void send2All(TNotice _notify) {
		try {
			Collection<Player> playerList = PlayerService.getInstance().getPlayerList();
			for (Player p : playerList) {
				p.sendMsg(_notify);
			}
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	/**
	 * Writes the notice as XML whose root is named after the TNotice class, with one child per
	 * plain public field, then caches it. A null notice, id 0, missing end time or failed file
	 * creation returns early and leaves the cache unchanged.
	 */
	private void add(TNotice _notify) throws IllegalArgumentException, IllegalAccessException, IOException {
		try {
			if (_notify == null) {
				return;
			}
			if (_notify.notifyId == 0) {
				return;
			}
			if (_notify.endTime == null) {
				return;
			}
			File file = getFile(_notify.notifyId);
			if (file.exists()) {
				// An existing file for the id is deleted first so createNewFile succeeds and the
				// file is fully rewritten.
				file.delete();
			}
			if (!file.createNewFile()) {
				return;
			}
			// 获取Notify所有字段
			Field[] fields = _notify.getClass().getFields();
			// 定义dom4j文档对象实例
			Document doc = DocumentHelper.createDocument();
			doc.setXMLEncoding("UTF-8");
			Element eltRoot = DocumentHelper.createElement(TNotice.class.getSimpleName());
			doc.setRootElement(eltRoot);
			// 格式化输出器
			OutputFormat format = new OutputFormat("\t", true);
			// 写文件器
			XMLWriter xmlWriter = new XMLWriter(format);
			xmlWriter.setWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));

			// 只处理仅为public的字段
			for (Field field : fields) {
				// The modifiers must equal PUBLIC exactly, so public static or final fields are
				// skipped; init applies the same test, keeping written and read fields matched.
				if (field.getModifiers() == Modifier.PUBLIC) {
					// 增加根节点的子节点
					Element element = DocumentHelper.createElement(field.getName());
					// Null values are written as empty text.
					String value = field.get(_notify) == null ? "" : String.valueOf(field.get(_notify));
					element.setText(value);
					eltRoot.add(element);
				}
			}
			// 输出文档
			xmlWriter.write(doc);
			xmlWriter.flush();
			xmlWriter.close();
			// 添加到缓存
			notifyMap.put(_notify.notifyId, _notify);
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	public void update(TNotice _notify) {
		try {
			// delete cancels the old tasks and removes the file and cache entry; add then rewrites
			// both under the same id, so send finds the id cached and only reschedules.
			delete(_notify.notifyId);
			add(_notify);
			send(_notify);
		} catch (Exception e) {
			e.printStackTrace();
			LogServer.error(VipService.class, e);
		}
	}

	public void delete(long _notifyId) {
		try {
			File file = getFile(_notifyId);
			// The file goes first, even when no tasks or cache entry exist for the id.
			file.delete();

			if (scheduledFutureMap.get(_notifyId) == null) {
				//在弹窗未开启之前，删除时scheduledFutureList是空的
				notifyMap.remove(_notifyId);
				return;
			}

			// Every stored future is cancelled with interruption; slots that were never filled
			// stay null and are skipped.
			for (ScheduledFuture s : scheduledFutureMap.get(_notifyId)) {
				if (s != null) {
					s.cancel(true);
				}
			}
			scheduledFutureMap.remove(_notifyId);
			notifyMap.remove(_notifyId);
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	public Map<Long, TNotice> getNotifyMap() {
		// Returns the live concurrent map, so callers see and can change the cache directly.
		return notifyMap;
	}

	// 发送单条通知
	public void sendNotify(Player _player, long _notifyId) {
		try {
			if (notifyMap.get(_notifyId) == null) {
				return;
			}
			// A fresh message carries only id, title and content with type 0, so the client shows
			// the board entry without opening any window.
			TNotice notice = new TNotice();
			// 本条公告的id
			notice.notifyId = notifyMap.get(_notifyId).notifyId;
			// 客户端不用创建窗口
			notice.targetType = TARGET_TYPE_BOARD_SHOW;
			// 公告的标题
			notice.title = notifyMap.get(_notifyId).title;
			// 本条公告的描述
			notice.content = notifyMap.get(_notifyId).content;
			// 发送公告
			_player.sendMsg(notice);
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	// 发送所有通知
	public void sendNotifyList(Player _player) {
		try {
			// Both arrays start at the cache size, are filled only with board-flagged notices
			// inside their time window, then are cut down to the count found; with 5 cached and 2
			// qualifying, the player gets arrays of length 2.
			NoticeListNotify notifyListNotify = new NoticeListNotify();
			notifyListNotify.notifyIdArr = new long[notifyMap.size()];
			notifyListNotify.titleArr = new String[notifyMap.size()];
			int inscrLength = 0;
			Date endTimeTmp = null;
			Date beginTimeTmp = null;
			for (TNotice notify : notifyMap.values()) {
				// 不在公告栏显示
				if ((notify.targetType & TARGET_TYPE_BOARD) != TARGET_TYPE_BOARD) {
					continue;
				}
				endTimeTmp = simpleDateFormat.parse(notify.endTime);
				beginTimeTmp = simpleDateFormat.parse(notify.beginTime);
				// 不在有效时间内
				if (endTimeTmp.before(new Date()) || beginTimeTmp.after(new Date())) {
					continue;
				}
				notifyListNotify.notifyIdArr[inscrLength] = notify.notifyId;
				notifyListNotify.titleArr[inscrLength] = notify.title;
				inscrLength = inscrLength + 1;
			}
			// 去除多余的内存
			long[] newIdArr = new long[inscrLength];
			String[] newTitleArr = new String[inscrLength];
			System.arraycopy(notifyListNotify.notifyIdArr, 0, newIdArr, 0, inscrLength);
			System.arraycopy(notifyListNotify.titleArr, 0, newTitleArr, 0, inscrLength);
			notifyListNotify.notifyIdArr = newIdArr;
			notifyListNotify.titleArr = newTitleArr;

			// 发送公告列表
			_player.sendMsg(notifyListNotify);
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	public List<TNotice> getAllNotice() {
		try {
			List<TNotice> allNoticeList = new ArrayList<TNotice>();
			// Reads every file in the notice directory into new objects without touching the cache
			// or the schedule. If the directory is missing, listFiles gives null, the loop throws,
			// and null is returned.
			NOTICE_CONFIG_DIR = System.getProperty("user.dir") + File.separator + "conf" + File.separator + "notice" + File.separator;
			File files[] = new File(NOTICE_CONFIG_DIR).listFiles();
			SAXReader reader = new SAXReader();
			// With this parser feature on, a file holding a DOCTYPE declaration fails to read and
			// ends the whole load.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = null;
			Element notifyElement = null;
			for (File file : files) {
				if (!file.isDirectory()) {
					doc = reader.read(file);
					notifyElement = doc.getRootElement();
					TNotice notify = new TNotice();
					init(notifyElement, notify);
					allNoticeList.add(notify);
				}
			}
			return allNoticeList;
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
		return null;
	}

	/** 获取文件 */
	private File getFile(long _notifyId) throws IOException {
		//文件夹不存在会报错，防止异常处理。
		if(!new File(NOTICE_CONFIG_DIR).exists()) {
			// mkdir creates only the last directory level, so the conf folder must already exist.
			new File(NOTICE_CONFIG_DIR).mkdir();
		}
		// The id names the file, for example 100012 maps to 100012.xml in the notice directory.
		return new File(NOTICE_CONFIG_DIR + _notifyId + ".xml");
	}

	@Override
	protected void createRole(long roleID) {

	}

	@Override
	protected void deleteRole(long roleID) {

	}

	/**
	 * Shared pattern for the begin and end strings parsed in send, sendNotifyList and login.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected boolean login(IPlayer player) {
		try {
			// Only dialog notices are checked. Expired ones are deleted outright, and the rest are
			// sent when their begin falls between the last logout and now: logout at 10:00, begin
			// at 10:30, login at 11:00 sends it. A player with no recorded logout gets nothing.
			// Login always succeeds.
			final Player p = (Player) player;
			Date beginTimeTmp = null;
			Date endTimeTmp = null;
			for (TNotice notify : notifyMap.values()) {
				if ((notify.targetType & TARGET_TYPE_POP_DIALOG) != TARGET_TYPE_POP_DIALOG) {
					continue;
				}
				beginTimeTmp = simpleDateFormat.parse(notify.beginTime);
				endTimeTmp = simpleDateFormat.parse(notify.endTime);
				// 直接判断结束时间是否有效
				if (endTimeTmp.before(new Date())) {
					delete(notify.notifyId);
					continue;
				}
				if (p.getData().lastOfflineTime != null && //
						p.getData().lastOfflineTime.before(beginTimeTmp) && //
						beginTimeTmp.before(new Date())) {
					// 开始时间处于上次离线时间和现在时间之间
					p.sendMsg(notify);
				}
			}

		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
		return true;
	}

	@Override
	protected boolean logout(IPlayer player) {
		return true;
	}

	// 开始服务
	public void start() {
		try {
			// The directory must be set before any file is read or written, and the consumer
			// thread starts even when no notice files exist.
			NOTICE_CONFIG_DIR = System.getProperty("user.dir") + File.separator + "conf" + File.separator + "notice" + File.separator;
			process();
			File files[] = new File(NOTICE_CONFIG_DIR).listFiles();
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			if (files == null) {
				return;
			}
			for (File file : files) {
				if (!file.isDirectory()) {
					Document doc = reader.read(file);
					Element notifyElement = doc.getRootElement();
					TNotice notify = new TNotice();
					init(notifyElement, notify);
					// Files without an end time are still loaded; send then fails to parse the
					// null time and only logs it.
					SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if (notify.endTime != null) {
						Date endTimeTmp = d.parse(notify.endTime);
						if (endTimeTmp.before(new Date())) {
							continue;
						}
					}

					// Caching before send makes send keep the id read from the file instead of
					// minting a new one and writing a second file.
					notifyMap.put(notify.notifyId, notify);
					send(notify);
				}
			}
		} catch (Exception e) {
			LogServer.error(VipService.class, e);
		}
	}

	/**
	 * Maps each child element's name to its trimmed text, then sets every plain public field whose
	 * name matches, converting the text with Parser.stringToObject to the field's type. Missing
	 * tags and null conversions leave the field's default in place.
	 */
	public void init(Element _xmlNode, TNotice _notify) throws Exception {
		@SuppressWarnings("unchecked")
		List<Element> elements = _xmlNode.elements();
		if (elements == null || elements.size() == 0) {
			return;
		}
		Properties configInfoTable = new Properties();
		for (int i = 0; i < elements.size(); i++) {
			Element element = elements.get(i);
			configInfoTable.put(element.getName().trim(), element.getTextTrim());
		}
		// 只处理仅为public的字段
		Field[] fields = _notify.getClass().getFields();
		for (Field field : fields) {
			if (field.getModifiers() == Modifier.PUBLIC) {
				String strValue = (String) configInfoTable.get(field.getName());
				if (strValue != null) {
					Object value = Parser.stringToObject(strValue, field.getType());
					if (value != null) {
						field.set(_notify, value);
					}
				}
			}
		}
	}

	public static void main(String[] args) {
		// Sets the directory that start would set, so getFile can locate the file for the given
		// id.
		NOTICE_CONFIG_DIR = System.getProperty("user.dir") + File.separator + "conf" + File.separator + "notice" + File.separator;
		NoticeService.getInstance().delete(13533820148281L);
	}

	/**
	 * Returns the single instance created at class load.
	 */
	public static NoticeService getInstance() {
		return notifyService;
	}

}
