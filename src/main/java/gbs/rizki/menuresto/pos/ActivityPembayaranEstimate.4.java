package gbs.rizki.menuresto.pos;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.zxing.BarcodeFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiKirimAPIEWallet;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.TextViewSerif;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    String invoiceTMoney;
    String invoiceKoperasiPay;

    double total_bayar_asal;
    double charge;
    double Total1;
    double servicecharge;
    int kodeShowQRCode = 0;
    boolean prosesPertamaKali = false;
    boolean kirimAcpCustview = false;
    double JasaPelayanan;
    boolean ServiceChargePPn;
    boolean ShowPPN;
    boolean PriceListIncPPn;
    boolean isPPN;
    double PajakPOSRetail;
    TextViewSerif txt_isi_voucher_sblm_ppn, txt_isi_discount_point, txt_isi_credit, txt_isi_debit, txt_isi_cash, txt_isi_total, txt_isi_disc, txt_isi_charge, txt_isi_ppn, txt_isi_subtotal, txt_isi_ongkir,  txt_isi_koperasipay, txt_isi_tmoney, txt_isi_service_charge, txt_isi_sisa_bayar, txt_isi_claim, txt_isi_e_wallet, txt_isi_deposit;
    TextView headerTitle;
    TextView txt_chargePercent;
    Context mContext;
    boolean booking;
    EditText edt_charge, edt_chargepercent, edt_charge_hasil_persen, edt_voucherBeforeTaxPercent, edt_tunai, edt_kartu_debit, edt_kartu_kredit, edt_alokasi_deposit, edt_potongan, edt_ppn, edt_total_semua, edt_kembalian, edt_kurangBayar, edt_kurangkembalianBayar, edt_potongan_persen, edt_penjualan, edt_voucherBeforeTax, edt_claim, edt_total_deposit;

    FungsiKirimAPIEWallet fungsiKirimAPIEWallet;
    TextViewSerif txt_isi_kurang_lebih_bayar;
    TextViewSerif txt_judul_kurang_lebih_bayar;
    TextView txt_judul_kurang_kembalian;
    double totalPenjualan;
    double shippingCost;
    double total_bayar;
    double isiPotongan;
    double isiTax;
    double kurangBayar, subtotal;
    double claim;
    ArrayList<String> button_cash;
    LinearLayout ll_button, ll_button_potrait;
    String kodeMeja, discInNominal;
    CheckBox chk_courier;
    double hasil_potongan_persen, voucher_before_tax;
    String kode_ongkos_kirim, kodeNota, kodeVoucherBeforeTax;
    int jmlPesanan;
    Integer txtDetailPembayaran[], rlDetailPembayaran[];
    double totalOngkir;
    private Double totalPotonganPoint,pointUsed, kursPoint;
    private SQLiteDatabase db = null;

    /**
     * Recomputes the bill for kodeMeja from the pesanan table and refreshes every total, payment,
     * change and quick-cash view. It can also push the result to the customer view. langkah is
     * only logged.
     */
    void hitung_pembayaran(int langkah) {
        FungsiUmum.showLog("hitung_pembayaran","start");
        Log.e("cek", "Langkah hitung " + langkah);

        // Both running totals are reset on every call, since the method runs repeatedly for the
        // same order.
        shippingCost = 0;

        totalPenjualan = 0;
        Cursor cbelanja = db.rawQuery("SELECT p.harga,p.disc1,p.disc2,p.disc3,p.discvaluepost,p.disc4,p.Jumlah,p.BrgPPN,p.nama,p.kodemenu,p.satuan,p.keterangan FROM pesanan p WHERE p.kodeMeja=?", new String[]{String.valueOf(kodeMeja)});
        boolean isi = false;

        while (cbelanja.moveToNext()) {
            isi = true;
            double harga = cbelanja.getDouble(0);
            Log.e("harga_asli", "" + harga);
            String IsiSubtotal = "";
            // With courier checked, shipping is taken from totalOngkir. Otherwise, for delivery
            // that is not a booking, the row with kode_ongkos_kirim, satuan "KRM" and keterangan
            // "Kirim" is the shipping line, and its price becomes shippingCost. The ongkir label
            // is rewritten for every row.
            if (chk_courier.isChecked()) {
                shippingCost = totalOngkir;
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                IsiSubtotal = String.valueOf(nf.format(shippingCost));
            } else {
                if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                    if (cbelanja.getString(9).equals(kode_ongkos_kirim) && cbelanja.getString(10).equals("KRM") && cbelanja.getString(11).equals("Kirim")) {
                        shippingCost = harga;
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        IsiSubtotal = String.valueOf(nf.format(new FungsiUmum(mContext).getRound((harga), 2)));
                    }
                }
            }

            txt_isi_ongkir.setText(IsiSubtotal);
            double hargaSementara;


            // PILIHAN DISKON//
            FungsiUmum fungsiDiskon;
            fungsiDiskon= new FungsiUmum(mContext);
            fungsiDiskon.hitungDiskon(harga, cbelanja.getDouble(1),
                    cbelanja.getDouble(2),cbelanja.getDouble(3),cbelanja.getDouble(5),cbelanja.getDouble(4),PriceListIncPPn,PajakPOSRetail,
                    cbelanja.getInt(7),isPPN, 3);
            Log.e("hasil_persen " + cbelanja.getString(8), "0.0+0.0+0.0+0.0+0.0");

            double subDisc = fungsiDiskon.getSubDisc();
            Log.e("hasil_subdisc " + cbelanja.getString(8), "" + subDisc);
            hargaSementara = harga - subDisc;
            Log.e("harga-subdisc " + cbelanja.getString(8), "" + hargaSementara);

// CEK TAMBAHAN PPN//
            if (!ShowPPN)
            {
                if (PriceListIncPPn) {
                    // With tax hidden and prices including PPN, service charge is added on the
                    // price net of tax. For example, 110 at 10% tax and 5% service gives 110/1.1 =
                    // 100, plus 5, making 115.
                    hargaSementara+=(((hargaSementara/((PajakPOSRetail + 100)/100))) * (JasaPelayanan / 100));
                }else{
                    double ppn, sc;

                    // With tax hidden and prices excluding PPN, both tax and service are folded
                    // into the unit price. For example, 100 at 10% tax and 5% service gives ppn
                    // 10, sc (110/1.1)*0.05 = 5, and a price of 115.
                    ppn=(hargaSementara*(PajakPOSRetail/100));
                    sc=((hargaSementara+ppn)/((PajakPOSRetail + 100)/100))*(JasaPelayanan/100);
                    Log.e("total_bayar showppn "+ShowPPN,hargaSementara+"+"+ppn+"+"+sc);
                    hargaSementara = (hargaSementara + ppn) + sc;
                }
                Log.e("harga showppn"+ShowPPN,""+hargaSementara);
            }
            //END OF CEK//

            totalPenjualan += hargaSementara * cbelanja.getDouble(6);
            Log.e("showppn"+ShowPPN,""+totalPenjualan);

            jmlPesanan++;

        }


        if (!isi) {
            Log.e("hasil potong", "gaonokdataecuk" + totalPenjualan + " " + langkah);
        } else {
            Log.e("hasil potong", "onokdataecuk" + totalPenjualan + " " + langkah);
        }
        cbelanja.close();

        double penjualan = totalPenjualan;
        Log.e("penjualan", "" + penjualan);

        // Without a voucher code, a nominal amount above 0 takes priority over the percentage
        // field. The percentage is applied to totalPenjualan, which includes any shipping row.
        if (kodeVoucherBeforeTax.equals("") || kodeVoucherBeforeTax.equals("WITHOUT VOUCHER")) {
            if (Double.parseDouble(removeComa(edt_voucherBeforeTax.getText().toString())) > 0)
                voucher_before_tax = Double.parseDouble(removeComa(edt_voucherBeforeTax.getText().toString()));
            else if (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) > 0)
                voucher_before_tax = (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) / 100) * totalPenjualan;
            else
                voucher_before_tax = 0;
        } else {
            // With a voucher code, discInNominal "1" takes the nominal field and "0" takes the
            // percentage of totalPenjualan. Any other value leaves voucher_before_tax as set by
            // the previous call.
            if (discInNominal.equals("1")) {
                voucher_before_tax = Double.parseDouble(removeComa(edt_voucherBeforeTax.getText().toString()));
            } else if (discInNominal.equals("0") && !kodeVoucherBeforeTax.equals("")) {
                voucher_before_tax = (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) / 100) * totalPenjualan;
            }
        }

        // totalPotonganPoint, pointUsed and kursPoint are unboxed here and at the point display,
        // so they must be non-null before this runs.
        double total_diskon = voucher_before_tax+totalPotonganPoint;
        penjualan -=total_diskon;


        double potongan = Double.parseDouble(removeComa(edt_potongan.getText().toString()));
        // When a percentage discount is entered, hasil_potongan_persen, which is filled elsewhere,
        // replaces the nominal field.
        if (!edt_potongan_persen.getText().toString().equals("0") && Double.parseDouble(edt_potongan_persen.getText().toString()) > 0) {
            potongan = hasil_potongan_persen;
        }

        double sum = 0;
        double totalpenjualankotor = totalPenjualan;


        total_bayar = 0;

        // Tax is taken on penjualan, which is after the voucher and point discount. Service charge
        // is always taken on the gross totalpenjualankotor. For example, gross 100, voucher 10,
        // tax 10% and service 5% give 90 + 9 + 5 = 104. With ServiceChargePPn the tax base
        // includes service: (90+5)*0.1 = 9.5, so the total is 104.5.
        if (ShowPPN) {
            if (!ServiceChargePPn) {
                Total1 = 0;
                Total1 = penjualan * (PajakPOSRetail / 100);
                servicecharge = 0;
                servicecharge = (totalpenjualankotor * (JasaPelayanan / 100));
            } else {
                servicecharge = 0;
                servicecharge = (totalpenjualankotor * (JasaPelayanan / 100));
                Total1 = 0;
                Total1 = (penjualan + servicecharge) * (PajakPOSRetail / 100);
            }
            Log.e("total_bayar", penjualan + "+" + Total1 + "+" + servicecharge);
            sum = penjualan + Total1 + servicecharge;

            total_bayar=sum;
            Log.e("hasil total_bayar", "" + total_bayar);
        } else {
            total_bayar = penjualan;
            Total1=0;
            servicecharge=0;
        }



            // The manual discount potongan comes off after tax and service, so it never lowers
            // them. total_bayar_asal keeps the amount before that discount.
            total_bayar_asal = total_bayar;
            total_bayar = total_bayar_asal - potongan;

            if (total_bayar == 0) {
                Log.e("hasil potong", "totale nol" + total_bayar + ";" + potongan + "");
            }


        // Any nominal charge other than the literal text "0" wins over the percentage.
        if (!edt_charge.getText().toString().equals("0")) {
            charge = Double.parseDouble(removeComa(edt_charge.getText().toString()));
        } else {
            if (!edt_chargepercent.getText().toString().equals("0")) {
                Double hasil = 0.0;
                // The percentage is read from txt_chargePercent, not from edt_chargepercent, and
                // applies to the total after potongan. For example, 2.5% of 104 is 2.6.
                hasil = Double.valueOf(Double.parseDouble(removeComa(txt_chargePercent.getText().toString()))) / 100 * total_bayar;
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                edt_charge_hasil_persen.setText(String.valueOf(nf.format(hasil)));
                // The charge is re-parsed from the formatted text so that it equals the displayed
                // figure. The default NumberFormat keeps at most 3 decimals.
                charge = Double.parseDouble(removeComa(edt_charge_hasil_persen.getText().toString()));
            } else {
                edt_charge_hasil_persen.setText("0");
                charge = 0;
            }
        }
        total_bayar += charge;

        // The total is rounded to 2 decimals only after the charge is added. isiPotongan and
        // isiTax keep rounded copies.
        total_bayar = new FungsiUmum(mContext).getRound(total_bayar, 2);
        isiPotongan= new FungsiUmum(mContext).getRound(potongan, 2);
        isiTax= new FungsiUmum(mContext).getRound(Total1, 2);

        NumberFormat nf;
        nf = NumberFormat.getNumberInstance(Locale.US);
        edt_penjualan.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((penjualan), 2))));
        // Adding the discounts back makes subtotal equal to the pre-voucher totalPenjualan.
        subtotal = penjualan + total_diskon;

        nf = NumberFormat.getNumberInstance(Locale.US);
        edt_ppn.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((Total1), 2))));

        nf = NumberFormat.getNumberInstance(Locale.US);
        edt_total_semua.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));


        // Comparisons below use the total as displayed, after rounding and formatting.
        double edttotal = Double.parseDouble(removeComa(edt_total_semua.getText().toString()));
        double edttunai;

        edttunai = Double.parseDouble(removeComa(edt_tunai.getText().toString()));

        double edtkredit;
        edtkredit = Double.parseDouble(removeComa(edt_kartu_kredit.getText().toString()));

        double edtdebit;
        edtdebit = Double.parseDouble(removeComa(edt_kartu_debit.getText().toString()));

        double edtdeposit;
        edtdeposit = Double.parseDouble(removeComa(edt_alokasi_deposit.getText().toString()));
        double totaldeposit;

        totaldeposit = Double.parseDouble(removeComa(edt_total_deposit.getText().toString()));
        double adet;
        claim = Double.parseDouble(removeComa(edt_claim.getText().toString()));
        double eWallet;

        // E-wallet text may be empty or non-numeric and then counts as 0. The other payment fields
        // must parse, or NumberFormatException ends the recalculation.
        try {
            eWallet = Double.parseDouble(removeComa(txt_isi_e_wallet.getText().toString()));
        } catch (NumberFormatException e) {
            eWallet = 0;
            e.printStackTrace();
        }

        double totalpembayaran = edttunai + edtkredit + edtdebit + edtdeposit + claim + eWallet;
        // When payments other than deposit fall short, the tag holds a shortfall figure capped at
        // the available deposit totaldeposit; otherwise it holds "0".
        if ((totalpembayaran - edtdeposit) < edttotal) {
            adet = edttotal - totalpembayaran - edtdeposit;
            if (adet > totaldeposit) {
                edt_alokasi_deposit.setTag(String.valueOf(nf.format(new FungsiUmum(mContext).getRound(totaldeposit, 2))));
            } else {
                edt_alokasi_deposit.setTag(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((adet), 2))));
            }
        } else {
            edt_alokasi_deposit.setTag("0");
        }

        nf = NumberFormat.getNumberInstance(Locale.US);
        double isisubtotal = totalpenjualankotor;
        // Shipping is removed only from the displayed subtotal; total_bayar still contains it.
        if (shippingCost != 0) {
            isisubtotal = totalpenjualankotor - shippingCost;
        }
        txt_isi_subtotal.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((isisubtotal), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_voucher_sblm_ppn.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((voucher_before_tax), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_discount_point.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((pointUsed*kursPoint), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_ppn.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((Total1), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_service_charge.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((servicecharge), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_disc.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound(potongan, 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_charge.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((charge), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_total.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));
        txt_isi_cash.setText(edt_tunai.getText().toString());
        txt_isi_debit.setText(edt_kartu_debit.getText().toString());

        txt_isi_total.getText().toString();
        if (cekAdaInvoiceTMoney()) {
            txt_isi_credit.setText("0");
            txt_isi_tmoney.setText(edt_kartu_kredit.getText().toString());
        } else {
            txt_isi_credit.setText(edt_kartu_kredit.getText().toString());
            txt_isi_tmoney.setText("0");
        }

        // This check runs after the T-Money one, so its choice for txt_isi_credit is the one that
        // remains. The credit-card amount is shown as T-Money or KoperasiPay when an invoice for
        // either is pending.
        if (cekAdaInvoiceKoperasiPay()) {
            txt_isi_credit.setText("0");
            txt_isi_koperasipay.setText(edt_kartu_kredit.getText().toString());
        } else {
            txt_isi_credit.setText(edt_kartu_kredit.getText().toString());
            txt_isi_koperasipay.setText("0");
        }


        txt_isi_deposit.setText(edt_alokasi_deposit.getText().toString());
        txt_isi_claim.setText(edt_claim.getText().toString());

        if (!FungsiCek.cekIsTab(mContext)) {
            nf = NumberFormat.getNumberInstance(Locale.US);
            headerTitle.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));
        }

        kurangBayar = 0;
        // An exact match leaves kurangBayar at 0 and shows "WITHOUT CHANGE" in green. When
        // cekChkSisaBayar() is true, a shortfall is not flagged as insufficient; it goes to
        // txt_isi_sisa_bayar instead.
        if (edttotal >= totalpembayaran) {
            edt_kembalian.setText("0");
            kurangBayar = edttotal - totalpembayaran;

            edt_kurangBayar.setText(cekChkSisaBayar() ? "0" : String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))));
            edt_kurangkembalianBayar.setText(cekChkSisaBayar() ? "0" : String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))));
            txt_isi_kurang_lebih_bayar.setText(cekChkSisaBayar() ? "0" : String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))));

            if (kurangBayar != 0 && !cekChkSisaBayar()) {
                edt_kurangkembalianBayar.setBackgroundResource(R.drawable.garis_kotak_merah);
                txt_judul_kurang_kembalian.setText("Insufficient");

                // On the first pass the shortfall is headed TOTAL rather than INSUFFICIENT.
                txt_judul_kurang_lebih_bayar.setText((prosesPertamaKali) ? "TOTAL" : "INSUFFICIENT");
                txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                edt_kurangkembalianBayar.setBackgroundResource(R.drawable.garis_kotak_hijau);
                txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.green));
                txt_judul_kurang_kembalian.setText("Change");
                txt_judul_kurang_lebih_bayar.setText("WITHOUT CHANGE");
                txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.green));
            }

        } else if (edttotal < totalpembayaran) {
            edt_kurangBayar.setText("0");
            double kembalian = totalpembayaran - edttotal;

            edt_kembalian.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kembalian), 2))));
            edt_kurangkembalianBayar.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kembalian), 2))));
            txt_isi_kurang_lebih_bayar.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kembalian), 2))));
            edt_kurangkembalianBayar.setBackgroundResource(R.drawable.garis_kotak_hijau);
            txt_judul_kurang_kembalian.setText("Change");
            txt_judul_kurang_lebih_bayar.setText("CHANGE");
            txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.green));
        }


        txt_isi_sisa_bayar.setText(cekChkSisaBayar() ? String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))) : "0");

        // The button rows are cleared first so that repeated calls do not stack extra buttons.
        ll_button.removeAllViews();
        ll_button_potrait.removeAllViews();
        button_cash = new ArrayList<String>();

        // The four quick-cash amounts are the exact total, the next 10,000 step, the next 50,000
        // or 100,000 step, and the next 100,000 step. For example, 123,450 gives 130,000, 150,000
        // and 200,000. Amounts can repeat: a total of 100,000 gives 100,000, 110,000, 100,000 and
        // 100,000.
        for (int i1 = 0; i1 < 4; i1++) {
            if (i1 == 0) {
                Log.e("hasil ", String.valueOf(total_bayar));
                button_cash.add(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));
            } else if (i1 == 1) {
                if (total_bayar <= 10000) {
                    button_cash.add(String.valueOf(nf.format(10000)));
                } else {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 10000) + 1) * 10000)));
                }
            } else if (i1 == 2) {
                if (total_bayar <= 50000) {
                    button_cash.add(String.valueOf(nf.format(50000)));
                } else if (total_bayar <= 100000) {
                    button_cash.add(String.valueOf(nf.format(100000)));
                } else if (total_bayar <= (Math.floor(total_bayar / 100000) * 100000 + 50000)) {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 100000) * 100000) + 50000)));
                } else {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 100000) + 1) * 100000)));
                }
            } else if (i1 == 3) {
                if (total_bayar <= 100000) {
                    button_cash.add(String.valueOf(nf.format(100000)));
                } else {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 100000) + 1) * 100000)));
                }
            }

        }



        Log.e("kirimAcpCustview dan Setting_variabel.email_CustView",kirimAcpCustview+";"+Setting_variabel_OC.email_CustView);


        // Without braces this if covers only the following if statement. The QR code block further
        // down runs whatever kirimAcpCustview is, so wrap both in braces before adding statements
        // here.
        if (kirimAcpCustview)
            if (!Setting_variabel_OC.email_CustView.equals("")) {

                String QR_CODE="";
                // Code 1 builds a payment QR from the rounded total, 2 uses the T-Money invoice
                // and 3 the KoperasiPay invoice. Any other code sends no QR text.
                if(kodeShowQRCode==1){
                    QR_CODE = "#" + FungsiUmum.setQRCODECustViewPayment(1, new FungsiUmum(mContext).getRound(total_bayar, 2), kodeNota);
                } else if(kodeShowQRCode==2){
                    QR_CODE="#"+invoiceTMoney+";PAYMENTT-MONEY";
                }else if(kodeShowQRCode==3){
                    QR_CODE="#"+invoiceKoperasiPay+";KOPERASIPAY";
                }

                // Fields are positional and '#'-separated between <PAYMENTSTART> and <PAYMENTEND>,
                // with the e-wallet parts joined by <PISAH_EWALLET>, so keep the order. Tax goes
                // with 2 decimals, while service charge, voucher percent, sales and total go with
                // 0. The summed payment field excludes claim and e-wallet.
                String Isi_00 = "#" + Login_Activity.kodeKat + "#PaymentView#REFRESH#" + Login_Activity.username + "#<PAYMENTSTART>#"

                        //SUBTOTAL
                        + (new FungsiUmum(mContext).getRound(Total1, 2)) + "#"
                        + (new FungsiUmum(mContext).getRound(servicecharge, 0)) + "#"
                        + (new FungsiUmum(mContext).getRound(new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_voucherBeforeTaxPercent.getText().toString()), 0)) + "#"

                        + (total_diskon) + "#"
                        + (Double.parseDouble(edt_potongan_persen.getText().toString())) + "#"
                        + (potongan) + "#"

                        //BAYAR
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_tunai.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_debit.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_kredit.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_alokasi_deposit.getText().toString())) + "#"
                        + ((new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_tunai.getText().toString())) + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_debit.getText().toString())) + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_kredit.getText().toString()))

                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_alokasi_deposit.getText().toString()))) + "#"

                        //BAWAH
                        + (new FungsiUmum(mContext).getRound(penjualan, 0)) + "#"
                        + (new FungsiUmum(mContext).getRound(total_bayar, 0)) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kembalian.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(txt_isi_sisa_bayar.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(txt_isi_claim.getText().toString())) + "#"
                        + fungsiKirimAPIEWallet.getAmount() + "<PISAH_EWALLET>"
                        + fungsiKirimAPIEWallet.getUrl() + "<PISAH_EWALLET>"
                        + (fungsiKirimAPIEWallet.getEwalletItems()!=null?fungsiKirimAPIEWallet.getEwalletItems().getPayName():"") + "<PISAH_EWALLET>"
                        + fungsiKirimAPIEWallet.getTransactionCode() + "#"
                        + "<PAYMENTEND>#"+
                        "" +QR_CODE;

                kirimAcp(Isi_00);
            }

            String qrCodeKonten = "";
            if(kodeShowQRCode==1){
                qrCodeKonten = FungsiUmum.setQRCODECustViewPayment(1, new FungsiUmum(mContext).getRound(total_bayar, 2), kodeNota);
            } else if(kodeShowQRCode==2){
                qrCodeKonten=invoiceTMoney+";PAYMENTT-MONEY";
            }else if(kodeShowQRCode==3){
                qrCodeKonten="#"+invoiceKoperasiPay+";KOPERASIPAY";
            }

            // Encoding or display failures are only printed, so the recalculation still finishes.
            if (!qrCodeKonten.isEmpty()) {
                try {
                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityPembayaranEstimate.this);
                    fungsiUmum.displayImageWithTextMKO(
                            fungsiUmum.encodeAsBitmap(qrCodeKonten, BarcodeFormat.QR_CODE,
                                    new FungsiUmum(ActivityPembayaranEstimate.this).getpixels(64),
                                    new FungsiUmum(ActivityPembayaranEstimate.this).getpixels(64)), "  Scan QR Code", 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        LinearLayout baris = null;
        int indeks = 0;
        LinearLayout barisPortrait = null;

        try {
            for (int i = 0; i < 4; i++) {
                Log.e("indeks; indeks+1",""+indeks+";"+(indeks+1));

                // Landscape rows hold two buttons each: a row is created at i = 0 and i = 2 and
                // attached at i = 1 and i = 3. Portrait uses one row, created at i = 0, that holds
                // all four and is attached after the loop.
                if (indeks == 0 || (indeks+1) % 2 != 0) {
                    baris = new LinearLayout(mContext);
                    if (indeks == 0) {
                        barisPortrait = new LinearLayout(mContext);
                        setTombolBayar(barisPortrait, i, 1, true);
                    } else {
                        setTombolBayar(barisPortrait, i, 1, false);
                    }
                    setTombolBayar(baris, i, 0, true);
                } else {
                    setTombolBayar(baris, i, 0, false);
                    setTombolBayar(barisPortrait, i, 1, false);

                    ll_button.addView(baris);
                }


                ++indeks;
            }
            ll_button_potrait.addView(barisPortrait);

        } catch (Exception e) {
            Log.e("error button harga", e.getMessage());
        }

        // txtDetailPembayaran and rlDetailPembayaran are parallel arrays of view ids. Each row
        // whose amount parses to 0 is hidden, and text that does not parse leaves visibility
        // unchanged.
        for (int i = 0; i < txtDetailPembayaran.length; i++) {
            TextViewSerif txtPembayaran = (TextViewSerif) findViewById(txtDetailPembayaran[i]);
            try {
                if(Double.parseDouble(removeComa(txtPembayaran.getText().toString()))==0){
                    findViewById(rlDetailPembayaran[i]).setVisibility(View.GONE);
                }else{
                    findViewById(rlDetailPembayaran[i]).setVisibility(View.VISIBLE);
                }
            }catch(Exception e){}
        }

        ubahWarnaTombolPay();

        FungsiUmum.showLog("hitung_pembayaran","end");
    }


}
