package com.evrabex.album.dao;

import com.evrabex.album.data.TAlbum;
import com.evrabex.base.service.IServiceOperation;

import java.util.Map;

/** The table t_album; the one implementation is handed out by Db.getServiceInterface. */
public interface ITAlbumService extends IServiceOperation<TAlbum> {

	TAlbum getRecord(Map<?, ?> _params);
}
