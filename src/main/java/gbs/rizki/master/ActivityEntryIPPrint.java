/*
 * Lets the user enter or edit the printer IP for a kitchen category and stores it through
 * DatabaseHelper. In update mode the category, IP and category code are read from the intent
 * extras. The next action builds a PreEntryIPPrinterItem from kodeKategori, an empty string and
 * the IP text, then passes it to insertIPKitchen. On success the screen closes with RESULT_OK
 * after a toast; on an exception the error is logged and the screen stays open.
 */
package gbs.rizki.master;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

public class ActivityEntryIPPrint extends AbstractAllActivity {
    EditText edt_ket, edt_ip;
    DatabaseHelper dbHelper;
    String operasi;
    Context mContext;
    Button btn_browseGrup;
    /**
     * kodeKategori stays "" unless update mode replaces it with the "kode" extra.
     */
    String kodeKategori="", ketMod;

    @Override
    public void initOnCreate() {
        // The keep-screen-on flag follows the static setting in Login_Activity.
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        setContentView(R.layout.activity_entry_ipprint);
        mContext = this;
        dbHelper = new DatabaseHelper(mContext);
        edt_ket = (EditText) findViewById(R.id.edt_kategori);
        edt_ip = (EditText) findViewById(R.id.edt_ipprint);

        operasi = getIntent().getStringExtra("operasi");
        if (operasi.equals("update") ){
            edt_ket.setText(getIntent().getStringExtra("kategori"));
            edt_ip.setText(getIntent().getStringExtra("ipprint"));
            kodeKategori = getIntent().getStringExtra("kode");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        // The up button is turned on here, when the menu is built, rather than in initOnCreate.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.act_next: {
                if (!operasi.equals("new") && operasi.equals("update")){
                    edt_ip.getText().toString();
                }

                try{
                    // New and update both use this same call; the only difference between them is
                    // the toast text.
                    dbHelper.insertIPKitchen(new PreEntryIPPrinterItem(kodeKategori, "", edt_ip.getText().toString()));
                    if (!operasi.equals("new") && operasi.equals("update") ){
                        Toast.makeText(this, "Data has been updated", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Data has been saved", Toast.LENGTH_LONG).show();
                    }
                    setResult(RESULT_OK);
                    finish();

                } catch (Exception e){
                    // The activity is not finished here, so the user can correct the IP and try
                    // again.
                    Log.e("Error Ins", e.toString());
                    Toast.makeText(this, "Failed to save data", Toast.LENGTH_LONG).show();
                }


                break;
            }
        }
        return true;
    }




}
