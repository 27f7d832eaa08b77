package gbs.rizki.menuresto;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	static SQLiteDatabase mDb=null;
	private Context ctx;

	public interface InterfaceGetDataReport{
		public void getDataReportPerBaris(ArrayList<String> data);
	}

	private static String sqlText(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Each batch is one multi-row INSERT; an exception stops the remaining batches, and batches
	 * already executed stay in the table.
	 */
	public void insertModifier(ArrayList<ModifierItems> data){
		try {
			if(data.size()>0){
				String qry="";
				int max=0;
				int min=0;
				// rows are inserted in batches of at most 200 per statement
				int liner=200;
				if(data.size()<=liner){
					max=1;
					min=data.size();
				}else{
					double jmlBrg=data.size();
					double maxLiner=liner;
					// The division is done in doubles so that ceil rounds up a partial batch. For
					// example, 450 rows give max=3.
					max=(int)Math.ceil(jmlBrg/maxLiner);
					min=liner;
				}

				for(int iterasi=0;iterasi<max;iterasi++){
					if(iterasi>0){
						// min is the exclusive end of the current batch. It advances by 200, or by
						// the remainder on the last batch: 200, then 400, then 450.
						min=min+((data.size()-min)>liner?liner:(data.size()-min));
					}

					qry="INSERT INTO MODIFIER"
							+ " (KodeMenu,"
							+ " LinkImage,"
							+ "Nama,"
							+ "Harga,"
							+ "PictColor,"
							+ "Cabang,"
							+ "BrgPPN,"
							+ "Gudang,"
							+ "Jenis,"
							+ "NoPerkiraan,"
							+ "GroupModifier,"
							+ "point, "
							+ "tglUpdate, "
							+ "ExcludeRecalculateDisc"
							+ ") ";
					qry+=" VALUES ";

					// The batch starts at iterasi*200, so the first row of each batch gets no
					// leading comma.
					for(int i=(iterasi*liner);i<min;i++){
						qry+=(i==(iterasi*liner)?"":",") + " ("+
								sqlText(data.get(i).getKode())+","+
								sqlText(data.get(i).getPict())+","+
								sqlText(data.get(i).getKeterangan())+","+
								data.get(i).getHarga()+","+
								sqlText(data.get(i).getPictColor())+","+
								sqlText(Login_Activity.kodeKat)+","+
								sqlText(data.get(i).getBrgPPN())+","+
								sqlText(data.get(i).getGudang())+","+
								sqlText(data.get(i).getJenis())+","+
								sqlText(data.get(i).getNoPerkiraan())+","+
								sqlText(data.get(i).getGroupModifier())+"," +
								data.get(i).getPoint()+", "+
								sqlText(data.get(i).getTglUpdate())+", " +
								sqlText(data.get(i).getExcludeRecalculateDisc()) + ")";
					}
					if(Login_Activity.debug){
						Log.e("query insert",qry);
					}

					mDb.execSQL(qry);

				}
			}
		}catch (Exception e) {
			FungsiUmum.showLog("error insert modifier", FungsiUmum.getCekNull(e.getMessage()));
		}
	}

	/**
	 * Only rows of the current branch (Login_Activity.kodeKat) are read. Any exception returns
	 * whatever rows were collected so far.
	 */
	public ArrayList<ModifierItems> getModifier(){
		ArrayList<ModifierItems> items = new ArrayList<ModifierItems>();
		try{
			String qry="";
			Cursor row;
			qry="select KodeMenu, LinkImage,Nama,Harga,PictColor,Cabang,BrgPPN,Gudang,Jenis,NoPerkiraan,GroupModifier,point,satuan,tglUpdate, excludeRecalculateDisc" +
					" from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
				items.add(new ModifierItems(
						row.getString(2),
						row.getString(0),
						row.getString(7),
						row.getString(8),
						row.getDouble(3),
						row.getString(9),
						row.getString(10),
						row.getString(1),
						row.getInt(4),
						row.getDouble(10),
						row.getInt(6),
						row.getString(11),
						row.getString(12),
						row.getInt(14)
				));
			}
			row.close();
		}catch(Exception e){
		}

		return items;
	}

	/**
	 * All rows are changed by one UPDATE that uses a CASE per column. The IN list limits it to the
	 * given codes, so the CASE expressions, which have no ELSE, always find a matching WHEN. If a
	 * code appears twice, its first WHEN wins.
	 */
	public void updateHargaDanPointModifier(ArrayList<ModifierItems> data){
		try{
			if(data.size()>0){
				String qryHarga = "";
				String qryPoint = "";
				String qryIn = "";

				for(int i=0;i<data.size();i++){
					qryHarga += " when kodeMenu="+sqlText(data.get(i).getKode())+" then "+data.get(i).getHarga()+" ";
					qryPoint += " when kodeMenu="+sqlText(data.get(i).getKode())+" then "+data.get(i).getPoint()+" ";
					qryIn += (i==0?"":",")+sqlText(data.get(i).getKode());
				}

				mDb.execSQL("update Modifier set Harga=( case "+qryHarga+" end )"
					+ ",point=( case "+qryPoint+" end )"
				+"where kodeMenu in ("+qryIn+") and cabang="+sqlText(Login_Activity.kodeKat)+" ");
			}
		}catch(Exception e){

		}
	}

	/**
	 * Returns the kategori count plus the modifier count for the branch. jenis 1 matches modifier
	 * rows of type 'Stok'; any other value matches 'NONSTOK'. Returns 0 on error.
	 */
	public int getJumlahDataBarangDanJenisPekerjaan(int jenis){
		int ada = 0;

		try{
			String qry="";
			Cursor row;
			qry="select (select count(*) " +
					" from kategori where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis="+jenis+" )+ " +
					" (select count(*) " +
					" from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis='"+(jenis==1?"Stok":"NONSTOK")+"') ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
			  ada=row.getInt(0);
			}
			row.close();
		}catch(Exception e){
		}

		return ada;
	}

	public String getTglBarangDanJenisPekerjaan(int jenis){
		String tgl = "";
		try{
			String qry="";
			Cursor row;
			// Any jenis other than 1 or 2 matches modifier rows whose jenis is empty.
			String jenisTblModifier = (jenis==1?"Stok":(jenis==2?"NonStok":""));
			// Returns the newest TglUpdate across both tables, or "" when no row matches.
			qry="select ifnull(a.TglUpdate,'') tgl from (" +
					"SELECT TglUpdate " +
					"from kategori where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis="+jenis+" " +
					"union " +
					"SELECT  TglUpdate " +
					"from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis='"+jenisTblModifier+"' " +
					") a order by a.tglupdate desc limit 1 ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
				tgl=row.getString(0);
			}
			row.close();
			if(Login_Activity.debug)
				Log.e("tgl"+jenis,tgl);
		}catch(Exception e){
			Log.e("error get tgl"+jenis,e.getMessage());
		}
		return tgl;
	}

	public ArrayList<ItemBarang> getDataBarangJenisPekerjaan(int jenis){
		ArrayList<ItemBarang> items = new ArrayList<ItemBarang>();

		try{
			String qry="";
			Cursor row;
			// UNION drops rows that are identical in both tables.
			qry="select kodeMenu,Harga,Gudang,Nama,LinkImage,pictColor,SatuanBarang " +
					" from kategori where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis="+jenis+" " +
					" union " +
					" select kodeMenu,Harga,Gudang,Nama,LinkImage,pictColor,Satuan " +
					" from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis='"+(jenis==1?"Stok":"NONSTOK")+"' ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
				items.add(new ItemBarang(
						row.getString(0),
						row.getDouble(1),
						row.getString(2),
						row.getString(3),
						row.getString(4),
						row.getInt(5),
						row.getString(6),
						""
				));
			}
			row.close();
		}catch(Exception ex)
		{
			Log.e("error ",ex.getMessage());
		}
		return items;
	}

	public void insertKategoriBarangJasa(ArrayList<ListKategoriItems> data){
		try {
			if(data.size()>0){
				String qry="";
				int max=0;
				int min=0;
				// rows are inserted in batches of at most 200 per statement
				int liner=200;
				if(data.size()<=liner){
					max=1;
					min=data.size();
				}else{
					double jmlBrg=data.size();
					double maxLiner=liner;
					max=(int)Math.ceil(jmlBrg/maxLiner);
					min=liner;
				}
				for(int iterasi=0;iterasi<max;iterasi++){

					if(iterasi>0){
						min=min+((data.size()-min)>liner?liner:(data.size()-min));
					}

					qry="INSERT into varian"
							+" (Kodekat,"
							+"namakat,"
							+"cabang,"
							+"jenis,"
							+"urutan,"
							+"IPPrinter,"
							+"setPrint"
							+") VALUES ";

					for(int i=(iterasi*liner);i<min;i++){
						qry+=(i==(iterasi*liner)?"":",") + "("+
								sqlText(data.get(i).getKodeKat())+","+
								sqlText(data.get(i).getKat())+","+
								sqlText(Login_Activity.kodeKat)+","+
								  data.get(i).getJenis()+","+
								  data.get(i).getUrutan()+","+
								  sqlText(data.get(i).getJenis()==1? getIPDariTabelIP(data.get(i).getKodeKat()):"")+","+
								sqlText(data.get(i).getSetPrint())+
								")";
					}

					if(Login_Activity.debug){
						Log.e("query insert",qry);
					}

					mDb.execSQL(qry);

				}
			}
		}catch(Exception e) {
			Log.e("error insert kategori", e.getMessage());
		}
	}

	/**
	 * Rows with a non-empty group modifier are left out of Kategori. Because of that, a batch can
	 * end up with no rows at all.
	 */
	public void insertBarangJasa(ArrayList<ItemBarangJasa> data){
		try {
			if(data.size()>0){
				String qry="";
				int max=0;
				int min=0;
				// rows are inserted in batches of at most 200 per statement
				int liner=200;
				if(data.size()<=liner){
					max=1;
					min=data.size();
				}else{
					double jmlBrg=data.size();
					double maxLiner=liner;
					double whileMax=jmlBrg/maxLiner;
					max=(int)Math.ceil(whileMax);
					if(Login_Activity.debug)
						Log.e("max",(data.size())+";"+Math.ceil(whileMax)+";"+max+";"+whileMax);
					min=liner;
				}
				for(int iterasi=0;iterasi<max;iterasi++){

					if(iterasi>0){
						min=min+((data.size()-min)>liner?liner:(data.size()-min));
					}

					qry="";

					for(int i=(iterasi*liner);i<min;i++){

						// items belonging to a modifier group are not stored in Kategori
						if(!data.get(i).getIsgroupmodifier().equals("")){
							continue;
						}

						if(Login_Activity.debug)
							Log.e("query insert ke-"+i,"('"+
									data.get(i).getKode()+"'" +data.get(i).getNama());

						// The separator depends on whether the text is still empty, not on the
						// index, because leading rows of the batch may have been skipped.
						qry+=(qry.equals("")?"":",") + "("+
								sqlText(data.get(i).getKode())+","+
								sqlText(data.get(i).getLinkImage())+","+
								sqlText(data.get(i).getTglUpdate())+","+
								sqlText(data.get(i).getNama())+","+
								sqlText(data.get(i).getKodeKategori())+",'"+
								("")+"',"+
								data.get(i).getHarga()+","+
								data.get(i).getPictColor()+","+
								data.get(i).getRecommended()+","+
								data.get(i).getOutOfOrder()+","+
								sqlText(data.get(i).getInfo())+","+
								sqlText(Login_Activity.kodeKat)+","+
								data.get(i).getBrgPPN()+","+
								sqlText(data.get(i).getGudang())+","+
								data.get(i).getJenis()+","+
								sqlText(data.get(i).getNoPerkiraan())+","+
								sqlText(data.get(i).getGroupmodifier())+","+
								data.get(i).getPoint()+","+
								data.get(i).getMaksimumOrder()+","+
								sqlText(data.get(i).getSatuan())+","+
								(FungsiUmum.getIntFromBoolean(data.get(i).isBonus()))+","+
								data.get(i).getAutoKonversi()+","+
								sqlText(data.get(i).getIndividualOrder()) + "," +
								sqlText(data.get(i).getVideo()) + "," +
								sqlText(data.get(i).getExcludeRecalculateDisc()) + ", " +
								sqlText(data.get(i).getPrintJmlKitchen()) + ", " +
								sqlText(data.get(i).getAutoFillModifier()) + ", " +
								sqlText(data.get(i).getHint()) +
								")";
					}

					String qryInsert="INSERT into Kategori"
							+" (KodeMenu,"
							+"LinkImage ,"
							+"TglUpdate,"
							+"Nama,"
							+"Kategori,"
							+"Restoran,"
							+"Harga,"
							+"PictColor,"
							+"Recommended,"
							+"OutOfOrder,"
							+"info,"
							+"cabang,"
							+"BrgPPN,"
							+"Gudang,"
							+"jenis,"
							+"NoPerkiraan,"
							+"groupmodifier,"
							+"point,"
							+"maksimumOrder,"
							+"satuanbarang,"
							+"bonus,"
							+"autokonversi,"
							+"individualOrder,"
							+"video,"
							+"excludeRecalculateDisc, "
							+"PrintJmlKitchen, "
							+"autofillmodifier, "
							+"Hint"
							+") VALUES "+qry;

					if(Login_Activity.debug){
						Log.e("query insert", qryInsert);
					}

					// Skips the statement when every row of the batch was filtered out. Otherwise
					// "VALUES" would have nothing after it.
					if(!qry.equals("")) {
						mDb.execSQL(qryInsert);
					}
				}
			}
		}catch(Exception e){
			Log.e("error insert jasa",e.getMessage());
		}
	}

	/**
	 * column is used verbatim as the column definitions. An existing ReportTemp keeps its old
	 * columns.
	 */
	public void createDataLocally(String column){
		mDb.execSQL("CREATE TABLE IF NOT EXISTS ReportTemp(" + column + ");");
	}

	/**
	 * Sends rows to gettingData one list at a time. Without grouping, each list holds only the
	 * column values. With grouping, each group is sent as a title list tagged "JENIS_JUDUL_GRUP",
	 * then its rows tagged "JENIS_DATA", then a totals list tagged "JENIS_SUMMARY_GRUP". tipeDatas
	 * needs one entry per ReportTemp column: 0 means text, 1 means a summed number.
	 * columnIndexForGroup must point to the group-by column. An empty table sends nothing.
	 */
	public void getDataReportTemp(String cari, String columnGroupBy, String kolomDefault, boolean asc, InterfaceGetDataReport gettingData
			, int columnIndexForGroup, ArrayList<Integer> tipeDatas){
		try{
		try{
			// This form is used as a bracketed identifier. The escaped literal on the next line
			// only serves to test whether grouping is requested.
			String columnGroupByBaru = columnGroupBy.replaceAll("\\'","''");
			columnGroupBy = (!columnGroupBy.equals("")?DatabaseUtils.sqlEscapeString(columnGroupBy):"");
			kolomDefault = (!kolomDefault.equals("")?"["+kolomDefault.replaceAll("\\'","''")+"]":"");
			boolean adaGrupBy = !columnGroupBy.equals("");
			String clauseCari = "";
			ArrayList<String> grup = new ArrayList<>();
			if(!cari.equals("")) {
				// search the keyword in every column of the report table
				Cursor guide = mDb.rawQuery("select * from ReportTemp limit 1", null);
				try{
					for (int i=0;i<guide.getColumnCount();i++) {
						// Every ReportTemp column is matched against the keyword with LIKE
						// '%keyword%', joined by OR.
						clauseCari += (clauseCari.equals("") ?"":" OR ")+guide.getColumnName(i)+" like '%'||"+(DatabaseUtils.sqlEscapeString(cari))+"||'%'";
					}
				}catch(Exception e){}finally {
					guide.close();
				}

				if(!clauseCari.equals("")) {
					clauseCari = "WHERE " + clauseCari;
				}
			}
			String orderbyQry;
			if(adaGrupBy){
				// The titles come back in the same ascending order as the main query, so hitung2
				// steps through them once per group change. Example title: "Kota: A (3)" for three
				// rows with value A.
				Cursor cursor = mDb.rawQuery("select ["+columnGroupByBaru+"], count(*) jml from ReportTemp group by ["+columnGroupByBaru+"]" +
						" order by ["+columnGroupByBaru+"] asc ", null);
				while (cursor.moveToNext()){
					grup.add(columnGroupByBaru+": "+cursor.getString(0)+" ("+FungsiUmum.setSaparatorUang(cursor.getDouble(1))+")");
				}
				cursor.close();
			}

			orderbyQry= (adaGrupBy?"["+columnGroupByBaru+"] ":"")+""+(!columnGroupBy.equals("")?" asc "+(!kolomDefault.equals("")?",":""):"")
					+(!kolomDefault.equals("")?kolomDefault+(!asc?" desc ":" asc "):"");
			Cursor row;
			row = mDb.rawQuery("select * from ReportTemp "+clauseCari+
					" "+(orderbyQry.equals("")?"":" order by "+orderbyQry), null);
			int countColumn = row.getColumnCount();
			int hitung=0;
			String previous="";
			int countGroup = 0;
			ArrayList<String> summaryGroup = new ArrayList<>();
			int maxHitung = row.getCount();
			int hitung2 = 0;
			while (row.moveToNext())
			{
				if(adaGrupBy){
					if(hitung==0 || !previous.equalsIgnoreCase(row.getString(columnIndexForGroup))){
						if(countGroup>0){
							summaryGroup.add("JENIS_SUMMARY_GRUP");
							gettingData.getDataReportPerBaris(summaryGroup);
							summaryGroup = new ArrayList<>();
							countGroup = 0;
						}
						previous=row.getString(columnIndexForGroup);
						if(countGroup==0){
							ArrayList<String> judulGrup = new ArrayList<>();
							// This relies on the order of the main query matching the group list;
							// a group that is detected but has no title would go past the end of
							// grup.
							judulGrup.add(grup.get(hitung2));
							judulGrup.add("JENIS_JUDUL_GRUP");
							gettingData.getDataReportPerBaris(judulGrup);
							hitung2+=1;
						}
					}
				}
				ArrayList<String> temp = new ArrayList<>();
				for(int i=0;i<countColumn;i++){
					temp.add((tipeDatas.get(i)==0?row.getString(i):(row.getDouble(i)+"")));
					if(adaGrupBy){
						// The first row of a group fills one slot per column. Later rows add to
						// the numeric slots.
						if(summaryGroup.size()<tipeDatas.size()) {
							// Totals are kept as formatted text, so separators are removed before
							// parsing and re-applied after adding.
							summaryGroup.add(((tipeDatas.get(i)==1?FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx,row.getString(i)))):"")));
						}else{
							if(tipeDatas.get(i)==1) {
								summaryGroup.set(i, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx,summaryGroup.get(i))) + Double.parseDouble(FungsiUmum.removeComa(ctx,row.getString(i)))));
							}
						}
					}
				}
				hitung+=1;
				countGroup+=1;
				if(adaGrupBy){
					temp.add("JENIS_DATA");
				}
				gettingData.getDataReportPerBaris(temp);
				// The last group's totals are sent after the final row, because no group change
				// follows it.
				if(hitung==maxHitung){
					if(adaGrupBy) {
						summaryGroup.add("JENIS_SUMMARY_GRUP");
						gettingData.getDataReportPerBaris(summaryGroup);
						countGroup = 0;
					}
				}
			}
			row.close();
		}catch (Exception e){
            e.printStackTrace();
            Log.e("error",e.getMessage());
        }
		}catch (Throwable thrown){
			throw rethrow$(thrown);
		}
	}

	public void deleteDataReportLocal(){
		mDb.execSQL("DROP TABLE IF EXISTS ReportTemp");
	}
}
