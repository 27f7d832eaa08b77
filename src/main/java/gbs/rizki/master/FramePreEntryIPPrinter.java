/*
 * Shows and saves kitchen printing settings held in the local SQLite table tambahan, and lists the
 * category-to-printer entries beside them. onCreateView opens the database first, because every
 * listener and generateEqual use the shared static db. It then loads the POS copy count, guest
 * menu copy count, max characters and the USB flag into the widgets, and starts LoadingData.
 * LoadingData can sync categories from the server, then reads the list through the helper and
 * swaps it into itemMod on the UI thread. Tapping a row opens ActivityEntryIPPrint, and
 * onActivityResult reloads the list when that editor returns.
 */
package gbs.rizki.master;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.setting.ActivitySetPrinter;

import java.sql.ResultSet;
import java.util.ArrayList;

public class FramePreEntryIPPrinter extends Fragment
{
    ImageButton btn_search;
    static ListView listview;
    Button btn_show;
    /**
     * Backing list handed to adapterMod in onCreateView; LoadingData replaces its contents in
     * place, and the row click handler reads it by list position.
     */
    ArrayList<PreEntryIPPrinterItem> itemMod;
    static ArrayAdapter<PreEntryIPPrinterItem> adapterMod;
    public static EditText edt_copy_guestmenu,edt_copy_pos,edt_max_char;
    public static EditText edt_search;
    ImageView img_del;
    static ProgressBar mLoading;
    /**
     * Set in onCreateView from dbHelp; the focus, text and checkbox listeners and generateEqual
     * all write or read through it.
     */
    private static SQLiteDatabase db;
    private DatabaseHelper dbHelp = null;
    static TextView txt_result;
    /**
     * Request code passed to startActivityForResult for the printer editor and checked in
     * onActivityResult before reloading.
     */
    final int REQUESTCODE = 11;
    static CheckBox chk_printtousb;
    /**
     * Reads the "status" entry of the message bundle and shows a success toast for "OK" or a
     * failure toast for "ERR"; a missing or other status shows nothing.
     */
    static final Handler handler_status = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String status = msg.getData().getString("status");
            if (status != null)
            {
                if (status.equals("OK"))
                {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ActivitySetPrinter.ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }
                else if (status.equals("ERR"))
                {
                    Toast.makeText(ActivitySetPrinter.ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_search_ipprint, container, false);

        // Keeps an existing helper, so a recreated view reuses the same DatabaseHelper.
        if (dbHelp == null) dbHelp = new DatabaseHelper(ActivitySetPrinter.ctx);
        db = dbHelp.getWritableDatabase();

        itemMod = new ArrayList<>();
        chk_printtousb = (CheckBox)view.findViewById(R.id.chk_printtousb);
        edt_search = (EditText)view.findViewById(R.id.edt_search);
        edt_copy_guestmenu = (EditText)view.findViewById(R.id.edt_copy_guestmenu);
        edt_copy_pos = (EditText)view.findViewById(R.id.edt_copy_pos);
        edt_max_char = (EditText)view.findViewById(R.id.edt_max_char);

        // An emptied field is refilled with "0" and selected, so the next keystroke replaces the
        // zero; the setText call fires this watcher again, but the text is then not empty, so it
        // stops.
        edt_copy_pos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_copy_pos.getText().toString().isEmpty())
                {
                   edt_copy_pos.setText("0");
                   edt_copy_pos.selectAll();
                }
            }
        });


        // The POS count is stored only when the field loses focus; the UPDATE has no WHERE clause,
        // so every row of tambahan gets the value.
        edt_copy_pos.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false){
                    db.execSQL("update tambahan set JmlPrintKitchenPOS=?", new Object[]{edt_copy_pos.getText().toString()});
                }
            }
        });

        edt_copy_guestmenu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Unlike the POS field, the guest menu count is written on every edit as well as on
            // focus loss; when the field is emptied, the nested watcher call from setText("0")
            // stores "0" first.
            @Override
            public void afterTextChanged(Editable s) {
                if (edt_copy_guestmenu.getText().toString().isEmpty())
                {
                    edt_copy_guestmenu.setText("0");
                    edt_copy_guestmenu.selectAll();
                }
                db.execSQL("update tambahan set JmlPrintKitchenGuestMenu=?", new Object[]{edt_copy_guestmenu.getText().toString()});
            }
        });


        edt_copy_guestmenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false){
                    db.execSQL("update tambahan set JmlPrintKitchenGuestMenu=?", new Object[]{edt_copy_guestmenu.getText().toString()});
                }
            }
        });

        edt_max_char.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_max_char.getText().toString().isEmpty())
                {
                    edt_max_char.setText("0");
                    edt_max_char.selectAll();
                }
            }
        });

        // On focus loss, MaxChar is stored before generateEqual runs, because generateEqual reads
        // the width back from the table rather than from the field.
        edt_max_char.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false){
                    db.execSQL("update tambahan set MaxChar=?", new Object[]{edt_max_char.getText().toString()});
                    generate.maxchar = Integer.parseInt(edt_max_char.getText().toString());
                    generateEqual();

                }
            }
        });

        // Checked stores PrintKitchenKeUSB as 1 and unchecked stores 0, on every row of tambahan.
        chk_printtousb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if (isChecked)
                {
                    db.execSQL("update tambahan set PrintKitchenKeUSB=1");
                }
                else
                {
                    db.execSQL("update tambahan set PrintKitchenKeUSB=0");
                }

            }
        });

        // If tambahan has several rows, the loop keeps the last row's values; with no rows all
        // three stay null.
        try
        {
            Cursor csr = db.rawQuery("select JmlPrintKitchenPOS,JmlPrintKitchenGuestMenu,MaxChar from tambahan", null);
            String JmlPOS = null;
            String JmlGuestMenu = null;
            String MaxChar = null;
            while (csr.moveToNext())
            {
                JmlPOS = csr.getString(0);
                JmlGuestMenu = csr.getString(1);
                MaxChar = csr.getString(2);
            }
            csr.close();

            // When both counts are null, both are set to 1 in the table. The 40 for max characters
            // is only shown here and reaches the table when that field next loses focus.
            if(JmlPOS == null && JmlGuestMenu == null){
                db.execSQL("update tambahan set JmlPrintKitchenPOS=1,JmlPrintKitchenGuestMenu=1");
                JmlPOS = "1";
                JmlGuestMenu = "1";
                MaxChar = "40";
            }


            // A null value leaves its field empty, so the field's watcher turns it into "0".
            // Setting the guest menu text also fires its watcher, which writes the count back to
            // the table.
            edt_copy_pos.setText(JmlPOS);
            edt_copy_guestmenu.setText(JmlGuestMenu);
            edt_max_char.setText(MaxChar);

        }
        catch (Exception e) {}

        // The last row's flag wins; when setChecked changes the box, its listener writes the same
        // value back.
        try
        {
            Cursor csr = db.rawQuery("select PrintKitchenKeUSB from tambahan", null);

            while (csr.moveToNext())
            {
              if(csr.getInt(0)==0){
                  chk_printtousb.setChecked(false);
              }else{
                  chk_printtousb.setChecked(true);
              }
            }

            csr.close();
        }
        catch (Exception e) {}

        btn_search = (ImageButton)view.findViewById(R.id.btn_go);
        img_del = (ImageView)view.findViewById(R.id.img_del);
        listview = (ListView) view.findViewById(R.id.list_barang);
        btn_show = (Button)view.findViewById(R.id.btn_showAll);
        txt_result = (TextView)view.findViewById(R.id.txt_result);
        mLoading = (ProgressBar)view.findViewById(R.id.mainSpinner1);


        btn_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Opens the editor in "update" mode with the tapped entry's code, category and printer IP;
        // the result comes back through onActivityResult.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent(ActivitySetPrinter.ctx, ActivityEntryIPPrint.class);
                intent.putExtra("kode", itemMod.get(position).getKode());
                intent.putExtra("kategori", itemMod.get(position).getKategori());
                intent.putExtra("ipprint", itemMod.get(position).getIpprint());
                intent.putExtra("operasi", "update");
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        // Reloads the full list; LoadingData reads no filter from edt_search.
        btn_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                btn_show.setVisibility(Button.INVISIBLE);
                // From Honeycomb on, the thread pool executor lets this load run in parallel
                // instead of queuing behind other AsyncTasks on the serial executor.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    new LoadingData().execute();
                }

            }
        });

        img_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                edt_search.setText("");

            }
        });

        // The clear icon is visible only while the search box holds text.
        edt_search.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(edt_search.length()>0){
                    img_del.setVisibility(ImageView.VISIBLE);
                }else{
                    img_del.setVisibility(ImageView.INVISIBLE);
                }

            }
        });
        // The adapter wraps itemMod itself, so changing itemMod and calling notifyDataSetChanged
        // is enough to refresh the rows.
        adapterMod = new PreEntryIPPrintAdapter(ActivitySetPrinter.ctx, itemMod);
        listview.setAdapter(adapterMod);
        btn_show.setVisibility(Button.INVISIBLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new LoadingData().execute();
        }

        // Hides the keyboard and drops focus from both count fields, so the screen does not open
        // with one of them in edit mode.
        InputMethodManager imm = (InputMethodManager) ActivitySetPrinter.ctx.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_copy_guestmenu.getWindowToken(), 0);
        edt_copy_guestmenu.clearFocus();
        imm.hideSoftInputFromWindow(edt_copy_pos.getWindowToken(), 0);
        edt_copy_pos.clearFocus();
        return view;
    }

    /**
     * Builds a separator line of '=' repeated MaxChar times plus CRLF into generate.equal; for
     * example, MaxChar 5 gives "=====\r\n", and 0 or an empty table gives just "\r\n". With
     * several rows, the last row's value is used.
     */
    public void generateEqual(){
        String equal = "";
        int maxChar = 0;

        Cursor tambahan = db.rawQuery("select MaxChar from tambahan", null);

        while(tambahan.moveToNext()){
            maxChar = tambahan.getInt(0);
        }
        tambahan.close();

        for(int i =0;i<maxChar;i++){
            equal = equal + "=";
        }

        generate.equal = equal+"\r\n";
    }

    /**
     * Any result code, including a cancel, triggers a reload as long as the request code matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onactivity","fragment ip kitchen");
        if (requestCode == REQUESTCODE) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new LoadingData().execute();
            }
        }
    }


    /**
     * Copies the helper's kitchen IP entries into a fresh list; if the helper throws, whatever was
     * added so far, often nothing, is returned instead of an error.
     */
    ArrayList<PreEntryIPPrinterItem> generateDataIP(){
        ArrayList<PreEntryIPPrinterItem> listMod = new ArrayList<>();
        try{
            listMod.addAll(dbHelp.getIPKitchen());
        }catch (Exception e){

        }

        return listMod;
    }

    /**
     * Fills listIP on a background thread and copies it into itemMod only in onPostExecute, so the
     * adapter's list changes only on the UI thread.
     */
    class LoadingData extends AsyncTask <String, String, String>
    {
        ArrayList<PreEntryIPPrinterItem> listIP = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // state_query stays true for the whole load and is cleared at the end of
            // onPostExecute; the spinner replaces the list until then.
            ActivitySetPrinter.state_query=true;
            mLoading.setVisibility(ProgressBar.VISIBLE);
            listview.setVisibility(ListView.GONE);
        }

        @Override
        protected String doInBackground(String... args)
        {
            // Sync categories from the server before reading the local list
            if(!Setting_variabel_OC.OFFLINE_MODE)
            {
                // ResultSet columns are 1-based, so kode, keterangan, urutan and setprint map to
                // indexes 1 to 4. Each active category of the login branch is inserted locally,
                // and any failure just skips the sync while the local list is still read. Offline
                // mode skips the sync entirely.
                try {
                    ResultSet brgkategori = new SQLEksekPembayaran(getActivity()).EksekQuery("select kode, keterangan, urutan, isnull(setprint,'') from brgKategori where kode like '"+ Login_Activity.branch+"/%' and aktif = 1",0);
                    while (brgkategori.next()) {
                        dbHelp.insertKategoriBarang(brgkategori.getString(1),brgkategori.getString(2),brgkategori.getDouble(3),brgkategori.getString(4));
                    }
                }catch (Exception e){}
            }

            listIP.addAll(generateDataIP());

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The empty-result text is shown only when no entries were loaded.
            if(listIP.size()==0){
                txt_result.setVisibility(TextView.VISIBLE);
            }else{
                txt_result.setVisibility(TextView.INVISIBLE);
            }
            // The list is emptied and refilled in place, so the adapter, which holds this same
            // list, picks up the new rows.
            itemMod.clear();
            adapterMod.notifyDataSetChanged();
            itemMod.addAll(listIP);
            adapterMod.notifyDataSetChanged();
            mLoading.setVisibility(ProgressBar.INVISIBLE);
            listview.setVisibility(ListView.VISIBLE);
            ActivitySetPrinter.state_query=false;
        }

    }
}
