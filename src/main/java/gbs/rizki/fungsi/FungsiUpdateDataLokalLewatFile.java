/*
 * Applies a one-off batch of local database updates from an encrypted file. It reads
 * updatefixdb.dat under rootDir/OmegaBizCloud/, decrypts it, splits it on the <UPDATELOKAL> marker
 * and passes each non-empty piece to db.updateQueryKeDBLokal in order, then deletes the file.
 * Errors are logged, never thrown to the caller.
 */
package gbs.rizki.fungsi;

import android.util.Log;

import com.google.common.base.Splitter;

import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.MCrypt;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FungsiUpdateDataLokalLewatFile {

    public static void checkFileUpdateDatabaseLokal(DatabaseHelper db){
        try{
            File updateFile = new File(Setting_variabel_OC.rootDir + "/OmegaBizCloud/", "updatefixdb.dat");

            // A missing file makes the call a no-op.
            if(updateFile.exists()){

                //ambil data
                FileInputStream fis = new FileInputStream(updateFile);
                DataInputStream in = new DataInputStream(fis);

                String hasil = "", strLine = "";
                try {
                    // readLine strips line breaks, so the lines are joined without separators
                    // before decryption.
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, "cp1252"));
                    while ((strLine = br.readLine()) != null)   {
                        hasil += strLine;
                    }
                } finally {
                    in.close();
                }

                //decrypt
                MCrypt md = new MCrypt(3);
                String getDataText = new String(md.decrypt(hasil));

                if(getDataText.contains("<UPDATELOKAL>")) {
                    // For example, "<UPDATELOKAL>A<UPDATELOKAL>B" splits into "", "A" and "B". The
                    // empty leading piece is skipped, so A runs before B.
                    List<String> recordMember = Splitter.on("<UPDATELOKAL>")
                            .splitToList(getDataText);


                    for(int i=0; i<recordMember.size(); i++){
                        if(recordMember.get(i).equals("")){
                            continue;
                        }

                        db.updateQueryKeDBLokal(recordMember.get(i));
                    }

                    // The file is removed only after every piece ran without an exception. Without
                    // the marker it also stays, so the next call tries it again.
                    updateFile.delete();
                } else {
                    Log.e("contains <UPDATELOKAL>", "tidak ada");
                }

                in.close();
            }
        }catch (Exception e){
            // A failing query stops the remaining ones, and this method does not undo those that
            // already ran.
            Log.e("FungsiUpdateDataLokal", "gagal update database lokal", e);
        }
    }
}
