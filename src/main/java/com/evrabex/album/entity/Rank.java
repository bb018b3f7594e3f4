/*
 * Base for album leaderboards: subclasses choose the score in rankBy and receive each album's
 * position through updateRankValue. Albums sit in a TreeSet ordered by score ascending, ties
 * broken by nickname, and a score of zero keeps an album out.
 */
package com.evrabex.album.entity;

import com.evrabex.album.data.Album;
import com.evrabex.album.data.TAlbum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

public abstract class Rank {
	/**
	 * 按照从低往高排列
	 */
	private TreeSet<Album> ranking;

	protected abstract int rankBy(TAlbum _album);

	protected abstract void updateRankValue(Album _album, int _rank);

	protected boolean canAccess(Album _album) {
		if (rankBy(_album.data) != 0) {
			return true;
		}
		return false;
	}

	public Rank() {
		ranking = new TreeSet<Album>(new Comparator<Album>() {
			@Override
			public int compare(Album o1, Album o2) {
				// Two albums with equal score and nickname compare as equal, so the set keeps only
				// one of them.
				if (rankBy(o1.data) == rankBy(o2.data)) {
					return o1.data.nickName.compareTo(o2.data.nickName);
				}
				return rankBy(o1.data) - rankBy(o2.data);
			}

		});
	}

	public synchronized void add(Album _album) {
		if (canAccess(_album)) {
			ranking.add(_album);
			// The position is computed right after insertion, counting albums already ranked.
			updateRankValue(_album, indexOf(_album));
		}
	}

	public synchronized void remove(Album _album) {
		ranking.remove(_album);
	}

	public synchronized void clear() {
		ranking.clear();
	}

	/**
	 * 返回排名的序号
	 */
	public int indexOf(Album _album) {
		// Counts this album and everything above it, so the top scorer is 1; with scores 5, 8 and
		// 12, the album at 8 is 2.
		return ranking.tailSet(_album, true).size();
	}

	public synchronized String[][] asArray2d() {
		String[][] rank = new String[ranking.size()][];
		ArrayList<Album> list = new ArrayList<Album>(ranking);
		for (int i = 0; i < rank.length; i++) {
			// Reads the ascending list from the end so row 0 is the top scorer; each row holds VIP
			// level, nickname, score and player ID as strings.
			TAlbum a = list.get(rank.length - 1 - i).data;
			String[] rc = new String[4];
			rc[0] = a.vipLevel + "";
			rc[1] = a.nickName;
			rc[2] = rankBy(a) + "";
			rc[3] = a.playerId + "";
			rank[i] = rc;
		}
		return rank;
	}

}
