package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Payment screen. It builds the quick-cash buttons and the debit and credit card dialogs. It keeps
 * the chosen bank, EDC account and card number in fields so they can be preselected the next time
 * a dialog opens.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView
        implements
        InterfacePrint.InterfacePengirimProsesPrint,

        StatusChangeEventListener,
        BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

	 private Activity mActivity;

    Context mContext;

    ArrayAdapter<String> adapterDebit;
    ArrayAdapter<String> adapterKredit;
    EditText edt_kartu_debit;
    EditText edt_kartu_kredit;
    String kreditSettlementDelay;
    String noBankDebit;
    String noBankKredit;
    TextView txt_dipilih;
    TextView txt_voucherBeforeTax;
    TextView txt_voucherBeforeTaxPercent;
    String AkunEDCdebit;
    String bankDebit;
    String AkunEDCkredit;
    String bankKredit;

	 void setTombolBayar(LinearLayout ll, int index , int orientation, boolean baru){
        // Layout params and orientation are applied only for a new row. Later calls just append
        // another button to the same row.
        if (baru){
            Log.e("masuk","new");
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(orientation);
        }

        Log.e("masuk","samping");

		TextView title = new TextView(mContext);
		title.setText(button_cash.get(index));
		RelativeLayout.LayoutParams paramstitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramstitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramstitle.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		title.setLayoutParams(paramstitle);
        title.setTextColor(getResources().getColor(R.color.WHITE));
		
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		LinearLayout.LayoutParams params2 = null ;
		// A zero size along the row's axis with weight 1 makes every button share the row equally.
		// For example, three buttons each take a third.
		if (orientation==LinearLayout.HORIZONTAL)
			params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		else
			params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		params2.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		params2.weight = 1 ;
		rl.setLayoutParams(params2);
		rl.setBackgroundResource(R.drawable.btn_color_login);
		rl.addView(title);
		
		rl.setClickable(true);
   	    // The tag repeats the label text so the click handler can read the value back from the
   	    // view without holding the index.
   	    rl.setTag(button_cash.get(index));
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideCustomKeyBoard();
                if (txt_dipilih != null) {
                    // Quick-cash buttons never overwrite the voucher-before-tax fields while that
                    // voucher mode is on. Any other selected field gets the button's label as its
                    // value.
                    boolean cek_voucher = cekPakaiVoucherBeforeTax() && (txt_dipilih == txt_voucherBeforeTax || txt_dipilih == txt_voucherBeforeTaxPercent);
                    if (!cek_voucher)
                        setTxt(txt_dipilih, view.getTag().toString());
                }
			}
		});
		
		ll.addView(rl);
	}
	 
	 
	 /**
	  * Labels for the quick-cash buttons. Each label is both shown on its button and written into
	  * the selected field.
	  */
	 ArrayList<String> button_cash;
	 ArrayList<String> listAkunEDCDebit,listBankDebit,listAkunEDCKredit,listBankKredit,listAkunEDCKreditSettlement,listJenisBankKreditDoku;
     private void dialog_kartu_debit(String value) {
		 LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		 final View promptView = layoutInflater.inflate(R.layout.dialog_bank_debit, null);

		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		 alertDialogBuilder.setTitle("Debit Card");
		 alertDialogBuilder.setCancelable(false);

		 final EditText edt_nominal_debit = (EditText) promptView.findViewById(R.id.edt_nominal_debit);
         final EditText edt_no_kartu = (EditText) promptView.findViewById(R.id.edt_no_kartu);
		 final Spinner spin_bank = (Spinner) promptView.findViewById(R.id.spin_bank);
		 RelativeLayout rl_refresh_spin = (RelativeLayout) promptView.findViewById(R.id.rl_refresh);

		 edt_nominal_debit.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 dialog_insert_currency(edt_nominal_debit);
			 }
		 });

         // The dialog is prefilled with the last confirmed card number, so reopening it keeps the
         // earlier entry.
         edt_no_kartu.setText(noBankDebit);

         adapterDebit = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, listBankDebit);
         adapterDebit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spin_bank.setAdapter(adapterDebit);
         spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                 edt_no_kartu.requestFocus();

             }

             public void onNothingSelected(AdapterView<?> adapterView) {
                 return;
             }
         });

         rl_refresh_spin.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // executeOnExecutor exists only from Honeycomb on. The pool executor lets this
                 // refresh run alongside other tasks instead of queuing behind them.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                     // This dialog's adapter is passed along with all the bank lists, so the
                     // refresh has the spinner that is open.
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterDebit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 } else {
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterDebit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).execute();
                 }

             }
         });

         if(!bankDebit.equals(null)){
           spin_bank.setSelection(adapterDebit.getPosition(bankDebit));
         }

         // The initial value is set before the watcher is attached, so an empty starting value is
         // not forced to "0".
         edt_nominal_debit.setText(value);
         edt_nominal_debit.addTextChangedListener(new TextWatcher() {
             public void afterTextChanged(Editable paramAnonymousEditable) {
                 // An emptied amount becomes "0" and is selected, so the next keystroke replaces
                 // it. The setText call fires the watcher again, but the text is no longer empty,
                 // so it does not loop.
                 if (edt_nominal_debit.getText().toString().isEmpty()) {
                     edt_nominal_debit.setText("0");
                     edt_nominal_debit.selectAll();
                 }
             }

             public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }

             public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }
         });
		 // setup a dialog window
		 alertDialogBuilder.setView(promptView);
		 alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {

                 // With an empty card number, nothing is stored and the previous selection stays.
                 // The dialog still closes, because the positive button always dismisses it.
                 if (!edt_no_kartu.getText().toString().equals("")) {

                     try {
                         // NumberFormat with Locale.US groups thousands with commas and uses a dot
                         // for decimals. For example, 1234.5 is shown as "1,234.5".
                         edt_kartu_debit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.valueOf(Double.parseDouble(removeComa(edt_nominal_debit.getText().toString()))), 2))));
                         bankDebit = spin_bank.getSelectedItem().toString();
                         // The EDC account is picked by spinner position, so listAkunEDCDebit must
                         // stay in the same order and length as listBankDebit.
                         AkunEDCdebit = listAkunEDCDebit.get(spin_bank.getSelectedItemPosition());
                         noBankDebit = edt_no_kartu.getText().toString();

                     } catch (Exception e) {
                         Log.e("error", e.getMessage());
                         Toast.makeText(mActivity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                     }
                 } else {
                     Toast.makeText(mActivity, "Number Debit Card cannot be empty", Toast.LENGTH_LONG).show();
                 }
			 }
		 });

		 alertDialogBuilder.setNegativeButton("Cancel",
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						 dialog.dismiss();
					 }
				 });

         // The view and listeners are built either way, but the dialog is shown only when at least
         // one debit bank exists.
         if(listBankDebit.size() > 0) {
             alertDialogBuilder.show();
         }else{
             Toast.makeText(mActivity,"There is no list of banks in your company. Please add in Master - Bank",Toast.LENGTH_LONG).show();
         }
	 }

     private void dialog_kartu_kredit(String value) {
		 LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		 final View promptView = layoutInflater.inflate(R.layout.dialog_bank_kredit, null);

		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		 alertDialogBuilder.setTitle("Credit Card");
		 alertDialogBuilder.setCancelable(false);

		 final EditText edt_nominal_kredit = (EditText) promptView.findViewById(R.id.edt_nominal_kredit);
         final EditText edt_no_kartu = (EditText) promptView.findViewById(R.id.edt_no_kartu);
		 final Spinner spin_bank = (Spinner) promptView.findViewById(R.id.spin_bank);
		 RelativeLayout rl_refresh_spin = (RelativeLayout) promptView.findViewById(R.id.rl_refresh);

		 edt_nominal_kredit.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 dialog_insert_currency(edt_nominal_kredit);
			 }
		 });

         edt_no_kartu.setText(noBankKredit);

         adapterKredit = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, listBankKredit);
         adapterKredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spin_bank.setAdapter(adapterKredit);
         spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                 edt_no_kartu.requestFocus();
             }

             public void onNothingSelected(AdapterView<?> adapterView) {
                 return;
             }
         });

         rl_refresh_spin.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                     // The credit dialog passes adapterKredit where the debit dialog passes
                     // adapterDebit. The lists passed are the same in both.
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterKredit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 } else {
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterKredit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).execute();
                 }

             }
         });

         if(!bankKredit.equals(null)){
           spin_bank.setSelection(adapterKredit.getPosition(bankKredit));
         }

         edt_nominal_kredit.setText(value);
         edt_nominal_kredit.addTextChangedListener(new TextWatcher() {
             public void afterTextChanged(Editable paramAnonymousEditable) {
                 if (edt_nominal_kredit.getText().toString().isEmpty()) {
                     edt_nominal_kredit.setText("0");
                     edt_nominal_kredit.selectAll();
                 }
             }

             public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }

             public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }
         });
		 // setup a dialog window
		 alertDialogBuilder.setView(promptView);
		 alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {

                 if (!edt_no_kartu.getText().toString().equals("")) {

                     try {
                         edt_kartu_kredit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.valueOf(Double.parseDouble(removeComa(edt_nominal_kredit.getText().toString()))), 2))));
                         bankKredit = spin_bank.getSelectedItem().toString();
                         // The EDC account is picked by spinner position, so listAkunEDCKredit
                         // must line up index for index with listBankKredit.
                         AkunEDCkredit = listAkunEDCKredit.get(spin_bank.getSelectedItemPosition());
                         noBankKredit = edt_no_kartu.getText().toString();
                         // The settlement value is read from Setting_variabel_OC by the same
                         // spinner position, so that list must share the credit bank order.
                         kreditSettlementDelay = Setting_variabel_OC.listAkunEDCKreditSettlement.get(spin_bank.getSelectedItemPosition());

                     } catch (Exception e) {
                         Toast.makeText(mActivity, "Error", Toast.LENGTH_LONG).show();
                     }
                 } else {
                     Toast.makeText(mActivity, "Number Credit Card cannot be empty", Toast.LENGTH_LONG).show();
                 }
			 }
		 });

		 alertDialogBuilder.setNegativeButton("Cancel",
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						 dialog.dismiss();
					 }
				 });

         // The dialog is shown only when at least one credit bank exists. Otherwise a toast points
         // to the bank master.
         if(listBankKredit.size() > 0) {
             alertDialogBuilder.show();
         }else{
             Toast.makeText(mActivity,"There is no list of banks in your company. Please add in Master - Bank",Toast.LENGTH_LONG).show();
         }
	 }


    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // The height is set to 0 before making the view visible, so it does not flash at full size
        // before the animation starts.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can still
                // resize when its content changes after expanding.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        // The duration is one millisecond per dp of height. For example, 300 px at density 2 gives
        // 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // The current measured height is used, so the view must already have been laid out. A
        // height of 0 gives a zero-length animation.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // On the last frame the view is hidden instead of being set to height 0. expand
                // resets the height before it is shown again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (initialHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

	void pesan_peringatan(String ket_tambahan) {
		AlertDialog.Builder builderPesan = new AlertDialog.Builder(mContext);
		builderPesan.setTitle("Warning");
		builderPesan.setMessage(ket_tambahan);
		builderPesan.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
			}
		});
		builderPesan.show();

	}
}
