/*
 * Static helpers that concatenate SELECT, FROM, WHERE and optional ORDER BY text into one SQLite
 * query string, with no trimming or argument substitution.
 */
package com.elvavik.library.core.database;

public class SqlStatementBuilder {
    public static String buildStatement(String projection, String table, String where, String orderBy) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append(projection);
        query.append(" FROM ");
        query.append(table);
        query.append(" WHERE ");
        query.append(where);
        if (orderBy != null) {
            query.append(" ORDER BY ");
            query.append(orderBy);
        }

        return query.toString();
    }

    /**
     * Passes a null order, so no ORDER BY clause is added.
     */
    public static String buildStatement(String projection, String table, String where) {
        return buildStatement(projection, table, where, null);
    }
}
