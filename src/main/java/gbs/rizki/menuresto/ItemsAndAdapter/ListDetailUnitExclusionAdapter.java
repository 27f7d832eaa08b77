/*
 * Shows each ItemDetailUnitExclusion as a row with its work type description and a delete control.
 * Deleting first asks for yes/no confirmation. On yes, an item flagged as new is only removed
 * through the hosting activity, while a saved item also has a delete query, built from the
 * activity's code, set on the activity before removal. The context must be an
 * ActivityEntryMasterDetailUnitExclusion, because the constructor casts it and throws
 * ClassCastException otherwise.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.ActivityEntryMasterDetailUnitExclusion;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class ListDetailUnitExclusionAdapter extends ArrayAdapter<ItemDetailUnitExclusion> {

	Context mContext;
	private final ArrayList<ItemDetailUnitExclusion> itemDetailUnitExclusion;
	ActivityEntryMasterDetailUnitExclusion act;

	public ListDetailUnitExclusionAdapter(Context mContext,
			ArrayList<ItemDetailUnitExclusion> itemDetailUnitExclusion) {
		super(mContext, R.layout.frag_list_detail_unit_exclusion, itemDetailUnitExclusion);
		this.mContext = mContext;
		this.itemDetailUnitExclusion = itemDetailUnitExclusion;
		act = (ActivityEntryMasterDetailUnitExclusion) mContext;
	}

	/**
	 * The position is final so that the click listener and dialog callback below can capture it.
	 */
	public View getView(final int position, View mView, ViewGroup mParent) {
		if (mView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View mViewItems = new View(mContext);
			mViewItems = mInflater.inflate(R.layout.frag_list_detail_unit_exclusion, mParent, false);

			mView = mViewItems;
		}

		RelativeLayout rlDelete = (RelativeLayout)mView.findViewById(R.id.rl_delete);
		TextViewSerif txtNamaJenisPekerjaan = (TextViewSerif)mView.findViewById(R.id.txt_jenispekerjaan);

		txtNamaJenisPekerjaan.setText(itemDetailUnitExclusion.get(position).getKeteranganJenisPekerjaan());

		// A new listener replaces the previous one each time the row is bound, so a recycled row
		// always acts on the item it currently shows.
		rlDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InterfaceUmum.interfaceDialogYESNO dialogYESNO = new InterfaceUmum.interfaceDialogYESNO() {
					@Override
					public void getAnswer(boolean isAnswer) {
						if (isAnswer){
							// items already saved also need a delete query
							if (itemDetailUnitExclusion.get(position).isItemBaru()){
								act.deleteItem(position);
							} else {
								// The query is built from the item at this position before
								// deleteItem is called, so it still reads that item even if
								// deleteItem removes it.
								act.setQueryUpdate(FungsiGetQuery.getQueryDeleteDetailUnitExclusion(act.getKode(), itemDetailUnitExclusion.get(position)));
								act.deleteItem(position);
							}
						}
					}
				};
				// The work type description is the dialog message, and the answer arrives later in
				// getAnswer, which uses the position captured when the row was bound.
				FungsiDialog.dialogYESNO(itemDetailUnitExclusion.get(position).getKeteranganJenisPekerjaan(), mContext, dialogYESNO);
			}
		});

		return mView;
	}
}
