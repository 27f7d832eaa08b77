package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.TextViewSerif;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Query helpers that read from the server through SQLEksekPembayaran, or from local data when
 * working offline.
 */
public class FungsiGetQuery {
	
	Context ctx;
    
    /**
     * Clears and refills the given list and returns that same list, then writes the bill total and
     * the quantity into the two views.
     */
    public ArrayList<ScrollPesananItem> getPesananGuestMenu(ArrayList<ScrollPesananItem> pesananItem,boolean ppn, double valppn, String output_value, TextView textView
            ,TextViewSerif textViewSerifQty, String title_list){
        pesananItem.clear();
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        double totPrice = 0;
        double totQty = 0;
        try {
            //0 kode item
            //1 jumlah
            //2 harga satuan
            //3 keterangan
            //4 status
            //5 nama item
            //6 gambar
            //7 noitem
            //8 jenis
            //9 no perkiraan
            //10 disc
            //11 paket
            //12 nama paket
            //13 jml paket
            //14 hrg paket
            //15 waktu pesan
            //16 point
            //17 parentstok
            //18 parentnoitem
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                // Columns must stay in the 0 to 18 order listed above, since rows are read by
                // index. Column 14 is the package price: the sum of Jml*HrgSatuan-Disc over
                // DetailPaket and DetailPaketNonStok for the branch, or 0 when the row has no
                // package. UNION also drops rows that are identical in every column.
                String query = " select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,b.Keterangan,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,isnull(m.Keterangan,'')," +
                        "JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0)" +
                        " FROM TempDetailSO t WITH(NOLOCK) left outer join MasterPaket m WITH(NOLOCK) on m.Kode=t.Paket and m.branch='"+ Login_Activity.branch+"'" +
                        ", Barang b WITH(NOLOCK) WHERE t.Brg=b.Kode AND t.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        "" +
                        " UNION " +
                        " select d.Brg,d.Jml,d.HrgSatuan as Harga,d.Keterangan,'LAMA' STATUS,b.Keterangan,b.Gambar,d.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket," +
                        "isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0) FROM DetailSO d WITH(NOLOCK) left outer join MasterPaket m WITH(NOLOCK) on m.Kode=d.Paket and " +
                        "m.branch='"+ Login_Activity.branch+"', Barang b WITH(NOLOCK) WHERE d.Brg=b.Kode AND d.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        " UNION " +
                        " select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,j.JenisPekerjaan,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0) FROM TempDetailSONonStok t WITH(NOLOCK) join JenisPekerjaan j WITH(NOLOCK) on t.JenisPekerjaan=j.Kode AND j.Branch='"+ Login_Activity.branch+"' " +
                        " left outer join MasterPaket m WITH(NOLOCK) on m.Kode=t.Paket and m.Branch=j.Branch WHERE  t.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        " UNION " +
                        " select d.JenisPekerjaan,Jml,d.HrgSatuan as Harga,d.Keterangan,'LAMA' STATUS,j.JenisPekerjaan,j.Gambar,d.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) " +
                        "from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0) FROM DetailSONonStok d WITH(NOLOCK) join JenisPekerjaan j WITH(NOLOCK) on d.JenisPekerjaan=j.Kode AND j.Branch='"+ Login_Activity.branch+"' " +
                        " left outer join MasterPaket m WITH(NOLOCK) on m.Kode=d.Paket and m.Branch=j.Branch WHERE  d.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        " ORDER BY WaktuPesan DESC";
                SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
                ResultSet rs = eksek.EksekQuery(query,0);
                ResultSetMetaData resultSetMetaData = rs.getMetaData();
                while (rs.next()) {
                    ArrayList<String> record = new ArrayList<String>();
                    // Every column is read as text. Numeric ones are parsed below, and a null or
                    // non-numeric value there throws into the catch, so later rows are left out.
                    for (int a = 1; a <= resultSetMetaData.getColumnCount(); a++) {
                        record.add(rs.getString(a));
                    }
                    result.add(record);
                }
            }else {
                // Offline rows must follow the same 19-column layout as the server query.
                FungsiKirimAPIGuestMenuOffline kirim = new FungsiKirimAPIGuestMenuOffline(ctx);
                result.addAll(kirim.getListPesananGuestMenu(output_value));
            }



            for (int a = 0; a < result.size(); a++) {

                // The unit price is net of discount and, with ppn, is scaled by (100+valppn)/100.
                // Example: price 10000, disc 1000 and valppn 10 give 9000*1.1 = 9900, and qty 2
                // makes the total 19800.
                double hargaSatuan = Double.parseDouble(result.get(a).get(2));
                double diskon = Double.parseDouble(result.get(a).get(10));
                hargaSatuan = hargaSatuan - diskon;
                Log.e("harga", "" + 0.0);
                if(ppn){
                    double t1 = 100+valppn;
                    double t2 = t1/100;
                    hargaSatuan = hargaSatuan * t2;
                    Log.e("harga ppn", hargaSatuan + "");
                }
                double total = Double.parseDouble(result.get(a).get(1)) * hargaSatuan;
                String namaitem = result.get(a).get(0);
                String gambar = result.get(a).get(6);
                String item = result.get(a).get(5);
                String qty = result.get(a).get(1);
                String harga = String.valueOf(hargaSatuan);
                String status = result.get(a).get(4);
                String keterangan = result.get(a).get(3);
                int jenis = Integer.parseInt(result.get(a).get(8));
                String noPerkiraan = result.get(a).get(9);
                // These take columns 11 to 14 of the layout above. Column 10 is used only in the
                // price.
                String disc = result.get(a).get(11);
                String paket = result.get(a).get(12);
                String jmlPaket = Double.parseDouble(result.get(a).get(13)) + "";
                String hrgPaket = Double.parseDouble(result.get(a).get(14)) + "";
                // Package quantity times package price, e.g. 2 * 25000 = 50000.
                String totHrgPaket = (Double.parseDouble(result.get(a).get(13)) * Double.parseDouble(result.get(a).get(14)) + "");

                double point = Double.parseDouble(result.get(a).get(16));
                int parentstok = Integer.parseInt(result.get(a).get(17));
                int parentnoitem = Integer.parseInt((result.get(a).get(18)));

                ScrollPesananItem item1 = new ScrollPesananItem(namaitem, gambar, item,
                        qty, harga, String.valueOf(total), status, keterangan, jenis, noPerkiraan, disc,
                        paket, jmlPaket, hrgPaket, totHrgPaket,point,parentstok,parentnoitem);
                // Child rows point at this noitem through parentnoitem in the grouping below.
                item1.setnoitem(Integer.parseInt(result.get(a).get(7)));
                Log.e("noitem", item1.getnoitem() + "");
                pesananItem.add(item1);
                totPrice += Double.parseDouble(result.get(a).get(1)) * hargaSatuan;
                totQty += Double.parseDouble(result.get(a).get(1));
            }

            //untuk handle paket
            ArrayList<ScrollPesananItem> pesananItemTemp1 = new ArrayList<>();
            ArrayList<ScrollPesananItem> pesananItemTemp2 = new ArrayList<>();

            // Rebuilds package order. Each top-level row (parentnoitem 0) is followed by the rows
            // whose parentnoitem is its noitem and whose parentstok matches its kind. Children
            // keep the WaktuPesan DESC order of the query.
            for(int i = 0; i < pesananItem.size(); i++){
                
                // parentstok is 1 for stock items and 0 for non-stock items
                int jenis = pesananItem.get(i).getJenis() == 1 ? 1 : 0;
                if(pesananItem.get(i).getParentNoItem() == 0){
                    pesananItemTemp2.add(pesananItem.get(i));

                    for(int a = 0; a < pesananItem.size(); a++){
                        if(pesananItem.get(a).getParentNoItem() == pesananItem.get(i).getnoitem()
                           && pesananItem.get(a).getParentStok() == jenis ){
                            pesananItemTemp2.add(pesananItem.get(a));
                        }
                    }

                }
            }

            // Removes from pesananItem one copy of every grouped entry, matched on noitem, kode
            // and jenis, searching from the end. Only rows whose parent is not in the list remain,
            // and they end up ahead of the grouped block.
            for(int i = 0; i < pesananItemTemp2.size(); i++){

                for(int w = pesananItem.size()-1; w >= 0; w--){

                    if(pesananItem.get(w).getnoitem() == pesananItemTemp2.get(i).getnoitem()
                           && pesananItem.get(w).getKode().equals(pesananItemTemp2.get(i).getKode())
                           && pesananItem.get(w).getJenis() == pesananItemTemp2.get(i).getJenis()  ){

                        Log.e("remove ", pesananItem.get(w).getKode());
                        pesananItem.remove(w);
                        break;
                    }
                }
            }

            if(pesananItem.size() > 0){

                // Copy the leftovers before the clear below empties pesananItem, which is also the
                // list returned.
                pesananItemTemp1.addAll(pesananItem);
            }

            pesananItem.clear();

            if(pesananItemTemp1.size() > 0){

                pesananItem.addAll(pesananItemTemp1);
            }

            pesananItem.addAll(pesananItemTemp2);

            //untuk handle paket sampe sini
        }catch (Exception e){

            // Every failure, including a parse error, shows the same two toasts. Nothing is
            // retried here.
            Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
            if(e.getMessage() == null){
                Log.e("getmessage null","null");
                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
            }else {
                Log.e("error pesanan", e.getMessage());
                if(e.getMessage() != null){
                    if(e.getMessage().contains("close") ||
                            e.getMessage().contains("socket")){
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Totals include only rows processed before any exception. US grouping shows 19800 as
        // "19,800".
        textView.setText("Bill: " + NumberFormat.getNumberInstance(Locale.US).format(totPrice));
        textViewSerifQty.setText(title_list + " (Qty:" + NumberFormat.getNumberInstance(Locale.US).format(totQty) + ")");

        return pesananItem;
    }
    
    
    /**
     * Doubles single quotes so the value can sit inside a '...' SQL literal: O'Neil becomes
     * O''Neil. A null becomes the text "null".
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public boolean cekAdaPeriode(){

        return queryCekAdaPeriode("");
    
    }
    
    /**
     * Loads customer discounts and the sales code into Setting_variabel_OC statics. If no row
     * matches, the earlier values stay. Any exception is swallowed, so fields may be half-updated
     * and cariDiskonPerPelanggan skipped.
     */
    public void getPelangganPilihMeja(DatabaseHelper db, boolean customer, boolean customer_default, String val_customer){
        //jika ada input customer
        try{
        if(customer_default){
	        if (!Setting_variabel_OC.OFFLINE_MODE) {
	            String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan WITH(NOLOCK) where Kode = '" + sqlLiteral(Setting_variabel_OC.custFastFood) + "'";
	            SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
	            ResultSet rs = eksek.EksekQuery(query,0);
	            while (rs.next()) {
	            	
	            	Setting_variabel_OC.disc1_cust_default = rs.getDouble(3);
	            	Setting_variabel_OC.disc4_cust_default = rs.getDouble(4);
	            	Setting_variabel_OC.kodeSales_cust_default = rs.getString(5);
	                
	                
	            }
	        }else {
	            SQLiteDatabase sql = db.getWritableDatabase();
	            String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan where Kode = ?";
	            Cursor cursor = sql.rawQuery(query, new String[]{String.valueOf(Setting_variabel_OC.custFastFood)});
	            // Cursor indexes start at 0 while ResultSet indexes start at 1, so the same
	            // columns are 2..4 here and 3..5 in the server branch.
	            while (cursor.moveToNext()) {
	            	Setting_variabel_OC.disc1_cust_default = cursor.getDouble(2);
	            	Setting_variabel_OC.disc4_cust_default = cursor.getDouble(3);
	            	Setting_variabel_OC.kodeSales_cust_default = cursor.getString(4);
	                
	            }
	        }
    	}
    	
        if(customer){

        // An empty code leaves the customer fields as they were.
        if (val_customer.isEmpty()) {

            
        } else {

            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan WITH(NOLOCK) where Kode = '" + sqlLiteral(val_customer) + "'";
                SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
                ResultSet rs = eksek.EksekQuery(query,0);
                while (rs.next()) {
                    
                    Setting_variabel_OC.disc1_cust = rs.getDouble(3);
                    Setting_variabel_OC.disc4_cust = rs.getDouble(4);
                    Setting_variabel_OC.kodeSales_cust = rs.getString(5);
                    //untuk handle customer default
                    if(val_customer.equals(Setting_variabel_OC.custFastFood)) {
	                    Setting_variabel_OC.disc1_cust_default = rs.getDouble(3);
		            	Setting_variabel_OC.disc4_cust_default = rs.getDouble(4);
		            	Setting_variabel_OC.kodeSales_cust_default = rs.getString(5);
	                }
                }
            }else {
                SQLiteDatabase sql = db.getWritableDatabase();
                String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan where Kode = ?";
                Cursor cursor = sql.rawQuery(query, new String[]{val_customer});
                while (cursor.moveToNext()) {
                    Setting_variabel_OC.disc1_cust = cursor.getDouble(2);
                    Setting_variabel_OC.disc4_cust = cursor.getDouble(3);
                    Setting_variabel_OC.kodeSales_cust = cursor.getString(4);

                  //untuk handle customer default
                    if(val_customer.equals(Setting_variabel_OC.custFastFood)) {
	                    Setting_variabel_OC.disc1_cust_default = cursor.getDouble(2);
		            	Setting_variabel_OC.disc4_cust_default = cursor.getDouble(3);
		            	Setting_variabel_OC.kodeSales_cust_default = cursor.getString(4);
	                }
                }
            }
        }
        }
       //cari diskon per pelanggan
       FungsiUmum fu = new FungsiUmum(ctx);
       fu.cariDiskonPerPelanggan(true);
        }catch (Exception e){
        }
        
    }
    
    /**
     * Both lists are replaced before loading, so after a failure they are empty or partial.
     * Exceptions are swallowed.
     */
    public void getSales(DatabaseHelper db, boolean getFromServer){

        try {
	        Setting_variabel_OC.namaSalesList = new ArrayList<>();
	        Setting_variabel_OC.kodeSalesList = new ArrayList<>();
	        if(getFromServer){
	            String query = getQuerySales();
	            SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
	            ResultSet rs = eksek.EksekQuery(query,0);
	            while (rs.next()){
	                // Only the first row's third column is stored as the sales download time.
	                if(Setting_variabel_OC.kodeSalesList.size() == 0){
	                    db.updateTglDownload("tglDownloadSales", rs.getString(3));
	                }
	                Setting_variabel_OC.namaSalesList.add(rs.getString(2));
	                Setting_variabel_OC.kodeSalesList.add(rs.getString(1));
	            }
	            // The two lists are filled in step, so index i in one matches index i in the
	            // other.
	            db.insertListSales(Setting_variabel_OC.kodeSalesList,Setting_variabel_OC.namaSalesList);
	        }else {
	            db.setListSales();
	        }
	    	}catch (Exception e) {
	
	    }

    }
    
    /**
     * Maps a prefix to a nota code prefix. When cekTanggalUbahKodenota is true, an N is inserted:
     * K becomes KN, VA becomes VNA and VN becomes VNN.
     */
    public String getInisialKodeNota(String inisial, String tglTrans){
    	
    	if(inisial.equals("K")){
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){
				inisial = inisial + "N" ;
			}
			
		}
		else if(inisial.equals("VSN") || inisial.equals("VSF") || inisial.equals("VS")){
			
			inisial = "VA";
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){

				try {
					// "VA" becomes "V"+"N"+"A" = "VNA".
					inisial = "" + inisial.charAt(0) + "N" + inisial.charAt(1);

				}catch (Exception e){

				}

			}
		}
		else if(inisial.equals("VN") || inisial.equals("VF") || inisial.equals("V")){
			
			inisial = "VN";
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){
				
				try {
					inisial = "" + inisial.charAt(0) + "N" + inisial.charAt(1);
				}catch (Exception e){

				}
			}
		}else {
			// Any other prefix returns an empty string, because charAt on it throws and the catch
			// leaves it empty.
			inisial = "";
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){
				
				try {
					inisial = "" + inisial.charAt(0) + "N" + inisial.charAt(1);
				}catch (Exception e){

				}
			}
		}
		
		return inisial;
    	
    }
    
    

}
