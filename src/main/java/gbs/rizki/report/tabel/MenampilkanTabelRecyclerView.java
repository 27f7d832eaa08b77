/*
 * Drives a report table made of a RecyclerView plus a header row and a footer row of per-column
 * views built by hand, with a group spinner, a text filter, a search dialog and a column
 * visibility dialog. A load is expected to start with setClearData, which empties every list.
 * Column titles, summary flags, the column count and rows are then staged in the Q lists, with
 * summary flags added before rows because each row cell looks up its flag. showDataTabel copies
 * the staged lists into the shown lists and builds the adapter once. Sorting, searching and
 * grouping rerun the query through GetDataFromLokal, refill the Q lists row by row and, when it
 * completes, copy them over and rebuild.
 */
package gbs.rizki.report.tabel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.RecyclerItemClickListener;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.report.adapter.ReportRecycleListViewAdapter;

import java.util.ArrayList;

public class MenampilkanTabelRecyclerView {

    /**
     * Markers read from the last element of each row in listIsiTabelGrup. JENIS_DATA rows are
     * formatted, added to the footer totals and passed on click. JENIS_SUMMARY_GRUP rows are
     * formatted only. Rows with any other marker, such as JENIS_JUDUL_GRUP, are left as they come.
     */
    public static final String JENIS_DATA = "JENIS_DATA";
    public static final String JENIS_SUMMARY_GRUP = "JENIS_SUMMARY_GRUP";
    public static final String JENIS_JUDUL_GRUP = "JENIS_JUDUL_GRUP";
    /**
     * Shown rows as plain strings, one inner list per row; the click handlers index it directly by
     * RecyclerView position.
     */
    private ArrayList<ArrayList<String>> listIsiTabel = new ArrayList<>(); //list isi tabel
    private ArrayList<ArrayList<SpannableString>> listIsiTabelSpan = new ArrayList<>(); //list isi tabel
    /**
     * Staging areas filled row by row by addPerRow; addAllDataTabel appends them to the shown
     * lists after those have been emptied.
     */
    private ArrayList<ArrayList<String>> listIsiTabelQ = new ArrayList<>(); //list isi tabel
    private ArrayList<ArrayList<SpannableString>> listIsiTabelSpanQ = new ArrayList<>(); //list isi tabel
    /**
     * Full grouped rows with the marker still at the end, index for index with listIsiTabel while
     * a group column is set.
     */
    private ArrayList<ArrayList<String>> listIsiTabelGrup = new ArrayList<>(); //list isi tabel
    /**
     * Snapshot of the rows shown before the first search or grouping of a load, taken only while
     * it is empty and cleared only by setClearData; setTampilDataKeDefault restores from it.
     */
    private ArrayList<ArrayList<String>> listIsiDefault = new ArrayList<>(); //list isi tabel default
    private ArrayList<ArrayList<SpannableString>> listIsiTabelSpanDefault = new ArrayList<>(); //list isi tabel span default

    //variable default
    private ArrayList<String> listSummaryRecyclerViewDefault = new ArrayList<>(); //list summary recyclerview


    /**
     * Shown column titles, rebuilt from listColumnRecyclerViewQ, which keeps the titles from
     * addJudulTabel across query reruns and is cleared only by setClearData.
     */
    private ArrayList<String> listColumnRecyclerView = new ArrayList<>(); //list kolom recyclerview
    private ArrayList<String> listColumnRecyclerViewQ = new ArrayList<>(); //list kolom recyclerview Q


    /**
     * Footer totals, one string per column once the first counted row has been seen: formatted
     * sums for summary columns and empty strings for the rest.
     */
    private ArrayList<String> listSummaryRecyclerView = new ArrayList<>(); //list summary recyclerview
    /**
     * Spinner items: position 0 is "Select Group", position 1 is "No Group", then one entry per
     * column title in order.
     */
    private ArrayList<String> listColumnSpinner = new ArrayList<>(); //list kolom spinner
    /**
     * Longest text length per column, used to pad header and footer cells. listIsiMaxQ is cleared
     * only by setClearData, so widths can grow across reruns of one load but never shrink.
     */
    private ArrayList<Integer> listIsiMax = new ArrayList<>(); //list tiap isi kolom maximal
    private ArrayList<Integer> listIsiMaxQ = new ArrayList<>(); //list Q max tiap isi kolom maximal

    //variable list
    private ArrayList<Integer> listSummary = new ArrayList<>(); //list kolom yang akan di summary
    /**
     * A true entry shows the column: header and footer cells use VISIBLE for true and GONE for
     * false, and the value is saved as "1" or "0" in the report settings.
     */
    private ArrayList<Boolean> listKolomTidakAktif = new ArrayList<>(); //list kolom yang tidak aktif
    /**
     * One entry per summary flag; at most one entry is "0" or "1" at a time because
     * setListOrderHeader blanks the others first.
     */
    private ArrayList<String> listOrderHeader = new ArrayList<>(); //list urutan sorting header recyclerview ("", "0", "1")


