/*
 * Keeps the guest menu's promo videos in step with the service in the background and tells the
 * InterfaceVideoImagePromo listener when each check ends. getVideo and getVideoRefresh both run
 * ProsesVideo, which reads the list through getListDariServer, rewrites the local table and
 * fetches missing files with downloadFile. The refresh flag decides whether a stored list is kept
 * and whether stale files are swept out. updateCounterViewVideoAds works apart from that, on its
 * own thread, and needs only the DatabaseHelper passed to it.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.ItemsAndAdapter.VideoImagePromoItems;

/**
 * The promo videos that the guest menu plays between orders (local table VideoImagePromo, jenis 1,
 * files under Setting_variabel_OC.alamatVideoPromo).
 * <p>
 * The branch's list comes from the video service as a JSON array of
 * {"id","namafile","judul","urutan","jenis","url","aktif"} (alamatVideo + "promo_list.php", POST
 * cabang). Active videos are kept in VideoImagePromo and their files downloaded when missing;
 * inactive ones lose their row and file. The view counts the guest menu gathers are sent back
 * (alamatVideo + "promo_view.php", POST cabang, meja, data = [{"id","jmlview"}...]) and reset once
 * the service answers.
 */
public class FungsiVideoGuestMenu {
    private final Context ctx;
    private final DatabaseHelper dbHelp;
    private final InterfaceVideoImagePromo inter;

    public FungsiVideoGuestMenu(Context ctx, DatabaseHelper dbHelp, InterfaceVideoImagePromo inter) {
        this.ctx = ctx;
        this.dbHelp = dbHelp;
        this.inter = inter;
    }

    public static String getAlamatListPromo() {
        return Setting_variabel_OC.alamatVideo + "promo_list.php";
    }

    public static String getAlamatViewPromo() {
        return Setting_variabel_OC.alamatVideo + "promo_view.php";
    }

    /** Loads the list only when no promo video is stored yet, then tells inter. */
    public void getVideo() {
        // THREAD_POOL_EXECUTOR lets this run beside other AsyncTasks instead of queueing behind
        // them on the default serial executor.
        new ProsesVideo(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Reloads the list from the service, replacing the stored one, then tells inter. */
    public void getVideoRefresh() {
        new ProsesVideo(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Sends the view counts of the promo videos gathered on table kodeMeja, in the background. */
    public static void updateCounterViewVideoAds(final String kodeMeja, final DatabaseHelper dbHelp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String isi = dbHelp.getJSONVideoImagePromo();
                    // With an empty string nothing is sent and the counts stay as they are.
                    if (isi.equals(""))
                        return;
                    ArrayList<ParameterPOSTItems> params = new ArrayList<>();
                    params.add(new ParameterPOSTItems("cabang", Login_Activity.kodeKat));
                    params.add(new ParameterPOSTItems("meja", kodeMeja == null ? "" : kodeMeja));
                    // The stored objects are wrapped in brackets here to form the JSON array that
                    // the service takes.
                    params.add(new ParameterPOSTItems("data", "[" + isi + "]"));
                    String hasil = new FungsiAksesWebServer().kirimKeWebService(getAlamatViewPromo(), params, null, 1,
                            FungsiAksesWebServer.POST);
                    // A blank answer counts as failure and keeps the counts for the next send; any
                    // other answer resets them.
                    if (!hasil.trim().equals(""))
                        dbHelp.resetAllJmlViewVideoImagePromo();
                } catch (Exception e) {
                    Log.e("updateCounterViewVideo", "" + e.getMessage());
                }
            }
        }).start();
    }

    private class ProsesVideo extends AsyncTask<String, String, String> {
        private final boolean refresh;

