/*
 * Gathers the key strings for fields of JSON messages. Envelope keys come first (type, source,
 * target, body, result code), followed by keys grouped by subject: servers, GM log, players,
 * goods, skills, pets, spirits, chat, notices, activities, server coefficients, paging and guilds.
 * The class holds only public static String fields and has no methods. The wire key is each
 * field's value, not its name, and several values are spelled differently from their field names.
 */
package com.evrabex.gm.data;

/**
 * The fields are static but not final, so none is a compile-time constant: none can be a switch
 * case label, each read fetches the field's current value, and assigning to one changes the key
 * for every reader of this loaded class.
 */
public class JsonNode {
	/**
	 * JSON keys are compared exactly and case-sensitively, so editing any string below changes the
	 * key that every writer and reader of these messages must use, while renaming a field alone
	 * leaves the wire format unchanged.
	 */
	public static String TYPE = "type";
	public static String SOURCE = "source";
	public static String SOURCE_TYPE = "source_type";
	public static String TARGET = "target";
	/**
	 * Distinct from BODY_PART ("body_part") further down; keys match on the whole string, not on a
	 * prefix.
	 */
	public static String BODY = "body";
	public static String RESULT_CODE = "result_code";
	
	public static String USERNAME = "username";
	public static String PASSWORD = "password";
	public static String AUTHORITY_NAME = "authority_name";
	public static String AUTHORITY_OPERATE = "authority_operate";
	
	/**
	 * Lookups must use "register_tcp"; the CONTENT suffix in the field name does not appear in the
	 * key.
	 */
	public static String REGISTER_TCP_CONTENT = "register_tcp"; //注册客户端信息
	
	public static String SERVER_ID = "server_id";
	public static String SERVER_IP = "server_ip";
	public static String SERVER_NAME = "server_name";
	public static String SERVER_PORT = "server_port";
	/**
	 * Unlike the other SERVER_ keys above, this key has no "server_" prefix, so the key is
	 * "connect_state".
	 */
	public static String SERVER_CONNECT_STATE = "connect_state";
	
	public static String TOP_FUNCTION_NAME = "top_function_name";
	public static String FUNCTION_ID = "function_id";
	public static String FUNCTION_NAME = "function_name";
	/**
	 * FUNCTION_LIST also exists as an int in AccordType.RequestType (value 8); this one is the
	 * String key, so code that statically imports both must qualify the name.
	 */
	public static String FUNCTION_LIST = "function_list";
	
	public static String OPERATE_SERVER= "operate_server"; //操作的服务器
	public static String OPERATE_CONTENT = "operate_content"; //操作内容
	public static String OPERATE_TIME = "operate_time"; //操作时间
	public static String START_TIME = "start_time"; //起始时间
	public static String END_TIME = "end_time"; //结束时间
	
	public static String GM_NAME = "gm_name"; //GM帐号
	
	public static String MAX_ONLINE = "max_online"; //最大在线
	public static String MIN_ONLINE = "min_online"; //最小在线
	public static String AVG_ONLINE = "avg_online"; //平均在线
	public static String NOW_ONLINE = "now_online"; //当前在线
	
	public static String PLAYER_ID = "player_id"; //玩家id
	public static String PLAYER_NAME = "player_name";
	public static String PLAYER_LIST = "player_list"; //玩家列表
	public static String ACCOUNT = "account"; //玩家账号
	public static String ACTION_POINT ="action_point"; //行动力
	public static String ACTION_FRIEND = "action_friend";
	public static String ARENA_RANK = "arena_rank"; //竞技排名
	public static String CHALLENGING_TIMES = "challenging_times";
	public static String DUNGEON_TOKEN = "dungeon_token";
	/**
	 * EXP, EXP_UPGRADE and NEXT_EXP are three distinct keys; a lookup of "exp" does not see
	 * "exp_upgrade" or "next_exp", because keys match on the whole string.
	 */
	public static String EXP = "exp";
	public static String EXP_UPGRADE = "exp_upgrade"; //升级所需经验
	public static String LEVEL = "level";
	public static String IS_ONLINE = "is_online"; //是否在线
	public static String LUCKY = "lucky"; //幸运值
	public static String SKILL_POINT = "skill_point"; //技能点
	public static String OCCUPATION = "occupation"; //职业
	public static String BLOOD = "blood"; //血脉
	public static String CAMP = "camp";
	public static String SEX = "sex";
	//玩家任务
	public static String TASK_GROUP_ID = "task_group_id";
	public static String TASK_ID = "task_id";
	public static String TASK_COUNT = "task_count";
	public static String TASK_NEED_COUNT = "task_need_count";
	public static String TASK_COMPLETED = "task_completed";
	
