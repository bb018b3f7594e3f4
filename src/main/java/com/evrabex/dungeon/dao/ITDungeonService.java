package com.evrabex.dungeon.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.dungeon.data.TDungeon;

import java.util.List;

/** The table t_dungeon; the one implementation is handed out by Db.getServiceInterface. */
public interface ITDungeonService extends IServiceOperation<TDungeon> {

	List<TDungeon> loadAll();
}
