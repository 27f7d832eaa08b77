/*
 * Groups single-purpose callback types under one name so a screen implements only those it needs,
 * each receiving the values its dialog or task produced. Several nested types share a method
 * signature, which in Java lets one implementing method answer all of them at once. Types whose
 * methods differ only in the generic list type cannot be implemented by the same class.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;

import java.util.ArrayList;

import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.master.PreEntryServiceItem;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListStaffCabang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenu;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemTipeMeja;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsBarangJualB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsBarangUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsCost;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import gbs.rizki.menuresto.pos.SelectVoucherItem;

/**
 * The callbacks shared by the dialogs, asynchronous tasks and screens of the app. Each nested
 * interface is the answer of one dialog or task to the screen that opened it.
 */
public interface InterfaceUmum {

    /** Answer of a yes/no dialog. */
    interface interfaceDialogYESNO {
        void getAnswer(boolean answer);
    }

    /** The item picked from a list dialog. */
    interface interfaceDialogList {
        void pilihSalahSatu(Object obj);
    }

    /** The customer picked or added in the customer search dialog. */
    interface interfaceDialogSearchCustAddNewCust {
        /**
         * Along with the customer item it passes two extra strings taken from the dialog.
         */
        void prosesGetCustomer(PreEntryPelangganItem item, String namaAyahandaIbu, String alamatKargo);
    }

    interface interfaceDialogSearchJenisPekerjaan {
        void prosesGetJenisPekerjaan(PreEntryServiceItem serviceDetailRate);
    }

    interface interfaceDialogSearchNopolNoRangka {
        void prosesGetNopolNoRangka(ItemNoRangka itemNoRangka);
    }

    interface interfaceDialogSearchUnit {
        void prosesGetUnit(ItemUnit unit);
    }

    interface interfaceDialogSetAlasan {
        void prosesGetAlasan(String alasan);
    }

    interface interfaceDialogSetTglAwalAkhir {
        void getTglAwalAkhir(String tglAwal, String tglAkhir);
    }

    interface interfaceDialogVoid {
        void prosesVoid(String reason);
    }

    interface interfaceSetNamaAliasCust {
        void onClickOK(String namaAlias);
    }

    interface interfaceEditQty {
        /**
         * Same signature as interfaceGetChangeCustByQR.onGetData, so one method in a class
         * implementing both serves both; interfaceSelectVoucher.onGetData is a separate overload.
         */
        void onGetData(String jumlah);
    }

    interface interfaceGetChangeCustByQR {
        void onGetData(String dataQR);
    }

    interface interfaceSelectVoucher {
        void onGetData(String jawaban, ArrayList<SelectVoucherItem> selectVoucherItems);
    }

    /**
     * Declares no methods, so implementing it adds nothing but the type.
     */
    interface interfaceSelectListMejaTimer {
    }

    interface interfaceSearchOutstandingBooking {
        /**
         * Shares its name with interfaceProsesVoid's method, but the parameters differ, so a class
         * implementing both needs two methods.
         */
        void prosesGetOutstandingBooking(ArrayList<PilihMejaItems> arrPilihMeja);
    }

    /** Void of an outstanding booking chosen in the booking list. */
    interface interfaceProsesVoid {
        /**
         * The caller's AlertDialog is handed to the receiver along with the table code and the
         * client.
         */
        void prosesGetOutstandingBooking(String kodeMeja, String client, AlertDialog builder);
    }

    interface interfaceUpdateIsCustCome {
        /**
         * Same signature as interfaceUmumSuksesGagal.prosesSukses.
         */
        void prosesSukses();
    }

    interface interfaceUmumSuksesGagal {
        void prosesSukses();

        /**
         * Only the failure path carries a message.
         */
        void prosesGagal(String message);
    }

    interface interfaceSearchGudang {
        void getDataGudang(String kodeGudang, String namaGudang);
    }

    interface interfaceCekIsAdministrator {
        void jikaAdministrator();
    }

    interface interfaceCekIsAdministratorSupervisorPenjualanPOSKasir {
        void jikaAdministratorSupervisorPenjualanPOSKasir();
    }

    interface interfaceCekPelangganBerdasarkanNoTelp {
        void adaPelanggan(boolean adaPelanggan);
    }

    /** Customer data read from the member (IK) service. */
    interface interfaceGetDataFromIK {
        /**
         * A boolean plus seven separate strings instead of one item object; the order of the
         * strings must match at both ends.
         */
        void getDataIK(boolean adaDataIK, String kode, String nama, String alamat, String telp, String hp,
                       String email, String alamat2);
    }

    interface interfaceJoinOrderQSR {
        void orderQSRSelesai(PilihMejaItems meja);
    }

    interface interfaceKirimACPPosisiSkrSetCustomer {
        void sendACP();
    }

    interface interfaceMenu {
        void onClickMenu(ItemMenu itemMenu);
    }

    interface interfaceAddMeja {
        void initSuksesAddMeja(ItemTipeMeja itemTipeMeja);
    }

    /** The screen that opened the payment screen; told when the payment screen closes. */
    interface interfacePembayaran {
        void initKeluarDariPembayaran(int tipe);
    }

    interface formatQRCODECustViewKePOSSesuai {
        void formatSesuai(String kodeKat, String emailPOS);
    }

    interface prosesJikaACPConfirmCustView {
        void acpConfirmCustViewSesuai();

        void acpConfirmCustViewYES();

        void acpConfirmCustViewNO();
    }

    interface prosesSetelahCekStaffCabang {
        void getListStaffdanCabang(ArrayList<ItemListStaffCabang> listStaffCabang);
    }

    interface konfirmasiSimpan {
        void onYes();

        void onNo();
    }

    /** Answer of a web API call. */
    interface interApi {
        /**
         * Gives the raw response text with a type code and a success flag; onError gets only a
         * message.
         */
        void onResponse(String response, int type, boolean sukses);

        void onError(String error);
    }

    interface interNotif {
        void onClick();
    }

    interface interUbahJml {
        void ubahJumlah(int jenis);
    }

    interface onTimeOut {
        /**
         * onUpdate receives the timer count as text; onFinish takes no arguments.
         */
        void onFinish();

        void onUpdate(String strTimerCount);
    }

    interface pingACP {
        void onSukses();
    }

    interface cariBarang {
        /**
         * cariBarang, cariBarangJualB2B and cariCost differ only in the list type of onSukses.
         * After erasure these clash, so no single class can implement two of them, while their
         * onGagal(String) would coincide.
         */
        void onSukses(ArrayList<ItemsBarangUsage> itemBarang);

        void onGagal(String pesan);
    }

    interface cariBarangJualB2B {
        void onSukses(ArrayList<ItemsBarangJualB2B> itemBarangJualB2B);

        void onGagal(String pesan);
    }

    interface cariCost {
        void onSukses(ArrayList<ItemsCost> itemsCosts);

        void onGagal(String pesan);
    }

    interface cariJualB2B {
        /**
         * Hands back the picked item as separate values rather than an item object; onCancel has
         * the same signature as cariUsage.onCancel.
         */
        void onSelect(String kodeBarang, String ketBarang, double harga, double rasio, String satuan, double saldo);

        void onCancel();
    }

    interface cariUsage {
        void onSelect(String kode, String nama, double saldo, int type);

        void onCancel();
    }
}
