/*
 * Declares the view and presenter contracts for the quick-order and deliver-by flows. The
 * presenter takes click events with the order document code, a context and the module table. The
 * view supplies contexts and callbacks that check quick-order status or load deliver-by staff
 * details.
 */
package gbs.rizki.menuresto;

import android.content.Context;

public interface InterfaceRequestOrder {

interface RequiredViewOps

{

    void cekstatusquickorder(String kode_dokumen, Context context, int modulTable);



    Context getActivityContext();



    Context getAppContext();

    void loadDataStaffDeliverBy(String nama, String hp, String alamat, Context context, String provinsi, String kec,
                                String kdpos, String ordernotes, String kode_dokumen, String modultable);

}

interface ProvidedPresenterOps

{

    void onClickOnDeliverBy(String nama, String hp, String alamat, Context context, String province, String kec,
                            String kdpos, String ordernotes, String kode_dokument, String modultable);



    void onClickOnQuickOrder(String kode_dokumen, Context context, int modulTable);

}

}
