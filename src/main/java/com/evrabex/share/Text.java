/*
 * Holds the program's message texts as public static String fields, grouped by feature: arena,
 * chat, dungeon, friend, goods, guild, pet, player binding, spirit, account, skill and task.
 * Callers read a shared field instead of writing a literal, so assigning a field once changes the
 * wording for every reader in the JVM. No field is final and there is no static initializer block.
 * Only DAY, HOUR, MINUTES and the two bracket fields start with a value, so every other field
 * holds null until some code assigns it. Assigning all texts before other threads read them keeps
 * every thread seeing the same wording, because the fields are not volatile.
 */
package com.evrabex.share;

/**
 * 提示文本表，程序代码可以做多语言化修改，可以当多语言使用。
 */
public class Text {
	/** 没有达到购买限制 **/		public static String BUY_ACTIVITY_LIMIT;
	/** 等级不够**/                  public static String LEVEL_NOT_ENOUGN;
	/** 体力超过上限 **/ 	  public static String FRIEND_ACTION_FULL;
	/** 购买让体力达到上限 **/ 	  public static String FRIEND_ACTION_BUY_WILL_FULL;
	/** CDKEY格式不正确**/ 	  public static String  CD_KEY_STYLE_ERROR;
	/** 已经使用过此CDKEY **/  public static String CD_KEY_HAS_USED;
	/** CDKEY已经被使用**/ 		  public static String CD_KEY_IS_USED;
	/**CDKEY兑换失败**/                      public static String  CD_KEY_FAIL;
	/** CDKEY兑换成功**/                      public static String CD_KEY_SUCCESS;
	/** 遁值剩余不足**/              public static String DUN_VALUE_NOT_ENOUGH;
	/** 天书最大领取次数**/ 	public static String TIAN_SHU_MAX_GATHER_TIMES;
	/** '升级即可获得公会建设供献值与竞技场荣誉值。'**/  public static String GUILD_LEVELUP_END;
	/**'将会员恢复至满级时，可获得更多公会建设供献值与竞技场荣誉值。'**/   public static String GUILD_LEVELUP_START;
	/**'期权等级已达上限'**/   public static String SOULS_LEVLE_IS_MAX;
	/**'今日期权领取次数已用完。'**/     public static String PLAYER_SOULS_MONEY_COUNT;
	/**'元宝不足。'  **/   public static String PLAYER_SOULS_MONEY_UNUSER;
	/** '今日领取次数已用完，无法获得荣誉宣扬值。'**/ public static String GUILD_PRAY_IS_MAX;
	/**'【领取奖励】'**/     public static String IS_RECEIVE_REWARD;
	/**'公会攻击力提升已经达到上限！'**/    public static String GUILD_COUNG_MAX;
	/**'您的公会贡献已不足，无法供献。'**/   public static String GONG_XIAN_BU_ZHU;
	/**'奖励为空'**/              public static String REWARD_IS_NULL;
	/**'等级不足'**/
	public static String GUIlD_NO_ENOUGH_LEVEL;
	/**
	 * STRENGTH_MAX_LIMIT and the uncommented fields after it have no initializer, so each is null
	 * until assigned. Concatenating one into a message before then inserts the four letters
	 * "null", and calling a String method on it throws NullPointerException.
	 */
	public static String STRENGTH_MAX_LIMIT;
	/** "还没有获得你的侠侣" **/  public static String UN_GET_SPIRIT;
	public static String HONOR_NOT_ENOUGH;
	public static String SPIRIT_ARRAY_LIMIT;
	public static String HAVE_PARNER;
	public static String BOX_UNOPEN;
	
	public static String XIAN_MENG_APP_AGREE;
	/**
	 * If COMMON_PREFIX and COMMON_SUFFIX are placed around a value as prefix + value + suffix,
	 * both must be assigned first. Otherwise the unassigned side shows as "null" in the joined
	 * text.
	 */
	public static String COMMON_PREFIX; // 普通提示数值表示
	public static String COMMON_SUFFIX;
	public static String EVERY_DAY_VIP_CREATE_SOULS;  //每日VIP可领取期权
	
	
	