	public static String NORMAL_DUNGEON = "normal_dungeon"; //普通副本
	public static String CREAM_DUNGEON = "cream_dungeon"; //精英副本
	public static String SPIRIT_REALM = "spirit_realm"; //洗髓幻境
	public static String SPIRIT_REALM_TRAIT = "spirit_realm_trait"; //洗髓幻境特性
	//场景相关
	public static String SCENE_ID = "scene_id";
	public static String SCENE_NAME = "scene_name";
	public static String SCENE_X = "scene_x";
	public static String SCENE_Y = "scene_y";
	//背包相关
	public static String BAG_SIZE = "bag_size";
	public static String VIP_LEVEL = "vip_level"; //VIP等级
	public static String TOTAL_ONLINE_TIME = "total_online_time"; //总共在线时间
	//解封相关
	public static String LOCK_TIME_VALUE = "lock_time_value"; //锁定时间
	public static String LOCK_TYPE = "lock_type"; //锁定方式
	public static String LOCK_TIME_TYPE = "lock_time_type"; //锁定时间单位
	/**
	 * Shares its simple name with the int AccordType.RequestType.LOCK_LIST (value 36); qualify it
	 * by class where both are statically imported.
	 */
	public static String LOCK_LIST = "lock_list"; //查询列表
	public static String LOCK_CLOSE_TIME = "lock_close_time"; //封号结束时间
	//邮件相关
	public static String MAIL_TITLE = "mail_title"; //邮件标题
	public static String MAIL_CONTENT = "mail_content"; //邮件内容
	public static String MAIL_SENDER = "mail_sender"; //邮件发送者
	public static String MAIL_ADDRESSEE = "mail_addressee"; //邮件收件人
	public static String MAIL_TIME = "mail_time"; //邮件时间
	public static String MAIL_STATUS = "mail_status"; //邮件状态
	public static String MAIL_LIST_TYPE = "mail_list_type"; //邮件列表类型
	//货币类
	public static String MONEY = "money";
	public static String GOLD = "gold";
	
	public static String GOODS_LIST = "goods_list";
	public static String GOODS_ID = "goods_id";
	public static String GOODS_COUNT = "goods_count";
	/**
	 * Distinct from ADD_MAGIC_PROPERTY and ADD_MAGIC_ATTACK further down; sharing the "add_magic"
	 * start does not make those keys match one another.
	 */
	public static String ADD_MAGIC = "add_magic"; //附魔
	/**
	 * A separate key from GOODS_INTENSIFY_LEVEL ("goods_intensify_level"), so a value written
	 * under one is not found under the other.
	 */
	public static String INTENSIFY_LEVEL = "intensify_level"; //强化等级
	public static String GOODS_TYPE = "goods_type";
	public static String GOODS_BUY_PRICE = "goods_buy_price"; //购买价格
	public static String GOODS_MAX_STACK = "goods_max_stack"; //最大重叠数
	public static String QUALITY = "quality"; //品质
	public static String GOODS_LEVEL_LIMIT = "goods_level_limit"; //等级限制
	public static String GOODS_CAN_USE = "goods_can_use"; //是否可用
	public static String GOODS_CAN_DROP = "goods_can_drop"; //是否可丢弃
	public static String GOODS_OCCUPATION_LIMIT = "goods_occupation_limit"; //职业限制
	public static String GOODS_CAN_SALE = "goods_can_sale"; //是否可出售
	public static String GOODS_PK_DROP = "goods_pk_drop"; //是否PK死亡掉落
	public static String GOODS_CAN_TRADE = "goods_can_trade"; //是否可交易
	public static String GOODS_DESCRIPTION = "goods_description";
	public static String GOODS_INTENSIFY_LEVEL = "goods_intensify_level";
	public static String GOODS_GRID_ID = "goods_grid_id";
	/**
	 * Lookups must use this exact text, "goods_localction_type"; any other spelling is a different
	 * key.
	 */
	public static String GOODS_LOCALCTION_TYPE = "goods_localction_type"; //物品所在位置
	
	public static String TARGET_TEAM = "target_team"; //使用对象
	public static String TARGET_TYPE = "target_type"; //目标类型
	public static String TARGET_MONSTER_TYPE = "target_monster_type"; //目标怪型
	public static String CAN_USEAT_FIGHT = "can_useat_fight"; //战中
	
