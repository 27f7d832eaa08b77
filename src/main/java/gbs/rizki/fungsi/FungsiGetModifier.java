/*
 * Builds the list of modifiers offered for an item. GetModifier first calls
 * FungsiGetQuery.getModifierFromServer or db.setListModifier, chosen by get_from_web. It then
 * filters the shared Login_Activity.itemmodifier list by group and kind. getPesan reports "error"
 * when the last call threw and "" otherwise.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;

import java.util.ArrayList;

public class FungsiGetModifier {
    String nama,kodenota,sales,pesan,norentobject;
    Context ctx;

    public FungsiGetModifier(Context ctx) {
        this.ctx = ctx;
    }

    public ArrayList<ModifierItems> GetModifier(String KodeNota, int mode, String filteritem, DatabaseHelper db,boolean get_from_web)
    {
        ArrayList<ModifierItems> aitemModif = new ArrayList<>();
        ArrayList<ModifierItems> aitemModifNew = new ArrayList<>();
        try
        {
            pesan="";
            if (get_from_web==true) {
                FungsiGetQuery fungsi_get_query = new FungsiGetQuery(ctx);
                fungsi_get_query.getModifierFromServer(db,true);
            }else {
                db.setListModifier();
            }


            aitemModif.clear();
            aitemModifNew.clear();
            //masukkan item modifier
            for (int i = 0; i < Login_Activity.itemmodifier.size(); i++)
            {
                //tambahkan modifier yang valid ke dalam modifier itemdetail final
                if ((filteritem.toLowerCase().equals(Login_Activity.itemmodifier.get(i).getGroupModifier().toLowerCase()))||filteritem.equals("%"))
                {
                    // A group matches filteritem case-insensitively, and "%" matches every group.
                    // Mode 3 keeps only "Keterangan" entries. Other modes keep every entry but
                    // move the "Keterangan" ones to the end, so [A, K1, B] with K1 a Keterangan
                    // gives [A, B, K1], while mode 3 gives [K1].
                    if (mode==3)
                    {
                        if (Login_Activity.itemmodifier.get(i).getJenis().equals("Keterangan"))
                            aitemModif.add(Login_Activity.itemmodifier.get(i));
                    }else
                    {
                        if (Login_Activity.itemmodifier.get(i).getJenis().equals("Keterangan"))
                            aitemModifNew.add(Login_Activity.itemmodifier.get(i));
                        else
                            aitemModif.add(Login_Activity.itemmodifier.get(i));
                    }

                }
            }
            //tambahkan keterangan di paling bawah
            aitemModif.addAll(aitemModifNew);
        } catch (Exception e) {
            // After an exception the list collected so far is returned without its Keterangan
            // entries, since the addAll was never reached.
            Log.e("error",e.getMessage());
            pesan="error";
        }
        return aitemModif;
    }
    public String getPesan()
    {
        return pesan;
    }

}
