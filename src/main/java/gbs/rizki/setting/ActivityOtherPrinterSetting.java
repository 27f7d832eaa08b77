/*
 * A settings screen that loads receipt and print options from two places, shows them in switches,
 * text fields and spinners, and writes them back when the user saves. initOnCreate binds the
 * widgets, fills the spinner adapters and starts GetData. GetData reads the local SQLite table
 * tambahan and the remote Kategori row whose cabang equals Login_Activity.kodeKat on a background
 * thread, then fills the widgets on the UI thread. The save menu item runs SavingData, which
 * builds one update for tambahan and one for Kategori from the widget state and then offers an app
 * restart. Both tasks offer a retry on failure, and answering No closes the activity.
 */
package gbs.rizki.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityOtherPrinterSetting extends AbstractAllActivity {

	/**
	 * Set to this activity in initOnCreate and used by both inner tasks for dialogs, database
	 * helpers and finishing the screen.
	 */
	Context ctx;
	DatabaseHelper databaseHelper;
	/**
	 * Writable local database opened once in initOnCreate; GetData reads tambahan through it and
	 * SavingData updates the same table.
	 */
	SQLiteDatabase db;
    Switch chk_cetaksatuanPOS;
    EditText edt_copy_payment;
    Switch chk_showfooter;
    Switch chk_ketstruksementara;
    Switch chk_shownota;
    Switch chk_TampilCycleOrder;
    EditText edt_footer;
    EditText edt_ketstruksementara;
    EditText edt_company_header;
    EditText edt_sub_company_header;
    EditText edt_alamat_header;
    EditText edt_telp_header;
    EditText edt_kota_header;
    EditText edt_label_nama_pelayan;
    EditText edt_label_nama_sales;

    Switch chk_cutpapereachcategory;
    Switch chk_splitmenuperkategori;
    EditText edt_max_char;
    EditText edt_spasi_bawah;
    Switch chk_cetaklabelsales;
    Switch chk_cetaklabelkasir;
    Switch chk_printcaptainorder;
    Switch chk_printkitchentopos;
    EditText edt_copy_captain_order;
    EditText edt_copy_so;
    Switch chk_gabungnamapaket;
    Switch chk_cetakjam;
    Switch chk_urutanservicechargesblmppn;
    Switch chk_cetak_pdf;
    EditText edt_pdf_page_width;
    Switch chk_cetakjam_tutup_kasir;
    Switch chk_cetakalamatcust;
    Switch chk_cetaktelpcust;
    Switch chk_tampilpointdebit;
    Switch chk_tampilpointkredit;
    Switch chk_tampilpointsaldo;

    Spinner sp_font_size_table_cycle;
    Spinner sp_font_size_detail;

    Spinner sp_linespacing_table_cycle;
    Spinner sp_linespacing_detail;

    /**
     * Line spacing percentages, one of 80, 90, 100, 110 or 120 when mapped from a spinner. They
     * live on the activity rather than in a task, so GetData overwrites them with the stored
     * values and SavingData overwrites them again from the spinner positions before writing.
     */
    int LineSpacingTableCycle=100;
    int LineSpacingDetail=100;

	@Override
	public void initOnCreate() {
		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		setContentView(R.layout.activity_other_printer_setting);

		ctx = this;
		databaseHelper = new DatabaseHelper(ctx);
		db = databaseHelper.getWritableDatabase();

		chk_printcaptainorder = (Switch) findViewById(R.id.chk_printcaptainorder);
		chk_printkitchentopos = (Switch) findViewById(R.id.chk_printkitchentopos);
		chk_cutpapereachcategory = (Switch) findViewById(R.id.chk_cutpapereachcategory);
		chk_splitmenuperkategori = (Switch) findViewById(R.id.chk_splitmenuperkategori);
		chk_showfooter = (Switch) findViewById(R.id.chk_showfooter);
        chk_ketstruksementara = (Switch) findViewById(R.id.chk_ketstruksementara);
		chk_shownota = (Switch) findViewById(R.id.chk_shownota);
		chk_TampilCycleOrder = (Switch) findViewById(R.id.chk_TampilCycleOrder);
		chk_cetaksatuanPOS = (Switch) findViewById(R.id.chk_cetaksatuanPOS);
		chk_cetakjam = (Switch) findViewById(R.id.chk_cetakjam);
        chk_cetakjam_tutup_kasir = (Switch) findViewById(R.id.chk_cetakjam_tutup_kasir);
        chk_cetakalamatcust = (Switch) findViewById(R.id.chk_cetakalamatcust);
        chk_cetaktelpcust = (Switch) findViewById(R.id.chk_cetaktelpcust);
		chk_cetaklabelsales = (Switch) findViewById(R.id.chk_cetaklabelsales);
		chk_cetaklabelkasir = (Switch) findViewById(R.id.chk_cetaklabelcashier);
		chk_urutanservicechargesblmppn = (Switch) findViewById(R.id.chk_urutanservicechargesblmppn);
		chk_gabungnamapaket = (Switch) findViewById(R.id.chk_gabungnamapaket);
        chk_tampilpointdebit = (Switch) findViewById(R.id.chk_tampilpointdebit);
        chk_tampilpointkredit = (Switch) findViewById(R.id.chk_tampilpointkredit);
        chk_tampilpointsaldo = (Switch) findViewById(R.id.chk_tampilpointsaldo);
		chk_cetak_pdf = (Switch) findViewById(R.id.chk_cetak_pdf);
		edt_copy_payment = (EditText) findViewById(R.id.edt_copy_payment);
		edt_footer = (EditText) findViewById(R.id.edt_footer);
        edt_ketstruksementara = (EditText) findViewById(R.id.edt_ketstruksementara);
		edt_company_header = (EditText) findViewById(R.id.edt_company_header);
        edt_sub_company_header = (EditText) findViewById(R.id.edt_sub_company_header);
		edt_alamat_header = (EditText) findViewById(R.id.edt_alamat_header);
		edt_telp_header = (EditText) findViewById(R.id.edt_telp_header);
		edt_kota_header = (EditText) findViewById(R.id.edt_kota_header);
		edt_label_nama_pelayan = (EditText) findViewById(R.id.edt_label_nama_pelayan);
		edt_label_nama_sales = (EditText) findViewById(R.id.edt_label_nama_sales);
		edt_max_char = (EditText) findViewById(R.id.edt_max_char);
		edt_spasi_bawah = (EditText) findViewById(R.id.edt_spasi_bawah);
		edt_copy_captain_order = (EditText) findViewById(R.id.edt_copy_captain_order);
		edt_copy_so = (EditText) findViewById(R.id.edt_copy_so);
		edt_pdf_page_width = (EditText) findViewById(R.id.edt_pdf_page_width);

		// Font size choices; the list position plus one is the stored value, so "DEFAULT" is 1,
		// "2X" is 2 and "3X" is 3.
		List<String> listSpinner=new ArrayList<String>();
		listSpinner.add("DEFAULT");
		listSpinner.add("2X");
		listSpinner.add("3X");
		sp_font_size_table_cycle=(Spinner) findViewById(R.id.sp_font_size_table_cycle);
		ArrayAdapter<String> ad=new ArrayAdapter<String>(ctx, R.layout.spinner_item_other_printer_setting, listSpinner);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_font_size_table_cycle.setAdapter(ad);
		sp_font_size_detail=(Spinner) findViewById(R.id.sp_font_size_detail);
		// A second adapter over the same list, so each spinner has its own adapter object while
		// sharing the same labels.
		ArrayAdapter<String> ad2=new ArrayAdapter<String>(ctx, R.layout.spinner_item_other_printer_setting, listSpinner);
		ad2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_font_size_detail.setAdapter(ad2);

        // Line spacing choices in the order -2, -1, DEFAULT, +1, +2; GetData and SavingData
        // translate positions 0..4 to and from the stored percentages 80..120.
        List<String> listSpinnerSpasi=new ArrayList<String>();
        listSpinnerSpasi.add("-2");
        listSpinnerSpasi.add("-1");
        listSpinnerSpasi.add("DEFAULT");
        listSpinnerSpasi.add("+1");
        listSpinnerSpasi.add("+2");

        sp_linespacing_table_cycle=(Spinner) findViewById(R.id.sp_linespacing_table_cycle);
        ArrayAdapter<String> adSpasi1=new ArrayAdapter<String>(ctx, R.layout.spinner_item_other_printer_setting, listSpinnerSpasi);
        adSpasi1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_linespacing_table_cycle.setAdapter(adSpasi1);

        sp_linespacing_detail=(Spinner) findViewById(R.id.sp_linespacing_detail);
        ArrayAdapter<String> adSpasi2=new ArrayAdapter<String>(ctx, R.layout.spinner_item_other_printer_setting, listSpinnerSpasi);
        adSpasi2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_linespacing_detail.setAdapter(adSpasi2);

		// Started last because GetData.onPostExecute writes into every widget bound above and into
		// all four spinners.
		new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu that holds the save action, which onOptionsItemSelected handles as
		// act_save.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.other_printer_setting_menu, menu);

		final ActionBar actionBar = getActionBar();
		// Shows the up arrow; its clicks arrive as android.R.id.home and just finish the activity
		// without saving.
		actionBar.setDisplayHomeAsUpEnabled(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Returning true for every item, matched or not, marks the event as consumed here.
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.act_save) {
			// Each save runs a new SavingData, since a single AsyncTask instance can be executed
			// only once.
			new SavingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return true;
	}

	/**
	 * Holds a copy of every loaded setting in its own fields, filled in doInBackground and copied
	 * into the widgets in onPostExecute. Values keep their initial defaults when the source has no
	 * row.
	 */
	class GetData extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		boolean printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori;
		String footer="";
        String ketStrukSementara;
        boolean tampilKetStrukSementara;
		boolean showfooter;
		String CompanyHeader="";
		String SubCompanyHeader="";
        String NPWP="";
		String AlamatHeader="";
		String TelpHeader="";
		String KotaHeader="";
		String LabelNamaSales="";
		String LabelNamaPelayan="";
		int printCaptainRestoCount=0;
        int spasiBawah=0;
        int maxChar=0;
		/**
		 * Holds column 1 of the Kategori row; the query falls back to 1 when that column is null.
		 */
		int jml_print;
		boolean cetakSatuan;
		/**
		 * Becomes 1 only when the remote query and its row loop finish without an exception;
		 * onPostExecute fills the widgets only in that case, otherwise it shows the retry dialog.
		 */
		int sukses=0;
		int pos_sales=0, pos_cust=0;
		boolean gabungnamapaket;
		int jmlPrintSO=0;
		/**
		 * Default width that stays in place and is shown when tambahan has no rows.
		 */
		int pdf_page_width=330;
		/**
		 * One-based font sizes; onPostExecute subtracts one to get the spinner position.
		 */
		int fontsizetablecycle=1,fontsizedetail=1;
		boolean cetakNamaSales=false;
		boolean tampilKodeNota=false;
		boolean TampilCycleOrder=true;
		boolean CetakNamaKasir=false;
		boolean cetakJam=false;
		boolean cetakpdf=false;
		boolean serviceChargeSblmPPN=false;
		boolean cetakJamTutupKasir=false;
        boolean cetakAlamatCust=false;
        boolean cetakTelpCust=false;
        boolean tampilPointDebet=false;
        boolean tampilPointKredit=false;
        boolean tampilSaldoPoint=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Getting data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			// Resets the flags that doInBackground only ever sets to true, so they start false
			// even when tambahan has no rows.
			pos_sales = 0;
			pos_cust = 0;
			printcaptainorder=false;
			printkitchentopos=false;
			CutPaperPerKategori=false;
			SplitMenuPerKategori=false;
			gabungnamapaket=false;
			jml_print=0;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
			    // Cursor columns are zero-based, so index 0 is printcaptainorder and index 11 is
			    // LineSpacingDetail.
			    Cursor cur=db.rawQuery("select printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori,MaxChar,addspasibawah,pageWidth,cetakNotaPDF,FontSizeTableCycle,FontSizeDetail,LineSpacingTableCycle,LineSpacingDetail from tambahan",null);
                // Every row overwrites the same fields, so with several rows the last one read
                // decides the values shown.
                while (cur.moveToNext()){
			        // Only the value 1 turns these four flags on; 0 or any other number leaves
			        // them false from onPreExecute.
			        if (cur.getInt(0)==1) {
                        printcaptainorder=true;
                    }
                    if (cur.getInt(1)==1) {
                        printkitchentopos=true;
                    }
                    if (cur.getInt(2)==1) {
                        CutPaperPerKategori=true;
                    }
                    if (cur.getInt(3)==1) {
                        SplitMenuPerKategori=true;
                    }
                    maxChar = cur.getInt(4);
                    spasiBawah = cur.getInt(5);
                    // With one row holding pageWidth 80, the page width field later shows "80" in
                    // place of the 330 default.
                    pdf_page_width=cur.getInt(6);
                    cetakpdf=FungsiUmum.getBooleanFromBit(cur.getInt(7));
                    fontsizetablecycle=cur.getInt(8);
                    fontsizedetail=cur.getInt(9);
                    // Writes the activity fields directly, so the spinners are set from these
                    // values and SavingData later overwrites them from the spinner positions.
                    LineSpacingTableCycle=cur.getInt(10);
                    LineSpacingDetail=cur.getInt(11);
                }
                // The local cursor is closed before the remote connection opens, so only one
                // source is open at a time.
                cur.close();

                SQLEksekPembayaran eksek=null;
                ResultSet rs = null;
                eksek=new SQLEksekPembayaran(ctx);
                try {
                    // The string is built by concatenation with the branch code in quotes. JDBC
                    // columns are one-based, so column 1 is the copy count and column 29 is
                    // SubCompanyHeader. The isnull wrappers give 1, 0 and an empty string for the
                    // first three columns when they are null.
                    rs =eksek.EksekQuery(" select isnull(PrintRestoBrgKatCount,1), isnull(CetakFooterPOSResto,0), isnull(FooterResto,''), CompanyHeader, NPWP,  AlamatHeader, TelpHeader, KotaHeader, LabelNamaPelayan, LabelNamaSales, cetakSatuanPOS, printCaptainRestoCount, PrintSOCount, gabungnamapaket, cetakNamaSales, cetakJam, tampilKodeNota, serviceChargeSblmPPN, TampilKetStrukSementara, KetStrukSementara,  tampilJamTutupKasir, cetakAlamatCust, cetakTelpCust, tampilPointDebet, tampilPointKredit, tampilSaldoPoint, CetakNamaKasir, TampilCycleOrder, SubCompanyHeader from Kategori where cabang ='"+Login_Activity.kodeKat+"' ",0);
                    // The loop can match no row; sukses still becomes 1 below, and the widgets
                    // then show the initial defaults, such as 0 for the copy counts.
                    while (rs.next()){
                        jml_print = rs.getInt(1);
                        // A value of 1 turns the footer switch on and 0 turns it off; any other
                        // number keeps the previous value, which starts as false.
                        if (rs.getInt(2) == 1) {
                            showfooter=true;
                        } else if (rs.getInt(2) == 0) {
                            showfooter=false;
                        }
                        footer = rs.getString(3);
                        // A new FungsiUmum is built for each text column; SubCompanyHeader is read
                        // from column 29, at the end of the select list.
                        CompanyHeader = new FungsiUmum(ctx).getCekNull(rs.getString(4));
                        SubCompanyHeader = new FungsiUmum(ctx).getCekNull(rs.getString(29));
                        NPWP = new FungsiUmum(ctx).getCekNull(rs.getString(5));
                        AlamatHeader = new FungsiUmum(ctx).getCekNull(rs.getString(6));
                        TelpHeader = new FungsiUmum(ctx).getCekNull(rs.getString(7));
                        KotaHeader = new FungsiUmum(ctx).getCekNull(rs.getString(8));
                        LabelNamaPelayan = new FungsiUmum(ctx).getCekNull(rs.getString(9));
                        LabelNamaSales = new FungsiUmum(ctx).getCekNull(rs.getString(10));
                        cetakSatuan=rs.getInt(11) == 1;
                        printCaptainRestoCount = rs.getInt(12);
                        jmlPrintSO=rs.getInt(13);
                        gabungnamapaket=FungsiUmum.getBooleanFromBit(rs.getInt(14));
                        cetakNamaSales=FungsiUmum.getBooleanFromBit(rs.getInt(15));
                        cetakJam=FungsiUmum.getBooleanFromBit(rs.getInt(16));
                        tampilKodeNota=rs.getInt(17)==1;
                        serviceChargeSblmPPN=FungsiUmum.getBooleanFromBit(rs.getInt(18));
                        tampilKetStrukSementara=FungsiUmum.getBooleanFromBit(rs.getInt(19));
                        // Unlike the header texts, this string is assigned straight from the
                        // result set without passing through getCekNull.
                        ketStrukSementara=rs.getString(20);
                        cetakJamTutupKasir=FungsiUmum.getBooleanFromBit(rs.getInt(21));
                        cetakAlamatCust=FungsiUmum.getBooleanFromBit(rs.getInt(22));
                        cetakTelpCust=FungsiUmum.getBooleanFromBit(rs.getInt(23));
                        tampilPointDebet=FungsiUmum.getBooleanFromBit(rs.getInt(24));
                        tampilPointKredit=FungsiUmum.getBooleanFromBit(rs.getInt(25));
                        tampilSaldoPoint=FungsiUmum.getBooleanFromBit(rs.getInt(26));
                        CetakNamaKasir=FungsiUmum.getBooleanFromBit(rs.getInt(27));
                        // This column is read with getByte, while the other flags use getInt.
                        TampilCycleOrder=FungsiUmum.getBooleanFromBit(rs.getByte(28));
                    }
                    // Reached only when every step above succeeded, since any exception jumps to
                    // the catch and keeps sukses at 0.
                    sukses = 1;
                } catch (Exception e) {
                    sukses = 0;

                } finally {
                    try {
                        // If EksekQuery threw, rs is still null here, and the empty catch absorbs
                        // that close failure so the connection below is still closed.
                        rs.close();
                    } catch (Exception xx) {
                    }
                    eksek.closeConnectionAndResultSet();
                }

            } catch (Exception e) {
			}
			// The result is not used; onPostExecute reads only this task's fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, so the progress dialog is gone whether the widgets are filled or
			// the error dialog opens.
			pDialog.dismiss();

			if (sukses==1){
                edt_ketstruksementara.setText(ketStrukSementara);
                chk_ketstruksementara.setChecked(tampilKetStrukSementara);
                chk_urutanservicechargesblmppn.setChecked(serviceChargeSblmPPN);
				chk_cetakjam.setChecked(cetakJam);
				chk_cetakjam_tutup_kasir.setChecked(cetakJamTutupKasir);
                chk_cetakalamatcust.setChecked(cetakAlamatCust);
                chk_cetaktelpcust.setChecked(cetakTelpCust);
				chk_shownota.setChecked(tampilKodeNota);
				chk_TampilCycleOrder.setChecked(TampilCycleOrder);
				chk_cetaklabelsales.setChecked(cetakNamaSales);
				chk_cetaklabelkasir.setChecked(CetakNamaKasir);
				chk_gabungnamapaket.setChecked(gabungnamapaket);
				chk_tampilpointdebit.setChecked(tampilPointDebet);
				chk_tampilpointkredit.setChecked(tampilPointKredit);
				chk_tampilpointsaldo.setChecked(tampilSaldoPoint);

                // Concatenating with an empty string turns the number into text, so a spasiBawah
                // of 3 shows as "3".
                edt_spasi_bawah.setText(""+spasiBawah);
                edt_copy_captain_order.setText(""+printCaptainRestoCount);
                edt_max_char.setText(""+maxChar);
                edt_label_nama_pelayan.setText(LabelNamaPelayan);
                edt_label_nama_sales.setText(LabelNamaSales);
                edt_copy_payment.setText("" + jml_print);
                edt_footer.setText(footer);
                edt_copy_so.setText(""+jmlPrintSO);
                edt_pdf_page_width.setText(""+pdf_page_width);
                chk_cetak_pdf.setChecked(cetakpdf);
                chk_splitmenuperkategori.setChecked(SplitMenuPerKategori);
                chk_showfooter.setChecked(showfooter);
                chk_printcaptainorder.setChecked(printcaptainorder);
                chk_printkitchentopos.setChecked(printkitchentopos);
                chk_cutpapereachcategory.setChecked(CutPaperPerKategori);
                chk_cetaksatuanPOS.setChecked(cetakSatuan);
                edt_company_header.setText(CompanyHeader);
                edt_sub_company_header.setText(SubCompanyHeader);
                edt_alamat_header.setText(AlamatHeader);
                edt_telp_header.setText(TelpHeader);
                edt_kota_header.setText(KotaHeader);
                // A stored size of 2 selects position 1, the "2X" entry; a size of 1 selects
                // "DEFAULT".
                sp_font_size_table_cycle.setSelection(fontsizetablecycle - 1);
                sp_font_size_detail.setSelection(fontsizedetail - 1);

                // Stored line spacing percentages 80..120 map to spinner positions 0..4
                if (LineSpacingTableCycle==80){
                    sp_linespacing_table_cycle.setSelection(0);
                }else if (LineSpacingTableCycle==90){
                    sp_linespacing_table_cycle.setSelection(1);
                }else if (LineSpacingTableCycle==100){
                    sp_linespacing_table_cycle.setSelection(2);
                }else if (LineSpacingTableCycle==110){
                    sp_linespacing_table_cycle.setSelection(3);
                }else if (LineSpacingTableCycle==120){
                    sp_linespacing_table_cycle.setSelection(4);
                }

                // Same mapping for the detail spinner, for example 110 selects position 3, "+1". A
                // value outside the five steps matches no branch and leaves the current selection,
                // which is position 0 after the adapter is set.
                if (LineSpacingDetail==80){
                    sp_linespacing_detail.setSelection(0);
                }else if (LineSpacingDetail==90){
                    sp_linespacing_detail.setSelection(1);
                }else if (LineSpacingDetail==100){
                    sp_linespacing_detail.setSelection(2);
                }else if (LineSpacingDetail==110){
                    sp_linespacing_detail.setSelection(3);
                }else if (LineSpacingDetail==120){
                    sp_linespacing_detail.setSelection(4);
                }

            } else {
				// Non-cancelable, so the user must either retry the load or leave the screen.
				new AlertDialog.Builder(ctx).setCancelable(false)
						.setTitle("ERROR")
						.setMessage("Connection Error. Do you want to try again?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// Builds a new task because the finished instance cannot
										// be executed again; it repeats both the local and the
										// remote read.
										new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}

								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										((Activity) ctx).finish();
										// Runs after the activity has been told to finish, so the
										// dialog closes along with the screen.
										dialog.cancel();
									}
								}).setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		}

	}

	/**
	 * Reads every widget, writes the local tambahan table and then the remote Kategori row, and
	 * keeps any failure text in pesanError for onPostExecute.
	 */
	class SavingData extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		/**
		 * An empty string means success; any text, including the exception message, sends
		 * onPostExecute to the retry dialog.
		 */
		String pesanError="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Saving data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				// Switch state becomes 1 or 0 because the update below writes these values as
				// plain numbers.
				int print_captain_order = 0;
				if (chk_printcaptainorder.isChecked()) {
					print_captain_order = 1;
				}
				int print_kitchen_order = 0;
				if (chk_printkitchentopos.isChecked()) {
					print_kitchen_order = 1;
				}
				int cut_paper_per_kategori = 0;
				if (chk_cutpapereachcategory.isChecked()) {
					cut_paper_per_kategori = 1;
				}
				int split_menu_per_kategori = 0;
				if (chk_splitmenuperkategori.isChecked()) {
					split_menu_per_kategori = 1;
				}

				// Spinner positions 0..4 map to line spacing percentages 80..120
				if (sp_linespacing_table_cycle.getSelectedItemPosition()==0){
                    LineSpacingTableCycle=80;
                }else if (sp_linespacing_table_cycle.getSelectedItemPosition()==1){
                    LineSpacingTableCycle=90;
                }else if (sp_linespacing_table_cycle.getSelectedItemPosition()==2){
                    LineSpacingTableCycle=100;
                }else if (sp_linespacing_table_cycle.getSelectedItemPosition()==3){
                    LineSpacingTableCycle=110;
                }else if (sp_linespacing_table_cycle.getSelectedItemPosition()==4){
                    LineSpacingTableCycle=120;
                }

                // Reverse of the mapping in GetData; position 3 ("+1") stores 110. Position 2,
                // "DEFAULT", stores 100.
                if (sp_linespacing_detail.getSelectedItemPosition()==0){
                    LineSpacingDetail=80;
                }else if (sp_linespacing_detail.getSelectedItemPosition()==1){
                    LineSpacingDetail=90;
                }else if (sp_linespacing_detail.getSelectedItemPosition()==2){
                    LineSpacingDetail=100;
                }else if (sp_linespacing_detail.getSelectedItemPosition()==3){
                    LineSpacingDetail=110;
                }else if (sp_linespacing_detail.getSelectedItemPosition()==4){
                    LineSpacingDetail=120;
                }

                // The update has no where clause, so it sets these columns on every row of
                // tambahan. Integer.parseInt throws on empty or non-numeric text in the three
                // number fields, and the outer catch then turns that message into pesanError
                // before the remote update is ever tried. Font sizes are stored as position plus
                // one.
                db.execSQL("update tambahan set pageWidth="+Integer.parseInt(edt_pdf_page_width.getText().toString().trim())+",cetakNotaPDF="+(chk_cetak_pdf.isChecked()?"1":"0")+",FontSizeTableCycle="+(sp_font_size_table_cycle.getSelectedItemPosition()+1)+",FontSizeDetail="+(sp_font_size_detail.getSelectedItemPosition()+1)+",LineSpacingTableCycle="+LineSpacingTableCycle+",LineSpacingDetail="+LineSpacingDetail+",addspasibawah="+Integer.parseInt(edt_spasi_bawah.getText().toString().trim())+",maxchar="+Integer.parseInt(edt_max_char.getText().toString().trim())+",cutpaperperkategori="+cut_paper_per_kategori+", printcaptainorder="+print_captain_order+",printkitchentopos="+print_kitchen_order+",splitmenuperkategori="+split_menu_per_kategori);

                // The local update has already run by this point, so a later remote failure leaves
                // the new local values in place, and a retry writes them again.
                SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
                ResultSet rs = null;
                try {
                    // Each text field doubles its single quotes before being placed inside quotes,
                    // so a footer of Joe's becomes 'Joe''s' in the statement. The second argument
                    // 1 is passed here, while GetData passes 0 for its select. Only the row whose
                    // cabang equals Login_Activity.kodeKat is changed.
                    eksek.EksekQuery(" update Kategori set PrintRestoBrgKatCount = "+Integer.parseInt(edt_copy_payment.getText().toString().trim())+", CetakFooterPOSResto = "+(chk_showfooter.isChecked()?"1":"0")+", FooterResto = '"+edt_footer.getText().toString().replace("'", "''")+"', "
                                            +" CompanyHeader = '"+edt_company_header.getText().toString().replace("'", "''")+"', "
                                            +" SubCompanyHeader = '"+edt_sub_company_header.getText().toString().replace("'", "''")+"', "
                                            +" AlamatHeader = '"+edt_alamat_header.getText().toString().replace("'", "''")+"', "
                                            +" TelpHeader = '"+edt_telp_header.getText().toString().replace("'", "''")+"', "
                                            +" KotaHeader = '"+edt_kota_header.getText().toString().replace("'", "''")+"', "
                                            +" LabelNamaPelayan = '"+edt_label_nama_pelayan.getText().toString().replace("'", "''")+"', "
                                            +" LabelNamaSales = '"+edt_label_nama_sales.getText().toString().replace("'", "''")+"', "
                                            +" cetakSatuanPOS = '"+(chk_cetaksatuanPOS.isChecked()?"1":"0")+"', "
                                            +" printCaptainRestoCount = "+Integer.parseInt(edt_copy_captain_order.getText().toString().trim())+", "
                                            +" PrintSOCount = "+Integer.parseInt(edt_copy_so.getText().toString().trim())+", "
                                            +" gabungnamapaket = "+(chk_gabungnamapaket.isChecked() ? 1 : 0)+","
                                            +" cetakNamaSales = "+(chk_cetaklabelsales.isChecked()?"1":"0")+", "
											+" CetakNamaKasir = "+(chk_cetaklabelkasir.isChecked()?"1":"0")+", "
                                            +" cetakJam = "+(chk_cetakjam.isChecked() ? "1" : "0")+", "
											+" tampilKodeNota = "+(chk_shownota.isChecked() ? "1" : "0")+", "
											+" serviceChargeSblmPPN = "+(chk_urutanservicechargesblmppn.isChecked() ? "1" : "0")+", "
                                            +" TampilKetStrukSementara = "+(chk_ketstruksementara.isChecked()?"1":"0")+", "
                                            +" KetStrukSementara = '"+edt_ketstruksementara.getText().toString().replace("'", "''")+"', "
											+" tampilJamTutupKasir = "+(chk_cetakjam_tutup_kasir.isChecked() ? "1" : "0")+", "
                                            +" cetakAlamatCust = "+(chk_cetakalamatcust.isChecked() ? "1" : "0")+", "
                                            +" cetakTelpCust  = "+(chk_cetaktelpcust.isChecked() ? "1" : "0")+","
                                            +" tampilPointDebet="+(chk_tampilpointdebit.isChecked() ? "1" : "0")+","
                                            +" tampilPointKredit="+(chk_tampilpointkredit.isChecked() ? "1" : "0")+","
                                            +" tampilSaldoPoint="+(chk_tampilpointsaldo.isChecked() ? "1" : "0")+","
											+" TampilCycleOrder = "+(chk_TampilCycleOrder.isChecked() ? "1" : "0")+" where cabang ='"+Login_Activity.kodeKat+"' ", 1);
                    // A success leaves pesanError set to whatever pesan_error() reports, and
                    // onPostExecute treats only an empty string as success.
                    pesanError=eksek.pesan_error();
                } catch (Exception e) {
                    // Uses the exception's message directly, unlike the outer catch, which wraps
                    // it with String.valueOf.
                    pesanError = e.getMessage();
                } finally {
                    try {
                        // rs is never assigned in this task, so close throws on null and the empty
                        // catch absorbs it before the connection is closed.
                        rs.close();
                    } catch (Exception xx) {	}
                    eksek.closeConnectionAndResultSet();
                }
			}catch (Exception e){
				// String.valueOf turns a null message into the text "null", so the empty-string
				// check in onPostExecute still reports a failure.
				pesanError = String.valueOf(e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();

			// The restart prompt appears only after both updates report no error.
			if (pesanError.equals("")) {
				dialogRestart();
			} else {
				new AlertDialog.Builder(ctx).setCancelable(false)
						.setTitle("ERROR")
						.setMessage(pesanError+". Do you want to try again?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// A new task rereads every widget, so edits made to the
										// screen before tapping Yes are included in the retry.
										new SavingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}

								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										((Activity) ctx).finish();
										dialog.cancel();
									}
								}).setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		}

		/**
		 * Asks whether to restart after a successful save. Yes opens Activity_Close_Restart with
		 * tipe set to RESTART and finishes this screen, while No only finishes it.
		 */
		void dialogRestart() {
			new AlertDialog.Builder(ctx).setCancelable(false)
					.setTitle("WARNING")
					.setMessage(getResources().getString(R.string.pesan_restart_aplikasi))
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The tipe extra carries "RESTART" for Activity_Close_Restart
									// to read.
									Intent intent=new Intent(ctx,Activity_Close_Restart.class);
									intent.putExtra("tipe","RESTART");
									startActivity(intent);
									// Finishes this settings screen after the restart activity is
									// started, so it does not stay on the back stack.
									finish();
								}

							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									((Activity) ctx).finish();
									dialog.cancel();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}

}
