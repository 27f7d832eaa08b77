/*
 * Holds one queued packet: its content, MQTT topic, original content text, file code and a cancel
 * flag, exposed through plain getters.
 */
package torrivo.reza.elsa.model;

public class Model_Antrian_Paket {
    public String Paket;
    public String Topik;
    public String isiPaketAsli ="";
    public String KodeFILE = "";
    public boolean IsCancel = false;

    public String getTopik() {
        return Topik;
    }

    public String getPaket() {
        return Paket;
    }

    public String getIsiPaketAsli(){ return isiPaketAsli; }

    public String getKodeFILE(){return KodeFILE;}

    public boolean getIsCancel() {return IsCancel; }
}
