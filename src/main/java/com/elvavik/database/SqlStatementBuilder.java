/*
 * Builds SELECT query strings by joining the given parts verbatim.
 */
package com.elvavik.database;

public class SqlStatementBuilder {

	public static String buildStatement(String what, String table, String where)
	{
		return buildStatement(what, table, where, null);
	}
	
	/**
	 * For example ("*", "t", "a=1", "b") gives "SELECT * FROM t WHERE a=1 ORDER BY b"; a null sort
	 * drops ORDER BY, while WHERE is always added.
	 */
	public static String buildStatement(String what, String table, String where, String sort)
	{
		// Build the statement
		StringBuilder statementBuilder = new StringBuilder();
		statementBuilder.append("SELECT ");
		statementBuilder.append(what);
		statementBuilder.append(" FROM ");
		statementBuilder.append(table);
		statementBuilder.append(" WHERE ");
		statementBuilder.append(where);
		
		if (sort != null)
		{
			statementBuilder.append(" ORDER BY ");
			statementBuilder.append(sort);
		}

		return statementBuilder.toString();
	}
}
