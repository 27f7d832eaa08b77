/*
 * Turns a stored report query into a parameter form, then starts reportlist_ActivityReport with
 * the filled-in SQL. initOnCreate takes the raw query from the "QUERYMENTAH" extra, or else from
 * the reportlist table by ID. It builds queryKat, a prefix of temp-table statements.
 * searchParameter collects the ":name=TYPE:" placeholders, and showInputReport adds one input
 * fragment per distinct name, followed by a confirm fragment. On the continueCreateReport
 * callback, generateQueryMentah writes each fragment's value into queryMentah and generateReport
 * sends queryKat+queryMentah on. A query with no usable placeholder skips the form entirely.
 */
package gbs.rizki.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class reportlist_Activity_Parsing extends AbstractAllActivity implements InterfaceReportlist.RequiredActivityOps{
    
	EditText edt_jumlah,edt_faktur,edt_kodenota;
	String ID , sqlQ, temp, queryMentah, queryKat, JUDUL;
	/**
	 * Every placeholder match in query order, duplicates included; showInputReport dedupes by
	 * parameter name.
	 */
	ArrayList<String> tgl= new ArrayList<String>();
	String parsing1, parameter;
	static Context ctx;
	int I = 0;
	private TextView Test, Judul ;
	private Button btn_testpar, btn_ok;
	final static int DATE_PICKER_ID = 1111;
	final static int DATE_PICKER_ID_SAMPAI = 2222;
	/**
	 * Record of parameter names already handled, kept as ":name1::name2:", so a name repeated in
	 * the query gets only one input fragment.
	 */
	StringBuilder strtmp = new StringBuilder();
	/**
	 * Input fragments in creation order; generateQueryMentah substitutes their values in this same
	 * order.
	 */
	List<InterfaceReportlist.FragmentOps> listFragment = new ArrayList<InterfaceReportlist.FragmentOps>();

	private LinearLayout 	mContainer;
	private LayoutInflater 	inflater;
	private View 			mCurrentView;
	private FragmentManager mFragmentManager;
	private View 	mDialogReportlist;
	private View	mReportlistPilihTanggal;

	@Override
	public void initOnCreate() {
		inflater   = getLayoutInflater();
		// Both layouts are inflated once here; resetView shows the first until showInputReport
		// switches to the dialog layout that holds mContainer.
		mReportlistPilihTanggal= inflater.inflate(R.layout.reportlist_pilih_tanggal, null, false);
		mDialogReportlist = inflater.inflate(R.layout.dialog_reportlist, null, false);
		mContainer = (LinearLayout) mDialogReportlist.findViewById(R.id.ll_reportlist_dialog);
		resetView();
		mFragmentManager = getFragmentManager();
		
		
		ctx= this;
		// Assumes the starting intent carries extras with an ID; reportlist_ListJudul supplies ID
		// and JUDUL.
		ID = this.getIntent().getExtras().getString("ID");
		JUDUL = this.getIntent().getExtras().getString("JUDUL");
		setTitle(JUDUL);
		
		// A query passed in the intent takes precedence over the database lookup below.
		if(getIntent().getExtras().getString("QUERYMENTAH") !=null){
			queryMentah=getIntent().getExtras().getString("QUERYMENTAH");
		}
        
		queryKat="";
        try {
			
			if (queryMentah ==null) {
				SQLEksekPembayaran bantuSQL= new SQLEksekPembayaran(this);
				// If several rows match, the loop leaves the last one's query1 in queryMentah.
				ResultSet rs= bantuSQL.EksekQuery("SELECT query1 FROM reportlist WHERE ID="+quoteLiteral(ID),0);
				while (rs.next()){
					queryMentah= rs.getString(1);
				}
			}
			
			// Temporary tables referenced by the report query are prepared in front of it
			if(Pattern.compile("#kategori", Pattern.CASE_INSENSITIVE).matcher(queryMentah).find()){
				queryKat=queryKat+" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' \n";
			}
			
			if(Pattern.compile("#staff", Pattern.CASE_INSENSITIVE).matcher(queryMentah).find()){
				queryKat=queryKat+" if (select object_id('tempdb..#staff')) is not null drop table #staff SELECT * INTO #staff FROM staff WHERE kode='"+Login_Activity.kode_staff+"' \n";
			}
			
			// find() matches substrings, so a query using #kategorilaporan also matched
			// "#kategori" above and gets both tables prepared.
			if(Pattern.compile("#kategorilaporan", Pattern.CASE_INSENSITIVE).matcher(queryMentah).find()){
				queryKat=queryKat+" if (select object_id('tempdb..#kategorilaporan')) is not null drop table #kategorilaporan SELECT * INTO #kategorilaporan FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' \n";
			}
        } catch (Exception e) {
			// A null queryMentah makes Pattern.matcher throw and lands here; the check below then
			// ends the screen.
			e.printStackTrace();
		}
		if (queryMentah == null) {
			Toast.makeText(this, "Report not found", Toast.LENGTH_LONG).show();
			finish();
			// Returning stops the view setup and parsing, which would fail on a null query.
			return;
		}

        // These views are looked up in the layout set by resetView, which is still the content
        // view at this point.
        Test =(TextView)findViewById(R.id.text_test);
        Judul=(TextView)findViewById(R.id.tv_judul);
        btn_testpar = (Button)findViewById(R.id.btn_testpar);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_testpar.setOnClickListener(new showQuery());
        btn_ok.setOnClickListener(new Okay());
        
        Judul.setText(JUDUL);
        searchParameter();
    }
	
	// Collects the ":name=TYPE:" placeholders of the report query
	private void searchParameter(){
    	// The lazy group pairs colons left to right: "a=:d1=DATETIME: AND b=:k=STRING:" yields
    	// ":d1=DATETIME:" and ":k=STRING:". Any other colons pair up too, and showInputReport
    	// skips matches without "=".
    	Pattern pattern = Pattern.compile(":(.*?):");
        Matcher matcher = pattern.matcher(queryMentah);
        while (matcher.find())
        {
        	// group(0) keeps both colons, so the whole placeholder text can be replaced later.
        	tgl.add(matcher.group(0));
        }
        
        showInputReport();
	}

	private void showInputReport() {
		setContentView(mCurrentView = mDialogReportlist);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mContainer.removeAllViews();
		// Cleared so a repeated call does not stack fragments from an earlier pass.
		listFragment.clear();

		LinearLayout mContainerScroll = new LinearLayout(this);
		mContainerScroll.setOrientation(LinearLayout.VERTICAL);
		// Fragment transactions target a container by id, so the new layout needs one before
		// anything is added to it.
		mContainerScroll.setId(12345);
		// Fragments restored with a recreated screen make way for the ones added below.
		for (Fragment restored; (restored = mFragmentManager.findFragmentById(mContainerScroll.getId())) != null; mFragmentManager.executePendingTransactions())
			mFragmentManager.beginTransaction().remove(restored).commit();

		strtmp.delete(0, strtmp.length());
		// For ":d1=DATETIME:", number1=0, number2=3 and number3=12, giving parameter "d1" and
		// parameter2 "DATETIME".
		for(int i = 0; i < tgl.size(); i++){
			String getParsing= tgl.get(i).toString();
			int number1 = getParsing.indexOf(":");
			int number2 = getParsing.indexOf("=");
			if (number2 == -1) continue;
			int number3 = getParsing.indexOf(":", number2);
			String parameter= getParsing.substring(number1+1,number2);
			String parameter2= getParsing.substring(number2+1,number3);

			// Types are recognised by case-insensitive substring and tested in this order; a
			// placeholder matching none gets no fragment.
			if(Pattern.compile("STRING", Pattern.CASE_INSENSITIVE).matcher(parameter2).find()) {
				if(strtmp.indexOf(":" + parameter + ":") == -1) {
					ReportlistStringFragment fragment = new ReportlistStringFragment(parameter, getParsing);
					mFragmentManager.beginTransaction().add(mContainerScroll.getId(), fragment).commit();
					listFragment.add(fragment);
				}
			} else if (Pattern.compile("CHOICE", Pattern.CASE_INSENSITIVE).matcher(parameter2).find()) {
				if(strtmp.indexOf(":" + parameter + ":") == -1) {
					// Keeps only the text between the first "(" and the last ")", e.g.
					// "CHOICE(SELECT kode FROM x)" becomes "SELECT kode FROM x"; queryKat is
					// passed along with it.
					parameter2 = parameter2.substring(parameter2.indexOf("(") + 1, parameter2.lastIndexOf(")"));
					ReportlistChoiceFragment fragment = new ReportlistChoiceFragment(reportlist_Activity_Parsing.this, parameter2, queryKat, parameter, getParsing);
					mFragmentManager.beginTransaction().add(mContainerScroll.getId(), fragment).commit();
					listFragment.add(fragment);
				}
			} else if (Pattern.compile("DATETIME", Pattern.CASE_INSENSITIVE).matcher(parameter2).find()) {
				if(strtmp.indexOf(":" + parameter + ":") == -1) {
					ReportlistDatetimeFragment fragment = new ReportlistDatetimeFragment(parameter, getParsing);
					mFragmentManager.beginTransaction().add(mContainerScroll.getId(), fragment).commit();
					listFragment.add(fragment);
				}
			} else if (Pattern.compile("NUMERIC", Pattern.CASE_INSENSITIVE).matcher(parameter2).find()) {
				if(strtmp.indexOf(":" + parameter + ":") == -1) {
					ReportlistNumericFragment fragment = new ReportlistNumericFragment(parameter, getParsing);
					mFragmentManager.beginTransaction().add(mContainerScroll.getId(), fragment).commit();
					listFragment.add(fragment);
				}
			}

			// The name is recorded whatever its type, so later occurrences are skipped even when
			// no fragment was made.
			if(strtmp.indexOf(":" + parameter + ":") == -1) {
				strtmp.append(":").append(parameter).append(":");
			}
		}

		if(listFragment.size() > 0) {
			// The confirm fragment is added after all inputs, so it sits below them in the same
			// container.
			mFragmentManager.beginTransaction().add(mContainerScroll.getId(), new ReportlistConfirmFragment(this)).commit();
			mContainer.addView(mContainerScroll);

			for(InterfaceReportlist.FragmentOps fragmentView : listFragment) {
				// Data loading starts only after every fragment has been queued for the container.
				fragmentView.loadDataAsync();
			}
		} else {
			// With nothing to ask, the report opens immediately and this screen finishes.
			generateReport();
		}
	}

	private static String quoteLiteral(String value)
	{
		// Wraps the value in single quotes and doubles embedded ones: O'Brien becomes 'O''Brien';
		// a null value becomes 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String numericLiteral(String value)
	{
		try {
			// Normalises the number: " 1e3 " becomes "1000". Non-numeric text falls back to a
			// quoted string literal.
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return quoteLiteral(value);
		}
	}

	private static String pad(int c)
	{
	     // Two-digit padding for values below 10: 7 gives "07", while 2024 stays "2024".
	     if (c >= 10)
	          return ""+c;
	     else
	          return "0"+c;
	}

	// Replaces each placeholder in the query with the value entered in its fragment
	private void generateQueryMentah(){

		for(InterfaceReportlist.FragmentOps fragment : listFragment){
			ArrayList<String> value = fragment.getRequiredValue();
			String type = fragment.getFragmentType();
			switch (type){
				case "CHOICE":
					// value holds the placeholder text and the chosen value; Pattern.quote makes
					// the placeholder match literally.
					queryMentah = queryMentah.replaceAll(Pattern.quote(value.get(0)), Matcher.quoteReplacement(quoteLiteral(value.get(1))));
					break;
				case "DATETIME":
					int year 	= Integer.parseInt(value.get(0));
					int month 	= Integer.parseInt(value.get(1));
					int day 	= Integer.parseInt(value.get(2));

					// The month arrives zero-based, hence +1: year 2024, month 0, day 5 becomes
					// '05-01-2024'. value.get(3) is the placeholder text.
					queryMentah=queryMentah.replaceAll(value.get(3), "'"+ pad(day) + "-"  +  pad(month + 1) + "-" +  pad(year) + "'");
					break;
				case "NUMERIC":
					// A "Jumlah" parameter goes in as a bare number in parentheses, e.g.
					// "(12.50)"; any other numeric parameter is quoted.
					if(value.get(0).equalsIgnoreCase("Jumlah")) {
						queryMentah=queryMentah.replaceAll(value.get(1), Matcher.quoteReplacement("("+numericLiteral(value.get(2))+")"));
					} else {
						queryMentah=queryMentah.replaceAll(value.get(1), Matcher.quoteReplacement(quoteLiteral(value.get(2))));
					}
					break;
				case "STRING":
					queryMentah=queryMentah.replaceAll(value.get(0), Matcher.quoteReplacement(quoteLiteral(value.get(1))));
					break;
			}
		}
	}
	
	private void resetView(){
		setContentView(mCurrentView = mReportlistPilihTanggal);
	}
	
	private void generateReport() {
		Intent mIntent = new Intent(reportlist_Activity_Parsing.this, reportlist_ActivityReport.class);
        Bundle mBundle = new Bundle();

		// queryKat goes first so the temp tables exist before the report query runs against them.
		mBundle.putString("query",queryKat+queryMentah);
		mBundle.putString("JUDUL",JUDUL);
		mBundle.putString("ID",ID);
			
        mIntent.putExtras(mBundle);
        this.startActivityForResult(mIntent, 1122);
		// Finishing means Back from the report skips this form.
		reportlist_Activity_Parsing.this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();

		if(itemID == android.R.id.home) {
			finish();
		}

		// Returns true for every item, not only home.
		return true;
	}

	/**
	 * Unlike generateReport, it sends queryMentah as it stands at click time and leaves this
	 * screen open.
	 */
	class Okay implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
            Intent mIntent = new Intent(reportlist_Activity_Parsing.this, reportlist_ActivityReport.class);
            Bundle mBundle = new Bundle();
              
            mBundle.putString("query",queryKat+queryMentah);
            mBundle.putString("JUDUL",JUDUL);
            mBundle.putString("ID",ID);
                
            mIntent.putExtras(mBundle);
            
            startActivityForResult(mIntent, 1122);
			}
	}
	
		
	class showQuery implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// Shows the exact SQL that would be sent, prefix included.
			Test.setText(queryKat+queryMentah);
			
		}
	}

	@Override
	public void cancelCreateReport() {
		onBackPressed();
	}

	@Override
	public void continueCreateReport() {
		// The keyboard is hidden before substitution and launching, since this screen finishes
		// right after.
		Utility.hideSoftKeyboard(this);
		generateQueryMentah();
		generateReport();
	}
}