    //variable global
    private String kolomGrup = ""; //kolom grup
    /**
     * Title of the sorted column, matched case-insensitively by getPosisiKolom; an empty string
     * means no sorting.
     */
    private String kolomSorting = ""; //kolom sorting
    /**
     * Number of columns to draw. Header and footer loops index listOrderHeader,
     * listKolomTidakAktif, listColumnRecyclerView, listIsiMax and listSummary up to this count, so
     * each needs at least this many entries.
     */
    private int jumlahKolom = 0; //jumlah kolom
    /**
     * Upper bound applied by setJmlKolom.
     */
    private final int jumlahMaxKolom = 150;

    private ReportRecycleListViewAdapter adapterRecycleView;
    private ArrayAdapter<String> adapterSpinner;
    private Context ctx;
    private RecyclerView recycleView;
    private LinearLayout ll_header_recyclerview, ll_footer_recyclerview;
    private TextView tx_tidakada;
    private RelativeLayout rl_isi_tabel, btn_search, btn_setting_column;
    private Spinner spin_group;
    private EditText filter_all_text_tabel;
    private ImageView iv_clear;
    /**
     * Load progress dialog kept across loads: setClearData shows it and showDataTabel dismisses
     * it. Query reruns show their own dialog inside GetDataFromLokal.
     */
    private ProgressDialog pDialog;

    private DatabaseHelper dbh;
    private SQLiteDatabase db;
    private String ID;
    private InterfaceTabelRecyclerView inter;

    /**
     * Receives a row from listIsiTabel, which never carries the group marker at its end.
     */
    public interface InterfaceTabelRecyclerView {
        void onItemClick(ArrayList<String> listData);

        void onLongItemClick(ArrayList<String> listData);
    }

    /**
     * ctx is cast to Activity and its views are looked up at once, so the Activity's content view
     * must already hold these ids. The last argument is the key under which column visibility
     * settings are stored and read.
     */
    public MenampilkanTabelRecyclerView(Context ctx, InterfaceTabelRecyclerView inter, DatabaseHelper dbh, SQLiteDatabase db, String CHECKER_SETTING_COLUMN_REPORT) {
        this.ctx = ctx;
        this.inter = inter;
        this.dbh = dbh;
        this.db = db;
        this.ID = CHECKER_SETTING_COLUMN_REPORT;
        inisialisasi();
    }

