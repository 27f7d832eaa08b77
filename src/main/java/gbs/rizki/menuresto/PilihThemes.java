/*
 * Lets the user pick a background theme from a grid backed by a local SQLite themes table.
 * initOnCreate opens the database and starts LoadDataThemes. That task reads the table into
 * themesitem off the UI thread, then on the UI thread attaches the adapter, installs the click
 * handler and swaps the progress bar for the grid. Clicking an unselected theme applies its image
 * to the current guest-menu screen and records its link in PilihMejaGuestMenu.image_cover. It then
 * rewrites the Cek flags in both the table and the list so only the clicked theme is marked.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.UDP_Clients;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

import java.util.ArrayList;

public class PilihThemes extends AbstractAllActivity{


    @Override
    public void initOnCreate() {

        setContentView(R.layout.pilih_themes);

        if(Login_Activity.keep_screen_on)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        pg = (ProgressBar) findViewById(R.id.progressBar_themes);
        gridThemes = (GridView) findViewById(R.id.grid_themes);

        new LoadDataThemes().execute();
    }

    /**
     * Rebuilds themesitem on each call, replacing the list object, and maps Cek to true only when
     * the column equals 1. It runs inside doInBackground, so the adapter is created on the
     * background thread but attached to the grid only in onPostExecute.
     */
    private ArrayList<PilihThemesItems> generateData(){
        themesitem = new ArrayList<PilihThemesItems>();
        // The themes list is downloaded while the local table is still empty.
        dbHelp.cekthemes(db);
        Cursor c = db.rawQuery("select Kode, NamaImage, LinkImage, Cek from themes", null);
        while (c.moveToNext())
            themesitem.add(new PilihThemesItems(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) == 1));
        c.close();
        return themesitem;
    }
    class LoadDataThemes extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            themesAdapter = new PilihThemesAdapter(PilihThemes.this, generateData());
            return null;
        }

        @Override
        protected void onPostExecute(String file_url){
            gridThemes.setAdapter(themesAdapter);
            gridThemes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Clicking the theme that is already marked does nothing, so no database
                    // writes or toasts repeat.
                    if (!themesitem.get(i).getCek()){

                        // A failure while showing the image is only logged; the selection below is
                        // still saved.
                        try{
                            // 1 = portrait book menu, 2 = landscape book menu
                            if(PilihMejaGuestMenu.orientation_bukumenu==1){
                                Login_Activity.imgLoaderCB.DisplayImage(themesitem.get(i).getLinkImage(), ActivityGuestMenuPotrait.img_background);
                            }
                            else if(PilihMejaGuestMenu.orientation_bukumenu==2){
                                Login_Activity.imgLoaderCB.DisplayImage(themesitem.get(i).getLinkImage(), ActivityGuestMenuLandscape.img_background);
                            }
                        }catch (Exception e){
                            Log.e("Load Image", e.toString());
                        }
                        PilihMejaGuestMenu.image_cover = themesitem.get(i).getLinkImage();
                        db.execSQL("UPDATE themes SET Cek=1 WHERE Kode=?", new Object[]{themesitem.get(i).getKode()});
                        themesitem.get(i).setCek(true);
                        // Every other row is cleared both in memory and in the table. For example,
                        // with three themes and index 1 clicked, rows 0 and 2 get Cek=0 and row 1
                        // keeps Cek=1.
                        for(int j=0;j<themesitem.size();j++){
                            if(j!=i){
                                themesitem.get(j).setCek(false);
                                db.execSQL("UPDATE themes SET Cek=0 WHERE Kode=?", new Object[]{themesitem.get(j).getKode()});

                            }
                        }

                        // The adapter holds this same list, so redrawing picks up the changed
                        // flags and moves the check overlay.
                        themesAdapter.notifyDataSetChanged();

                        Toast.makeText(PilihThemes.this, "Background Has Been Changed", Toast.LENGTH_LONG).show();

                    }
                }
            });
            pg.setVisibility(View.GONE);
            gridThemes.setVisibility(View.VISIBLE);
        }

    }


    String jenisapp;
    private DatabaseHelper dbHelp;
    /**
     * Static, so the handle opened in initOnCreate is shared by every PilihThemes instance.
     */
    private static SQLiteDatabase db;
    private static Cursor dbCursor;
    ProgressBar pg;
    String query,queryKategori;
    String kodeKat=Login_Activity.kodeKat;
    UDP_Clients UDP_client;
    String ktgTglTrans,ktgGrup;
    String kodeCust,noMeja;
    String kodeNota=null;
    Context mContext=PilihThemes.this;
    static String kodeSales;
    Button btn_tglMulai;

    static final int DATE_PICKER_ID =1111,DATE_PICKER_ID_SAMPAI=2222;

    private int year;
    private int month;
    private int day;
    GridView gridThemes;
    ArrayAdapter<PilihThemesItems> themesAdapter;
    ArrayList<PilihThemesItems> themesitem=new ArrayList<PilihThemesItems>();
}
