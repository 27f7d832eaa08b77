/*
 * Runs a small state machine for one delivery at a time. statusOrder picks the label and the
 * button text, the button asks FungsiKurir for the next step, and the screen only moves on when
 * FungsiKurir calls back through ConfirmDeliveryFromOCInterface. receiveRequestDelivery fills the
 * order views, the accept, pick-up and delivering callbacks advance the state, and
 * alreadyGotOtherDeliver, timeOut and delivered return it to waiting. isActiveActivity is tied to
 * the activity's lifetime: it is set in initOnCreate and cleared in onDestroy.
 */
package gbs.rizki.kurir;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiKurir;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.model.ItemDetailOrderCourier;

import java.util.ArrayList;

/**
 * The courier's screen. FungsiKurir first looks for the courier's delivery that is not delivered
 * yet and shows it at its last status; with none open it takes the orders that came in while the
 * screen was closed (or the one from the notification, extra isiPaket) and then listens for new
 * delivery requests. The courier accepts a request and moves the delivery through pick up,
 * delivering and delivered; each step is written to the tracking tables by FungsiKurir.
 */
public class ActivityCourier extends AbstractAllActivity implements FungsiKurir.ConfirmDeliveryFromOCInterface {
    /** True while this screen exists; ActivityNotificationCourier opens it directly only then. */
    public static boolean isActiveActivity = false;

    /** Where the shown delivery stands; the action button follows it. */
    static final int TIDAK_ADA_ORDER = 0, ADA_REQUEST = 1, MENUJU_ORIGIN = 2, SUDAH_PICKUP = 3, SEDANG_KIRIM = 4;
    /**
     * Holds one of the five constants above; only tampilStatus writes it.
     */
    int statusOrder = TIDAK_ADA_ORDER;

    private Context ctx;
    private FungsiKurir fungsiKurir;
    /**
     * Null whenever the screen waits; set by tampilOrder and read by the action button and both
     * chat links.
     */
    private FungsiKurir.ItemRequestDeliveryCourier itemOrder;

    private RelativeLayout rl_back, rl_history_delivery, rl_chat_origin, rl_chat_destination;
    private LinearLayout ll_order_courier, ll_detail_order;
    private TextViewSerif txt_status_courier, txt_nama_origin, txt_alamat_origin, txt_nama_destination, txt_alamat_destination;
    private TextViewSerif txt_jarak, txt_harga, txt_kodenota, txt_subtotal, txt_tax, txt_servicecharge, txt_disc, txt_total;
    private Button btn_aksi_courier;

