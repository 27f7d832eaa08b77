/*
 * Looks up a member on a web service from a scanned code string. cekIKKeWeb takes the text after
 * the "#CONFIRMIK#" marker and splits it into tokens. It encrypts the branch, the last token,
 * today's date and Login_Activity.s_nama with MCrypt, posts them through postHttpResponse, and
 * copies the fields of the returned "datamember" array into this object. Callers then read the
 * results through the getters and should check isSukses first, since every field keeps its
 * previous value when the lookup fails.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.MCrypt;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FungsiGetDataFromIK
{
    String nama="",alamat="",hp="",emailTT ="",userIDTT ="",gender="",tgllahir="",base_url="http://member-api.example/e_memberOC.php";
    boolean sukses = false;
    Context ctx;
    public FungsiGetDataFromIK(Context ctx)
    {
        this.ctx = ctx;
    }

    public void cekIKKeWeb(String pemisah, String ik1)
    {
        try
        {
            // The marker is 11 characters long, so adding 11 skips past it; if the marker is
            // missing, indexOf returns -1 and the first 10 characters are dropped instead.
            int posisi_confirmik = ik1.indexOf("#CONFIRMIK#") + 11;
            ik1 = ik1.substring(posisi_confirmik);
            //get username
            String s_data[]=ik1.split(pemisah);
            String s = s_data [0];
            // emailTT is set here, before the request, so getEmailTT returns this token even if
            // the lookup fails later.
            emailTT = s;
            //get password
            s = s_data[1];

            Login_Activity.kirim_acp_ke_customer_close_qrcode(s_data[0],s_data[s_data.length-1],ctx);
            s = s_data[s_data.length-1];

            MCrypt mcrypt = new MCrypt(2);

            //today_date
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today_date = sdf.format(cal.getTime());
            String db = Login_Activity.branch;

            byte[] encrypted = mcrypt.encrypt(db);
            String encrypted_db = MCrypt.bytesToHex(encrypted);

            //Get PIN
            byte[] encrypted_PIN = mcrypt.encrypt(s);
            String encrypted_PIN_text = MCrypt.bytesToHex( encrypted_PIN );

            byte[] encrypted_date = mcrypt.encrypt(today_date);
            String encrypted_date_text = MCrypt.bytesToHex( encrypted_date );

            byte[] encrypted_db_api = mcrypt.encrypt(Login_Activity.s_nama);
            String encrypted_db_api_text = MCrypt.bytesToHex( encrypted_db_api );

            String result = postHttpResponse(base_url, encrypted_db, encrypted_PIN_text, encrypted_date_text,encrypted_db_api_text);

            JSONObject jsonobj = new JSONObject(result);

            // now get all the objects
            JSONArray PesanitemArr = jsonobj.getJSONArray("datamember");
            // Each array element overwrites the same fields, so with several members the last one
            // wins; sukses becomes true only for a non-empty array.
            for(int i = 0; i < PesanitemArr.length(); i++) {
                JSONObject Msalesitem =  PesanitemArr.getJSONObject(i);

                // now get all the value
                nama = Msalesitem.getString("NamaLengkap");
                alamat = Msalesitem.getString("Alamat");
                hp = Msalesitem.getString("NoHp");
                emailTT = Msalesitem.getString("Email");
                userIDTT = Msalesitem.getString("UserID");
                gender = Msalesitem.getString("Gender");
                tgllahir = Msalesitem.getString("TglLahir");
            }
            if(PesanitemArr.length()>0)
                sukses=true;
        }
        catch (Exception e)
        {
            Log.e("error",e.getMessage() );
        }
    }

    /**
     * Rebuilds url with the given port and keeps every other component. If url itself cannot be
     * parsed, the result is null; if only the rebuilt URI is invalid, the parsed original is
     * returned.
     */
    public URI setUriPort(String url, int port)
    {
        URI uri = null, newUri = null;
        try
        {
            uri = new URI(url);
            newUri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
        }
        catch (URISyntaxException e) {
            newUri = uri;
        }
        return newUri;
    }

    /**
     * Sends the form fields act=OC, branch, date, PIN and db to db_url and returns the string that
     * FungsiAksesWebServer.postHttpResponse gives back, which cekIKKeWeb parses as JSON.
     */
    public String postHttpResponse(String db_url,String encrypted_db,String encrypted_PIN_text,String encrypted_date_text, String encrypted_db_api_text) {
        FungsiAksesWebServer fungsi = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> listParammeterPOST = new ArrayList<>();

        listParammeterPOST.add(new ParameterPOSTItems("act", "OC"));
        listParammeterPOST.add(new ParameterPOSTItems("branch", encrypted_db));
        listParammeterPOST.add(new ParameterPOSTItems("date", encrypted_date_text));
        listParammeterPOST.add(new ParameterPOSTItems("PIN", encrypted_PIN_text));
        listParammeterPOST.add(new ParameterPOSTItems("db", encrypted_db_api_text));

        return fungsi.postHttpResponse(db_url, listParammeterPOST, 0, 80);
    }//end postHttpResponse


    public String getNama()
    {
        return nama;
    }

    public String getAlamat()
    {
        return alamat;
    }

    public String getHp()
    {
        return hp;
    }

    public String getEmailTT()
    {
        return emailTT;
    }

    public String getUserIDTT()
    {
        return userIDTT;
    }

    public String getGender()
    {
        return gender;
    }

    public String getTgllahir()
    {
        return tgllahir;
    }

    public boolean isSukses() {
        return sukses;
    }
}
