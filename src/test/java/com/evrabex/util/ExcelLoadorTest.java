/*
 * Writes small .xlsx and .xls workbooks with POI into a temporary folder, reads them back through
 * ExcelLoador.getData as Goods objects and checks them field by field. As the rows written here
 * show, the numbers after the sheet name are the first column read, the row holding the field
 * names and the first data row; a null or empty sheet name picks the first sheet. Cells are
 * matched to fields by the names in the header row, inherited and private fields included.
 */
package com.evrabex.util;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Typed rows read from small workbooks written here, with each form of the loader's arguments. */
class ExcelLoadorTest {

	enum Quality {
		LOW("低级"), HIGH("高级");

		private final String desc;

		Quality(String desc) {
			this.desc = desc;
		}

		@Override
		public String toString() {
			return desc;
		}
	}

	static class Base {
		protected int id;
	}

	static class Goods extends Base {
		private String name;
		public long price;
		public short level;
		public byte slot;
		public float rate;
		public boolean rare;
		public Quality quality;
		public List<Integer> drops;
		public static int shared;
	}

	@TempDir
	File dir;

	/** Writes sheets of rows; a null row is left out, a null cell is left empty. */
	private File write(String file, Workbook book, Object[][]... sheets) throws Exception {
		for (Object[][] rows : sheets) {
			// The first entry of each array is the sheet name, and sheet row r - 1 holds array row
			// r.
			Sheet sheet = book.createSheet((String) rows[0][0]);
			for (int r = 1; r < rows.length; r++) {
				// A null row leaves a gap in the sheet, which the loader must skip.
				if (rows[r] == null) {
					continue;
				}
				Row row = sheet.createRow(r - 1);
				for (int c = 0; c < rows[r].length; c++) {
					Object v = rows[r][c];
					if (v instanceof Number) {
						// Every number is stored as a double, the numeric cell value POI takes
						// here.
						row.createCell(c).setCellValue(((Number) v).doubleValue());
					} else if (v instanceof Boolean) {
						row.createCell(c).setCellValue((Boolean) v);
					} else if (v != null) {
						row.createCell(c).setCellValue((String) v);
					}
				}
			}
		}
		File f = new File(dir, file);
		try (OutputStream out = new FileOutputStream(f)) {
			book.write(out);
		}
		book.close();
		return f;
	}

	/**
	 * Reads the fields directly, including the private name, so the loader must have set it.
	 */
	private static void check(Goods g, int id, String name, long price, Quality quality, boolean rare) {
		assertEquals(id, g.id);
		assertEquals(name, g.name);
		assertEquals(price, g.price);
		assertEquals(quality, g.quality);
		assertEquals(rare, g.rare);
	}

	@Test
	void xlsxBySheetNameAndFirstSheet() throws Exception {
		Object[][] first = {
			{ "first" },
			{ "id", "name", "quality", "drops", "shared" },
			{ 1, "Herb", "低级", "1,2", 5 },
		};
		// Sheet row 0 holds comments, row 1 the field names, and data starts at row 2. The column
		// unknown has no field and is ignored. The second data row gives a number for name, the
		// constant's name rather than its text for quality, and "1" for rare.
		Object[][] data = {
			{ "data" },
			{ "注释", "编号", "名称" },
			{ "price", "quality", "id", "name", "rate", "rare", "level", "slot", "unknown" },
			{ 99, "高级", 7, "Sword", 0.25, true, 3, 2, "x" },
			null,
			{ 99, "LOW", 8, 12, null, "1", null, null },
		};
		File f = write("goods.xlsx", new XSSFWorkbook(), first, data);

		List<Goods> rows = ExcelLoador.getData(new FileInputStream(f), "xlsx", "data", 1, 1, 2, Goods.class);
		// The empty row is skipped, so two rows remain.
		assertEquals(2, rows.size());
		// Column 0 comes before the first column read, so its price stays 0.
		check(rows.get(0), 7, "Sword", 0, Quality.HIGH, true);
		assertEquals(0.25f, rows.get(0).rate);
		assertEquals(3, rows.get(0).level);
		assertEquals(2, rows.get(0).slot);
		// The number 12 comes back as the text "12", LOW is found by the constant's name, "1"
		// reads as true, and the empty rate cell leaves 0.
		check(rows.get(1), 8, "12", 0, Quality.LOW, true);
		assertEquals(0f, rows.get(1).rate);

		for (List<Goods> firstRows : List.of(ExcelLoador.getData(new FileInputStream(f), "xlsx", Goods.class),
				ExcelLoador.getData(new FileInputStream(f), "xlsx", "", 0, 0, 1, Goods.class))) {
			assertEquals(1, firstRows.size());
			check(firstRows.get(0), 1, "Herb", 0, Quality.LOW, false);
			// The "1,2" cell does not fill the List field, and the 5 in that sheet does not set
			// the static shared, as checked below.
			assertNull(firstRows.get(0).drops);
		}
		assertEquals(0, Goods.shared);
	}

	@Test
	void xlsByPathAndByStream() throws Exception {
		Object[][] data = {
			{ "sheet0" },
			{ "说明" },
			{ "id", "name", "price", "quality", "rare" },
			{ 1, "Gem", 10000000000L, "高级", false },
			{ 2, "Ore", 5, null, "true" },
		};
		File f = write("goods.xls", new HSSFWorkbook(), data);

		// The path overload and the stream with the extension given as ".xls" both read the only
		// sheet when the sheet name is null.
		for (List<Goods> rows : List.of(ExcelLoador.getData(f.getPath(), null, 0, 1, 2, Goods.class),
				ExcelLoador.getData(new FileInputStream(f), ".xls", null, 0, 1, 2, Goods.class))) {
			assertEquals(2, rows.size());
			// 10000000000 is above the int range and still comes through the double cell intact as
			// a long; an empty quality cell gives null, and the text "true" gives true.
			check(rows.get(0), 1, "Gem", 10000000000L, Quality.HIGH, false);
			check(rows.get(1), 2, "Ore", 5, null, true);
		}
	}
}
