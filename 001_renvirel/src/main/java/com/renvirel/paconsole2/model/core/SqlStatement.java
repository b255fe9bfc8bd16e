/*
 * Builds and runs a query over an EngineDataTable's rows through a fluent chain. The chain takes
 * select columns, then where, and, or or andNot, each followed by one isEqualTo or isEqualToOneOf
 * call that attaches the value and queues the operation. executeQuery runs the queued operations
 * in order. Each one asks the table for the rows that match one column and value, then folds that
 * partial result into one shared LocalSqlResult by copy, intersection, not-intersection or union.
 * There is no operator precedence: the chain is evaluated strictly left to right.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.core.where.IsEqualToInteger;
import com.renvirel.paconsole2.model.core.where.IsEqualToOneOfInteger;
import com.renvirel.paconsole2.model.core.where.IsEqualToOneOfKey;
import com.renvirel.paconsole2.model.core.where.IsEqualToOneOfString;
import com.renvirel.paconsole2.model.core.where.IsEqualToString;
import com.renvirel.paconsole2.model.core.where.WhereValue;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SqlStatement<C extends Enum<C>, T extends EngineDataTable<C,T>> {
    /**
     * Result columns in the order they were passed to select; executeQuery asserts at least one is
     * present.
     */
    private final List<C> selectCols = GenericTypeFactory.newAL(1);
    /**
     * Completed operations in chain order; an operation is added only once its value has been set.
     */
    private final List<Operation> operations = GenericTypeFactory.newLL();
    private final T table;

    /**
     * Operation started by where, and, or or andNot and waiting for its value. The value methods
     * dereference it, so a value call before any of those throws NullPointerException.
     */
    private Operation pending;

    public SqlStatement(T table) {
        this.table = table;
    }

    public SqlStatement<C,T> select(C selectCol) {
        selectCols.add(selectCol);
        return this;
    }

    public SqlStatement<C,T> select(C... selectCols) {
        Collections.addAll(this.selectCols, selectCols);
        return this;
    }

    public SqlStatement<C,T> where(C whereCol) {
        // Checked only when assertions are enabled. where must come first because Where.combine
        // copies over the whole result instead of merging into it.
        assert operations.isEmpty() : "'where' must be the first operation (did you mean 'and'?)";
        pending = new Where(whereCol);
        return this;
    }

    /**
     * Each value method follows the same two steps: attach the value to pending, then queue
     * pending.
     */
    public SqlStatement<C,T> isEqualTo(String whereVal) {
        pending.setWhereValue(new IsEqualToString(whereVal));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualTo(int whereVal) {
        pending.setWhereValue(new IsEqualToInteger(whereVal));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualToOneOf(Integer... whereVals) {
        pending.setWhereValue(new IsEqualToOneOfInteger(whereVals));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualToOneOf(DeviceVariableKey... whereVals) {
        pending.setWhereValue(new IsEqualToOneOfKey(whereVals));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualToOneOf(String... whereVals) {
        pending.setWhereValue(new IsEqualToOneOfString(whereVals));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualToOneOf(i18n... whereVals) {
        pending.setWhereValue(new IsEqualToOneOfString(whereVals));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualToOneOf(Set<Integer> whereVals) {
        pending.setWhereValue(new IsEqualToOneOfInteger(whereVals));
        operations.add(pending);
        return this;
    }

    public SqlStatement<C,T> isEqualToOneOf(List<String> whereVals) {
        pending.setWhereValue(new IsEqualToOneOfString(whereVals));
        operations.add(pending);
        return this;
    }

    /**
     * Needs no value call: each column becomes its own AndWhere compared to SqlTools.sqlTrue() and
     * is queued at once. For example, andTrue(A, B) adds two "and" clauses, one for A and one for
     * B.
     */
    public SqlStatement<C,T> andTrue(C... whereCols) {
        for (C whereCol : whereCols) {
            pending = new AndWhere(whereCol);
            pending.setWhereValue(new IsEqualToString(SqlTools.sqlTrue()));
            operations.add(pending);
        }
        return this;
    }

    public SqlStatement<C,T> or(C whereCol) {
        // or merges by union into the result built so far, so something must already be queued.
        assert ! operations.isEmpty() : "'or' cannot be the first operation";
        pending = new OrWhere(whereCol);
        return this;
    }

    public SqlStatement<C,T> and(C whereCol) {
        assert ! operations.isEmpty() : "'and' cannot be the first operation";
        pending = new AndWhere(whereCol);
        return this;
    }

    public SqlStatement<C,T> andNot(C whereCol) {
        assert ! operations.isEmpty() : "'andNot' cannot be the first operation";
        pending = new AndNot(whereCol);
        return this;
    }

    public LocalSqlResult<C> executeQuery() {
        assert ! selectCols.isEmpty();
        // One result object is shared by all operations, and each combine call mutates it in
        // place.
        LocalSqlResult<C> results = new LocalSqlResult<>(selectCols);

        if (operations.isEmpty()) {
            // With no conditions, the selected cells of every row ID the table reports are copied
            // in.
            for (Integer integer : table.getRowIDs()) {
                int rowID = integer;

                for (int i = 0; i < table.getColCount(); i++) {
                    for (C col : selectCols) {
                        results.add(rowID, col, table.getCell(rowID, col));
                    }
                }
            }
        } else {
            // Order matters: where(A).isEqualTo(1).or(B).isEqualTo(2).and(C).isEqualTo(3) yields
            // ((A ∪ B) ∩ C).
            for (Operation operation : operations)
                operation.execute(results);
        }

        return results;
    }

    @Override
    public String toString() {
        // Joins the selected columns with commas, with no spaces, using each enum's toString.
        StringBuilder selects = new StringBuilder(1024);
        for (C col : selectCols) {
            if (selects.length() > 0)
                selects.append(',');

            selects.append(col);
        }

        StringBuilder where = new StringBuilder(1024);
        for (Operation operation : operations)
            where.append(operation);

        // For example, select(A, B).where(X).isEqualTo(1) renders as "select A,B from " plus the
        // table name, then " where X=" plus the value's debug string.
        return String.format("select %s from %s%s", selects, table.getTableName(), where);
    }

    // == Private classes
    private abstract class Operation {
        /**
         * Keyword used only by toString to render this operation.
         */
        private final String opname;
        private final C whereCol;
        private WhereValue whereVal;

        private Operation(String opname, C whereCol) {
            this.opname = opname;
            this.whereCol = whereCol;
        }

        void setWhereValue(WhereValue whereVal) {
            this.whereVal = whereVal;
        }

        /**
         * Always queries with the statement's full selectCols, so every partial result carries the
         * same columns before it is merged.
         */
        void execute(LocalSqlResult<C> results) {
            LocalSqlResult<C> result = table.selectAll(selectCols, whereCol, whereVal);
            combine(results, result);
        }

        abstract void combine(LocalSqlResult<C> results, LocalSqlResult<C> query);

        @Override
        public String toString() {
            // The leading space lets the operations be appended back to back after the table name.
            return String.format(" %s %s=%s", opname, whereCol, whereVal.toDebugString());
        }
    }

    private class Where extends Operation {
        private static final String WHERE = "where";

        Where(C whereCol) {
            super(WHERE, whereCol);
        }

        @Override
        protected void combine(LocalSqlResult<C> results, LocalSqlResult<C> query) {
            // Replaces the results with this first query's rows.
            results.copy(query);
        }
    }

    private class AndWhere extends Operation {
        AndWhere(C whereCol) {
            super("and", whereCol);
        }

        @Override
        protected void combine(LocalSqlResult<C> results, LocalSqlResult<C> query) {
            // Keeps only rows present in both the result so far and this query.
            results.createIntersection(query);
        }
    }

    private class AndNot extends Operation {
        AndNot(C whereCol) {
            super("andNot", whereCol);
        }

        @Override
        protected void combine(LocalSqlResult<C> results, LocalSqlResult<C> query) {
            // Merges via createNotIntersection to apply the negated condition.
            results.createNotIntersection(query);
        }
    }

    private class OrWhere extends Operation {
        OrWhere(C whereCol) {
            super("or", whereCol);
        }

        @Override
        protected void combine(LocalSqlResult<C> results, LocalSqlResult<C> query) {
            // Adds this query's rows to the result so far.
            results.createUnion(query);
        }
    }
}
