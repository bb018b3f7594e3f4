/*
 * Chat service settings kept as public mutable fields, covering expression data, speaking pace,
 * nearby-player limits, team and guild level gates, and debug commands.
 */
package com.evrabex.chat.service;

import com.evrabex.service.AbstractConfig;

/**
 * No field has an initializer, so until something assigns them the ints are zero, the boolean
 * false and the file path null.
 */
public class ChatConfig extends AbstractConfig {

    /** 表情数据文件 */
    public String express_data_file;

    /** 发言间隔 */
    public int speak_time_interval;

    /** 周围人数量限制 */

    public int near_player_count_limit;

    /** 队伍HDLV要求 */
    public int team_limit_level;

    /** 帮派HDLV要求 */
    public int guild_limit_level;

    /** 世界聊天中的调试命令（铜币、物品等）是否执行 */
    public boolean debug_commands;

}
