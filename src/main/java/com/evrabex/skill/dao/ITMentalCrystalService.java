package com.evrabex.skill.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.skill.data.TMentalCrystal;

import java.util.List;
import java.util.Map;

/** The table t_mental_crystal; the one implementation is handed out by Db.getServiceInterface. */
public interface ITMentalCrystalService extends IServiceOperation<TMentalCrystal> {

	List<TMentalCrystal> getRecords(Map<?, ?> _params);
	int insert(TMentalCrystal _data);
	int update(TMentalCrystal _data);
	int delete(Map<?, ?> _params);
}