	/**
	 * DAY, HOUR and MINUTES are the only time-unit words with built-in defaults. For example, 3 +
	 * DAY gives "3天" even when nothing else has been loaded. Reassigning one swaps that unit word
	 * for every reader at once.
	 */
	public static String DAY = "天"; // 天
	public static String HOUR = "小时"; // 小时
	public static String MINUTES = "分钟"; // 分钟
	
	public static String PLAYER_MACH_IN_ARRAY; //玩家当前处于战斗阵型之中
	
	/**
	 * Both bracket literals are full-width characters rather than ASCII parentheses.
	 * XIAO_KUO_HAO_ZUO + 5 + XIAO_KUO_HAO_YOU yields "（5）". Replacing one without the other leaves
	 * mismatched bracket styles.
	 */
	public static String XIAO_KUO_HAO_ZUO = "（"; // 左括号
	public static String XIAO_KUO_HAO_YOU = "）"; // 右括号
	
	/**
	 * If the assigned text keeps the [%i] markers shown in the comment, it cannot go through
	 * String.format. java.util.Formatter has no i conversion and throws
	 * UnknownFormatConversionException, so those markers must be replaced some other way.
	 */
	public static String BAG_IS_FULL; //  3.0.0#打开这个背包需要 [%i]格，当前玩家还有 [%i]格
	
	/**
	 * Indexed markers such as %1$ and %2$ bind to argument positions rather than to their order in
	 * the text. A translation can therefore swap the two counts without changing the caller's
	 * arguments. The i conversion here is bound by the same rule as BAG_IS_FULL.
	 */
	public static String BAG_IS_FULL_WITH_GRID; //  %1$i个道具占用背包格子不足%2$i格，请清理背包或使用已有道具后再使用道具。 
	
	public static String ERROR; //    错误
	
	/**
	 * Under String.format, %1$s and a lone %s both take the first argument. So
	 * NOT_ENOUGH_SKILL_POINT and NOT_ENOUGH_GOLD each accept a single name, and an extra argument
	 * is ignored.
	 */
	public static String NOT_ENOUGH_SKILL_POINT; //   %1$s不足，无法升级，请重新选择
	public static String NOT_ENOUGH_GOLD; //   %s不足，无法升级
	/**
	 * NOT_ENOUCH_MONEY and PLAYER_SOULS_MONEY_UNUSER are documented with the same wording but are
	 * separate fields. Changing one leaves the other unchanged.
	 */
	public static String NOT_ENOUCH_MONEY ; //  元宝不足
	
	public static String NOT_ONLINE_PLAYER;     //玩家不在线
	public static String DUNGEON_IS_FIGHT;      //当前副本正在进行战斗
	public static String DUNGEON_HAVE_TEAM;    //已经是一个队伍的成员
	
	public static String NOT_EXIST_PLAYER;     //不存在的玩家
	public static String ON_FIGHTING;          //玩家处于战斗中
	public static String NOT_EXIST_TARGET;     //目标不存在
	public static String ERROR_TARGET;         //不能攻击自己
	public static String FIGHTING_TARGET;      //不能攻击战斗中的对象
	public static String ACTIVITY_ERROR_INDEX;      //活动错误
	
