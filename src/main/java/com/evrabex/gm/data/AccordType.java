/*
 * Defines the integer codes of the game's external protocol as compile-time constants, held in two
 * nested classes that have no methods or state. ResultCode holds status codes in 1000–1006 and
 * RequestType holds request codes in 0–56, so the two ranges never overlap and a code's value
 * alone shows which set it belongs to.
 */
package com.evrabex.gm.data;

/**
 * 游戏对外协议提供	
 */
public class AccordType {
	
	/**
	 * Status codes start at 1000 rather than 0, so success is 1001 and a success check must
	 * compare against SUCCESS, not against zero.
	 */
	public static class ResultCode {
		public static final int UNKNOW_ERROR = 1000;
		public static final int SUCCESS = 1001;
		public static final int ROLE_NAME_HAS_EXISTS = 1002;
		public static final int USERNAME_HAS_EXISTS = 1003;
		public static final int UNEXISTS_TARGET_CONNECT = 1004;
		public static final int USERNAME_OR_PASSWORD_ERROR = 1005;
		public static final int UNEXISTS_USER = 1006;
	}
	
	/**
	 * Request codes run from 0 to 56 with 21, 26 and 29 left unassigned; a new code placed in one
	 * of those gaps or after 56 must not reuse a value already taken, since constants here are
	 * told apart only by their values.
	 */
	public static class RequestType {
		/**
		 * Each code is a static final int set from a literal, so it is a compile-time constant: it
		 * can serve as a switch case label and is copied into the classes that read it, so
		 * changing a value means rebuilding those classes too.
		 */
		public static final int HEAR_ACCORD = 0; //心跳协议
		public static final int USER_LOGIN = 1; //用户登录
		public static final int ADD_AUTHORITY_TO_USER = 2; //添加用户权限
		public static final int MODIFY_USER_AUTHORITY = 3; //修改用户权限
		public static final int TOOL_USER_LIST = 4; //获取工具用户列表
		public static final int MODIFY_AUTHORITY_INFO = 5; //修改权限信息
		public static final int ADD_AUTHORITY_INFO = 6; //添加权限信息
		public static final int AUTHORITY_INFO_LIST = 7; //权限信息列表
		public static final int FUNCTION_LIST = 8; //功能列表
		public static final int SAVA_GM_DAIL = 9; //保存GM日志
		public static final int SEARCH_GM_DAIL = 10; //查询GM日志
		public static final int REGIST_CONNECT = 11; //客户端注册维护
		public static final int EXAMINE_PLAYER_LIST = 12; //玩家列表审查
		public static final int EXAMINE_PLAYER_BAG = 13; //玩家背包审查
		public static final int EXAMINE_PLAYER_EQUIP_LIST = 14; //玩家已装备列表审查
		public static final int EXAMINE_PLAYER_SKILL_LIST = 15; //玩家技能列表审查
		public static final int EXAMINE_PLAYER_SUIT_LIST = 16; //玩家神装列表审查
		public static final int EXAMINE_PLAYER_PET_LIST = 17; //玩家宠物列表审查
		public static final int EXAMINE_PLAYER_SOUL_LIST = 18; //玩家元魂列表审查
		public static final int EXAMINE_PLAYER_SPIRIT_LIST = 19; //玩家英灵列表审查
		public static final int EXAMINE_SPIRIT_EQUIP = 20; //玩家英灵装备审查
		public static final int REVISE_PLAYER_INFO = 22; //修改玩家信息
		public static final int DELETE_GOODS = 23; //删除玩家背包物品
		public static final int DELETE_SKILL = 24; //删除玩家技能
		public static final int DELETE_SOUL = 25; //删除玩家元魂
		public static final int DELETE_PET = 27; //删除玩家宠物
		public static final int DELETE_SPIRIT = 28; //删除玩家英灵
		public static final int EXAMINE_PLAYER_MAIL_LIST = 30; //玩家邮件列表
		public static final int SEND_PLAYER_MAIL = 31; //发送玩家邮件
		public static final int REQUEST_RECEIVE_CHAT_RECORD = 32; //请求接收聊天记录
		public static final int REMOVE_RECEIVE_CHAT_RECORD = 33; //移除接收聊天记录
		public static final int HAND_CHAT_RECORD = 34; //处理聊天记录
		public static final int LOCK_UNLOCK = 35; //封号解封处理
		/**
		 * Shares its simple name with JsonNode.LOCK_LIST, a String key rather than an int code, as
		 * FUNCTION_LIST also does; code that statically imports both classes must qualify these
		 * names.
		 */
		public static final int LOCK_LIST = 36; //被封列表
		public static final int SEARCH_GOODS = 37; //查询用户背包物品
		public static final int ONLINE_NUM = 38; //获取游戏在线人数信息
		public static final int EXAMINE_SERVER_CONFFICIENT = 39; //查询服务器的当前系数
		public static final int SETUP_SERVER_COEFFICIENT = 40; //设置服务器系数
		public static final int ANNOUNCEMENT_RELEASE = 41; //发布游戏公告
		public static final int ANNOUNCEMENT_MODIFY = 42; //修改游戏公告
		public static final int ANNOUNCEMENT_DELETE = 43; //删除游戏公告
		public static final int ANNOUNCEMENT_LIST = 44; //游戏公告列表
		public static final int ACTIVITY_RELEASE = 45; //发布游戏活动
		public static final int ACTIVITY_MODIFY = 46; //修改游戏活动
		public static final int ACTIVITY_DELETE = 47; //删除游戏活动
		public static final int ACTIVITY_LIST = 48; //游戏活动列表
		public static final int CONNECT_SERVER_LIST = 49; //已连接的服务器列表
		public static final int HOUR_AVG_ONLINE = 50; //列出1-24小时的平均在线人数
		public static final int KICK_OUT_PLAYER = 51; //游戏踢人
		public static final int SEARCH_GUILD = 52; //查询公会信息
		public static final int MODIFY_CONTRIBUTION = 53; //修改个人贡献
		public static final int MODIFY_GUILD_LEVEL = 54; //修改公会等级
		public static final int GUILD_LIST = 55; //获取公会列表
		public static final int ORDER_ACTIVITY = 56; //每日排序活动
	}
}
