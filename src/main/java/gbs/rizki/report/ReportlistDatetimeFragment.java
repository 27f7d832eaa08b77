/*
 * A fragment with a title and a CustomDatePicker that reports the chosen date for a report
 * parameter. getRequiredValue returns day, month, year and then mPar as strings. The month comes
 * from DatePicker's zero-based getMonth. loadDataAsync does nothing because the picker needs no
 * data.
 */
package gbs.rizki.report;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ReportlistDatetimeFragment extends Fragment implements InterfaceReportlist.FragmentOps{
    private View mView;
    private final int LAYOUT = R.layout.reportlist_dialog_datetime;
    private final String TYPE = "DATETIME";

    private TextView mTxvTitle;
    private CustomDatePicker mDp;
    private String mPar;
    private String mTitle;

    public ReportlistDatetimeFragment() {
    }

    public ReportlistDatetimeFragment(String title,String par) {
        this.mTitle = title;
        this.mPar = par;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(LAYOUT,container,false);

        mDp = (CustomDatePicker) mView.findViewById(R.id.DTP_tggl);
        mTxvTitle = (TextView) mView.findViewById(R.id.txv_title);
        mTxvTitle.setText(mTitle);

        return mView;
    }

    @Override
    public String getFragmentType() {
        return TYPE;
    }

    @Override
    public ArrayList<String> getRequiredValue() {
        // For day 5 of the third month, the list holds "5", "2" and the year, then mPar. Unlike
        // the choice fragment, mPar comes last here.
        ArrayList<String> str = new ArrayList<String>();
        str.add(mDp.getDayOfMonth()+"");
        str.add(mDp.getMonth()+"");
        str.add(mDp.getYear()+"");
        str.add(mPar);
        return str;
    }

    @Override
    public void loadDataAsync() {

    }


}