	public static String ARENA_NOT_EXIST_CHALLENGER; // 竞技场不存在的挑战者
	public static String ARENA_NOT_CHALLENGER_TIMES; // 竞技场挑战次数已用完
	public static String ARENA_YOU_HAVE            ; // 您已经是该名次了，无需购买
	public static String ARENA_TO_FIGHT            ; // 无法挑战自己
	public static String ARENT_CANT_REVENGE       ; // 无法复仇目标
	public static String ARENT_LOW_RANK            ; // 您的名次过低不能领奖
	public static String ARENT_TIME_UP             ; // 还未到发奖的时间
	public static String ARENT_RECIVED_REWARD      ; // 您已经领取奖励
	public static String ARENT_HISTORY_AWARD       ; // 无法领取历史奖励
	public static String ARENA_NEW_REPORT          ; // 有新的战报啦
	public static String ARENA_SYSTEM              ; // 系统
	public static String ARENA_WIN_DESC            ; // 你击败了%s对手
	public static String ARENA_INFO_TITLE ; // 败者战斗信息
	public static String ARENA_WIN_LEVEL_UP        ; // 王者等级提升
	public static String ARENA_WIN_LEVEL_NAME      ; // 你的王者等级提升至%s
	public static String ARENA_HOUR_BEFORE         ; // %s小时前
	/**
	 * ARENA_SCENOD takes two arguments in order, minutes then seconds. If its text matches the
	 * comment, String.format(ARENA_SCENOD, 3, 5) gives "3分5秒". Passing only one argument throws
	 * MissingFormatArgumentException.
	 */
	public static String ARENA_SCENOD              ; // %s分%s秒
	public static String ARENA_MINUTE              ; // %s分钟前
	public static String ARENA_LIANSHEN           ; // 连胜冠军
	public static String ARENA_END_TIAOZHAN       ; // 终极挑战
	/**
	 * Unlike its neighbours, the documented ARENA_MESSAGE text uses bracketed names such as
	 * [win_fame] inside angle-bracket tags instead of % markers. String.format leaves those names
	 * untouched, so each must be replaced by name.
	 */
	public static String ARENA_MESSAGE            ; // <FC5[win_fame]>挑战<FC6[fail_fame]><BR>赢得<FCE[win_money]>铜钱<BR>赢得<FCE[win_money]>荣誉<BR>
	public static String ARENA_FAIL_DESC           ; // 你被%s击败了
	public static String ARENA_FAIL_LEVEL_DOWN     ; // 你的王者等级下降到%s
	
	public static String CHARGE_SUCCESS     ; // 购买%s元宝
	public static String CHARGE_MONEY_INFO                  ; // 额外赠送%s元宝
	public static String CHARGE_FAIL       ; // 您是不可以购买此物品的
	
	public static String CHAT_EXPRESS_EXISTS      ; // 已存在此表情
	public static String CHAT_TEAM                ; // 队员们交谈的速度太快，近期积蓄的仇恨将会转变成怨恨反噬回来
	public static String CHAT_GUILD               ; // 帮会弟兄们交谈的速度太快，近期积蓄的仇恨将会转变成怨恨反噬回来
	public static String CHAT_CHANNEL_LEVEL        ; // %s等级不足，不能组队发言
	public static String CHAT_NO_SPEAK           ; // 你已经被管理员禁言
	public static String CHAT_TOO_OFTEN                 ; // 发言太频繁
	public static String CHAT_TARGET_NOT_ONLINE      ; // 该玩家不在线
	public static String CHAT_NO_TEAM                ; // 你丫根本就木有队伍！
	public static String CHAT_NO_GUILD               ; // 你还没有公会
	
