/*
 * Binds each ItemRequestOrder row of the request-order monitor to a card, choosing the type
 * caption, optional detail lines, background tint, status label and one action button from the
 * row's jenis, status and button_status. The label that getView puts on the button is also the
 * dispatch key in its click handler, so both places must use identical strings. Clicks work
 * through static members of ActivityRequestOrder: status_query gates the work, run_cek on the
 * shared handler is removed before a step and posted again after it, and db is the local store
 * where delivery outcomes are written. DELIVER and PAY first ask the server for the outstanding
 * delivery record, PAY then takes a table lock before opening the payment dialog, and parseDate
 * turns the request time into a relative age.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Rows are read from requestorder by the position Android passes to getView. Every bind resets the
 * visibility, text and background of the controls it touches, because row views are recycled
 * between items and would otherwise keep the previous item's state.
 */
public class RequestOrderAdapter extends ArrayAdapter<ItemRequestOrder> {
    // Your sent context
    private Context mContext;
    /**
     * Same object as mContext, cast once in the constructor so that instance methods of the
     * activity, such as klikPerItemList and loadDataStaffDeliverBy, can be called from the click
     * handlers.
     */
    ActivityRequestOrder aro;
    /**
     * The list given to the superclass; getView indexes it directly by position, so it must stay
     * in step with the count the adapter reports.
     */
    private final ArrayList<ItemRequestOrder> requestorder;


    /**
     * Precondition: mContext must be an ActivityRequestOrder, otherwise the cast in the body
     * throws ClassCastException and the adapter is never built.
     */
    public RequestOrderAdapter(Context mContext, ArrayList<ItemRequestOrder> values) {
        super(mContext, R.layout.frag_list_request_order, values);

        this.mContext = mContext;
        this.aro=(ActivityRequestOrder)mContext;
        this.requestorder = values;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        // A new row is inflated only when there is no view to recycle; attachToRoot false returns
        // it unattached so the ListView can add it itself.
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = new View(mContext);
            view= inflater.inflate(R.layout.frag_list_request_order,parent,false);

        } else {
            view = convertView;

        }
        final RelativeLayout btnDelete=(RelativeLayout) view.findViewById(R.id.btn_delete);
        final RelativeLayout relBack=(RelativeLayout) view.findViewById(R.id.rel_back);
        final TextViewSerif txtMeja=(TextViewSerif) view.findViewById(R.id.txt_meja);
        final TextViewSerif txtRequestor=(TextViewSerif) view.findViewById(R.id.txt_requestor);
        final TextViewSerif txtTelp=(TextViewSerif) view.findViewById(R.id.txt_telp);
        final TextViewSerif txtDate=(TextViewSerif) view.findViewById(R.id.txt_date);
        final Button btnAcceptDeliverPayment=(Button) view.findViewById(R.id.btn_accept_deliver_payment);
        final TextViewSerif txtStatus=(TextViewSerif) view.findViewById(R.id.txt_status);
        final TextViewSerif txtJenis=(TextViewSerif) view.findViewById(R.id.txt_jenis);
        final TextViewSerif txtKeterangan=(TextViewSerif) view.findViewById(R.id.txt_keterangan);
        final TextViewSerif txtUnit=(TextViewSerif) view.findViewById(R.id.txt_unit);
        final TextViewSerif txtBrand=(TextViewSerif) view.findViewById(R.id.txt_brand);
        final TextViewSerif txtTipeKendaraan=(TextViewSerif) view.findViewById(R.id.txt_tipe_kendaraan);
        final TextViewSerif txtNopol=(TextViewSerif) view.findViewById(R.id.txt_nopol);

