package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.PagerAdapter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.EmptyStackException;

public class ActivityGuestMenuPotrait extends AbstractAllActivity
implements ActionBar.TabListener, InterfacePrint.InterfacePengirimProsesPrint
{

    static String kodeNota;
    public static String kodeMeja;

    public static Context ctx;

    public class MyPagerAdapter extends PagerAdapter
    {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Pages are expected to be RelativeLayout instances.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount()
        {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager rebuild its page whenever notifyDataSetChanged() is
            // called.
            return POSITION_NONE;
        }


    }

    class CheckingMeja extends AsyncTask<String,String,String>
    {

        ProgressDialog pDialogPilihMeja;
        String hasilcek = "";
        FungsiKirimAPIGuestMenuOffline fungsi = new FungsiKirimAPIGuestMenuOffline(ctx);
        /**
         * Before starting background thread Show Progress Dialog
         * */



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogPilihMeja = new ProgressDialog(ctx);
            pDialogPilihMeja.setMessage("Please wait...");
            pDialogPilihMeja.setIndeterminate(false);
            pDialogPilihMeja.setCancelable(false);
            pDialogPilihMeja.show();

        }

        @Override
        protected String doInBackground(String... args) {

            boolean sukses_eksekusi = false;
            // retry until the table status has been read successfully
            while(!sukses_eksekusi)
            {
                if(Setting_variabel_OC.OFFLINE_MODE)
                {
                    ArrayList<String> hasil = fungsi.cekStatusMeja(kodeNota,kodeMeja);

                    // An empty offline result leaves hasilcek empty, which onPostExecute treats
                    // like an empty table. Offline errors are checked afterwards through
                    // getSukses().
                    if(hasil.size() > 0)
                    {
                        hasilcek = hasil.get(0);
                        // Any first value containing "kosong" counts as an empty table; every
                        // other value counts as occupied.
                        if(hasilcek.contains("kosong"))hasilcek = "mejakosong";
                        else hasilcek = "mejaada";
                    }
                    sukses_eksekusi = true;
                }
                else
                {
                    // Doubling single quotes keeps the values inside their T-SQL string literals;
                    // a null code becomes the text "null".
                    String tambahan_kon_notaPJ = " AND KODENOTA='"+String.valueOf(kodeNota).replace("'", "''")+"' ";
                    // Returns one column named kode: 'mejaada' when this table has an order with
                    // this nota whose keterangan lacks <BATAL> and <CLOSE> and whose code does not
                    // contain 'SO', otherwise 'mejakosong'.
                    String query = "" +
                            " if exists(Select KodeNota FROM MasterSO WHERE [NoRentObject]='"+String.valueOf(kodeMeja).replace("'", "''")+"' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and charindex('SO',Kodenota)=0 "+tambahan_kon_notaPJ+")" +
                            "     BEGIN" +
                            "      select 'mejaada' as kode" +
                            "    END" +
                            "    ELSE" +
                            "    BEGIN" +
                            "     select 'mejakosong' as kode" +
                            "    END";
                    query = query.replace(":kode","'"+kodeMeja+"'");
                    try {

                        SQLEksek sql = new SQLEksek(ctx);

                        ResultSet testcek = sql.EksekQuery(query, 0);
                        ResultSetMetaData meta = testcek.getMetaData();
                        int lenmentah = meta.getColumnCount();



                        if (testcek.next()) {
                            hasilcek = testcek.getString(1);

                            if(lenmentah == 1)
                            {
                                // Counts as read only when the result has exactly one column named
                                // kode; anything else is thrown into the catch below so the
                                // connection is reset and the loop runs again.
                                if(meta.getColumnName(1).equals("kode"))sukses_eksekusi = true;
                            }

                            Log.e("proses apakah sukses?",""+sukses_eksekusi);
                            if(!sukses_eksekusi) {
                                Log.e("proses ke catch",""+sukses_eksekusi);
                                throw new EmptyStackException();
                            }

                        }

                    } catch (Exception e) {
                        // Any failure reconnects and then repeats the query on the next pass of
                        // the loop.
                        Login_Activity.reconnecting2(handler_status);
                        Log.e("proses","gagal ulang lagi");
                    }
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url){
            // Dismiss the progress dialog
            pDialogPilihMeja.dismiss();
            Log.e("isi",hasilcek);

            Setting_variabel_OC.reload_pesanan_potrait = true;


            if(Setting_variabel_OC.OFFLINE_MODE && !fungsi.getSukses())
            {
                fungsi.showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean answer) {

                        // Retries the whole check whatever the answer. From Honeycomb on,
                        // executeOnExecutor runs the task in the thread pool instead of the serial
                        // default.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) new CheckingMeja().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new CheckingMeja().execute();
                    }
                });
            }
            else
            {
                hideVideoPromosi();
                // Only "mejaada" keeps the current order; any other result clears the nota and
                // loads page data afresh.
                if(hasilcek.equals("mejaada"))FrameGuestMenuPotrait.ReloadPesanan();
                else
                {
                    kodeNota = "";
                    FrameGuestMenuPotrait.kodeNota = "";
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                }


            }



        }
    }

}