    public static String DUNGEON_BUY_TOKEN      ; // 購買遁值
	public static String DUNGEON_BUY_POWER    ; // 購買體力
	public static String DUNGEON_ERROR_DUNGE_ID  ; // 副本Id错误
	public static String DUNGEON_ILLICIT_LENGTH_PASSWORD   ; // 密码长度超出范围
	/**
	 * With %d, String.format needs an integral argument such as Integer or Long. Passing 5 gives
	 * "遁值5不足，无法进入副本", while passing a String throws IllegalFormatConversionException.
	 * DUNGEON_LIMIT_LEVEL, DUNGEON_LIMIT_POWER and DUNGEON_LIMIT_TOKEN below follow the same rule.
	 */
	public static String DUNGEON_NO_ENOUGH_TOKEN; // 遁值%d不足，无法进入副本
	/**
	 * The title, content and sender of a mail are three independent fields, and each must be
	 * assigned separately. Here only the content carries a placeholder, which takes the dungeon
	 * name.
	 */
	public static String DUNGEON_DRAW_MAIL_TITLE        ; // 【重要】副本回收通知
	public static String DUNGEON_DRAW_MAIL_CONTENT     ; // 由于您长时间未进入副本《%s》，重置副本的时候系统已为您退出该副本，请重新匹配队伍并进入挑战。
	public static String DUNGEON_DRAW_MAIL_SENDER       ; // 客服部
	public static String DUNGEON_UNENTER_DUNGEON          ; // 你还没进入该副本，无法扫荡
	public static String DUNGEON_NO_ENOUGH_POWER; // 体力不足，无法挑战，请通过经验瓶等物品补充体力
	public static String DUNGEON_NO_COMPLETE_TASK             ; // 挑战%s任务未完成
	public static String DUNGEON_ENTERED                      ; // 已进入此副本
	public static String DUNGEON_NO_TEAM                      ; // 没有队伍
	public static String DUNGEON_PLAYER                       ; // 玩家%s
	public static String DUNGEON_LIMIT_LEVEL                  ; // 成员等级未达到%d，不能挑战
	public static String DUNGEON_LIMIT_POWER                  ; // 成员体力未达到%d，不能挑战
	public static String DUNGEON_LIMIT_TOKEN                  ; // 成员遁值小于%d，不能挑战
	public static String DUNGEON_GUIT_DUNGEON                 ; // 已退出此副本
	public static String DUNGEON_REWARD_MAIL_TITLE            ; // 副本奖励
	/**
	 * Takes a name and then a rank, in that order. String.format(DUNGEON_REWARD_MAIL_CONTENT, "X",
	 * 2) places rank 2 in the text. Reversing the arguments sends a String to %d and throws
	 * IllegalFormatConversionException.
	 */
	public static String DUNGEON_REWARD_MAIL_CONTENT          ; // 由于您在副本《%s》中获得优异的成绩，排名第%d位，因此特殊奖励给您一些物品，望您再接再厉！
	public static String DUNGEON_REWARD_MAIL_SENDER          ; // 客服部
	public static String DUNGEON_JOIN_TEAM_FAILE          ; //加入守护队伍失败
	public static String DUNGEON_PLAYER_FINGHTING         ; //玩家正在战斗
	public static String DUNGEON_ALREADY_IN_TEAM         ; //已经是队伍成员了
    public static String DUNGEON_TEAM_LEVEL         ; //%s等级不足，无法加入守护队伍
    /**
     * The documented text starts with a "4.0.30#" prefix before the %1$s marker. Whatever reads
     * this field receives that prefix as part of the string unless the prefix is removed.
     */
    public static String DUNGEON_CANT_INVITE         ; //4.0.30#%1$s 等级不足，无法邀请
	
	public static String FRIEND_ALREADY_FRIEND          ; //已是你的好友
	public static String FRIEND_NO_ENOUGH_GOLD          ; //铜钱不足，无法购买体力值
	public static String FRIEND_NO_ENOUGH_ACTION        ; //体力不足，不能赠送!
	public static String FRIEND_NOT_FRIENDS;  //目标不是你的好友，请先添加对方为好友
	public static String FRIEND_TOBE_FRIEND_LEVEL;   // %s等级不足，无法成为好友
	public static String FRIEND_ADD_FRIEND_LEVEL;  // 等级不足，无法添加好友
	
	public static String GOODS_MAKE_EQUIP_ERROR; // 消耗材料不能作为该装备的材料。
	public static String GOODS_NOT_ENOUGH_LEVEL; // 装备左边的部分达到%s点才能宝石镶嵌。
	public static String GOODS_NOT_ENOUGH_LEVEL_FOR_STRENGTH ;  //强化等级不足，无法洗练
	public static String GOODS_FAIL;   // 强化失败。
	public static String GOODS_STRENGTHEN_EQUIP_FAIL ; //          %s等级不足，无法操作
	public static String GOODS_NOT_ENOUGH_MATERIALS; // 材料不足
	public static String GOODS_CANT_USE_EQUIP      ; // 3.0.0#背包部分格子上的玩家装备不可用[%i]格，当前玩家还有[%i]格
	public static String GOODS_LIMIT_OCCUPATION         ; // 该道具职业不符。
	public static String GOODS_LIMIT_LEVEL               ; // 不能使用%s等级道具
	public static String GOODS_NO_KEY                ; // 没有钥匙，无法开启宝箱
	public static String GOODS_NEED_VIPLEVEL                   ; // VIP等级不足，无法购买该道具
	public static String GOODS_CAN_USE                   ; // 位置符合，可以使用
	public static String GOODS_CAN_DO                   ;  //操作 
	/**
	 * GOODS_ATHANOR and GOODS_ADD_MAGIC document [%i] markers, and GOODS_ADD_MAGIC also documents
	 * [%z]. Neither is a java.util.Formatter conversion, so these texts cannot be filled with
	 * String.format.
	 */
	public static String GOODS_ATHANOR                  ; // 3.0.00#熔炉等级低于[%i]，无法进行操作
	public static String GOODS_ADD_MAGIC               ; // %s#[%z]进阶要求[%i],等级不足，无法操作
        public static String GOODS_INTO_BAG_ERROR ; // 4.0.00#道具获得失败，请背包足够的空间
	
