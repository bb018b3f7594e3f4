package com.evrabex.player.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.player.data.TPlayerAddProperty;


/** The table t_player_add_property; the one implementation is handed out by Db.getServiceInterface. */
public interface ITPlayerAddPropertyService extends IServiceOperation<TPlayerAddProperty> {

	TPlayerAddProperty load(long _id);
	int insert(TPlayerAddProperty _data);
}
