/*
 * Wraps a SQLite database: every public method opens a new connection through getConnection, runs
 * one SQL string or prepared statement, and prints errors instead of throwing them. Most methods
 * report the outcome as a boolean or as 1/0, while executeSelectQuery hands back a live ResultSet
 * and selectFromTable a map of column lists. The connection, statement, result set and prepared
 * statement are static, so all instances share them, and each call closes or replaces what the
 * previous call left open. A ResultSet from executeSelectQuery must therefore be read fully before
 * any other DBConnection call, because that call closes the set or its connection.
 */
package ael.security.datasource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class DBConnection {
	/**
	 * Shared by every instance; getConnection closes any earlier value before assigning a new one.
	 */
	private static Connection con = null;
	private static Statement st = null;
	private static ResultSet resSet = null;
	private static PreparedStatement preSet = null;
	private String rootDir;
	private AppPath apppath;

	/**
	 * Sets the shared statement and result-set fields to null without closing what they referred
	 * to.
	 */
	public DBConnection() {
		st = null;
		resSet = null;
		preSet = null;
		apppath = new AppPath();
	}
	public boolean checkColumnExists(String query) {

		boolean isFlag = false;
		try {
			// Closing the statement, prepared statement, result set and connection in this order
			// clears the previous call's objects; several other methods start with the same
			// sequence.
			closeStatement();
			closePreparedStatement();
			closeResultSet();
			closeDB_Connection();
			con = getConnection();
			st = con.createStatement();
			resSet = st.executeQuery(query);
			if (resSet.next() && !CommonValues.appVersion.equals(resSet.getString(1)))
				isFlag = true;
		} catch (Exception e) {

			if (e.toString().contains("no such column"))
				isFlag = true;
		}
		return isFlag;
	}
	/**
	 * On an error, resSet keeps its earlier value, which is either null or a set already closed
	 * above.
	 */
	public ResultSet executeSelectQuery(String query)
	{
		
		try {
			closeStatement();
			closePreparedStatement();
			closeResultSet();
			closeDB_Connection();
			con = getConnection();
			st = con.createStatement();
			resSet = st.executeQuery(query);
		} catch (Exception e) {
			System.out.println(e);
		} 
		return resSet;
	}
	/**
	 * Streams data1 and data2 into the first two placeholders of the query; a null array throws
	 * inside the try and the method returns false.
	 */
	public boolean insertBlobData(String query, byte[] data1,byte[] data2)
	{
		try {
			closeStatement();
			closePreparedStatement();
			closeResultSet();
			closeDB_Connection();
			con = getConnection();
		    preSet = con.prepareStatement(query);
		    preSet.setBinaryStream(1,new ByteArrayInputStream(data1),data1.length);
		    preSet.setBinaryStream(2,new ByteArrayInputStream(data2),data2.length);
		    preSet.executeUpdate();
		   return true;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}
	/**
	 * Execute an insert query.
	 * 
	 * @param query
	 *            The query to be executed.
	 * @return true if the query ran, false on error.
	 */
	public boolean insertQuery(String query)
	{
		
		try {
			closeStatement();
			closePreparedStatement();
			closeResultSet();
			closeDB_Connection();
			con = getConnection();
			// No parameters are bound, so every value must already be written into the SQL text.
			preSet = con.prepareStatement(query);
			preSet.executeUpdate();
		  return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
		
	}
	
	/**
	 * Runs any update statement exactly as insertQuery does, printing the exception and returning
	 * false on failure.
	 */
	public boolean deleteQuery(String query)
	{
		
		try {
			closeStatement();
			closePreparedStatement();
			closeResultSet();
			closeDB_Connection();
			con = getConnection();
			preSet = con.prepareStatement(query);
			preSet.executeUpdate();
		  return true;
		} catch (Exception e) {
			System.out.println(e);
		} 
		return false;
	
	}

	/**
	 * Get the SQLite connection. The database file is stored as
	 * splashscreen.png in the user's application data folder.
	 * 
	 * @return The SQLite connection.
	 */
	private Connection getConnection() {
		
		try {
			// The folder is built from user.home plus a path with backslash separators; mkdir
			// creates only the last folder, not missing parents.
			rootDir = System.getProperty("user.home")+"\\Local Settings\\Application Data\\"+CommonValues.appName;
			File folderpath = new File(rootDir);
			if (!folderpath.isDirectory()) {
				folderpath.mkdir();
			}
			
			// Loading the driver class registers it, so DriverManager can resolve the jdbc:sqlite
			// URL below.
			Class.forName("org.sqlite.JDBC");
			// Closing the old shared connection also ends any ResultSet still open on it.
			if(con != null){
				con.close();
			}
			con=null;
			con = DriverManager.getConnection("jdbc:sqlite:"+rootDir+"/splashscreen.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return con;
	}

	/**
	 * Runs the Windows attrib command to set the hidden attribute when the OS name starts with
	 * "wind"; if the file is already hidden, it only prints a message.
	 */
	private void hideFile(String filepath) {
		File file = new File(filepath);
		if (file.isHidden()) {
			System.out.println("This file is hidden");
		} else {
			try {
				if (CommonValues.osName.startsWith("wind")) {
					Runtime.getRuntime().exec("attrib +H " + filepath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Executes insertSql once per inner list, binding that list's values to placeholders 1..n in
	 * order. For [[1,"a"],[2,"b"]] it runs twice. It returns 1 when all rows are done and 0 on an
	 * SQLException; rows executed before the failure are not rolled back here.
	 */
	public int insertIntoTable(String insertSql,
			ArrayList<ArrayList<Object>> colVal) {
		try{
			con = getConnection();
		PreparedStatement prepareSt = con.prepareStatement(insertSql);
		for (int z = 0; z < colVal.size(); z++) {
			ArrayList<Object> vcValue = colVal.get(z);
			for (int i = 0; i < vcValue.size(); i++) {
				prepareSt.setObject(i + 1,
						vcValue.get(i));
			}
			// An empty row binds nothing, so it is skipped rather than executed.
			if (vcValue != null && vcValue.size()>0)
				prepareSt.executeUpdate();
		}
		prepareSt.close();
		closeDB_Connection();
		return 1;
	} catch (SQLException e) {
		e.printStackTrace();
	}
	return 0;
	}

	/**
	 * Binds each element of colVal to the next placeholder and executes once, returning 1, or 0 on
	 * an SQLException.
	 */
	public int insertArrayListIntoTable(String insertSql,
			Vector<Object> colVal) {

		try {
			con = getConnection();
			PreparedStatement prepareSt = con.prepareStatement(insertSql);
			for (int i = 0; i < colVal.size(); i++) {
				prepareSt.setObject(i + 1, colVal.get(i));
			}
			prepareSt.executeUpdate();
			prepareSt.close();
			closeDB_Connection();
			return 1;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Collects one list per column and keys them "GENERIC.1", "GENERIC.2" and so on when there are
	 * several columns, or "GENERIC" for a single column. For two columns a, b over two rows, the
	 * map holds GENERIC.1 → [a1, a2] and GENERIC.2 → [b1, b2]. On an SQLException it returns
	 * whatever map was built so far.
	 */
	public HashMap<String, ArrayList<Object>> selectFromTable(String selectQuery) {

		HashMap<String, ArrayList<Object>> tableHM = new HashMap<String, ArrayList<Object>>();
		try {
			con = getConnection();
			st = con.createStatement();
			ResultSet res = st.executeQuery(selectQuery);
			ResultSetMetaData md = res.getMetaData();

			int columns = md.getColumnCount();

			ArrayList[] list = new ArrayList[columns];

			for (int z = 0; z < columns; z++) {
				list[z] = new ArrayList<Object>();
			}

			while (res.next()) {
				for (int i = 0; i < columns; i++) {
					list[i].add(res.getObject(i + 1));

				}
			}
			if (columns > 1) {
				for (int i = 0; i < columns; i++)
					tableHM.put("GENERIC." + (i + 1), list[i]);
			} else {
				tableHM.put("GENERIC", list[0]);
			}

			res.close();
			closeStatement();
			closeDB_Connection();
			return tableHM;
		} catch (SQLException e) {
			System.out.println(e);
		}

		return tableHM;
	}

	/**
	 * Executes the statement through a plain Statement and returns 1, or 0 on an SQLException.
	 */
	public int execDMLQuery(String query) {

		try {
			con = getConnection();
			st = con.createStatement();
			st.executeUpdate(query);
			closeStatement();
			closeDB_Connection();
			return 1;

		} catch (SQLException se) {
			se.printStackTrace();
		}
		return 0;
	}
	/**
	 * Close query statement.
	 */
	private void closeStatement() {
		// An exception from close is printed and swallowed, so the close sequence in the calling
		// method goes on to its next step.
		try {
			if (st != null)
				st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close prepare statement.
	 */
	private void closePreparedStatement() {
		try {
			if (preSet != null)
				preSet.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close the result set.
	 */
	private void closeResultSet() {
		try {
			if (resSet != null)
				resSet.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close database connection.
	 */
	private void closeDB_Connection() {
		try {
			if (con != null)
				con.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
