/*
 * Lists the company's branches for one chosen e-wallet and lets the user activate, change or
 * deactivate that e-wallet per branch. BaseMaster's paging calls getPartialData off the UI thread,
 * which fills listCabangQuery; it then calls addItemFromQueryToList, which moves those rows into
 * the shown listCabang. eWalletDipilih is the shared state: the spinner sets it, the page query
 * filters by its PayName, and the dialogs save against it. A branch tap runs LoadAkun, then
 * dialogCabang, then SimpanEWallet, whose success resets and reloads the list so the new status
 * shows.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * E-wallet options per branch. An e-wallet is active in a branch when one of the branch's AkunEDC
 * rows carries its PayName (with PayType and the merchant PayParam); FungsiGetQuery.downloadeWallet
 * reads those rows for the payment screen. The spinner picks the e-wallet (the ones the company's
 * branches already use, plus any added with New: a name and whether the customer types a number,
 * PayType 0, or is shown a QR code, PayType 1); the paged list shows every branch of the company
 * with its status. Tapping a branch activates it on a posting account (MasterPerkiraan) with a
 * merchant parameter, changes it, or deactivates it (PayName and PayParam cleared, the account row
 * stays for the bank/EDC screen).
 */
public class ActivityPreEntryEWallet extends BaseMaster {

	/**
	 * Status is derived per row from whether the joined AkunEDC row has a NoPerkiraan, and
	 * dialogCabang compares it with equals to choose between Save and Activate.
	 */
	static final String STATUS_AKTIF = "ACTIVATED", STATUS_TIDAK_AKTIF = "NOT ACTIVATED";
	/**
	 * The array index is the stored PayType: spinner position 0 saves PayType 0 and position 1
	 * saves PayType 1, so the order here must match those values.
	 */
	static final String[] LIST_PAY_TYPE = {"PHONE NUMBER", "QR CODE"};

	Context mContext;
	EditText edt_search;
	ImageView img_del;
	RelativeLayout btn_go;
	Button btn_new;
	ListView list_cabang;
	TextView txt_result;
	ProgressBar mLoading;
	Spinner spin_ewallet;

