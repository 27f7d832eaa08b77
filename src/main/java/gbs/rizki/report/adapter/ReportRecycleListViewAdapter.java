/*
 * Builds the rows of a report table from row data held in memory. Each row is a list of styled
 * cell texts, one per column, and each column is drawn as a layout holding two text views. The
 * view holder looks up one layout and two text views per column when it is created, using the
 * column count from the shared table object. Each bind then fills those views, choosing background
 * and visibility from the column flags and, when the table is grouped, from the row type stored as
 * the last element of that row's group data. The table object must report the same column count
 * for the adapter's whole life.
 */
package gbs.rizki.report.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.report.tabel.MenampilkanTabelRecyclerView;

import java.util.ArrayList;

public class ReportRecycleListViewAdapter extends RecyclerView.Adapter<ReportRecycleListViewAdapter.RecycleViewReportViewHolder> {

    /**
     * Per-column maximum, indexed like the columns; a value above zero makes the bind fill that
     * column's second text view with a run of letters.
     */
    ArrayList<Integer> listIsiMax;
    /**
     * One entry per adapter position; each inner list holds that row's cell texts by column and
     * may be shorter than the column count.
     */
    ArrayList<ArrayList<SpannableString>> listIsi;
    /**
     * Per-column flag; a value of 1 makes the holder pass true to ubahAlign for that column's text
     * views.
     */
    ArrayList<Integer> listSummary;
    /**
     * Per-column visibility flag; must have an entry for every column index a row reaches.
     */
    ArrayList<Boolean> kolomAktif;
    /**
     * Supplies the column count, the grouping switch and the grouped-row data; it is read both
     * when holders are built and on every bind.
     */
    MenampilkanTabelRecyclerView fungsiMenampilkanTabelRecyclerView;
    public String filter = "";

    public ReportRecycleListViewAdapter(ArrayList<Integer> listIsiMax,
                                        ArrayList<ArrayList<SpannableString>> listIsi,
                                        ArrayList<Integer> listSummary,
                                        ArrayList<Boolean> kolomAktif,
                                        MenampilkanTabelRecyclerView fungsiMenampilkanTabelRecyclerView) {
        // The lists are kept as references, so changes the caller makes to them show up at the
        // next bind once the adapter is notified.
        this.listIsiMax = listIsiMax;
        this.listIsi = listIsi;
        this.listSummary = listSummary;
        this.kolomAktif = kolomAktif;
        this.fungsiMenampilkanTabelRecyclerView = fungsiMenampilkanTabelRecyclerView;
    }

