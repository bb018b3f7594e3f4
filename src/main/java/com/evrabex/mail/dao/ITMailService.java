package com.evrabex.mail.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.mail.data.TMail;

import java.util.List;
import java.util.Map;

/** The table t_mail; the one implementation is handed out by Db.getServiceInterface. */
public interface ITMailService extends IServiceOperation<TMail> {

	TMail load(long _id);
	List<TMail> getRecords(Map<?, ?> _params);
	int update(Map<?, ?> _params);
	int delete(TMail _data);
	int delete(Map<?, ?> _params);

	/** Deletes the mails received by playerId sent before sendDate. */
	int deleteMailBeforeDate(Map<?, ?> _params);
}
