/*
 * Lists the StatusPrePOS rows of the logged-in branch, searchable by keterangan and loaded 30 rows
 * per page, and lets the user add, edit or delete rows through dialogs that run SQL directly. It
 * plugs into BaseMaster by overriding hooks that hand over its widgets, adapter and list, and that
 * fetch a page and merge it into the shown list. Fetched rows are staged in itemSPPFromQuery, then
 * appended to itemSPP, which backs the adapter. The dialogs use the static mContext, so
 * initVariable must run before any dialog opens.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntryStatusPrePos extends BaseMaster {

    Button btn_new;
    EditText edt_search;
    RelativeLayout btn_go;
    /**
     * Static, so it is shared by every instance of this activity; initVariable points it at the
     * current one, and both the dialogs and the SQL helpers are built from it.
     */
    static Context mContext;
    ListView listSPP;
    ProgressBar mLoading;
    TextViewSerif txt_result;
    /**
     * Built over itemSPP itself, so changes made to itemSPP show once notifyDataSetChanged is
     * called.
     */
    ArrayAdapter<EntrySPPItem> adapterSPP;
    /**
     * itemSPP is what the list shows; itemSPPFromQuery holds only the page just fetched, until
     * addItemFromQueryToList appends it.
     */
    ArrayList<EntrySPPItem> itemSPP = new ArrayList<EntrySPPItem>(), itemSPPFromQuery = new ArrayList<>();
    ImageView img_del;
    /**
     * Set to true just before refreshData after a successful insert, update or delete; it is never
     * reset or read in this class.
     */
    boolean isAfterInsertUpdateDelete = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The keep-screen-on flag follows a setting held statically on Login_Activity.
        if(Login_Activity.keep_screen_on){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        // A null value stays null, so the concatenation in the callers would insert the text null
        // inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    private void dialogRestart(){
        new AlertDialog.Builder(mContext).setCancelable(false).setTitle("WARNING")
                .setMessage(getResources().getString(R.string.pesan_restart_aplikasi)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(mContext, Activity_Close_Restart.class);
                intent.putExtra("tipe", "RESTART");
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) mContext).finish();
                dialog.cancel();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public boolean getPartialData(String key, int page) {

        // Cleared first so each call stages only the rows of the requested page.
        itemSPPFromQuery.clear();
        // pages of 30 rows, ordered by kode
        String query = "select kode,keterangan,isnull(warna,'') warna from (select *, " +
                "rownum=row_number() over(order by kode) from StatusPrePOS where Branch = '"+escapeSql(Login_Activity.branch)+"' " +
                "and keterangan like '%"+escapeSql(key)+"%') as Tbl where rownum between "+((page-1)*30+1)+" and "+page*30;

        // Mode 0 is the read path of SQLEksekPembayaran, and its result set is iterated below.
        ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);

        try {

            // On page 1, a result with no rows returns false without reading. Later pages are read
            // even when empty, so running out of rows there still returns true with nothing
            // staged. For example, page 2 asks for rownum 31 through 60.
            if (rs.isBeforeFirst() || page != 1) {

                while (rs.next()) {
                    // Columns 1 to 3 are kode, keterangan and warna, and the query turns a null
                    // warna into an empty string.
                    itemSPPFromQuery.add(new EntrySPPItem(rs.getString(1), rs.getString(2), rs.getString(3)));

                }
            } else {

                return  false;
            }

        } catch (SQLException e) {
            // An SQLException triggers reconnecting and the method still returns true, with
            // whatever rows were staged before the failure.
            reconnecting();
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early false return, so the result set is always
            // handed to tutupResultSet.
            SQLEksekPembayaran.tutupResultSet(rs);
        }
        return true;
    }

    @Override
    public ProgressBar getLoadingBar() {
        return mLoading;
    }

    @Override
    public ListView getListView() {
        return listSPP;
    }

    @Override
    public TextView getTextResult() {
        return txt_result;
    }

    @Override
    public ArrayAdapter<?> getListAdapter() {
        return adapterSPP;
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
        return itemSPP;
    }

    @Override
    public void initVariable() {

        // Must run before any dialog or query, since they all build from mContext.
        mContext = ActivityEntryStatusPrePos.this;
    }



    @Override
    public void initWidget() {

        // The list uses the view id list_bank from the shared layout activity_entry_spp.
        listSPP = (ListView) findViewById(R.id.list_bank);
        mLoading = (ProgressBar) findViewById(R.id.pb_loading);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_go = (RelativeLayout) findViewById(R.id.btn_go);
        btn_new = (Button) findViewById(R.id.btn_new);
        img_del = (ImageView) findViewById(R.id.img_del);
        txt_result = (TextViewSerif) findViewById(R.id.txt_result);

        // The adapter is created with itemSPP, and list operations elsewhere go through that same
        // list instance.
        adapterSPP = new EntrySPPAdapter(ActivityEntryStatusPrePos.this, itemSPP);
        listSPP.setAdapter((EntrySPPAdapter) adapterSPP);
    }

    @Override
    public void initListener() {
        // The superclass listener setup runs first; this class then adds the row-click and
        // new-button handlers.
        super.initListener();

        listSPP.setOnItemClickListener(onItemClickListener);
        btn_new.setOnClickListener(onNewClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A row click opens the dialog in edit mode (status true) for that position.
            dialogAddEdit(true, position);

        }
    };

    private View.OnClickListener onNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The position is ignored when status is false, so 0 is only a placeholder argument.
            dialogAddEdit(false, 0);
        }
    };

    /**
     * Deletes the row at pos, reading its kode and keterangan from itemSPP, so pos must be a valid
     * index into the list shown now.
     */
    public void dialogDelete(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Deletion");
        builder.setMessage("Are you sure you want to delete " + itemSPP.get(pos).getKeterangan() + "?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Action for "Delete".
                        try {
                            // The delete is limited to the current branch, because kode alone is
                            // matched together with Branch.
                            String query = "delete from StatusPrePOS where Kode='" + escapeSql(itemSPP.get(pos).getKode())+"'" +
                                    " and Branch='"+escapeSql(Login_Activity.branch)+"'";

                            // A second statement in the same batch sets tglEntry to now on one
                            // remaining row of the branch (top 1 without an order), so a branch
                            // with no rows left updates nothing.
                            query += "  update statusprepos set tglEntry=getdate() where branch = '"+escapeSql(Login_Activity.branch)+"' and kode=(select top 1 kode from StatusPrePOS where branch = '"+escapeSql(Login_Activity.branch)+"' )";

                            // The combined batch is wrapped by
                            // FungsiGetQuery.queryDalamBeginTransCommit before it is sent.
                            query = FungsiGetQuery.queryDalamBeginTransCommit(query);

                            SQLEksek eksek = new SQLEksek(mContext);
                            eksek.EksekQuery(query, 1);
                            // Failure is reported through pesan_error, not an exception; any
                            // non-empty text aborts before the list is refreshed.
                            if (!eksek.pesan_error().equals("")) {
                                Toast.makeText(mContext, "Error : " + eksek.pesan_error(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            isAfterInsertUpdateDelete = true;
                            refreshData();

                        } catch (android.database.SQLException e) {
                            Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * status true edits itemSPP at pos and status false creates a new row. The chosen colour
     * travels as the tag of rl_pick_color, and btn_ok reads it back when saving.
     */
    private void dialogAddEdit(boolean status, int pos) {

        LayoutInflater inflater = LayoutInflater.from(ActivityEntryStatusPrePos.this);
        final View promptView = inflater.inflate(R.layout.activity_add_edit_spp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created before its view is set, so the btn_ok handler can capture alert
        // and dismiss it after a successful save.
        final AlertDialog alert = builder.create();

        final EditText edt_status = (EditText) promptView.findViewById(R.id.edt_status);
        final EditText edt_keterangan = (EditText) promptView.findViewById(R.id.edt_keterangan);
        final RelativeLayout rl_pick_color = (RelativeLayout) promptView.findViewById(R.id.rl_pick_color);
        Button btn_ok = (Button) promptView.findViewById(R.id.btn_ok);
        TextView txt_no_color = (TextView) promptView.findViewById(R.id.txt_no_color);

        edt_status.setText((status ? itemSPP.get(pos).getKode() : ""));
        edt_keterangan.setText((status ? itemSPP.get(pos).getKeterangan() : ""));

        boolean isRelativeLayoutKosong = true;
        if (status) {

            // stored colour may be a decimal integer; convert it to #RRGGBB
            String color;
            try {
                // A stored decimal colour is masked to its low 24 bits. For example, "16711680" or
                // "-65536" both give 0xFF0000 and become "#FF0000". The converted text is written
                // back into the list item.
                color = String.format("#%06X", (0xFFFFFF & Integer.parseInt(itemSPP.get(pos).getWarna())));
                itemSPP.get(pos).setWarna(color);
            } catch (Exception e) {
                // parseInt fails on text such as "#FF0000", which is kept as is. Any other
                // unparsable text, including the empty string, is cleared to "", so later code
                // only sees "" or a value containing "#".
                if (!itemSPP.get(pos).getWarna().contains("#")) {
                    itemSPP.get(pos).setWarna("");
                }
            }

            // Needed because the line above may have rewritten warna on the item the adapter is
            // showing.
            adapterSPP.notifyDataSetChanged();

            if (!itemSPP.get(pos).getWarna().equals("")) {
                rl_pick_color.setBackgroundColor(Color.parseColor(itemSPP.get(pos).getWarna()));
                rl_pick_color.setTag(itemSPP.get(pos).getWarna());
                txt_no_color.setVisibility(View.GONE);
                isRelativeLayoutKosong = false;
            }
        }

        // With no usable colour, the swatch shows the abu_abu_tua colour and the no-colour label.
        if(isRelativeLayoutKosong) {
            rl_pick_color.setBackgroundColor(getResources().getColor(R.color.abu_abu_tua));
            txt_no_color.setVisibility(View.VISIBLE);
        }

        // memanggil alert dialog listing color
        rl_pick_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String color_tag = rl_pick_color.getTag().toString();
                View promptView_pickColor = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_color_background, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                final AlertDialog alert_pick_color = builder.create();
                RelativeLayout rl_no_color = (RelativeLayout) promptView_pickColor.findViewById(R.id.rl_no_color);
                rl_no_color.setVisibility(View.VISIBLE);

                // idListRelativeLayout and idViewWarna are parallel arrays. Tile i is the
                // clickable frame, and view i carries the colour string as its tag, with "kosong"
                // for the no-colour choice.
                Integer[] idListRelativeLayout = {R.id.rl_klik_no_color, R.id.rl_klik_merah_maroon, R.id.rl_klik_oranye, R.id.rl_klik_hijau_daun,
                        R.id.rl_klik_hijau_suara, R.id.rl_klik_tosca, R.id.rl_klik_biru, R.id.rl_klik_ungu};
                Integer[] idViewWarna = {R.id.v_no_color, R.id.v_merah_maroon, R.id.v_oranye, R.id.v_hijau_daun,
                        R.id.v_hijau_suara, R.id.v_tosca, R.id.v_biru_tua, R.id.v_ungu};

                // setting data warna yang sudah dipilih apabila akan mengedit data list spp
                for (int i = 0; i < idListRelativeLayout.length; i++){
                    // Preselects the tile whose colour tag matches the current swatch, ignoring
                    // case, so "#ff0000" matches "#FF0000". An empty tag preselects nothing.
                    if(!color_tag.equals("") && color_tag.toUpperCase()
                            .equals(promptView_pickColor.findViewById(idViewWarna[i]).getTag().toString().toUpperCase())){
                        RelativeLayout rl = (RelativeLayout) promptView_pickColor.findViewById(idListRelativeLayout[i]);
                        promptView_pickColor.findViewById(idListRelativeLayout[i]).setBackground(getResources().getDrawable(R.drawable.corner_pick_color_pilih));
                        // Tag "1" marks the selected tile, and the OK handler looks for it.
                        promptView_pickColor.findViewById(idListRelativeLayout[i]).setTag("1");
                        ImageView img = new ImageView(mContext);
                        img.setImageResource(R.drawable.checked);
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        img.setLayoutParams(rlp);
                        rl.addView(img);
                    }
                    promptView_pickColor.findViewById(idListRelativeLayout[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click rebuilds the whole row of tiles: every check image is
                            // removed, the clicked tile gets tag "1" and the check, and all others
                            // get tag "0" with no background.
                            for (int i=0; i<idListRelativeLayout.length; i++) {
                                RelativeLayout rl = (RelativeLayout) promptView_pickColor.findViewById(idListRelativeLayout[i]);
                                rl.removeAllViews();
                                if (v.getId()==(idListRelativeLayout[i])) {
                                    promptView_pickColor.findViewById(idListRelativeLayout[i]).setBackground(getResources().getDrawable(R.drawable.corner_pick_color_pilih));
                                    promptView_pickColor.findViewById(idListRelativeLayout[i]).setTag("1");
                                    ImageView img = new ImageView(mContext);
                                    img.setImageResource(R.drawable.checked);
                                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                    img.setLayoutParams(rlp);
                                    rl.addView(img);
                                } else {
                                    promptView_pickColor.findViewById(idListRelativeLayout[i]).setBackground(null);
                                    promptView_pickColor.findViewById(idListRelativeLayout[i]).setTag("0");
                                }
                            }
                        }
                    });
                }

                // button ok untuk mengembalikan nilai warna yang dipilih ke layout utama
                RelativeLayout btn_ok = (RelativeLayout) promptView_pickColor.findViewById(R.id.rl_btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String color_tag = "";
                        // Takes the first tile tagged "1". Tiles never touched keep the tag from
                        // the layout unless they were preselected or clicked.
                        for (int i=0; i<idListRelativeLayout.length; i++) {
                            if (promptView_pickColor.findViewById(idListRelativeLayout[i]).getTag().equals("1")) {
                                color_tag = promptView_pickColor.findViewById(idViewWarna[i]).getTag().toString();
                                break;
                            }
                        }

                        if(!color_tag.equals("")) {
                            // "kosong" resets the swatch to the no-colour look and stores "kosong"
                            // as its tag. Any other tag is parsed as a colour string and stored.
                            if(!color_tag.equals("kosong")) {
                                rl_pick_color.setBackgroundColor(Color.parseColor(color_tag));
                                rl_pick_color.setTag(""+color_tag);
                                txt_no_color.setVisibility(View.GONE);
                            } else {
                                rl_pick_color.setBackgroundColor(mContext.getResources().getColor(R.color.abu_abu_tua));
                                rl_pick_color.setTag("kosong");
                                txt_no_color.setVisibility(View.VISIBLE);
                            }
                            alert_pick_color.dismiss();
                        } else {
                            // With nothing selected the picker stays open and only shows a
                            // message.
                            Toast.makeText(mContext, getResources().getString(R.string.pesan_error_jika_belum_pilih_warna), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                alert_pick_color.setView(promptView_pickColor);
                alert_pick_color.show();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query = "";
                    String warna_send = "";

                    // The "kosong" tag is saved as an empty warna, matching the empty string that
                    // getPartialData reads back for no colour.
                    if(rl_pick_color.getTag().toString().equals("kosong")) warna_send = "";
                    else warna_send = rl_pick_color.getTag().toString();

                    // The update finds the row by the kode it had when the dialog opened, so the
                    // kode itself can be changed by the edit.
                    if (status) {
                        query = "update StatusPrePOS set " +
                                "warna='" + escapeSql(warna_send) + "'," +
                                " Kode = '" + escapeSql(edt_status.getText().toString()) + "',  Keterangan = '" + escapeSql(edt_keterangan.getText().toString()) + "', " +
                                " Operator = '" + escapeSql(Login_Activity.kode_staff) + "',  TglEntry = getDate()  where " +
                                " Kode = '" + escapeSql(itemSPP.get(pos).getKode()) + "' and  Branch = '" + escapeSql(Login_Activity.branch) + "'";
                    } else {
                        // A new row takes the staff code as both Operator and CreateBy, and gets
                        // the current branch.
                        query = "insert into StatusPrePOS " +
                                " (warna, Kode, Keterangan, Operator, TglEntry, CreateBy, CreateDate, Branch) " +
                                " values " +
                                " ('" + escapeSql(warna_send) + "','" + escapeSql(edt_status.getText().toString()) + "', " +
                                "'" + escapeSql(edt_keterangan.getText().toString()) + "', " +
                                " '" + escapeSql(Login_Activity.kode_staff) + "', getDate(), " +
                                "'" + escapeSql(Login_Activity.kode_staff) + "', getDate(), " +
                                "'" + escapeSql(Login_Activity.branch) + "')";
                    }

                    SQLEksek eksek = new SQLEksek(mContext);

                    try {
                        eksek.EksekQuery(query, 1);

                        // As in dialogDelete, an error arrives as text; it is rethrown so the
                        // inner catch shows it and the dialog stays open.
                        if (!eksek.pesan_error().equals(""))
                            throw new Exception(eksek.pesan_error());

                        Toast.makeText(ActivityEntryStatusPrePos.this, (status ? "Data Updated" : "Data has been inserted"), Toast.LENGTH_LONG).show();
                        // The list is refreshed and the dialog closed only after a write reports
                        // no error.
                        isAfterInsertUpdateDelete = true;
                        refreshData();
                        alert.dismiss();
                    } catch (Exception e) {
                        Toast.makeText(ActivityEntryStatusPrePos.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                    // This outer catch handles exceptions raised while building the query, outside
                    // the inner try around the execution.
                    Toast.makeText(ActivityEntryStatusPrePos.this, "Connection error", Toast.LENGTH_SHORT).show();
                    // A null message, or one containing "close" or "socket", starts
                    // Login_Activity.reconnecting2 with handler_status. Any other message only
                    // shows the connection toast.
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(ActivityEntryStatusPrePos.this, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }

                    if (e.getMessage() != null)
                        if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                            Toast.makeText(ActivityEntryStatusPrePos.this, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                }
            }
        });


        alert.setCancelable(true);
        alert.setView(promptView);
        alert.show();
    }

    @Override
    public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Button getNewButton() {
        return btn_new;
    }

    @Override
    public void addItemFromQueryToList() {

        // Appends rather than replaces, so pages add up in itemSPP.
        itemSPP.addAll(itemSPPFromQuery);
    }

    @Override
    public int getLayoutResourceId() {
        // The layout provides the ids looked up in initWidget, such as list_bank and pb_loading.
        return R.layout.activity_entry_spp;
    }



    @Override
    public Activity getMyActivity() {
        return ActivityEntryStatusPrePos.this;
    }

}
