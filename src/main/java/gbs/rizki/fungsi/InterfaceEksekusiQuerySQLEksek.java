package gbs.rizki.fungsi;

import android.content.Context;

import java.sql.ResultSet;

/**
 * A query run in the background by FungsiEksekusiQuery: it gives the query and takes the result.
 */
public interface InterfaceEksekusiQuerySQLEksek {
    String isiQuery();

    int tipeEksekQuery();

    Context getContext();

    void hasilResultSet(ResultSet resultSet);

    void pesanErrorResultSet(String pesanError);
}
