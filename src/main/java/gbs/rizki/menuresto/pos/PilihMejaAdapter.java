/*
 * Renders each PilihMejaItems entry as a grid cell for choosing a table, picking one of two
 * sub-layouts (ll_available for AVAILABLE and DIRTY, ll_inuse for IN USE) and a background
 * drawable from the item's status, booking, print, loyalty and code fields. getView reads, by
 * position, the list it shares with the ArrayAdapter superclass. Because cells are recycled, it
 * first resets colours and optional labels, and later checks then override earlier background
 * choices. For in-use items with the NotifJamAkhir setting on, the item's precomputed millisecond
 * count is formatted as hh:mm:ss and drives the timeout and warning colours. startTimer and
 * cancelTimer keep one CountDownTimer in cTimer that rewrites a label once per second.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PilihMejaAdapter extends ArrayAdapter<PilihMejaItems> {
    private Context mContext;
    /**
     * Same list object handed to the superclass, so positions used here match the adapter's item
     * positions.
     */
    private final ArrayList<PilihMejaItems> menu;
    /**
     * Holds only the most recently started timer; startTimer replaces the reference, so
     * cancelTimer reaches only that one.
     */
    CountDownTimer cTimer = null;

    public PilihMejaAdapter(Context context, ArrayList<PilihMejaItems> arraylist) {
        super(context, R.layout.pilih_meja_grid_frag, arraylist);
        mContext = context;
        menu = arraylist;
    }





    /**
     * Fills a recycled or new cell for the item at position. Every view property that some branch
     * changes must be reset before the branches run, or a reused cell keeps the previous item's
     * look.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        View rowView = null;
        if(convertView==null){

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = new View(mContext);

            // attachToRoot is false because the grid attaches the returned view itself; the parent
            // is passed only so layout params are resolved.
            rowView = inflater.inflate(R.layout.pilih_meja_grid_frag, parent, false);
        }
        else
        {
            rowView = convertView;
        }


        RelativeLayout laylinGridFrag = (RelativeLayout) rowView.findViewById(R.id.laylin_grid_frag);

        LinearLayout llAvailable = (LinearLayout) rowView.findViewById(R.id.ll_available);
        LinearLayout llInuse = (LinearLayout) rowView.findViewById(R.id.ll_inuse);

        TextViewSerif txtNoMejaA = (TextViewSerif) rowView.findViewById(R.id.txt_noMeja_a);
        TextViewSerif txtStatusA = (TextViewSerif) rowView.findViewById(R.id.txt_status_a);
        TextViewSerif txtWaktuA = (TextViewSerif) rowView.findViewById(R.id.txt_waktu_a);

        TextViewSerif txtNoMeja = (TextViewSerif) rowView.findViewById(R.id.txt_noMeja);
        TextViewSerif txtStatus = (TextViewSerif) rowView.findViewById(R.id.txt_status);
        TextViewSerif txtKodeNota = (TextViewSerif) rowView.findViewById(R.id.txt_kodenota);
        TextViewSerif txtWaktu = (TextViewSerif) rowView.findViewById(R.id.txt_waktu);
        TextViewSerif txtTimer = (TextViewSerif) rowView.findViewById(R.id.txt_timer);
        TextViewSerif txtKodeNotaDraftSo = (TextViewSerif) rowView.findViewById(R.id.txt_kodenotadraftso);
        TextViewSerif txtKeteranganUnit = (TextViewSerif) rowView.findViewById(R.id.txt_keteranganunit);
        // Resets all labels to white, since the 15–30 minute warning branch turns them black and a
        // recycled cell would keep that colour.
        txtNoMejaA.setTextColor(mContext.getResources().getColor(R.color.white));
        txtStatusA.setTextColor(mContext.getResources().getColor(R.color.white));
        txtWaktuA.setTextColor(mContext.getResources().getColor(R.color.white));

        txtNoMeja.setTextColor(mContext.getResources().getColor(R.color.white));
        txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
        txtKodeNota.setTextColor(mContext.getResources().getColor(R.color.white));
        txtWaktu.setTextColor(mContext.getResources().getColor(R.color.white));
        txtTimer.setTextColor(mContext.getResources().getColor(R.color.white));
        txtKodeNotaDraftSo.setTextColor(mContext.getResources().getColor(R.color.white));
        txtKeteranganUnit.setTextColor(mContext.getResources().getColor(R.color.white));


        if(menu.get(position).getMeja().equals("BAIN")){
            Log.e("test tampilan meja", "iki bain");
        }
        // Hidden by default; only the IN USE branch shows them again, and only when the item has
        // non-empty values.
        txtKodeNotaDraftSo.setVisibility(View.GONE);
        txtKeteranganUnit.setVisibility(View.GONE);
        // Status is matched exactly and case-sensitively. A status other than the three handled
        // ones skips every branch, so only the resets above apply.
        if (menu.get(position).getStatus().equals("AVAILABLE")) {
            txtKodeNota.setVisibility(View.GONE);
            // AVAILABLE and DIRTY fill the same fields and differ only in this background
            // drawable.
            laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_available);
            txtStatus.setText("-");
            txtWaktu.setText("-");
            txtNoMeja.setText(menu.get(position).getMeja());

            txtStatusA.setText("");
            txtWaktuA.setText("");
            txtNoMejaA.setText(menu.get(position).getMeja());

            llAvailable.setVisibility(View.VISIBLE);
            llInuse.setVisibility(View.GONE);

            txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            txtNoMeja.setTextColor(mContext.getResources().getColor(R.color.white));
            txtWaktu.setTextColor(mContext.getResources().getColor(R.color.white));


        } else if (menu.get(position).getStatus().equals("DIRTY")) {
            txtKodeNota.setVisibility(View.GONE);
            laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_dirty);
            txtStatus.setText("-");
            txtWaktu.setText("-");
            txtNoMeja.setText(menu.get(position).getMeja());

            txtStatusA.setText("");
            txtWaktuA.setText("");
            txtNoMejaA.setText(menu.get(position).getMeja());

            llAvailable.setVisibility(View.VISIBLE);
            llInuse.setVisibility(View.GONE);

            txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            txtNoMeja.setTextColor(mContext.getResources().getColor(R.color.white));
            txtWaktu.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (menu.get(position).getStatus().equals("IN USE")) {
            txtKodeNota.setVisibility(View.VISIBLE);

            llAvailable.setVisibility(View.GONE);
            llInuse.setVisibility(View.VISIBLE);
            txtKodeNota.setText(menu.get(position).getClient());

            if(!menu.get(position).getNoRefDrafSO().equals("")){
                txtKodeNotaDraftSo.setVisibility(View.VISIBLE);
                txtKodeNotaDraftSo.setText(menu.get(position).getNoRefDrafSO());
            }
            if(!menu.get(position).getKeteranganUnit().equals("")){
                txtKeteranganUnit.setVisibility(View.VISIBLE);
                txtKeteranganUnit.setText(menu.get(position).getKeteranganUnit());
            }


            // Background priority: a booking whose customer has not arrived wins; otherwise
            // statusCetak > 0, then pelangganLoyalty == 1, then whether the code contains a slash.
            // The timer checks further down can still replace whichever was chosen.
            if (menu.get(position).isBooking() && !menu.get(position).isCustCome()) {
                laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_booking);

            } else {
                if(menu.get(position).getStatusCetak()>0){
                    laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_ta_di_d);
                }else{
                    if(menu.get(position).getPelangganLoyalty()==1){
                        laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_order_loyalty);
                    }else{
                        if (menu.get(position).getKodeMeja().contains("/")) {
                            laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse);
                        } else {
                            laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_ta_di_d);
                        }
                    }
                }
                // A per-item drawable replaces the chosen background in the non-booking path only.
                if(menu.get(position).getStateListDrawable()!=null){
                    laylinGridFrag.setBackground(menu.get(position).getStateListDrawable());
                }

            }
            txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            txtNoMeja.setTextColor(mContext.getResources().getColor(R.color.white));
            txtWaktu.setTextColor(mContext.getResources().getColor(R.color.white));


            // Codes starting with T or D (D also covers DN) and without a slash get the customer
            // layout. kodeMeja must be non-empty. A one-character code is checked like any other.
            if ((menu.get(position).getKodeMeja().substring(0, 1).equals("T") ||
                    menu.get(position).getKodeMeja().startsWith("DN")
                            || menu.get(position).getKodeMeja().substring(0, 1).equals("D"))
                    && !menu.get(position).getKodeMeja().contains("/")) {
                // Shows occupancy as count over capacity, for example "(2/4)".
                txtStatus.setText("(" + menu.get(position).getJmlCustKapasitas() + "/" + menu.get(position).getKapasitas() + ")");
                if (menu.get(position).getNamaCustomer().equals("")) {
                    txtNoMeja.setText("-");
                } else {
                    txtNoMeja.setText(menu.get(position).getNamaCustomer());
                }
                // If either nopol or noRangka is empty, the cell shows the countdown label instead
                // of the jam time. If both are filled, it shows jam and clears the timer text.
                if(menu.get(position).getNopol().equals("") || menu.get(position).getNoRangka().equals("")) {

                    txtWaktu.setVisibility(View.GONE);
                    txtWaktu.setText("");

                    txtTimer.setVisibility(View.VISIBLE);
                    if (Setting_variabel_OC.NotifJamAkhir) {



                        // count is in milliseconds. For example, 5,025,000 gives hour 1, minute 83
                        // % 60 = 23 and second 5025 % 60 = 45, so the label reads "01:23:45".
                        // Hours are not wrapped, so counts past 99 hours widen the field.
                        long sisawaktu = menu.get(position).getCount();
                        long second = (sisawaktu / 1000) % 60;
                        long minute = (sisawaktu / (1000 * 60)) % 60;
                        long hour = sisawaktu / (1000 * 60 * 60);
                        String waktu = String.format("%02d:%02d:%02d", hour, minute, second);
                        // When loss is set, count holds time elapsed since the end time, so the
                        // label reads "Timeout -" plus that elapsed time.
                        if (menu.get(position).getLoss()) {
                            txtTimer.setText("Timeout -" + waktu);
                            laylinGridFrag.setBackgroundResource(R.drawable.corne_relativelayout_pilihmeja_inuse_timeout);
                        } else {
                            // A band from just over 15 minutes (900,000 ms) up to and including 30
                            // minutes (1,800,000 ms) switches to black text on a warning
                            // background. Exactly 900,000 or less falls into the next branch.
                            // Above 30 minutes, the background chosen earlier stays.
                            if (menu.get(position).getCount() <= (30 * 60000) && menu.get(position).getCount() > (15 * 60000)) {
                                txtNoMejaA.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtStatusA.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtWaktuA.setTextColor(mContext.getResources().getColor(R.color.black));

                                txtNoMeja.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtKodeNota.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtWaktu.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtTimer.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtKodeNotaDraftSo.setTextColor(mContext.getResources().getColor(R.color.black));
                                txtKeteranganUnit.setTextColor(mContext.getResources().getColor(R.color.black));
                                laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_30menit15menit);
                            } else if (menu.get(position).getCount() <= (15 * 60000)) {

                                laylinGridFrag.setBackgroundResource(R.drawable.corne_relativelayout_pilihmeja_inuse_timeout);


                            }
                            txtTimer.setText("Remaining " + waktu);


                        }

                    }

                }else{

                    txtWaktu.setVisibility(View.VISIBLE);
                    txtTimer.setText("");
                    txtWaktu.setText(menu.get(position).getJam());
                }

                // Returns early so the table-style text below does not overwrite the customer
                // layout just built.
                return rowView;

            }


            // Codes outside the T/D rule, or containing a slash, show the table name. The status
            // line joins occupancy and customer name, for example "(2/4);" followed by the name.
            txtNoMeja.setText(menu.get(position).getMeja());
            txtStatus.setText("(" + menu.get(position).getJmlCustKapasitas() + "/" + menu.get(position).getKapasitas() + ");" + menu.get(position).getNamaCustomer());

            txtWaktu.setVisibility(View.VISIBLE);
            txtWaktu.setText(menu.get(position).getJam());

            txtTimer.setVisibility(View.VISIBLE);
            // Same countdown formatting and thresholds as the customer branch above; here the jam
            // time stays visible next to the timer.
            if(Setting_variabel_OC.NotifJamAkhir) {



                long sisawaktu = menu.get(position).getCount();
                long second = (sisawaktu / 1000) % 60;
                long minute = (sisawaktu / (1000 * 60)) % 60;
                long hour = sisawaktu / (1000 * 60 * 60);
                String waktu = String.format("%02d:%02d:%02d", hour, minute, second);
                if (menu.get(position).getLoss()) {
                    txtTimer.setText("Timeout -"+waktu);
                    laylinGridFrag.setBackgroundResource(R.drawable.corne_relativelayout_pilihmeja_inuse_timeout);
                }else{
                    if (menu.get(position).getCount() <= (30 * 60000) && menu.get(position).getCount() > (15 * 60000)) {
                        txtNoMejaA.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtStatusA.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtWaktuA.setTextColor(mContext.getResources().getColor(R.color.black));

                        txtNoMeja.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtKodeNota.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtWaktu.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtTimer.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtKodeNotaDraftSo.setTextColor(mContext.getResources().getColor(R.color.black));
                        txtKeteranganUnit.setTextColor(mContext.getResources().getColor(R.color.black));
                        laylinGridFrag.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_30menit15menit);
                    }
                    else if (menu.get(position).getCount() <= (15 * 60000)) {

                        laylinGridFrag.setBackgroundResource(R.drawable.corne_relativelayout_pilihmeja_inuse_timeout);


                    }
                    txtTimer.setText("Remaining "+waktu);
                }

            }


        }


        return rowView;
    }

    /**
     * Counts down SisaDetik milliseconds, rewriting txtTimer each second as "Remaining hh:mm:ss".
     * When it finishes, it switches the layout to the timeout background and clears the text.
     */
    void startTimer(TextViewSerif txtTimer, final long SisaDetik, final RelativeLayout layout) {

        cTimer = new CountDownTimer(SisaDetik, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;

                // Minutes and seconds are taken modulo 60 and hours are not wrapped; for example,
                // 3,725,000 ms formats as "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                        TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
                txtTimer.setText("Remaining " + hms);
            }

            public void onFinish() {
                layout.setBackgroundResource(R.drawable.corne_relativelayout_pilihmeja_inuse_timeout);
                txtTimer.setText("");

            }
        };
        cTimer.start();
    }

    /**
     * The null check covers the case where startTimer was never called.
     */
    void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }
    }


}