	/**
	 * Spinner items; positions in this list are the spinner positions used by onItemSelected and
	 * setSelection.
	 */
	final ArrayList<EWalletItem> listEWallet = new ArrayList<EWalletItem>();
	EWalletSpinnerAdapter adapterEWallet;
	ArrayAdapter<CabangEWalletItem> adapterCabang;
	final ArrayList<CabangEWalletItem> listCabang = new ArrayList<CabangEWalletItem>();
	/**
	 * Holds one page read in the background, kept apart from listCabang until
	 * addItemFromQueryToList appends it.
	 */
	final ArrayList<CabangEWalletItem> listCabangQuery = new ArrayList<CabangEWalletItem>();
	/** The e-wallet whose branches are listed; read by the background load. */
	EWalletItem eWalletDipilih;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_pre_entry_ewallet;
	}

	@Override
	public void initVariable() {
		mContext = this;
	}

	@Override
	public void initWidget() {
		setMyTitle("E-Wallet");
		edt_search = (EditText) findViewById(R.id.edt_search);
		img_del = (ImageView) findViewById(R.id.img_del);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		btn_new = (Button) findViewById(R.id.btn_new);
		list_cabang = (ListView) findViewById(R.id.list_cabang);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		spin_ewallet = (Spinner) findViewById(R.id.spin_ewallet);

		adapterEWallet = new EWalletSpinnerAdapter(this, listEWallet);
		spin_ewallet.setAdapter(adapterEWallet);
		adapterCabang = new CabangEWalletAdapter(this, listCabang);
		list_cabang.setAdapter(adapterCabang);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogEWalletBaru();
			}
		});
		spin_ewallet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				EWalletItem item = listEWallet.get(position);
				// Reloads only when the name changes. After the first load sets eWalletDipilih to
				// opsi.get(0), the spinner's selection of position 0 finds the same name, so no
				// second load starts.
				if (eWalletDipilih == null || !eWalletDipilih.getPayName().equals(item.getPayName())) {
					eWalletDipilih = item;
					resetList();
					runTaskGetPartialData();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		list_cabang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the loaded rows and taps made before any e-wallet is
				// known.
				if (position < listCabang.size() && eWalletDipilih != null)
					new LoadAkun(listCabang.get(position)).execute();
			}
		});
	}

	@Override
	public boolean getPartialData(String keyword, int page) {
		listCabangQuery.clear();
		try {
			Connection conn = ActivityEntryBarang.koneksi(mContext);
			// Only the very first load, before the spinner has items or a selection, reads the
			// e-wallet names.
			if (listEWallet.isEmpty() && eWalletDipilih == null) {
				// the first load also fills the e-wallet spinner and lists the first e-wallet
				final ArrayList<EWalletItem> opsi = bacaEWallet(conn);
				// With no e-wallet rows the selection stays null, and the check below returns
				// before any branch query.
				if (!opsi.isEmpty()) eWalletDipilih = opsi.get(0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listEWallet.clear();
						listEWallet.addAll(opsi);
						// The adapter is notified on the UI thread because this method runs in the
						// background.
						adapterEWallet.notifyDataSetChanged();
					}
				});
			}
			if (eWalletDipilih == null) return false;

			// The keyword is matched as a substring of name or code: "jak" becomes "%jak%", and a
			// null keyword gives "%%", which matches every branch.
			String kata = "%" + (keyword == null ? "" : keyword) + "%";
			// The left join keeps branches with no AkunEDC row for this PayName, so they appear as
			// not activated. row_number over Cabang numbers the filtered branches for paging.
			PreparedStatement ps = conn.prepareStatement("select x.Cabang, x.NamaCabang, x.PayParam, x.NoPerkiraan from ("
					+ "select k.Cabang, k.NamaCabang, a.PayParam, a.NoPerkiraan, rownum = row_number() over(order by k.Cabang) "
					+ "from Kategori k left join AkunEDC a on a.Cabang = k.Cabang and a.PayName = ? "
					+ "where k.Branch = ? and (k.NamaCabang like ? or k.Cabang like ?)) x "
					+ "where x.rownum between ? and ? order by x.rownum");
			try {
				// Page p covers rows (p-1)*ROWS_PER_PAGE+1 to p*ROWS_PER_PAGE; page 3 gives rows
				// 2n+1 to 3n for n rows per page.
				ActivityEntryBarang.isiParameter(ps, eWalletDipilih.getPayName(), Login_Activity.branch, kata, kata,
						(page - 1) * ROWS_PER_PAGE + 1, page * ROWS_PER_PAGE);
				ResultSet rs = ps.executeQuery();
				// Only an empty first page returns false; an empty later page returns true with
				// nothing added.
				if (!rs.isBeforeFirst() && page == 1) return false;
				while (rs.next()) {
					String noPerkiraan = rs.getString(4);
					listCabangQuery.add(new CabangEWalletItem(rs.getString(1), rs.getString(2),
							noPerkiraan != null ? STATUS_AKTIF : STATUS_TIDAK_AKTIF, rs.getString(3), noPerkiraan));
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			// After a SQL error, reconnecting is called and the method still reaches return true.
			reconnecting();
			e.printStackTrace();
		}
		return true;
	}

	/** The e-wallets the company's branches use, by name. */
	ArrayList<EWalletItem> bacaEWallet(Connection conn) throws SQLException {
		ArrayList<EWalletItem> hasil = new ArrayList<EWalletItem>();
		// Names that are null or empty are skipped. max(isnull(PayType, 0)) gives one type per
		// name: if any branch stores 1 (QR code) for a name, it shows as 1, and a null type counts
		// as 0.
		PreparedStatement ps = conn.prepareStatement("select a.PayName, max(isnull(a.PayType, 0)) from AkunEDC a, Kategori k "
				+ "where a.Cabang = k.Cabang and k.Branch = ? and isnull(a.PayName, '') <> '' group by a.PayName order by a.PayName");
		try {
			ActivityEntryBarang.isiParameter(ps, Login_Activity.branch);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) hasil.add(new EWalletItem(rs.getString(1), "", null, rs.getInt(2), null));
		} finally {
			ps.close();
		}
		return hasil;
	}

	@Override
	public void addItemFromQueryToList() {
		// Appends rather than replaces, so each page adds to the earlier ones; a new e-wallet
		// starts from resetList.
		listCabang.addAll(listCabangQuery);
	}

	/** Adds an e-wallet to the spinner; it is stored once it is activated for a branch. */
	void dialogEWalletBaru() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_entry_ewallet, null);
		final EditText edt_nama = (EditText) view.findViewById(R.id.edt_nama);
		final Spinner spin_payType = (Spinner) view.findViewById(R.id.spin_payType);
		final Spinner spin_akun = (Spinner) view.findViewById(R.id.spin_akun);
		final EditText edt_payParam = (EditText) view.findViewById(R.id.edt_payParam);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_del = (Button) view.findViewById(R.id.btn_del);
		spin_payType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, LIST_PAY_TYPE));
		spin_akun.setVisibility(View.GONE);
		edt_payParam.setVisibility(View.GONE);
		view.findViewById(R.id.txt_akun).setVisibility(View.GONE);
		btn_del.setVisibility(View.GONE);

		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("New E-Wallet").setView(view).create();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nama = edt_nama.getText().toString().trim();
				if (nama.isEmpty()) {
					Toast.makeText(mContext, "Please insert e-wallet name.", Toast.LENGTH_SHORT).show();
					return;
				}
				// The match ignores case, so "OVO" and "ovo" count as the same; if several match,
				// the last index wins.
				int posisi = -1;
				for (int i = 0; i < listEWallet.size(); i++) {
					if (listEWallet.get(i).getPayName().equalsIgnoreCase(nama)) posisi = i;
				}
				// An existing name is only selected; the pay type chosen in the dialog then has no
				// effect.
				if (posisi < 0) {
					// The new item lives only in memory until SimpanEWallet activates it for some
					// branch; its PayType is the spinner position.
					listEWallet.add(new EWalletItem(nama, "", null, spin_payType.getSelectedItemPosition(), null));
					adapterEWallet.notifyDataSetChanged();
					posisi = listEWallet.size() - 1;
				}
				// Selecting it fires onItemSelected, which loads the branch list for this e-wallet
				// when the name differs from the current one.
				spin_ewallet.setSelection(posisi);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Reads the branch's posting accounts, then opens the activation dialog. */
	class LoadAkun extends AsyncTask<Void, Void, String> {
		final CabangEWalletItem cabang;
		/**
		 * Parallel lists in the same order: listNomor holds the account number saved, and listNama
		 * holds the shown "number - description", so a spinner position maps back to its number.
		 */
		final ArrayList<String> listNomor = new ArrayList<String>();
		final ArrayList<String> listNama = new ArrayList<String>();

		LoadAkun(CabangEWalletItem cabang) {
			this.cabang = cabang;
		}

		@Override
		protected void onPreExecute() {
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... voids) {
			try {
				PreparedStatement ps = ActivityEntryBarang.koneksi(mContext).prepareStatement("select Nomor, Keterangan from MasterPerkiraan "
						+ "where Nomor like ? and isnull(IsDetail, 0) = 1 order by Nomor");
				try {
					// Only detail accounts (IsDetail 1) whose number starts with the branch code
					// followed by "/" are offered.
					ActivityEntryBarang.isiParameter(ps, Login_Activity.branch + "/%");
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						listNomor.add(rs.getString(1));
						listNama.add(rs.getString(1) + " - " + rs.getString(2));
					}
				} finally {
					ps.close();
				}
				return null;
			} catch (SQLException e) {
				e.printStackTrace();
				return e.getMessage() == null ? "Connection error" : e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			mLoading.setVisibility(View.INVISIBLE);
			// On a read error no dialog opens; reconnecting is called instead.
			if (error != null) {
				reconnecting();
				return;
			}
			if (listNomor.isEmpty()) {
				Toast.makeText(mContext, "No posting account found.", Toast.LENGTH_LONG).show();
				return;
			}
			dialogCabang(cabang, listNomor, listNama);
		}
	}

	void dialogCabang(final CabangEWalletItem cabang, final ArrayList<String> listNomor, ArrayList<String> listNama) {
		// Captured now, so that a later spinner change cannot alter which e-wallet this dialog
		// saves.
		final EWalletItem eWallet = eWalletDipilih;
		final boolean aktif = cabang.getStatus().equals(STATUS_AKTIF);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_entry_ewallet, null);
		final EditText edt_nama = (EditText) view.findViewById(R.id.edt_nama);
		final Spinner spin_payType = (Spinner) view.findViewById(R.id.spin_payType);
		final Spinner spin_akun = (Spinner) view.findViewById(R.id.spin_akun);
		final EditText edt_payParam = (EditText) view.findViewById(R.id.edt_payParam);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_del = (Button) view.findViewById(R.id.btn_del);

		edt_nama.setText(eWallet.getPayName());
		edt_nama.setEnabled(false);
		spin_payType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, LIST_PAY_TYPE));
		// Any PayType other than 0 is shown as QR code.
		spin_payType.setSelection(eWallet.getPayType() == 0 ? 0 : 1);
		spin_akun.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listNama));
		if (aktif) {
			// If the current account is not among the listed ones, the spinner stays on the first
			// account, and Save would move the e-wallet to it.
			int posisi = listNomor.indexOf(cabang.getNoPerkiraan());
			if (posisi >= 0) spin_akun.setSelection(posisi);
			edt_payParam.setText(cabang.getPayParam());
			btn_ok.setText("Save");
		} else {
			btn_ok.setText("Activate");
			// Deactivate is offered only for branches that are already active.
			btn_del.setVisibility(View.GONE);
		}

		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(cabang.getNamaCabang()).setView(view).create();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String payParam = edt_payParam.getText().toString().trim();
				// A merchant parameter is required to activate or save; deactivating does not need
				// one.
				if (payParam.isEmpty()) {
					Toast.makeText(mContext, "Please insert merchant parameter.", Toast.LENGTH_SHORT).show();
					return;
				}
				new SimpanEWallet(cabang.getKodeCabang(), eWallet.getPayName(), spin_payType.getSelectedItemPosition(),
						payParam, listNomor.get(spin_akun.getSelectedItemPosition()), true).execute();
				dialog.dismiss();
			}
		});
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deactivation uses only the branch and PayName; the type, parameter and account
				// passed here are not read.
				new SimpanEWallet(cabang.getKodeCabang(), eWallet.getPayName(), 0, null, null, false).execute();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Activates (or changes) the e-wallet of a branch on one account, or deactivates it. Another
	 * account of the branch that carried the same e-wallet is cleared first.
	 */
	class SimpanEWallet extends AsyncTask<Void, Void, String> {
		final String cabang, payName, payParam, noPerkiraan;
		final int payType;
		final boolean aktifkan;

		SimpanEWallet(String cabang, String payName, int payType, String payParam, String noPerkiraan, boolean aktifkan) {
			this.cabang = cabang;
			this.payName = payName;
			this.payType = payType;
			this.payParam = payParam;
			this.noPerkiraan = noPerkiraan;
			this.aktifkan = aktifkan;
		}

		@Override
		protected void onPreExecute() {
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... voids) {
			Connection conn = null;
			String staff = Login_Activity.kode_staff;
			try {
				conn = ActivityEntryBarang.koneksi(mContext);
				// With auto-commit off, clearing, updating and inserting commit together, or all
				// roll back in the catch.
				conn.setAutoCommit(false);
				if (!aktifkan) {
					ActivityEntryBarang.jalankan(conn, "update AkunEDC set PayName = NULL, PayParam = NULL, Operator = ?, TglEntry = getdate() "
							+ "where Cabang = ? and PayName = ?", staff, cabang, payName);
				} else {
					// Clears this e-wallet from the branch's other accounts, so afterward it sits
					// on one account at most.
					ActivityEntryBarang.jalankan(conn, "update AkunEDC set PayName = NULL, PayParam = NULL, Operator = ?, TglEntry = getdate() "
							+ "where Cabang = ? and PayName = ? and NoPerkiraan <> ?", staff, cabang, payName, noPerkiraan);
					// Takes over the chosen account only if it is free (null or empty PayName) or
					// already carries this e-wallet; n counts the rows changed.
					int n = ActivityEntryBarang.jalankan(conn, "update AkunEDC set PayName = ?, PayParam = ?, PayType = ?, Operator = ?, TglEntry = getdate() "
							+ "where Cabang = ? and NoPerkiraan = ? and (isnull(PayName, '') = '' or PayName = ?)", payName, payParam, payType, staff, cabang, noPerkiraan, payName);
					// No row changed, yet the account row exists with a name, so it belongs to
					// another e-wallet. Throwing rolls back the clearing done above as well.
					if (n == 0 && ActivityEntryBarang.ambilString(conn, "select PayName from AkunEDC where Cabang = ? and NoPerkiraan = ?", cabang, noPerkiraan) != null)
						throw new SQLException("This account is already used by another e-wallet.");
					// No row changed and none exists, so the account gets a new AkunEDC row.
					if (n == 0) {
						// The next priority is the branch's highest plus one: a highest of 3 gives
						// 4, and a branch with no rows gives 1.
						String prioritas = ActivityEntryBarang.ambilString(conn, "select isnull(max(Prioritas), 0) + 1 from AkunEDC where Cabang = ?", cabang);
						ActivityEntryBarang.jalankan(conn, "insert into AkunEDC (NoPerkiraan, Cabang, Prioritas, Surcharge, SettlementDelay, PayType, PayParam, PayName, "
										+ "Operator, TglEntry, CreateBy, CreateDate) values (?, ?, ?, 0, 0, ?, ?, ?, ?, getdate(), ?, getdate())",
								noPerkiraan, cabang, Integer.valueOf(prioritas == null ? "1" : prioritas.trim()), payType, payParam, payName, staff, staff);
					}
				}
				conn.commit();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (conn != null) conn.rollback();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				return e.getMessage() == null ? "Connection error" : e.getMessage();
			} finally {
				try {
					// Auto-commit is restored on success and on failure alike.
					if (conn != null) conn.setAutoCommit(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// the payment screen of this branch reads the e-wallets from Login_Activity.ewalletItems
			if (cabang.equals(Login_Activity.kodeKat)) {
				try {
					new FungsiGetQuery(mContext).downloadeWallet(null, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			mLoading.setVisibility(View.INVISIBLE);
			if (error != null) {
				Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(mContext, aktifkan ? "Data has been saved" : "E-wallet has been deactivated", Toast.LENGTH_LONG).show();
			// Clears and reloads the pages so the branch shows its new status, account and
			// parameter.
			resetList();
			runTaskGetPartialData();
		}
	}

	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return list_cabang;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterCabang;
	}

	@Override
	public ImageView getImageDel() {
		return img_del;
	}

	@Override
	public EditText getSearchBox() {
		return edt_search;
	}

	@Override
	public View getSearchButton() {
		return btn_go;
	}

	@Override
	public List<?> getList() {
		return listCabang;
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	/**
	 * No request codes beyond BaseMaster's are handled here.
	 */
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
	}
}
