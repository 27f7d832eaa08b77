package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUntukJoinTable;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FungsiGetQuery {


    Context ctx;



    PilihMejaItems meja;

    private ArrayList<PreEntryPelangganItem> pelangganItemNamaTelpAlamat;


    public static String joinTable(final Context ctx, String kodeNotaBiang, String kodeNotaBaru, String kodeNotaLama, Handler h){
        ResultSet hasil;
        ResultSet hasilStok;
        ResultSet hasilNonStok;
        ArrayList<ItemUntukJoinTable> itemStok;
        ArrayList<ItemUntukJoinTable> itemNonStok;

        int NoItemStok = 1;
        int NoItemNonStok = 1;
        String query="";
        String queryBatal="";
        int noStok = 0;
        int noNonStok = 0;

        try{
            String tanggal = "", tanggalJamSekarang = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            tanggalJamSekarang = df.format(c.getTime());




            String kodeNoItem =   ("" +
                    " declare @NoItemStok int, @NoItemNonStok int  " +
                    "set @NoItemStok = (select top 1 NoItem from detailSO where kodenota = :kodenota order by NoItem desc   " +
                    "union  select top 1 NoItem from detailPrepOS where kodenota = :kodenota order by NoItem desc)  " +
                    "set @NoItemNonStok = (select top 1 NoItem from detailSONonStok where kodenota = :kodenota order by NoItem desc  " +
                    "union  select top 1 NoItem from detailPrePOSNonStok where kodenota = :kodenota order by NoItem desc)  " +
                    "select isnull(@NoItemStok,0) as NoItemStok, isnull(@NoItemNonStok,0) as NoItemNonStok ").replace(":kodenota", "'"+sqlText(kodeNotaBaru)+"'");

            hasil = new SQLEksekPembayaran(ctx).EksekQuery(kodeNoItem, 0);

            while (hasil.next()){
                NoItemStok = hasil.getInt(1);
                NoItemNonStok = hasil.getInt(2);
            }

            // new numbering starts at the first three digits of (last NoItem + 1000) followed by "1"
            if(NoItemNonStok == 0){
                noNonStok = 1;
            }
            else{
                    NoItemNonStok+=1000;
                    String substring = String.valueOf(NoItemNonStok).substring(0,3);
                    String Akhir = "1";
                    String hasilconcat = substring+Akhir;
                    Log.e("NOitem", hasilconcat);
                    int urutanAkhirNonStok = Integer.parseInt(hasilconcat);
                    noNonStok = urutanAkhirNonStok;
            }
            if(NoItemStok == 0){
                noStok = 1;
            }
            else{
                NoItemStok+=1000;
                String substring = String.valueOf(NoItemStok).substring(0,3);
                String Akhir = "1";
                String hasilconcat = substring+Akhir;
                Log.e("NOitem", hasilconcat);
                int urutanAkhirStok = Integer.parseInt(hasilconcat);
                noStok = urutanAkhirStok;
            }


            tanggal = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori   " +
                    "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'   " +
                    "select d.kodenota, d.NoItem, d.Brg, d.gudang, d.Jml, d.Rasio, d.Hrgsatuan, d.Disc, d.DiscValuePre, d.Disc1,  " +
                    "d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost, d.Keterangan, d.Paket, d.JmlPaket,d.point,ISNULL(d.parentstok,'0'),ISNULL(d.parentnoitem,'0'), d.JmlBonus, d.RasioBonus,  " +
                    "d.[Status],b.Keterangan as NamaBarang, b.hint, s.satuan,  " +
                    "DiscItem =  " +
                    "case  " +
                    "when k.pricelistincppn=1 then  " +
                    "d.Disc+ (d.Disc* m.ppnPersenManual/100)  " +
                    "when k.pricelistincppn=0 then  " +
                    "d.Disc  " +
                    "end,  " +
                    "DiscPersen =  " +
                    "case  " +
                    "when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)<>0 then  " +
                    "((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100  " +
                    "when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)=0 then 0  " +
                    "when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)<>0 then  " +
                    "(d.Disc/d.HrgSatuan)*100  " +
                    "when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)=0 then 0  " +
                    "end  " +
                    ", cast(1 as bit) BrgServiceCharge, cast(1 as bit) BrgPPN, cast(1 as bit) PesananLama  " +
                    "From detailSO d, barang b, satuan s, #kategori k, masterSO m   " +
                    "where d.kodenota='"+sqlText(kodeNotaLama)+"' " +
                    "and m.kodenota=d.kodenota " +
                    "   and d.brg=b.kode and  d.rasio=s.rasio and d.brg=s.brg   " +
                    "and m.kodenota like '%/K%' ";

            itemStok = new ArrayList<>();
            hasilStok = new SQLEksekPembayaran(ctx).EksekQuery(tanggal, 0);
            String parentStok1 = "";
            String parentNoItem1 = "";
            String queryInsert="";
            int update = 0;
            while (hasilStok.next()){
                parentStok1 = hasilStok.getString(19);
                parentNoItem1 = hasilStok.getString(20);
                itemStok.add(new ItemUntukJoinTable(hasilStok.getString(3),hasilStok.getInt(2), noStok, Integer.parseInt(parentStok1), Integer.parseInt(parentNoItem1)));
                if (parentNoItem1.equals("0"))
                    parentStok1 = "null";
                else if (itemStok.get(itemStok.size()-1).getParentStok()==1){
                    //find parentNoItemStok
                    if(itemStok.size()>0){
                        for (int i=0;i<itemStok.size();i++){
                            if (itemStok.get(i).getNoItemSebelum()==itemStok.get(itemStok.size()-1).getParentNoItem()){
                                itemStok.get(itemStok.size()-1).setParentNoItem(itemStok.get(i).getNoItemSetelah());
                                break;
                            }
                        }
                    }
                }

                queryInsert = "INSERT INTO DetailSO (Kodenota, noitem, brg, gudang, jml, rasio, hrgsatuan, discValuePre, Disc1,Disc2,Disc3,Disc4, DiscValuePost, Keterangan, Paket, JmlPaket,Point,ParentStok, ParentNoItem,operatorpesan) VALUES " +
                        "('" + sqlText(kodeNotaBaru) + "','" + noStok + "','" +
                        sqlText(hasilStok.getString(3))+"','" + sqlText(hasilStok.getString(4))+"','" + hasilStok.getDouble(5)+"','" + sqlText(hasilStok.getString(6))+"','" +
                        hasilStok.getDouble(7)+"','" +sqlText(hasilStok.getString(9))+"', '" +
                        sqlText(hasilStok.getString(10))+"','" +sqlText(hasilStok.getString(11))+"','" +
                        sqlText(hasilStok.getString(12))+"','" +sqlText(hasilStok.getString(13))+"','" +
                        hasilStok.getDouble(14)+"','" +sqlText(hasilStok.getString(15))+"','" +
                        sqlText(hasilStok.getString(16))+"','" +hasilStok.getDouble(17)+"','" +
                        sqlText(hasilStok.getString(18))+"',"+parentStok1
                        +",'"+Login_Activity.kode_staff+"'"
                        ;



                // items whose parent is not a stock item are completed once the non-stock numbering is known
                if (itemStok.get(itemStok.size()-1).getParentStok()!=1 && (itemStok.get(itemStok.size()-1).getParentStok()!=0 || itemStok.get(itemStok.size()-1).getParentNoItem()!=0))
                {
                    itemStok.get(itemStok.size()-1).setQuery(queryInsert);
                    update = 1;
                }
                else {
                    if(itemStok.get(itemStok.size()-1).getParentNoItem()==0){
                        query += queryInsert + ",NULL);";
                    }
                    else query += queryInsert + "," + itemStok.get(itemStok.size()-1).getParentNoItem() + ");";
                }
                noStok += 1;
            }



            tanggal = " select d.Kodenota, d.NoItem, d.NoPerkiraan, d.Keterangan, d.jml, d.Satuan, d.HrgSatuan, d.Disc,  " +
                    "d.Disc1, d.NoCostCenter, d.Paket, d.JmlPaket, d.JenisPekerjaan, d.[Status],d.point,isnull(d.parentstok,'0'),isnull(d.parentnoitem,'0'), b.Keterangan as KeteranganNonStok, j.jenispekerjaan as KetJenisPekerjaan, '' Hint,  " +
                    "DiscItem =  " +
                    "case  " +
                    "when k.pricelistincppn=1 then  " +
                    "d.Disc+ (d.Disc* m.ppnPersenManual/100)  " +
                    "when k.pricelistincppn=0 then  " +
                    "d.Disc  " +
                    "end,  " +
                    "DiscPersen =  " +
                    "case  " +
                    "when (k.pricelistincppn=1) and (isnull(d.hrgsatuan,0)<>0) then  " +
                    "((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100  " +
                    "when (k.pricelistincppn=0) and (isnull(d.hrgsatuan,0)<>0) then  " +
                    "(d.Disc/d.HrgSatuan)*100  " +
                    "when (k.pricelistincppn=1) and (isnull(d.hrgsatuan,0)=0) then  " +
                    "0  " +
                    "when (k.pricelistincppn=0) and (isnull(d.hrgsatuan,0)=0) then  " +
                    "0  " +
                    "end, cast(1 as bit) as PesananLama,d.DiscValuePre, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost  " +
                    "From detailSOnonstok d, masterperkiraan b, JenisPekerjaan j, masterSO m, #kategori k  " +
                    "where d.kodenota='"+sqlText(kodeNotaLama)+"' " +
                    "and m.kodenota=d.kodenota   " +
                    "and d.noperkiraan=b.nomor  " +
                    "and d.jenispekerjaan =j.kode  " +
                    "and j.branch=k.branch  " +
                    "and m.kodenota like '%/K%' ";

            itemNonStok = new ArrayList<>();
            hasilNonStok = new SQLEksekPembayaran(ctx).EksekQuery(tanggal, 0);
            String parentStokStr="", parentNoItemStr="";

            while (hasilNonStok.next()){
                parentStokStr = hasilNonStok.getString(16);
                parentNoItemStr = hasilNonStok.getString(17);

                itemNonStok.add(new ItemUntukJoinTable(hasilNonStok.getString(13), hasilNonStok.getInt(2), noNonStok
                        , Integer.parseInt(parentStokStr), Integer.parseInt(parentNoItemStr)));

                if(parentNoItemStr.equals("0")){
                    parentStokStr = "null";
                }

                else if (itemNonStok.get(itemNonStok.size()-1).getParentStok()==0 && itemNonStok.get(itemNonStok.size()-1).getParentNoItem()>0){
                    //find parentNoItemNonStok
                    if(itemNonStok.size()>0){
                        for (int i=0;i<itemNonStok.size();i++){
                            if (itemNonStok.get(i).getNoItemSebelum()==itemNonStok.get(itemNonStok.size()-1).getParentNoItem()){
                                itemNonStok.get(itemNonStok.size()-1).setParentNoItem(itemNonStok.get(i).getNoItemSetelah());
                                break;
                            }
                        }
                    }
                }
                else if (itemNonStok.get(itemNonStok.size()-1).getParentStok()==1){
                    //find parentNoItemStok
                    if(itemStok.size()>0){
                        for (int i=0;i<itemStok.size();i++){
                            if (itemStok.get(i).getNoItemSebelum()==itemNonStok.get(itemNonStok.size()-1).getParentNoItem()){
                                itemNonStok.get(itemNonStok.size()-1).setParentNoItem(itemStok.get(i).getNoItemSetelah());
                                break;
                            }
                        }
                    }
                }

                String parentItem = itemNonStok.get(itemNonStok.size()-1).getParentNoItem() == 0 ? "null" : itemNonStok.get(itemNonStok.size()-1).getParentNoItem()+"";

                query += "INSERT INTO DetailSONonStok (Kodenota, noitem, noperkiraan, keterangan, jml, satuan, hrgsatuan, Disc1," +
                        "NoCostCenter,Paket, JmlPaket,JenisPekerjaan,Status,point,parentstok,parentnoitem,operatorpesan,DiscValuePre, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost) VALUES " +
                        "('" + sqlText(kodeNotaBaru) + "','" + noNonStok + "','" +
                        sqlText(hasilNonStok.getString(3))+"','" + sqlText(hasilNonStok.getString(4))+"','" + hasilNonStok.getDouble(5)+"','" + sqlText(hasilNonStok.getString(6))+"','" +
                        hasilNonStok.getDouble(7)+"','" +sqlText(hasilNonStok.getString(9))+"', '" +
                        sqlText(hasilNonStok.getString(10))+"','" +sqlText(hasilNonStok.getString(11))+"','" +
                        hasilNonStok.getDouble(12)+"','" +sqlText(hasilNonStok.getString(13))+"','" +
                        sqlText(hasilNonStok.getString(14))+"','"+sqlText(hasilNonStok.getString(15))
                        +"',"+ parentStokStr + ","+parentItem +",'"+Login_Activity.kode_staff+"',"+hasilNonStok.getString(24) +"," +hasilNonStok.getString(25)+","+hasilNonStok.getString(26)+","+hasilNonStok.getString(27)+","+hasilNonStok.getString(28)+");";
                noNonStok++;
            }


            if(update != 0){
                for(int i = 0; i < itemStok.size(); i++){
                    if (itemStok.get(i).getParentStok()==0 && itemStok.get(i).getParentNoItem()>0){
                        for(int j = 0; j < itemNonStok.size(); j++){
                            if(itemStok.get(i).getParentNoItem() == itemNonStok.get(j).getNoItemSebelum()){
                                itemStok.get(i).setQuery(itemStok.get(i).getQuery()+","+itemNonStok.get(j).getNoItemSetelah()+");");
                                break;
                            }
                        }
                        query += itemStok.get(i).getQuery();
                    }
                }
            }

            String queryQuery = query;
            String kodeNotaLock = kodeNotaLama+ ";" + kodeNotaBiang;



            queryBatal = queryQuery+
                    " update masterso " +
                    " set " +
                    "   PPN = 0, " +
                    "BATAL=1,  " +
                    " Keterangan = '<BATAL> BY "+Login_Activity.kode_staff+" ON "+tanggalJamSekarang+"', " +
                    "   tglEntry = getdate(), " +
                    "   Potongan = 0 " +
                    " where " +
                    "   KodeNota = '" + sqlText(kodeNotaLama) + "' " +
                    "   and Kodenota like '%/K%'  " +
                    "   " +
                    "update DetailSO " +
                    " set  " +
                    "    Jml = 0, " +
                    "   JmlBonus = 0 " +
                    " where  " +
                    "    Kodenota = '" + sqlText(kodeNotaLama) + "' " +
                    "   and KodeNota like '%/K%'  " +
                    "   " +
                    " update DetailSONonStok " +
                    " set " +
                    "   Jml = 0 " +
                    " where " +
                    "   Kodenota = '" + sqlText(kodeNotaLama) + "' " +
                    "   and KodeNota like '%/K%';"+
                    getQueryLockDrop(1,kodeNotaLock)+" "+
                    getQueryLockDrop(2,kodeNotaLock)+" "+
                    getQueryLockDrop(2,kodeNotaBiang);
            Log.w("q", queryBatal);
            new SQLEksekPembayaran(ctx).EksekQuery(queryBatal, 1);
            FungsiKirimACP.kirimKeKitchenView(h);
            return "";
        }
        catch (Exception ex){
            return ex.getMessage();
        }
    }

    private static String sqlText(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }

    public static void releaseTempLockAll(Context ctx, String kodeNotaLama, String kodeNotaBiang){
        String query = getQueryLockDrop(1,kodeNotaLama)+" "+
                getQueryLockDrop(2,kodeNotaLama)+" "+
                getQueryLockDrop(2,kodeNotaBiang);
        try{
            new SQLEksekPembayaran(ctx).EksekQuery(query, 1);
            Log.i("qRelease", "sukses");
        }catch (Exception e){
            Log.i("qRelease", "gagal");
        }
    }

    public void getInfoMeja(String kodeNota){
        try{
            ResultSet hasil = new SQLEksek(ctx).EksekQueryWithGetCountColumn("select case left(m.norentobject,1) when 'T' then 'Take Away' when 'D' then case left(m.norentobject,2) when 'DN' then 'DINE IN' else 'Delivery' end else r.norentobject end KetRentObject,m.NoRentObject,m.KodeNota,m.Cust, isnull(p.Perusahaan,'') pelanggan, ISNULL(r.Kapasitas,0) kapasitas,m.Jml,s.Nama sales,ISNULL(m.keteranganorder,'') ketorder,m.tglEntry " +
                    " from MasterSO m, rentobject r, Pelanggan p,SalesPerson s where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like '"+Login_Activity.kodeKat+"%' and Closed=0 and Batal=0 and KodeNota='"+sqlText(kodeNota)+"' and m.NoRentObject*=r.Kode and p.Kode=m.Cust and s.Kode=m.Sales order by m.createdate desc", 0,10,"KetRentObject","tglEntry");
            while (hasil.next()){
                meja = new PilihMejaItems(hasil.getString(1),hasil.getString(3),"","",hasil.getString(2),"", hasil.getString(5), hasil.getString(4), hasil.getString(7),hasil.getString(6), hasil.getString(8), hasil.getString(9),hasil.getString(10));
            }
        }catch (Exception e){}
    }

    public PilihMejaItems getInfoMeja(){
        return meja;
    }

    public static String getQueryInsertMasterPelanggan(String namaPerusahaan, String noTelp, String jenisKelamin, String tanggalLahir, String alamat,
                                                       String idttNomor, String email, boolean isSelectKodeCust, boolean isPakaiKategoriJual, boolean isPakaiMotor) {
        String clearJenisKelamin = jenisKelamin.equals("") ? "null" : "'"+sqlText(jenisKelamin)+"'";
        String clearTanggalLahir = !tanggalLahir.equals("") ? "'"+sqlText(tanggalLahir)+"'" : "null";

        String query = isPakaiKategoriJual ? " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " : "";



            query += isPakaiMotor ?
                    " declare @keterangan1cust varchar(50) " +
                            " declare @kodecust varchar(50) " : "";

            query += " declare @lastkodecust varchar(50) " +
                    " declare @lastnomornotacust int " +
                    " set @lastkodecust=(Select top 1 x.Kode from(" +
                    "  select p.* " +
                    " from Pelanggan p, " +
                    " #Kategori k " +
                    " where p.kode like k.Cabang+'%' " +
                    " ) x, " +
                    "#kategori k where x.kode like k.cabang+ '%' " +
                    "order by x.Kode desc) ";

            query += " set @kodecust = (select cabang+'/'+dbo.incalfno3(right(@lastkodecust,6),6,'0',1) from #kategori) " +
                    " set @keterangan1cust = '" + namaPerusahaan.replaceAll("'","''") + "' ";

            query += " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, " +
                    "TglEntry,CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values ";

            query += " (@kodecust, '" + namaPerusahaan.replaceAll("'","''") + "'";
            query += ", '" + namaPerusahaan.replaceAll("'","''") + "', '" + alamat.replaceAll("'","''") + "', '" + sqlText(noTelp) + "', " +
                    "'01/001', '" + Login_Activity.kodeKat + "/0001', '" + Login_Activity.branch + "', '" + sqlText(email) + "', " +
                    "'" + Login_Activity.branch + "/01/01', '" + Login_Activity.kodeKat + "/01','', getDate(), '" + Login_Activity.kode_staff + "', " +
                    "getDate(), @kodecust,@kodecust,0, '" + Login_Activity.branch + "/00001','1','"+sqlText(idttNomor)+"','"+sqlText(email)+"',"+(clearTanggalLahir)+","+(clearJenisKelamin)+")";

        return query + (isSelectKodeCust ? " SELECT @kodecust " : "");
    }

    public String getDataFromQueryPelanggan(String filter, String jenisFilter){
        pelangganItemNamaTelpAlamat = new ArrayList<>();
        try {
            if (Setting_variabel_OC.OFFLINE_MODE) {
                SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
                Cursor cursor = db.rawQuery(getQueryPelangganTambahanWhereUntukPOS(filter,jenisFilter,false), null);
                while (cursor.moveToNext()) {
                    pelangganItemNamaTelpAlamat.add(new PreEntryPelangganItem(cursor.getString(0), cursor.getString(1), cursor.getString(5), cursor.getDouble(10),
                            cursor.getDouble(11), FungsiUmum.getBooleanFromBit(cursor.getInt(9)), cursor.getString(16), cursor.getString(2),cursor.getInt(14)));
                }
                cursor.close();
            } else {
                ResultSet set = new SQLEksek(ctx).EksekQueryWithGetCountColumn(getQueryPelangganTambahanWhereUntukPOS(filter,jenisFilter,false), 0, 19, "kosong","IDTTEmail");
                while (set.next()) {
                    pelangganItemNamaTelpAlamat.add(new PreEntryPelangganItem(set.getString(2), set.getString(3), set.getString(7), set.getDouble(12),
                            set.getDouble(13), FungsiUmum.getBooleanFromBit(set.getInt(10)), set.getString(19), set.getString(4),set.getInt(16)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return "";
    }



    public ArrayList<PreEntryPelangganItem> getDataPelangganItemNamaTelpAlamat() {
        return pelangganItemNamaTelpAlamat;
    }



    public static String queryCekTempoPelanggan(String codePelanggan){
        String query = " if exists (select m.kodenota as Kodenota,p.kode as Kode,m.tgl as Tgl,  " +
                "m.tgl+m.lamakredit as TglJthTempo,m.totalbayar as TotalBayar,m.sisabayar as SisaBayar  " +
                "from masterjual m,pelanggan p  " +
                "where m.cust=p.kode  " +
                "and abs(m.sisabayar)>0  " +
                "and m.cust='"+sqlText(codePelanggan)+"'  " +
                "and m.tgl+m.lamakredit+p.toleransiPenagihan<=@tgl  " +
                "union all  " +
                "select 'Piutang Giro Mundur' as Kodenota ,p.kode as Kode,max(dp.tgljatuhtempo) as Tgl,  " +
                "max(dp.tgljatuhtempo) as TglJthTempo,sum(dp.jml) as TotalBayar,sum(dp.jml) as SisaBayar  " +
                "from detailpiutangkredit dp,masterpiutang mp,pelanggan p,#kategori k  " +
                "where mp.kodenota=dp.kodenota  " +
                "and dp.noperkiraan=k.bgmundurterima  " +
                "and dp.bgstatus='BELUM'  " +
                "and mp.cust=p.kode  " +
                "and mp.cust='"+sqlText(codePelanggan)+"'  " +
                "and dp.tgljatuhtempo+p.toleransiPenagihan<=@tgl  " +
                "group by p.kode,p.perusahaan )" +
                "begin " +
                "RAISERROR('There are transactions that have not paid off. Do you still want to continue?',16,1) " +
                "end ";

        Log.e("query queryCekTempoPelanggan", query);
        return query;
    }

}
