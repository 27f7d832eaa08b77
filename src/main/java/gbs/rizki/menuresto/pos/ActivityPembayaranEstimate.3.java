package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView
        implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener,
        BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    //field pembayaran
    TextView txt_debit, txt_credit, txt_cash, txt_claim, txt_discount, txt_charge, txt_voucherBeforeTax;

    TextView  txt_no_kartu_debit, txt_no_kartu_credit;

    Spinner sp_bank_debit, sp_bank_kredit;

    ArrayList<String> listBankDebit, listBankKredit;

    String kodeNota;

    Context mContext;

    Handler handler_status;

private SQLiteDatabase db = null;
    private DatabaseHelper dbHelp = null;
    String AkunEDCdebit;

    // retries until the web service returns a non-empty response
    public String postHttpResponse(String url, String branch, String pin, String date, String dbName){
        String response ="";

        try {

            FungsiAksesWebServer http = new FungsiAksesWebServer();

            ArrayList<ParameterPOSTItems> arr = new ArrayList<ParameterPOSTItems>();
            arr.add(new ParameterPOSTItems("act","OC"));
            arr.add(new ParameterPOSTItems("branch", branch));
            arr.add(new ParameterPOSTItems("date", date));
            arr.add(new ParameterPOSTItems("PIN", pin));
            arr.add(new ParameterPOSTItems("db",dbName));


            response = http.kirimKeWebService(url, arr, null,0,"POST");


        }catch (Exception e){
            if (e.getMessage() != null) {
               Log.e("Error http",e.getMessage());
            }
            response = "";
        }

        if(response.equals("")){
            return postHttpResponse(url,branch,pin,date,dbName);
        }
        else {
            return response;
        }

    }

    void generatePesanan(String kodeNota, String kodeCabang){
        dbHelp.clearPesanan(db);
        try {
            FungsiGetQuery fg = new FungsiGetQuery(mContext);
            fg.GetPesananInsertSQLite(dbHelp, db, kodeCabang, kodeNota, true);
        }catch (Exception e){
            if(e.getMessage() == null){
               Log.e("getmessage null","null");
            }
            if (e.getMessage() != null) {
               Log.e("getmessage",e.getMessage());
            }
            if(e.getMessage() !=null){
                if(e.getMessage().contains("close") || e.getMessage().contains("socket")){
                    Login_Activity.reconnecting2(handler_status);
                }
            }

        }
    }


    void cekPembayaranEstimate(){
        Log.e("cek ", "Pembayaran Estimate");
        try{
            hitung_pembayaran(41);

            ResultSet  rs;
            String query = "select TunaiPiutang, BiayaPiutang, PotonganPiutang, DebitPiutang, CreditPiutang, " +
                "KembalianPiutang, SelisihLebihBayarPiutang, BankDebitPiutang, BankKreditPiutang," +
                " NoKartuDebitPiutang, NoKartuKreditPiutang, KartuDebitSetorKeBankPiutang, KartuKreditSetorKeBankPiutang," +
                " KartuKreditExpiredDatePiutang, KlaimPiutang, Potongan from MasterSO where KodeNota ='"+kodeNota+"'";
            SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext);
            rs = eks.EksekQuery(query,0);
            if(rs.next()){
                txt_cash.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(1))));
                txt_charge.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(2))));
                txt_discount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(3))));
                txt_debit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(4))));
                txt_credit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(5))));

                String bank = rs.getString(8);
                if (!bank.equals("")) {
                    for (int i = 0; i < listBankDebit.size(); i++) {
                        if (bank.equalsIgnoreCase(listBankDebit.get(i))) {
                            sp_bank_debit.setSelection(i);
                            break;
                        }
                    }
                }

                bank = rs.getString(9);
                if (!bank.equals("")) {
                    for (int i = 0; i < listBankKredit.size(); i++) {
                        if (bank.equalsIgnoreCase(listBankKredit.get(i))) {
                            sp_bank_kredit.setSelection(i);
                            break;
                        }
                    }
                }

                txt_no_kartu_debit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(rs.getString(10)))));
                txt_no_kartu_credit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(rs.getString(11)))));

                Log.e("akundebit",AkunEDCdebit);


                txt_claim.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNull(rs.getString(15)))));

                txt_voucherBeforeTax.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNull(rs.getString(16)))));
            }
            Log.e("s", "Selesai cek estimate");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
