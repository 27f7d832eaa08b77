/*
 * Runs one query through SQLEksekPembayaran and hands the outcome to the callback: hasilResultSet
 * when pesan_error is an empty string, otherwise pesanErrorResultSet, which also receives any
 * thrown exception's message. The result set and connection are closed after the callback returns,
 * so the callback must finish reading rows inside hasilResultSet.
 */
package gbs.rizki.fungsi;

import android.util.Log;

import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;

public class FungsiEksekusiQuery {
    public final static int    tipeEksekQuerySelect=0;
    public final static int    tipeEksekQueryInsertUpdate=1;

    public static void eksekQuery(InterfaceEksekusiQuerySQLEksek isiQuery){
        SQLEksekPembayaran sql=null;
        ResultSet	      rset=null;
        try{
            sql=new SQLEksekPembayaran(isiQuery.getContext());
            rset=sql.EksekQuery(isiQuery.isiQuery(),isiQuery.tipeEksekQuery());
            String pesanError=sql.pesan_error();
            if(pesanError.equals("")){
                isiQuery.hasilResultSet(rset);
            }else{
                isiQuery.pesanErrorResultSet(pesanError);
            }
        }catch (Exception ex){
            isiQuery.pesanErrorResultSet(ex.getMessage());
        }finally{
            try{
                if(rset!=null) rset.close();
            }catch(Exception ex){
                Log.e("status stmt error",String.valueOf(ex.getMessage()));
            }
            try{
                // A close failure calls pesanErrorResultSet even after hasilResultSet already ran,
                // so a callback can receive both.
                if(sql!=null) sql.closeConnectionAndResultSet();
            }catch(Exception ex){
                isiQuery.pesanErrorResultSet(ex.getMessage());
            }
        }
    }
}
