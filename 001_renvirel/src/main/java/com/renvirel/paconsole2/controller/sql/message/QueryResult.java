/*
 * Holds a query's column names and a flat, row-major list of cell strings, as read from XML, and
 * derives row counts, single cells and a labelled dump from them.
 */
package com.renvirel.paconsole2.controller.sql.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "queryResult")
@XmlType(propOrder = {"columnNames", "data"})
public class QueryResult implements Serializable {
    private List<String> columnNames;

    @XmlElement
    private final List<String> data = new ArrayList<>(1);

    // Rows are whole groups of column-count cells: integer division drops a trailing partial row,
    // so 3 columns and 7 cells give 2 rows, and no columns or no data give 0.
    public int getRowCount() {
        if (data.isEmpty() || columnNames == null || columnNames.isEmpty()) {
            return 0;
        }
        return data.size() / columnNames.size();
    }

    // Row-major lookup: with 3 columns, row 1 column 2 is data index 5; a column or row past the
    // end returns an empty string instead of throwing.
    public String getCell(int row, int column) {
        if (data.isEmpty() || columnNames == null || column >= columnNames.size() || row >= getRowCount()) {
            return "";
        }
        return data.get(row * columnNames.size() + column);
    }

    // Null when no column names were set.
    @Nullable
    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("{columnNames=%s, data=%s}", this.columnNames, this.data);
    }

    // Column names wrap back to the column of fromIdx, not 0. With four columns and fromIdx 2,
    // cells 2,3,4,5 are labelled with columns 2,3,2,3.
    public String dump(int fromIdx) {
        StringBuilder buffer = new StringBuilder(1024);
        int srcIdx = fromIdx;
        for (int i = fromIdx; i < data.size(); i++) {
            String datum = data.get(i);

            if (columnNames == null || srcIdx >= columnNames.size()) {
                srcIdx = columnNames == null || columnNames.isEmpty() ? fromIdx : fromIdx % columnNames.size();
            }

            if (buffer.length() > 0) {
                buffer.append(", ");
            }
            // Each cell renders as name=value, joined by commas; with no column names the label is
            // empty, as in '=x'.
            buffer.append(String.format("%s=%s", columnNames == null ? "" : columnNames.get(srcIdx), datum));
            srcIdx++;
        }
        return buffer.toString();
    }
}
