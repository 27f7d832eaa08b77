/*
 * Collects a typed reason and passes it to the listener set with setListener. The inflated
 * dialog_void layout supplies the reason field and two buttons: cancel only closes the dialog,
 * while void sends the reason through onSubmit and then closes.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import gbs.omegabiz.cloud.R;

public class DialogCancelPO extends DialogFragment {

    private Button btn_cancel, btn_void;
    private EditText edt_reason;

    private ActivityPreEntryPO.PreEntryPOListener.Dialog listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_void, null, false);
        initWidget(parent);
        builder.setView(parent);

        return builder.create();
    }

    private void initWidget(View parent){
        edt_reason = (EditText) parent.findViewById(R.id.edt_reason);
        btn_cancel = (Button) parent.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_void = (Button) parent.findViewById(R.id.btn_void);
        btn_void.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = edt_reason.getText().toString();
                // An empty field does nothing: the dialog stays open and onSubmit is not called.
                // The text is not trimmed, so a reason of only spaces still goes through.
                if(reason.isEmpty()) {
                    return;
                }

                if(listener != null) {
                    listener.onSubmit(reason);
                }
                // Dismisses even when no listener is set, in which case the reason is dropped.
                dismiss();
            }
        });
    }

    public void setListener(ActivityPreEntryPO.PreEntryPOListener.Dialog listener) {
        this.listener = listener;
    }
}
