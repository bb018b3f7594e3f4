/*
 * Holds guild settings as public fields: names of the guild, hunt, hunt reward and pray
 * configuration files, plus numeric limits for levels, costs, log size and free wheel turns.
 */
package com.evrabex.guild.service;

import com.evrabex.service.AbstractConfig;

public class GuildConfig extends AbstractConfig {

    public String guild_conf_file;
    public String hunt_conf_file;
    public String hunt_reward_file;
    public String pray_conf_file;
    public int create_guild_level;
    public int add_guild_level;
    public int max_log_count;
    public int day_free_wheel_times;
    public int create_guild_money;
    public int create_guild_gold;
    public int nocost_hunt_vip_level;

}
