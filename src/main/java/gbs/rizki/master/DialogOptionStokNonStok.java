/*
 * Offers a two-entry pick list, "STOK" and "NON-STOK", and reports the tapped entry through
 * OptionsStokNonStok. A click is mapped by position to onChooseStok or onChooseNonStok. The dialog
 * stays open after a tap unless the listener closes it.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class DialogOptionStokNonStok extends DialogFragment {

    private OptionsStokNonStok listener;

    private AdapterView.OnItemClickListener onListClick = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a listener a tap is ignored, and any position other than 0 or 1 matches
            // neither branch.
            if(listener != null) {
                if(position == 0) {
                    listener.onChooseStok();
                }else if(position == 1) {
                    listener.onChooseNonStok();
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Selection..");
        builder.setView(getListView());

        return builder.create();
    }

    private ListView getListView(){
        ListView listView = new ListView(getActivity());
        ArrayList<String> names = new ArrayList<>();
        // The order matters: the click handler maps position 0 to STOK and position 1 to NON-STOK,
        // so reordering these lines swaps the callbacks.
        names.add("STOK");
        names.add("NON-STOK");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onListClick);

        return listView;
    }

    public void setListener(OptionsStokNonStok listener) {
        this.listener = listener;
    }

    interface OptionsStokNonStok {
        void onChooseStok();
        void onChooseNonStok();
    }
}
