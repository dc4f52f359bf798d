package com.qiyukf.nimlib.database.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库索引
 */
public final class Index {

    private final String name;

    private final boolean indexed;

    /**
     * Columns are kept in the order they are added. getColumns returns this same list, so changes
     * made by callers alter the index.
     */
    private final List<IndexColumn> columns = new ArrayList<>();


    /**
     * Creates an index with the given name.
     *
     * @param name name of the index
     */
    public Index(String name) {
        // The byte argument is ignored, and indexed is always true for every Index.
        this(name, (byte) 0);
    }

    /**
     * Creates an index with the given name; the index is always marked as indexed.
     *
     * @param name name of the index
     */
    private Index(String name, byte unused) {
        this.name = name;
        this.indexed = true;
    }

    /**
     * Adds a column to the index.
     *
     * @param column The column to add.
     */
    public Index addColumn(IndexColumn column) {
        // Returns this so calls can be chained. Duplicates and null are accepted as given.
        columns.add(column);
        return this;
    }

    /**
     * @return The name of the index.
     */
    public String getName() {
        return name;
    }


    /**
     * @return Whether to create this index.
     */
    public boolean isIndexed() {
        return indexed;
    }


    /**
     * @return The columns of the index.
     */
    public List<IndexColumn> getColumns() {
        return columns;
    }


    /**
     * Describes a column of an index.
     */
    public abstract static class IndexColumn {

        /**
         * The position of the column in the index.
         */
        protected final int position;

        /**
         * @param position The position of the column in the index.
         */
        public IndexColumn(int position) {
            // The position is stored without a range check.
            this.position = position;
        }

        /**
         * @return The names of the columns represented by this object.
         */
        public abstract String[] getNames();


        public abstract String[] getValues();

        /**
         * @return The position of this column in the index.
         */
        public final int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            // Yields only the position, e.g. "2" for a column at position 2.
            return Integer.toString(position);
        }
    }
}