	public static String EQUIP_SET = "equip_set"; //装备套装
	public static String CAN_LEVEL_UP = "can_level_up"; //可升级
	public static String EQUIP_IS_RARE = "equip_is_rare"; //珍品
	public static String MALE_AVATAR = "male_avatar"; //人形
	public static String FEMALE_AVATAR = "female_avatar"; //兽形
	public static String ACTION_POSITION = "action_position"; //装备部位
	public static String ADD_MAGIC_PROPERTY = "add_magic_property"; //附魔属性
	public static String BODY_PART = "body_part";
	public static String EQUIP_PROPERTY_LIST = "equip_property_list"; //装备属性列表
	public static String PROPERTY_TYPE = "property_type"; //属性类型
	public static String PROPERTY_VALUE = "property_value";
	/**
	 * The key text is "spell_traint", which also ends the key of SKILL_EFFECTIVE_SPEEL_TRAIT
	 * below.
	 */
	public static String SPELL_TRAINT = "spell_traint";
	
	public static String SPELL_SKILL_LIST = "spell_skill_list";
	public static String SKILL_ID = "skill_id";
	public static String SKILL_TYPE = "skill_type";
	public static String SKILL_VALIDATE = "skill_validate";
	/**
	 * Generic "desc" key, separate from GOODS_DESCRIPTION, SPIRIT_AVATAR_DESC and
	 * ACTIVITY_REWARD_DESC, each of which has its own key.
	 */
	public static String DESC = "desc";
	/**
	 * The field name says SPEEL_TRAIT, but the key reads "skill_effective_spell_traint"; only the
	 * string counts on the wire.
	 */
	public static String SKILL_EFFECTIVE_SPEEL_TRAIT = "skill_effective_spell_traint";
	/**
	 * Here too the key reads "spell", not "speel": "skill_effective_spell_level".
	 */
	public static String SKILL_EFFECTIVE_SPEEL_LEVEL = "skill_effective_spell_level";
	
	public static String PET_ID = "pet_id";
	public static String ATTACK_TYPE = "attack_type";
	public static String PHYSICS_ATTACK = "physics_attack"; //物理攻击
	public static String MAGIC_ATTACK = "magic_attack"; //魔法攻击
	public static String PHYSICS_DEFENSE = "physics_defense"; //物理防御
	public static String MAGIC_DEFENSE = "magic_defense"; //魔法防御
	public static String SPEED = "speed";
	public static String HIT = "hit";
	public static String DODGE = "dodge";
	public static String CRIT = "crit";
	public static String ADD_PHYSICS_ATTACK = "add_physics_attack"; //物理攻击增幅
	public static String ADD_MAGIC_ATTACK = "add_magic_attack"; //魔法攻击增幅
	public static String ADD_PHYSICS_DEFENSE = "add_physics_defense"; //物理防御增幅
	public static String ADD_MAGIC_DEFENSE = "add_magic_defense"; //魔法防御增幅
	public static String ADD_SPEED = "add_speed";
	public static String ADD_HIT = "add_hit";
	public static String ADD_DODGE = "add_dodge";
	public static String ADD_CRIT = "add_crit";
	public static String MOVE_SPEED = "move_speed";
	public static String STATUS = "status";
	public static String PET_FULLY = "pet_fully";
	
	public static String AVATAR_ID = "avatar_id";
	/**
	 * Plain "name" key, separate from PLAYER_NAME, SERVER_NAME, GUILD_NAME and the other name keys
	 * that carry a prefix.
	 */
	public static String NAME = "name";
	public static String NEXT_EXP = "next_exp";
	public static String FIGHT_FATE = "fight_fate"; //战斗命运
	public static String INDEX = "index";
	public static String TEMPLATE_ID = "template_id";
	
	public static String SOUL_ADD_VALUE_TYPE = "soul_add_value_type";
	public static String SOUL_IMAGE = "soul_image";
	public static String SOUL_ADD_VALUE = "soul_add_value";
	/**
	 * The key is "soult_is_open", with a t after soul, unlike the other SOUL_ keys; lookups must
	 * use that exact text.
	 */
	public static String SOUL_IS_OPEN = "soult_is_open";
	
