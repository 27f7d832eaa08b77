/*
 * Shows a small "ADD NEW ITEM" chooser with two buttons. Pressing one dismisses the chooser and
 * opens EntryProductDialog or EntryServiceDialog through the activity's FragmentManager, tagged
 * "PRODUCT" or "SERVICE". The tipe value given at construction is kept in the fragment arguments
 * and is passed on only to the product dialog.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import gbs.omegabiz.cloud.R;

public class EntryPosItemDialog extends DialogFragment implements View.OnClickListener {

    private final String mTitle = "ADD NEW ITEM";
    private final int mLayout = R.layout.dialog_entry_positem;
    private final String mTagsProduct = "PRODUCT";
    private final String mTagsService = "SERVICE";

    private Activity mActivity;
    private View mView;
    private Button mBtnNewProduct;
    private Button mBtnNewService;
    private FragmentManager mFragmentManager;

    int tipe;

    // The framework makes the fragment again through this constructor when the activity is
    // recreated, with the arguments set below, from which tipe is read back.
    public EntryPosItemDialog() {
    }

    /**
     * tipe is written to the arguments as well as the field, because onCreateDialog reads it back
     * from the arguments.
     */
    public EntryPosItemDialog(int tipe) {
        this.tipe = tipe;
        Bundle args = new Bundle();
        args.putInt("tipe", tipe);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        tipe = getArguments().getInt("tipe");
        mActivity = getActivity();
        // Captured here so showEntryDialog can still show the next dialog after this one has been
        // dismissed.
        mFragmentManager = mActivity.getFragmentManager();

        setDialogView();

        initWidget();

        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(mView)
                .create();
    }

    private void setDialogView() {
        mView = mActivity.getLayoutInflater().inflate(mLayout, null, false);
    }

    private void initWidget() {
        mBtnNewProduct = (Button) mView.findViewById(R.id.btn_new_product);
        mBtnNewService = (Button) mView.findViewById(R.id.btn_new_service);

        mBtnNewProduct.setOnClickListener(this);
        mBtnNewService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_product:
                showEntryDialog(mTagsProduct);
                break;
            case R.id.btn_new_service:
                showEntryDialog(mTagsService);
                break;
        }
    }

    private void showEntryDialog(String TAGS) {
        // The chooser closes before the next dialog opens, so only one of the two is on screen.
        dismiss();
        DialogFragment dialog = null;
        // The case labels must match the mTagsProduct and mTagsService strings passed from
        // onClick.
        switch (TAGS) {
            case ("PRODUCT"):
                dialog = new EntryProductDialog(tipe);
                break;
            case ("SERVICE"):
                dialog = new EntryServiceDialog();
                break;
        }
        dialog.show(mFragmentManager, TAGS);
    }
}