    @NonNull
    @Override
    public RecycleViewReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_table_recycleview, parent, false);
        return new RecycleViewReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycleViewReportViewHolder holder, int position) {
        ArrayList<SpannableString> listIsiTemp = listIsi.get(position);
        // Loops over the table's column count, not the row's size, so every holder slot is touched
        // and slots past the row's data can be hidden.
        for (int i = 0; i < fungsiMenampilkanTabelRecyclerView.getJumlahKolom(); i++) {
            // RL
            holder.listRl.get(i).setBackgroundResource(R.drawable.relativelayout_list_row_recyclerview);
            // Rows with fewer cells than columns hide the extra slots; for example, a row of 3
            // cells in a 5-column table hides slots 3 and 4.
            if (i >= listIsiTemp.size()) {
                holder.listRl.get(i).setVisibility(View.GONE);
            } else {
                // The last element of a grouped row holds its row type (group summary or group title)
                if (fungsiMenampilkanTabelRecyclerView.isKolomGrup() && fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().size() > 0) {
                    // The row type is read from the last element of the grouped row at the same
                    // position, so the grouped data must have an entry for every adapter position.
                    // A row ending in "JENIS_SUMMARY_GRUP" gets the footer background and one
                    // ending in "JENIS_JUDUL_GRUP" gets the header background.
                    if (fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().get(position).get(fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().get(position).size() - 1).equals("JENIS_SUMMARY_GRUP")) {
                        holder.listRl.get(i).setBackgroundResource(R.drawable.relativelayout_list_footer_recyclerview);
                    } else if (fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().get(position).get(fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().get(position).size() - 1).equals("JENIS_JUDUL_GRUP")) {
                        holder.listRl.get(i).setBackgroundResource(R.drawable.relativelayout_list_header_recyclerview);
                    }
                }
                // Active columns are always shown for cells that exist.
                if (kolomAktif.get(i)) {
                    holder.listRl.get(i).setVisibility(View.VISIBLE);
                } else {
                    // An inactive column is still shown on group title rows of a grouped table,
                    // and hidden on every other row.
                    if (fungsiMenampilkanTabelRecyclerView.isKolomGrup() && fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().size() > 0) {
                        if (fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().get(position).get(fungsiMenampilkanTabelRecyclerView.getListIsiTabelGrup().get(position).size() - 1).equals("JENIS_JUDUL_GRUP")) {
                            holder.listRl.get(i).setVisibility(View.VISIBLE);
                        } else {
                            holder.listRl.get(i).setVisibility(View.GONE);
                        }
                    } else {
                        holder.listRl.get(i).setVisibility(View.GONE);
                    }
                }
                // TV
                holder.listTv.get(i).setText(listIsiTemp.get(i), TextView.BufferType.SPANNABLE);
                // TVB
                if (listIsiMax.get(i) > 0) {
                    holder.listTvb.get(i).setText("");
                    for (int j = 0; j < listIsiMax.get(i) + 2; j++) {
                        holder.listTvb.get(i).setText(holder.listTvb.get(i).getText().toString() + "A");
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One item per row list, so the grouped data and row lists have to stay the same length.
        return listIsi.size();
    }

    /**
     * An inner class, so its constructor reads the adapter's listSummary and table object; those
     * must be set before the first holder is created.
     */
    public class RecycleViewReportViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds 150 entries, so the column count may be at most 150. A larger count makes the
         * constructor index past the end of these arrays.
         */
        private int idRl[] = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5,
                R.id.rl_6, R.id.rl_7, R.id.rl_8, R.id.rl_9, R.id.rl_10,
                R.id.rl_11, R.id.rl_12, R.id.rl_13, R.id.rl_14, R.id.rl_15,
                R.id.rl_16, R.id.rl_17, R.id.rl_18, R.id.rl_19, R.id.rl_20,
                R.id.rl_21, R.id.rl_22, R.id.rl_23, R.id.rl_24, R.id.rl_25,
                R.id.rl_26, R.id.rl_27, R.id.rl_28, R.id.rl_29, R.id.rl_30,
                R.id.rl_31, R.id.rl_32, R.id.rl_33, R.id.rl_34, R.id.rl_35,
                R.id.rl_36, R.id.rl_37, R.id.rl_38, R.id.rl_39, R.id.rl_40,
                R.id.rl_41, R.id.rl_42, R.id.rl_43, R.id.rl_44, R.id.rl_45,
                R.id.rl_46, R.id.rl_47, R.id.rl_48, R.id.rl_49, R.id.rl_50,
                R.id.rl_51, R.id.rl_52, R.id.rl_53, R.id.rl_54, R.id.rl_55,
                R.id.rl_56, R.id.rl_57, R.id.rl_58, R.id.rl_59, R.id.rl_60,
                R.id.rl_61, R.id.rl_62, R.id.rl_63, R.id.rl_64, R.id.rl_65,
                R.id.rl_66, R.id.rl_67, R.id.rl_68, R.id.rl_69, R.id.rl_70,
                R.id.rl_71, R.id.rl_72, R.id.rl_73, R.id.rl_74, R.id.rl_75,
                R.id.rl_76, R.id.rl_77, R.id.rl_78, R.id.rl_79, R.id.rl_80,
                R.id.rl_81, R.id.rl_82, R.id.rl_83, R.id.rl_84, R.id.rl_85,
                R.id.rl_86, R.id.rl_87, R.id.rl_88, R.id.rl_89, R.id.rl_90,
                R.id.rl_91, R.id.rl_92, R.id.rl_93, R.id.rl_94, R.id.rl_95,
                R.id.rl_96, R.id.rl_97, R.id.rl_98, R.id.rl_99, R.id.rl_100,
                R.id.rl_101, R.id.rl_102, R.id.rl_103, R.id.rl_104, R.id.rl_105,
                R.id.rl_106, R.id.rl_107, R.id.rl_108, R.id.rl_109, R.id.rl_110,
                R.id.rl_111, R.id.rl_112, R.id.rl_113, R.id.rl_114, R.id.rl_115,
                R.id.rl_116, R.id.rl_117, R.id.rl_118, R.id.rl_119, R.id.rl_120,
                R.id.rl_121, R.id.rl_122, R.id.rl_123, R.id.rl_124, R.id.rl_125,
                R.id.rl_126, R.id.rl_127, R.id.rl_128, R.id.rl_129, R.id.rl_130,
                R.id.rl_131, R.id.rl_132, R.id.rl_133, R.id.rl_134, R.id.rl_135,
                R.id.rl_136, R.id.rl_137, R.id.rl_138, R.id.rl_139, R.id.rl_140,
                R.id.rl_141, R.id.rl_142, R.id.rl_143, R.id.rl_144, R.id.rl_145,
                R.id.rl_146, R.id.rl_147, R.id.rl_148, R.id.rl_149, R.id.rl_150};
        private int idTv[] = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5,
                R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10,
                R.id.tv_11, R.id.tv_12, R.id.tv_13, R.id.tv_14, R.id.tv_15,
                R.id.tv_16, R.id.tv_17, R.id.tv_18, R.id.tv_19, R.id.tv_20,
                R.id.tv_21, R.id.tv_22, R.id.tv_23, R.id.tv_24, R.id.tv_25,
                R.id.tv_26, R.id.tv_27, R.id.tv_28, R.id.tv_29, R.id.tv_30,
                R.id.tv_31, R.id.tv_32, R.id.tv_33, R.id.tv_34, R.id.tv_35,
                R.id.tv_36, R.id.tv_37, R.id.tv_38, R.id.tv_39, R.id.tv_40,
                R.id.tv_41, R.id.tv_42, R.id.tv_43, R.id.tv_44, R.id.tv_45,
                R.id.tv_46, R.id.tv_47, R.id.tv_48, R.id.tv_49, R.id.tv_50,
                R.id.tv_51, R.id.tv_52, R.id.tv_53, R.id.tv_54, R.id.tv_55,
                R.id.tv_56, R.id.tv_57, R.id.tv_58, R.id.tv_59, R.id.tv_60,
                R.id.tv_61, R.id.tv_62, R.id.tv_63, R.id.tv_64, R.id.tv_65,
                R.id.tv_66, R.id.tv_67, R.id.tv_68, R.id.tv_69, R.id.tv_70,
                R.id.tv_71, R.id.tv_72, R.id.tv_73, R.id.tv_74, R.id.tv_75,
                R.id.tv_76, R.id.tv_77, R.id.tv_78, R.id.tv_79, R.id.tv_80,
                R.id.tv_81, R.id.tv_82, R.id.tv_83, R.id.tv_84, R.id.tv_85,
                R.id.tv_86, R.id.tv_87, R.id.tv_88, R.id.tv_89, R.id.tv_90,
                R.id.tv_91, R.id.tv_92, R.id.tv_93, R.id.tv_94, R.id.tv_95,
                R.id.tv_96, R.id.tv_97, R.id.tv_98, R.id.tv_99, R.id.tv_100,
                R.id.tv_101, R.id.tv_102, R.id.tv_103, R.id.tv_104, R.id.tv_105,
                R.id.tv_106, R.id.tv_107, R.id.tv_108, R.id.tv_109, R.id.tv_110,
                R.id.tv_111, R.id.tv_112, R.id.tv_113, R.id.tv_114, R.id.tv_115,
                R.id.tv_116, R.id.tv_117, R.id.tv_118, R.id.tv_119, R.id.tv_120,
                R.id.tv_121, R.id.tv_122, R.id.tv_123, R.id.tv_124, R.id.tv_125,
                R.id.tv_126, R.id.tv_127, R.id.tv_128, R.id.tv_129, R.id.tv_130,
                R.id.tv_131, R.id.tv_132, R.id.tv_133, R.id.tv_134, R.id.tv_135,
                R.id.tv_136, R.id.tv_137, R.id.tv_138, R.id.tv_139, R.id.tv_140,
                R.id.tv_141, R.id.tv_142, R.id.tv_143, R.id.tv_144, R.id.tv_145,
                R.id.tv_146, R.id.tv_147, R.id.tv_148, R.id.tv_149, R.id.tv_150};
        private int idTvb[] = {R.id.tvb_1, R.id.tvb_2, R.id.tvb_3, R.id.tvb_4, R.id.tvb_5,
                R.id.tvb_6, R.id.tvb_7, R.id.tvb_8, R.id.tvb_9, R.id.tvb_10,
                R.id.tvb_11, R.id.tvb_12, R.id.tvb_13, R.id.tvb_14, R.id.tvb_15,
                R.id.tvb_16, R.id.tvb_17, R.id.tvb_18, R.id.tvb_19, R.id.tvb_20,
                R.id.tvb_21, R.id.tvb_22, R.id.tvb_23, R.id.tvb_24, R.id.tvb_25,
                R.id.tvb_26, R.id.tvb_27, R.id.tvb_28, R.id.tvb_29, R.id.tvb_30,
                R.id.tvb_31, R.id.tvb_32, R.id.tvb_33, R.id.tvb_34, R.id.tvb_35,
                R.id.tvb_36, R.id.tvb_37, R.id.tvb_38, R.id.tvb_39, R.id.tvb_40,
                R.id.tvb_41, R.id.tvb_42, R.id.tvb_43, R.id.tvb_44, R.id.tvb_45,
                R.id.tvb_46, R.id.tvb_47, R.id.tvb_48, R.id.tvb_49, R.id.tvb_50,
                R.id.tvb_51, R.id.tvb_52, R.id.tvb_53, R.id.tvb_54, R.id.tvb_55,
                R.id.tvb_56, R.id.tvb_57, R.id.tvb_58, R.id.tvb_59, R.id.tvb_60,
                R.id.tvb_61, R.id.tvb_62, R.id.tvb_63, R.id.tvb_64, R.id.tvb_65,
                R.id.tvb_66, R.id.tvb_67, R.id.tvb_68, R.id.tvb_69, R.id.tvb_70,
                R.id.tvb_71, R.id.tvb_72, R.id.tvb_73, R.id.tvb_74, R.id.tvb_75,
                R.id.tvb_76, R.id.tvb_77, R.id.tvb_78, R.id.tvb_79, R.id.tvb_80,
                R.id.tvb_81, R.id.tvb_82, R.id.tvb_83, R.id.tvb_84, R.id.tvb_85,
                R.id.tvb_86, R.id.tvb_87, R.id.tvb_88, R.id.tvb_89, R.id.tvb_90,
                R.id.tvb_91, R.id.tvb_92, R.id.tvb_93, R.id.tvb_94, R.id.tvb_95,
                R.id.tvb_96, R.id.tvb_97, R.id.tvb_98, R.id.tvb_99, R.id.tvb_100,
                R.id.tvb_101, R.id.tvb_102, R.id.tvb_103, R.id.tvb_104, R.id.tvb_105,
                R.id.tvb_106, R.id.tvb_107, R.id.tvb_108, R.id.tvb_109, R.id.tvb_110,
                R.id.tvb_111, R.id.tvb_112, R.id.tvb_113, R.id.tvb_114, R.id.tvb_115,
                R.id.tvb_116, R.id.tvb_117, R.id.tvb_118, R.id.tvb_119, R.id.tvb_120,
                R.id.tvb_121, R.id.tvb_122, R.id.tvb_123, R.id.tvb_124, R.id.tvb_125,
                R.id.tvb_126, R.id.tvb_127, R.id.tvb_128, R.id.tvb_129, R.id.tvb_130,
                R.id.tvb_131, R.id.tvb_132, R.id.tvb_133, R.id.tvb_134, R.id.tvb_135,
                R.id.tvb_136, R.id.tvb_137, R.id.tvb_138, R.id.tvb_139, R.id.tvb_140,
                R.id.tvb_141, R.id.tvb_142, R.id.tvb_143, R.id.tvb_144, R.id.tvb_145,
                R.id.tvb_146, R.id.tvb_147, R.id.tvb_148, R.id.tvb_149, R.id.tvb_150};

        /**
         * Filled in column order, so index i in each list matches column i used in the bind.
         */
        public ArrayList<RelativeLayout> listRl = new ArrayList<>();
        public ArrayList<TextView> listTv = new ArrayList<>();
        public ArrayList<TextView> listTvb = new ArrayList<>();

        public RecycleViewReportViewHolder(@NonNull View itemView) {
            super(itemView);
            // The number of slots looked up is fixed when the holder is made; the bind's column
            // count must not grow past it, or listRl.get(i) goes out of range.
            for (int i = 0; i < fungsiMenampilkanTabelRecyclerView.getJumlahKolom(); i++) {
                listRl.add((RelativeLayout) itemView.findViewById(idRl[i]));

                int idTv = this.idTv[i];
                int idTvb = this.idTvb[i];

                // Alignment is applied by resource id within this row view before the views are
                // stored, using the column's summary flag.
                MenampilkanTabelRecyclerView.ubahAlign(idTv, idTvb, listSummary.get(i) == 1, itemView);

                listTv.add((TextView) itemView.findViewById(this.idTv[i]));
                listTvb.add((TextView) itemView.findViewById(this.idTvb[i]));
            }
        }
    }
}
