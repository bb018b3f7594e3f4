package com.evrabex.util;

import com.elvenia.CIO;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of an Excel sheet into objects of a row class. The header row names, column by
 * column, the field each column fills: a field of the row class or of its superclasses, whatever
 * its access. Number, string, boolean ("true" or 1) and enum fields are filled; an enum cell holds
 * the constant's label (its toString()) or its name. Other fields, columns without a field and
 * empty cells are left alone, and rows with nothing to fill are skipped. Rows and columns count
 * from 0.
 */
public class ExcelLoador {

	/**
	 * Reads the first sheet: header in row 0, data from row 1.
	 * @param ext the last four characters of the file name: ".xls" or "xlsx"
	 */
	public static <T> List<T> getData(InputStream in, String ext, Class<T> type) throws Exception {
		return getData(in, ext, null, 0, 0, 1, type);
	}

	/**
	 * Reads the file at path, whose type is given by its last four characters.
	 */
	public static <T> List<T> getData(String path, String sheetName, int firstColumn, int headerRow, int firstDataRow, Class<T> type) throws Exception {
		return getData(CIO.getInputStream(path), path.substring(path.length() - 4), sheetName, firstColumn, headerRow, firstDataRow, type);
	}

	/**
	 * Reads one sheet and closes the stream.
	 * @param ext the last four characters of the file name: ".xls" or "xlsx"
	 * @param sheetName the sheet's name; null or "" for the first sheet
	 * @param firstColumn columns before it are not read
	 * @param headerRow the row of field names
	 * @param firstDataRow the first row of data
	 */
	public static <T> List<T> getData(InputStream in, String ext, String sheetName, int firstColumn, int headerRow, int firstDataRow, Class<T> type) throws Exception {
		List<T> rows = new ArrayList<T>();
		try (InputStream input = in; Workbook book = "xlsx".equalsIgnoreCase(ext) ? new XSSFWorkbook(input) : new HSSFWorkbook(input)) {
			Sheet sheet = (sheetName == null || sheetName.isEmpty()) ? book.getSheetAt(0) : book.getSheet(sheetName);
			if (sheet == null) {
				throw new IllegalArgumentException("no sheet " + sheetName);
			}
			Row header = sheet.getRow(headerRow);
			Field[] fields = new Field[Math.max(header.getLastCellNum(), 0)];
			for (int c = firstColumn; c < fields.length; c++) {
				String name = text(header.getCell(c));
				fields[c] = (name == null) ? null : field(type, name.trim());
			}
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			for (int r = firstDataRow; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				T obj = null;
				for (int c = firstColumn; c < fields.length; c++) {
					String text = text(row.getCell(c));
					Object value = (fields[c] == null || text == null) ? null : value(text, fields[c].getType());
					if (value != null) {
						if (obj == null) {
							obj = constructor.newInstance();
						}
						fields[c].set(obj, value);
					}
				}
				if (obj != null) {
					rows.add(obj);
				}
			}
		}
		return rows;
	}

	/** The non-static, non-final field of that name in type or its superclasses, or null. */
	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
					return null;
				}
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** The cell's content as text (a whole number without ".0"), or null if it is empty. */
	private static String text(Cell cell) {
		if (cell == null) {
			return null;
		}
		CellType type = (cell.getCellType() == CellType.FORMULA) ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case NUMERIC:
			return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
		case STRING:
			String s = cell.getStringCellValue();
			return s.isEmpty() ? null : s;
		case BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			return null;
		}
	}

	/** The text as a value of the field type, or null for a type this loader does not fill. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object value(String text, Class<?> type) {
		if (type == String.class) {
			return text;
		}
		String s = text.trim();
		if (type == int.class || type == Integer.class) {
			return new BigDecimal(s).intValue();
		} else if (type == long.class || type == Long.class) {
			return new BigDecimal(s).longValue();
		} else if (type == short.class || type == Short.class) {
			return new BigDecimal(s).shortValue();
		} else if (type == byte.class || type == Byte.class) {
			return new BigDecimal(s).byteValue();
		} else if (type == float.class || type == Float.class) {
			return Float.parseFloat(s);
		} else if (type == double.class || type == Double.class) {
			return Double.parseDouble(s);
		} else if (type == boolean.class || type == Boolean.class) {
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		} else if (type.isEnum()) {
			for (Object constant : type.getEnumConstants()) {
				if (constant.toString().equals(s)) {
					return constant;
				}
			}
			return Enum.valueOf((Class) type, s);
		}
		return null;
	}
}
