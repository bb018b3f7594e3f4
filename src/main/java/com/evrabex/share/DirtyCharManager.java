package com.evrabex.share;

import com.elvenia.CIO;
import com.evrabex.base.GameServerConfig;
import com.evrabex.share.data.DirtyCharData;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The dirty-word list: one word a row (column "content") of ShareConfig.dirty_char_file.
 */
public class DirtyCharManager {

	private static volatile Set<String> words = new LinkedHashSet<String>();

	public static void load() {
		try {
			String file = ShareService.getInstance().getConfig().dirty_char_file;
			List<DirtyCharData> rows = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + file),
					file.substring(file.length() - 4), null, 1, 1, 2, DirtyCharData.class);
			load(rows);
		} catch (Exception e) {
			LogServer.error(DirtyCharManager.class, e);
		}
	}

	/** Blank rows are skipped; each word is trimmed. */
	static void load(List<DirtyCharData> _rows) {
		Set<String> set = new LinkedHashSet<String>();
		for (DirtyCharData row : _rows) {
			if (row != null && row.content != null && row.content.trim().length() > 0) {
				set.add(row.content.trim());
			}
		}
		words = set;
	}

	/** The dirty words found in the text, empty if none. */
	public static Collection<String> check(String _text) {
		List<String> found = new ArrayList<String>();
		for (String word : words) {
			if (_text.contains(word)) {
				found.add(word);
			}
		}
		return found;
	}

	/** The text with every character of every dirty word in it replaced by '*'. */
	public static String dirtyCharFilter(String _text) {
		char[] chars = _text.toCharArray();
		for (String word : words) {
			for (int i = _text.indexOf(word); i >= 0; i = _text.indexOf(word, i + 1)) {
				Arrays.fill(chars, i, i + word.length(), '*');
			}
		}
		return new String(chars);
	}
}
