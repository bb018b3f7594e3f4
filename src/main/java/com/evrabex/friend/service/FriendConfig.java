/*
 * Friend-system settings held as public fields of an AbstractConfig subclass. Most values are kept
 * as strings that are not parsed here, while the two buy_friend_action caps are ints.
 */
package com.evrabex.friend.service;

import com.evrabex.service.AbstractConfig;

public class FriendConfig extends AbstractConfig {
    public String qifu_limit;
    public String datie_limit;
    public String shuangxiu_limit;
    public String qifu_harves_limit;
    public String datie_harves_limit;
    public String shuangxiu_harves_limit;
    public String add_friendly;
    public String add_friend_action;
    public String buy_gold;
    public String buy_friend_action;
    public String get_friend_action_everyday;
    public String friend_train_config;
    public int buy_friend_action_counts_max;
    public int buy_friend_action_times_max;
}
