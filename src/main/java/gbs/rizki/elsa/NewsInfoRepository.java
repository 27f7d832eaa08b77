/*
 * Supplies NewsInfo lists to the presenter; getAllNewsInfo returns a new empty list on each call.
 */
package gbs.rizki.elsa;

import android.app.Activity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class NewsInfoRepository
        implements NewsInfoInterface.Data {

    private Activity mActivity;

    public NewsInfoRepository(Activity activity) {
        mActivity = activity;
    }

    @Override
    public List<NewsInfo> getAllNewsInfo() {
        return new ArrayList<NewsInfo>();
    }

    private String getQueryAll() {
        String query = "select " +
                "Title,Keterangan,TglMulai" +
                " from NewsInformation " +
                "where " +
                "Branch='" + Login_Activity.branch + "' " +
                "and getdate() between TglMulai and TglAkhir " +
                "and Aktif=1 " +
                "order by TglMulai desc";
        return query;
    }

    private ResultSet getNewsInfoByQuery(String query) {
        SQLEksek sql = new SQLEksek(mActivity);
        int columnCount = 3;
        // Runs the text as a select (tipe 0) and accepts the result only when it has three
        // columns, the first named Title and the last TglMulai. This matches the column list
        // Title, Keterangan, TglMulai in getQueryAll.
        return sql.EksekQueryWithGetCountColumn(query, 0, columnCount, "Title", "TglMulai");
    }

}
