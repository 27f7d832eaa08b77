/*
 * Collects a free-text value for one report parameter. The view shows the variable name as a label
 * above an edit box. getRequiredValue returns only the parameter and the typed text, which is one
 * entry fewer than the numeric variant. getFragmentType returns "STRING", and the edit box must
 * exist through onCreateView before values are read.
 */
package gbs.rizki.report;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ReportlistStringFragment extends Fragment implements InterfaceReportlist.FragmentOps {

    private View mView;
    private TextView mTxvVar;
    private EditText mEdtVar;

    private String mVar;    // variable in the paramater
    private String mPar;    // paramater

    private final int LAYOUT = R.layout.reportlist_dialog_string;
    private final String TYPE = "STRING";

    /**
     * Without arguments, mVar and mPar are null, giving a blank label and a null first entry in
     * getRequiredValue.
     */
    public ReportlistStringFragment() {
    }

    /**
     * The variable is used only as label text, while the parameter goes back as entry 0 of
     * getRequiredValue.
     */
    public ReportlistStringFragment(String var, String par) {
        mVar = var;
        mPar = par;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(LAYOUT, container, false);
        mTxvVar = (TextView) mView.findViewById(R.id.txt_var);
        mEdtVar = (EditText) mView.findViewById(R.id.edt_val_var);
        mTxvVar.setText(mVar);

        return mView;
    }

    /**
     * String input needs no data loading, so this is a no-op.
     */
    @Override
    public void loadDataAsync() {
    }

    @Override
    public ArrayList<String> getRequiredValue() {
        // Two entries in fixed order: index 0 is the parameter and 1 is the raw typed text, which
        // is empty if nothing was entered.
        ArrayList<String> valuesLast = new ArrayList<>();
        valuesLast.add(mPar);
        valuesLast.add(mEdtVar.getText().toString());

        return valuesLast;
    }

    @Override
    public String getFragmentType() {
        return TYPE;
    }
}