    @Override
    public void initOnCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_courier_order);
        if (Login_Activity.keep_screen_on) {
            // Login_Activity.keep_screen_on decides whether the display stays lit while this
            // screen is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ctx = this;
        isActiveActivity = true;

        rl_back = findViewById(R.id.rl_back);
        rl_history_delivery = findViewById(R.id.rl_history_delivery);
        rl_chat_origin = findViewById(R.id.rl_chat_origin);
        rl_chat_destination = findViewById(R.id.rl_chat_destination);
        ll_order_courier = findViewById(R.id.ll_order_courier);
        ll_detail_order = findViewById(R.id.ll_detail_order);
        txt_status_courier = findViewById(R.id.txt_status_courier);
        txt_nama_origin = findViewById(R.id.txt_nama_origin);
        txt_alamat_origin = findViewById(R.id.txt_alamat_origin);
        txt_nama_destination = findViewById(R.id.txt_nama_destination);
        txt_alamat_destination = findViewById(R.id.txt_alamat_destination);
        txt_jarak = findViewById(R.id.txt_jarak);
        txt_harga = findViewById(R.id.txt_harga);
        txt_kodenota = findViewById(R.id.txt_kodenota);
        txt_subtotal = findViewById(R.id.txt_subtotal);
        txt_tax = findViewById(R.id.txt_tax);
        txt_servicecharge = findViewById(R.id.txt_servicecharge);
        txt_disc = findViewById(R.id.txt_disc);
        txt_total = findViewById(R.id.txt_total);
        btn_aksi_courier = findViewById(R.id.btn_aksi_courier);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_history_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, ActivityHistoryDelivery.class));
            }
        });
        rl_chat_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOrder != null) {
                    // Each chat link does nothing until an order is shown.
                    bukaWhatsApp(itemOrder.getIdeKulinerWA());
                }
            }
        });
        rl_chat_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOrder != null) {
                    bukaWhatsApp(itemOrder.getIdeKulinerWACustomer());
                }
            }
        });
        btn_aksi_courier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prosesAksi();
            }
        });

        // The screen starts in the waiting state before FungsiKurir is created, so no order views
        // show until a callback arrives.
        tampilStatus(TIDAK_ADA_ORDER);

        String isiPaket = getIntent().getStringExtra("isiPaket");
        // A missing extra becomes an empty string, and the activity passes itself as the callback
        // receiver.
        fungsiKurir = new FungsiKurir(ctx, this, isiPaket == null ? "" : isiPaket);
        // Every later change on this screen comes from FungsiKurir's callbacks.
        fungsiKurir.prosesGetLastDelivery();
    }

    /** The next step of the shown delivery. */
    private void prosesAksi() {
        // Guards taps in the waiting state, where itemOrder has been cleared.
        if (itemOrder == null) {
            return;
        }
        // Only a request is sent here; statusOrder moves when FungsiKurir answers. For example, in
        // ADA_REQUEST a tap calls acceptRequestDelivery, and only its acceptedRequestDelivery
        // callback switches to MENUJU_ORIGIN with the button reading PICK UP.
        if (statusOrder == ADA_REQUEST) {
            fungsiKurir.acceptRequestDelivery(itemOrder);
        } else if (statusOrder == MENUJU_ORIGIN) {
            // The remaining steps send the noResi held by itemOrder, which acceptedRequestDelivery
            // updates.
            fungsiKurir.changeStatusToPickUp(itemOrder.getNoResi());
        } else if (statusOrder == SUDAH_PICKUP) {
            fungsiKurir.changeStatusToDelivering(itemOrder.getNoResi());
        } else if (statusOrder == SEDANG_KIRIM) {
            fungsiKurir.changeStatusToDelivered(itemOrder.getNoResi());
        }
    }

    private void tampilStatus(int status) {
        // Stored first, so prosesAksi reads the new state even after the early return below.
        statusOrder = status;
        if (status == TIDAK_ADA_ORDER) {
            // Clearing the order here turns the action button and the chat links into no-ops.
            itemOrder = null;
            ll_order_courier.setVisibility(View.GONE);
            btn_aksi_courier.setVisibility(View.GONE);
            txt_status_courier.setText("Waiting for order");
            return;
        }
        ll_order_courier.setVisibility(View.VISIBLE);
        btn_aksi_courier.setVisibility(View.VISIBLE);
        // Each state sets the label and the button text that names the next step.
        if (status == ADA_REQUEST) {
            txt_status_courier.setText("New delivery request");
            btn_aksi_courier.setText("ACCEPT");
        } else if (status == MENUJU_ORIGIN) {
            txt_status_courier.setText("Go to origin");
            btn_aksi_courier.setText("PICK UP");
        } else if (status == SUDAH_PICKUP) {
            txt_status_courier.setText("Picked up");
            btn_aksi_courier.setText("DELIVER");
        } else if (status == SEDANG_KIRIM) {
            txt_status_courier.setText("Delivering to destination");
            btn_aksi_courier.setText("DELIVERED");
        }
    }

    private void tampilOrder(FungsiKurir.ItemRequestDeliveryCourier item, ArrayList<ItemDetailOrderCourier> listDetailOrder) {
        itemOrder = item;
        txt_nama_origin.setText(teks(item.getNamaCabang()));
        txt_alamat_origin.setText(teks(item.getAlamatOrigin()));
        txt_nama_destination.setText(teks(item.getNamaPelanggan()));
        txt_alamat_destination.setText(teks(item.getAlamatDestination()));
        // Example: jarak "3.5" shows as "3.5 km"; a null or empty jarak shows nothing rather than
        // " km".
        txt_jarak.setText(teks(item.getJarak()).equals("") ? "" : item.getJarak() + " km");
        txt_harga.setText(teks(item.getOngkir()));
        // Shows noResi when present and falls back to kodenota otherwise.
        txt_kodenota.setText(teks(item.getNoResi()).equals("") ? teks(item.getKodeNota()) : item.getNoResi());
        txt_subtotal.setText(teks(item.getSubtotal()));
        txt_tax.setText(teks(item.getTax()));
        txt_servicecharge.setText(teks(item.getServiceCharge()));
        txt_disc.setText(teks(item.getDisc()));
        txt_total.setText(teks(item.getTotal()));

        // Rows from a previously shown order are removed before the new ones are added.
        ll_detail_order.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (ItemDetailOrderCourier it : listDetailOrder) {
            // Inflated with attachToRoot false, so the parent's layout params apply and addView
            // below attaches the row once.
            View row = inflater.inflate(R.layout.frag_list_detail_order_history_courier, ll_detail_order, false);
            TextViewSerif txt_nama = row.findViewById(R.id.txt_nama);
            TextViewSerif txt_jml = row.findViewById(R.id.txt_jml);
            TextViewSerif txt_harga_item = row.findViewById(R.id.txt_harga);
            txt_nama.setText(it.getNama());
            // Quantity and line total go through FungsiUmum.setSaparatorUang, and the quantity
            // gets an x suffix.
            txt_jml.setText(FungsiUmum.setSaparatorUang(it.getJml()) + "x");
            txt_harga_item.setText(FungsiUmum.setSaparatorUang(it.getTotal()));
            ll_detail_order.addView(row);
        }
    }

    /** Values the order query did not fill arrive as null. */
    private static String teks(String s) {
        return s == null ? "" : s;
    }

    /** Opens a WhatsApp chat; a number starting with 0 or 62 gets the +62 prefix. */
    private void bukaWhatsApp(String nomor) {
        if (nomor == null || nomor.trim().equals("")) {
            Toast.makeText(ctx, "No WhatsApp number", Toast.LENGTH_SHORT).show();
            return;
        }
        String no = nomor.trim();
        // Example: "0812" becomes "+62812", "62812" becomes "+62812", and "+62812" or numbers
        // starting otherwise are left as they are. After the first rewrite the number starts with
        // +, so the second test cannot add another +.
        if (!no.startsWith("+62")) {
            if (no.startsWith("0"))
                no = "+62" + no.substring(1);
            if (no.startsWith("62"))
                no = "+" + no;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The number goes into the phone parameter of the WhatsApp link, which is opened by
            // whatever app handles it.
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + no));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receiveRequestDelivery(FungsiKurir.ItemRequestDeliveryCourier item, ArrayList<ItemDetailOrderCourier> listDetailOrder) {
        // The order is filled in before the state changes, so itemOrder is set by the time the
        // ACCEPT button appears.
        tampilOrder(item, listDetailOrder);
        tampilStatus(ADA_REQUEST);
    }

    @Override
    public void acceptedRequestDelivery(String noResi) {
        if (itemOrder != null) {
            // Stored on itemOrder so the pick-up, delivering and delivered requests send it.
            itemOrder.setNoResi(noResi);
            txt_kodenota.setText(noResi);
        }
        tampilStatus(MENUJU_ORIGIN);
    }

    @Override
    public void alreadyGotOtherDeliver() {
        // The shown request is dropped and the screen waits again.
        tampilStatus(TIDAK_ADA_ORDER);
    }

    @Override
    public void timeOut() {
        tampilStatus(TIDAK_ADA_ORDER);
    }

    @Override
    public void pickUp() {
        tampilStatus(SUDAH_PICKUP);
    }

    @Override
    public void delivering() {
        tampilStatus(SEDANG_KIRIM);
    }

    @Override
    public void delivered() {
        Toast.makeText(ctx, "Order delivered", Toast.LENGTH_SHORT).show();
        // After the toast the order is cleared and the screen waits for the next request.
        tampilStatus(TIDAK_ADA_ORDER);
    }

    @Override
    protected void onDestroy() {
        isActiveActivity = false;
        // fungsiKurir is only set near the end of initOnCreate, hence the null check before
        // unRegBroadCast.
        if (fungsiKurir != null) {
            fungsiKurir.unRegBroadCast();
        }
        super.onDestroy();
    }
}
