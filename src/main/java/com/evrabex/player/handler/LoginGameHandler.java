/*
 * Enters a chosen role into the game world. It checks the cached account key and that the role
 * belongs to that username, then loads or creates the role's attach and add-property records. It
 * builds a Player, registers it with ServiceMan and recalculates its properties before replying.
 * After the reply it pushes a spirit-realm upgrade hint and the spirit list. Cached account info
 * in LoginService is removed only on full success; a failed key or ownership check clears it
 * without any reply.
 */
package com.evrabex.player.handler;

import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.dao.ITPlayerAddPropertyService;
import com.evrabex.player.dao.ITPlayerAttachService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.SpiritRealmData;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAddProperty;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.SpiritRealmUpgradeConditionNotify;
import com.evrabex.player.request.LoginGame;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.service.PlayerConfig;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.service.ServiceMan;
import com.evrabex.share.ShareService;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.notify.LoadSpiritNotify;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.util.log.LogServer;

import java.util.LinkedHashMap;

public class LoginGameHandler extends NetDatagramHandler<LoginGame> {

    @Override
    public void handle(LoginGame request) {
        long time = System.currentTimeMillis();

        EnterGameResponse response = new EnterGameResponse();
        try {
            System.out.println(System.currentTimeMillis() + "__" + LoginService.getInstance().getAccountInfo(request.username) + "__" + request.username);
            TAccount account = LoginService.getInstance().getAccountInfo(request.username);
            // A bad or missing key clears the cached account and returns without sending any
            // response, so the client receives no result code.
            if (account == null || !account.key.equals(request.accountKey)) {
                LoginService.getInstance().cleanAccountInfo(request.username);
                return;
            }

            TPlayer player = BeanFactoryUtil.getBean(ITPlayerService.class).load(request.roleID);
            //有信息先给客户端
            if (player != null) {
                // A role ID owned by another username is treated like a bad key: the cache is
                // cleared and nothing is sent.
                if (!player.username.equals(request.username)) {
                    LoginService.getInstance().cleanAccountInfo(request.username);
                    return;
                }
                TPlayerAttach playerAttach = Db.getServiceInterface(ITPlayerAttachService.class).load(request.roleID);
                // On a first entry for this role, defaults are built and inserted asynchronously,
                // keyed by the role ID as a string, so the handler goes on without waiting for the
                // write.
                if (playerAttach == null) {
                    playerAttach = new TPlayerAttach();
                    playerAttach.playerID = request.roleID;
                    playerAttach.dayRemainMagicTimes = 0;//0 天剩余魔法召唤次数
                    playerAttach.dungeonToken = 0;
                    playerAttach.dungeonPower = 100;
                    playerAttach.powerBuyNumber = 0;//体力0 当前购买次数
                    playerAttach.tokenBuyNumber = 0;
                    playerAttach.friendAction = "10_0";//当前可以行动次数_上次行动时间（毫秒数）
                    playerAttach.guideIndex = "0_0";
                    playerAttach.shakeMoneyTree = "0#1#0";
                    playerAttach.systemFriendTillage = "0#0#0#0#0#0";
                    playerAttach.coldRecordMap = new LinkedHashMap<>();
                    Db.asyncInsert(playerAttach, String.valueOf(request.roleID));
                } else {
                    // The lock check runs only for an existing attach record, so a record just
                    // created above is never locked here. A locked role gets
                    // RESULT_OF_ROLE_IS_LOCKED, and the cached account info is left in place.
                    if (PlayerService.getInstance().playerIsLocked(playerAttach)) {
                        response.result = EnterGameResponse.RESULT_OF_ROLE_IS_LOCKED;
                        request.getSession().sendResponse(request.getToken(), response);
                        return;
                    }
                }
                // The level is clamped to the configured max_level before the Player is built, so
                // a stored level above the cap loads at the cap.
                if (player.level > ((PlayerConfig) PlayerService.getInstance().getConfig()).max_level) {
                    player.level = ((PlayerConfig) PlayerService.getInstance().getConfig()).max_level;
                }
                Player p = new Player(player, request.getSession());
                TPlayerAddProperty playerAddProperty = Db.getServiceInterface(ITPlayerAddPropertyService.class).load(request.roleID);
                // Unlike the attach record, the zeroed add-property row is inserted synchronously
                // before it is handed to the Player.
                if (playerAddProperty == null) {
                    playerAddProperty = new TPlayerAddProperty();
                    playerAddProperty.playerID = request.roleID;
                    playerAddProperty.baoJi = 0;
                    playerAddProperty.magicAttack = 0;
                    playerAddProperty.magicDefense = 0;
                    playerAddProperty.maxHp = 0;
                    playerAddProperty.mingZhong = 0;
                    playerAddProperty.phyAttack = 0;
                    playerAddProperty.phyDefense = 0;
                    playerAddProperty.shanBi = 0;
                    Db.getServiceInterface(ITPlayerAddPropertyService.class).insert(playerAddProperty);
                }
                // 将玩家的附加属性传入玩家
                p.setAccountInfo(account);
                p.setPlayerAttach(playerAttach);
                p.setPlayerAddProperty(playerAddProperty);
                // 保存玩家信息对象到服务列表
                ServiceMan.getInstance().playerLogin(p);
                // 重新计算玩家属性
                ShareService.getInstance().caluUnitProperty(p, false);
                //计算战力
                p.getData().abilityToFight = PlayerService.getInstance().calPlayerAbilityToFight(p);
                // The response is sent only after registration, property recalculation and the
                // fight-power calculation, so properties carries the recalculated base values.
                response.playerUnitID = p.getID();
                response.player = player;
                response.properties = p.getPropertiesBase();
                request.getSession().sendResponse(request.getToken(), response);
                //判断要不要弹出商将升阶提示
                boolean isFind = false;
                // A linear search finds the realm entry that matches both the player's current
                // spirit realm and occupation. i keeps the found index so the following entry can
                // be read.
                SpiritRealmData spiritRealmNowData = null;
                int i = 0;
                for (; i < ShareService.getInstance().spiritRealmDataList.size(); i++) {
                    spiritRealmNowData = ShareService.getInstance().spiritRealmDataList.get(i);
                    if (spiritRealmNowData.spiritRealm.equals(p.getData().getSpiritRealm()) && spiritRealmNowData.occupation == p.getData().occupation) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    //刷入数据
                    SpiritRealmUpgradeConditionNotify notify = new SpiritRealmUpgradeConditionNotify(spiritRealmNowData.nextSpiritRealm, spiritRealmNowData.needLevel, spiritRealmNowData.needItemID, spiritRealmNowData.needItemName, "");
                    // Bonus text comes from the next list entry (i+1); when the match is the last
                    // entry, a new SpiritRealmData is checked instead. Each bonus is appended only
                    // if its type is set and its value is positive. For example, a set type with
                    // value 30 appends that type's name followed by "+30". Bonuses are
                    // concatenated onto the description with no separator.
                    spiritRealmNowData = i + 1 < ShareService.getInstance().spiritRealmDataList.size() ? ShareService.getInstance().spiritRealmDataList.get(i + 1) : new SpiritRealmData();
                    //服务器取出数据->刷属性
                    if (spiritRealmNowData.propertyType1 != null && spiritRealmNowData.propertyValue1 > 0) {
                        notify.propertyChangerDesc += (spiritRealmNowData.propertyType1.toString() + "+" + spiritRealmNowData.propertyValue1);
                    }
                    if (spiritRealmNowData.propertyType2 != null && spiritRealmNowData.propertyValue2 > 0) {
                        notify.propertyChangerDesc += (spiritRealmNowData.propertyType2.toString() + "+" + spiritRealmNowData.propertyValue2);
                    }
                    if (spiritRealmNowData.propertyType3 != null && spiritRealmNowData.propertyValue3 > 0) {
                        notify.propertyChangerDesc += (spiritRealmNowData.propertyType3.toString() + "+" + spiritRealmNowData.propertyValue3);
                    }
                    //发送消息
                    p.sendMsg(notify);
                }

                //////// 发送武将信息给客户端  ///////////
                LoadSpiritNotify spiritNotify = new LoadSpiritNotify();
                // Each spirit's properties are refreshed against the player before its snapshot is
                // taken. A null or empty map still sends an empty LoadSpiritNotify.
                if (p.getSpiritMap() != null && p.getSpiritMap().size() > 0) {
                    for (Spirit spirit : p.getSpiritMap().values()) {
                        SpiritService.getInstance().refreshProperty(spirit, p, false);
                        spiritNotify.spiritList.add(spirit.getSnap(p));
                    }
                }
                p.sendMsg(spiritNotify);

                System.out.println(p.getData().name + "_怒气:" + p.getPropertiesBase().getValue(EFightProperty.MOMENTUM));
                System.out.println(p.getData().name + "_最大怒气:" + p.getPropertiesBase().getValue(EFightProperty.MOMENTUM_MAX));
            } else {
                // A missing role gets RESULT_OF_ROLE_NOT_EXISTS, and the cached account info stays
                // in LoginService.
                response.result = EnterGameResponse.RESULT_OF_ROLE_NOT_EXISTS;
                request.getSession().sendResponse(request.getToken(), response);
                return;
            }
            // This is reached only on the success path, so cached account info is dropped only
            // after a role has fully entered.
            LoginService.getInstance().removeAccountInfo(request.username);
            System.out.println("prcess EnterGame use time:" + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            System.out.println("prcess EnterGame use time:" + (System.currentTimeMillis() - time));
            LogServer.error(EnterGameHandler.class, e);
            // Any exception in the steps above sends a response with result -1 and then
            // disconnects the session with false.
            response.result = -1;
            request.getSession().sendResponse(request.getToken(), response);
            request.getSession().disconnect(false);
        }
    }
}