	public static String POSITION_TYPE = "position_type"; //位置类型
	public static String SPIRIT_ID = "spirit_id"; //英灵id
	public static String SPIRIT_PURENESS_LEVEL = "spirit_pureness_level"; //纯度等级
	public static String SPIRIT_PURENESS = "spirit_pureness"; //纯度
	public static String SPIRIT_BLOOD = "spirit_blood"; //英灵血脉
	public static String SPIRIT_FIGHT_ABILITY = "spirit_fight_ability"; //战斗力加成
	public static String SPIRIT_FIT_ADD = "spirit_fit_add"; //适性加成
	public static String FIGHT_ADD = "fight_add";
	public static String MAIN_SKILL = "main_skill";
	public static String ASSISTANT_SKILL = "assistant_skill"; //辅助技能
	public static String SPIRIT_NEXT_PURENESS = "spirit_next_pureness"; //英灵下一个纯度
	public static String SPIRIT_AVATAR_DESC = "spirit_avatar_desc";
	public static String BLOOD_SOUL_LINK_ID = "blood_soul_link_id";
	
	public static String CHAT_TYPE = "chat_type";
	public static String CHAT_CONTENT = "chat_content";
	public static String CHAT_TIME = "chat_time";
	public static String CHAT_RECEIVER_NAME = "chat_receiver_name";
	public static String CHAT_SPEAKER_NAME = "chat_speaker_name";
	
	public static String NOTICE_ID = "notice_id";
	public static String NOTICE_TITLE = "notice_title";
	public static String NOTICE_CONTENT = "notice_content";
	public static String NOTICE_TARGET = "notice_target";
	public static String NOTICE_INTERVAL_TIME = "notice_interval_time";
	
	public static String ACTIVITY_ID = "activity_id";
	public static String ACTIVITY_TITLE = "activity_title";
	public static String DISPLAY_NAME = "display_name";
	public static String ACTIVITY_IMAGE = "activity_image";
	public static String IMG_NAME = "img_name";
	public static String ACTIVITY_REWARD_DESC = "activity_reward_desc";
	public static String ACTIVITY_LABEL = "activity_label";
	public static String ACTIVITY_REPEATABILITY = "activity_repeatability";
	public static String ACTIVITY_TYPE = "activity_type";
	public static String ORDER = "order";
	public static String ORDER_VALUE = "order_value";
	/**
	 * The key is spelled "lable", as the field name is, so "new_label_time" would be a different
	 * key.
	 */
	public static String NEW_LABLE_TIME = "new_lable_time";
	public static String REWARD_WAY = "reward_way";
	public static String REWARD_GOODS_ID = "reward_goods_id";
	/**
	 * The key is spelled "activity_condiction", as the field name is; any other spelling is a
	 * different key.
	 */
	public static String ACTIVITY_CONDICTION = "activity_condiction"; //活动条件
	public static String ACTIVITY_VALUE = "activity_value";
	public static String ACTIVITY_COUNT = "activity_count";
	
	/**
	 * The three coefficient keys start with "mult_", unlike MONEY and GOLD above, which are plain
	 * "money" and "gold".
	 */
	public static String MULT_MONEY = "mult_money"; //金钱系数
	public static String MULT_EXP = "mult_exp"; //经验系数
	public static String MULT_GOLD = "mult_gold"; //钻石系数
	
	public static String ONLINE_HOUR = "online_hour";
	public static String ONLINE_VALUE = "online_value";
	public static String INFO = "info";
	
	/**
	 * PAGE, TOTAL_PAGE and ARRAY have no subject prefix, unlike list keys such as PLAYER_LIST or
	 * GOODS_LIST.
	 */
	public static String PAGE = "page";
	public static String TOTAL_PAGE = "total_page";
	public static String ARRAY = "array";
	//----------------------------公会相关---------------------------//
	public static String GUILD_ID = "guild_id";
	public static String GUILD_NAME = "guild_name";
	public static String GUILD_CHAIRMAN = "guild_chairman"; //公会会长
	public static String GUILD_TYPE = "guild_type";
	/**
	 * Plain "rank", a different key from ARENA_RANK ("arena_rank") in the player group.
	 */
	public static String RANK = "rank";
	public static String CAVE_COUNT = "cave_count";
	public static String GUILD_JOB = "guild_job"; //公会职务
	/**
	 * CURRENT_CONTRIBUTION and ALL_CONTRIBUTION are two keys without a guild_ prefix, unlike
	 * GUILD_CONTRIBUTION_LEVEL.
	 */
	public static String CURRENT_CONTRIBUTION = "current_contribution";
	public static String ALL_CONTRIBUTION = "all_contribution";
	public static String GUILD_CONTRIBUTION_LEVEL = "guild_contribution_level";
	public static String RESEARCH_VALUE = "research_value";
	public static String RESEARCH_LEVEL = "research_level";
	public static String ACTIVE_GUILD_LEVEL = "active_guild_level";
	//----------------------------公会相关---------------------------//
}
