/*
 * Assembles a SQLite SELECT string from projection, FROM, WHERE and optional ORDER BY parts. The
 * nested Builder collects these parts and tidies their whitespace and commas. It adds extra
 * projections with commas, extra conditions with AND, and joins after the FROM table. build()
 * folds the joins into the FROM text and returns a fixed SqlStatement. compile() joins the parts
 * and, when arguments are given, fills them in with String.format. toBuilder() copies the stored
 * parts back into a new Builder, so joins from an earlier build() stay inside the copied FROM
 * text.
 */
package com.elvavik.library.core.database;

import android.text.TextUtils;

import unnamed.ErrorReporter;
import unnamed.Preconditions2;

public class SqlStatement {

    private final String projection;
    private final String from;
    private final String where;
    private final String order;

    public SqlStatement(String projection, String from, String where, String order) {
        this.projection = projection;
        this.from = from;
        this.where = where;
        this.order = order;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * WHERE is always appended, so where is expected to hold a condition. With no arguments the
     * text is returned unchanged. Otherwise the whole query becomes a format string, so every % in
     * any part is read as a format specifier; for example, where "id = %s" with compile("5") gives
     * "... WHERE id = 5".
     */
    public String compile(String...whereArgs) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append(projection);
        query.append(" FROM ");
        query.append(from);
        query.append(" WHERE ");
        query.append(where);
        if (order != null) {
            query.append(" ORDER BY ");
            query.append(order);
        }

        if (whereArgs == null || whereArgs.length == 0) {
            return query.toString();
        } else {
            return String.format(query.toString(), whereArgs);
        }
    }

    /**
     * Each part goes back through the builder's setters, so trimming is applied again; orderBy
     * accepts null, but select and setFrom call trim() on their argument.
     */
    public Builder toBuilder() {
        return new Builder()
                .select(projection)
                .setFrom(from)
                .setWhere(where)
                .orderBy(order);
    }

    /**
     * Mutable accumulator whose setters return this for chaining; projection and from must be set
     * before build().
     */
    public static final class Builder {

        private String projection;
        private String from;
        private String joins;

        private String where;
        private String order;

        /**
         * Appends to an existing projection with a comma, so "a" then " b " gives "a, b"; select()
         * then strips any trailing comma.
         */
        public Builder addProjection(String projectStatement) {
            if (TextUtils.isEmpty(projection)) {
                return select(projectStatement);
            }

            String joinStr = projectStatement.trim();
            return select(projection + ", " + joinStr);
        }

        /**
         * The first join is stored as given; later ones must start with INNER JOIN, LEFT JOIN or
         * JOIN after trimming. Otherwise an error is reported and null is returned instead of the
         * builder.
         */
        private Builder addJoin(String joinStatement) {
            if (TextUtils.isEmpty(joins)) {
                return setJoins(joinStatement);
            }

            String joinStr = joinStatement.trim();
            if (!joinStr.startsWith("INNER JOIN") && !joinStr.startsWith("LEFT JOIN") && !joinStr.startsWith("JOIN")) {
                ErrorReporter.report("Subsequent calls must have a join statement");
                return null;
            }

            return setJoins(joins + " " + joinStr);
        }

        /**
         * With no existing condition the argument replaces it; a null or empty argument leaves an
         * existing one as it is; otherwise the two are joined as "a = 1 AND b = 2" without
         * parentheses.
         */
        public Builder andWhere(String where) {
            if (TextUtils.isEmpty(this.where)) {
                return setWhere(where);
            }

            if (!TextUtils.isEmpty(where)) {
                return setWhere(this.where + " AND " + where);
            }

            return this;
        }

        /**
         * Joins follow the table after one space, so from "t" and joins "JOIN u ON x" give "t JOIN
         * u ON x".
         */
        public SqlStatement build() {
            Preconditions2.checkNotNull(projection);
            Preconditions2.checkNotNull(from);

            String fromWithJoins = from + (TextUtils.isEmpty(joins) ? "" : " " + joins);
            return new SqlStatement(projection, fromWithJoins, where, order);
        }

        public Builder innerJoinFrom(String table) {
            return addJoin("INNER JOIN " + table);
        }

        public Builder innerJoinTableOn(String table, String on) {
            return innerJoinFrom(table + " ON " + on);
        }

        public Builder joinFrom(String table) {
            return addJoin("JOIN " + table);
        }

        public Builder joinTableOn(String table, String on) {
            return joinFrom(table + " ON " + on);
        }

        public Builder leftJoinFrom(String table) {
            return addJoin("LEFT JOIN " + table);
        }

        public Builder leftJoinTableOn(String table, String on) {
            return leftJoinFrom(table + " ON " + on);
        }

        public Builder orderBy(String orderBy) {
            this.order = orderBy;
            return this;
        }

        /**
         * Replaces rather than appends, after trimming and dropping one trailing comma, so "a, b,"
         * becomes "a, b".
         */
        public Builder select(String projection) {
            String project = projection.trim();
            if (project.endsWith(",")) {
                project = project.substring(0, project.length() - 1).trim();
            }

            this.projection = project.trim();
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from.trim();
            return this;
        }

        private Builder setJoins(String joins) {
            this.joins = joins.trim();
            return this;
        }

        public Builder setWhere(String where) {
            this.where = where != null ? where.trim() : null;
            return this;
        }
    }

}