        ProsesVideo(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Without refresh, a table that already holds rows is left alone, and
                // onPostExecute still tells inter.
                if (!refresh && dbHelp.getListVideoImagePromoOrderByUrutan().size() > 0)
                    return null;
                ArrayList<VideoImagePromoItems> list = getListDariServer();
                // A null list (no answer or bad JSON) leaves the table and the files untouched.
                if (list == null)
                    return null;

                File folder = new File(Setting_variabel_OC.alamatVideoPromo);
                if (!folder.exists())
                    folder.mkdirs();

                // Refresh sweeps the folder: any file whose name is not an active item's,
                // including leftover .part files, is deleted before all rows are dropped. An empty
                // array from the service therefore clears every file and row.
                if (refresh) {
                    ArrayList<String> namaAktif = new ArrayList<>();
                    for (VideoImagePromoItems item : list)
                        if (item.isAktif())
                            namaAktif.add(item.getNamaFile());
                    File[] files = folder.listFiles();
                    if (files != null)
                        for (File f : files)
                            if (f.isFile() && !namaAktif.contains(f.getName()))
                                f.delete();
                    dbHelp.deleteAllVideoImagePromo();
                } else {
                    dbHelp.deleteVideoImagePromo(list);
                }

                ArrayList<VideoImagePromoItems> listAktif = new ArrayList<>(list);
                // Rows are written before the downloads, so the table can list items whose files
                // are still missing if a download fails.
                dbHelp.insertUpdateVideoImagePromo(listAktif);
                for (VideoImagePromoItems item : listAktif)
                    downloadFile(item, folder);
            } catch (Exception e) {
                Log.e("FungsiVideoGuestMenu", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the main thread after every doInBackground, including the
            // early returns and the caught errors.
            if (inter != null)
                inter.setelahPengecekanVideoImagePromo();
        }
    }

    /** Null when the service cannot be reached or answers with something else than a list. */
    private ArrayList<VideoImagePromoItems> getListDariServer() {
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("cabang", Login_Activity.kodeKat));
        String hasil = new FungsiAksesWebServer().kirimKeWebService(getAlamatListPromo(), params, null, 1,
                FungsiAksesWebServer.POST).trim();
        // An empty answer is treated as unreachable and gives null rather than an empty list.
        if (hasil.equals(""))
            return null;
        try {
            JSONArray json = new JSONArray(hasil);
            ArrayList<VideoImagePromoItems> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.getJSONObject(i);
                // getString throws when id or namafile is missing, which turns the whole list into
                // null through the catch below.
                String namaFile = o.getString("namafile");
                // The name is joined to the promo folder in downloadFile and in the refresh sweep,
                // so names with path separators or .. are skipped instead of reaching outside it.
                if (namaFile.contains("/") || namaFile.contains("\\") || namaFile.contains(".."))
                    continue;
                // Absent fields take defaults: {"id":"7","namafile":"a.mp4"} gives judul "",
                // urutan 1, jenis 1, url "" and aktif true.
                list.add(new VideoImagePromoItems(o.getString("id"), namaFile, o.optString("judul", ""),
                        o.optInt("urutan", 1), o.optInt("jenis", 1), o.optString("url", ""),
                        o.optInt("aktif", 1) == 1));
            }
            return list;
        } catch (Exception e) {
            Log.e("list video promo", "" + e.getMessage());
            return null;
        }
    }

    private static void downloadFile(VideoImagePromoItems item, File folder) {
        File file = new File(folder, item.getNamaFile());
        // A non-empty file counts as done; downloads go to a .part file first, so an interrupted
        // one never passes this check.
        if (file.exists() && file.length() > 0)
            return;
        // Without its own url the file is fetched from alamatVideo plus the file name.
        String alamat = item.getUrl() == null || item.getUrl().equals("")
                ? Setting_variabel_OC.alamatVideo + item.getNamaFile() : item.getUrl();
        File tmp = new File(folder, item.getNamaFile() + ".part");
        HttpURLConnection conn = null;
        try {
            // Spaces are encoded as %20; the connect waits up to 10 s and each read up to 30 s.
            conn = (HttpURLConnection) new URL(alamat.replace(" ", "%20")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 returns before the .part file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return;
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1)
                        out.write(buffer, 0, len);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // If the rename fails the partial copy is removed, so the next check retries the
            // download.
            if (!tmp.renameTo(file))
                tmp.delete();
        } catch (Exception e) {
            Log.e("download video promo", alamat + ": " + e.getMessage());
            tmp.delete();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
