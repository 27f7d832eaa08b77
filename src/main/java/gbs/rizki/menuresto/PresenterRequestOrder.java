/*
 * Presenter side of InterfaceRequestOrder: it keeps the view it was built with and forwards
 * quick-order and deliver-by clicks to that view unchanged. Context lookups go through getView,
 * which throws when no view is set, and the lookups turn that into a null result. pesan_peringatan
 * shows a one-button warning dialog on the activity context.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PresenterRequestOrder implements InterfaceRequestOrder.ProvidedPresenterOps {
    InterfaceRequestOrder.RequiredViewOps mView;

    public PresenterRequestOrder(InterfaceRequestOrder.RequiredViewOps mView){
        this.mView=mView;
    }
    /**
     * Fails fast with a message instead of returning null, so a caller either gets a view or an
     * exception.
     */
    private InterfaceRequestOrder.RequiredViewOps getView(){
        if (mView!=null){
            return mView;
        }else{
            throw new NullPointerException("View is unavailable");
        }
    }

    /**
     * Also catches a NullPointerException thrown inside the view's own getAppContext, and returns
     * null in both cases.
     */
    Context getAppContext(){
        try{
            return getView().getAppContext();
        }catch(NullPointerException e){
            return null;
        }
    }

    Context getActivityContext(){
        try{
            return getView().getActivityContext();
        }catch(NullPointerException e){
            return null;
        }
    }
    /**
     * Fungsi ini digunakan untuk menampilkan pesan peringatan.
     *
     * @param message Isi pesan peringatan
     */
    void pesan_peringatan(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.getActivityContext());
        builder.setTitle("Warning");
        builder.setMessage(message);
        // The Ok button only cancels the dialog; nothing else runs when it is dismissed.
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    @Override
    public void onClickOnQuickOrder(String kodeCust, Context mContext, int position) {
        mView.cekstatusquickorder(kodeCust,mContext,position);
    }

    @Override
    public void onClickOnDeliverBy(String masterid, String kodecust,
                                   String kodetrans, Context context,
                                   String Alamat, String Notel, String Keterangan,
                                   String namacust, String nodealer, String star) {
        // All ten arguments pass through in the same order, and the presenter adds no checks or
        // state.
        mView.loadDataStaffDeliverBy(masterid,kodecust,kodetrans,context,
                Alamat,Notel,Keterangan,namacust,nodealer,star);
    }
}
