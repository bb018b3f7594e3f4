/*
 * Holds player settings: starting values and limits for new roles, plus paths of the configuration
 * files for levels, experience, avatars, currencies and souls. Fields without an initializer start
 * at 0 or null.
 */
package com.evrabex.player.service;

import com.evrabex.service.AbstractConfig;

public class PlayerConfig extends AbstractConfig
{
    
    public short init_level = 1;

    public short init_money = 0; //初始游戏币

    public short init_gold = 0; //初始黄金

    public short init_skill_point = 0;

    /**
     * Stored as short, the level and currency values here cannot exceed 32767. The nickname length
     * limits and bag size below are bytes, so they top out at 127.
     */
    public short max_level = 50;
    
    public short default_move_speed;
    
    public byte max_role_number;
    
    public byte nickname_max_length;
    
    public byte nickname_min_length;

    public byte bag_size; //角色背包尺寸
    
    /**
     * 玩家等级经验配置文件路径
     */
    public String upgrade_exp_config_file_path;
    
    /**
     * 玩家默认形象配置文件
     */
    public String avatar_default_config_file;
    
    
    public String money_conf_file; //购买游戏币
    
    public String exp_conf_file;
    
    public String gold_conf_file; //黄金兑换
    
    /**
     * Passport服务器地址 
     */
    public String passport_url;
    
    /**
     * 魂魄系统机缘创建公式路径
     */
    public String souls_create_config;
    
    /**
     * 魂魄模板配置文件目录
     */
    public String souls_templet_config;
    
    /**
     * 等级提升配置文件
     */
    public String levelup_config_file;
    
    /**
     * 默认的魂魄模板
     */
    public int init_souls_templet;
    
    public String text_config_file;
    
}
