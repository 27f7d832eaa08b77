/*
 * Reads and writes small settings files in a Thumbstalk folder. On Android 11 and later that
 * folder sits under the app's external files directory; before that it sits under
 * Setting_variabel_OC.rootDir. The user file holds a username and password, the ElSa file holds an
 * enabled flag with a database and instance name, and the ElSa-user file holds an MCrypt-encrypted
 * hex string; fields inside a file are joined by the "<ttx#$%>" delimiter. The get methods fill
 * private fields that the getters and isFileCocokDenganUsernameAtauTidakMemakaiTT read afterwards,
 * so a get method must run before those. The path helpers and the static deleteAllInsideFolderTT
 * use the static contextstatic, so an instance must be constructed first.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.MCrypt;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FungsiGetFileDariTT
{
    private String username = "",password = "",namaDB="",instance="",elsaUser="";
    private Context ctx;
    private static Context contextstatic;
    public FungsiGetFileDariTT(Context context)
    {
        ctx =context;

       // Each new instance replaces the shared static context, so the path helpers of every
       // instance use the context passed most recently.
       contextstatic = context;
    }

    public void getFileUserX()
    {
        try
        {
            String content = "";
            File file = getAlamatFileUserX();
            FileInputStream fstream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "cp1252"));

            String strline;
            while ((strline = buffread.readLine()) != null)
                content+=strline;

            // Lines are joined without separators before the split. A file holding
            // "user1<ttx#$%>pw1<ttx#$%>notavailable", as createFileUserX writes it, yields
            // username "user1" and password "pw1"; a file with no delimiter leaves both unchanged.
            if (content.contains("<ttx#$%>"))
            {
                String[] data = content.split("\\<ttx\\#\\$\\%\\>");
                username=data[0];
                password=data[1];
            }else
                Log.e("contains <ttx#$%>","tidak ada");
            in.close();
        } catch (Exception e) {//Catch exception if any
        }

    }

    public boolean getFileElSa()
    {
        FileInputStream fstream = null;
        try
        {
            File file = getAlamatFileElSa();
            fstream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "cp1252"));

            String strline,content = "";
            while ((strline = buffread.readLine()) != null)
                content+=strline;
            if (content.contains("<ttx#$%>"))
            {
                String[] data = content.split("\\<ttx\\#\\$\\%\\>");
                // Expects the layout that createFileElSa writes, for example
                // "en:1<ttx#$%>db:SALES<ttx#$%>ins:SRV01", and takes the text after the first
                // colon of each part. The database and instance are loaded only when the flag is
                // "1". In that case the ElSa user is also decrypted and stored in
                // Setting_variabel_OC.ELSAUser, or "" if decryption throws.
                String posisi_en = data[0].split(":")[1];
                if(posisi_en.equals("1")) {
                    MCrypt crypt = new MCrypt(2);
                    String decripted_elsa_user = "";
                    try {
                        String encripted = getIsiFile(getAlamatFileElSaU());
                        decripted_elsa_user = new String(crypt.decrypt(encripted));
                    } catch (Exception e) {
                    }
                    Setting_variabel_OC.ELSAUser = decripted_elsa_user.trim().equals("") ? "" : decripted_elsa_user.trim();
                    Log.e("elsa","pakai");
                    String posisi_db = data[1].split(":")[1];
                    // An empty instance is written as "ins:", and split drops the trailing empty
                    // string. Index 1 therefore throws here before either field is assigned, and
                    // the method returns false.
                    String posisi_instance = data[2].split(":")[1];
                    this.namaDB=posisi_db;
                    instance=posisi_instance;
                }
            }else
                Log.e("contains <ttx#$%>","tidak ada");
            in.close();
        } catch (Exception e) {//Catch exception if any
        } finally {
            try { if (fstream != null) fstream.close(); } catch (Exception e) { }
        }
        // True only when both values are non-empty. The fields keep whatever an earlier call on
        // this instance loaded, so a later failed read can still return true.
        return !(namaDB.equals("") || instance.equals(""));
    }

    /**
     * Decrypts the ElSa-user file and keeps the trimmed result in elsaUser; a decryption error or
     * a blank result leaves it "" and the method returns false.
     */
    public boolean getFileElsaUser() { // untuk mendapatkan elsa user
        String isi = "";
        try {
            MCrypt crypt = new MCrypt(2);
            try {
                String encripted = getIsiFile(getAlamatFileElSaU());
                isi = new String(crypt.decrypt(encripted));
            } catch (Exception e) {
                Log.e("error getFileElsaUser1", e.getMessage());
            }

            if(!isi.trim().equals(""))
                elsaUser = isi.trim();
            else
                elsaUser = "";
        } catch (Exception e)
        {
            Log.e("error getFileElsaUser2",e.getMessage());
        }

        return !elsaUser.equals("");
    }

    /**
     * Writes only when the user file does not exist yet, so this method never replaces stored
     * credentials. The write goes through FungsiUmum.writeToFile with a relative path, not through
     * getAlamatFileUserX.
     */
    public void createFileUserX(String username, String password)
    {
        if(!adaFileUserx())
            FungsiUmum.writeToFile(username + "<ttx#$%>" + password + "<ttx#$%>notavailable", "Thumbstalk/.userx.dat");
    }



    private File getAlamatFileUserX()
    {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(contextstatic.getExternalFilesDir(null), "Thumbstalk/"+".userx.dat");
        } else {
            file = new File(Setting_variabel_OC.rootDir + "/Thumbstalk/",".userx.dat");
        }
        return file;
    }

    private File getAlamatFileElSa()
    {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(contextstatic.getExternalFilesDir(null), "Thumbstalk/"+".el.sa");
        } else {
            file = new File(Setting_variabel_OC.rootDir + "/Thumbstalk/",".el.sa");
        }
        return file;
    }


    private File getAlamatFileElSaU()
    {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(contextstatic.getExternalFilesDir(null), "Thumbstalk/"+ ".el.sa.u");
        } else {
            file = new File(Setting_variabel_OC.rootDir + "/Thumbstalk/", ".el.sa.u");
        }
        return file;
    }

    private File getAlamatFolderTT()
    {
        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            folder = new File(contextstatic.getExternalFilesDir(null), "Thumbstalk");
        } else {
            folder = new File(Setting_variabel_OC.rootDir + "/Thumbstalk/");
        }
        return folder;
    }

    public boolean adaFileUserx()
    {
        File file = getAlamatFileUserX();
        return file.exists();
    }

    public boolean isFileCocokDenganUsernameAtauTidakMemakaiTT()
    {
        boolean register=false;
        try
        {
            // Depends on getFileUserX having loaded username first; otherwise username is "" and
            // the result rests on Setting_variabel_OC.isTTDown or on Login_Activity.username also
            // being "".
            if ( username.equals(Login_Activity.username) || Setting_variabel_OC.isTTDown)
                register=(true);
        } catch (Exception e) {
        }
        return  register;
    }


    /**
     * Returns the file's lines decoded as cp1252 and joined without separators, or "" if the file
     * cannot be read; finally closes the stream in both cases.
     */
    private String getIsiFile(File file)
    {
        String isi="";
        FileInputStream fstream = null;
        try
        {
            fstream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "cp1252"));

            String strline;
            while ((strline = buffread.readLine()) != null)
                isi+=strline;
        }
        catch (Exception e)
        {
            Log.e("error getisifile",e.getMessage());
        }
        finally
        {
            try { if (fstream != null) fstream.close(); } catch (Exception e) { }
        }
        return isi;
    }

    /**
     * Creates the file if needed and replaces its whole content with isi, written in the platform
     * default charset. Errors are only logged, so callers cannot tell whether the write succeeded.
     */
    void createFile(File file, String isi)
    {
        try
        {
            if(!file.exists())
            {
                file.createNewFile();
            }
            else
            {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String strline;
                while ((strline = br.readLine()) != null) {
                }
                br.close();
            }

            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(isi);
            myOutWriter.close();
            fOut.close();
        }
        catch (Exception e)
        {
            Log.e("error",e.getMessage());
        }
    }

    public void createFileElSa(String db,String instance, boolean update) //untuk membuat elsafile
    {
        File folder = getAlamatFolderTT();
        File file = getAlamatFileElSa();

        // mkdir creates only the Thumbstalk folder itself, not missing parents; if it fails,
        // createNewFile in createFile throws and the error is logged.
        if (!folder.exists())
            folder.mkdir();
        boolean terusLanjut = false;
        // With update set, the file is always rewritten; without it, an existing file is kept as
        // it is. The flag is "0" when db is empty, so createFileElSa("", "SRV01", true) writes a
        // file whose database and instance getFileElSa does not load.
        if (update) {
            file.delete();
            terusLanjut = true;
        } else {
            if (!file.exists()) {
                terusLanjut = true;
            }
        }

        if (terusLanjut) {
            String isi = "en:" + (db.equals("") ? "0" : "1") + "<ttx#$%>db:" + db + "<ttx#$%>ins:" + instance;
            createFile(file, isi);
        }
    }

    public void createFileElSaU(String isi) //untuk elsauser
    {
        File folder = getAlamatFolderTT();
        File file = getAlamatFileElSaU();

        if (!folder.exists())
            folder.mkdir();

        // The old file is always deleted first; if encryption throws, encripted stays "" and an
        // empty file is written.
        file.delete();

        MCrypt crypt = new MCrypt(2);
        String encripted = "";
        try {
            encripted = MCrypt.bytesToHex( crypt.encrypt(isi));
        } catch (Exception e) {
        }

        createFile(file, encripted);
    }

    /**
     * Deletes every entry of the ThumbsTalk folder except run.oc and open.oc. On Android 11 and
     * later a constructor must already have set contextstatic. File.delete fails on non-empty
     * subdirectories, which are left in place.
     */
    public static void deleteAllInsideFolderTT()
    {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(contextstatic.getExternalFilesDir(null),"ThumbsTalk");
        }else {
            dir = new File(Environment.getExternalStorageDirectory() + "/ThumbsTalk/");
        }
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!children[i].equals("run.oc")&&!children[i].equals("open.oc"))
                {
                    File myFile = new File(dir, children[i]);
                    myFile.delete();
                }
            }
        }
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNamaDB() {
        return namaDB;
    }

    public String getInstance() {
        return instance;
    }

    public String getElsaUser() {
        return elsaUser;
    }
}
