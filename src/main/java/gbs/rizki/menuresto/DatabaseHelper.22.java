package gbs.rizki.menuresto;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.ItemsAndAdapter.VideoImagePromoItems;

import java.io.File;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	static SQLiteDatabase mDb=null;

	/**
	 * String.valueOf turns a null into the text "null", so a null code becomes the literal 'null',
	 * never SQL NULL. Embedded quotes are doubled, e.g. O'Brien becomes 'O''Brien'.
	 */
	private static String quote(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}


	/**
	 * Recalculates Harga, Disc1-4 and discvaluepost in pesanan for table kode. It returns the
	 * detailso and detailsononstok update statements it built. In offline mode these have already
	 * run, so the result is empty.
	 */
	public String getQueryUpdatePesananUbahCust(String kode,Context context,boolean cariDisc,String kodeNota,ArrayList<ItemMenuDiskon> listDiskon,boolean modeBarang,double pajak,boolean isInclude){
		/*
		0:KodeMenu
		1:BrgPPN
		2:jenis
		3:KodePaket
		4:harga
		5:noItem
		6:discvaluepost
		7:stat simpan
		8:ExcludeRecalculateDisc
		 */
		String queryUpdateDetail="", queryCaseUpdate ="",selKodeMenu="";
		String queryDisc1="",queryDisc2 ="",
				queryDisc3="",queryDisc4 ="",
				queryDiscValue="";
		// Any voucher row at all triggers the delete, but the delete removes only this table's
		// voucher rows. The queries below skip rows that have a VoucherBarang.
		Cursor csr=mDb.rawQuery("SELECT VoucherBarang FROM pesanan WHERE VoucherBarang !=''",null);
		boolean adaTransVoucher=false;
		while(csr.moveToNext()){
			adaTransVoucher=true;
		}
		if(adaTransVoucher){
			mDb.execSQL("DELETE FROM pesanan WHERE VoucherBarang != '' AND kodeMeja =?", new Object[]{kode});
			Log.i("TAG", "getQueryUpdatePesananUbahCust: voucher deleted");
		}
		/*  query utama untuk di update  */
		csr=mDb.rawQuery(" SELECT p.KodeMenu,p.BrgPPN,p.jenis,p.KodePaket,k.Harga,p.noitem,p.discvaluepost,p.simpan, k.ExcludeRecalculateDisc " +
				" FROM pesanan p,kategori k " +
				" WHERE p.kodeMeja=? and KodePaket='_' and p.kodeMenu=k.kodeMenu and p.jenis=k.jenis and p.VoucherBarang = '' " +
				" UNION ALL " +
				" SELECT p.KodeMenu,p.BrgPPN,p.jenis,p.KodePaket,k.Harga,p.noitem,p.discvaluepost,p.simpan, k.ExcludeRecalculateDisc " +
				" FROM pesanan p, Modifier k " +
				" WHERE p.kodeMeja=? and KodePaket='_' and p.kodeMenu=k.kodeMenu and p.VoucherBarang = ''",new String[]{kode, kode});
		FungsiUmum fungsiUmum=new FungsiUmum(context);
		fungsiUmum.showLog("csr.count",""+csr.getCount());
		while(csr.moveToNext()){
			// Rows flagged ExcludeRecalculateDisc are left out of selKodeMenu and of every CASE,
			// so the final update never touches them.
			if(csr.getInt(8) != 0){
				//tidak di proses
			} else {
				String kodeMenu = quote(csr.getString(0));
				if(cariDisc) { /*cari diskon*/

					if (FungsiCek.cekModeResto()) {
						// When pajak is 0, the tax setting for the current mode is used and mode 1
						// is passed. Otherwise the given pajak is used with mode 2.
						fungsiUmum.cariDiskon(csr.getString(0), csr.getDouble(4), listDiskon, modeBarang, pajak == 0 ? Setting_variabel_OC.PajakPOSResto : pajak, csr.getInt(1), isInclude, pajak == 0 ? 1 : 2, csr.getInt(2));
					} else {
						fungsiUmum.cariDiskon(csr.getString(0), csr.getDouble(4), listDiskon, modeBarang, pajak == 0 ? Setting_variabel_OC.PajakPOSRetail : pajak, csr.getInt(1), isInclude, pajak == 0 ? 1 : 2, csr.getInt(2));
					}
					double disc = fungsiUmum.getDisc();
					double disc2 = fungsiUmum.getDisc2();
					double disc3 = fungsiUmum.getDisc3();
					double disc4 = fungsiUmum.getDisc4();
					double discValue = fungsiUmum.getDiscValue();


					// Only rows whose column 7 (stat simpan) is 1 get detail-table updates. Column
					// 2 picks detailso for jenis 1 and detailsononstok for anything else.
					if (csr.getInt(7) == 1) {
						if (csr.getInt(2) == 1) {
							//update diskon pada detailso
							queryUpdateDetail += " update detailso set disc1=" + disc + ",disc2=" + disc2 + ",disc3=" + disc3 + ",disc4=" + disc4 + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and Brg=" + kodeMenu + " and paket='_' ";
						} else {
							queryUpdateDetail += " update detailsononstok set disc1=" + disc + ",disc2=" + disc2 + ",disc3=" + disc3 + ",disc4=" + disc4 + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and jenispekerjaan=" + kodeMenu + " and paket='_' ";
						}
						// In offline mode each statement runs at once and the buffer is cleared.
						// Otherwise statements accumulate with no separator and go back to the
						// caller.
						if (Setting_variabel_OC.OFFLINE_MODE) {
							mDb.execSQL(queryUpdateDetail);
							queryUpdateDetail = "";
						}
					}

					// Each CASE branch matches on both kodeMenu and jenis, so the same code can
					// carry different values for jenis 1 and other jenis.
					if (csr.getInt(2) == 1) {

						queryDisc1 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc + " ";
						queryDisc2 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc2 + " ";
						queryDisc3 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc3 + " ";
						queryDisc4 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc4 + " ";
						queryDiscValue += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + discValue + " ";
					} else {
						queryDisc1 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc + " ";
						queryDisc2 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc2 + " ";
						queryDisc3 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc3 + " ";
						queryDisc4 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc4 + " ";
						queryDiscValue += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + discValue + " ";
					}
					//update di detail yang sudah melingkupi kembali harga barang.
					if (csr.getInt(7) == 1) {
						if (csr.getInt(2) == 1) {
							//update harga pada detailso
							queryUpdateDetail += " update detailso set hrgSatuan=" + fungsiUmum.getHargaAsli() + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and Brg=" + kodeMenu + " and noitem='" + csr.getInt(5) + "' ";
						} else {
							queryUpdateDetail += " update detailsononstok set hrgSatuan=" + fungsiUmum.getHargaAsli() + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and jenispekerjaan=" + kodeMenu + " and noitem='" + csr.getInt(5) + "' ";
						}
						if (Setting_variabel_OC.OFFLINE_MODE) {
							mDb.execSQL(queryUpdateDetail);
							queryUpdateDetail = "";
						}
					}
					if (csr.getInt(2) == 1) {
						queryCaseUpdate += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + fungsiUmum.getHargaAsli() + " ";
					} else {
						queryCaseUpdate += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + fungsiUmum.getHargaAsli() + " ";
					}

				}else{
					if (FungsiCek.cekModeResto()) {
						fungsiUmum.hitungDiskon(csr.getDouble(4),0,0,0,0, csr.getDouble(6),modeBarang, pajak==0?Setting_variabel_OC.PajakPOSResto:pajak,csr.getInt(1),isInclude,pajak==0?1:2);
					}else{
						fungsiUmum.hitungDiskon(csr.getDouble(4),0,0,0,0, csr.getDouble(6),modeBarang, pajak==0?Setting_variabel_OC.PajakPOSRetail:pajak,csr.getInt(1),isInclude,pajak==0?1:2);
					}
					// Without a discount search, only discvaluepost is recomputed, and only for
					// jenis 1. Harga keeps its current value through "then Harga".
					double discValue=fungsiUmum.getDiscValue();
					if(csr.getInt(2)==1){
						queryDiscValue +=" when kodeMenu="+kodeMenu+" and jenis=1 then "+discValue+" ";
						queryCaseUpdate +=" when kodeMenu="+kodeMenu+" and jenis=1 then Harga ";
					}else{
						queryCaseUpdate +=" when kodeMenu="+kodeMenu+" and jenis=2 then Harga ";

					}
				}
				// Holds the already-quoted codes for the IN list. A code that appears twice simply
				// repeats.
				selKodeMenu +=(selKodeMenu.equals("")?"":",")+kodeMenu;
			}
		}
		csr.close();
		fungsiUmum.showLog("isi query update","update pesanan set Harga=( case "+queryCaseUpdate+" end )"+(queryDisc1.equals("")?"":",Disc1=( case "+queryDisc1+" end )")+
				(queryDisc2.equals("")?"":",Disc2=( case "+queryDisc2+" end )")+
				(queryDisc3.equals("")?"":",Disc3=( case "+queryDisc3+" end )")+
				(queryDisc4.equals("")?"":",Disc4=( case "+queryDisc4+" end )")+
				(queryDiscValue.equals("")?"":",discvaluepost=( case "+queryDiscValue+" end )")+" where kodeMenu in ("+selKodeMenu+")  and KodePaket='_' ");
		// If every row was skipped or none matched, no update runs, because an empty CASE and an
		// empty IN list cannot form a valid statement.
		if(!queryCaseUpdate.equals("")) {
			mDb.execSQL("update pesanan set Harga=( case " + queryCaseUpdate + " end )" + (queryDisc1.equals("") ? "" : ",Disc1=( case " + queryDisc1 + " end )") +
					(queryDisc2.equals("") ? "" : ",Disc2=( case " + queryDisc2 + " end )") +
					(queryDisc3.equals("") ? "" : ",Disc3=( case " + queryDisc3 + " end )") +
					(queryDisc4.equals("") ? "" : ",Disc4=( case " + queryDisc4 + " end )") +
					(queryDiscValue.equals("") ? "" : ",discvaluepost=( case " + queryDiscValue + " end )") + " where kodeMenu in (" + selKodeMenu + ")  and KodePaket='_' and VoucherBarang = ''");
			Log.i("TAG", "getQueryUpdatePesananUbahCust: updatepesanan harga");
		}
		return  queryUpdateDetail;
	}




	//  ------------------   Bagian Tabel Fungsi
	public boolean getSalesTATabelTambahan(){
		Cursor cr;
		int num=0;
		try{
			cr=mDb.rawQuery("select setSalesTA from tambahan ",null);
			while(cr.moveToNext()){
				num=cr.getInt(0);
			}
			cr.close();
		}catch(Exception e){

		}
		// With no row or on any error, num stays 0 and the result is false. With several rows, the
		// last one wins.
		return FungsiUmum.getBooleanFromBit(num);
	}
	public void setSalesTATabelTambahan(boolean modeSales){
		try{
			mDb.execSQL("update tambahan set setSalesTA="+ FungsiUmum.getIntFromBoolean(modeSales));
		}catch(Exception e){

		}
	}
	public String getDeteksiLayarTambahan(){
		Cursor cr;
		String stat="";
		try{
			cr=mDb.rawQuery("select setDeteksiLayar from tambahan ",null);
			while(cr.moveToNext()){
				stat=cr.getString(0);
			}
			cr.close();
		}catch(Exception e){

		}
		// Empty string when the table has no row or the query fails.
		return stat;
	}
	public void setDeteksiLayarTambahan(String stat){
		try{
			mDb.execSQL("update tambahan set setDeteksiLayar=?", new Object[]{stat});
		}catch(Exception e){

		}
	}



	//  --------------- Bagian Bargain Tabel
	/*  ------ Bagian Bargain Detail Paket ------   */
	public String getQueryDetailPaket(String kodePaket){
		// Rows come back in noitem order. The last column is '' when no kategori row matches for
		// the branch Login_Activity.kodeKat.
		return "select d.KodePaket,d.noItem,d.KodeMenu,d.Jumlah,d.JumlahBonus,d.harga,d.disc1,d.disc2,d.disc3,d.disc4,d.discvaluepost," +
				"d.NamaPaket,d.TglMulai,d.TglAkhir,d.Gudang,d.Nama,d.BrgPPN,d.noperkiraan,d.LinkImage,d.PictColor,d.jenis,ifnull(k.kategori,'') " +
				"from detailpaket d left join kategori k on d.kodemenu=k.kodemenu and d.cabang=k.cabang and d.jenis=k.jenis " +
				"where kodepaket="+quote(kodePaket)+" and d.Cabang='" + Login_Activity.kodeKat+"' ORDER BY noitem ASC";
	}
	/*  ---- akhir bagian bargain detail paket   ------    */

	/*  ----- Bagian NEWS  -------   */
	public void settglDownloadVideoPromoTabelTambahan(String tgl){
		Cursor cr;
		try{
			cr=mDb.rawQuery("select * from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			// Exactly one row for the branch means an update. Zero rows, or more than one, means a
			// new row is inserted.
			if(cr.getCount()==1){
				mDb.execSQL("update tambahanPercabang set tglDownloadVideoPromo=? where cabang=?", new Object[]{tgl, Login_Activity.kodeKat});
			}else{
				mDb.execSQL("insert into tambahanPercabang (cabang,tglDownloadVideoPromo) values (?,?)", new Object[]{Login_Activity.kodeKat, tgl});
			}
			cr.close();
		}catch(Exception e){
			FungsiUmum.showLog("error update tgl",e.getMessage());
		}
	}
	public void settglDownloadImagePromoTabelTambahan(String tgl){
		Cursor cr;
		try{
			cr=mDb.rawQuery("select * from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			if(cr.getCount()==1){
				mDb.execSQL("update tambahanPercabang set tglDownloadImagePromo=? where cabang=?", new Object[]{tgl, Login_Activity.kodeKat});
			}else{
				mDb.execSQL("insert into tambahanPercabang (cabang,tglDownloadImagePromo) values (?,?)", new Object[]{Login_Activity.kodeKat, tgl});
			}
			cr.close();
		}catch(Exception e){

		}
	}
	public String gettglDownloadVideoPromoTabelTambahan(){
		Cursor cr;
		// Returns "0" when there is no row or the query fails. A stored NULL comes back as null.
		String tgl="0";
		try{
			cr=mDb.rawQuery("select tglDownloadVideoPromo from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			while(cr.moveToNext()){
				tgl=cr.getString(0);
			}
			cr.close();
		}catch(Exception e){

		}
		return tgl;
	}
	public String gettglDownloadImagePromoTabelTambahan(){
		Cursor cr;
		String tgl="0";
		try{
			cr=mDb.rawQuery("select tglDownloadImagePromo from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			while(cr.moveToNext()){
				tgl=cr.getString(0);
			}
			cr.close();
		}catch(Exception e){

		}
		return tgl;
	}

	public void resetAllJmlViewVideoImagePromo(){
		try{
			mDb.execSQL("update VideoImagePromo set jmlView=0 where cabang ='"+ Login_Activity.kodeKat+"'");
		}catch(Exception e){

		}
	}
	/**
	 * Drops inactive items from the caller's list itself. Items whose ID already exists as jenis 1
	 * get their Urutan replaced and JmlView increased by the incoming count. All other items are
	 * inserted.
	 */
	public void insertUpdateVideoImagePromo(ArrayList<VideoImagePromoItems> list){
		Cursor cr;
		String selID="";
		String caseUpdateUrutan="",caseUpdateView="";
		try {
			// Iterating backwards keeps removals from shifting indexes that are still to be
			// visited.
			for(int i=list.size()-1;i>=0;i--){
				if(!list.get(i).isAktif()){
					list.remove(i);
				}
			}
			for(int i=0;i<list.size();i++){
				selID +=(i==0?"":",")+quote(list.get(i).getID());
			}
			if(!selID.equals("")){
				ArrayList<VideoImagePromoItems> listUpdate=new ArrayList<>();
				// Only jenis 1 rows count as existing. An ID stored under another jenis will be
				// inserted again.
				String selBerdasarkanJenis=" and jenis=1";
				String query="select id,jmlView from VideoImagePromo where id in("+selID+") and cabang='"+ Login_Activity.kodeKat+"'"+selBerdasarkanJenis;
				cr=mDb.rawQuery(query,null);
				String selNew="";
				while(cr.moveToNext()){
					// Matched items are removed so they are not inserted afterwards.
					for(int i=list.size()-1;i>=0;i--){
						if(list.get(i).getID().equals(cr.getString(0))){
							listUpdate.add(list.get(i));
							caseUpdateView+=" when id="+quote(list.get(i).getID())+"  then "+(cr.getInt(1)+ list.get(i).getJmlView())+" ";
							caseUpdateUrutan+=" when id="+quote(list.get(i).getID())+"  then "+ list.get(i).getUrutan()+" ";
							selNew +=(selNew.equals("")?"":",")+quote(list.get(i).getID());
							list.remove(i);
						}
					}
				}
				cr.close();

				if(!caseUpdateUrutan.equals("")){
					String queryUpdate="update VideoImagePromo " +
							"set Urutan=( case "+ caseUpdateUrutan +" end ), JmlView=(case "+caseUpdateView+" end) where id in ("+selNew+") and cabang='"+ Login_Activity.kodeKat+"'"+selBerdasarkanJenis;
					FungsiUmum.showLog("queryUpdateUrutan",queryUpdate);
					mDb.execSQL(queryUpdate);
				}
			}
			// Each insert takes at most 200 rows. For example, 450 items give loop = ceil(2.25) =
			// 3 and the ranges [0,200), [200,400) and [400,450). Exactly 200 items give a single
			// pass.
			if(list.size()>0){
				// insert in batches of at most 200 rows
				int batas=200;
				int banyakData=0;
				int awalSisa=0;
				int jmlDataMasukan=list.size();
				double row=jmlDataMasukan;
				int loop=1;
				// Below 200 rows there is one pass covering the whole list.
				if(row < 200){
					batas=jmlDataMasukan;
				}else{
					double banyakLoopDouble=Math.ceil(row/200);
					int banyakLoopInt=(int) banyakLoopDouble;
					loop=banyakLoopInt;
				}
				double conkLoop = loop;
				for(int j=0;j<conkLoop;j++){
					// From the second pass on, awalSisa starts at the previous end, and batas
					// moves forward by up to 200.
					if(j>0){
						banyakData=jmlDataMasukan-batas;
						if(banyakData >200){
							awalSisa=batas;
							banyakData=200;
							batas+=banyakData;
						}else{
							awalSisa=batas;
							banyakData=jmlDataMasukan-awalSisa;
							batas+=banyakData;
						}
					}

					String tabelTambahan=" (ID,NamaFile,Judul,Urutan,Cabang,Jenis) ";
					String query="insert into VideoImagePromo "+tabelTambahan+" VALUES ";
					int awal=awalSisa;
					int akhir=batas;
					for(int i=awal;i <akhir ;i++){
						query +=(i==awal?"":",")+"("+quote(list.get(i).getID())+","+quote(list.get(i).getNamaFile())+","+quote(list.get(i).getJudul())+","+list.get(i).getUrutan()+","+quote(Login_Activity.kodeKat)+","+list.get(i).getJenis()+")";
					}
					if(Login_Activity.debug) {
						Log.e("query insert", query);
					}
					mDb.execSQL(query);
				}
			}
		}catch (Exception e){
			Log.e("error insertUpdateVideoImagePromo",e.getMessage());
		}
	}
	public ArrayList<VideoImagePromoItems> getListVideoImagePromoOrderByUrutan(){
		ArrayList<VideoImagePromoItems> list=new ArrayList<>();
		Cursor cr;
		try {
			cr=mDb.rawQuery("select ID,NamaFile,Judul,Urutan,Jenis from VideoImagePromo " +
					"where cabang='"+ Login_Activity.kodeKat+"' and jenis=1 order by urutan asc",null);
			while (cr.moveToNext()){
				list.add(new VideoImagePromoItems(cr.getString(0),cr.getString(1),cr.getString(2),
						cr.getInt(3),cr.getInt(4),"",true));
			}
			cr.close();
		}catch (Exception e){
			Log.e("error getListVideo",e.getMessage());
		}
		return list;
	}
	public String getJSONVideoImagePromo(){
		Cursor cr;
		String isi="";
		try{
			cr=mDb.rawQuery("select ID,JmlView from VideoImagePromo where cabang='"+ Login_Activity.kodeKat+"' and jenis=1",null);
			while(cr.moveToNext()){
				isi+=(isi.equals("")?"":",") + setJSONVideoImagePromoUpdateView(cr.getString(0),cr.getInt(1));
			}
			cr.close();
		}catch (Exception e){

		}
		return isi;
	}
	/**
	 * jmlview is written as a quoted string, e.g. { "id":"A1", "jmlview":"5"}. The ID is inserted
	 * as is.
	 */
	private String setJSONVideoImagePromoUpdateView(String id,int jmlView){
		return " { " +
				"\"id\":\""+id+"\", " +
				"\"jmlview\":\""+jmlView+"\"" +
				"}";
	}

	public void deleteAllVideoImagePromo(){
		try {
			String queryHapus="delete from VideoImagePromo WHERE cabang ='"+ Login_Activity.kodeKat+"' and jenis=1";
			FungsiUmum.showLog("query delete video",queryHapus);
			mDb.execSQL(queryHapus);
		}catch (Exception e){

		}
	}
	/**
	 * Works on a copy, so the caller's list is not changed. Only inactive items lose their video
	 * file and their jenis 1 row for this branch.
	 */
	public void deleteVideoImagePromo(ArrayList<VideoImagePromoItems> list){
		try {
			ArrayList<VideoImagePromoItems> listHapus=new ArrayList<>();
			listHapus.addAll(list);
			for(int i=listHapus.size()-1;i>=0;i--){
				if(listHapus.get(i).isAktif()){
					listHapus.remove(i);
				}

			}
			for(int i=listHapus.size()-1;i>=0;i--){
				if(!listHapus.get(i).isAktif()) {
					File fileVideo = new File(Setting_variabel_OC.alamatVideoPromo + listHapus.get(i).getNamaFile());
					if (fileVideo.exists()) {
						fileVideo.delete();
					}
				}
			}
			if(listHapus.size()>0) {
				String selID = "";
				for (int i = 0; i < listHapus.size(); i++) {
					selID += (i == 0 ? "" : ",") + quote(listHapus.get(i).getID());
				}
				String queryHapus = "delete from VideoImagePromo WHERE ID in (" + selID + ") and cabang ='" + Login_Activity.kodeKat + "' and jenis=1";
				FungsiUmum.showLog("query delete video",queryHapus);
				mDb.execSQL(queryHapus);
			}
		}catch (Exception e){

		}
	}

	/**
	 * Lists only files that exist under alamatVideoPromo, in urutan order. Returns an empty array
	 * when none exist and null when the query fails.
	 */
	public File[] getFileVideoPromoBerdasarkanUrutan(){
		Cursor cr;
		File[] fileVideo=null;
		ArrayList<File> listFileVideo=new ArrayList<>();
		try {
			cr=mDb.rawQuery("select namaFile,urutan from VideoImagePromo where cabang = '"+ Login_Activity.kodeKat+"' and jenis=1 order by urutan asc",null);
			while(cr.moveToNext()){
				FungsiUmum.showLog("namaFile",cr.getString(0)+";"+cr.getString(1));
				File file=new File(Setting_variabel_OC.alamatVideoPromo+cr.getString(0));
				if(file.exists()){
					listFileVideo.add(file);
				}
			}
			cr.close();
			fileVideo=new File[listFileVideo.size()];
			for(int i=0;i<listFileVideo.size();i++){
				fileVideo[i]=listFileVideo.get(i);
			}
		}catch (Exception e){

		}
		return fileVideo;
	}
}
