package gbs.rizki.menuresto;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.pos.ActivityPOS;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	/************************************************************
	 * VARIABEL YANG DIBUTUHKAN UNTUK DATABASE
	 ************************************************************/
	static SQLiteDatabase mDb = null;

	// fungsi get tambahan per cabang
	public String getKodeMejaGuestMenu1MejaTabelTambahanPerCabang() {
		// With several rows for the branch, the last one wins. The result is "" when there are
		// none or on error.
		String kodemeja = "";
		try {
			Cursor c = mDb
					.rawQuery(
							"select kodeMejaSatuMejaSatuGuestmenu from TambahanPerCabang where cabang=?",
							new String[] { String.valueOf(Login_Activity.kodeKat) });
			while (c.moveToNext()) {
				kodemeja = c.getString(0);
			}
			c.close();
		} catch (Exception oe) {

		}
		return kodemeja;
	}

	// fungsi update tambahan per cabang
	public void setKodeMejaGuestMenu1MejaTabelTambahanPerCabang(String kodemeja) {
		try {
			// Only the current branch's row is changed. When none exists, nothing is inserted.
			mDb.execSQL("update TambahanPerCabang set kodeMejaSatuMejaSatuGuestmenu=?"
					+ " where cabang=?",
					new Object[] { kodemeja, String.valueOf(Login_Activity.kodeKat) });
		} catch (Exception oe) {

		}
	}

	// fungsi get tambahan
	public boolean getModeGuestMenu1MejaTabelTambahan() {
		int mode = 0;
		try {
			Cursor c = mDb.rawQuery(
					"select setModeGuestMenu1Meja from tambahan", null);
			while (c.moveToNext()) {
				mode = c.getInt(0);
			}
			c.close();
		} catch (Exception oe) {

		}
		// With no row the mode stays 0 and maps to false.
		return FungsiUmum.getBooleanFromBit(mode);
	}

	// fungsi update tambahan
	public void setModeGuestMenu1MejaTabelTambahan(boolean kondisimode) {
		try {
			// This has no where clause, so every row of tambahan gets the same mode.
			mDb.execSQL("update tambahan set setModeGuestMenu1Meja="
					+ FungsiUmum.getIntFromBoolean(kondisimode));
		} catch (Exception e) {
			FungsiUmum.showLog("error update setModeGuestMenu1Meja", e.getMessage());
		}
	}

	// fungsi untuk get List pesanan yang akan di revisi
	public ArrayList<ItemPesanan> getListPesananUntukRevisi(String meja) {

		String Queryrevisi = "";
		String QueryWhere = "";
		ArrayList<ItemPesanan> itemRevisi = new ArrayList<ItemPesanan>();

		// ambil data untuk di tampilkan
		try {

			// Only saved rows (simpan=1) with a nonzero quantity and no parent are grouped. Column
			// 19 is the saved total for the same KodeMenu on this table, taken from the correlated
			// subquery.
			Queryrevisi = "select KodeMenu,Nama,sum(Jumlah),harga,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,Gudang,"
					+ "BrgPPN,NoPerkiraan,Kategori,Satuan,(select sum(Jumlah) from pesanan where kodemeja=?"
					+ " and simpan=1 and kodemenu=p.kodemenu group by KodeMenu,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,Gudang,"
					+ "BrgPPN,NoPerkiraan,Kategori,Satuan,Nama)" + " from pesanan p where kodemeja=?"
					+ " and simpan = 1 and jumlah<>0"
					+ " and ParentNoitem = 0 "
					+ "group by KodeMenu,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,"
					+ "HargaPaket,Gudang,BrgPPN,NoPerkiraan,Kategori,Satuan,Nama";

			// The first meja binds the subquery's placeholder and the second binds the outer one,
			// because placeholders are bound in text order.
			Cursor cursorRevisi = mDb.rawQuery(Queryrevisi, new String[] { meja, meja });
			while (cursorRevisi.moveToNext()) {

				// Rebuilds an exact match on every grouping column so later statements hit the
				// same pending rows. Kategori is left out when null because "= NULL" never matches
				// in SQL; a null in the other text columns becomes the text 'null'.
				QueryWhere = " KodeMenu = '"
						+ escapeLiteral(cursorRevisi.getString(0))
						+ "' "
						+ " and disc1 = "
						+ cursorRevisi.getDouble(4)
						+ "  and disc2 = "
						+ cursorRevisi.getDouble(5)
						+ "  and disc3 = "
						+ cursorRevisi.getDouble(6)
						+ "  and discvaluepost = "
						+ cursorRevisi.getDouble(7)
						+ "  and jenis = "
						+ cursorRevisi.getInt(8)
						+ "  and disc4 = "
						+ cursorRevisi.getDouble(9)
						+ "  and KodePaket = '"
						+ escapeLiteral(cursorRevisi.getString(10))
						+ "' "
						+ " and NamaPaket = '"
						+ escapeLiteral(cursorRevisi.getString(11))
						+ "' "
						+ " and JmlPaket = "
						+ cursorRevisi.getDouble(12)
						+ "  and HargaPaket = "
						+ cursorRevisi.getDouble(13)
						+ "  and Gudang = '"
						+ escapeLiteral(cursorRevisi.getString(14))
						+ "' "
						+ " and BrgPPN = "
						+ cursorRevisi.getInt(15)
						+ "  and NoPerkiraan = '"
						+ escapeLiteral(cursorRevisi.getString(16))
						+ "' "
						+ (cursorRevisi.getString(17) == null?"":" and Kategori = '" + escapeLiteral(cursorRevisi.getString(17)) + "' ")
						+ " and Satuan = '"
						+ escapeLiteral(cursorRevisi.getString(18))
						+ "' "
						+ " and Nama = '"
						+ escapeLiteral(cursorRevisi.getString(1))
						+ "' ";
				FungsiUmum.showLog("queryWhere", QueryWhere);

				// yang dimasukan hanya qty yang lebih dari nol
				if (cursorRevisi.getDouble(19) > 0) {
					itemRevisi.add(new ItemPesanan(cursorRevisi.getString(2),
							cursorRevisi.getString(1), cursorRevisi
									.getString(10),
							cursorRevisi.getString(11), cursorRevisi
									.getDouble(12), cursorRevisi.getDouble(13),
							cursorRevisi.getDouble(3), cursorRevisi
									.getString(3), QueryWhere, false,
							cursorRevisi.getDouble(2), cursorRevisi
									.getDouble(19)));
				}
			}
		} catch (Exception ex) {
			Log.e("error getPesananRevisi", ex.getMessage());
		}

		return itemRevisi;

	}

	/**
	 * Doubles single quotes for use inside a SQL literal. A null value turns into the text "null".
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	// fungsi untuk menyimpan revisi -
	public void insertUpdateMinusRevisi(ArrayList<ItemPesanan> itemRevisi,
			int simpan) {

		String query = "";
		for (int a = 0; a < itemRevisi.size(); a++) {
			// This is revised minus original: original 5 and revised 3 give -2, while 5 and 7 give
			// +2.
			double hasil =-1* (itemRevisi.get(a).getJmlhAsliRevisi() - itemRevisi
					.get(a).getJmlhRevisi());
			if (hasil != 0) {
				// cek apakah pesanan revisi sudah pernah di lakukan
				String querycek = " select jumlah from pesanan"
						+ " where "
						+ itemRevisi.get(a).getWhereQueryPesanan()
						+ " and simpan=0 and jumlah<0";

				// Failures in these check queries are not caught here and reach the caller; only
				// the final statement's errors are logged.
				Cursor cur = mDb.rawQuery(querycek, null);

				while (cur.moveToNext()) {
					cur.getDouble(0);
				}

				// tambah revisi (SISA)
				if (cur.getCount() > 0) {
					query = "update pesanan set jumlah = " + hasil + " where "
							+ itemRevisi.get(a).getWhereQueryPesanan()
							+ " and simpan=0 and jumlah<0";

				} else {
					// The insert has no column list, so this select list must follow the column
					// order of pesanan exactly. The new quantity replaces Jumlah and a literal 0
					// fills the sixth column.
					querycek = " select KodeMenu,kodeMeja," + hasil
							+ ",harga,status," + "0" + ",keterangan,"
							+ ActivityPOS.noitempesanan
							+ ",rasio,disc,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,"
							+ "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')"
							+ ",Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,NoDO,point"
							+ ",ParentStok,ParentNoitem"
							+ ",Kategori,Satuan,VoucherBarang"
							+ " from pesanan "
							+ " where "
							+ itemRevisi.get(a).getWhereQueryPesanan();

					// The new row takes the current item number and the counter moves on, so the
					// next copy gets a fresh one.
					ActivityPOS.noitempesanan++;

					cur = mDb.rawQuery(querycek, null);
					FungsiUmum.showLog("hasilcount", cur.getCount() + "");

					// Limit 1 copies a single row even when several rows match the where clause.
					query = "insert into pesanan " + querycek + " Limit 1 ";

				}

				try {
					FungsiUmum.showLog("query", query);
					mDb.execSQL(query);
				} catch (Exception e) {
					Log.e("error insertupdate revisi", e.getMessage());
					FungsiUmum.CetakErrorLog(e, "DatabaseHelper insertUpdateMinusRevisi");
				}
			} else {
				try {
					// No change from the original removes any pending reduction for this item.
					query = "delete from pesanan"
							+ " where "
							+ itemRevisi.get(a).getWhereQueryPesanan()
							+ " and simpan=0 and jumlah<0";

					FungsiUmum.showLog("query", query);
					mDb.execSQL(query);
				} catch (Exception e) {
					Log.e("error insertupdate revisi", e.getMessage());
					FungsiUmum.CetakErrorLog(e, "DatabaseHelper insertUpdateMinusRevisi");
				}
			}
		}

	}

	// fungsi untuk update dan insert data database printer
	 
	public void updateInsertDataPrinter(String tipe, String namadevice,
			String address, String font, String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper)
	{
		try
		{
			// Every printer is cleared first, so afterwards only the row of this tipe has cek=1.
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor c = mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });
			if (c.getCount()<=0) {
				// On insert, the logo fields store 1 or 0 for whether the input was non-empty, and
				// any non-empty cut type becomes FULLCUT. On update, the given values are stored,
				// or "0" in place of an empty logo value.
				mDb.execSQL("Insert into printer (NamaDevice, Address ,tipe"
				+",cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) values  (?,?,?,1,?,"
				+(jmlCetakLogo.equals("") ? "0":"1")+","+(panjangLogo.equals("") ? "0":"1")+","+(tinggiLogo.equals("") ? "0":"1")+",?)",
				new Object[] { namadevice, address, tipe, font, (jenisCutPaper.equals("") ? "":"FULLCUT") });
			}
			else {
				mDb.execSQL("UPDATE printer SET font=?,NamaDevice=?,Address=?,"
				+ "cek=1,JenisCutPaper=?,printLogo=?,panjangLogo=?"
				+",tinggiLogo=? where tipe=?",
				new Object[] { font, namadevice, address, jenisCutPaper, (jmlCetakLogo.equals("") ? "0":jmlCetakLogo),
						(panjangLogo.equals("") ? "0":panjangLogo), (tinggiLogo.equals("") ? "0":tinggiLogo), tipe });
			}
			
			c.close();
		} catch (Exception oe) {
			FungsiUmum.showLog("error update cek", oe.getMessage());
		}
	}
	
	public void updateInsertDataCaptainPrinterDefault(String tipe, 
			String namadevice,
			String address){
		try {
			mDb.execSQL("UPDATE PrinterCaptain set Cek = 0");
			Cursor c = mDb.rawQuery ("select * from PrinterCaptain where tipe =?",new String[] { tipe });
			if (c.getCount()>0) {
				String query = "UPDATE PrinterCaptain set NamaDevice=?, Address =?, cek=1 where tipe=?";
				mDb.execSQL(query, new Object[] { namadevice, address, tipe });
			} else {
				String query = "INSERT INTO PrinterCaptain " +
								"(NamaDevice, Address, Tipe, Cek) " +
								"VALUES " +
								"(?, ?,?, 1)";
				mDb.execSQL(query, new Object[] { namadevice, address, tipe });
			}
			c.close();
		} catch (Exception e) {
			FungsiUmum.CetakErrorLog(e, "updateInsertDataCaptainPrinterDefault");
		}
	}
	public void updateInsertDataPrinter(String tipe, String namadevice,
			String address, String font ,String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper,String TanyaPrintLagi ) {
		try {
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor c = mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });
			if (c.getCount()<=0) {
				mDb.execSQL("Insert into printer (NamaDevice, Address ,tipe,cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) " +
						"values  " +
						"(?,?,?,1,?,"+(jmlCetakLogo.equals("") ? "0":"1")+","+(panjangLogo.equals("") ? "0":"1")+","+(tinggiLogo.equals("") ? "0":"1")+",?)",
						new Object[] { namadevice, address, tipe, font, (jenisCutPaper.equals("") ? "":"FULLCUT") });
			}else {
				mDb.execSQL("UPDATE printer SET font=?,NamaDevice=?,Address=?," +
						"cek=1,JenisCutPaper=?,printLogo=?,panjangLogo=?" +
						",tinggiLogo=? where tipe=?",
						new Object[] { font, namadevice, address, jenisCutPaper, (jmlCetakLogo.equals("") ? "0":jmlCetakLogo),
								(panjangLogo.equals("") ? "0":panjangLogo), (tinggiLogo.equals("") ? "0":tinggiLogo), tipe });
			}
			c.close();
		} catch (Exception oe) {
			FungsiUmum.showLog("error update cek", oe.getMessage());
		}
	}
	
	public void insertOrUpdatePrinterTCPIPKitchenDivisi(SQLiteDatabase mDb, String font, String address) {
 		String query = "select * from printerKitchenDivisi where tipe='TCPIP'";
 		// The row count is taken before the reset so the choice between update and insert is
 		// unaffected by it. Only one TCPIP row is expected, since the update changes every row of
 		// that tipe.
 		Cursor cursor = mDb.rawQuery(query, null); 
 		int count = cursor.getCount();
 		mDb.execSQL("UPDATE printerKitchenDivisi set cek=0");
 		if(count > 0) { 
 			query = "UPDATE printerKitchenDivisi set font=?,cek=1,NamaDevice='TCPIP', address=? where tipe='TCPIP'";
 			mDb.execSQL(query, new Object[] { font, address });
 		}
 		else {
 			query = "insert into printerKitchenDivisi (NamaDevice,Address,tipe,cek,font) values ('TCPIP',?,'TCPIP',1,?)";
 			mDb.execSQL(query, new Object[] { address, font });
 		}
 	}
	
	public void insertOrUpdatePrinterBluetoothKitchenDivisi(SQLiteDatabase mDb, String font, String namadevice, String address, 
			String JenisCutPaper, int printLogo, String tinggiLogo, String panjangLogo) {
 		Cursor cursor = mDb.rawQuery("SELECT * FROM printerKitchenDivisi where tipe='BLUETOOTH'", null);
 		int count = 0;
          while (cursor.moveToNext()) {
         	 count = count + 1;
          } 

          mDb.execSQL("UPDATE printerKitchenDivisi SET cek=0 ");
          if (count == 0) {
          	// printLogo is an int, so it is joined into the text directly instead of being bound.
          	String Query = "INSERT INTO printerKitchenDivisi (NamaDevice,Address,tipe,cek,font,JenisCutPaper,printLogo,panjangLogo,tinggiLogo) "
          					+"VALUES (?,?,'BLUETOOTH',1,?,?,"+printLogo+",?,?)";
          	mDb.execSQL(Query, new Object[] { namadevice, address, font, JenisCutPaper, panjangLogo, tinggiLogo }); 
          }
          else {
          	String Query = "UPDATE printerKitchenDivisi SET font=?,NamaDevice=?,Address=?," 
          					+"cek=1,JenisCutPaper=?,printLogo="+printLogo+",panjangLogo=?"
          					+",tinggiLogo=? where tipe='BLUETOOTH'";
          	mDb.execSQL(Query, new Object[] { font, namadevice, address, JenisCutPaper, panjangLogo, tinggiLogo });
          }
 	}
	
	public void insertOrUpdatePrinterUSBKitchenDivisi(SQLiteDatabase mDb, int font, String namadevice, String address) {
 		String query = "select * from printerKitchenDivisi where tipe='USB'";
 		Cursor cursor = mDb.rawQuery(query, null);
 		int count = cursor.getCount();
 		mDb.execSQL("UPDATE printerKitchenDivisi set cek=0");
 		if(count > 0) {
 			query = "UPDATE printerKitchenDivisi set cek=1,NamaDevice=?, address=?,font=? where tipe='USB'";
 			// The font is stored as text.
 			mDb.execSQL(query, new Object[] { namadevice, address, String.valueOf(font) });
 		}
 		else {
 			query = "insert into printerKitchenDivisi (NamaDevice,Address,tipe,cek,font) values (?,?,'USB',1,?)";
 			mDb.execSQL(query, new Object[] { namadevice, address, String.valueOf(font) }); 
 		}
 	}
	
	public void insertOrUpdatePrinterPoslabKitchenDivisi(SQLiteDatabase mDb, String settingprinter, String namadevice, String address) {
 		Cursor cursor = mDb.rawQuery("SELECT * FROM printerKitchenDivisi where tipe='POSLAB'", null);
 		int count = 0;
          while (cursor.moveToNext()) {
         	 count = count + 1;
          } 

          mDb.execSQL("UPDATE printerKitchenDivisi SET cek=0 ");
          if (count == 0) {
          	String Query = "INSERT INTO printerKitchenDivisi (NamaDevice,Address,tipe,SettingPrinter,cek) "
          					+"VALUES (?,?,'POSLAB',?,1)";
          	mDb.execSQL(Query, new Object[] { namadevice, address, settingprinter }); 
          }
          else {
          	String Query = "UPDATE printerKitchenDivisi SET NamaDevice=?,Address=?,SettingPrinter=?,cek=1 where tipe='POSLAB'";
          	mDb.execSQL(Query, new Object[] { namadevice, address, settingprinter });
          }
 	}

	// fungsi untuk update dan insert data database printer
	public void updatePrinterCek(String tipe, String namadevice,
			String address, String font, String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper) {
		try {
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor c = mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });

			if (c.getCount()>0) {
				mDb
						.execSQL("UPDATE printer set cek=1 where tipe=?", new Object[] { tipe });
			} else {
				mDb.execSQL("Insert into printer (NamaDevice, Address ,tipe"+",cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) values  (?,"
						+"?,?,1,?,?,?,?,?)",
						new Object[] { namadevice, address, tipe, font, jmlCetakLogo, panjangLogo, tinggiLogo, jenisCutPaper });
			}
			c.close();
		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());

		}
	}

	// fungsi untuk update dan insert data database printer
	public void updatePrinterCek2(String tipe, boolean cek) {
		try {
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor cursor = mDb.rawQuery("select * from printer where tipe = ?", new String[] { tipe });
			if (cursor.getCount()>0) {

				// With cek false, the reset above leaves every printer inactive.
				if (cek) {
					mDb
							.execSQL("UPDATE printer set cek=1 where tipe=?", new Object[] { tipe });
				}

			} else {
				// An unknown tipe is created with tipe as device name and address and empty
				// settings. That path always marks it active, whatever cek is.
				updateInsertDataPrinter(tipe, tipe, tipe, "", "", "","", "");
			}

		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());

		}
	}
	
	//Printer Captain >>
	public void updatePrinterCaptain(String tipe, boolean cek){
		try {
			mDb.execSQL("UPDATE PrinterCaptain set cek = 0");
			Cursor cursor = mDb.rawQuery("SELECT * FROM PrinterCaptain where tipe =?", new String[] { tipe });
			// This follows the same rule as updatePrinterCek2: with cek false no captain printer
			// stays active, and a new tipe is inserted as active.
			if (cursor.getCount()>0){
				if (cek) {
					mDb.execSQL("UPDATE PrinterCaptain set cek = 1 WHERE tipe=?", new Object[] { tipe });
				}
			} else {
				updateInsertDataCaptainPrinterDefault(tipe, tipe, tipe);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FungsiUmum.CetakErrorLog(e, "DatabaseHelper.updatePrinterCaptain");
		}
	}
	
	
	//Printer Captain <<

	// fungsi untuk update dan insert data database printer
	public void updatePrinterFont(String tipe, String font) {
		try {
			// This changes only the font and leaves cek alone. A missing tipe is added as inactive
			// with '-' as its address.
			Cursor c =  mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });
			if (c.getCount()>0) {
				mDb.execSQL("UPDATE printer set font=? where tipe=?", new Object[] { font, tipe });
			} else {
				mDb
						.execSQL("Insert into printer (NamaDevice,Address,tipe,cek,font)"
								+ " values  (?,'-',?,0,?)",
								new Object[] { tipe, tipe, font });
			}
			c.close();

		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());
		}
	}

	// fungsi untuk update dan insert data database printer
	public void updatePrinterKitchenDivisiCek(String tipe, String namadevice,
			String address, String font, String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper, boolean cek) {
		try {
			mDb.execSQL("UPDATE printerKitchenDivisi set cek=0");
			// After the reset every row has cek=0. An existing row of this tipe is re-marked
			// active only when cek is false.
			Cursor cursor = mDb.rawQuery("select * from printerKitchenDivisi where tipe=? AND cek=0", new String[] { tipe });
			if (cursor.getCount() > 0) {
				if (!cek) {
					mDb.execSQL("UPDATE printerKitchenDivisi set cek=1 where tipe=?", new Object[] { tipe });
				}
			} else {
				if (mDb.rawQuery("select * from printerKitchenDivisi where tipe=? AND cek=1", new String[] { tipe }).getCount()>0) {
					mDb.execSQL("UPDATE printerKitchenDivisi set cek=0 where tipe=?", new Object[] { tipe });
				} else {
					mDb.execSQL("Insert into printerKitchenDivisi (NamaDevice, Address ,tipe"
							+ ",cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) "
							+ "values  (?,?"
							+ ",?,1,?,?,?"
							+ ",?,?)",
							new Object[] { namadevice, address, tipe, font, jmlCetakLogo, panjangLogo, tinggiLogo, jenisCutPaper });
				}
			}
			cursor.close();
		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());
		}
	}

	// fungsi untuk update harga pesanan menjadi harga asli
	public void updateHargaPesanan(ItemPesanan tempsatuan) {
		try {
			// Price, item number and jenis are numbers joined into the SQL. Only the menu code is
			// bound.
			mDb.execSQL("UPDATE pesanan set harga="
					+ tempsatuan.getHargaAsli() + " where kodeMenu=?"
					+ " and noitem="
					+ tempsatuan.getNoItem() + " and jenis="
					+ tempsatuan.getJenis() + "",
					new Object[] { tempsatuan.getKode() });

		} catch (Exception e) {
			FungsiUmum.showLog("error update harga", e.getMessage());
		}
	}

	public void updateRasioSatuan(ItemPesanan temp, double rasio, String hrg, String hrgTotal) {
		try {
			// hrgTotal is stored in discvaluepost, not in a total column.
			mDb.execSQL("UPDATE pesanan SET satuan=?"
					+ ", rasio=" + rasio + ", harga =?" 
					+ ", discvaluepost = ?"
					+ " WHERE kodeMenu=? AND noitem="
					+ temp.getNoItem() + " AND jenis =" + temp.getJenis() + "",
					new Object[] { temp.getSatuan(), hrg, hrgTotal, temp.getKode() });
 
		} catch (Exception e) {
 			FungsiUmum.showLog("Error Update Rasio Satuan", e.getMessage()); 
		}

	}
	
	public boolean isAdaPrinter() {
		boolean result = false;
		try {
			// Any row from the shared printer check query counts as a printer. An error yields
			// false.
			Cursor cursor = mDb.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			int count = cursor.getCount();
			Log.e("query insert", "berhasil");
			if(count > 0) {
				result = true;
			}
			cursor.close();
		} catch(Exception ex) {
		}
		return result;
	}
	
	public String getTipePrinterAktif() {
		String result = "";
		try {
			// Column 2 of the same query is read, and with several rows the last one wins. The
			// result is "" on no rows or on error.
			Cursor cursor = mDb.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			while(cursor.moveToNext()) {
				result = cursor.getString(2);
			}
			cursor.close();
		} catch(Exception ex) {
		}
		return result;
	}
	
	public void insertListSales(List<String> kodesales, List<String> namasales ) {

		// harus melakukan clear listsales terlebih dahulu.
		mDb.execSQL("Delete from ListSales where cabang=?", new Object[] { String.valueOf(Login_Activity.kodeKat) });

		// susun nilai insert untuk setiap sales
		String query = "INSERT INTO ListSales (KodeSales,nama,Cabang)  VALUES (?,?,?) ";
		try {
			// namasales must be at least as long as kodesales. An error stops the loop, but the
			// delete and earlier inserts stay.
			for (int i = 0; i < kodesales.size(); i++) {
				mDb.execSQL(query, new Object[] { kodesales.get(i),
						namasales.get(i), String.valueOf(Login_Activity.kodeKat) });
			}
		} catch (Exception oe) {
			Log.e("error update tgldownload", oe.getMessage());

		}

	}

}
