/*
 * A fragment with a title, a spinner of choices loaded from the database, and a search box that
 * filters the spinner. loadDataAsync runs queryKat+query on a worker thread into the full lists
 * kodeListCopy and choiceListCopy. Its onPostExecute copies them into kodeList and choiceList,
 * which the spinner shows. The search task filters its own snapshot of the full lists, then
 * replaces the shown lists. getRequiredValue reports mPar and the code of the selected row.
 * onCreateView must have run before any load or search, because both tasks use the adapter and
 * views it creates.
 */
package gbs.rizki.report;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.master.Utility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportlistChoiceFragment extends Fragment implements View.OnClickListener,InterfaceReportlist.FragmentOps{

    private EditText mEdtSearch;
    private View mView;
    private final int LAYOUT = R.layout.reportlist_dialog_choice;
    /**
     * Returned by getFragmentType so callers can tell this input kind apart from "DATETIME".
     */
    private final String TYPE = "CHOICE";
    /**
     * Stays 0, so resetList fires only when a shown list is empty.
     */
    private int index = 0;

    private Context mContext;
    private TextView mTxvTitle;
    private Spinner mSpnChoice;
    private Button mBtnLoad;
    private RelativeLayout mBtnSearch;
    private ProgressBar mProgressBar;

    /**
     * kodeList and choiceList run in parallel: the code at a position belongs to the label at the
     * same position. The Copy lists keep the full loaded set, used to restore the spinner after a
     * search.
     */
    private List<String> choiceList;
    private List<String> choiceListCopy;
    private List<String> kodeList;
    private List<String> kodeListCopy;

    private ArrayAdapter<String> choiceAdapter;

    private String query;
    private String queryKat;
    private String title;
    private String mPar;

    public ReportlistChoiceFragment() {
        // With a null context, initSpnChoice later falls back to the host activity.
        this(null, "", "", "", "");
    }

    public ReportlistChoiceFragment(Context mContext, String query, String queryKat, String title, String mPar) {
        this.mContext = mContext;
        this.mPar = mPar;
        // The lists are created here so the adapter can wrap choiceList before any data arrives.
        choiceList = new ArrayList<>();
        choiceListCopy = new ArrayList<>();
        kodeList = new ArrayList<>();
        kodeListCopy = new ArrayList<>();
        this.query = query;
        this.queryKat = queryKat;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(LAYOUT,container,false);

        //inisiasi komponen
        mSpnChoice = (Spinner) mView.findViewById(R.id.spin_choiceX);
        mTxvTitle = (TextView) mView.findViewById(R.id.txv_title);
        mTxvTitle.setText(title);
        mBtnLoad = (Button) mView.findViewById(R.id.btn_expandX);
        mBtnLoad.setOnClickListener(this);
        mBtnSearch = (RelativeLayout) mView.findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);
        mEdtSearch = (EditText) mView.findViewById(R.id.edt_choice);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);

        //fungsi tambahan
        initSpnChoice();

        return mView;
    }

    private void initSpnChoice(){
        if (mContext == null) mContext = getActivity();
        // The adapter wraps choiceList itself, so changes to that list show after
        // notifyDataSetChanged.
        choiceAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, choiceList);
        choiceAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mSpnChoice.setAdapter(choiceAdapter);
    }

    /**
     * Runs on the worker thread and appends only to the Copy lists. With two or more columns,
     * column 1 is the code and column 2 the label; with one column, the value serves as both. A
     * row (K01, Kopi) adds K01 and Kopi. An SQLException is printed, and rows read before it are
     * kept.
     */
    private void loadSpnChoice(){
        try{
            SQLEksek sql = new SQLEksek(mContext);
            ResultSet rs = sql.EksekQuery(queryKat+query,0);
            //get number of column
            int columnCount = rs.getMetaData().getColumnCount();
            while (rs.next()){
                if(columnCount>1) {
                    choiceListCopy.add(rs.getString(2));
                    kodeListCopy.add(rs.getString(1));
                }
                else
                {
                    choiceListCopy.add(rs.getString(1));
                    kodeListCopy.add(rs.getString(1));
                }
            }

        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only btn_search is handled. An empty search box restores the full list; otherwise the
        // filter task runs. executeOnExecutor exists from API 11, so older versions use execute.
        switch (id){
            case R.id.btn_search:
                if(mEdtSearch.getText().toString().isEmpty() || mEdtSearch.getText().toString().equals("")) this.resetChoiceList();
                else
                if(Build.VERSION.SDK_INT>10){
                    new TaskSearchFromSpinner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    new TaskSearchFromSpinner().execute();
                }

                break;
        }
    }

    @Override
    public void loadDataAsync() {
        if(Build.VERSION.SDK_INT>10){
            new TaskPopulateSpnChoice().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new TaskPopulateSpnChoice().execute();
        }

    }

    @Override
    public ArrayList<String> getRequiredValue() {
        ArrayList<String> str = new ArrayList<String>();
        str.add(mPar);
        str.add(mSpnChoice.getSelectedItemPosition() < 0 ? "" : kodeList.get(mSpnChoice.getSelectedItemPosition()));
        return str;
    }

    // Filters the lists it is given, the search task's own copies, so the spinner's lists are
    // changed only on the main thread; when nothing matches the task restores the spinner's
    // lists (resetList here looks at the spinner's lists, which the task has not emptied).
    private boolean searchFromList(String param, List<String> kodeList, List<String> choiceList){
        boolean isFound = false;
        // Both sides are upper-cased, so the match ignores case: "kop" finds "Kopi".
        String str = param.toUpperCase();
        if(!str.equals("")){
            Iterator<String> itKode = kodeList.iterator();
            Iterator<String> itChoice = choiceList.iterator();
            // Both iterators advance together and remove together, so each remaining code stays
            // aligned with its label.
            while(itChoice.hasNext() && itKode.hasNext()){
                String tmpStr = itChoice.next();
                tmpStr = tmpStr.toUpperCase();
                itKode.next();
                if(!tmpStr.contains(str)){
                    itChoice.remove();
                    itKode.remove();
                    this.resetList();
                }
                else isFound = true;
            }

        }
        else isFound = true;

        return isFound;
    }

    /**
     * Refills the shown lists from the full copies and selects the first row. It must run on the
     * main thread because it notifies the adapter.
     */
    private void resetChoiceList(){
        //reset spnChoice
        choiceList.removeAll(choiceList);
        kodeList.removeAll(kodeList);
        choiceAdapter.notifyDataSetChanged();
        kodeList.addAll(kodeListCopy);
        choiceList.addAll(choiceListCopy);
        choiceAdapter.notifyDataSetChanged();
        mSpnChoice.setSelection(0,true);
    }
    private void resetList(){
        if(index==choiceList.size() || index==kodeList.size()){
            resetChoiceList();
        }
    }

    @Override
    public String getFragmentType() {
        return TYPE;
    }

    private class TaskSearchFromSpinner extends AsyncTask<String,String,String>{
        boolean isFound;
        /**
         * These snapshots of the full lists are taken when the task is built, in onClick on the
         * main thread, so the worker thread filters lists the spinner does not show.
         */
        List<String> kodeHasil = new ArrayList<>(kodeListCopy), choiceHasil = new ArrayList<>(choiceListCopy);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is hidden and the full list restored while the filter runs.
            mSpnChoice.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            resetChoiceList();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                isFound = searchFromList(mEdtSearch.getText().toString().toUpperCase(), kodeHasil, choiceHasil);

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mSpnChoice.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            kodeList.clear();
            kodeList.addAll(kodeHasil);
            choiceList.clear();
            choiceList.addAll(choiceHasil);
            // When nothing matched, the snapshots are empty, so the shown lists are emptied and
            // then restored to the full set alongside the info dialog.
            if(!isFound){
                Utility.showSimpleDialog("Info","Your search did not match any records!",mContext);
                resetChoiceList();
            }
            choiceAdapter.notifyDataSetChanged();
        }
    }

    private class TaskPopulateSpnChoice extends AsyncTask<String,String,String>{
        private ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal dialog blocks input until the background load finishes.
            mProgressDialog = ProgressDialog.show(mContext, "", "Loading...");
        }

        @Override
        protected String doInBackground(String... params) {
            loadSpnChoice();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The shown lists are replaced with everything accumulated in the Copy lists.
            kodeList.removeAll(kodeList);
            choiceList.removeAll(choiceList);
            choiceAdapter.notifyDataSetChanged();
            kodeList.addAll(kodeListCopy);
            choiceList.addAll(choiceListCopy);
            choiceAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
        }
    }
}
