/*
 * Loads the open stock and non-stock lines of one order on a background task and shows them in two
 * lists that the user switches between. New lines are added through dialogs and lines are removed
 * through the adapters. Beside each list the fragment keeps a SQL script of insert statements, one
 * per line in list order, that uses the @nota variable for the order code. Each change to a list
 * either appends to its script or rebuilds it, and the host reads the scripts through
 * getQueryInsertPOStok and getQueryInsertNonStok.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.sql.ResultSet;
import java.util.ArrayList;

public class FragmentEntryDetailPO extends Fragment {

	/**
	 * Set to the host activity in onCreateView. The worker thread uses it to open the query
	 * connection, and onPostExecute casts it to Activity to finish it.
	 */
	Context mContext;

	// data Produk
	ArrayList<EntryDetailPOItem> itemDetail = new ArrayList<EntryDetailPOItem>();
	/**
	 * Both adapters wrap the itemDetail and itemDetailS objects themselves, so those lists are
	 * changed in place and never reassigned.
	 */
	ArrayAdapter<EntryDetailPOItem> adapterDetail;
	/**
	 * The order code read from the fragment arguments; it is quoted into both SELECT queries.
	 */
	String kodeNota;
	String kodeBrg;
	String brgName;
	String brgsatuan;
	String rasioBrg;

	// data Service
	ArrayList<EntryDetailPOServiceItem> itemDetailS = new ArrayList<EntryDetailPOServiceItem>();
	ArrayAdapter<EntryDetailPOServiceItem> adapterDetailS;
	String kodeService;
	String noPerkiraan;

	private ListView listviewP;
	private ListView listviewS;

	private Button btnNew;

	private Button btn_produk, btn_service;

	private ProgressBar mLoading;

	/**
	 * Built by addToQueryInsertStok with one insert per line of itemDetail, in list order; it is
	 * empty when the list is empty.
	 */
	private String queryInsertPOStok = "";
	private String queryInsertPONonStok = "";

	public FragmentEntryDetailPO() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_entry_detail_po, container, false);
		mContext = getActivity();

		// initWidget must run first because initListener attaches to the widgets it finds, and
		// kodeNota must be read before reload starts the task that queries with it.
		initWidget(v);
		initListener();

		initVarFromBundle();

		reload();
		
		onChoosedStokNonStok(true);

		return v;

	}

	private void initVarFromBundle() {

		// getArguments must be non-null here. A missing key leaves kodeNota null, which sqlString
		// writes into the queries as the text null.
		kodeNota = getArguments().getString("kodeNota");

	}
	
	private void initListener() {
		
		listviewP.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes itemDetail directly, which matches the rows because the adapter
				// shows that same list.
				showDialogStok(itemDetail.get(position));
			}
			
		});
		
		listviewS.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				showDialogNonStok(itemDetailS.get(position));

			}
		});

		
		btn_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onChoosedStokNonStok(false);
			}
		});

		
		btn_produk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onChoosedStokNonStok(true);
			}
		});
	}
	
	private void initWidget(View v) {
		
		btnNew = (Button) v.findViewById(R.id.newItem);
		btnNew.setOnClickListener(onClickNew);

		listviewP = (ListView) v.findViewById(R.id.listviewproduk);
		listviewS = (ListView) v.findViewById(R.id.listviewservice);

		btn_produk = (Button) v.findViewById(R.id.btn_produk);
		btn_service = (Button) v.findViewById(R.id.btn_service);

		mLoading = (ProgressBar) v.findViewById(R.id.pb_loading);
		
		adapterDetail = new EntryDetailPOAdapter(getActivity(), itemDetail, new ConfirmationPOListener() {
			
			@Override
			public void onConfirm(int position) {
				// The line is removed first and then the whole script is rebuilt, since a single
				// insert cannot be cut out of the middle of the concatenated string.
				itemDetail.remove(position);
				adapterDetail.notifyDataSetChanged();
				reloadQueryInsertStok();
			}
		});

		adapterDetailS = new EntryDetailPOServiceAdapter(getActivity(),itemDetailS, new ConfirmationPOListener() {
			
			@Override
			public void onConfirm(int position) {
				itemDetailS.remove(position);
				adapterDetailS.notifyDataSetChanged();
				reloadQueryInsertNonStok();
			}
		});

		listviewP.setAdapter(adapterDetail);
		listviewS.setAdapter(adapterDetailS);

	}
	
	private void onChoosedStokNonStok(boolean isStok) {
		// Only the chosen list is shown; the chosen button gets corner_btn_merah and the other
		// gets corner_btn_oranye.
		if (isStok) {

			listviewP.setVisibility(View.VISIBLE);
			listviewS.setVisibility(View.GONE);

			btn_service.setBackgroundResource(R.drawable.corner_btn_oranye);
			btn_produk.setBackgroundResource(R.drawable.corner_btn_merah);

		} else {

			listviewP.setVisibility(View.GONE);
			listviewS.setVisibility(View.VISIBLE);

			btn_service.setBackgroundResource(R.drawable.corner_btn_merah);
			btn_produk.setBackgroundResource(R.drawable.corner_btn_oranye);
		}
	}
	
	/**
	 * Runs on the worker thread; the stock script is rebuilt from the list on the UI thread. On an
	 * exception it logs and returns null, so no partial list is taken as the order's lines.
	 */
	private ArrayList<EntryDetailPOItem> generateDataStok(String kodeNota) {

		ArrayList<EntryDetailPOItem> values = new ArrayList<EntryDetailPOItem>();

		String query;
		ResultSet rs;

		try {
			SQLEksekPembayaran eksekuteQuery = new SQLEksekPembayaran(mContext);

			// Only open lines are returned: those whose ordered units Jml*Rasio exceed Terpenuhi,
			// or the bonus equivalent. HasilMod and HasilDiv split the open units; with Jml 3,
			// Rasio 12 and Terpenuhi 20, 16 units are open, giving HasilDiv 1 and HasilMod 4.
			// namaBarang falls back to the item master's Keterangan when UbahHargaJual is 0 or the
			// line's name is empty.
			query = "select d.KodeNota, d.brg, d.keterangan, d.HrgSatuan, d.Jml, d.Rasio, "
					+ "d.Terpenuhi, d.JmlBonus, d.RasioBonus, d.TerpenuhiBonus, d.Disc1, "
					+ "d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost, d.DiscValuePre, b.UbahHargaJual, "
					+ "b.Mode, m.Total, m.Disc, m.PPn, m.matauang, s.Satuan,m.PPh, "
					+ "isnull(d.SatuanCustom,'') NamaSatuanCustom, namaBarang=case when "
					+ "(b.UbahHargaJual=0) OR (isnull(d.namabrg,'')='') then b.Keterangan else d.NamaBrg end, "
					+ "HasilMod = ((d.Jml*d.Rasio)-d.Terpenuhi) % d.Rasio, "
					+ "HasilDiv = floor(((d.Jml*d.Rasio)-d.Terpenuhi) / d.Rasio), d.NoItem "
					+ "from DetailPO d, barang b, MasterPO m, satuan s "
					+ "where (d.KodeNota='"
					+ sqlString(kodeNota)
					+ "') and (((d.jml*d.rasio)>d.Terpenuhi) or ((d.jmlbonus*d.rasiobonus)>d.TerpenuhiBonus)) "
					+ "and (b.Kode=d.Brg) and (m.KodeNota=d.KodeNota) and (s.Brg=d.Brg) and "
					+ "(s.Rasio=1) and (b.aktif = 1) " + "order by d.NoItem ";

			rs = eksekuteQuery.EksekQuery(query, 0);

			while (rs.next()) {

				// Indexes are positions in the SELECT list: 2 brg, 26 namaBarang, 5 Jml, 4
				// HrgSatuan, 11 to 14 Disc1 to Disc4, 7 Terpenuhi, 29 NoItem, 16 DiscValuePre and
				// 15 DiscValuePost. Reordering the query shifts them.
				EntryDetailPOItem item = new EntryDetailPOItem(rs.getString(2),
						 rs.getString(26),
						rs.getInt(5), rs.getInt(4), rs.getInt(11),
						rs.getInt(12), rs.getInt(13), rs.getInt(14),
						 rs.getInt(7),
						rs.getString(29), rs.getInt(16), rs.getInt(15));
				// Column 23 is the unit name from the satuan row with Rasio 1, and column 6 is the
				// line's own Rasio.
				item.satuan = rs.getString(23);
				item.rasio = rs.getDouble(6);

				values.add(item);

			}

		} catch (Exception e) {
			Log.e("generateDataBrgStok", e.toString());
			values = null;
		}

		return values;

	}

	private ArrayList<EntryDetailPOServiceItem> generateDataNonStok(
			String kodeNota) {

		ArrayList<EntryDetailPOServiceItem> values = new ArrayList<EntryDetailPOServiceItem>();

		String query;
		ResultSet rs;

		try {
			SQLEksekPembayaran eksekuteQuery = new SQLEksekPembayaran(mContext);

			// Recreates the temp table #Kategori for the logged-in category code. It then unions
			// the open DetailPONonStok lines (Jml above Terpenuhi) with this order's
			// MasterRekapPackingList rows, which take NoItem from row_number, the category's
			// BiayaEkspedisi as account and NoResi as description. The left join adds
			// NamaPekerjaan as column 18, which is null when no JenisPekerjaan row matches on both
			// code and account.
			query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
					+ "SELECT * INTO #Kategori FROM "
					+ "Kategori where cabang='"
					+ sqlString(Login_Activity.kodeKat)
					+ "' select tbl.*, "
					+ "j.JenisPekerjaan as NamaPekerjaan from ("
					+ " select d.Kodenota, d.NoItem, d.NoPerkiraan, d.Keterangan, d.Jml, d.Satuan, d.HrgSatuan, d.Disc as dsc, "
					+ "d.Disc1, d.NoCostCenter, d.Terpenuhi, d.Asset, d.JenisPekerjaan, m.Total, m.Disc, m.PPn, m.matauang from "
					+ "DetailPONonStok d, MasterPO m "
					+ "where (d.KodeNota = '"
					+ sqlString(kodeNota)
					+ "') and (m.KodeNota=d.KodeNota) and (d.jml>d.terpenuhi) "
					+ "union all "
					+ "SELECT m.Kodenota, row_number()over( PARTITION by m.kodenota order by m.kodenota) NoItem, "
					+ "k.BiayaEkspedisi NoPerkiraan, m.NoResi as Keterangan, m.Jml, '' Satuan , m.HrgSatuan, "
					+ "m.DiscRp Disc, 0 Disc1, '' NoCostCenter, 0 Terpenuhi, '' Asset, "
					+ "'NonJasa' JenisPekerjaan, m.Jml*m.HrgSatuan Total, 0 Disc, 0 PPn, k.MataUangUtama MataUang "
					+ "FROM MasterRekapPackingList m, #kategori k "
					+ "WHERE m.kodenota= '"
					+ sqlString(kodeNota)
					+ "' ) as tbl "
					+ "left join JenisPekerjaan j on j.Kode = tbl.JenisPekerjaan and "
					+ "j.NoPerkiraan = tbl.NoPerkiraan order by tbl.NoItem ";
			rs = eksekuteQuery.EksekQuery(query, 0);

			while (rs.next()) {
				// Columns follow tbl: 2 NoItem, 3 NoPerkiraan, 4 Keterangan, 5 Jml, 6 Satuan, 7
				// HrgSatuan, 8 dsc, 9 Disc1 and 11 Terpenuhi; column 13 is the JenisPekerjaan
				// code.
				EntryDetailPOServiceItem item = new EntryDetailPOServiceItem(rs.getString(2), rs.getString(4), rs.getInt(5), rs.getString(6), rs.getInt(7), rs.getInt(8), rs.getInt(9), rs.getInt(11), rs.getString(3));
				item.kodeJenisPekerjaan = rs.getString(13);
				item.jenisPekerjaan = rs.getString(18);

				values.add(item);

			}

		} catch (Exception e) {
			Log.e("generateDataBrgNonStok", e.toString());
			values = null;
		}

		return values;

	}
	
	private void showDialogStok(EntryDetailPOItem item) {
		// A null item opens the dialog for a new line. The dialog receives this fragment's
		// arguments, kodeNota included.
		DialogAddEditPOStok dialogAddEditPOStok = new DialogAddEditPOStok();
		dialogAddEditPOStok.setArguments(getArguments());
		dialogAddEditPOStok.setSelectedEntryDetailPOItem(item);
		dialogAddEditPOStok.setEntryDetailPOListener(new EntryDetailPOListener.Stok() {

			@Override
			public void onSaveSuccessful(EntryDetailPOItem item) {

				if (item != null) {
					// the dialog numbers from the saved lines only; lines added here are not saved yet
					for (EntryDetailPOItem i : itemDetail)
						if (Integer.parseInt(i.getnoItem()) >= Integer.parseInt(item.getnoItem())) item.noItem = String.valueOf(Integer.parseInt(i.getnoItem()) + 1);
					itemDetail.add(item);
					addToQueryInsertStok(item);
				} else {
					reloadQueryInsertStok();
				}

				adapterDetail.notifyDataSetChanged();
				onChoosedStokNonStok(true);
			}
		});
		dialogAddEditPOStok.show(getFragmentManager(), "dialog add edit Po stok");
	}

	private View.OnClickListener onClickNew = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each choice opens the matching add dialog with no selected item and then closes this
			// option dialog.
			final DialogOptionStokNonStok dialogOptionStokNonStok = new DialogOptionStokNonStok();
			dialogOptionStokNonStok
					.setListener(new DialogOptionStokNonStok.OptionsStokNonStok() {

						@Override
						public void onChooseStok() {
							showDialogStok(null);
							dialogOptionStokNonStok.dismiss();
						}

						@Override
						public void onChooseNonStok() {
							showDialogNonStok(null);
							dialogOptionStokNonStok.dismiss();
						}
					});

			dialogOptionStokNonStok.show(getFragmentManager(),"dialog opsi stok non stok");
		}
	};
	
	public String getQueryInsertPOStok() {
		return queryInsertPOStok;
	}

	/**
	 * Clears the script and re-appends every line, so the script matches the list after a removal
	 * or an edit; the non-stock version does the same for itemDetailS.
	 */
	private void reloadQueryInsertStok() {

		queryInsertPOStok = "";
		for (EntryDetailPOItem ite : itemDetail) {
			addToQueryInsertStok(ite);
		}

	}

	private void reloadQueryInsertNonStok() {

		queryInsertPONonStok = "";
		for (EntryDetailPOServiceItem item : itemDetailS) {
			addToQueryInsertNonStok(item);
		}

	}

	private void addToQueryInsertStok(EntryDetailPOItem item) {

		// Numbers are written unquoted. JmlBonus is fixed at 0, RasioBonus at 1 and PPnBM at 0,
		// and Keterangan and SatuanCustom are empty text. The discount getters are offset by one
		// against the columns: Disc1 takes getDisc, Disc2 takes getDisc1, Disc3 takes getDisc2 and
		// Disc4 takes getDisc3.
		queryInsertPOStok = queryInsertPOStok
				+ "\n insert into DetailPO "
				+ "(KodeNota, Brg, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan, DiscValuePre, "
				+ "Disc1, Disc2, Disc3, Disc4, DiscValuePost, PPnBM, Keterangan, Noitem, "
				+ "SatuanCustom, NamaBrg) " + "values "
				+ "(@nota, '"
				+ sqlString(item.getKode())
				+ "', "
				+ String.valueOf(item.getJmlh())
				+ ", "
				+ String.valueOf(item.rasio) + ", "
				+ "0, 1, "
				+ String.valueOf(item.getHrg())
				+ ", "
				+ String.valueOf(item.getDiscPre())
				+ ", "
				+ String.valueOf(item.getDisc())
				+ ", "
				+ String.valueOf(item.getDisc1())
				+ ", "
				+ String.valueOf(item.getDisc2())
				+ ", "
				+ String.valueOf(item.getDisc3())
				+ ", "
				+ String.valueOf(item.getDiscPost())
				+ ", "
				+ "0, '', "
				+ item.getnoItem() + ", " + "'', '" + sqlString(item.getMenu()) + "'); \n";

	}

	/**
	 * Doubles each single quote so the value stays inside a '...' literal; for example a'b becomes
	 * a''b. A null value turns into the text null.
	 */
	private static String sqlString(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private static String sqlValueOrNull(Object value) {
		return value == null ? "NULL" : "'" + sqlString(value) + "'";
	}

	private void showDialogNonStok(EntryDetailPOServiceItem item) {
		DialogAddEditPONonStok dialogAddEditPONonStok = new DialogAddEditPONonStok();
		dialogAddEditPONonStok.setArguments(getArguments());
		dialogAddEditPONonStok.setSelectedEntryDetailPOServiceItem(item);
		dialogAddEditPONonStok.setEntryDetailPOListener(new EntryDetailPOListener.NonStok() {

			@Override
			public void onSaveSuccessful(EntryDetailPOServiceItem item) {
				// The same numbering and append-or-rebuild rule as the stock dialog, applied to
				// itemDetailS.
				if (item != null) {
					for (EntryDetailPOServiceItem i : itemDetailS)
						if (Integer.parseInt(i.noItem()) >= Integer.parseInt(item.noItem())) item.noItem = String.valueOf(Integer.parseInt(i.noItem()) + 1);
					itemDetailS.add(item);
					addToQueryInsertNonStok(item);
				} else {
					reloadQueryInsertNonStok();
				}

				adapterDetailS.notifyDataSetChanged();

				onChoosedStokNonStok(false);
			}
		});
		dialogAddEditPONonStok.show(getFragmentManager(),"dialog add edit po non stok");
	}

	public String getQueryInsertNonStok() {
		return queryInsertPONonStok;
	}

	private void addToQueryInsertNonStok(EntryDetailPOServiceItem item) {

		// Every non-null value is quoted, numbers included; null is written as NULL. NoCostCenter always takes the default setting,
		// not a value from the item.
		queryInsertPONonStok = queryInsertPONonStok
				+ "\n insert into DetailPONonStok "
				+ "(KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc, "
				+ "Disc1, NoCostCenter, JenisPekerjaan) values "
				+ "(@nota, '"
				+ sqlString(item.noItem())
				+ "', '"
				+ sqlString(item.getNoPerkiraan())
				+ "', '"
				+ sqlString(item.getKet())
				+ "', '"
				+ String.valueOf(item.getJml())
				+ "', '"
				+ sqlString(item.getSatuan())
				+ "', '"
				+ String.valueOf(item.getHrg())
				+ "', '"
				+ String.valueOf(item.getDisc())
				+ "', '"
				+ String.valueOf(item.getDisc1())
				+ "', "
				+ sqlValueOrNull(Setting_variabel_OC.noCostCenterDefault)
				+ ", " + sqlValueOrNull(item.kodeJenisPekerjaan) + "); \n";

	}

	private void reload() {

		// From Honeycomb on, execute queues tasks on one serial executor, so the thread pool is
		// named explicitly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			 new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		else 
			 new LoadingData().execute();
	}
	
	/**
	 * Runs both SELECTs on a worker thread and keeps the results in fields that onPostExecute
	 * reads on the UI thread.
	 */
	public class LoadingData extends AsyncTask<String, String, String> {

		ArrayList<EntryDetailPOItem> listItem;
		ArrayList<EntryDetailPOServiceItem> listService;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoading.setVisibility(View.VISIBLE);

			listviewP.setEnabled(false);
			listviewS.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {

			listItem = generateDataStok(kodeNota);

			listService = generateDataNonStok(kodeNota);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			mLoading.setVisibility(View.INVISIBLE);
			// If either query failed, the lists are left as they were and the host activity is
			// finished.
			if (listItem == null || listService == null) {
				Toast.makeText(mContext, "Failed to load the order lines", Toast.LENGTH_LONG).show();
				((Activity) mContext).finish();
				return;
			}

			// Contents are replaced in place so the adapters keep their list, and each script is
			// rebuilt before its adapter is told of the change.
			itemDetail.clear();
			itemDetail.addAll(listItem);
			reloadQueryInsertStok();
			adapterDetail.notifyDataSetChanged();

			itemDetailS.clear();
			itemDetailS.addAll(listService);
			reloadQueryInsertNonStok();
			adapterDetailS.notifyDataSetChanged();

			listviewP.setEnabled(true);
			listviewS.setEnabled(true);

		}
	}

	/**
	 * This fragment's implementations remove the line at position and rebuild that list's script.
	 */
	interface ConfirmationPOListener {

		public void onConfirm(int position);
	}
	
	/**
	 * In this fragment a non-null argument is appended as a new line, and null only rebuilds the
	 * script.
	 */
	interface EntryDetailPOListener {

		interface Stok {

			public void onSaveSuccessful(EntryDetailPOItem item);

		}

		interface NonStok {

			public void onSaveSuccessful(EntryDetailPOServiceItem item);

		}

	}
}
