package com.evrabex.guild.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.guild.data.TGuildData;

import java.util.List;

/** The table t_guild_data; the one implementation is handed out by Db.getServiceInterface. */
public interface ITGuildDataService extends IServiceOperation<TGuildData> {

	List<TGuildData> loadAll();
}
