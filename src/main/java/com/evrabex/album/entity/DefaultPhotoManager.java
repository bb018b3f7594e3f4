/*
 * Edits an album's photo IDs, kept as one picIdList string joined by picIddelimiter, by splitting
 * and rejoining it; changes are written straight to the shared Album's data.
 */
package com.evrabex.album.entity;

import com.evrabex.album.data.Album;

import java.util.regex.Pattern;

public class DefaultPhotoManager implements PhotoManager {
	private Album album;

	public DefaultPhotoManager(Album _album) {
		this.album = _album;
	}

	@Override
	public void insertPhoto(String _picId) {
		// An empty list takes the ID as is, so no delimiter ever leads the string.
		if (album.data.picIdList == null || "".equals(album.data.picIdList)) {
			album.data.picIdList = _picId;
		} else {
			album.data.picIdList = album.data.picIdList + album.data.picIddelimiter + _picId;
		}
	}

	@Override
	public void updatePhoto(String _srcPicId, String _picId) {
		if (album.data.picIdList == null || "".equals(album.data.picIdList)) {
			album.data.picIdList = _picId;
		} else {
			// Pattern.quote makes the delimiter literal and limit -1 keeps empty fields; every
			// match is replaced, so with "|" the list "a|b|a" with a→c becomes "c|b|c".
			String[] picIds = album.data.picIdList.split(Pattern.quote(album.data.picIddelimiter), -1);
			for (int i = 0; i < picIds.length; i++) {
				if (picIds[i].equals(_srcPicId)) {
					picIds[i] = _picId;
				}
			}
			album.data.picIdList = String.join(album.data.picIddelimiter, picIds);
		}
	}

	@Override
	public void removePhoto(String _srcPicId) {
		if (album.data.picIdList == null) {
			return;
		}
		String[] picIds = album.data.picIdList.split(album.data.picIddelimiter);
		String newPicIds = "";
		for (String picId : picIds) {
			if (!picId.equals(_srcPicId)) {
				// Each occurrence of the ID is dropped, so "a,b,a" minus "a" leaves "b"; if
				// nothing is kept, the list becomes "".
				if (newPicIds == null || "".equals(newPicIds)) {
					newPicIds = picId;
				} else {
					newPicIds += album.data.picIddelimiter + picId;
				}
			}
		}
		album.data.picIdList = newPicIds;
	}

}
