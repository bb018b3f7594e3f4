/*
 * Runs start-up once, from main on the calling thread, and passes one parsed settings root to each
 * step that needs it. The steps share no values directly; they meet through static state:
 * GameServerConfig, Db, the getInstance singletons and ServiceMan. Any exception thrown by a step
 * leaves main before the later steps run.
 */
package com.evrabex.base;

import com.evrabex.activity.service.ActivityService;
import com.evrabex.album.service.AlbumService;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.base.util.Db;
import com.evrabex.battle.BattleService;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.chat.service.ChatService;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.effect.service.EffectService;
import com.evrabex.friend.service.FriendService;
import com.evrabex.gm.service.GmService;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.guide.service.GuideService;
import com.evrabex.guild.service.GuildService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.login.service.LoginService;
import com.evrabex.mail.service.MailService;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.npc.service.NpcService;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.service.PlayerService;
import com.evrabex.rank.service.RankService;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.AbstractConfig;
import com.evrabex.service.AbstractService;
import com.evrabex.service.ServiceMan;
import com.evrabex.share.IdGen;
import com.evrabex.share.ShareService;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.skill.service.SkillService;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.task.service.TaskService;
import com.evrabex.tempact.service.TempActService;
import com.evrabex.tianshu.service.TianShuService;
import com.evrabex.vip.service.VipService;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The game server's start: the settings (conf/server.xml, or the file named by the first argument), the
 * database, the id seeds, the game data, the services in the order their data needs, the midnight task and
 * the world scenes' channels and the registration with the login server, which opens the client port when it is accepted.
 */
public class GameServer {

	public static void main(String[] args) throws Exception {
		// The optional first argument replaces the default settings path.
		Element settings = new SAXReader().read(new File(args.length > 0 ? args[0] : "conf/server.xml")).getRootElement();
		GameServerConfig.load(settings);
		Db.init(settings.element("Database"));
		IdGen.initSpice();
		GameResourceService.getInstance().load();

		// Services are registered in this array's order, which the class comment ties to their
		// data needs, so moving an entry can change what is ready when a service registers.
		AbstractService<?>[] services = { PlayerService.getInstance(), ShareService.getInstance(),
				SkillService.getInstance(), GoodsService.getInstance(), NpcService.getInstance(), TaskService.getInstance(),
				DungeonService.getInstance(), ArenaService.getInstance(), SceneService.getInstance(), PetService.getInstance(),
				SpiritService.getInstance(), EffectService.getInstance(), BattleService.getInstance(),
				GuildService.getInstance(), MailService.getInstance(),
				FriendService.getInstance(), ChatService.getInstance(), RankService.getInstance(),
				AlbumService.getInstance(), LivenessService.getInstance(), GuideService.getInstance(),
				VipService.getInstance(), TianShuService.getInstance(), ActivityService.getInstance(),
				NoticeService.getInstance(), ChargeService.getInstance(), GmService.getInstance(),
				LoginService.getInstance() };
		for (AbstractService<?> service : services) {
			ServiceMan.getInstance().regist(service, settings);
		}
		// TempActService is not in the array, so it is not registered with ServiceMan here; it
		// only gets its settings filled from its own element.
		AbstractConfig.fill(settings.element("TempActService"), TempActService.getInstance());
		// startAll comes after the loop, so every service is registered before any of them starts.
		ServiceMan.getInstance().startAll();
		// The world scenes' channels are set up only once the services have started.
		SceneService.getInstance().initWorldSceneNetChannel();

		// This is the number of milliseconds from now to the next local midnight. For example, at
		// 23:30 it is 1,800,000, so the first run falls at 00:00.
		long untilMidnight = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMillis();
		// A single scheduler thread runs the midnight task. Because the rate is fixed, runs are
		// spaced 86,400,000 ms from the first run, not from the end of each run.
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> new Timer0DianTask().doIt(),
				untilMidnight, TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS);

		// Registration with the login server comes last, after every service and the midnight
		// timer are running.
		LoginService.getInstance().registry();
	}
}
