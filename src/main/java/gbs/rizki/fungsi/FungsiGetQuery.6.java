package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.model.CycleModel;
import gbs.rizki.model.KategoriSetting;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FungsiGetQuery {
    String pesan="";

    Context ctx;

    public String getQueryKodeNota(String inisial, String tabel, String field,boolean declare, boolean isEqual, String variabelTgl){
        String var = "";
        if(Setting_variabel_OC.OFFLINE_MODE){
            DatabaseHelper db = new DatabaseHelper(ctx);
            String nomorUnit = "";
            if(Login_Activity.kode_staff.length() >= 5)
                nomorUnit = Login_Activity.kode_staff.substring(Login_Activity.kode_staff.length() -5);
            DateFormat formatTgl = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            DateFormat formatBulan = new SimpleDateFormat("yyMM", Locale.getDefault());
            Date date = null;
            Log.e("variabelTgl",String.valueOf(variabelTgl));
            try {
                date = formatTgl.parse(variabelTgl);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int hari = 0;
            if(date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                hari = calendar.get(Calendar.DAY_OF_MONTH);
            }
            String tanggal = formatBulan.format(date);
            // the day of month is encoded as two letters, one per digit
            int temp1 = hari / 10;
            String coba = getCharForNumber(temp1);
            int temp2 = hari % 10;
            String coba2 = getCharForNumber(temp2);
            String source = Login_Activity.kodeKat + "/" + inisial + "F/"+nomorUnit.replaceAll("/","") +"/"+tanggal+"/"+coba+coba2 ;
            if(Login_Activity.debug) FungsiUmum.createFile("formatKodenota",variabelTgl+";"+hari+";"+temp1+";"+temp2+";"+coba+";"+coba2+";"+source);
            String kodenota = db.getLastKodeNota(tabel,source);
            if(Login_Activity.debug) FungsiUmum.createFile("rawLastKodeNota",kodenota);
            String counter;
            try {
                int lengthLastKodeNota = kodenota.length();
                if (lengthLastKodeNota >= 5) {
                    counter = kodenota.substring(kodenota.length() - 4);
                } else {
                    counter = "";
                }
            } catch(Exception e){
                counter = "";
            }
            String incrementedCounter;
            if(counter.equals("")){
                incrementedCounter="0001";
            } else {
                incrementedCounter="000"+String.valueOf(Integer.parseInt(counter.substring(counter.length()-4))+1);
            }
            var= source +incrementedCounter.substring(incrementedCounter.length() - 4);
            if(Login_Activity.debug){
                FungsiUmum.createFile("hasilkodenota",var);
            }
        } else {
            String kodenota = inisial;
            String queryString1 = (declare ? " DECLARE @kodedepan VARCHAR(30),@cabang VARCHAR(15), @staff VARCHAR(15), @kode_tanggal VARCHAR(5), @inisial VARCHAR(5) " : "");

            if(isEqual){
                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso") && !kodenota.equals("SO") ){
                    String newsign = "";
                    try {
                        char sign1 = kodenota.charAt(0);
                        char sign2 = kodenota.charAt(1);
                        String s = Character.toString(sign1);
                        String s2 = Character.toString(sign2);
                        newsign=s+"N"+s2;
                    } catch (Exception e){
                        newsign=kodenota;
                    }
                    var ="left("+field+",9)+'"+newsign+"'+RIGHT("+field+",17) ";
                } else {
                    var ="left("+field+",9)+'"+kodenota+"'+RIGHT("+field+",12) ";
                }
            } else {
                String kondisi = "";
                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso") && !kodenota.equals("SO") ){
                    kondisi =" SET @cabang = '"+Login_Activity.kodeKat+"' " ;
                    kondisi += " SET @staff = '"+Login_Activity.kode_staff+"' " ;
                    kondisi += " SET @inisial = '"+kodenota+"N' " ;
                    kondisi += " SET @staff = replace(right(@staff,5),'/','') " ;
                    kondisi += " SET @kode_tanggal = right('00'+cast(datepart(dd, "+variabelTgl+") as varchar(10)),2) " ;
                    kondisi += " SET @kode_tanggal = REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(@kode_tanggal, '0', 'X'), '1', 'A'), '2', 'B'), '3', 'C'), '4', 'D'), '5', 'E'), '6', 'F'), '7', 'G'), '8', 'H'), '9', 'I') " ;
                    kondisi += " SET @kodedepan = @cabang+'/'+@inisial+'/'+@staff+'/'+right('00'+cast(datepart(yy, "+variabelTgl+") as varchar(10)),2)+" +
                             "right('00'+cast(datepart(mm, "+variabelTgl+") as varchar(10)),2)+'/'+@kode_tanggal " ;
                } else {
                    kondisi = " SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'" + kodenota + "'+'/'+CONVERT(varchar(10), YEAR(" + variabelTgl + "))+'/'";
                }
                String querylast = queryString1+kondisi + " select @lastkodenota=max(kodenota) from " + tabel + " where kodenota like @kodedepan + '%' ";

                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso")  && !kodenota.equals("SO")){
                    querylast += " set @lastnomornota=isnull(cast(right(@lastkodenota,4) as int),0) ";
                } else {
                    querylast += " set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-5,6) as int),0) ";
                }
                querylast += " set @lastnomornota=@lastnomornota+1 ";

                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso") && !kodenota.equals("SO") ){
                    var=querylast + " set "+field+"=@kodedepan + right('0000000000'+cast(@lastnomornota as varchar),4) ";
                } else {
                    var=querylast + " set "+field+"=@kodedepan + right('0000000000'+cast(@lastnomornota as varchar),6) ";
                }
            }
        }
        return var;
    }

    // 0 -> "X", 1..26 -> "A".."Z", anything else -> ""
    private String getCharForNumber(int i) {
        return i == 0 ? "X" : i > 0 && i < 27 ? String.valueOf((char)(i + 65 -1)) : "";
    }


    public boolean cekQueryMejaOutstanding() {
        boolean cek = false;
        if(Setting_variabel_OC.OFFLINE_MODE){
            DatabaseHelper db = new DatabaseHelper(ctx);
            SQLiteDatabase sq = db.getWritableDatabase();
            String query = "SELECT Kode FROM RentObject WHERE Kode LIKE '"+Login_Activity.kodeKat+"%'"
                    + "UNION ALL "
                    + "SELECT KodeNota FROM MasterSO WHERE SUBSTR(KodeNota, 10,1) = 'K' AND KodeNota LIKE '"+Login_Activity.kodeKat+"%' AND Closed = 0 AND Batal = 0 LIMIT 1";
            Cursor c = sq.rawQuery(query,null);
            while(c.moveToNext()){
                if(c.getCount() > 0){
                    cek=true;
                }
            }
            c.close();
        } else {
            try {
                String query = " SELECT CASE WHEN EXISTS("
                        + "    SELECT TOP 1 r.Kode FROM RentObject r WHERE r.Kode LIKE '" + Login_Activity.kodeKat + "'+'%' AND r.Aktif=1"
                        + "    UNION ALL"
                        + "    SELECT TOP 1 m.KodeNota FROM MasterSO m WHERE SUBSTRING(m.KodeNota,10,1)='K'"
                        + "    AND m.KodeNota like '" + Login_Activity.kodeKat + "'+'%' AND m.Closed=0 AND m.Batal=0"
                        + "  ) THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END Ada ";
                ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 1, "Ada", "Ada");
                while (rs.next()) {
                    if (rs.getInt(1)==1) {
                        cek = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return cek;
    }

    public boolean cekMeja(){
        boolean cek = false;
        try {
            String query="select top 1 Kode,NoRentObject,Keterangan,grup from RentObject where Kode like '"+Login_Activity.kodeKat+"%' ";
            ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query,0,4,"Kode","grup");
            while (rs.next()) {
                cek=true;
            }
        } catch (Exception e){

        }
        return cek;
    }

    public boolean cekOutstanding() {
        boolean cek = false;
        try {
            String query = "select top 1 KodeNota from MasterSO where KodeNota like '" + Login_Activity.kodeKat + "%' and KodeNota like '%/K%' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and closed=0 and batal=0  ";
            ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 1, "KodeNota", "KodeNota");
            while (rs.next()) {
                cek = true;
            }
        } catch (Exception e){

        }
        return cek;
    }

    public String querySPMeja(boolean isExistTemp) {
        String temp = (isExistTemp == true ?
                " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' "
                : " ");
        String query = temp
                + "  declare @tgl datetime    "
                + getSetVarTgl()
                + " DECLARE @resultname varchar(100)  "
                + "SET @resultname=replace('##ListRentObjectResto'+cast(newid() as varchar(100)), '-', '_')  "
                + "EXEC ListRentObjectResto '%', @tgl, '" + Login_Activity.kodeKat + "', @resultname  "
                + "EXEC ('select gabungrentobject,kode,norentobject,kodenota,jammulai,statusrentobject,jamakhir,cust,kodenotacust,aliaspelanggan,statuscetak,kapasitas,kapasitas2,pkp,namacust,status,pelanggan,IsBooking,IsCustCome,NoRangka,Nopol,Brand,KeteranganUnit,ExclusionUnit,NoRefDraftSO from '+@resultname)  "
                + "EXEC ('DROP TABLE '+@resultname) ";
        return query;
    }

    public boolean cekAdaOutstandingDanMeja(){
        return cekQueryMejaOutstanding();
    }

    public String getPesan() {
        return pesan;
    }

    public static String queryCycle(String kodeNota,String gabung, boolean isLokal) {
        if(!kodeNota.toUpperCase().equals("@KODENOTA") && !kodeNota.contains("'")){
            kodeNota = "'"+kodeNota+"'";
        }
        if(gabung != null){
            gabung = gabung.replace("'", "''");
        }
        String temp = (isLokal == true ? " if (select object_id('tempdb..#Kategori')) is null "
                + " SELECT * INTO #Kategori FROM Kategori WITH(NOLOCK) WHERE Cabang='"
                + Login_Activity.kodeKat +"'"
                : "");
        String statusCekStok = ""
                + " DECLARE @BrgCekStok Varchar(100)  "
                + " DECLARE @CekStok Varchar(100)  "
                + "Select @BrgCekStok=x.brg, @CekStok=x.kurang from ( "
                + "SELECT d.Brg, Kurang=    "
                + "case when p.stokakhir = 0 then sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus)) else sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir) end,b.keterangan "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k, "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailPrePOS WITH(NOLOCK) where " + kodeNota + "+';'+'"+gabung+"' like kodenota+'%') d, MasterPrePOS m WITH(NOLOCK)  "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<=0 and m.KodeNota=d.KodeNota "
                + "   and m.gabungrentobject="+kodeNota+"+';'+'"+gabung+"'"
                + " and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan "
                + "   UNION  "
                + "SELECT d.Brg, Kurang=sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir),b.keterangan "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k, "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailPOS WITH(NOLOCK) where kodenota="+kodeNota+"+';'+'"+gabung+"') d, MasterPOS m WITH(NOLOCK)  "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota "
                + "   and m.Kodenota="+kodeNota+"+';'+'"+gabung+"'"
                + " and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan "
                + "   UNION  "
                + "SELECT d.Brg, Kurang=  "
                + "case when p.stokakhir = 0 then sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus)) else sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir) end,b.keterangan  "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailSO WITH(NOLOCK) where kodenota="+kodeNota+") d, MasterSO m WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k  "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<=0 and m.KodeNota=d.KodeNota  "
                + "and m.gabungrentobject="+kodeNota+"+';'+'"+gabung+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan "
                + "   UNION  "
                + "SELECT d.Brg, Kurang=sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir),b.keterangan  "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailJual WITH(NOLOCK) where kodenota="+kodeNota+"+';'+'"+gabung+"') d, MasterJual m  WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota  "
                + "and m.Kodenota="+kodeNota+"+';'+'"+gabung+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan) x    "
                + "IF (select @BrgCekStok ) is not NULL and (select cast(@CekStok as float) ) > 0 RAISERROR('Stok barang %s kurang ( %s ). tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@CekStok) ";

        String queryCycle = " declare @Cycle int, @CycleToday int, @TglTransDate DATETIME \n "
                + "SET @TglTransDate=dbo.GetTransDate('"+Login_Activity.kodeKat +"')   " +
                " IF ((SELECT TampilCycleOrder FROM #kategori)=1) \n " +
                "BEGIN \n " +
                "select top 1 @cycle = cast (d1.NoItem/1000 as numeric(18,0)) from detailso d1 WITH(NOLOCK) where d1.kodenota = "+kodeNota+" order by d1.NoItem desc " +
                " select @CycleToday = count(Cycle) from ( \n" +
                "select Cycle = cast (d1.NoItem/1000 as numeric(18,0)), m.KodeNota \n" +
                "from masterso m WITH(NOLOCK) JOIN #kategori k ON m.KodeNota LIKE k.cabang+'/K%' and m.Tgl=@TglTransDate \n                JOIN DetailSO d1 WITH(NOLOCK) ON m.KodeNota=d1.KodeNota and d1.WaktuPesan <= (select top 1 d2.waktuPesan from detailso d2 WITH(NOLOCK) where d2.kodenota = "+kodeNota+" and cast(d2.NoItem/1000 as numeric(18,0)) = 0 order by d2.WaktuPesan desc)  \n" +
                "group by m.kodenota, cast (d1.NoItem/1000 as numeric(18,0))  \n " +
                ") x \n " +
                "END \n " +
                "ELSE \n " +
                "BEGIN \n " +
                "  SET @Cycle=0 \n " +
                "  SET @CycleToday=0 \n " +
                "END \n";


        return temp + " " + (Setting_variabel_OC.isStok_Minus == 1 ? "" : statusCekStok) + queryCycle;
    }

    public static CycleModel queryCycleOffline(Context context, String kodeNota){
        CycleModel cycleModel = new CycleModel();
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase sq = db.getWritableDatabase();
        try{
            KategoriSetting ks = db.getKategoriSetting();
            Cursor cCek = sq.rawQuery("SELECT * From DetailSO",null);
            if(cCek.getCount() != 0){
                String noItemTerakhir = "SELECT NoItem From DetailSO WHERE KodeNota=?  ORDER BY NoItem DESC LIMIT 1";
                Cursor cNoItemTerakhir = sq.rawQuery(noItemTerakhir,new String[]{kodeNota.trim()});
                String waktuTerakhir="";
                int noItemTerakhirInt = 0;
                while (cNoItemTerakhir.moveToNext()){
                    int cycleTemp = cNoItemTerakhir.getInt(0)/1000;
                    noItemTerakhirInt = cNoItemTerakhir.getInt(0);
                    cycleModel.setCycle(cycleTemp);
                }

                String waktuPesanQuery = "SELECT WaktuPesan From DetailSO WHERE KodeNota=? AND NoItem=? "+
                        "ORDER BY WaktuPesan DESC LIMIT 1";
                Cursor cWaktuPesan = sq.rawQuery(waktuPesanQuery,new String[]{kodeNota, String.valueOf(noItemTerakhirInt)});
                while (cWaktuPesan.moveToNext()){
                    waktuTerakhir = cWaktuPesan.getString(0);
                }

                String cariHari="SELECT dl.NoItem/1000, m.KodeNota from MasterSO m, DetailSO dl, Kategori k WHERE" +
                        " dl.KodeNota = m.KodeNota AND m.Tgl = ?"+
                        " AND substr(m.KodeNota, 10, 1) = 'K'"+
                        " AND dl.WaktuPesan <= ?"+
                        " AND m.KodeNota LIKE ?"+
                        " GROUP BY m.KodeNota, dl.NoItem/1000";
                Cursor cHari = sq.rawQuery(cariHari,new String[]{String.valueOf(FungsiUmum.getTransDateOffline(ks)), waktuTerakhir, Login_Activity.kodeKat+"%"});
                while(cHari.moveToNext()){
                    cycleModel.setCycleToday(cHari.getCount());
                }

                cNoItemTerakhir.close();
                cWaktuPesan.close();
                cHari.close();
            }
            cCek.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return cycleModel;
    }

    public static String queryCetak(String gabung, String idenv, String kode, int cycle, int cycleFirst, int cycleLast, int useSatuan) {
        return queryCetakPesanan(gabung, idenv, kode, cycle, cycleFirst, cycleLast, useSatuan, false);
    }

    public static String queryCetakSelectAllCountDetail(String gabungrentobject, String id_env, String kaos, int maxCycle, int minCycle, int i, int useSatuan) {
        return queryCetakPesanan(gabungrentobject, id_env, kaos, maxCycle, minCycle, i, useSatuan, true);
    }
}
