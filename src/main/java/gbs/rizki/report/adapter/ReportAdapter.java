/*
 * Lists RegisterPosModel records in a RecyclerView and opens a detail dialog for the tapped
 * record. Rows show only transaction number, date, discount and total paid. The dialog is built on
 * demand from the Activity given to the constructor and shows the full set of fields. Records
 * arrive through addDatas, which appends to an internal list that starts empty, so the adapter
 * shows nothing until it is called. Numeric fields are passed through formatDecimal before
 * display, while text fields are set as the model returns them.
 */
package gbs.rizki.report.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.model.RegisterPosModel;

import java.util.ArrayList;
import java.util.List;

import static gbs.rizki.fungsi.FungsiUmum.formatDecimal;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportAdapterViewHolder> {
    /**
     * Owned by the adapter and only ever grown by addDatas; no method here removes or replaces
     * records.
     */
    private List<RegisterPosModel> valueList = new ArrayList<>();
    /**
     * Needed for the dialog: it supplies the inflater context, the AlertDialog context and the
     * main_layout parent.
     */
    private Activity activity;

    public ReportAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ReportAdapter.ReportAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from adapter_register_pos_report, a layout separate from the one the detail
        // dialog inflates.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_register_pos_report, parent, false);
        return new ReportAdapter.ReportAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportAdapterViewHolder holder, int position) {
        // The record at this position is the one both the row and its dialog show.
        RegisterPosModel model = valueList.get(position);
        holder.textTransNo.setText(model.getTransNo());
        holder.textDate.setText(model.getDate());
        holder.textDisc.setText(formatDecimal(model.getDisc()));
        holder.textTotalBayar.setText(formatDecimal(model.getTotalBayar()));
        // A fresh listener is set on every bind, capturing this bind's model, so a recycled holder
        // opens the record now shown in it rather than the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDialog(model);
            }
        });
    }

    /**
     * Inflates dialog_register_report_dialog, copies every field of the model into its TextViews
     * and shows it as a modal dialog that closes only through its close button. Each call builds a
     * new dialog; nothing is cached between taps.
     */
    private void showDetailDialog(RegisterPosModel model) {
        // main_layout is looked up in the host Activity only to serve as parent for layout params;
        // with attachToRoot false the dialog view is never added to it.
        ViewGroup mainLayout = activity.findViewById(R.id.main_layout);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_register_report_dialog, mainLayout, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);

        // These ids belong to the dialog layout; some, such as text_transno and text_disc, share
        // names with the row layout's ids, but these lookups search only the freshly inflated
        // dialog view.
        TextView textTransno = view.findViewById(R.id.text_transno);
        TextView textDate = view.findViewById(R.id.text_date);
        TextView textCust = view.findViewById(R.id.text_cust);
        TextView textTotal = view.findViewById(R.id.text_total);
        TextView textXDisc = view.findViewById(R.id.text_xDisc);
        TextView textDisc = view.findViewById(R.id.text_disc);
        TextView textPpn = view.findViewById(R.id.text_ppn);
        TextView textPpnPersen = view.findViewById(R.id.text_ppnpersen);
        TextView textJasaPelayanan = view.findViewById(R.id.text_jasa_pelayanan);
        TextView textTotalBayar = view.findViewById(R.id.text_total_bayar);
        TextView textMataUang = view.findViewById(R.id.text_mata_uang);
        TextView textKurs = view.findViewById(R.id.text_kurs);
        TextView textKeterangan = view.findViewById(R.id.text_keterangan);
        TextView textLain = view.findViewById(R.id.text_lain);
        TextView textCatatan = view.findViewById(R.id.text_catatan);
        TextView textTunai = view.findViewById(R.id.text_tunai);
        TextView textDebit = view.findViewById(R.id.text_debit);
        TextView textKredit = view.findViewById(R.id.text_kredit);
        TextView textDeposit = view.findViewById(R.id.text_deposit);
        TextView textVoucherSblmPpn = view.findViewById(R.id.text_voucher_sblm_ppn);
        TextView textNoVoucherSblmPpn = view.findViewById(R.id.text_novoucher_sblm_ppn);
        TextView textSelisihLebihBayar = view.findViewById(R.id.text_selisih_lebih_bayar);
        TextView textKembalian = view.findViewById(R.id.text_kembalian);
        TextView textDebitToBank = view.findViewById(R.id.text_debit_to_bank);
        TextView textPenerbitKartuDebit = view.findViewById(R.id.text_penerbit_kartu_debit);
        TextView textNoKartuDebit = view.findViewById(R.id.text_no_kartu_debit);
        TextView textKreditToBank = view.findViewById(R.id.text_kredit_to_bank);
        TextView textPenerbitKartuKredit = view.findViewById(R.id.text_penerbit_kartu_kredit);
        TextView textNoKartuKredit = view.findViewById(R.id.text_no_kartu_kredit);
        TextView textKartuKreditExpireDate = view.findViewById(R.id.text_kartu_kredit_expire_date);
        TextView textKartuKreditSettlement = view.findViewById(R.id.text_kartu_kredit_settlement);
        TextView textHrgSatuanIncludePPn = view.findViewById(R.id.text_hrgSatuanIncludePPn);
        TextView textPointReceived = view.findViewById(R.id.text_point_received);
        TextView textPointDebit = view.findViewById(R.id.text_point_debit);
        TextView textPointKredit = view.findViewById(R.id.text_point_kredit);
        TextView textKursPoint = view.findViewById(R.id.text_kurs_point);
        TextView textOperator = view.findViewById(R.id.text_operator);
        TextView textTglEntry = view.findViewById(R.id.text_Tgl_entry);
        TextView textJmlTamu = view.findViewById(R.id.text_jml_tamu);
        TextView textCreateBy = view.findViewById(R.id.text_createBy);
        TextView textCreateDate = view.findViewById(R.id.text_create_date);
        TextView textStatusCetak = view.findViewById(R.id.text_status_cetak);
        TextView textDpp = view.findViewById(R.id.text_dpp);
        TextView textDataCustomer = view.findViewById(R.id.text_data_customer);
        TextView textKota = view.findViewById(R.id.text_kota);
        TextView textBiayaPenjualan = view.findViewById(R.id.text_biaya_penjualan);
        TextView textNoRentObject = view.findViewById(R.id.text_no_rent_object);
        TextView textRentObject = view.findViewById(R.id.text_rent_object);
        TextView textVoucher = view.findViewById(R.id.text_voucher);
        TextView textNoVoucher = view.findViewById(R.id.text_no_voucher);
        TextView textTotalBayarNota = view.findViewById(R.id.text_total_bayar_nota);
        TextView textKlaim = view.findViewById(R.id.text_klaim);
        TextView textNoDo = view.findViewById(R.id.text_noDo);
        TextView textRefNo = view.findViewById(R.id.text_refNo);
        TextView textSisaPiutang = view.findViewById(R.id.text_sisa_piutang);
        TextView textKeterangan1 = view.findViewById(R.id.text_keterangan1);
        TextView textIdEmail = view.findViewById(R.id.text_idEmail);
        Button buttonClose = view.findViewById(R.id.button_close);

        // Values not wrapped in formatDecimal are placed exactly as the model returns them,
        // without any formatting.
        textTransno.setText(model.getTransNo());
        textDate.setText(model.getDate());
        textCust.setText(model.getCust());
        // Every numeric getter here, including getJmlTamu and getStatusCetak, goes through
        // formatDecimal, so all of them share whatever format it produces.
        textTotal.setText(formatDecimal(model.getTotal()));
        textXDisc.setText(formatDecimal(model.getxDisc()));
        textDisc.setText(formatDecimal(model.getDisc()));
        textPpn.setText(formatDecimal(model.getPPN()));
        textPpnPersen.setText(formatDecimal(model.getPPnPersen()));
        textJasaPelayanan.setText(formatDecimal(model.getJasaPelayan()));
        textTotalBayar.setText(formatDecimal(model.getTotalBayar()));
        textMataUang.setText(model.getMataUang());
        // getKurs is set directly without formatDecimal, unlike getKursPoint below.
        textKurs.setText(model.getKurs());
        textKeterangan.setText(model.getKeterangan());
        textLain.setText(model.getLain2());
        textCatatan.setText(model.getCatatan());
        textTunai.setText(formatDecimal(model.getTunai()));
        textDebit.setText(formatDecimal(model.getKartuDebit()));
        textKredit.setText(formatDecimal(model.getKartuKredit()));
        textDeposit.setText(formatDecimal(model.getDeposit()));
        textVoucherSblmPpn.setText(formatDecimal(model.getVoucherSblmPPN()));
        textNoVoucherSblmPpn.setText(model.getNoVoucherSblmPPN());
        textSelisihLebihBayar.setText(formatDecimal(model.getSelisihLebihBayar()));
        textKembalian.setText(formatDecimal(model.getKembalian()));
        textDebitToBank.setText(model.getKartuDebitSetorKeBank());
        textPenerbitKartuDebit.setText(model.getPenerbitKartuDebit());
        textNoKartuDebit.setText(model.getNoKartuDebit());
        textKreditToBank.setText(model.getKartuKreditSetorKeBank());
        textPenerbitKartuKredit.setText(model.getPenerbitKartuKredit());
        textNoKartuKredit.setText(model.getNoKartuKredit());
        textKartuKreditExpireDate.setText(model.getKartuKreditExpiredDate());
        textKartuKreditSettlement.setText(model.getKartuKreditSettlementDate());
        textHrgSatuanIncludePPn.setText(formatDecimal(model.getHrgSatuanIncludePPn()));
        textPointReceived.setText(formatDecimal(model.getPointReceived()));
        textPointDebit.setText(formatDecimal(model.getPointDebit()));
        textPointKredit.setText(formatDecimal(model.getPointKredit()));
        textKursPoint.setText(formatDecimal(model.getKursPoint()));
        textOperator.setText(model.getOperator());
        textTglEntry.setText(model.getTglEntry());
        textJmlTamu.setText(formatDecimal(model.getJmlTamu()));
        textCreateBy.setText(model.getCreateBy());
        textCreateDate.setText(model.getCreateDate());
        textStatusCetak.setText(formatDecimal(model.getStatusCetak()));
        textDpp.setText(formatDecimal(model.getDpp()));
        textDataCustomer.setText(model.getDataCustomer());
        textKota.setText(model.getKota());
        textBiayaPenjualan.setText(formatDecimal(model.getBiayaPenjualan()));
        textNoRentObject.setText(model.getNoRentObject());
        textRentObject.setText(model.getRentObject());
        textVoucher.setText(formatDecimal(model.getVoucher()));
        textNoVoucher.setText(model.getNoVoucher());
        textTotalBayarNota.setText(formatDecimal(model.getTotalBayarNota()));
        textKlaim.setText(formatDecimal(model.getKlaim()));
        textNoDo.setText(model.getNoDo());
        textRefNo.setText(model.getRefNo());
        textSisaPiutang.setText(formatDecimal(model.getSisaPiutang()));
        textKeterangan1.setText(model.getKeterangan1());
        textIdEmail.setText(model.getIdEmail());

        // The dialog is created before the close listener is set because the listener needs this
        // instance to dismiss; the builder already holds the view, so buttonClose lives inside
        // this dialog.
        AlertDialog alertDialog = builder.create();
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Non-cancelable: back press and touches outside do not close it, so buttonClose is the
        // only way out and the layout must contain it, or findViewById returns null and the
        // setOnClickListener call above throws.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // Zero until addDatas has been called with a non-empty list.
        return valueList.size();
    }

    /**
     * Appends without clearing, so passing the same records twice shows them twice; a null list
     * throws from addAll.
     */
    public void addDatas(List<RegisterPosModel> datas) {
        valueList.addAll(datas);
        // Tells the RecyclerView the whole data set may have changed, so every visible row is
        // rebound after each call.
        notifyDataSetChanged();
    }

    /**
     * Holds the four row TextViews found once when the row layout is inflated, so binding does no
     * view lookups.
     */
    public class ReportAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView textTransNo;
        TextView textDate;
        TextView textDisc;
        TextView textTotalBayar;

        public ReportAdapterViewHolder(View view) {
            super(view);
            textTransNo = view.findViewById(R.id.text_transno);
            textDate = view.findViewById(R.id.text_date);
            textDisc = view.findViewById(R.id.text_disc);
            textTotalBayar = view.findViewById(R.id.text_total_bayar);
        }
    }
}