	public static String GUILD_NO_SUCH_GUILD                ; // 公会不存在
	public static String GUILD_IS_FULL                      ; // %s等级已满，无法操作
	public static String GUILD_NO_INVITER                   ; // 没有邀请者
	public static String GUILD_ALREADY_HAVE                 ; // 已经加入公会%s
	public static String GUILD_NAME_TOO_LONG                ; // 名字太长
	public static String GUILD_USED_NAME                    ; // 名字已经被使用
	public static String GUILD_NO_NOTICE                    ; // 已经移除公告
        public static String GUILD_NOT_MEMBER                   ; // 您已经不是该公会的成员
        public static String GUILD_INCOMED                      ; // 该公会的流动资金已达上限
	public static String GUILD_MEMBER_IS_FULL               ; // 公会会员人数已达上限
	public static String GUILD_IN_GUILD                     ; // 你已加入公会，不能创建公会
	public static String GUILD_LIMIT_LEVEL                  ; // 玩家等级%s，不能创建公会
	public static String GUILD_NO_GUILD                     ; // 玩家还未加入公会
	/**
	 * GUILD_REFUSE_MAIL_TITLE, GUILD_REFUSE_MAIL_CONTENT and GUILD_REFUSE_MAIL_SENDER form another
	 * mail triple, with only the content taking a %s guild name. GUILD_FIRE_MAIL_SENDER below is
	 * documented with the same sender wording but is its own field.
	 */
	public static String GUILD_REFUSE_MAIL_TITLE            ; // 【通知】公会申请
	public static String GUILD_REFUSE_MAIL_CONTENT          ; // 你的公会申请被%s公会管理拒绝，下次再重新申请吧！？
	public static String GUILD_REFUSE_MAIL_SENDER           ; // 公会Y王
	public static String GUILD_APPLICANT_NOT_EXIST          ; // 申请者不在有效申请者集合中
	public static String GUILD_INTO_ANOTHER                 ; // %s已加入其他帮派
	public static String GUILD_SUCCESS                      ; // 恭喜！你加入了%s公会
	public static String GUILD_GUILD                        ; // %s公会
	public static String GUILD_SUCCESS_MAIL_SENDER          ; // 公会X王
	public static String GUILD_NOT_EXIST_MEMBER             ; // 不是有效的申请者集合中
	public static String GUILD_NO_POWER                     ; // 权直不足
	public static String GUILD_YOU                          ; // 你
	public static String GUILD_BEEN_FIRE                    ; // 你已经被踢出该公会
	public static String GUILD_FIRE_MAIL_SENDER             ; // 公会Y王
	public static String GUILD_NO_SAME                      ; // 已经是同一个人
	public static String GUILD_CANT_PROMOTE                 ; // 不能被直接提升
	public static String GUILD_EXIST_DEMOTE_MEMBER          ; // 已存在副会长
        public static String GUILD_LOWEST_JOB                   ; // 已经达到最低职位
	public static String GUILD_SKILL_LEVEL                  ; // 公会技能已达上限
	public static String GUILD_DONATE_LEVEL                 ; // 捐献等级不在可捐数组中
	public static String GUILD_DONATE_COUNT                 ; // 捐献参数个数不足
	
	public static String PET_ILLICIT_DATA 		; //  非法数据,请核实的 
	public static String PET_UNFOSTER_VIP_LEVEL 	; //  VIP等级不足，无法补充寄养时间
	public static String PET_FULLY_PET 		; //  宠物[]满，无法替换操作
	public static String PET_TRAIN_ARRAY_SUCCESS 	; //  培养佩从修为成功
	public static String PET_LIMIT_FIVE_PROPERTY	; //  玩家处于五行奇阵中，无法遣散
	