    /**
     * Binds the Activity's views and wires the spinner, filter field, clear icon, search button
     * and column-setting button to the methods below.
     */
    private void inisialisasi() {
        recycleView = ((Activity) ctx).findViewById(R.id.recycler_view);
        ll_header_recyclerview = ((Activity) ctx).findViewById(R.id.ll_header_recyclerview);
        ll_footer_recyclerview = ((Activity) ctx).findViewById(R.id.ll_footer_recyclerview);
        rl_isi_tabel = ((Activity) ctx).findViewById(R.id.rl_isi_tabel);
        btn_setting_column = ((Activity) ctx).findViewById(R.id.btn_setting_column_tabel);
        spin_group = ((Activity) ctx).findViewById(R.id.spin_group_tabel);
        tx_tidakada = ((Activity) ctx).findViewById(R.id.tx_tidakada);
        filter_all_text_tabel = ((Activity) ctx).findViewById(R.id.filter_all_text_tabel);
        btn_search = ((Activity) ctx).findViewById(R.id.rl_search);
        iv_clear = ((Activity) ctx).findViewById(R.id.iv_clear);

        //inisialisasi spinner
        adapterSpinner = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, listColumnSpinner);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_group.setAdapter(adapterSpinner);
        spin_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("Select Group") does nothing, so the setSelection(0) in setClearData
                // starts no query. Position 1 drops grouping and shows the default rows. Any
                // higher position groups by that column title.
                if (parent.getSelectedItemPosition() > 1) {
                    setKolomGrup(spin_group.getSelectedItem().toString());
                    setTampilDataPerGrup();
                } else if (parent.getSelectedItemPosition() == 1) {
                    setKolomGrup("");
                    setTampilDataKeDefault();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //filter text
        filter_all_text_tabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the clear icon; typing here does not rerun the query, which happens
                // through the search dialog or clearSearch.
                iv_clear.setVisibility(filter_all_text_tabel.getText().toString().equals("") ? View.GONE : View.VISIBLE);
            }
        });

        //btn clear
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        //btn search
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSearchData();
            }
        });

        //btn setting column
        btn_setting_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSettingKolom();
            }
        });
    }


    /**
     * Emptying the filter first makes setTampilDataKeDefault skip its search branch and fall back
     * to grouping or to the saved snapshot.
     */
    private void clearSearch() {
        filter_all_text_tabel.setText("");
        setTampilDataKeDefault();
    }

    /**
     * Builds one checkbox per column and, on OK, saves each box as the column's visibility both in
     * memory and in the settings table, then redraws.
     */
    private void dialogSettingKolom() {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_setting_report, null);

        LinearLayout lin_main = v.findViewById(R.id.lin_main);
        CheckBox cb_unselecall = v.findViewById(R.id.cb_unselecall);
        CheckBox[] cb = new CheckBox[jumlahKolom];

        final AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle("Displayed Column")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each child of lin_main is cast to CheckBox and its index is used as the
                        // column index, which matches the order in which the boxes are added
                        // below.
                        for (int i = 0; i < lin_main.getChildCount(); i++) {
                            View view = lin_main.getChildAt(i);
                            listKolomTidakAktif.set(i, ((CheckBox) view).isChecked());
                            dbh.update_SETTINGREPORT(db, ID, ((CheckBox) view).isChecked() ? "1" : "0", i);
                        }

                        // Header and footer cells read listKolomTidakAktif when built, so they
                        // must be rebuilt for the change to show.
                        refreshAll();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // Boxes start from listKolomTidakAktif, so it needs an entry for every column up to
        // jumlahKolom.
        for (int i = 0; i < jumlahKolom; i++) {
            cb[i] = new CheckBox(ctx);
            cb[i].setText(listColumnRecyclerView.get(i));
            cb[i].setId(i);
            cb[i].setTag(listColumnRecyclerView.get(i));
            cb[i].setChecked(listKolomTidakAktif.get(i));
            lin_main.addView(cb[i]);
        }

        cb_unselecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle for all boxes: checking it unchecks every column, unchecking it
                // checks every column; nothing is saved until OK.
                if (cb_unselecall.isChecked()) {
                    cb_unselecall.setChecked(true);
                    for (int i = 0; i < lin_main.getChildCount(); i++) {
                        cb[i].setChecked(false);
                    }
                } else {
                    cb_unselecall.setChecked(false);
                    for (int i = 0; i < lin_main.getChildCount(); i++) {
                        cb[i].setChecked(true);
                    }
                }
            }
        });

        dialog.setView(v);
        dialog.show();
    }

    /**
     * untuk clear inisialisasi
     */
    public void setClearData() {
        listIsiMaxQ.clear();
        listIsiTabel.clear();
        listIsiTabelSpan.clear();

        listIsiTabelQ.clear();
        listIsiTabelSpanQ.clear();
        listColumnRecyclerView.clear();
        listColumnRecyclerViewQ.clear();
        listColumnSpinner.clear();

        // The spinner is refilled with only its two fixed items; column titles are appended later
        // by addJudulTabel.
        adapterSpinner.notifyDataSetChanged();
        listColumnSpinner.add("Select Group");
        listColumnSpinner.add("No Group");
        adapterSpinner.notifyDataSetChanged();
        spin_group.setSelection(0);

        listIsiMax.clear();
        // The column count goes with the per-column lists, so a load that fails before
        // setJmlKolom draws no headers for the last load's columns.
        jumlahKolom = 0;
        listSummary.clear();
        listSummaryRecyclerView.clear();
        listOrderHeader.clear();
        listIsiTabelGrup.clear();

        //clear default
        listIsiDefault.clear();
        listIsiTabelSpanDefault.clear();

        listKolomTidakAktif.clear();
        setKolomSorting("");
        setKolomGrup("");

        rl_isi_tabel.setVisibility(View.GONE);
        tx_tidakada.setVisibility(View.GONE);

        // Created once and reused for later loads.
        if (pDialog == null)
            pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Loading data. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Does nothing until showDataTabel has created the adapter.
        setNotifyDataSetChanged();
    }

    /**
     * untuk set kolom grup
     */
    public void setKolomGrup(String kolomGrup) {
        this.kolomGrup = kolomGrup;
    }

    /**
     * untuk cek apakah kolomGrup terisi
     */
    public boolean isKolomGrup() {
        return !kolomGrup.equals("");//true jika grup
    }

    /**
     * jika group tampil maka akan mengembalikan ini
     */
    public ArrayList<ArrayList<String>> getListIsiTabelGrup() {
        return listIsiTabelGrup;
    }

    /**
     * untuk set kolom sorting
     */
    public void setKolomSorting(String kolomSorting) {
        this.kolomSorting = kolomSorting;
    }

    /**
     * Appends one flag per column, where 1 marks a summed, money-formatted column. It does not
     * clear first, so it should be called once per load after setClearData. The sort state is then
     * resized to match.
     */
    public void addListSummary(ArrayList<Integer> listIsi) {
        listSummary.addAll(listIsi);
        setDefaultListOrderHeader();
    }

    /**
     * create default order header
     */
    private void setDefaultListOrderHeader() {
        // Grows listOrderHeader to the size of listSummary and blanks every entry; it never
        // shrinks the list.
        for (int i = 0; i < listSummary.size(); i++) {
            if (i < listOrderHeader.size()) {
                listOrderHeader.set(i, "");
            } else {
                listOrderHeader.add("");
            }
        }
    }

    private void setListOrderHeader(int posisi) {
        // Cycle on each click of one column: "" or "1" becomes "0", and "0" becomes "1", so clicks
        // give "0", then "1", then "0" again. All other columns are blanked first.
        if (listOrderHeader.get(posisi).equals("") || listOrderHeader.get(posisi).equals("1")) {
            setDefaultListOrderHeader();
            listOrderHeader.set(posisi, "0");
        } else {
            setDefaultListOrderHeader();
            listOrderHeader.set(posisi, "1");
        }
    }

    /**
     * get array list order header (0, 1, "")
     */
    private String getListOrderHeader(int posisi) {
        return listOrderHeader.get(posisi);
    }


    /**
     * untuk clear isi tabel
     */
    public void setClearIsiDataTabel() {
        // Empties only the shown rows, titles and widths; the Q lists are kept so that
        // addAllDataTabel can refill from them.
        listIsiTabel.clear();
        listIsiTabelSpan.clear();
        listColumnRecyclerView.clear();
        listIsiMax.clear();

        setNotifyDataSetChanged();
    }

    /**
     * untuk add semua kebutuhan tabel
     */
    private void addAllDataTabel() {
        // Appends rather than replaces, so callers empty the shown lists first: setClearData
        // before a load, setClearIsiDataTabel before a rerun.
        listIsiTabel.addAll(listIsiTabelQ);
        listIsiTabelSpan.addAll(listIsiTabelSpanQ);
        listColumnRecyclerView.addAll(listColumnRecyclerViewQ);
        listIsiMax.addAll(listIsiMaxQ);
    }

    /**
     * untuk tampil data tabel ke layar
     */
    public void showDataTabel() {
        // Copies the staged data to the shown lists, creates the adapter and touch listener on the
        // first call only, draws header and footer, switches between the table and the no-data
        // text, and closes the load dialog.
        addAllDataTabel();

        if (adapterRecycleView != null) {
            setNotifyDataSetChanged();
        } else {
            // Built once from the shown lists; later changes refill those same lists with clear
            // and addAll and then notify the adapter.
            adapterRecycleView = new ReportRecycleListViewAdapter(listIsiMax, listIsiTabelSpan, listSummary, listKolomTidakAktif, this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
            recycleView.setLayoutManager(linearLayoutManager);
            recycleView.setAdapter(adapterRecycleView);
            recycleView.addOnItemTouchListener(new RecyclerItemClickListener(ctx, recycleView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<String> listTmp = new ArrayList<>();
                    // In group mode the row is looked up in listIsiTabelGrup, whose last element
                    // is the marker, and only JENIS_DATA rows reach the callback.
                    listTmp.addAll((isKolomGrup() ? listIsiTabelGrup : listIsiTabel).get(position));

                    if (isKolomGrup()) {
                        if (listTmp.get(listTmp.size() - 1).equals(JENIS_DATA)) {
                            inter.onItemClick(listIsiTabel.get(position));
                        }
                    } else {
                        inter.onItemClick(listIsiTabel.get(position));
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                    // Long clicks are passed on for every row, group rows included.
                    inter.onLongItemClick(listIsiTabel.get(position));
                }
            }));
        }

        createHeaderForRecyclerView();
        createFooterForRecyclerView();
        adapterSpinner.notifyDataSetChanged();

        // With no rows, the no-data text replaces the table.
        if (listIsiTabel.size() == 0) {
            tx_tidakada.setVisibility(View.VISIBLE);
            rl_isi_tabel.setVisibility(View.GONE);
        } else {
            tx_tidakada.setVisibility(View.GONE);
            rl_isi_tabel.setVisibility(View.VISIBLE);
        }

        //close progress
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        // Totals are saved here so that setTampilDataKeDefault can put them back without
        // recomputing.
        listSummaryRecyclerViewDefault.clear();
        listSummaryRecyclerViewDefault.addAll(listSummaryRecyclerView);
    }

    /**
     * untuk add judul tabel
     */
    public void addJudulTabel(String judul, String kolom, int counter, int jumlah) {
        // Registers one column title for the table and the spinner and adds a settings row for it.
        // Only after the last column, when counter equals jumlah - 1, are the stored visibility
        // flags loaded.
        listColumnRecyclerViewQ.add(judul);
        listColumnSpinner.add(judul);

        // Spaces are removed from the column name for the settings row, which is written with "1",
        // meaning shown.
        dbh.insert_SETTINGREPORT(db, ID, kolom.replaceAll(" ", ""), counter, "1");

        // All settings rows under ID are read back in cursor order, one flag each, taking the
        // third cursor column equal to "1" as shown. Any exception leaves listKolomTidakAktif as
        // far as it was filled.
        if (counter == jumlah - 1) {
            try {
                Cursor dataSettingCol = dbh.getData_SETTINGREPORT(ID);
                if (dataSettingCol.getCount() > 0) {
                    dataSettingCol.moveToFirst();
                    do {
                        listKolomTidakAktif.add(dataSettingCol.getString(2).equals("1"));
                    } while (dataSettingCol.moveToNext());
                }
                dataSettingCol.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * untuk ambil judul tabel
     */
    public ArrayList<String> getJudulTabel() {
        // Returns the live list, which setClearIsiDataTabel empties and addAllDataTabel refills.
        return listColumnRecyclerView;
    }

    /**
     * untuk add per baris
     */
    public void addPerRow(ArrayList<String> listIsi) {
        // Stages one row: the plain copy is formatted and counted first, then a highlighted copy
        // is built for the current filter text.
        listIsiTabelQ.add(pengecekanSaparatorDanSummary(listIsi));
        ArrayList<SpannableString> listIStmp = new ArrayList<>();
        for (String s : listIsi) {
            // pengecekanSaparatorDanSummary changes listIsi in place, so the highlighted copy
            // shows the formatted amounts.
            listIStmp.add(FungsiUmum.highlightString(filter_all_text_tabel.getText().toString(), s));
        }
        listIsiTabelSpanQ.add(listIStmp);
    }

    private ArrayList<String> pengecekanSaparatorDanSummary(ArrayList<String> listIsi) {
        boolean lanjut = false;
        boolean hitungSumRow = false;
        // Without a group, every row is formatted and added to the totals.
        boolean isTampilKesamping = !isKolomGrup();//true, jika tidak ada grup

        if (isTampilKesamping) {
            lanjut = true;
            hitungSumRow = true;
        } else if (listIsi.size() > 0 && isKolomGrup() && (listIsiTabelGrup.get(listIsiTabelGrup.size() - 1).get(listIsi.size()).equals(JENIS_DATA) || listIsiTabelGrup.get(listIsiTabelGrup.size() - 1).get(listIsi.size()).equals(JENIS_SUMMARY_GRUP))) {
            lanjut = true;
            hitungSumRow = listIsiTabelGrup.get(listIsiTabelGrup.size() - 1).get(listIsi.size()).equals(JENIS_DATA);
        }


        if (lanjut) {
            for (int i = 0; i < listIsi.size(); i++) {
                // A summary cell must parse as a double after removeComa, or Double.parseDouble
                // throws NumberFormatException. listSummary needs a flag for every cell in the
                // row.
                if (listSummary.get(i) == 1) {
                    listIsi.set(i, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx, listIsi.get(i)))));
                }

                if (hitungSumRow)
                    setSummary(listIsi.get(i), i);
            }
        }

        return listIsi;
    }



    /**
     * untuk summary total
     */
    private void setSummary(String isiBaru, int posisi) {
        // Relies on calls in column order from 0. While there are fewer totals than flags, the
        // first counted row seeds them: formatted value for summary columns, "" for the rest.
        // Later rows add to the existing total.
        if (listSummaryRecyclerView.size() < listSummary.size()) {
            if (listSummary.get(posisi) == 1) {
                listSummaryRecyclerView.add(FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx, isiBaru))));
            } else {
                listSummaryRecyclerView.add("");
            }
        } else {
            // Example: a stored total that parses to 1000 plus a new cell that parses to 2500
            // becomes setSaparatorUang(3500).
            if (listSummary.get(posisi) == 1)
                listSummaryRecyclerView.set(posisi, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx, listSummaryRecyclerView.get(posisi))) + Double.parseDouble(FungsiUmum.removeComa(ctx, isiBaru))));
        }

        if (listSummary.get(posisi) == 1) {
            // Width tracking uses the running total rather than the cell, since the footer shows
            // the total.
            addMaxCharacter(listSummary.size(), listSummaryRecyclerView.get(posisi), posisi);
        }
    }

    /**
     * While the list has fewer than jumlahNum entries, the length is appended at the end
     * regardless of posisi, with 0 for null. Once full, entry posisi is raised only if the new
     * text is longer. Example: with an entry of 5, "12,500" (length 6) raises it to 6.
     */
    public void addMaxCharacter(int jumlahNum, String isiBaru, int posisi) {
        if (listIsiMaxQ.size() < jumlahNum) {
            if (isiBaru == null) {
                listIsiMaxQ.add(0);
            } else {
                listIsiMaxQ.add(isiBaru.length());
            }
        } else {
            if (isiBaru != null && listIsiMaxQ.get(posisi) < isiBaru.length()) {
                listIsiMaxQ.set(posisi, isiBaru.length());
            }
        }
    }

    private void setMunculHilangIconSorting(int posisiAda) {
        // Updates the sort icons on the header views already on screen, assuming each child is the
        // LinearLayout inflated by createHeaderForRecyclerView.
        int jumlahKolom = ll_header_recyclerview.getChildCount();
        for (int i = 0; i < jumlahKolom; i++) {
            LinearLayout ll_if1 = (LinearLayout) ll_header_recyclerview.getChildAt(i);
            RelativeLayout rl_1 = ll_if1.findViewById(R.id.rl);
            ImageView iv_1 = rl_1.findViewById(R.id.iv_icon_sorting);

            if (posisiAda == i) {
                iv_1.setVisibility(View.VISIBLE);
                iv_1.setImageResource(listOrderHeader.get(posisiAda).equals("0") ? R.drawable.icon_arah_atas_hitam : R.drawable.icon_dropdown_pos);
            } else {
                iv_1.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshAll() {
        createHeaderForRecyclerView();
        createFooterForRecyclerView();
        setNotifyDataSetChanged();
    }

    /**
     * untuk create header
     */
    private void createHeaderForRecyclerView() {
        // Rebuilds every header cell from scratch, so sort icons, visibility and widths always
        // reflect the current lists.
        ll_header_recyclerview.removeAllViews();
        for (int i = 0; i < jumlahKolom; i++) {
            View v = LayoutInflater.from(ctx).inflate(R.layout.layout_header_table_recyclerview, null);

            final RelativeLayout rl = v.findViewById(R.id.rl);
            final TextView tv = v.findViewById(R.id.tv);
            ImageView iv_icon_sorting = v.findViewById(R.id.iv_icon_sorting);
            TextView tvb = v.findViewById(R.id.tvb);

            if (getListOrderHeader(i).equals("0") || getListOrderHeader(i).equals("1")) {
                iv_icon_sorting.setVisibility(View.VISIBLE);
                iv_icon_sorting.setImageResource(listOrderHeader.get(i).equals("0") ? R.drawable.icon_arah_atas_hitam : R.drawable.icon_dropdown_pos);
            } else {
                iv_icon_sorting.setVisibility(View.INVISIBLE);
            }

            // The column index travels in the tag, so the click handler knows which entry of
            // listOrderHeader to cycle.
            rl.setTag("" + i);

            if (listKolomTidakAktif.get(i))
                rl.setVisibility(View.VISIBLE);
            else
                rl.setVisibility(View.GONE);

            tv.setText(listColumnRecyclerView.get(i));
            // tvb is filled with listIsiMax + 2 letters to size the cell; for a width of 5 it
            // holds 7 "A" characters. With a width of 0 the layout's own text stays.
            if (listIsiMax.get(i) > 0) {
                tvb.setText("");
                for (int j = 0; j < listIsiMax.get(i) + 2; j++) {
                    tvb.setText(tvb.getText().toString() + "A");
                }
            }

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header is rebuilt after the sort is started so that the icons redraw
                    // from the new listOrderHeader.
                    int posisi = Integer.parseInt(rl.getTag().toString());
                    setTampilSorting(posisi, tv.getText().toString());
                    createHeaderForRecyclerView();
                }
            });

            ll_header_recyclerview.addView(v);
        }
    }

    /**
     * Returns 0 when no title matches, including for an empty name, so "no sorting" and "no group"
     * both resolve to column 0.
     */
    private int getPosisiKolom(String namaKolom) {
        int posisi = 0;
        for (int i = 0; i < listColumnRecyclerView.size(); i++) {
            if (listColumnRecyclerView.get(i).equalsIgnoreCase(namaKolom)) {
                posisi = i;
                break;
            }
        }
        return posisi;
    }

    /**
     * tampilkan data default tanpa sorting, searching
     */
    public void setTampilDataKeDefault() {
        setKolomSorting("");//clear sortingnya
        setDefaultListOrderHeader();//hilangkan icon sortingnya

        // The filter takes priority over grouping; only when both are empty is the saved snapshot
        // restored without a query.
        if (!filter_all_text_tabel.getText().toString().equals("")) {//searching dari default (query)
            setTampilSearching();
        } else if (!kolomGrup.equals("")) {//tampil by group dari default (query)
            setTampilDataPerGrup();
        } else {
            listIsiTabelQ.clear();
            listIsiTabelSpanQ.clear();
            listSummaryRecyclerView.clear();

            // Snapshot rows and totals go back through the Q lists so the normal copy step can
            // rebuild the shown lists.
            listSummaryRecyclerView.addAll(listSummaryRecyclerViewDefault);
            listIsiTabelQ.addAll(listIsiDefault);
            listIsiTabelSpanQ.addAll(listIsiTabelSpanDefault);

            setClearIsiDataTabel();
            addAllDataTabel();
            createHeaderForRecyclerView();
            createFooterForRecyclerView();
            setNotifyDataSetChanged();
        }
    }

    /**
     * untuk tampilkan data pencarian
     */
    private void setTampilSearching() {
        // Runs the query with the current filter. With a group set, grouping handles the filter
        // instead, since GetDataFromLokal reads the filter text either way.
        listSummaryRecyclerView.clear();
        if (kolomGrup.equals("")) {//tampil tanpa by group dari default (query)
            setKolomSorting("");//clear sorting
            setDefaultListOrderHeader();//hilangkan icon sorting
            // Captures the default rows once, before the first query replaces them.
            if (listIsiDefault.size() == 0) {
                listIsiDefault.addAll(listIsiTabel);
                listIsiTabelSpanDefault.addAll(listIsiTabelSpan);
            }
            setTampilData(new DatabaseHelper.InterfaceGetDataReport() {
                @Override
                public void getDataReportPerBaris(ArrayList<String> listIsi) {//per baris dari interface
                    addPerRow(listIsi);
                }
            }, new InterfaceAfterGetDataReport() {
                @Override
                public void proccessDone() {
                    setClearIsiDataTabel();
                    addAllDataTabel();
                    createHeaderForRecyclerView();
                    createFooterForRecyclerView();
                    setNotifyDataSetChanged();
                }
            });
        } else//tampil dengan group dari default (query)
            setTampilDataPerGrup();
    }

    /**
     * untuk tampilkan data sorting
     */
    private void setTampilSorting(int posisi, String namaKolom) {
        // Cycles the clicked column's direction and then reruns the query. In group mode
        // setTampilDataPerGrup clears kolomSorting before its query runs.
        setListOrderHeader(posisi);
        setMunculHilangIconSorting(posisi);
        // The header text is stored as the sort key, and getPosisiKolom turns it back into an
        // index when the query starts.
        this.kolomSorting = namaKolom;

        if (kolomGrup.equals("")) {//tampil tanpa by group
            setTampilData(new DatabaseHelper.InterfaceGetDataReport() {
                @Override
                public void getDataReportPerBaris(ArrayList<String> listIsi) {//per baris dari interface
                    addPerRow(listIsi); //menambah data ke list
                }
            }, new InterfaceAfterGetDataReport() {
                @Override
                public void proccessDone() {
                    setClearIsiDataTabel();
                    addAllDataTabel();
                    setNotifyDataSetChanged();
                }
            });
        } else//tampil dengan group
            setTampilDataPerGrup();
    }

    /**
     * callback setelah data selesai diambil
     */
    private interface InterfaceAfterGetDataReport {
        void proccessDone();
    }

    /**
     * untuk ambil data dari lokal di background
     */
    private void setTampilData(DatabaseHelper.InterfaceGetDataReport inter, InterfaceAfterGetDataReport interDone) {
        // On THREAD_POOL_EXECUTOR a second query can start before the first finishes, and both
        // fill the same staging lists.
        new GetDataFromLokal(inter, interDone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs one report query: clears staging on the UI thread, calls the database in
     * doInBackground, and runs the completion callback on the UI thread.
     */
    class GetDataFromLokal extends AsyncTask<String, String, String> {
        String isiSearch = "";
        ProgressDialog pDialog;
        DatabaseHelper.InterfaceGetDataReport inter;
        InterfaceAfterGetDataReport interDone;


        public GetDataFromLokal(DatabaseHelper.InterfaceGetDataReport inter, InterfaceAfterGetDataReport interDone) {
            this.inter = inter;
            this.interDone = interDone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses its own dialog, separate from the load dialog kept in the outer field.
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            listIsiTabelQ.clear();
            listIsiTabelSpanQ.clear();
            // The filter text is read here on the UI thread and kept for doInBackground.
            isiSearch = filter_all_text_tabel.getText().toString();
            listSummaryRecyclerView.clear();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Passes the filter, the group and sort titles, true when the sort column's state is
            // "0", the row callback, the group column index (0 when no group) and the summary
            // flags.
            dbh.getDataReportTemp(isiSearch, kolomGrup, kolomSorting, getListOrderHeader(getPosisiKolom(kolomSorting)).equals("0"), inter, getPosisiKolom(kolomGrup), listSummary);
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // The callback copies the staged rows to the shown lists before the dialog closes.
            interDone.proccessDone();
            pDialog.dismiss();
        }
    }

    /**
     * untuk tampil data berdasarkan grup
     */
    public void setTampilDataPerGrup() {
        // Reruns the query grouped by kolomGrup and keeps each full row with its marker in
        // listIsiTabelGrup next to the stripped row.
        setKolomSorting("");//clear sorting
        setDefaultListOrderHeader();//hilangkan icon sorting

        listIsiTabelQ.clear();
        listIsiTabelSpanQ.clear();
        listIsiTabelGrup.clear();

        // This is the same one-time capture of the default rows as in setTampilSearching, taken
        // before the shown rows are cleared.
        if (listIsiDefault.size() == 0) {
            listIsiDefault.addAll(listIsiTabel);
            listIsiTabelSpanDefault.addAll(listIsiTabelSpan);
        }
        // Only the highlighted rows are emptied here; listIsiTabel keeps its rows until the query
        // completes and setClearIsiDataTabel clears it.
        listIsiTabelSpan.clear();
        setTampilData(new DatabaseHelper.InterfaceGetDataReport() {
            @Override
            public void getDataReportPerBaris(ArrayList<String> listIsi) {//per baris dari interface
                // The full copy must be added before addPerRow, because
                // pengecekanSaparatorDanSummary reads the marker from the last entry of
                // listIsiTabelGrup.
                ArrayList<String> listTmp = new ArrayList<>(listIsi);
                listIsiTabelGrup.add(listTmp);
                // The marker is stripped so the shown row has the same cells as the columns.
                listIsi.remove(listIsi.size() - 1);
                addPerRow(listIsi); //menambah data ke list
            }
        }, new InterfaceAfterGetDataReport() {
            @Override
            public void proccessDone() {
                setClearIsiDataTabel();
                addAllDataTabel();
                createHeaderForRecyclerView();
                createFooterForRecyclerView();
                setNotifyDataSetChanged();
            }
        });
    }

    /**
     * menambah footer baru
     */
    private void createFooterForRecyclerView() {
        // Rebuilds every footer cell with its total, using the same width padding and visibility
        // as the header so the columns line up.
        ll_footer_recyclerview.removeAllViews();
        for (int i = 0; i < jumlahKolom; i++) {
            View v = LayoutInflater.from(ctx).inflate(R.layout.layout_footer_table_recyclerview, null);

            TextView tv = v.findViewById(R.id.tv);
            TextView tvb = v.findViewById(R.id.tvb);

            // Summary totals are right-aligned to the padding view; a freshly inflated cell needs
            // nothing undone for other columns.
            ubahAlign(R.id.tv, R.id.tvb, listSummary.get(i) == 1, v);

            RelativeLayout rl = v.findViewById(R.id.rl);

            if (listKolomTidakAktif.get(i))
                rl.setVisibility(View.VISIBLE);
            else
                rl.setVisibility(View.GONE);

            // Once any totals exist there must be one per column up to jumlahKolom.
            if (listSummaryRecyclerView.size() > 0) {
                tv.setText(listSummaryRecyclerView.get(i));
            } else {
                tv.setText("");
            }
            if (listIsiMax.get(i) > 0) {
                tvb.setText("");
                for (int j = 0; j < listIsiMax.get(i) + 2; j++) {
                    tvb.setText(tvb.getText().toString() + "A");
                }
            }

            ll_footer_recyclerview.addView(v);
        }
    }

    /**
     * Passes the current filter text to the adapter before every refresh.
     */
    public void setNotifyDataSetChanged() {
        if (adapterRecycleView != null) {
            adapterRecycleView.filter = filter_all_text_tabel.getText().toString();
            adapterRecycleView.notifyDataSetChanged();
        }
    }

    /**
     * Adds ALIGN_RIGHT to the view idb only when isSum is true; otherwise the layout is left as
     * inflated.
     */
    public static void ubahAlign(int id, int idb, boolean isSum, View v) {
        if (isSum) {
            TextView tv = v.findViewById(id);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, idb);
            tv.setLayoutParams(layoutParams);
        }
    }


    public int getJumlahKolom() {
        return jumlahKolom;
    }

    public void setJmlKolom(int jumlahKolom) {
        // Example: 200 columns are stored as 150.
        this.jumlahKolom = jumlahKolom > jumlahMaxKolom ? jumlahMaxKolom : jumlahKolom;
    }


    //dialog search data
    void dialogSearchData() {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_search, null);

        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        TextView txt_judul = v.findViewById(R.id.txt_judul);
        TextView txt_judul_edt = v.findViewById(R.id.txt_judul_edt);
        EditText edt_search = v.findViewById(R.id.edt_search);
        Button btn_ok = v.findViewById(R.id.btn_ok);
        RelativeLayout rl_clear = v.findViewById(R.id.rl_clear);

        txt_judul.setText("Search Data");

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_search.setText("");
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear.setVisibility(View.GONE);
                else
                    rl_clear.setVisibility(View.VISIBLE);
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text keeps the dialog open and shows a toast instead of querying.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!edt_search.getText().toString().equals("")) {
                        dialog.dismiss();
                        // Setting the filter text fires its watcher, which only shows the clear
                        // icon; the query itself is started by setTampilSearching.
                        filter_all_text_tabel.setText(edt_search.getText().toString());
                        FungsiUmum.hideKeyboard2(ctx);
                        setTampilSearching();
                    } else
                        Toast.makeText(ctx, "Search cannot be empty", Toast.LENGTH_LONG).show();
                }

                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        edt_search.setText(filter_all_text_tabel.getText().toString());
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edt_search.getText().toString().equals("")) {
                    dialog.dismiss();
                    filter_all_text_tabel.setText(edt_search.getText().toString());
                    FungsiUmum.hideKeyboard2(ctx);
                    setTampilSearching();
                } else
                    Toast.makeText(ctx, "Search cannot be empty", Toast.LENGTH_LONG).show();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard2(ctx);
            }
        });

        dialog.setView(v);
        dialog.show();

        FungsiUmum.showKeyboard(ctx, edt_search);

        // With an existing filter the text is selected so typing replaces it.
        if (!filter_all_text_tabel.getText().toString().equals("")) {
            edt_search.selectAll();
        }
    }

    /**
     * Trims the text first, so whitespace-only input counts as empty, and the trimmed text becomes
     * the filter before the search reruns.
     */
    private void searchingData(String text, AlertDialog dialog) {
        String searchingText = text.trim();

        if (!searchingText.trim().equals("")) {
            dialog.dismiss();
            filter_all_text_tabel.setText(searchingText);
            setTampilSearching();
        } else
            Toast.makeText(ctx, "Search cannot be empty", Toast.LENGTH_LONG).show();
    }
}
