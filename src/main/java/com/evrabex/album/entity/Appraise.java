/*
 * Keeps an album's comments in two forms. Raw records of writer, text and timestamp live here and
 * are serialized into album.data.appraiseList. Filtered "writer:text" lines go into
 * album.appraiseList for display. load rebuilds both from stored bytes and appraise adds a comment
 * to each. Raw changes reach the stored bytes only when update is called.
 */
package com.evrabex.album.entity;

import com.elvenia.sql.util.SQLUtil;
import com.evrabex.album.data.Album;
import com.evrabex.album.service.AlbumConfig;
import com.evrabex.album.service.AlbumService;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.util.log.LogServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class Appraise {
	Album album = new Album();
	LinkedList<String[]> appraiseList = new LinkedList<String[]>();

	public Appraise() {

	}

	/**
	 * If decoding fails, the error is logged and whatever was already rebuilt is kept.
	 */
	public Appraise load(Album _album) {
		this.album = _album;
		try {
			LinkedList<String[]> temp = (LinkedList<String[]>) SQLUtil.binToBlob(_album.data.appraiseList);
			if (temp != null) {
				appraiseList = temp;
			}
			// Records are stored newest first, so walking from the last (oldest) one while
			// addRecord pushes to the front leaves the display list newest first too.
			for (int i = appraiseList.size() - 1; i >= 0; i--) {
				String[] record = appraiseList.get(i);
				String entry = record[0] + ":" + DirtyCharManager.dirtyCharFilter(record[1]);
				addRecord(album.appraiseList, entry);
			}
		} catch (Exception e) {
			LogServer.error(getClass(), e);
		}
		return this;
	}

	public void update() {
		try {
			// Must follow appraise for a new comment to be kept in the album data.
			album.data.appraiseList = SQLUtil.blobToBin(appraiseList);
		} catch (Exception e) {
			LogServer.error(getClass(), e);
		}
	}

	public String appraise(String _writerName, String _content) {
		String[] record = new String[3];
		record[0] = _writerName;// 评论者昵称
		record[1] = _content;// 评论内容
		record[2] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String entry = record[0] + ":" + DirtyCharManager.dirtyCharFilter(record[1]);
		addRecord(appraiseList, record);
		addRecord(album.appraiseList, entry);
		return entry;
	}

	/**
	 * Pushes to the front, then drops from the back until the list fits appraise_size, which is
	 * read on every call; with a cap of 3, adding a fourth entry drops the oldest.
	 */
	private synchronized <E> void addRecord(LinkedList<E> l, E _e) {
		l.addFirst(_e);
		while (l.size() > ((AlbumConfig) AlbumService.getInstance().getConfig()).appraise_size) {
			l.removeLast();
		}
	}

}
