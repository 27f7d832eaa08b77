/*
 * An activity built on AbstractAllActivity whose initOnCreate hook is empty. It declares database
 * handles, position counters, integer lists, an image loader and widget fields, but no code in
 * this class sets or reads any of them.
 */
package gbs.rizki.menuresto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gbs.omegabizcloud.imagecaching.ImageLoader;

import java.util.ArrayList;

public class Themes extends AbstractAllActivity {

    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;

    int id_layout = 1;

    int pos_bp = 0;
    int pos = 0;
    int pos_show = 0;
    int posed = 0;
    int ada = 0;
    int pos_show_i = 0;
    int pos_show_j = 0;
    int jml_layout = 0;

    ArrayList<Integer> id_pos_ivoos = new ArrayList<Integer>();
    ArrayList<Integer> id_pos_recommended = new ArrayList<Integer>();
    ArrayList<Integer> id_pos_bt_plus = new ArrayList<Integer>();
    ArrayList<Integer> id_pos_bt_minus = new ArrayList<Integer>();
    ArrayList<Integer> id_pos_ed_jumlah = new ArrayList<Integer>();
    ArrayList<Integer> id_pos_bt_order = new ArrayList<Integer>();
    ArrayList<Integer> id_pos_image = new ArrayList<Integer>();
    ArrayList<Integer> pos_image_sudah_load = new ArrayList<Integer>();

    ImageLoader imgLoader;

    String noMeja,kodeMeja,kodeMenu,kodeNota,kodeCust;

    ProgressBar pb;
    TextView txt_judul , txt_keterangan, txt_harga;
    Button btn_plus, btn_minus, btn_add, btn_cancel;
    EditText edt_jumlah;
    ImageView imgCover;

    int status_done;

    private float lastX;

    /**
     * Left empty, so creating this activity runs no setup of its own beyond what
     * AbstractAllActivity does.
     */
    @Override
    public void initOnCreate() {
    }





}
