/*
 * Binds the quantity header included in the hosting activity. It finds the amount field and the
 * plus, minus, check and center-icon views inside the in_header layout, and routes all their
 * clicks through one shared listener. That listener reports each tap to the supplied callback as a
 * numeric action code, and setJml writes a rounded quantity back into the field. The constructor
 * looks views up on the activity, so it must run after the activity's layout is set.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

public class FungsiHeaderDetail {
    View view;
    ImageView btn_add,btn_min,icon_oos;
    RelativeLayout btn_check,rl_center_icon;
    TextView edt_jumlah;
    Context context;
    InterfaceUmum.interUbahJml interUbahJml;

    /**
     * Math.round rounds half up to a long, so 2.5 shows "3" and 2.4 shows "2"; the field never
     * shows decimals.
     */
    public void setJml(double jml){
        edt_jumlah.setText(Math.round(jml)+"");
    }

    public FungsiHeaderDetail(Context ctx, InterfaceUmum.interUbahJml interUbahJml) {
        this.context = ctx;
        this.interUbahJml = interUbahJml;

        // ctx must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) ctx;

        view = activity.findViewById(R.id.in_header);
        edt_jumlah = (TextView) view.findViewById(R.id.edt_jml);
        edt_jumlah.setOnClickListener(mhandle_click);
        btn_add = (ImageView) view.findViewById(R.id.btn_plus);
        btn_add.setOnClickListener(mhandle_click);
        btn_min = (ImageView) view.findViewById(R.id.btn_minus);
        btn_min.setOnClickListener(mhandle_click);
        btn_check = (RelativeLayout) view.findViewById(R.id.rl_check);
        btn_check.setOnClickListener(mhandle_click);
        rl_center_icon = (RelativeLayout) view.findViewById(R.id.rl_center_icon);
        rl_center_icon.setOnClickListener(mhandle_click);
        // icon_oos is searched in the whole activity, not inside the header, and gets no click
        // listener.
        icon_oos = (ImageView) activity.findViewById(R.id.icon_oos);

    }

    // 0 = plus, 1 = minus, 2 = quantity field, 3 = check, 4 = center icon
    public View.OnClickListener mhandle_click  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view whose id matches no case falls through the switch, and no callback fires.
            switch(v.getId())
            {
                case R.id.btn_minus: {
                    interUbahJml.ubahJumlah(1);
                    break;
                }
                case R.id.btn_plus: {
                    interUbahJml.ubahJumlah(0);
                    break;
                }
                case R.id.edt_jml: {
                    interUbahJml.ubahJumlah(2);
                    break;
                }
                case R.id.rl_check: {
                    interUbahJml.ubahJumlah(3);
                    break;
                }
                case R.id.rl_center_icon: {
                    interUbahJml.ubahJumlah(4);
                    break;
                }
            }
        }
    };


}
