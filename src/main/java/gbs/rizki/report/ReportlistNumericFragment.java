/*
 * Collects a numeric value for one report parameter. The inflated view shows the variable name as
 * a label beside an edit box. getRequiredValue returns the variable, the parameter and the typed
 * text as a three-entry list, and getFragmentType reports the constant "NUMERIC". The edit box is
 * assigned only in onCreateView, so getRequiredValue must not be called before the view has been
 * created.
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

public class ReportlistNumericFragment extends Fragment implements InterfaceReportlist.FragmentOps {

    private View mView;
    private TextView mTxvVar;
    private EditText mEdtVar;

    private String mVar;    // variable in the paramater
    private String mPar;    // paramater

    private final int LAYOUT = R.layout.reportlist_dialog_numeric;
    private final String TYPE = "NUMERIC";

    /**
     * With the no-argument constructor, mVar and mPar stay null, so the label is blank and the
     * first two entries of getRequiredValue are null.
     */
    public ReportlistNumericFragment() {
    }

    /**
     * The variable becomes the label text, and the parameter is handed back unchanged by
     * getRequiredValue.
     */
    public ReportlistNumericFragment(String var, String par) {
        mVar = var;
        mPar = par;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(LAYOUT, container, false);
        mTxvVar = (TextView) mView.findViewById(R.id.txt_var);
        mEdtVar = (EditText) mView.findViewById(R.id.edt_val_var);

        // The label is filled only here, so a later change to mVar would not reach the view.
        mTxvVar.setText(mVar);
        return mView;
    }

    /**
     * Nothing is loaded for a numeric entry, so this stays empty.
     */
    @Override
    public void loadDataAsync() {
    }

    @Override
    public ArrayList<String> getRequiredValue() {
        // The order is fixed: index 0 is the variable, 1 the parameter and 2 the text exactly as
        // typed. That text is not parsed here and is an empty string when the box is left blank.
        ArrayList<String> valuesVar = new ArrayList<>();
        valuesVar.add(mVar);
        valuesVar.add(mPar);
        valuesVar.add(mEdtVar.getText().toString());

        // Return the var, par and val var as ArrayList
        return valuesVar;
    }

    @Override
    public String getFragmentType() {
        return TYPE;
    }
}
