/*
 * Shows a dialog fragment whose content is inflated from the dialog_register_report_dialog layout,
 * with the window title bar removed. The framework calls onCreateDialog to build the window and
 * then onCreateView to fill it. The no-argument constructor is what the fragment manager uses to
 * recreate the fragment after a configuration change.
 */
package gbs.rizki.report.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import gbs.omegabiz.cloud.R;
import gbs.rizki.model.RegisterPosModel;

public class RegisterReportDetailDialog extends DialogFragment {
    private RegisterPosModel registerPosModel;

    public RegisterReportDetailDialog() {
    }

    public RegisterReportDetailDialog(RegisterPosModel registerPosModel) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_register_report_dialog, container, false);

        this.setHasOptionsMenu(true);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog's content view is set, which happens after
        // onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
