/*
 * Ties the logged-in email's ELSA account in the masterpengguna table to this device, using T-SQL
 * batches built as strings and run through SQLEksekTT. isCocokDeviceIDdanELSAUser picks a device
 * ID from a local file or the current device and runs a batch that may claim the row by setting
 * deviceIDOC and ISELSADOWNLOADOC. It then copies the returned ELSA user, database and instance
 * into static settings and connection files, and posts a log unless an 'ADA' row came back.
 * prosesDownloadKoneksi runs downloadKoneksi on a thread pool behind a progress dialog.
 * downloadKoneksi leaves its status in hasilStatusIsElsaDownloadOC, which onPostExecute reads to
 * choose the dialog.
 */
package gbs.rizki.fungsi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.SQLEksekTT;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiCekDeviceIDOCMasterpengguna {
    /**
     * Used for the background database calls, device ID lookups, resources and the dialogs built
     * in the AsyncTask.
     */
    private Context contextstatic;
    /**
     * Read once in the constructor, so later edits to the login field are not seen by this
     * instance.
     */
    private String email;
    /**
     * These three status strings are spliced into the SQL as literals and compared against column
     * 1 of the result, so one constant serves both sides.
     */
    private final String tidakAdaElsa="TIDAK ADA ELSA";
    private final String sudahDidownloadDideviceLain="SUDAH DIDOWNLOAD DIDEVICE LAIN";
    private final String berhasilDownload="SUDAH BERHASIL DOWNLOAD";
    /**
     * Written on the background thread and read in onPostExecute; reset at the start of each
     * download, so a failed query leaves it empty and reaches the final else branch.
     */
    private String hasilStatusIsElsaDownloadOC="";
    public FungsiCekDeviceIDOCMasterpengguna(Context contextstatic){
        this.contextstatic=contextstatic;
        // quotes are doubled because the email is placed inside SQL string literals
        this.email= Login_Activity.uname.getText().toString().replace("'","''");
    }

    /**
     * Runs on the worker thread. An empty ELSA user yields tidakAdaElsa. A flag of 1 with a stored
     * device ID different from this one yields sudahDidownloadDideviceLain. Otherwise the row is
     * claimed and a four-column success row is returned. Example: flag 1 and stored ID equal to
     * this device takes the else branch, so re-downloading on the same device succeeds.
     */
    void downloadKoneksi(){
        hasilStatusIsElsaDownloadOC="";
        // If no row matches the email, each variable is set to NULL. A NULL @ElsaUser makes the <>
        // comparison unknown, so the batch falls to the tidakAdaElsa branch.
        String query=" DECLARE @ElsaUser varchar(100) "+
                " DECLARE @DeviceIDOC varchar(200) "+
                " DECLARE @ISELSADOWNLOADOC bit "+
                " set @ISELSADOWNLOADOC = (select isnull(ISELSADOWNLOADOC,0) from masterpengguna where email='"+email+"') "+
                " set @DeviceIDOC = (select isnull(deviceidOC,'') from masterpengguna where email = '" +email+"') "+
                " set @ElsaUser = (select isnull(elsauser,'') from masterpengguna where email='" +email+ "') "+
                " if @ElsaUser<>'' "+
                " BEGIN "+
                "   IF (@ISELSADOWNLOADOC=1 AND @DeviceIDOC<>'"+ FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic) +"') "+
                "   BEGIN "+
                "     SELECT '"+sudahDidownloadDideviceLain+"' "+
                "   END "+
                "   ELSE "+
                "   BEGIN "+
                "     update masterpengguna set deviceIDOC='"+ FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic) +"',ISELSADOWNLOADOC=1 where email='" +email+ "' "+
                "     SELECT '"+berhasilDownload+"',isnull(elsauser,''),isnull(elsadatabase,''),isnull(elsainstance,'') from masterpengguna where email='" +email+ "'"+
                "     END "+
                " END "+
                " ELSE "+
                " BEGIN "+
                "   SELECT '"+tidakAdaElsa+"' "+
                " END ";

        // Declared outside the try so the finally block can reach it.
        ResultSet rs=null;
        try{
            SQLEksekTT sqlEksekTT=new SQLEksekTT(contextstatic);
            rs=sqlEksekTT.EksekQuery(query,0);
            while(rs.next()){

                // Only the success row carries columns 2 to 4; the other statuses return a single
                // column, so the extra reads must stay inside the equality check.
                hasilStatusIsElsaDownloadOC=rs.getString(1);
                if(hasilStatusIsElsaDownloadOC.equals(berhasilDownload)){
                    // Columns 2 to 4 are user, database and instance, matching createAllFileTT's
                    // order; passing 0 makes createFileElSa receive true.
                    createAllFileTT(rs.getString(2),rs.getString(3),rs.getString(4),0);
                }
            }
        }catch (Exception ex){

        }finally{
            SQLEksekPembayaran.tutupResultSet(rs);
        }
    }

    /**
     * The condition has two modes. With no ELSA user known, it claims by email when that row has
     * an ELSA user whose flag is 0. Otherwise it claims all rows of that ELSA user when none has a
     * device ID or this email's flag is 0. Unlike the other batches, it writes
     * FungsiUmum.getDeviceIDOC rather than the formatted device ID.
     */
    private String queryUpdateDeviceID(){
        String elsaUserSql=gandakanKutip(Setting_variabel_OC.ELSAUser);
        return "  if "+
                (Setting_variabel_OC.ELSAUser.equals("") ? "(select isnull(ElsaUser,'') from masterpengguna where email='"+email+"' )<>''"+
                " AND (select ISNULL(ISELSADOWNLOADOC,0) from masterpengguna where email='"+email+"' )=0" :
                "(select top 1 isnull(deviceIDOC,'') from masterpengguna where elsaUser='"+ elsaUserSql+"')=''"+
                " OR (select ISNULL(ISELSADOWNLOADOC,1) from masterpengguna where email='"+this.email+"' AND elsaUser='"+elsaUserSql+"')=0  ")+
                "   begin "+
                "     update masterpengguna set deviceIDOC='"+ FungsiUmum.getDeviceIDOC() +"',ISELSADOWNLOADOC=1 where "+
                (Setting_variabel_OC.ELSAUser.equals("") ? "email='"+this.email+"'" : "elsaUser='"+elsaUserSql+"'")+" "+
                "  end ";
    }

    /**
     * Doubles single quotes for use inside SQL literals; null passes through unchanged.
     */
    private static String gandakanKutip(String nilai){
        return nilai == null ? null : nilai.replace("'","''");
    }

    /**
     * isDownloadOC is turned into a boolean: 0 gives true and any other value gives false, so a
     * flag of 1 read back from column 6 gives false.
     */
    private void createAllFileTT(String ElsaUser,String db_name,String instancename,int isDownloadOC){
        FungsiGetFileDariTT fungsiGetFileDariTT=new FungsiGetFileDariTT(contextstatic);
        fungsiGetFileDariTT.createFileElSa(db_name,instancename,(isDownloadOC == 0));
        fungsiGetFileDariTT.createFileElSaU(ElsaUser);
    }

    /**
     * Returns true when the batch returns at least one row, whatever its ELSA user. The device ID
     * is the stored file's content when the file exists; otherwise the current formatted ID is
     * used and written to the file.
     */
    public boolean isCocokDeviceIDdanELSAUser(){
        // the log is sent unless a row with status 'ADA' comes back
        boolean isCocok=false,isKirimLogKeWebService=true;
        String query="",deviceIDOC,formattingkondisi;
        String status_pengecekan="";
        if(cekAdaFileDeviceIDOC()){
            deviceIDOC=getIsiFileDeviceIDOC();
        }else{
            deviceIDOC=FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic);
            createFileDeviceIDOC();
        }
        // The chosen ID, possibly an older stored one, is what goes into shared preferences.
        new FungsiSetSharedPreferencesSettingVariabel(contextstatic).setDeviceID(deviceIDOC);
        try{
            String elsaUserSql=gandakanKutip(Setting_variabel_OC.ELSAUser);
            String deviceIDOCSql=gandakanKutip(deviceIDOC);
            // Scopes the update: by email when no ELSA user is known, otherwise every row of that
            // ELSA user.
            formattingkondisi=(Setting_variabel_OC.ELSAUser.equals("") ? "email='"+this.email+"'" : "elsaUser='"+elsaUserSql+"'")+" ";
            // With a known ELSA user, a claim is made in four cases: no device is stored; this
            // email's flag is 0; the stored device equals getDeviceIDOC; or the file ID differs
            // from the current formatted ID while the stored device equals the file ID. The last
            // case moves the account from the old ID to the new one.
            String queryUpdate="  if "+
                    (Setting_variabel_OC.ELSAUser.equals("") ? "(select isnull(ElsaUser,'') from masterpengguna WITH(NOLOCK) where email='"+this.email+"' )<>''"+
                    " AND (select ISNULL(ISELSADOWNLOADOC,0) from masterpengguna WITH(NOLOCK) where email='"+this.email+"' )=0" :
                    "(select top 1 isnull(deviceIDOC,'') from masterpengguna WITH(NOLOCK) where elsaUser='"+ elsaUserSql+"')=''"+
                    " OR (select ISNULL(ISELSADOWNLOADOC,0) from masterpengguna WITH(NOLOCK) where email='"+this.email+"' AND elsaUser='"+elsaUserSql+"')=0"+
                    " OR (select top 1 isnull(deviceIDOC,'') from masterpengguna WITH(NOLOCK) where elsaUser='"+elsaUserSql+"')='"+FungsiUmum.getDeviceIDOC()+"'"+
                    " OR ('"+deviceIDOCSql+"'<>'"+ FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic)+"'"+
                    " AND (select top 1 isnull(deviceIDOC,'') from masterpengguna WITH(NOLOCK) where elsaUser='"+elsaUserSql+"')='"+deviceIDOCSql+"' ) ")+
                    "   begin "+
                    "     update masterpengguna set deviceIDOC='"+ FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic) +"',ISELSADOWNLOADOC=1 where "+
                    formattingkondisi+
                    "  end ";
            // The first branch claims by email when that row has an ELSA user with flag 0.
            // Otherwise the batch reads the flag and user and runs queryUpdate. Example: no known
            // ELSA user, email row with user X and flag 1 makes queryUpdate skip. A row then comes
            // back only if some row of X already holds this device's ID; otherwise no row returns
            // and isCocok stays false.
            query=" DECLARE @ElsaUserEmail varchar(100) "+
                    " DECLARE @ISELSADOWNLOADOCEmail bit "+
                    " DECLARE @ElsaUser varchar(100) " +
                    " DECLARE @ISELSADOWNLOADOC bit " +
                    " set @ElsaUserEmail = (select isnull(elsauser,'') from masterpengguna WITH(NOLOCK) where email='"+this.email+"')"+
                    " set @ISELSADOWNLOADOCEmail = (select isnull(ISELSADOWNLOADOC,0) from masterpengguna WITH(NOLOCK) where email='"+this.email+"') " +
                    " if (@ElsaUserEmail<>'' AND @ISELSADOWNLOADOCEmail = 0) "+
                    " BEGIN "+
                    "   SET @ElsaUser = @ElsaUserEmail "+
                    "   set @ISELSADOWNLOADOC = 1 "+
                    "   update masterpengguna set deviceIDOC='"+ FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic) +"',ISELSADOWNLOADOC=1 where email='" +this.email+ "' "+
                    " END " +
                    " ELSE " +
                    " BEGIN " +
                    "   set @ISELSADOWNLOADOC = (select top 1 isnull(ISELSADOWNLOADOC,0) from masterpengguna WITH(NOLOCK) where "+
                        (Setting_variabel_OC.ELSAUser.equals("") ? "email='"+this.email+"'" : "elsaUser='"+elsaUserSql+"' and deviceIDOC='"+FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic)+"'")+")"+
                    "    set @ElsaUser = "+(Setting_variabel_OC.ELSAUser.equals("") ? "(select isnull(elsauser,'') from masterpengguna WITH(NOLOCK) where email='" +email+ "')" : "'"+elsaUserSql+"'")+
                        queryUpdate +
                    " END " +
                    " if @ElsaUser='' "+
                    "   begin "+
                    "     select 'ADA' status,'' deviceIDOC,@ElsaUser,'','',@ISELSADOWNLOADOC "+
                    "   END "+
                    "   ELSE "+
                    "   BEGIN "+
                    " if exists(select deviceIDOC,ElsaUser from masterpengguna WITH(NOLOCK) where elsaUser=@ElsaUser and deviceIDOC='"+FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic)+"') begin   select top 1 'ADA' status,deviceIDOC,@ElsaUser,isnull(ELSAInstance,''),isnull(ELSADatabase,''),@ISELSADOWNLOADOC from masterpengguna WITH(NOLOCK) where elsaUser=@ElsaUser and deviceIDOC='"+FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic)+"'  end "+
                    "   END ";
            // In debug mode the full batch is written to a file for inspection.
            if(Login_Activity.debug){
                FungsiUmum.createFile("format_query",query);
            }

            // web service parameters; the result list stays empty, so the query runs through SQLEksekTT
            ArrayList<ParameterPOSTItems> parEmail = new ArrayList<ParameterPOSTItems>();
            parEmail.add(new ParameterPOSTItems("token", "YOUR_WEB_SERVICE_TOKEN"));
            parEmail.add(new ParameterPOSTItems("query", query));
            parEmail.add(new ParameterPOSTItems("action", "select"));
            parEmail.add(new ParameterPOSTItems("db", "tt"));
            ArrayList<String> arrayList=new ArrayList<>();
            String elsaUserTT2="",elsainstanceTT2="",elsadatabaseTT2="";
            int is_elsa_download=0;
            if(arrayList.size()>0){
                status_pengecekan=arrayList.get(0);
                elsaUserTT2=arrayList.get(2);
                elsainstanceTT2=arrayList.get(3);
                elsadatabaseTT2=arrayList.get(4);
                is_elsa_download=Integer.valueOf(arrayList.get(5));
                if(!arrayList.get(0).equals("TIDAK ADA") && !arrayList.get(0).equals("TIDAK ADA2") ){
                    if(arrayList.get(0).equals("ADA")){
                        isKirimLogKeWebService=false;
                        if(!deviceIDOC.equals(FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic))){
                            createFileDeviceIDOC();
                        }
                    }
                }
                isCocok=true;
            }
            else{
                SQLEksekTT sqlEksekTT=new SQLEksekTT(contextstatic);
                ResultSet rs=sqlEksekTT.EksekQuery(query,0);
                try{
                while(rs.next()){
                    // The batch returns at most one row, from a single select or a select top 1,
                    // so these values come from that row.
                    status_pengecekan=rs.getString(1);
                    elsaUserTT2=rs.getString(3);
                    elsainstanceTT2=rs.getString(4);
                    elsadatabaseTT2=rs.getString(5);
                    is_elsa_download=rs.getInt(6);
                    if(!rs.getString(1).equals("TIDAK ADA") && !rs.getString(1).equals("TIDAK ADA2") ){
                        if(rs.getString(1).equals("ADA")){
                            isKirimLogKeWebService=false;
                            // When the server confirmed a match but the file held an older ID, the
                            // file is rewritten with the current formatted ID, so later runs use
                            // it.
                            if(!deviceIDOC.equals(FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic))){
                                createFileDeviceIDOC();
                            }
                        }
                    }
                    // Any returned row counts as a match, including the one with an empty ELSA
                    // user.
                    isCocok=true;
                }
                }finally{
                    SQLEksekPembayaran.tutupResultSet(rs);
                }
            }
            // Overwritten even when no row came back, leaving it empty, so the next call uses the
            // email-scoped conditions.
            Setting_variabel_OC.ELSAUser=elsaUserTT2;
            // Empty values leave the existing database and instance settings untouched.
            if(!elsadatabaseTT2.equals("")){
                Login_Activity.s_nama=elsadatabaseTT2;
            }
            if(!elsainstanceTT2.equals("")){
                Login_Activity.s_instance=elsainstanceTT2;
            }
            if(isCocok){
                if(!elsaUserTT2.equals("")){
                    // Connection files are written only for a non-empty ELSA user.
                    createAllFileTT(elsaUserTT2,elsadatabaseTT2,elsainstanceTT2,is_elsa_download);
                }
            }
        }catch (Exception ex){
            // On an exception the values set so far are kept, and the log is still sent unless an
            // 'ADA' row was handled first.
            Log.e("error",String.valueOf(ex.getMessage()));
        }

        // The email is suffixed with ";<GAK ONO>" when nothing matched, else the status in angle
        // brackets; the batch is sent with its quotes doubled.
        if(isKirimLogKeWebService){
            FungsiKirimKeWebServiceLogOC fungsiKirimKeWebServiceLogOC=new FungsiKirimKeWebServiceLogOC(
                    Setting_variabel_OC.ELSAUser,this.email + ((!isCocok ? ";<GAK ONO>" : ";<"+status_pengecekan+">")),
                    FungsiUmum.getDeviceIDOC(),
                    FungsiUmum.getDeviceIDNoConvert(contextstatic),
                    FungsiUmum.getDeviceKodeName(),
                    FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic),query.replaceAll("'","''")
            );
            fungsiKirimKeWebServiceLogOC.sendKirimKeWebService();
        }
        return isCocok;
    }

    public void prosesDownloadKoneksi(){
        // Returns at once; the outcome is shown later from onPostExecute on the UI thread.
        new downloadKoneksiDariTT().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class downloadKoneksiDariTT extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String ks="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(contextstatic);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until the query finishes.
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... arg0) {
            downloadKoneksi();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // The account is in use on another device: the session is signed out without finishing
            // the screen, then a warning is shown.
            if(hasilStatusIsElsaDownloadOC.equals(sudahDidownloadDideviceLain)){
                FungsiUmum.prosesSignOutTanpaFinish(contextstatic);
                FungsiDialog.pesan_peringatan(contextstatic.getResources().getString(R.string.judul_peringatan_jika_elsa_dipakai_didevice_lain),false,contextstatic.getResources().getString(R.string.judul_warning),contextstatic);
            }
            else if(hasilStatusIsElsaDownloadOC.equals(tidakAdaElsa)){
                FungsiDialog.pesan_peringatan(contextstatic.getResources().getString(R.string.pesan_jika_tidak_punya_elsauser),false,contextstatic.getResources().getString(R.string.judul_warning),contextstatic);
            }
            else if(hasilStatusIsElsaDownloadOC.equals(berhasilDownload)){
                // New connection files were written, so a restart dialog is offered.
                FungsiDialog.dialogRestartTambahPesan(contextstatic,contextstatic.getResources().getString(R.string.pesan_jika_download_koneksi_berhasil));
            }
            else{
                // the query failed or could not reach the server: no status came back
                FungsiDialog.pesan_peringatan("Failed to download the ELSA connection settings. Check the connection to the server and try again.",false,contextstatic.getResources().getString(R.string.judul_warning),contextstatic);
            }

        }

    }

    private boolean cekAdaFileDeviceIDOC(){
        File f=getFileDeviceOC();
        return f.exists();
    }

    private String getIsiFileDeviceIDOC(){
        return FungsiUmum.getIsiFile(getFileDeviceOC());
    }

    /**
     * The file's content is always the current formatted device ID, not the value previously read
     * from it.
     */
    private void createFileDeviceIDOC(){
        File f=getFileDeviceOC();
        if(!f.exists()){
            f.delete();
        }
        FungsiUmum.createFileTanpaEkstensi(".deviceIDOC",FungsiUmum.getDeviceIDBerdasarkanFormatTT(contextstatic));
    }

    private File getFileDeviceOC(){
        // The ID file sits in the OmegaBizCloud folder under the configured root directory.
        return new File(Setting_variabel_OC.rootDir+"/OmegaBizCloud/",".deviceIDOC");
    }

}
