package com.evrabex.arena.dao;

import com.evrabex.arena.data.TArenaChallenge;
import com.evrabex.base.service.IServiceOperation;

import java.util.Map;

/** The table t_arena_challenge; the one implementation is handed out by Db.getServiceInterface. */
public interface ITArenaChallengeService extends IServiceOperation<TArenaChallenge> {

	int insert(TArenaChallenge _data);

	/** Sets isRecevied on the rows of wPlayerID with wStartTime <= chalengingTime < wEndTime. */
	int update(Map<?, ?> _params);

	/** Deletes the rows of wPlayerID older than wbeforeDate. */
	int delete(Map<?, ?> _params);

	/** The latest row of playerID with startTime <= chalengingTime < endTime, null when none. */
	TArenaChallenge queryTopOneRecord(Map<?, ?> _params);
}
