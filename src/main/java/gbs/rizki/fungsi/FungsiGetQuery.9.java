package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.model.KategoriSetting;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FungsiGetQuery {
    Context ctx;

    public String getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline(String idcust, String namacust, String jamMulai, String jamAkhir,
                                                                                 String jumlahMeja, String salesPromoter,  String kodeTipe,
                                                                                 String NoRentObject, String namakirim, String alamatKirim, String telpKirim,
                                                                                 String soVia, String kodeAcak, String noRefDraftSO, String NoRangka,
                                                                                 int jumlahakun, boolean limitAkun, String tambahanJSON, boolean usePajakManual,
                                                                                 double pajakManual, boolean isBooking, String tglManual,
                                                                                 String longitude, String latitude, String ETA, String ETD, String tglKirimPreOrder, boolean skipCekTempo, String lamaKredit){
        String varKodeNota_TanpaShipTo="";
        String hasil;
        jamMulai = hasilJam(jamMulai);
        jamAkhir = hasilJam(jamAkhir);
        String varTgl_awal_queryfull;
        //=hanlde for offline mode
        if (Setting_variabel_OC.OFFLINE_MODE){
            String salin = "";
            try {
                DatabaseHelper DGV = new DatabaseHelper(ctx);
                KategoriSetting kategoriSetting;
                kategoriSetting = DGV.getKategoriSetting();
                String tgl;
                varTgl_awal_queryfull = FungsiUmum.getTransDateOffline(kategoriSetting);

                hasil = new FungsiGetQuery(ctx).getQueryKodeNota( kodeTipe, "MasterSO","", false,false,varTgl_awal_queryfull);
                String dateString;
                SimpleDateFormat shortTG = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                SimpleDateFormat longTG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

                tgl = shortTG.format(new Date());
                dateString = longTG.format(new Date());
                if(NoRentObject.equals(Setting_variabel_OC.posretail_noMeja) || NoRentObject.toUpperCase().equals("TAKE AWAY")){
                    NoRentObject="T000001";
                }
                else if(NoRentObject.equals("Dine In") || NoRentObject.toUpperCase().equals("DINE IN")){
                    NoRentObject="DN000001";
                }
                else if(NoRentObject.equals("Delivery") || NoRentObject.toUpperCase().equals("DELIVERY")){
                    NoRentObject="D000001";
                }
                final SQLiteDatabase db = DGV.getWritableDatabase();
                String queryPkp = "SELECT PKP FROM Pelanggan WHERE Kode = '"+idcust+"'";
                Cursor D;
                int ipkp = 0;
                D = db.rawQuery(queryPkp, null);
                while (D.moveToNext()) {
                    ipkp = D.getInt(0);
                }
                D.close();
                double persen = 0;
                if (ipkp==1 || Setting_variabel_OC.isPPN){
                    boolean iscekModeResto = FungsiCek.cekModeResto();
                    if (iscekModeResto){
                        persen = Setting_variabel_OC.PajakPOSResto;
                    }else {
                        persen = Setting_variabel_OC.PajakPOSRetail;
                    }
                }
                salin = "INSERT INTO MasterSO(KodeNota, Tgl, " +
                        "Cust, Shipto, SellTo, " +
                        "PPnPersenManual, MataUang, DeliveryDate, Keterangan," +
                        "Potongan, Dibatalkan, HrgSatuanIncludePPn, Operator, TglEntry, CreateBy, CreateDate, StatusCetak," +
                        "JamMulai, JamAkhir, NoRentObject, jml, Sales, GabungRentObject, StatusRentObject, AsalCust, Keterangan1," +
                        "NamaKirim, AlamatKirim, TelpKirim, KodeAcak,NoRefDraftSO,StatusDelivery,isBooking, isCustCome, lamaKredit)" +
                        " VALUES ('"+hasil+"', '"+varTgl_awal_queryfull+"', '"+idcust+"', '"+idcust+"', '"+idcust+"', '"+persen+"', 'IDR', '"+tgl+"', '', " +
                        "'0', '0','"+kategoriSetting.getPriceListIncPPn()+"', '"+ Login_Activity.kode_staff+"'," +
                        " '"+tgl+"','"+ Login_Activity.kode_staff+"', '"+dateString+"', '0','"+(jamMulai.equals("GETDATE()") ? dateString : jamMulai)+"','"+
                        ( (!jamAkhir.equals("GETDATE()" )? jamAkhir : dateString))+"','"+NoRentObject+"','"+jumlahMeja+"'," +
                        "'"+salesPromoter+"','"+hasil+";"+NoRentObject+"','0', '0','"+FungsiUmum.cekInputQueryString(namacust)+"'," +
                        "'"+namakirim+"',"+
                        "'"+alamatKirim+
                        "','"+telpKirim+"'," +
                        "'"+kodeAcak+"','"+noRefDraftSO+"','"+
                        (NoRangka.equals("") ? "NULL" : NoRangka)+
                        "','"+(isBooking?"1":"0")+"','1', '"+lamaKredit+"')";
                db.execSQL(salin);
            }catch(Exception e){
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                FungsiUmum.createFileAppend("ErrorLogSaveOrderPOS","\n=======ERROR getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline "+FungsiUmum.getDateTglDeviceString()+" "+FungsiUmum.getCurrentTime()+"==========\n" +
                        "query:\n"+
                        salin+"\n\n" +
                        sw.toString());
                hasil = null;
            }

        }
        else {
            //hanlde online mode
            SQLEksekPembayaran SQL = new SQLEksekPembayaran(ctx);
            String queryget = "select GETDATE()";
            ResultSet rs = SQL.EksekQuery(queryget,0);
            String querygetkodenota;
            String tgl_awal_queryfull="";
            try{
                while (rs.next()) {
                    tgl_awal_queryfull = rs.getString(1);
                }}catch (SQLException e) {e.printStackTrace();}

            querygetkodenota = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori" +
                    " SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat + "' " +
                    " declare @tgl datetime, @pajakposretail money " +
                    " declare @kodenota varchar(50) declare @lastkodenota varchar(50) " +
                    " declare @lastnomornota int " +
                    " declare @HrgSatuanIncludePPn bit " +
                    " declare @isCustCome bit ";

            String vartgl = "";
            //cek jikalo managementdatetime yang diatur baik

            vartgl += (tglManual.equals("") ? getSetVarTgl() : " set @tgl=cast('" + tglManual + "' AS DATETIME) ");
            querygetkodenota += vartgl;
            String awalTGL = FungsiUmum.getStringTglDevice()+" 00:00:00.000";
            Log.i("TAG","getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline: tglmanual "+awalTGL);
            querygetkodenota +=" declare @nourut int" +
                    "\n if(select POSuseQueueNumber from #Kategori) = 1" +
                    "\n\tbegin" +
                    "\n\t\tset @nourut = (select MAX(ISNULL(m.NoUrut, 0)) NoUrut " +
                    "\t\tfrom MasterSO m, #Kategori k " +
                    "\t\twhere m.isbooking = 0 " +
                    "\t\tand m.tgl = '"+awalTGL+"' " +
                    "\t\tand m.kodenota like k.cabang+'%') + 1" +
                    "\n\tend" +
                    "\n else" +
                    "\n\tbegin" +
                    "\n\t\tset @nourut = null;" +
                    "\n\tend\n";

            querygetkodenota +=new FungsiGetQuery(ctx).getQueryKodeNota(kodeTipe, "MasterSO","@kodenota",true,false,"@tgl");


            String namacustINSERT,alamatINSERT,teleponINSERT,kodecustInsertAtauNotaKust,namacustInsertAtauNotaKust;

            //NoRentObject
            String NoRentobjectInsertOrTakAway;
            //setorder
            if(kodeTipe.equals("SO")){
                querygetkodenota+="  declare @norentobject varchar(50)    set @norentobject='' ";
                if (!ETA.equals("") && !ETD.equals("")){
                    querygetkodenota+=" declare @tglETA datetime, @tglETD datetime " +
                            " set @tglETA=CAST('"+ETA+"' AS datetime) " +
                            " set @tglETD=CAST('"+ETD+"' AS datetime) " +
                            " if(@tgl>@tglETA) or (@tgl>@tglETD) " +
                            " begin " +
                            " declare @pesan varchar(100) " +
                            " set @pesan='ETD or ETA can not be less than '+ convert(varchar(30), @tgl, 120) " +
                            " RAISERROR(@pesan,16,1) " +
                            " end ";
                }
                querygetkodenota+=(skipCekTempo ? "" : queryCekTempoPelanggan(idcust));

                NoRentobjectInsertOrTakAway= "NULL";

                varKodeNota_TanpaShipTo = "";

                jamMulai="NULL";
                jamAkhir="NULL";
                jumlahMeja="NULL";
            }else{
                //Take Away atau Delivery

                //NO RENTOBJECT
                querygetkodenota+="  declare @norentobject varchar(50)  "
                        +((NoRentObject.equals("Take Away")
                        || NoRentObject.equals(Setting_variabel_OC.posretail_noMeja) || NoRentObject.toUpperCase().equals("TAKE AWAY") )? "  set @norentobject='T000001' " :
                        ((NoRentObject.equals("Dine In") || NoRentObject.toUpperCase().equals("DINE IN"))? "  set @norentobject='DN000001' " : ((NoRentObject.equals("Delivery") || NoRentObject.toUpperCase().equals("DELIVERY"))? "  set @norentobject='D000001' " :
                                "  set @norentobject='"+NoRentObject+"' " ))) ;

                NoRentobjectInsertOrTakAway= "@kodenota+';'+@norentobject";
                varKodeNota_TanpaShipTo = "REPLACE(REPLACE(@kodenota+';'+@norentobject,'/','_'),';','_')";
            }

            namacustINSERT=getNullOrNot(namakirim);
            alamatINSERT=getNullOrNot(alamatKirim);
            teleponINSERT=getNullOrNot(telpKirim);

            if(!tambahanJSON.equals("")){
                querygetkodenota+=tambahanJSON;
                kodecustInsertAtauNotaKust =
                        "@kodecust";
                namacustInsertAtauNotaKust =
                        "@keterangan1cust";
            }
            else
            {
                kodecustInsertAtauNotaKust =
                        "'"+idcust+"'";
                namacustInsertAtauNotaKust =
                        "'"+namacust.replaceAll("'","''")+"'";
            }

            querygetkodenota += (noRefDraftSO.equals("") ? (!usePajakManual
                    ? " if (select pkp from pelanggan where kode="+kodecustInsertAtauNotaKust+")=1 OR (select isPPN from #kategori )=1  begin   select @pajakposretail=(CASE WHEN JenisUsaha IN('RESTO & CAFE', 'ALL YOU CAN EAT', 'HOTEL', 'MASSAGE', 'LAUNDRY', 'LAUNDRY COIN', 'CAR WASH', 'JASA', 'SALON', 'OTOMOTIF') THEN PajakPOSResto ELSE PajakPOSRetail END) from #kategori where cabang='"+ Login_Activity.kodeKat + "'" +
                    "  end  else  begin   set @pajakposretail=0  end " : " set @pajakposretail="+ pajakManual +" " ) +
                    "  select @HrgSatuanIncludePPn=PriceListIncPPn from #kategori where cabang='"+ Login_Activity.kodeKat + "'" +
                    "  set @isCustCome = " + (isBooking ? "0" : "1")+" ":
                    "  if (select isBooking from masterdraftso where kodenota = '"+noRefDraftSO+"')=1 " +
                            " begin " +
                            " select @tgl=tgl from masterdraftso where kodenota = '"+noRefDraftSO+"' " +
                            " set @isCustCome = 0 " +
                            " end " +
                            " else " +
                            " begin " +
                            " set @isCustCome = 1 " +
                            " end ");

            querygetkodenota += " declare @getnow datetime\n" +
                    "set @getnow = '"+tgl_awal_queryfull+"'\n";

            //jam untuk SO
            querygetkodenota +=(noRefDraftSO.equals("") ? "" : "Declare @JamMulai DATETIME\n" +
                    "Declare @jamAkhir DATETIME\n" +
                    "SET @JamMulai = (select JamMulai from MasterDraftSO where KodeNota = '"+noRefDraftSO+"')\n" +
                    "set @jamAkhir = (select JamAkhir from MasterDraftSO where KodeNota = '"+noRefDraftSO+"')\n\n" +

                    "IF @JamMulai = '1900-01-01 00:00:00.000'\n" +
                    "    SET @JamMulai = '"+tgl_awal_queryfull+"'\n" +
                    "IF @jamAkhir = '1900-01-01 00:00:00.000'\n" +
                    "    SET @jamAkhir = '"+tgl_awal_queryfull+"'\n\n");

            querygetkodenota +="if not exists(select kodenota from MasterSO where KodeNota like '"+Login_Activity.kodeKat+"%' AND kodenota like '%/K%' AND CreateBy = '"+Login_Activity.kode_staff+"' AND CreateDate = @getnow) \n" +
                    "begin " +
                    "insert into MasterSO (KodeNota, Tgl, Cust,ShipTo,Sellto, PPnPersenManual, MataUang," +
                    "deliverydate,Keterangan,  Potongan,Dibatalkan,HrgSatuanIncludePPn,Operator, TglEntry, CreateBy, CreateDate, StatusCetak, " +
                    " JamMulai, JamAKhir, NoRentObject, jml, Sales, GabungRentObject, " +
                    " StatusRentObject,AsalCust,Keterangan1,NamaKirim,AlamatKirim,TelpKirim, NoTelpIK," +
                    "SOVia,KodeAcak,NoRefDraftSO,StatusDelivery,isBooking,NoRangka,NoPol,isCustCome,eta,etd,lamaKredit,latitude,longitude, TglKirimPreOrder, KodePOS, NoVoucher, CustName, NoUrut) ";


            //-- YG PAKE DRAFTNYA
            querygetkodenota+=(noRefDraftSO.equals("") ?
                    " values (@kodenota, @tgl, "
                            + kodecustInsertAtauNotaKust + ", "
                            +kodecustInsertAtauNotaKust+", "
                            +kodecustInsertAtauNotaKust
                            +", @pajakposretail, " +
                            "'IDR', cast(convert(varchar(30), getdate(), 112) as datetime)," +
                            (kodeTipe.equals("SO")?
                                    namacustInsertAtauNotaKust:"''")+
                            ", " +
                            "'0', 0 ,  @HrgSatuanIncludePPn, '"+ Login_Activity.kode_staff+"', GETDATE()," +
                            " '"+ Login_Activity.kode_staff+"', @getnow, '0', "+jamMulai+", " +
                            " "+jamAkhir+", @norentobject, "+jumlahMeja+", '"+salesPromoter+"', "+ NoRentobjectInsertOrTakAway +", '0',  '0'," +
                            (kodeTipe.equals("SO")?
                                    "''":namacustInsertAtauNotaKust)
                            + "," +namacustINSERT+","+ alamatINSERT+","+ teleponINSERT+",ISNULL("+teleponINSERT+",''),'" +
                            soVia+"','"+kodeAcak+"','"+noRefDraftSO+"',"
                            +(NoRangka.equals("") ? "NULL" : NoRangka)+","
                            +(isBooking? "1" : "0")+","
                            + (latitude.equals("") ? "NULL" : "'" + latitude + "'") +","
                            + (longitude.equals("") ? "NULL" : "'" + longitude + "'") +","
                            +"@isCustCome,"+(ETA.equals("") ? "NULL" : "'"+ETA+"'")+","+(!ETD.equals("") ? "'"+ETD+"'" : "NULL")+","+lamaKredit+",NULL, NULL, NULL, NULL, '', "+ namacustInsertAtauNotaKust + ", @nourut) "
                    :
                    "select @kodenota,@tgl, "
                            + kodecustInsertAtauNotaKust+", "
                            +kodecustInsertAtauNotaKust+", "
                            +kodecustInsertAtauNotaKust+","
                            +"PPnPersenManual,MataUang,@tgl,Keterangan,Potongan,Dibatalkan,HrgSatuanIncludePPn, '"
                            + Login_Activity.kode_staff+"', GETDATE(), '"+ Login_Activity.kode_staff+"', @getnow,0,@JamMulai, @jamAkhir," +
                            "@norentobject,1,Sales,"+ NoRentobjectInsertOrTakAway +","+
                            "StatusRentObject,'0',keterangan1,Custname,AlamatKirim,NoTelpIK"+
                            ",ISNULL(NoTelpIK,''), '"+soVia+"','"+kodeAcak+"',"
                            +"'"+noRefDraftSO+"',"
                            +(NoRangka.equals("") ? "NULL" : NoRangka)+","
                            +"isBooking,NoRangka,NoPol,@isCustCome,NULL,NULL,0,latitude,longitude, TglKirimPreOrder, KodePOS, NoVoucher, Custname , @nourut from masterdraftso where kodenota='"+noRefDraftSO+"' " );

            querygetkodenota += " ";
            if(kodeTipe.equals("K") && limitAkun){
                querygetkodenota += getQueryCreateTableLock(Login_Activity.kode_staff,jumlahakun,varKodeNota_TanpaShipTo,false);
            }
            hasil = querygetkodenota;
        }
        return hasil == null ? null : hasil.trim();

    }

    private static String escapeQuote(String value){
        return value == null ? null : value.replace("'", "''");
    }

    public static String getQueryPelangganTambahanWhereUntukPOS(String varPencarian,String tambahanBenefitPrice , boolean ingincekduplicate){
        varPencarian = escapeQuote(varPencarian);
        if(Setting_variabel_OC.OFFLINE_MODE){
            return "SELECT Kode, Perusahaan, Sales, Kota, Alamat, IFNULL(Telp,'') Telp, BillTo, SellTo, PKP, Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,IFNULL(IDTTEmail,'') IDTTEmail FROM Pelanggan WHERE ((Telp LIKE '%"+varPencarian+"%') OR (KODE='"+varPencarian+"') OR (Perusahaan  LIKE '%"+varPencarian+"%') OR (IDTTEmail LIKE '%"+varPencarian+"%') OR (telp LIKE '%"+varPencarian+"%'))"+
                    tambahanBenefitPrice+" AND Kode LIKE '"+
                    (Setting_variabel_OC.sharePelanggan? Login_Activity.branch : Login_Activity.kodeKat)+"%' and BlackList=0  AND (('' = 'internal' " +
                    "and IFNULL(RefSuppOrigin,'')<>'') or ('' = '' and IFNULL(RefSuppOrigin,'')=''))";
        }else {
            String kodecabangatauBranch = (!Setting_variabel_OC.sharePelanggan ? "k.cabang" : "k.branch");
            return /*using cabang kategori*/
                    " if (select object_id('tempdb..#tempkategoripelanggan')) is not null drop table #tempkategoripelanggan" +
                            " " +
                            " SELECT * INTO #tempkategoripelanggan FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            "" +
                            (ingincekduplicate ? " if exists ( " : "") +
                            " select '' as kosong,p.Kode, Perusahaan, Sales, Kota, Alamat, isnull(Telp,'') Telp, BillTo, SellTo, PKP," +
                            " Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,isnull(IDTTEmail,'') IDTTEmail " +
                            " from pelanggan p, #tempkategoripelanggan k, settingpostingcust s " +
                            " where ((p.telp like '%' + '" + varPencarian + "' + '%' ) OR (p.KODE='" + varPencarian + "')" +
                            " or (perusahaan like '%' + '" + varPencarian + "' + '%') or (IDTTEmail like '%' + '" + varPencarian + "' + '%') or (telp like '%' + '" + varPencarian + "' + '%')  ) "
                            + tambahanBenefitPrice +
                            " and p.kode like " + kodecabangatauBranch + "+'%' " +
                            " and p.posting=s.kode " +
                            " and p.BlackList=0 " +
                            " and (('" + "" + "' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('" + "" + "' = '' and isnull(p.RefSuppOrigin,'')=''))  " +
                            (ingincekduplicate ? " ) RAISERROR('Customer data already exists',16,1) " : " ");
        }
    }

    public static String getQueryPelangganDariScanIK(String kode_scan_Optional, String nama_scan,
                                                     String kota_scan, String alamat_scan,
                                                     String telponscan, String IDTTNomor,String IDTTEmail, boolean IngincekDuplicate){
        String kolomKategori= (!Setting_variabel_OC.sharePelanggan ? "k.cabang" : "k.branch");
        String emailCari = escapeQuote(IDTTEmail);
        String nomorCari = escapeQuote(IDTTNomor);
        String keterangan1="@keterangan1cust";
        String kodecustvar = "@kodecust";
        //cek pelanggan sudah ada?
        return /*using cabang kategori*/
                " if (select object_id('tempdb..#tempkategoripelanggan')) is not null drop table #tempkategoripelanggan" +
                        " " +
                        " SELECT * INTO #tempkategoripelanggan FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                        "" +
                        " declare " + keterangan1 + " varchar(50) " +
                        " declare " + kodecustvar + " varchar(50) " +

                        (IngincekDuplicate ? " if exists ( " : "") +
                        " select '' as kosong,p.Kode, Perusahaan, Sales, Kota, Alamat, Telp, BillTo, SellTo, PKP," +
                        " Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,isnull(IDTTEmail,'') IDTTEmail " +
                        " from pelanggan p, #tempkategoripelanggan k, settingpostingcust s " +
                        " where p.idTTEmail = '" + emailCari + "' and p.idTTNomor = '" + nomorCari + "' " +
                        "  and p.kode like " + kolomKategori + "+'%' " +
                        " and p.posting=s.kode " +
                        " and (('" + "" + "' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('" + "" + "' = '' and isnull(p.RefSuppOrigin,'')=''))  " +
                        (IngincekDuplicate ? " )" +
                                " BEGIN " +
                                " select " + kodecustvar + "=p.kode, " + keterangan1 + "=p.perusahaan from pelanggan p, #tempkategoripelanggan k, " +
                                "settingpostingcust s  where p.idTTEmail = '" + emailCari + "' and p.idTTNomor = '" + nomorCari + "' " +
                                "  and p.kode like " + kolomKategori + "+'%' " +
                                " and p.posting=s.kode " +
                                " and (('" + "" + "' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('" + "" + "' = '' and isnull(p.RefSuppOrigin,'')=''))  " +
                                " END" +
                                " ELSE" +
                                " BEGIN " +
                                getQueryInsertMasterPelanggan(kode_scan_Optional, nama_scan, kota_scan, alamat_scan, telponscan, IDTTNomor, IDTTEmail,false,false,false) +
                                " END " : " ");
    }

    public static String getQueryWherePelangganTelp(boolean usebenefitPrice, String phoneNumberPelanggan){
        return (usebenefitPrice? " AND " : " OR ") + "telp ='"+escapeQuote(phoneNumberPelanggan)+"'";
    }

}
