package gbs.xunigrid;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Column chooser of a report. The report activity that shows it implements OnDataPass and gets the
 * chosen columns back through saveData.
 */
public class ColumnFragment extends Fragment {

    public interface OnDataPass {
        void saveData(List<ColumnModel> list);
    }
}
