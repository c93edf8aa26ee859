/*
 * Builds ORDER BY fragments for contact queries. Each SortField constant names a column and holds
 * its own direction and case flags, which toSql joins into one clause.
 */
package com.melvodor.nakamap.sdk;

public final class ContactSortOrders {

    public static final class Sort {

        /**
         * ソートするフィールド名を扱うenum
         */
        public static enum SortField {
            /**
             * 名前でソートする場合に使用
             */
            NAME("c_name"),
            /**
             * コンタクト日時でソートする場合に使う
             */
            CONTACTED_DATE("c_contacted_date");

            /** 降順(デフォルトはtrue:降順) */
            private boolean descending = true;

            /** 名前順(大文字と小文字の区別を無視する)の指定を行う */
            private boolean collateNoCase = false;

            /**
             * カラム名
             */
            private final String columnName;

            SortField(final String columnName) {
                this.columnName = columnName;
            }

            /**
             * 降順のフラグをfalseにして昇順にする
             */
            public final void setAscending() {
                // The flags live on the shared enum constant, so this call and useCollateNoCase
                // persist for every later toSql call on that constant.
                this.descending = false;
            }

            /**
             * 大文字と小文字の区別を無視する
             */
            public final void useCollateNoCase() {
                this.collateNoCase = true;
            }

            /**
             * SQLクエリでSORT BYに適用する為のソートに使うデータベースカラムを生成する
             * 
             * @return SQLクエリのソートに適用可能な文字列
             */
            public final String toSql() {
                // For example, NAME after useCollateNoCase and setAscending gives "c_name COLLATE
                // NOCASE  ASC". An untouched CONTACTED_DATE gives "c_contacted_date DESC".
                return this.columnName + (this.collateNoCase ? " COLLATE NOCASE " : "")
                        + (descending ? " DESC" : " ASC");
            }
        }
    }
}
