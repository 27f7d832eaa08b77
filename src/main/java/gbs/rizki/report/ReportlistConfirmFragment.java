/*
 * An OK/Cancel fragment that forwards each button to the RequiredActivityOps it holds. That
 * callback comes from the constructor or, if none was given, from a host activity that implements
 * the interface, picked up in onAttach. A tap on either button with no callback set would reach a
 * null mAct.
 */
package gbs.rizki.report;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gbs.omegabiz.cloud.R;

public class ReportlistConfirmFragment extends Fragment implements View.OnClickListener{
    private View mView;
    private final int LAYOUT = R.layout.reportlist_dialog_confirm;

    private Button mButtonOK,mButtonCancel;
    private InterfaceReportlist.RequiredActivityOps mAct;

    public ReportlistConfirmFragment() {
    }

    public ReportlistConfirmFragment(InterfaceReportlist.RequiredActivityOps mAct) {
        this.mAct = mAct;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A callback passed to the constructor wins over the host activity.
        if (mAct == null && activity instanceof InterfaceReportlist.RequiredActivityOps) {
            mAct = (InterfaceReportlist.RequiredActivityOps) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(LAYOUT, container, false);

        mButtonOK = (Button)mView.findViewById(R.id.btn_ok);
        mButtonCancel = (Button)mView.findViewById(R.id.btn_cancel);

        mButtonOK.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_ok:
                mAct.continueCreateReport();
                break;
            case R.id.btn_cancel:
                mAct.cancelCreateReport();
                break;
        }
    }
}