	/**
	 * PET_EXHAUSTED_PET and PET_FULLY_PET are documented almost alike; only this one carries an
	 * [%i] count. Choosing between them decides whether the caller must supply a number.
	 */
	public static String PET_EXHAUSTED_PET         ; //  宠物[%i]满，无法替换操作
	public static String PLAYER_BIND_MSISDN_FAIL			; //  绑定帐号失败
	public static String PLAYER_NO_NETWORK_TO_BIND    ; //无法连接网络，绑定失败！
	public static String PLAYER_NO_NETWORK_TO_UNBIND			; //  无法连接网络，解绑失败！
	public static String PLAYER_VERIFICATION_SUCCESS			; //  验证帐号成功
	public static String PLAYER_BINDED_MSISDN			; //  登入成功，已解绑当前绑定的用户帐号。
	public static String PLAYER_OBTAINED_VERIFICATION			; //  已获取验证码，请耐心等待短信接收
	public static String PLAYER_VERIFICATION_FAIL			; //  验证帐号失败
	public static String PLAYER_ERROR_VERIFICATION			; //  验证码错误
	public static String PLAYER_UNBIND_ACCOUNT	; //  解除绑定帐号失败
        public static String PLAYER_UNBIND_TOO_SHORT            ; // 距解除绑定时间太短，无法解绑
	public static String PLAYER_ENTER_CODE			; //  请输入验证码
	public static String PLAYER_DU_JIE_OF_LEVLE_LESS			; //  成神等级不足，无法渡劫。
        public static String PLAYER_DU_JIE_OF_IN_DUNGEON			; //  副本挑战期间无法渡劫。
	/**
	 * The documented text mixes a %s item name with an [%i] count. A single String.format call
	 * cannot fill both, because it rejects the i conversion.
	 */
	public static String PLAYER_DU_JIE_OF_NEED_ITEM			; // 渡劫需要消耗%s[%i],当前道具数量不足！
	public static String PLAYER_DU_JIE_OF_NOT			; //  不在渡劫期间。
	public static String PLAYER_DU_JIE_OF_TIP			; //  渡劫危险操作提示。
	
	
	public static String SCENE_IN_DUNGEON                             ; //在副本中不能切换地图
	
	public static String SPIRIT_COLLECT_FIRST                      ; // 侠侣已在你的侠侣集合中
	public static String SPIRIT_CLEAN_FIRST                  ; // 该侠侣尚未纯化
	public static String SPIRIT_TOP_LEVEL            ; // 侠侣等级已达上限
	public static String SPIRIT_MAX_LEVEL_TRAIN      ; // 侠侣等级已为最高，无法提升品阶
	public static String SPIRIT_NO_TIMES                ; // 侠侣培养次数不足，无法进行该操作
	public static String SPIRIT_USE_YING_LING                ; // 正使用英灵炉，无法进行该操作
	public static String SPIRIT_LIMIT_VIPLEVEL                ; // VIP等级不足，无法购买
	public static String SPIRIT_LIMIT_QUALITY                ; // 品级不符合，无法进阶
	public static String SPIRIT_SAME_PLACE                ; // 侠侣位置没有发生变化，无法排阵
	/**
	 * SPIRIT_LIMIT_STAGE documents both an [%i] stage count and a %s position name, with the same
	 * restriction as PLAYER_DU_JIE_OF_NEED_ITEM.
	 */
	public static String SPIRIT_LIMIT_STAGE                ; // 1.0.0#英灵级数[%i]，除X空间，%s之外的阵位无法穿戴装备
	public static String SPIRIT_CAN_USE                ; // 可出战
	public static String SPIRIT_USED_HERO                 ;  //3.0.10#还未有合用的获得此神装的英灵或侠侣
	public static String SPIRIT_PACKAGE_FULL             ; // 5.0.100#背包空间%s不足，无法操作
	public static String SPIRIT_TRAIN_MAX               ; //  5.0.101#侠侣已达资质上限
	public static String SPIRIT_ALCHEMY_MAX_LEVEL      ; // 5.0.102#达到合成极限，无法继续合成
	public static String SPIRIT_TRAIN_LEVEL_LIMIT     ; // 5.0.103#侠侣已达资质上限，无法继续培养
 	public static String SPIRIT_SW_NULL             ; // 4.1.30#索伊拉的阵位已经达到上限
 	public static String SPIRIT_MOVE_FALSE           ; // 5.1.60#不能向下移阵
 	public static String SPIRIT_YINGLING_FIT              ; //5.0.69#侠侣还未与英灵合体无法召唤进入战斗
 	public static String SPIRIT_NAME            ;// 5.1.64#请输入英灵名字
 	
