/*
 * Checks the database helper against a scratch table T_CHECK: a batch insert and a single-row
 * insert, selects read back by result key, deletes, and checkColumnExists on a row with one
 * version, a row with another and an unknown column.
 */
package ael;

import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class DBConnectionTest {

	@Test
	public void insertSelectDeleteAndCheckColumn() {
		DBConnection db = new DBConnection();
		// Dropping the table first lets the test run again on the same database.
		db.execDMLQuery("drop table if exists T_CHECK");
		db.execDMLQuery("create table T_CHECK (NAME TEXT, VERSION TEXT)");
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		// A value with an apostrophe is bound through a ? placeholder.
		rows.add(new ArrayList<Object>(List.of("O'Brien", CommonValues.appVersion)));
		rows.add(new ArrayList<Object>(List.of("Lee", "0.9")));
		// Both inserts report 1, even the two-row batch.
		assertEquals(1, db.insertIntoTable("insert into T_CHECK values (?,?)", rows));
		assertEquals(1, db.insertArrayListIntoTable("insert into T_CHECK values (?,?)", new Vector<Object>(List.of("Ng", "1.0"))));
		// A one-column select is read under key GENERIC; a multi-column select is read under
		// GENERIC.n, where GENERIC.1 holds the first column.
		assertEquals(List.of("1.0"), db.selectFromTable("select VERSION from T_CHECK where NAME='Ng'").get("GENERIC"));
		assertTrue(db.deleteQuery("delete from T_CHECK where NAME='Ng'"));
		assertEquals(List.of("Lee", "O'Brien"), db.selectFromTable("select NAME from T_CHECK order by NAME").get("GENERIC"));
		assertEquals(List.of("O'Brien"), db.selectFromTable("select NAME, VERSION from T_CHECK where VERSION='"
				+ CommonValues.appVersion + "'").get("GENERIC.1"));

		assertFalse(db.checkColumnExists("select VERSION from T_CHECK where NAME like 'O%'"));
		assertTrue(db.checkColumnExists("select VERSION from T_CHECK where NAME='Lee'"));
		assertTrue(db.checkColumnExists("select NO_SUCH_COLUMN from T_CHECK"));

		assertTrue(db.deleteQuery("delete from T_CHECK where NAME='Lee'"));
		assertEquals(List.of("O'Brien"), db.selectFromTable("select NAME from T_CHECK").get("GENERIC"));
	}
}
