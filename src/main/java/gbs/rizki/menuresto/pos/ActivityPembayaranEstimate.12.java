package gbs.rizki.menuresto.pos;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements
        InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay
        , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    //Button
    Button btn_backspace, btn_clear, btn_titik;

    //Layout
    ScrollView layout_form_pembayaran;
    LinearLayout ll_debit;
    LinearLayout ll_voucher_before_tax;
    RelativeLayout rl_btn_discount;
    RelativeLayout rl_kanan;
    RelativeLayout rl_area_alokasi_deposit;
    RelativeLayout rl_area_credit;
    RelativeLayout rl_area_voucherBeforeTax;
    RelativeLayout rl_area_voucherBeforeTaxPercent;
    RelativeLayout rl_btn_credit;
    RelativeLayout rl_btn_debit;
    RelativeLayout rl_btn_voucher_before_tax;
    RelativeLayout rl_clear_voucherbeforetax;
    RelativeLayout rl_clear_voucherbeforetax_percent;
    Integer[] tabRelativeLayout;
    Integer[] tabSblmPPNRelativeLayout;
    Integer[] rl_area_tanpa_keyboard;
    Integer[] linearLayoutsblmPembayaran;
    Integer[] linearLayoutJenisPembayaran;

    //EditText
    EditText edt_alokasi_deposit, edt_keterangan;
    TextView txt_no_kartu_credit, txt_no_kartu_debit, txt_alokasi_deposit, txt_voucherBeforeTax, txt_voucherBeforeTaxPercent;
    TextView txt_dipilih;

    clickAngka clickAngka;
    clickTabRelativeLayout clickTabJenisPembayaran;

    Button bt_putih_voucher_sblm_ppn, bt_putih_debit;
    Context mContext;

    boolean verifikasiDiskon;

    ArrayList<String> listBankDebit;
    ArrayList<String> listBankKredit;

    private DatabaseHelper dbHelp = null;

    String idDoku;

    /**
     * Handles the tabs shown before tax (voucher, discount and the like). tabSblmPPNRelativeLayout
     * and linearLayoutsblmPembayaran are parallel arrays: the tab at index i opens the panel at
     * the same index.
     */
    class clickTabSblmPPNRelativeLayout implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The voucher and discount tabs need supervisor approval when verifikasiPotongan is
            // on. After a successful login, verifikasiDiskon is set and the click is replayed, so
            // later clicks in this screen pass straight through.
            if (Setting_variabel_OC.verifikasiPotongan &&
                    !FungsiCek.isJabatanAdministratorAtauSupervisor() &&
                    !verifikasiDiskon &&
                    (v.getId() == R.id.rl_btn_voucher_before_tax || v.getId() == R.id.rl_btn_discount) ) {
                FungsiDialog.tampilDialogLogin2CekAdministratorSupervisor(mContext, "AUTHORIZATION", new InterfaceUmum.interfaceCekIsAdministrator() {
                    @Override
                    public void jikaAdministrator() {
                        verifikasiDiskon = true;
                        v.performClick();
                    }
                }, Setting_variabel_OC.OFFLINE_MODE, dbHelp);

            } else {
                // While bayarDoku() is true, clicks on the voucher and discount tabs are ignored.
                // Every other tab works as usual.
                if (!bayarDoku() || (bayarDoku() && v.getId() != R.id.rl_btn_voucher_before_tax && v.getId() != R.id.rl_btn_discount)) {
                    // Phone layout works like an accordion. The clicked tab toggles its panel, any
                    // other open panel closes, and the keypad panel rl_kanan is hidden.
                    if (!FungsiCek.cekIsTab(mContext)) {
                        for (int i = 0; i < tabSblmPPNRelativeLayout.length; i++) {
                            if (v.getId() == tabSblmPPNRelativeLayout[i]) {
                                rl_kanan.setVisibility(View.GONE);
                                if (findViewById(linearLayoutsblmPembayaran[i]).getVisibility() == View.VISIBLE) {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.GONE);
                                } else {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (findViewById(linearLayoutsblmPembayaran[i]).getVisibility() == View.VISIBLE) {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Tablet layout always opens the clicked tab. The voucher-before-tax panel
                        // is never hidden there. Instead, the white cover button
                        // bt_putih_voucher_sblm_ppn is shown over it when inactive and removed
                        // when active.
                        for (int i = 0; i < tabSblmPPNRelativeLayout.length; i++) {
                            if (v.getId() == tabSblmPPNRelativeLayout[i]) {
                                findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                                if (linearLayoutsblmPembayaran[i] == R.id.ll_voucher_before_tax) {
                                    bt_putih_voucher_sblm_ppn.setVisibility(View.GONE);
                                } else {
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (findViewById(linearLayoutsblmPembayaran[i]).getVisibility() == View.VISIBLE) {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                    if (linearLayoutsblmPembayaran[i] == R.id.ll_voucher_before_tax) {
                                        bt_putih_voucher_sblm_ppn.setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the payment-type tabs, using the parallel arrays tabRelativeLayout and
     * linearLayoutJenisPembayaran. It follows the same phone/tablet rules as the before-tax tabs,
     * with ll_debit covered by bt_putih_debit on tablets.
     */
    class clickTabRelativeLayout implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            boolean lanjutKlik = true;

            // Debit and credit cannot open without at least one bank, because the panel would have
            // nothing to choose from.
            if(view.getId()==R.id.rl_btn_debit){
                if(listBankDebit.size()==0){
                    Toast.makeText(mContext, "There is no list of banks in your company. Please add in Master - Bank", Toast.LENGTH_LONG).show();
                    lanjutKlik=false;
                }
            }else if(view.getId()==R.id.rl_btn_credit){
                if(listBankKredit.size()==0){
                    Toast.makeText(mContext, "There is no list of banks in your company. Please add in Master - Bank", Toast.LENGTH_LONG).show();
                    lanjutKlik=false;
                }
            }

            // A non-empty idDoku blocks every payment tab. idDoku must be non-null before any tab
            // is clicked.
            if(idDoku.equals("")==false){
                lanjutKlik=false;
            }

            if(lanjutKlik==true) {
                if (!FungsiCek.cekIsTab(mContext)) {
                    for (int i = 0; i < tabRelativeLayout.length; i++) {
                        if (view.getId() == tabRelativeLayout[i]) {
                            rl_kanan.setVisibility(View.GONE);
                            if (findViewById(linearLayoutJenisPembayaran[i]).getVisibility() == View.VISIBLE) {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.GONE);
                            } else {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (findViewById(linearLayoutJenisPembayaran[i]).getVisibility() == View.VISIBLE) {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < tabRelativeLayout.length; i++) {
                        if (view.getId() == tabRelativeLayout[i]) {
                            findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                            if (linearLayoutJenisPembayaran[i] == R.id.ll_debit) {
                                bt_putih_debit.setVisibility(View.GONE);
                            } else {
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (findViewById(linearLayoutJenisPembayaran[i]).getVisibility() == View.VISIBLE) {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                if (linearLayoutJenisPembayaran[i] == R.id.ll_debit) {
                                    bt_putih_debit.setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keypad handler for the field in txt_dipilih. The field's tag holds the raw typed string and
     * its text holds the formatted display. With no field selected, key presses do nothing.
     */
    class clickAngka implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //cek apakah ada form input yang dipilih
            if (txt_dipilih != null) {

                boolean persen = false;

                //Cek Tab Pembayaran : Voucher
                if (cekPakaiVoucherBeforeTax()) {
                    // Voucher-before-tax fields do not take keypad digits while that voucher is in
                    // use. Clear is forwarded to the field's own clear button.
                    if (txt_dipilih == txt_voucherBeforeTax || txt_dipilih == txt_voucherBeforeTaxPercent) {
                        persen = true;

                        if (view.getId() == R.id.btn_clear) {
                            if (txt_dipilih == txt_voucherBeforeTax) {
                                rl_clear_voucherbeforetax.performClick();
                            } else {
                                rl_clear_voucherbeforetax_percent.performClick();
                            }
                        }
                    }
                }

                if (persen == false) {
                    String tempTag = "";
                    boolean numerik = true;
                    String valueFinal = "";

                    // Card number fields are free text. Clear empties them instead of setting "0",
                    // the dot key is ignored, a leading "0" is kept, and no number formatting is
                    // applied.
                    if (txt_dipilih == txt_no_kartu_credit || txt_dipilih == txt_no_kartu_debit) {
                        numerik = false;
                    }

                    if (view.getId() == R.id.btn_clear || view.getId() == R.id.btn_backspace) {
                        if (view.getId() == R.id.btn_clear) {
                            if (numerik) {
                                txt_dipilih.setTag("0");
                            } else {
                                txt_dipilih.setTag("");
                            }
                        } else {
                            // Backspace on a single character resets the field rather than leaving
                            // an empty numeric tag, which would fail to parse below.
                            if (txt_dipilih.getTag().toString().length() == 1) {
                                if (numerik) {
                                    txt_dipilih.setTag("0");
                                } else {
                                    txt_dipilih.setTag("");
                                }
                            } else {
                                //Delete String
                                for (int i = 0, tot = txt_dipilih.getTag().toString().length() - 1; i < tot; i++) {
                                    tempTag = tempTag + txt_dipilih.getTag().toString().charAt(i);
                                }
                                txt_dipilih.setTag(tempTag);
                            }
                        }

                    } else {

                        //cek apakah tag mengandung titik

                        boolean cekAngka = false;

                        if (txt_dipilih.getTag().toString().contains(".")) {
                            /**
                             * Untuk membuat tag bisa maksimal 3 digit dibelakang koma

                             jika tag sudah tidak bisa tambah angka belakang koma, maka masuk true
                             */

                            String[] strSplit = txt_dipilih.getTag().toString().split("\\.");
                            if (strSplit.length > 1) {
                                if (strSplit[1].length() >= 3) {
                                    // Once three decimals are typed, every key except clear and
                                    // backspace is ignored. For example, "1.234" accepts no more
                                    // digits.
                                    cekAngka = true;
                                }
                            }

                        }

                        if (cekAngka == false) {
                            //Tambah Angka
                            if (view.getId() == R.id.btn_titik) {
                                // Only one dot is allowed, and only in numeric fields.
                                if (txt_dipilih.getTag().toString().contains(".") == false && numerik == true) {
                                    txt_dipilih.setTag(txt_dipilih.getTag().toString() + view.getTag().toString());
                                }
                            } else {
                                //jika Tag = 0, dan angka selanjutnya bukan titik, maka replace aja.
                                if (txt_dipilih.getTag().toString().equals("0") && numerik == true) {
                                    txt_dipilih.setTag(view.getTag().toString());
                                } else {
                                    txt_dipilih.setTag(txt_dipilih.getTag().toString() + view.getTag().toString());
                                }
                            }
                        }
                    }

                    //Perbaiki Format

                    //dapatkan tagnya, untuk setting Text
                    if (numerik) {
                        // Formats with US grouping, so a tag of "1234567" shows as "1,234,567".
                        valueFinal = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(txt_dipilih.getTag().toString())));
                    } else {
                        valueFinal = txt_dipilih.getTag().toString();
                    }

                    //cek apaka tag ada koma nya
                    if (txt_dipilih.getTag().toString().contains(".")) {
                        String[] strSplit = txt_dipilih.getTag().toString().split("\\.");

                        // A trailing dot would be lost by formatting. Splitting "12." yields one
                        // part, so the dot is added back to show "12.".
                        if (strSplit.length == 1) {
                            valueFinal = valueFinal + ".";
                        } else if (strSplit.length > 1) {
                            // Only the integer part is formatted. The decimals are kept as typed,
                            // so zeros survive: "1234.50" shows "1,234.50", not "1,234.5".
                            valueFinal = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(strSplit[0])) + "." + strSplit[1];
                        }
                    }
                    txt_dipilih.setText(valueFinal);

                }
            }
        }
    }

    /**
     * Touch handler for the input areas that use the on-screen keypad instead of the soft
     * keyboard. It selects txt as the keypad target and highlights exactly one area.
     */
    class clickTextView implements View.OnTouchListener {

        TextView txt;

        public clickTextView(TextView txt) {
            this.txt = txt;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // On phones, focus is taken from the notes field and the soft keyboard is hidden,
                // so typing goes to the keypad.
                if (!FungsiCek.cekIsTab(mContext)) {
                    //cek apakah edit teks mengandung focus/ tidak
                    if (edt_keterangan.isFocusable()) {
                        edt_keterangan.clearFocus();
                        FungsiUmum.hideKeyboard(mContext);
                    }
                }

                // While bayarDoku() is true, the credit card area cannot be selected.
                if (!bayarDoku() || (bayarDoku() && view.getId() != R.id.rl_area_credit)) {
                    int textfocus = 0;
                    int tempfocus = 0;
                    int tempTextfocus = 0;
                    for (int i = 0; i < rl_area_tanpa_keyboard.length; i++) {
                        if (view.getId() == rl_area_tanpa_keyboard[i]) {
                            if (FungsiCek.cekIsTab(mContext) == false) {
                                // On phones, the form scrolls to the field's translationX and its
                                // Y position, and the keypad panel is shown.
                                tempfocus = (int) txt.getTranslationX();
                                tempTextfocus = (int) txt.getY();
                                Log.e("Posisi EditText", "PosX : " + tempfocus + " <> PosY : " + tempTextfocus);

                                layout_form_pembayaran.smoothScrollTo(tempfocus, tempTextfocus);

                                // The first area also opens its payment tab. The area view is
                                // passed in and matched by id against tabRelativeLayout.
                                if (i == 0) {
                                    clickTabJenisPembayaran.onClick(view);
                                }

                                rl_kanan.setVisibility(View.VISIBLE);
                            }
                            txt_dipilih = txt;
                            textfocus = R.drawable.garis_corner_kotak_oranye_transparant;

                            /**
                             * Jika Alokasi Deposit, maka set teks nya sesuai tag edit text jika teks masih 0
                             */
                            if (view.getId() == R.id.rl_area_alokasi_deposit) {
                                Log.e("edt_alokasi_deposit.getTag().toString()", edt_alokasi_deposit.getTag().toString());
                                // Deposit allocation starts from the EditText tag when the shown
                                // value is still "0" and the tag holds a non-zero amount.
                                if (txt_alokasi_deposit.getText().toString().equals("0") && !edt_alokasi_deposit.getTag().toString().equals("0")) {
                                    setTxt(txt_alokasi_deposit, edt_alokasi_deposit.getTag().toString());
                                }
                            } else {
                                if ((view.getId() == R.id.rl_area_voucherBeforeTax || view.getId() == R.id.rl_area_voucherBeforeTaxPercent) &&
                                        cekPakaiVoucherBeforeTax()) {
                                    // Voucher areas get the disabled style while voucher before
                                    // tax is in use, because the keypad will not edit them.
                                    textfocus = R.drawable.garis_corner_kotak_oranye_transparant_disable;
                                }
                            }
                        } else {
                            // Every area other than the touched one is reset to the unselected
                            // border, keeping its disabled variant where that applies.
                            textfocus = R.drawable.garis_corner_kotak_transparant;
                            if (rl_area_tanpa_keyboard[i] == R.id.rl_area_voucherBeforeTax || rl_area_tanpa_keyboard[i] == R.id.rl_area_voucherBeforeTaxPercent) {
                                if (cekPakaiVoucherBeforeTax()) {
                                    textfocus = R.drawable.garis_corner_kotak_transparant_disable;
                                }
                            }
                        }

                        findViewById(rl_area_tanpa_keyboard[i]).setBackgroundResource(textfocus);
                    }
                }
            }
            // Returning false lets the touch continue to the view's other handlers, such as its
            // click listener.
            return false;
        }
    }
}
