/*
 * Binds each menu entry to a recycled row with a name, an image, a checkbox and a price field.
 * Checkbox and price edits are written back, by position, into
 * ActivityEntryJenisRestoran.itemmenu, while the display is read from this adapter's static list.
 * The two lists must therefore match by index. Because rows are reused, every bind first detaches
 * the previous listeners and watchers and then attaches new ones for the current position. The two
 * price watchers are stored in the field's tag so the next bind can find and remove them.
 */
package gbs.rizki.master;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;

import java.util.ArrayList;

public class EntryJenisRestoMenuAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Static, so it is shared by all instances; each constructor replaces it, and getdata returns
	 * whatever list was set last.
	 */
	private static ArrayList<EntryJenisRestoMenuItem> menu;

	@Override
	public int getCount() {
		return menu.size();
	}

	@Override
	public Object getItem(int position) {
		return menu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public EntryJenisRestoMenuAdapter(Context c, ArrayList<EntryJenisRestoMenuItem> m) {
		this.mContext = c;
		menu = m;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;


		if(v == null){
			LayoutInflater li 	= 	(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
			v = new View(mContext);
			v = li.inflate(R.layout.frag_list_jenisresto_menu, parent, false);
		}


		final TextView txtNamaMenu			= (TextView) v.findViewById(R.id.txt_menu);
		final EditText ed_harga 		= (EditText) v.findViewById(R.id.ed_harga);
		final CheckBox cbJenisRestoMenu 		= (CheckBox) v.findViewById(R.id.cb_jenisrestomenu);
		final ImageView icon_imageitem					= (ImageView) v.findViewById(R.id.img_jenisrestomenu);
		txtNamaMenu.setText(menu.get(position).getNamaMenu());

		// Any exception from building the path or loading the image is swallowed, so a bad image
		// never stops the row from binding.
		try{
			Login_Activity.imgLoader.DisplayImage(getImageEx(menu.get(position).getGambar()), icon_imageitem);

		}catch(Exception e){}

		// The old listener is cleared first so that restoring the checked state of a recycled row
		// does not fire it and write into another item.
		cbJenisRestoMenu.setOnCheckedChangeListener(null);
		if (menu.get(position).getCek() == false){
			cbJenisRestoMenu.setChecked(false);
		}else{
			cbJenisRestoMenu.setChecked(true);
		}

		cbJenisRestoMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				ActivityEntryJenisRestoran.itemmenu.get(position).setCek(arg1);
				if(!arg1){
					// Unchecking sets the price to "0" in the data and in the field; the setText
					// call then also runs the price watchers.
					ActivityEntryJenisRestoran.itemmenu.get(position).setHarga("0");
					ed_harga.setText("0");
				}
			}
		});

		// Removes the watchers left by the previous bind of this view. Without this, the setText
		// below would run the old position's hargaWatcher and overwrite that item's price, and
		// watchers would pile up on each bind.
		if (ed_harga.getTag() instanceof TextWatcher[]){
			for (TextWatcher w : (TextWatcher[]) ed_harga.getTag()){
				ed_harga.removeTextChangedListener(w);
			}
		}
		ed_harga.setText(menu.get(position).getHarga());

		// The formatter is registered before hargaWatcher, so its callbacks run first for the same
		// edit.
		final TextWatcher formatter = new CurrencyFormatter(ed_harga);
		ed_harga.addTextChangedListener(formatter);
		final TextWatcher hargaWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// An emptied field is reset to "0" and selected so the next digit replaces it.
				// That setText runs this watcher again with "0", which takes the else branch.
				if(ed_harga.getText().toString().equals("")){
					ed_harga.setText("0");
					ed_harga.selectAll();
					ActivityEntryJenisRestoran.itemmenu.get(position).setHarga("0");
				}else{
					// Only the digits are stored, e.g. "12,500" is saved as "12500".
					ActivityEntryJenisRestoran.itemmenu.get(position).setHarga(removeComa(ed_harga.getText().toString()));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		};
		ed_harga.addTextChangedListener(hargaWatcher);
		ed_harga.setTag(new TextWatcher[]{formatter, hargaWatcher});

		return v;
	}



	/**
	 * Keeps the text after the last backslash and adds alamatImage in front, e.g.
	 * "C:\img\nasi.jpg" becomes alamatImage + "nasi.jpg". A path with no backslash is used whole,
	 * and null becomes "null".
	 */
	private static String getImageEx(String ex){
		if (ex == null) ex="null";
		String image = ex.substring(ex.lastIndexOf("\\")+1,ex.length());
		return Setting_variabel_OC.alamatImage  + image;
	}

	public static ArrayList<EntryJenisRestoMenuItem> getdata(){
		return menu;
	}

	/**
	 * Tries to parse each character as a single digit and drops any that fail, e.g. "1,250.75"
	 * gives "125075". The decimal point is removed as well, and an input with no digits gives "".
	 */
	public String removeComa(String desimal){
		String getDesimal= "";
		for(int i = 0; i< desimal.length(); i++){
			try{
				int refstr = Integer.parseInt(desimal.substring(i, i+1));
				getDesimal += String.valueOf(refstr);

			}catch(Exception e){ 
			}
		}
		return getDesimal;
	}
}
