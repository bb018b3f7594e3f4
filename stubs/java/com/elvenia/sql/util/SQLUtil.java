// Replacement for the outside sql library: com.elvenia.sql.util.SQLUtil, blob columns as Java serialization.
package com.elvenia.sql.util;

/** Same format as com.evrabex.share.util.SQLUtil, since both fill TPlayerGrid.dynamicPropertyDesc. */
public class SQLUtil {

	public static byte[] blobToBin(Object obj) throws Exception {
		return com.evrabex.share.util.SQLUtil.blobToBin(obj);
	}

	public static Object binToBlob(byte[] bin) throws Exception {
		return com.evrabex.share.util.SQLUtil.binToBlob(bin);
	}
}