    	public static String EFFECT_EXISTS_HIGHER_EFFECT      ;//已有更高级的此效果
        public static String EFFECT_GET_HIGHER_EFFECT         ; //正获得更高级的此效果
                
        /**
         * The account texts hold wording only. The length limits behind the TOO_SHORT and TOO_LONG
         * messages are not part of this class, so changing a limit elsewhere does not update these
         * texts.
         */
        public static String ACCOUNT_MODIFY_FAILE             ; //修改游戏用帐号失败
        public static String ACCOUNT_NOT_CASUAL               ; //请输入账号、密码
        public static String ACCOUNT_OF_MODIFYING             ; //帐号修改时间间隔过短,请稍后再试
        public static String ACCOUNT_USERNAME_INVALIDATE      ; //名字无效
        public static String ACCOUNT_USERNAME_TOO_SHORT       ; //名字太短
        public static String ACCOUNT_USERNAME_TOO_LONG        ; //名字太长
        public static String ACCOUNT_PASSWORD_INVALIDATE      ; //密码无效
		public static String ACCOUNT_PASSWORD_TOO_SHORT       ; //密码太短
		public static String ACCOUNT_PASSWORD_TOO_LONG        ; //密码太长
		
		public static String SKILL_OCCUPATION_NOT_PATCH     ; //5.2.00#被动技能需符合职业
		/**
		 * The documented text has a %s for the skill count right after its "5.2.01" prefix. The
		 * caller supplies that count as the only argument.
		 */
		public static String SKILL_LEVEL_LESSTHAN		   ; //5.2.01玩家等级不足无法使用%s个技能
		public static String SKILL_NUMBER_FULL             ; //5.2.02技能条已满，请取消一个主动技能
		public static String SKILL_EXISTS_SAME             ; //5.2.03已装配同效果的装备，无法替换
		public static String SKILL_EXISTS_HIGHER           ; //5.2.04已有更高级的此效果，不能装上该装备
		public static String SKILL_OF_ERROE                ; //5.2.05主动技能参数有误，未设置技能为被动技能
		public static String SKILL_OF_EXISTS               ; //5.2.06已有该主动技能，无法替换
		
		public static String TASK_BAG_NOT_ENOUGH               ; //背包空间不足，任务无法提交
		public static String TASK_CAN_NOT_SEARCH_PATH           ;                       //无法找到NPC寻路

		/**
		 * DUNGEON_IS_READY shares its prefix with the earlier dungeon fields but is declared apart
		 * from them. It is still an ordinary static field and is read the same way.
		 */
		public static String DUNGEON_IS_READY                  ; //玩家已经处于同样的守护中
		public static String PLAYER_HAVE_PET                   ; //宠物已经存在
		public static String RECEIVE_REWARE_SUCCESS            ; //领取奖励成功
		public static String RECEIVE_REWARE_FAIL               ; //领取奖励失败
		public static String UNHAVE_HONOR_CONSCRIBE            ; //荣誉不足，无法招募
		/**
		 * SOULS_EQUIP_FAIL and the fields after it document no placeholders, so they are used as
		 * plain text once assigned. POWER_START_1 and POWER_START_2 carry the same comment but are
		 * separate fields.
		 */
		public static String SOULS_EQUIP_FAIL                  ; //期权装备失败
		/**摇钱树摇钱次数已用完**/  	public static String SHAKE_MONEY_TIMES_DAY_MAX;
		/**体力值开始点**/   public static String POWER_START_1;
		/**体力值开始点**/   public static String POWER_START_2;
		/**体力值结束点**/   public static String POWER_END;
		/**无法调整职位**/	 public static String GUILD_JOB_CANT_UP;
		/**连续挑战达到上限**/	 public static String CHALENGING_TIMES_MAX;
		/**购买挑战次数达到上限**/	 public static String BUY_CHALENGING_TIMES_MAX;

}
