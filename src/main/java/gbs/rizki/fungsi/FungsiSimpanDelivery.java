/*
 * Creates a delivery order row in the SQL Server table MasterSO for the logged-in branch.
 * SimpanDataDelivery first reads the branch's SalesFastFood, and if that is empty it sets pesan to
 * "You must set waitress" and stops. Otherwise it sends one T-SQL batch inside a transaction that
 * generates a note code and the next delivery number, inserts the row and selects both codes back.
 * Call SimpanDataDelivery before getKodeNota, getNoRentObject and getPesan. Any exception sets
 * pesan to "error".
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.util.Calendar;

public class FungsiSimpanDelivery {
    Context ctx;
    /**
     * kodenota and norentobject stay "" if the batch returns no row.
     */
    String kodenota="",norentobject="",pesan;
    String sales,nama;

    public FungsiSimpanDelivery(Context c)
    {
        ctx=c;
        pesan="";
        norentobject="";
    }


    public void SimpanDataDelivery(String namaKirim,String alamatKirim,String telpKirim,String cust)
    {
        try
        {
            String kodeKatAman = teksSql(Login_Activity.kodeKat);
            // The branch code is quote-doubled by teksSql before it is placed in the SQL literal.
            String query = "select isnull(SalesFastFood,'') from Kategori where Cabang='"+kodeKatAman+"'";
            ResultSet rs = new SQLEksek(ctx).EksekQuery(query, 0);
            sales="";
            // With several rows the last one wins, and with no rows sales stays "".
            while (rs.next())
            {
                sales=rs.getString(1);
            }

            if (sales.equals(""))
            {
                pesan="You must set waitress";
            }
            else
            {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);

                Calendar kalender=Calendar.getInstance();
                int year1=kalender.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so month + 1 is used below.
                int month=kalender.get(Calendar.MONTH);
                int day=kalender.get(Calendar.DAY_OF_MONTH);
                int hour=kalender.get(Calendar.HOUR_OF_DAY);
                int minute=kalender.get(Calendar.MINUTE);

                String custAman = String.valueOf(cust).replaceAll("'", "''");
                String telpAman = String.valueOf(telpKirim).replaceAll("'", "''");
                String staffAman = teksSql(Login_Activity.kode_staff);
                String salesAman = teksSql(sales);

                // The date has no zero padding: the 5th of March yields year-3-5.
                String tglnow=String.valueOf(year1)+"-"+String.valueOf(month+1)+"-"+String.valueOf(day);
                // #Kategori is dropped first if it exists, so SELECT INTO does not fail on a table
                // left in the same session.
                query = " BEGIN TRY BEGIN TRAN  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori" +
                        " SELECT * INTO #Kategori FROM Kategori where cabang='" + kodeKatAman + "' " +
                        " declare @tgl datetime, @pajakposretail money " +
                        " declare @kodenota varchar(50) " +
                        " declare @lastkodenota varchar(50) " +
                        " declare @lastnomornota int " +
                        FungsiGetQuery.getSetVarTgl()+
                        " select @pajakposretail=PajakPOSResto from #kategori k ";
                // Appends the statements that fill @kodenota with a new "K" note code for
                // MasterSO, dated @tgl.
                query = query + new FungsiGetQuery(ctx).getQueryKodeNota("K", "MasterSO", "@kodenota", true, false, "@tgl");
                // The next delivery number comes from the highest branch NoRentObject that starts
                // with D, does not start with DN and has no '/' at position 6. Characters 2 to 8
                // are read as a number, incremented and zero-padded to six digits. For example,
                // D000041 becomes D000042, and with no earlier row the result is D000001.
                query = query + "  declare @norentobject varchar(50) " +
                        "   declare @lastnorentobject varchar(50) " +
                        "   declare @lastnomorrentobject int  " +
                        "   select top 1 @lastnorentobject=NoRentObject " +
                        "   from masterso " +
                        "   where KodeNota like '"+ kodeKatAman+"%' " +
                        "   and NoRentObject like 'D%' and NoRentObject not like 'DN%' and (substring(norentobject,6,1) <> '/')" +
                        "   and kodenota like '%K%' order by NoRentObject desc" +
                        "    set @lastnomorrentobject=isnull(cast(substring(@lastnorentobject,2,7) as int),0) " +
                        "   set @lastnomorrentobject=@lastnomorrentobject+1" +
                        "   set @norentobject='D'+right('0000000000'+cast(@lastnomorrentobject as varchar),6)" +
                        "  insert into MasterSO (KodeNota, Tgl, Cust,ShipTo,Sellto, PPN, MataUang,deliverydate,Keterangan, " +
                        " Potongan,Dibatalkan,HrgSatuanIncludePPn,Operator, TglEntry, CreateBy, CreateDate, StatusCetak, " +
                        " JamMulai, JamAKhir, NoRentObject, jml, Sales, GabungRentObject, " +
                        " StatusRentObject,AsalCust,NamaKirim,AlamatKirim,TelpKirim,[StatusDelivery] )  values (" +
                        "@kodenota, @tgl, '"+custAman+"', '"+custAman+"', '"+custAman+"', @pajakposretail, 'IDR', '"+tglnow+"',''," +
                        "'0', 0 , " +
                        " '0', '"+staffAman+"', GETDATE(), '"+staffAman+"', GETDATE(), '0', '"+tglnow+" "+String.valueOf(hour)+":"+String.valueOf(minute)+"', " +
                        " '"+tglnow+" "+String.valueOf(hour)+":"+String.valueOf(minute)+"', @norentobject, '1', '"+salesAman+"', @kodenota+';'+@norentobject, '0', " +
                        " '0','"+namaKirim.replaceAll("'", "''")+"','"+alamatKirim.replaceAll("'", "''")+"','"+telpAman+"',0)  " +
                        "select @kodenota,count(kodenota),@norentobject from masterso where kodenota=@kodenota";

                // Any error rolls the transaction back and is raised again, so the Java call
                // throws and ends up in the catch below.
                query += " COMMIT TRAN  " +
                        "END TRY  " +
                        "BEGIN CATCH  " +
                        "IF (@@TRANCOUNT > 0) ROLLBACK  " +
                        "DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  " +
                        "SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  " +
                        "RAISERROR(@ErrMsg, @ErrSeverity, 1)  " +
                        "END CATCH ";

                rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

                while (rs.next())
                {
                    // Columns 1 and 3 of the final select hold @kodenota and @norentobject, and
                    // column 2 (the row count) is not read.
                    kodenota=rs.getString(1);
                    norentobject=rs.getString(3);
                }

            }
        }catch (Exception ex)
        {
            Log.e("error",ex.getMessage());
            // "error" tells a failed save apart from the missing-waitress message.
            pesan="error";
        }

    }



    private static String teksSql(String nilai) {
        // String.valueOf turns null into "null", and each single quote is doubled for use inside
        // an SQL string literal.
        return String.valueOf(nilai).replace("'", "''");
    }

    public String getNoRentObject() {

        return norentobject;
    }

    public String getKodeNota() {

        return kodenota;
    }


    public String getPesan() {
        return pesan;
    }
}
