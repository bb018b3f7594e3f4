/*
 * Loads per-level VIP function values from an XML file and answers lookups by level and function
 * id. start calls loadVipConfigData, which fills the static vip2FunctionMap with levels 0 to 5,
 * each mapping function id to the raw cell text; getIntValue, getDoubleValue and getStringValue
 * each accept only their own list of ids and convert that text. vipLevelUp climbs levels while the
 * charge total meets each next threshold, then updates the player, mails one gift pack per level
 * gained, changes the foot aura and sends notices.
 */
package com.evrabex.vip.service;

import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.goods.ability.GiftPack;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.service.LogOtherService;
import com.evrabex.mail.service.MailService;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.data.VipFunctionConfig;
import com.evrabex.vip.notify.ViewGiftPackNotify;
import com.evrabex.vip.notify.VipLevelUpNotify;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class VipService extends AbstractService<VipConfig> {

	/** 累计充值(元宝) */
	public static final int VIP_LEI_JI_CHONG_ZHI = 1;
	/** 每日摇钱 */
	public static final int MEI_RI_YAO_QIAN = 2;
	/** 购买体力 （点） */
	public static final int GOU_MAI_TI_LI = 3;	
	/** 通关经验加成（%） */
	public static final int TONG_GUAN_JING_YAN_JIA_CHENG = 4;	
	/** 通关修为加成（%） */
	public static final int TONG_GUAN_XIU_WEI_JIA_CHENG = 5;
	/** 指针每日倍率 */
	public static final int ZHI_ZHEN_LEI_HUN_TIMES = 6;
	/** 魂魄装备三部位格数 */
	public static final int HUN_PO_ZHUANG_BEI_GE = 7;	
	/** 购买竞技场挑战次数 */
	public static final int GOU_MAI_JING_JI_CHANG_TIAO_ZHAN_TIMES = 8;	
	/** 仙盟转盘次数 */
	public static final int XIAN_MENG_ZHUAN_PAN_TIMES = 9;	
	/** 元宝征收第几次 */
	public static final int YUAN_BAO_ZHENG_SHOU_CI_SHU = 10;
   /** 伙伴招募 */	
    public static final int HUO_BAN_ZHAO_MU = 11;	
	/** 战斗快速播放权限 */
	public static final int ZHAN_DOU_KUAI_SU_BO_FANG = 12;

	 /** VIP光环 */
	public static final int VIP_GUANG_HUAN = 14;
	
	/** VIP礼包 */
	public static final int VIP_LI_BAO = 15;
	
    
	/** 最高VIP等级 */
	public static final int MAX_VIP_LEVEL = 5;

	/**
	 * Level to (function id to cell text); vipLevelUp stops at the first level with no entry, so
	 * the highest loaded key is the top reachable level.
	 */
	private static final Map<Integer, Map<Integer, String>> vip2FunctionMap = new HashMap<Integer, Map<Integer, String>>();
	/**
	 * Function names, one per row, indexed by row position in the file.
	 */
	private static String[] descs;

	private static final VipService vipService = new VipService();

	public static VipService getInstance() {
		return vipService;
	}
	/**
	 * loadVipConfigData reads config.vip_conf_file, so that field has to be set before start runs.
	 */
	public VipService() {
		config = new VipConfig();
	}

	@Override
	protected void createRole(long roleID) {
	}

	@Override
	protected void deleteRole(long roleID) {
	}

	@Override
	protected boolean login(IPlayer player) {
		return true;
	}

	@Override
	protected boolean logout(IPlayer player) {
		return false;
	}

	/**
	 * Each child of the root is one function row whose attributes share names with
	 * VipFunctionConfig fields. Rows become six per-level maps stored into vip2FunctionMap last,
	 * so any exception before then, such as an unreadable file or a non-numeric id, is logged and
	 * leaves the map as it was.
	 */
	private void loadVipConfigData() {
		try {
			File file = new File(GameServerConfig.RES_ROOT_URL + config.vip_conf_file);
			SAXReader reader = new SAXReader();
			// A directory path returns silently, leaving the map empty on a first load.
			if (file.isDirectory()) {
				return;
			}
			Document doc = reader.read(file);
			Element rootElement = doc.getRootElement();
			List<Element> elements = rootElement.elements();
			if (elements == null || elements.size() == 0) {
				return;
			}
			List<VipFunctionConfig> list = new ArrayList<VipFunctionConfig>();
			for (Element e : elements) {
				VipFunctionConfig vipFunctionConfig = new VipFunctionConfig();
				// A field is set only when its modifiers are exactly public (not also static or
				// final) and the element has an attribute of that name; other fields stay null.
				Field[] fields = vipFunctionConfig.getClass().getFields();
				for (Field f : fields) {
					if (f.getModifiers() == Modifier.PUBLIC && f.getName() != null && e.attribute(f.getName()) != null) {
						String val = "";
						if (e.attribute(f.getName()).getValue() == null) {
							val = "";
						} else {
							val = e.attribute(f.getName()).getValue();
						}
						f.set(vipFunctionConfig, val);
					}
				}
				list.add(vipFunctionConfig);
			}
			if (list == null || list.size() == 0 || list.size() <= 0) {
				return;
			} else {
				Map<Integer, String> mm0 = new LinkedHashMap<Integer, String>();
				Map<Integer, String> mm1 = new LinkedHashMap<Integer, String>();
				Map<Integer, String> mm2 = new LinkedHashMap<Integer, String>();
				Map<Integer, String> mm3 = new LinkedHashMap<Integer, String>();
				Map<Integer, String> mm4 = new LinkedHashMap<Integer, String>();
				Map<Integer, String> mm5 = new LinkedHashMap<Integer, String>();
				descs = new String[list.size()];
				int i = 0;
				for (VipFunctionConfig vc : list) {
					if (vc != null) {
						descs[i] = vc.name;
						// Integer.valueOf throws on a missing or non-numeric id; a repeated id
						// overwrites the earlier row's values in every level map.
						int id = Integer.valueOf(vc.id);
						// Only columns vip0 through vip5 are copied, giving levels 0 to 5.
						mm0.put(id, vc.vip0);
						mm1.put(id, vc.vip1);
						mm2.put(id, vc.vip2);
						mm3.put(id, vc.vip3);
						mm4.put(id, vc.vip4);
						mm5.put(id, vc.vip5);
						i++;
					}
				}
				vip2FunctionMap.put(0, mm0);
				vip2FunctionMap.put(1, mm1);
				vip2FunctionMap.put(2, mm2);
				vip2FunctionMap.put(3, mm3);
				vip2FunctionMap.put(4, mm4);
				vip2FunctionMap.put(5, mm5);
				
			}
		} catch (Exception e) {
			// Logged, not rethrown: start returns normally and getIntValue then throws for any
			// level never loaded.
			LogServer.error(VipService.class, e);
		}
	}

	/**
	 * 根据VIP等级查询功能点
	 *
	 * @param vipLevel
	 *            玩家VIP等级
	 * @param functionFlag
	 *            功能点标识
	 * @return 该VIP等级下该功能点数值对应的最小值(int)
	 * @throws Exception 
	 */
	public int getIntValue(int vipLevel, int functionFlag) throws Exception {
	    // Only integer-valued ids pass; percentage ids belong to getDoubleValue, text ids to
	    // getStringValue, and any other id throws before the map is read.
	    int[] functionFlags = {VIP_LEI_JI_CHONG_ZHI, MEI_RI_YAO_QIAN, GOU_MAI_TI_LI, ZHI_ZHEN_LEI_HUN_TIMES, HUN_PO_ZHUANG_BEI_GE, GOU_MAI_JING_JI_CHANG_TIAO_ZHAN_TIMES, XIAN_MENG_ZHUAN_PAN_TIMES, YUAN_BAO_ZHENG_SHOU_CI_SHU};
	    boolean isFound = false;
	    
	    for (int flag: functionFlags) {
	        
	        if (flag == functionFlag) {
	            isFound = true;
	            break;
	        }
	    }
	    
	    if (!isFound) {
	        
	        throw new Exception("your functionId not found at getIntValue(), please check! function flag is " + functionFlag);
	    }
	    
		if (this.vip2FunctionMap.get(vipLevel) == null) {
		   	System.err.println("not found function at vip2FunctionMap, [vipLevel: " + vipLevel + "]");
			throw new Exception("not found function at vip2FunctionMap, [vipLevel: " + vipLevel + "]");
		}
		String value = this.vip2FunctionMap.get(vipLevel).get(functionFlag);
		// Blank or missing cells return 0 rather than failing.
		if (value == null || value.equals("")) {
			return 0;
		}
		
		// "500" gives 500; text such as "50%" makes Integer.valueOf throw NumberFormatException to
		// the caller.
		return Integer.valueOf(value);
	}

	/**
	 * 根据VIP等级查询功能点
	 * 
	 * @param vipLevel
	 *            玩家VIP等级
	 * @param functionFlag
	 *            功能点标识
	 * @return 该VIP等级下该功能点数值对应的最小值(double.. 百分比)
	 * @throws Exception 
	 */
	public double getDoubleValue(int vipLevel, int functionFlag) throws Exception {
	    int[] functionFlags = {TONG_GUAN_JING_YAN_JIA_CHENG, TONG_GUAN_XIU_WEI_JIA_CHENG};
        boolean isFound = false;
        
        for (int flag: functionFlags) {
            
            if (flag == functionFlag) {
                isFound = true;
                break;
            }
        }
        
        if (!isFound) {
            
            throw new Exception("your functionId not found at getDoubleValue(), please check!");
        }
		String value = this.vip2FunctionMap.get(vipLevel).get(functionFlag);
		Double f = 0.0;
		if (value == null || value.equals("")) {
			return 0;
		} else {
			// The percent sign is stripped and the integer divided by 100: "15%" becomes 15, then
			// 15.0 / 100 = 0.15. A decimal such as "1.5%" makes Integer.valueOf throw.
			value = value.replace("%", "");
			f = Integer.valueOf(value) * 1.0;
			return f / 100;
		}
	}

	/**
	 * 根据VIP等级查询功能点
	 * 
	 * @param vipLevel
	 *            玩家VIP等级
	 * @param functionFlag
	 *            功能点标识
	 * @return 该VIP等级下该功能点数值对应的最小值(String)
	 * @throws Exception 
	 */
	public String getStringValue(int vipLevel, int functionFlag) throws Exception {
        int[] functionFlags = {HUO_BAN_ZHAO_MU,ZHAN_DOU_KUAI_SU_BO_FANG, VIP_GUANG_HUAN, VIP_LI_BAO};
        boolean isFound = false;
        
        for (int flag: functionFlags) {
            
            if (flag == functionFlag) {
                isFound = true;
                break;
            }
        }
        
        if (!isFound) {
            
            throw new Exception("your functionId not found at getStringValue(), please check!");
        }
        
		String value = this.vip2FunctionMap.get(vipLevel).get(functionFlag);
		// Null and blank cells both come back as "", so a normal return is never null.
		if (value == null || value.equals("")) {
			return "";
		} else {
			return value;
		}
	}

	/**
	 * 获取vip礼包ID
	 * 
	 * @param vipLevel VIP等级
	 * @return vip礼包ID，获取失败时为-1
	 */
	public int getGiftPackId(Player player, int vipLevel) {
		// The id is the second comma field: "a,2001" splits into [a, 2001] and parses to 2001. A
		// cell without a comma, an empty cell, an unloaded level or a non-numeric field all reach
		// the catch and give -1.
		try {
			String s = getStringValue(vipLevel, VIP_LI_BAO);
			return Integer.parseInt(s.split(",")[1]);
		} catch (Exception e) {
			System.err.println("get gift pack id is fail at getGiftPackId(), please check!");
			LogServer.error(VipService.class, "get gift pack id is fail at getGiftPackId(), please check!");
			return -1;
		}
	}
	
	/**
	 * 查看VIP礼包
	 * 
	 * @param player
	 * @param vipLevel VIP等级
	 */
	public void viewGiftPack(Player player, int vipLevel) {
		// The -1 failure id goes through the same lookup; any id with no goods entry ends the
		// method without a reply.
		int giftPackId = getGiftPackId(player, vipLevel);//vip礼包ID
		TGoods goods = GoodsService.getInstance().getGoodsDataDict().get(giftPackId);
		if (goods == null || goods.getAbilities() == null) {
			return;
		}
		if (goods.getAbilities().length == 0) {
			return;
		}
		String giftPackItems = "";
		boolean isFind = false;
		// No break: with several GiftPack abilities, the items of the last one are sent.
		for (AbstractAbility ability : goods.getAbilities()) {
			if (ability instanceof GiftPack) {
				GiftPack gp = (GiftPack) ability;
				giftPackItems = gp.items;
				isFind = true;
			}
		}
		if (!isFind) {
			System.err.println("your gift pack not set ability!");
			LogServer.error(VipService.class, "your gift pack not set ability!");
			return;
		}
		
		//向客户端发送查看vip礼包通知
		ViewGiftPackNotify vgpn = new ViewGiftPackNotify();
		vgpn.vipGiftPack = giftPackItems;
		player.sendMsg(vgpn);
	}
	
	/******
	 * 领取VIP礼包，发放VIP礼包
	 * 
	 * @param player
	 * @param receiveGiftVipLevel 领取哪个VIP等级的礼包
	 */
	public void receiveGiftPack(Player player, int receiveGiftVipLevel) {
		// -1 from getGiftPackId becomes "-1", so the check below skips levels without a usable
		// pack.
		String giftPackId = String.valueOf(getGiftPackId(player, receiveGiftVipLevel));//礼包
		if (giftPackId.equals("-1")) {
			return;
		}
		// One system mail per level, titled and worded like "vip3级礼包" for level 3; the pack id
		// sits in the single attachment row among fixed values.
		MailService.getInstance().sendSystemMailByPlayerID("vip" + receiveGiftVipLevel + "级礼包", "vip" + receiveGiftVipLevel + "级礼包", 0, 0, 2, new String[][]{{"", giftPackId, "1", "0", "0"}}, null, player.getData().playerID);
	}
	
	/***
	 * 获取功能开启需要的vip等级
	 * 
	 * @param functionFlag
	 * @throws Exception 
	 */
	public int getFunctionOpenVipLevel(int functionFlag) throws Exception {
	    
	    // Opening levels are fixed here, not read from the XML; any id other than these three,
	    // VIP_LI_BAO included, throws.
	    if (functionFlag == HUO_BAN_ZHAO_MU) {
	        return 4;
	    } else if (functionFlag == ZHAN_DOU_KUAI_SU_BO_FANG) {
	        return 3;
	    } else if (functionFlag == VIP_GUANG_HUAN) {
	        return 4;
	    } else {
	        
	        throw new Exception("your functionId not found at getFunctionOpenVipLevel(), please check!");
	    }
	}
	
	/**
	 * vip升级
	 * 
	 * @param sumChargeAmount 总充值数
	 * @param vipLevel 原VIP等级
	 * @param playerId
	 * @return 升几级
	 */
	public int vipLevelUp(int sumChargeAmount, int vipLevel, long playerId) {
		// Example with thresholds 500 for level 2 and 2000 for level 3: vipLevel 1 and a total of
		// 1200 pass the level 2 check, fail level 3, and return 1 with vipLevel now 2.
		int levelUp = 0;
		try {
			// Each step compares against the next level's VIP_LEI_JI_CHONG_ZHI cell; a blank cell
			// reads as 0 and is passed by any non-negative total.
			while (getVip2functionmap().get(vipLevel + 1) != null) {//是否有下一级vip
				int needGold = getInstance().getIntValue(vipLevel + 1, VipService.VIP_LEI_JI_CHONG_ZHI);
				if (sumChargeAmount >= needGold) {
					vipLevel += 1;
					levelUp++;
				} else {
					break;
				}
			}
			if (levelUp == 0) {
				return levelUp;
			}
			
			LogOtherService.getInstance().vipLevelup(playerId, vipLevel);
			
			// When PlayerService returns null, the log call above is the only place this method
			// records the new level.
			Player player = PlayerService.getInstance().getPlayer(playerId);
			if(player != null) {
				// Narrowed to byte and set before the activity and liveness calls, which receive
				// the player.
				player.getData().vipLevel = (byte)vipLevel;
				//更新VIP等级活动状态
				{
					ActivityService.getInstance().updateActivityStatus(player, EActivityType.VIP_DENG_JI, 0, null);
				}
				//刷新积分
				{
					LivenessService.getInstance().vipLevel(player);
				}
				
				//领取VIP礼包
				for (int receiveGiftVipLevel = (vipLevel - levelUp) + 1; receiveGiftVipLevel <= vipLevel; receiveGiftVipLevel++) {
					receiveGiftPack(player, receiveGiftVipLevel);
				}
				
				//更新光环
				String bright = getInstance().getStringValue(vipLevel, VipService.VIP_GUANG_HUAN);
				int dhIndex = bright.indexOf(",");
				if (dhIndex > -1) {
					PlayerService.getInstance().changeAvatar(player, EAvatarPosition.FOOT_BRIGHT, bright.substring(dhIndex + 1, bright.length()), true, true);
				}
				//发送升级通知
				VipLevelUpNotify vipLevelUpNotify = new VipLevelUpNotify();
				// vipLevel now holds the new level, so the original is vipLevel - levelUp.
				vipLevelUpNotify.orgLevel = (vipLevel - levelUp);
				vipLevelUpNotify.vipLevel = vipLevel;
				player.sendMsg(vipLevelUpNotify);
				player.sendMsg(ActivityService.getInstance().createMoneyTreeNotify(player));
				PlayerService.getInstance().sendSoulsBagToClient(player);
			}
		} catch (Exception e) {
			// An exception partway through leaves later steps undone, and the count reached so far
			// is still returned.
			LogServer.error(ChargeService.class, e);
		}
		return levelUp;
	}

	@Override
	public void start() {
		// Tables load only when start runs, so lookups before that find no levels.
		loadVipConfigData();
	}

	/**
	 * Returns the live static map, so changes made by a caller affect every lookup.
	 */
	public static Map<Integer, Map<Integer, String>> getVip2functionmap() {
		return vip2FunctionMap;
	}

}
