package com.evrabex.guild.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.guild.data.TMember;

import java.util.List;
import java.util.Map;

/** The table t_member; the one implementation is handed out by Db.getServiceInterface. */
public interface ITMemberService extends IServiceOperation<TMember> {

	int insert(TMember _data);
	int update(TMember _data);
	int delete(Map<?, ?> _params);

	/** Every member and applicant joined with the role: player_id, playerName, playerSex, playerOccupation, playerLevel,
	 * guild_id, job, today_contribution, today_total_ctn, total_contribution, income_count, used_hunt, pray_times,
	 * vip_hunt_time, add_time. */
	List<Map<String, Object>> getMemberInfo();
}