        // Booking takes priority over jenis for the caption. Otherwise DELIVERY, CALL WAITRESS,
        // TAKE OUT and CLAIM ERROR get their own captions, and every other jenis, QUICK ORDER and
        // DINE IN included, falls through to Dine in.
        if(requestorder.get(position).isBooking()) {
            txtJenis.setText("Type: Booking for " + requestorder.get(position).getJamMulai());
        }
        else{
            if(requestorder.get(position).getJenis().equals("DELIVERY")){
                txtJenis.setText("Type: Delivery");
            }
            else if(requestorder.get(position).getJenis().equals("CALL WAITRESS")){
                txtJenis.setText("Type: Call Waitress");
            }
            else if(requestorder.get(position).getJenis().equals("TAKE OUT")){
                txtJenis.setText("Type: TAKE OUT");
            }
            else if(requestorder.get(position).getJenis().equals("CLAIM ERROR")){
                txtJenis.setText("Type: Approval Online Claim Error");
            }
            else{
                txtJenis.setText("Type: Dine in");
            }
        }
        // Each optional field is shown as label, colon and value, or hidden when empty; for
        // example a telp of 123 shows Telp: 123.
        hideTxtJikaKosong(txtTelp,"Telp",requestorder.get(position).gettelp());
        hideTxtJikaKosong(txtUnit,"Unit",requestorder.get(position).getKeteranganUnit());
        hideTxtJikaKosong(txtBrand,"Brand",requestorder.get(position).getBrand());
        hideTxtJikaKosong(txtTipeKendaraan,"Type Vehicle",requestorder.get(position).getTipeKendaraan());
        hideTxtJikaKosong(txtNopol,"License plate",requestorder.get(position).getNopol());
        // The note is hidden for an empty value, for the text courier delivery in any letter case,
        // and for every QUICK ORDER row whatever its note says.
        if(!requestorder.get(position).getketerangan().equals("") && !requestorder.get(position).getketerangan().equalsIgnoreCase("courier delivery") && !requestorder.get(position).getJenis().equals("QUICK ORDER")){
            txtKeterangan.setText("Note: "+requestorder.get(position).getketerangan());
            txtKeterangan.setVisibility(View.VISIBLE);
        }
        else{
            txtKeterangan.setText("");
            txtKeterangan.setVisibility(View.GONE);
        }
        android.util.Log.e("isi"+requestorder.get(position).getNorentobject(),requestorder.get(position).getStatus());
        // BARU rows get an orange tint, and passing 0 clears a tint left by a recycled view. The
        // DELIVERY branch can later replace this with grey for CANCELFROMCUST, so this step must
        // run before that branch.
        if(requestorder.get(position).getStatus().equals("BARU")){
            android.util.Log.e("isi dalam"+requestorder.get(position).getNorentobject(),requestorder.get(position).getStatus());
            relBack.setBackgroundResource(R.color.oranye_muda);
        }
        else{
            relBack.setBackgroundResource(0);
        }
        // Delete starts hidden on each bind, and the branches below switch it on case by case.
        btnDelete.setVisibility(View.GONE);
        txtMeja.setText(requestorder.get(position).getNama_meja());
        txtRequestor.setText(requestorder.get(position).getNama());
        // Shows the age relative to now rather than the raw timestamp, so the text only changes
        // when the row is bound again.
        txtDate.setText(parseDate(requestorder.get(position).getRequestdate()));
        // For QUICK ORDER, the statuses REJECT, CHECKIN and LAMA show a status label with delete
        // and no action button; any other status, BARU included, offers ACCEPT with no label.
        if(requestorder.get(position).getJenis().equals("QUICK ORDER")){
            if(requestorder.get(position).getStatus().equals("REJECT")){
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText("REJECTED");
            }
            else if(requestorder.get(position).getStatus().equals("CHECKIN")){
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText("CHECK IN");
            }
            else if(requestorder.get(position).getStatus().equals("LAMA")){
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText("-");
            }
            else{
                txtStatus.setVisibility(View.GONE);
                btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setText("ACCEPT");
                btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_oranye);
            }
        }
        //if delivery
        else if(requestorder.get(position).getJenis().equals("DELIVERY")){
            // Status label and button start visible with the label ON PROGRESS, and each case
            // below overrides only what it needs before the closing block applies the text. Status
            // strings are tested before button_status, so a FEEDBACK row shows FEEDBACK SENT
            // whatever its button_status.
            txtStatus.setVisibility(View.VISIBLE);
            btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
            String status="ON PROGRESS";
            if(requestorder.get(position).getStatus().equals("FEEDBACK")){
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                status="FEEDBACK SENT";
            }
            else if(requestorder.get(position).getStatus().equals("REJECT")){
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                status="REJECTED";
            }
            else if(requestorder.get(position).getStatus().equals("CHECKIN")){
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                status="CHECK IN";
            }
            else if(requestorder.get(position).getStatus().equals("CANCELFROMCUST")){
                // Grey replaces the orange tint set above. The text is set here, and the closing
                // block writes the same CANCELED again from status.
                relBack.setBackgroundResource(R.color.light_grey);
                status="CANCELED";
                btnDelete.setVisibility(View.GONE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText("CANCELED");
            }
            else if(requestorder.get(position).getbutton_status()==-1){
                if(FungsiUmum.getBooleanFromBit(requestorder.get(position).getIsFeedbackSent()))
                    btnAcceptDeliverPayment.setText("FEEDBACK SENT");
                else
                    btnAcceptDeliverPayment.setText("NEW ORDER");
                btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_oranye);
                status="";
            }
            else if(requestorder.get(position).isBooking() && requestorder.get(position).getbutton_status()!=3){
                if(!requestorder.get(position).isCustCome()) {
                    status="BOOKED";
                    btnAcceptDeliverPayment.setText("Customer already arrived?");
                    btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_kuning);
                }
                else{
                    // jabatan_staff is a static field of Login_Activity and the comparison is
                    // exact, so only the role text WAITRESS hides PAY.
                    if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                        btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
                        btnAcceptDeliverPayment.setText("PAY");
                        btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_hijau);
                    }
                    else{
                        btnAcceptDeliverPayment.setVisibility(View.GONE);
                    }
                }

            }
            else if(requestorder.get(position).getbutton_status()==0){
                // button_status 0 offers DELIVER and keeps the ON PROGRESS label.
                btnAcceptDeliverPayment.setText("DELIVER");
                btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_kuning);
            }
            else if(requestorder.get(position).getbutton_status()==1){
                if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                    btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
                    btnAcceptDeliverPayment.setText("PAY");
                    btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_hijau);
                }
                else{
                    btnAcceptDeliverPayment.setVisibility(View.GONE);
                }
                status="DELIVERING";
            }
            else if(requestorder.get(position).getbutton_status()==2){
                if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                    btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
                    btnAcceptDeliverPayment.setText("PAY");
                    btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_hijau);
                }
                else{
                    btnAcceptDeliverPayment.setVisibility(View.GONE);
                }
                status="DELIVERED";
            }
            else if(requestorder.get(position).getbutton_status()==3){
                // Rows with button_status 3 only allow deletion.
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                status="HAVE BEEN PAID";
            }
            else{
                // Any unlisted button_status hides the status label.
                status="";
            }
            // An empty status hides the label instead of leaving a blank line in the card.
            if(status.equals("")){
                txtStatus.setText("");
                txtStatus.setVisibility(View.GONE);
            }
            else {
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(status);
            }
        }
        else if(requestorder.get(position).getJenis().equals("TAKE OUT")){
            //if take out
            if(requestorder.get(position).getStatus().equals("BARU")){
                // A new TAKE OUT row shows neither label nor button; the ACCEPT text and colour
                // are still set although the button is hidden.
                txtStatus.setVisibility(View.GONE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
                btnAcceptDeliverPayment.setText("ACCEPT");
                btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_oranye);
            }
            else {
                // Any other TAKE OUT status is shown as is, together with delete.
                String status=requestorder.get(position).getStatus();
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(status);
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
            }
        }
        else if(requestorder.get(position).getJenis().equals("CLAIM ERROR")){
            //if claim error
            btnAcceptDeliverPayment.setVisibility(View.GONE);
            // CLAIM ERROR rows offer no action, and delete stays hidden from the reset above.
            txtStatus.setVisibility(View.GONE);
        }
        else if(requestorder.get(position).getJenis().equals("DINE IN")){
            //if dine in
            txtStatus.setVisibility(View.GONE);
            // DINE IN always offers ACCEPT, whatever its status.
            btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
            btnAcceptDeliverPayment.setText("ACCEPT");
            btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_oranye);
        }
        else{
            // Remaining types, such as CALL WAITRESS, offer OK while BARU and show DONE with
            // delete for any other status.
            if(requestorder.get(position).getStatus().equals("BARU")){
                txtStatus.setVisibility(View.GONE);
                btnAcceptDeliverPayment.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setText("OK");
                btnAcceptDeliverPayment.setBackgroundResource(R.drawable.corner_btn_oranye);

            }
            else {
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText("DONE");
                btnDelete.setVisibility(View.VISIBLE);
                btnAcceptDeliverPayment.setVisibility(View.GONE);
            }
        }
        // Listeners are created again on every bind, so a recycled view acts on its current
        // position. Delete is silently ignored while status_query is set; otherwise the pending
        // run_cek is removed before deleteitem and posted again after it.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ActivityRequestOrder.status_query) {
                    ActivityRequestOrder.handler.removeCallbacks(ActivityRequestOrder.run_cek);
                    ActivityRequestOrder.deleteitem(requestorder.get(position).getid());
                    ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                }
            }
        });
        // A final alias that the anonymous listener can read; dispatch below goes by the current
        // label text, not by jenis.
        final Button btn_accept_deliver_payment=btnAcceptDeliverPayment;
        btnAcceptDeliverPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACCEPT, NEW ORDER and FEEDBACK SENT all go to the activity's klikPerItemList
                // with the row position.
                if(btn_accept_deliver_payment.getText().toString().equals("ACCEPT")){
                    aro.klikPerItemList(position);
                }
                else if(btn_accept_deliver_payment.getText().toString().equals("NEW ORDER")){
                    aro.klikPerItemList(position);
                }
                else if(btn_accept_deliver_payment.getText().toString().equals("FEEDBACK SENT")){
                    aro.klikPerItemList(position);
                }
                else if(btn_accept_deliver_payment.getText().toString().equals("DELIVER")){
                    try {
                        // A busy status_query shows a retry message and leaves polling as it was.
                        if (ActivityRequestOrder.status_query) {
                            Toast.makeText(mContext, "Please try again later", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Sound and polling stop before the server call, so no pending run_cek
                            // refreshes the list while this row is handled.
                            ActivityRequestOrder.stopPlaying();
                            ActivityRequestOrder.handler.removeCallbacks(ActivityRequestOrder.run_cek);
                        // The server reply is a '#' separated record, and an empty reply means
                        // nothing is outstanding. Any exception in this block is caught below,
                        // which shows a message and resumes polling.
                        String hasilk=ActivityRequestOrder.cekoutstandingstatusdelivery(""+requestorder.get(position).getKodenota(), mContext);
                        if(!hasilk.equals("")){
                            android.util.Log.e("hasilk",hasilk);
                            String[] kirims=hasilk.split("#");
                            // Example: the reply 0#0#2#1 on a row with button_status 2 passes
                            // every test (fields 0 and 1 are 0, field 3 is 1, field 2 is not 3 and
                            // equals button_status) and opens the deliverer loader; polling is not
                            // posted again on this path. A reply with fewer than four fields
                            // throws and lands in the catch below.
                            if(kirims[0].equals("0") && kirims[1].equals("0") && kirims[3].equals("1") && !kirims[2].equals("3") &&kirims[2].equals(""+requestorder.get(position).getbutton_status())){ //Ini sebagai patokan bahwa sesi staff delivery blm berakhir
                                ActivityRequestOrder.handler.removeCallbacks(ActivityRequestOrder.run_cek);
                                // The first argument is the key kodenotaso;norentobject, the same
                                // form PAY uses for its lock, and the second is kodenotaso alone;
                                // requestor and the delivery name, address, city, postal code and
                                // phone follow.
                                aro.loadDataStaffDeliverBy(requestorder.get(position).getKodenotaso() +";"+ requestorder.get(position).getNorentobject() + "", requestorder.get(position).getKodenotaso() + "", requestorder.get(position).getRequestor(), mContext, "ActivityMonitor", requestorder.get
                                        (position).getNama(), requestorder.get
                                        (position).getalamat(), requestorder.get(position).getcity(), requestorder.get(position).getpostalcode(), requestorder.get(position).gettelp());
                            }
                            else{ //Sesi staff delivery berakhir, maka harus di catat ke field Statusdelivery
                                // Field 2 is always stored in StatusDelivery first, and the
                                // updates below may write it again together with Status. Every
                                // statement matches the row by requestor, jenis DELIVERY,
                                // kodenotadraftso and branch kodeKat, with each value quoted
                                // through sqlLiteral.
                                ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + " where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                        "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                // Example: 0#0#2#0 fails the field 3 test and stores
                                // StatusDelivery 2; since field 2 is not -1 and field 1 is 0,
                                // Status is cleared to an empty string. When field 2 is -1, field
                                // 1 equal to 1 sets REJECT, fields 0, 1 and 3 all 0 set FEEDBACK,
                                // and any other mix changes only StatusDelivery.
                                if(kirims[2].equals("-1")){ //reject
                                    if(kirims[1].equals("1")){
                                        ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='REJECT' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                                "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                    }
                                    else if(kirims[0].equals("0") && kirims[1].equals("0") && kirims[3].equals("0")) {
                                        ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='FEEDBACK' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                                "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                    }
                                }
                                else{
                                    if(kirims[1].equals("1")) {
                                        ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='REJECT' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                                "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                    }
                                    else{ //OK
                                        ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                                "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                    }
                                }
                                // Polling restarts after the local update, so the list re-reads
                                // the new state.
                                ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                            }
                        }
                        else{
                            // An empty reply only restarts polling.
                            ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                        }
                            }

                    } catch (Exception e) {
                        Toast.makeText(mContext, "Please try again later", Toast.LENGTH_LONG).show();
                        ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                    }

                }
                else if(btn_accept_deliver_payment.getText().toString().equals("PAY")){
                    // Same gate and pause as DELIVER, and the same outstanding-delivery test
                    // decides between paying and recording the delivery outcome.
                    if(ActivityRequestOrder.status_query) {
                        Toast.makeText(mContext, "Please try again later", Toast.LENGTH_LONG).show();
                    }
                    else{
                        ActivityRequestOrder.stopPlaying();
                        ActivityRequestOrder.handler.removeCallbacks(ActivityRequestOrder.run_cek); //di tutup agar tdk melakukan loop lagi
                    String hasilk=ActivityRequestOrder.cekoutstandingstatusdelivery(""+requestorder.get(position).getKodenota(), mContext);
                    if(!hasilk.equals("")){
                        android.util.Log.e("hasilk",hasilk);
                        String[] kirims=hasilk.split("#");
                        if(kirims[0].equals("0") && kirims[1].equals("0") && kirims[3].equals("1") && !kirims[2].equals("3") && kirims[2].equals(""+requestorder.get(position).getbutton_status())){ //Ini sebagai patokan bahwa sesi staff delivery blm berakhir
                            // Lock key in kodenotaso;norentobject form, for example SO12 and T3
                            // give SO12;T3.
                            String kodenota=requestorder.get(position).getKodenotaso()+";"+requestorder.get(position).getNorentobject();
                            // The lock check text is followed by BEGIN select '1' END ELSE BEGIN,
                            // the lock creation for kode_staff, and SELECT '0' END, so one round
                            // trip either reports 1 or creates the lock and reports 0.
                            String Lock=FungsiGetQuery.getCekQueryLock(2,kodenota,true,requestorder.get(position).getNorentobject())+
                                    " BEGIN select '1' END ELSE BEGIN "+
                                    FungsiGetQuery.getQueryCreateTableLock(Login_Activity.kode_staff,2,kodenota,true)+
                                    " SELECT '0' END";
                            ResultSet rscek = null;
                            try {
                                rscek = new SQLEksekOrderHub(mContext).EksekQuery(Lock,0);
                                int hasil = 0;
                                // Only the first column of the first row is read, and no row
                                // leaves hasil at 0, which this code treats as the lock obtained.
                                if (rscek.next()) {
                                    hasil=rscek.getInt(1);
                                }
                                // A result of 1 shows a message and resumes polling, so the row
                                // can be tried again later.
                                if(hasil==1){ //Terlock oleh user lain
                                    Toast.makeText(mContext, "This table still in progress.\n Please try again later.", Toast.LENGTH_SHORT).show();
                                    ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                                }
                                else{
                                    // With the lock obtained, the order is generated,
                                    // status_query_berhenti is set and the payment dialog opens;
                                    // run_cek is not posted again on this branch.
                                    ActivityRequestOrder.generatePesanan(requestorder.get(position).getNorentobject(),requestorder.get(position).getKodenotaso());

                                        ActivityRequestOrder.status_query_berhenti=true;
                                        ActivityRequestOrder.stopPlaying();
                                        // The display argument is the nopol when present, else
                                        // norentobject, and isBooking is passed through as the
                                        // last argument.
                                        FungsiDialog.tampilDialogPembayaran(mContext, "ActivityMonitor", requestorder.get(position).getNopol().equals("") ? requestorder.get(position).getNorentobject() : requestorder.get(position).getNopol(), requestorder.get(position).getNorentobject(), requestorder.get(position).getKodenotaso(), requestorder.get(position).getKodeCust(), "", aro, 0, requestorder.get(position).isBooking());

                                }
                            } catch (Exception e) {
                                // Any failure in the lock query, order generation or dialog setup
                                // shows a retry message and resumes polling.
                                Toast.makeText(mContext, "Please try again later", Toast.LENGTH_LONG).show();
                                ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                            } finally {
                                // Runs on every path, so the result set is handed to
                                // tutupResultSet even after an exception.
                                SQLEksekPembayaran.tutupResultSet(rscek);
                            }
                        }
                        else{ //Sesi staff delivery berakhir, maka harus di catat ke field Statusdelivery
                            // Same StatusDelivery and Status updates as the DELIVER path; both
                            // copies must stay identical when the reply format changes.
                            ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + " where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                    "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                            if(kirims[2].equals("-1")){ //reject
                                if(kirims[1].equals("1")){
                                    ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='REJECT' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                            "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                }
                                else if(kirims[0].equals("0") && kirims[1].equals("0") && kirims[3].equals("0")) {
                                    ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='FEEDBACK' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                            "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                }
                            }
                            else{
                                if(kirims[1].equals("1")) {
                                    ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='REJECT' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                            "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                }
                                else{ //OK
                                    ActivityRequestOrder.db.execSQL("update ActivityMonitor set StatusDelivery=" + sqlLiteral(kirims[2]) + ",Status='' where requestor=" + sqlLiteral(requestorder.get(position).getRequestor()) + " and " +
                                            "jenis='DELIVERY' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota()) +" and cabang=" + sqlLiteral(Login_Activity.kodeKat));
                                }
                            }
                            ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                        }
                    }
                    else{
                        // An empty reply only restarts polling, and no payment dialog opens.
                        ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                    }
                    }
                }
                else if(btn_accept_deliver_payment.getText().toString().equals("Customer already arrived?")){
                    // Marks the booking's arrival through the activity, keyed by kodenotaso.
                    aro.prosesSetIsCustCome(requestorder.get(position).getKodenotaso());
                }
                else{
                    // Among the labels getView sets, only OK reaches here. The requestor gets a
                    // CALL WAITRESS message whose '#'-joined body starts with '#', then kodeKat,
                    // two fixed tokens, username_tt, the table name and kodenota.
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(requestorder.get(position).getRequestor(), "CALL WAITRESS", "#"+ Login_Activity.kodeKat +"#ListOutstandingTableOrderFm#CALLWAITRESSYES#"+
                            Login_Activity.username_tt+"#"+requestorder.get(position).getNama_meja()+"#"+requestorder.get(position).getKodenota(), FungsiKirimFirebase.TujuanApp.IK);
                    // Setting Status to LAMA takes the row out of BARU, so after run_cek refreshes
                    // it loses the orange tint and, through the default branch, shows DONE with
                    // delete.
                    ActivityRequestOrder.db.execSQL("update ActivityMonitor set Status='LAMA' where requestor="+sqlLiteral(requestorder.get(position).getRequestor())+" and " +
                            "jenis='CALL WAITRESS' and kodenotadraftso=" + sqlLiteral(requestorder.get(position).getKodenota())+" and cabang="+sqlLiteral(Login_Activity.kodeKat));
                    ActivityRequestOrder.handler.post(ActivityRequestOrder.run_cek);
                }
            }
        });






        // The same view is returned whether it was inflated or recycled.
        return view;
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles embedded quotes, so O'Neil
     * becomes 'O''Neil'. String.valueOf turns null into the text null, so a null value becomes
     * 'null' rather than SQL NULL.
     */
    private static String sqlLiteral(Object value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Example: preview Unit with konten A3 shows Unit: A3, while an empty konten clears and hides
     * the view so a recycled row keeps no old text.
     */
    void hideTxtJikaKosong(TextViewSerif textView, String preview, String konten){
        if(konten.equals("")){
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
        else{
            textView.setText(preview+": "+konten);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and measures the age against
     * the current clock, choosing the first unit that is under its limit; unparseable text returns
     * an empty string.
     */
    public String parseDate(String oldstringDate){
        String time="";

        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(oldstringDate);


        Calendar c = Calendar.getInstance();
            Date tanggal=c.getTime();

            long diff=tanggal.getTime()-date.getTime();
            // Each value is the whole elapsed time in that unit, truncated and not a remainder;
            // for example 3700000 ms gives 3700 seconds, 61 minutes and 1 hour.
            int seconds = Integer.parseInt((TimeUnit.MILLISECONDS.toSeconds(diff))+"");
            int minutes = Integer.parseInt((TimeUnit.MILLISECONDS.toMinutes(diff))+"");
            int hours = Integer.parseInt((TimeUnit.MILLISECONDS.toHours(diff))+"");
            int days = Integer.parseInt((TimeUnit.MILLISECONDS.toDays(diff))+"");
            // Example: a request 90 seconds old is not under 60 seconds but is 1 minute, giving 1
            // Minutes ago; one 30 seconds old gives 30 Seconds ago.
            if( seconds < 60){
                time=seconds+" Seconds ago";
            }
            else if(minutes < 60){
                time=minutes+" Minutes ago";
            }
            else if(hours<60){
                time=hours+" Hours ago";
            }
            else{
                time=days+" Days ago";
            }
        }
        catch(ParseException e){

            // After a ParseException time is still empty, so the date view shows nothing.
            e.printStackTrace();
        }



        return time;

    }

}
