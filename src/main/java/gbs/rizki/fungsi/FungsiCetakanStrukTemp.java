/*
 * Builds kitchen-order slips from the unsaved or new items of an order, sends each slip to the
 * network printer of its category, and records the printed count back in the order detail table.
 * PrintKitchen first regroups the category-to-printer list so entries for one printer sit
 * together, then reads print settings from the local tambahan table. It then walks the list,
 * building one text per printer and flushing it through connectTask when the printer changes or
 * the list ends. Entries with no printer address collect into isi_print and isi_print_captain
 * instead, and isicaptain may merge them with a captain-order slip. Callers read the results
 * through the getters after PrintKitchen returns, since its own return value is always empty.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.SQLEksekService;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FungsiCetakanStrukTemp 
{
	/**
	 * Set by each PrintKitchen call and read by connectTask when each background send runs.
	 */
	SQLiteDatabase db;
	/**
	 * Passed to the SQL executors that apply the print-count updates.
	 */
	Context ctx;
	/**
	 * Texts for groups with no printer address, one element per flushed group; isicaptain may
	 * clear it.
	 */
	ArrayList<String> isi_print;
	/**
	 * tipe_activity chooses which executor runs the batched updates; query_update_kitchen_pos
	 * holds the UPDATE statements for the printer group being built and is emptied at each flush.
	 */
	String tipe_activity,tipe_print,isi_print_captain,query_update_kitchen_pos;
	/**
	 * Settings loaded from tambahan at the start of each PrintKitchen call; each is reset to 0
	 * first, so a failed read leaves every feature off.
	 */
	int printcaptainorder = 0, printkitchentopos = 0, CutPaperPerKategori = 0, SplitMenuPerKategori = 0;
	
	/**
	 * ctx is only handed to the SQL executors; tipe_activity is compared against "Activity" and
	 * "Service" to pick one of them.
	 */
	public FungsiCetakanStrukTemp(Context ctx,String tipe_activity) 
	{
		this.ctx = ctx;
		this.tipe_activity = tipe_activity;
	}

	/**
	 * Produces the kitchen slips for one order and returns an empty string, leaving results in
	 * isi_print and isi_print_captain. ArrayMakanan is used when non-null, otherwise
	 * ArrayMakanan2, so only one item list feeds the slips. Each arrayTmpIPPrint entry pairs a
	 * category code with a printer address, and the list is reordered in place. Reprinted feeds
	 * the kitchen footers and StatusBuka the captain footer.
	 */
	public String PrintKitchen(String NamaResto, String NamaTable,
			String NamaLabelCustSO, String NamaSO,String LabelSales,String Sales, ArrayList<ItemIPPrint> arrayTmpIPPrint, String KodeNota,
			ArrayList<ItemPesanan> ArrayMakanan, ArrayList<ScrollPesananItem> ArrayMakanan2, SQLiteDatabase db,String CycleModel,String CycleModelToday,
			String Guest,String NumGuest,int Reprinted,int StatusBuka) 
	{
        // Stored on the instance so the background print tasks started below can reach it.
        this.db=db;
        query_update_kitchen_pos = "";
        printcaptainorder = 0;
        printkitchentopos = 0;
        CutPaperPerKategori = 0;
        SplitMenuPerKategori = 0;
        // Groups keep the order in which each address first appears: entries A1, B2, A3 become A1,
        // A3, B2, so the walk below sees each printer as one unbroken run.
        ArrayList<ItemIPPrintBanding> arrayItemIPPrint = new ArrayList<ItemIPPrintBanding>();

        // kelompokkan item berdasarkan ipprint
        for (int i = 0; i < arrayTmpIPPrint.size(); i++) {
            if (arrayItemIPPrint.size() != 0) {
                boolean isValuesame = false;
                for (int l = 0; l < arrayItemIPPrint.size(); l++) {
                    if (arrayItemIPPrint.get(l).getIPPrint().equals(arrayTmpIPPrint.get(i).getIPPrint())) {
                        arrayItemIPPrint.get(l).getArrayIpprint().add(arrayTmpIPPrint.get(i));
                        isValuesame = true;
                        break;
                    }
                }



                if (!isValuesame) {
                    arrayItemIPPrint.add(new ItemIPPrintBanding(arrayTmpIPPrint.get(i).getIPPrint(), arrayTmpIPPrint.get(i)));
                }


            } else {
                Log.e("isi masuk",arrayTmpIPPrint.get(i).getIPPrint()+";"+arrayTmpIPPrint.get(i).getkodekategori());
                arrayItemIPPrint.add(new ItemIPPrintBanding(arrayTmpIPPrint.get(i).getIPPrint(), arrayTmpIPPrint.get(i)));
            }

        }
        // The caller's list is replaced by the grouped order, so it stays reordered after this
        // call returns.
        arrayTmpIPPrint.clear();
        for (int g = 0; g < arrayItemIPPrint.size(); g++) {
            arrayTmpIPPrint.addAll(arrayItemIPPrint.get(g).getArrayIpprint());
        }

        // If tambahan has several rows, the last row read wins; any error keeps all four settings
        // at 0.
        try{
            String sql="select printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori from tambahan";
            Cursor c=db.rawQuery(sql,null);
            while(c.moveToNext())
            {
                printcaptainorder=c.getInt(0);
                printkitchentopos=c.getInt(1);
                CutPaperPerKategori=c.getInt(2);
                SplitMenuPerKategori=c.getInt(3);
            }
            c.close();
        }catch (Exception ex)
        {
            printcaptainorder=0;
            printkitchentopos=0;
            CutPaperPerKategori=0;
            SplitMenuPerKategori=0;
        }

        String JmlPrintKitchenPOS=null,JmlPrintKitchenGuestMenu=null;;
        // Copy counts stay strings because they are spliced into the UPDATE text and parsed later.
        // If the query throws, both stay null, the copy loops below throw on parsing, and no item
        // text is added to any slip.
        try{
            String sql="select JmlPrintKitchenPOS,JmlPrintKitchenGuestMenu from tambahan";
            Cursor c=db.rawQuery(sql,null);
            while(c.moveToNext())
            {
                JmlPrintKitchenPOS=c.getString(0);
                JmlPrintKitchenGuestMenu=c.getString(1);
            }
            c.close();
            // When neither count is set, the table is updated to 1 copy each and the local values
            // are set to match.
            if(JmlPrintKitchenPOS == null && JmlPrintKitchenGuestMenu == null)
            {
                String sql_up_js = "update tambahan set JmlPrintKitchenPOS=1,JmlPrintKitchenGuestMenu=1";
                db.execSQL(sql_up_js);
                JmlPrintKitchenPOS = "1";
                JmlPrintKitchenGuestMenu = "1";
            }

        }catch (Exception ex)
        {
        }


        isi_print = new ArrayList<String>();

        // The timestamp is taken once, so every footer in this call shows the same minute.
        final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        final String formattedDate = df.format(new Date());

        String printString = null;
        String print_captain = "";
        String ip_skr = "";
        String query_update = "";

        // Slips show the next cycle number; a non-numeric value is printed unchanged.
        try{
            CycleModel = String.valueOf(Integer.parseInt(CycleModel) + 1);
        }catch(Exception ex){}
        // Each pass handles one category entry; printString collects the text for the current
        // printer and ip_skr holds that printer's address.
        for (int i = 0; i < arrayTmpIPPrint.size(); i++) {
            // A new group starts at the first entry, when the address changes, or whenever the
            // previous and current addresses are both empty, so each address-less entry becomes
            // its own element of isi_print.
            Log.e("ip_skr ipprint",ip_skr+";"+arrayTmpIPPrint.get(i).getIPPrint());
            // Cetak header jika posisi i=0 atau jika ipprint tidak sama dengan ipprint sebelumnya
            if (i == 0
                    || (!ip_skr.equals(arrayTmpIPPrint.get(i).getIPPrint()) || (ip_skr
                    .equals("") && arrayTmpIPPrint.get(i).getIPPrint().equals(""))))
            {
                // print jika sudah dalam perulangan ke2 dengan menggunakan ip_skr
                Log.e("ip_skr ipprint masuk",ip_skr+";"+arrayTmpIPPrint.get(i).getIPPrint());
                // Flushes the finished group before starting the next. With an address, the text
                // goes to that printer on a background task and its status updates join
                // query_update. Without one, the text is kept for the captain output and its
                // pending updates are discarded at the reset below.
                if (i != 0) {
                    if (!ip_skr.equals("")) {
                        Log.e("ip_skr ipprint print",ip_skr+";"+arrayTmpIPPrint.get(i).getIPPrint());
                        // From API 11, executeOnExecutor on the thread pool lets several printers
                        // be sent to in parallel; older versions use plain execute.
                        if(Build.VERSION.SDK_INT>=11)
                        {
                            new connectTask(ip_skr, printString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }
                        else
                        {
                            new connectTask(ip_skr, printString).execute();

                        }

                        query_update += query_update_kitchen_pos;

                    } else {
                        print_captain += printString;
                        isi_print.add(printString);
                    }

                    // Cleared so the next group's updates start empty.
                    query_update_kitchen_pos = "";

                }
                Log.e("tes clear","'"+query_update_kitchen_pos+"'");
                // inisisasi ulang printstring
                printString = "";
                // kemudian menyimpan ip sebelum-nya
                ip_skr = arrayTmpIPPrint.get(i).getIPPrint();

            }
            // isi_kategori holds this entry's block: an optional header, the item lines, and an
            // optional footer.
            String isi_kategori = "";
            // Without split, only the first entry of a printer group gets a header (printString is
            // still empty then); with SplitMenuPerKategori 1, every category gets its own header.
            if ((SplitMenuPerKategori == 0 && printString.equals("")) || SplitMenuPerKategori == 1) {
                String header_print="";

                int panjang=generate.maxchar;
                String bantu="KITCHEN ORDER";
                if(bantu.length()<panjang)
                {
                    // Centers the title: with maxchar 32, (32 − 13) / 2 = 9 spaces precede
                    // "KITCHEN ORDER"; a title as wide as the line gets no padding.
                    for(int panj=0;panj<(panjang-(bantu.length()))/2;panj++)
                        header_print+=" ";
                    header_print+=bantu+"\r\n";
                }
                else
                    header_print+=bantu+"\r\n";

                header_print+="Table : "+NamaTable+" ("+Guest+"/"+NumGuest+") \r\n";
                header_print+=NamaLabelCustSO+" : "+NamaSO+"\r\n";

                // The sales line is printed only when the global flag cetakNamaSales is set.
                if(Setting_variabel_OC.cetakNamaSales)
                {
                    header_print+=LabelSales+" : "+Sales+"\r\n";
                }

                header_print+="Rcp "+KodeNota+"\r\n";
                header_print+="CycleModel : "+CycleModel+"  CycleModel Today : "+CycleModelToday+" \r\n";
                header_print+= generate.equal;
                isi_kategori = header_print;
            }



            // ArrayMakanan takes priority; ArrayMakanan2 is read only when ArrayMakanan is null.
            if (ArrayMakanan != null) {
                // Only items with getSimpan() 0 whose category equals this entry's category are
                // printed, so each item lands on the printer mapped to its category.
                for (int j2 = 0; j2 < ArrayMakanan.size(); j2++) {
                    // print hanya menu yang belum disimpan dan kategorinya sesuai dengan IP
                    if (((ArrayMakanan.get(j2).getSimpan() == 0))
                            && (ArrayMakanan.get(j2).getkategori()
                            .equals(arrayTmpIPPrint.get(i).getkodekategori())))
                    {
                        Log.e("isi 1 ("+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()))+")"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()))).trim().length(),ArrayMakanan.get(j2).getismodifier()+"");
                        String spasi="";
                        // The quantity is formatted with US grouping and then left-padded to five
                        // characters. 2 gets four spaces, 2.5 gets two, and 1000 becomes "1,000"
                        // with none; wider values are not cut.
                        int jml1 = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()))).trim().length();

                        for(int p=0;p<5-jml1;p++)
                            spasi+=" ";

                        spasi+=NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()));
                        // Non-modifier lines may be followed by an indented "* note" line.
                        // Modifier lines get " * " before the menu name and carry no note in this
                        // list.
                        if (ArrayMakanan.get(j2).getismodifier() == 0) {
                            Double jumlah_skr = Double.parseDouble(ArrayMakanan.get(j2).getJumlah());
                            String temp = spasi+" "+ArrayMakanan.get(j2).getSatuan()+" "+ArrayMakanan.get(j2).getMenu();
                            isi_kategori += new FungsiRataKanandanKiri().untukstruknama(temp, generate.maxchar) + "\r\n";
                            if(!ArrayMakanan.get(j2).getKet().equals(""))
                            {
                                isi_kategori += new FungsiRataKanandanKiri().untukstruknama("      * "+ArrayMakanan.get(j2).getKet(), generate.maxchar) + "\r\n";
                            }

                        } else {
                            String temp = spasi+" "+ArrayMakanan.get(j2).getSatuan()+" * "+ArrayMakanan.get(j2).getMenu();
                            isi_kategori += new FungsiRataKanandanKiri().untukstruknama(temp, generate.maxchar) + "\r\n";
                        }

                        // Each printed item adds an UPDATE raising STATUSCETAK by the POS copy
                        // count, matched on order code, item code and item number. Single quotes
                        // are doubled so the values stay inside their SQL literals. The statements
                        // run only if this group is sent to a printer.
                        query_update_kitchen_pos += "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+"+JmlPrintKitchenPOS+" WHERE KODENOTA ='" + String.valueOf(KodeNota).replace("'", "''")
                                + "' AND BRG='" + String.valueOf(ArrayMakanan.get(j2).getKode()).replace("'", "''") + "' AND NOITEM='"
                                + String.valueOf(ArrayMakanan.get(j2).getNoItem()).replace("'", "''") + "' ";
                    }
                }
            } else {

                if(ArrayMakanan2 != null)
                {
                    for (int j2 = 0; j2 < ArrayMakanan2.size(); j2++) {

                        // Guest-menu items print only when their status is "BARU", their category
                        // matches this entry, and getJenis() is 1.
                        if(ArrayMakanan2.get(j2).getStatus().equals("BARU") && ArrayMakanan2.get(j2).getKodeKategori().equals(arrayTmpIPPrint.get(i).getkodekategori()))
                        {
                            if(ArrayMakanan2.get(j2).getJenis() == 1) // print hanya menu yang adalah menu
                            {
                                Double jumlah_skr = Double.parseDouble(ArrayMakanan2.get(j2).getJumlah());
                                String spasi="";
                                int jml1 = String.valueOf( NumberFormat.getNumberInstance(Locale.US).format( Double.parseDouble(ArrayMakanan2.get(j2).getJumlah()))).trim().length();

                                for(int p=0; p< (5-jml1); p++)
                                    spasi+=" ";

                                spasi+= NumberFormat.getNumberInstance(Locale.US).format( Double.parseDouble(ArrayMakanan2.get(j2).getJumlah()));
                                // Unlike the first list, a note line is printed after modifier
                                // lines too.
                                if(ArrayMakanan2.get(j2).getIsModifier() == 1)
                                {
                                    String temp = spasi+" "+ArrayMakanan2.get(j2).getSatuan()+" * "+ArrayMakanan2.get(j2).getMenu();
                                    isi_kategori += new FungsiRataKanandanKiri().untukstruknama(temp, generate.maxchar) + "\r\n";
                                }
                                else {
                                    String temp = spasi+" "+ArrayMakanan2.get(j2).getSatuan()+" "+ArrayMakanan2.get(j2).getMenu();
                                    isi_kategori +=  new FungsiRataKanandanKiri().untukstruknama(temp, generate.maxchar) + "\r\n";
                                }
                                if(!ArrayMakanan2.get(j2).getKeterangan().equals(""))
                                {
                                    isi_kategori += new FungsiRataKanandanKiri().untukstruknama("      * "+ArrayMakanan2.get(j2).getKeterangan(), generate.maxchar) + "\r\n";
                                }

                                // Same update as for the first list, but raised by the guest-menu
                                // copy count.
                                query_update_kitchen_pos += "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+"+JmlPrintKitchenGuestMenu+" WHERE KODENOTA ='" + String.valueOf(KodeNota).replace("'", "''")
                                        + "' AND BRG='" + String.valueOf(ArrayMakanan2.get(j2).getKode()).replace("'", "''") + "' AND NOITEM='"
                                        + String.valueOf(ArrayMakanan2.get(j2).getnoitem()).replace("'", "''") + "' ";


                            }
                        }
                    }

                }


            }

            String footer_print = "";

            // b marks whether this block ends a slip and so gets the footer.
            int b = 0;
            // tanpa split, footer hanya dicetak setelah kategori terakhir untuk ip yang sama
            if (SplitMenuPerKategori == 0
                    && ((i + 1) == arrayTmpIPPrint.size() || !ip_skr.equals(arrayTmpIPPrint.get(i + 1).getIPPrint())))
            {
                // Without split, the footer goes only on the last entry of a printer group. That
                // entry is found by peeking at the next entry's address, or by reaching the end of
                // the list.
                b = 1;
            }
            if(SplitMenuPerKategori == 1)
            {
                // With split, every category block is a full slip with header and footer.
                b = 1;
            }



            if (b == 1) {
                footer_print = generate.equal;
                // The reprint note uses Reprinted; a value of 0 or less prints nothing.
                if(Reprinted > 0)
                {
                    footer_print += " (RePrinted) "+Reprinted+"\r\n";
                }
                // formattedDate is 16 characters, so with maxchar 32 it gets (32 − 16) / 2 = 8
                // leading spaces.
                int panj=formattedDate.length();


                int panjang=generate.maxchar;
                if(panj<panjang)
                {
                    for(int panj2=0;panj2<(panjang-panj)/2;panj2++)
                        footer_print+=" ";
                    footer_print+=formattedDate;
                }
                else
                    footer_print+=formattedDate;
                // pesanCetakanAkhir is the global closing text appended to every footer.
                footer_print += Setting_variabel_OC.pesanCetakanAkhir;
            }
            isi_kategori += footer_print;

            // The block is appended once per configured copy. With split and a count of 2, the
            // full slip appears twice in a row in printString. A count of 0 adds nothing, and a
            // non-numeric count throws and is ignored.
            try {
                if (ArrayMakanan != null) {
                    for (int iu = 0; iu < Integer.parseInt(JmlPrintKitchenPOS); iu++) {

                    printString += isi_kategori;
                    }
                }
                else
                {
                    if(ArrayMakanan2 != null)
                    {
                        for (int iu = 0; iu < Integer.parseInt(JmlPrintKitchenGuestMenu); iu++)
                            printString += isi_kategori;
                    }
                }

            } catch (Exception ex) {
            }

            Log.e("isi tes", printString);

            // The last entry flushes its own group here, since no later pass would reach the flush
            // above.
            if ((i + 1) == arrayTmpIPPrint.size()) {
                // print ip jika akan memasuki perulangan yang terakhir
                if (!ip_skr.equals("")) {
                    Log.e("ip_skr ipprint print",ip_skr+";"+arrayTmpIPPrint.get(i).getIPPrint());
                    if(Build.VERSION.SDK_INT>=11)
                    {
                        new connectTask(ip_skr, printString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                    else
                    {
                        new connectTask(ip_skr, printString).execute();

                    }
                    query_update += query_update_kitchen_pos;
                    query_update_kitchen_pos = "";
                } else {
                    print_captain += printString;
                    isi_print.add(printString);
                    // For an address-less final group, its pending updates are dropped, as in the
                    // flush above.
                    query_update_kitchen_pos = "";
                }
            }

        }

        // print_captain joins the text of every address-less group in order, while isi_print holds
        // the same texts separately.
        isi_print_captain = print_captain;

        // All collected UPDATEs run as one T-SQL batch inside a transaction, which is rolled back
        // and re-raised on error. Any other tipe_activity value runs no update. An empty
        // query_update still sends the bare transaction wrapper.
        if (tipe_activity.equals("Activity")) {
            new SQLEksekPembayaran(ctx).EksekQuery("/*CACHE=0*/ " + " BEGIN TRY "
                            + " BEGIN TRANSACTION "
                            + query_update
                            + " COMMIT "
                            + " END TRY "
                            + " BEGIN CATCH "
                            + " IF (@@TRANCOUNT > 0) ROLLBACK "
                            + " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                            + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() "
                            + " RAISERROR(@ErrMsg, @ErrSeverity, 1) " + " END CATCH ",
                    1);
        } else {
            if (tipe_activity.equals("Service")) {
                new SQLEksekService(ctx).EksekQuery("/*CACHE=0*/ " + " BEGIN TRY "
                                + " BEGIN TRANSACTION "
                                + query_update
                                + " COMMIT "
                                + " END TRY "
                                + " BEGIN CATCH "
                                + " IF (@@TRANCOUNT > 0) ROLLBACK "
                                + " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                                + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() "
                                + " RAISERROR(@ErrMsg, @ErrSeverity, 1) " + " END CATCH ",
                        1);
            }
        }


        // Captain output is built only when captain order or kitchen-to-POS printing is enabled
        // and the chosen item list is non-empty; otherwise isi_print_captain is cleared. When both
        // lists are null, isi_print_captain keeps the joined address-less text.
        if(ArrayMakanan != null)
        {
            if((printcaptainorder != 0) || (printkitchentopos != 0))
            {
                if(ArrayMakanan.size() != 0)
                {
                    isi_print_captain = isicaptain(NamaResto, NamaTable, NamaLabelCustSO,NamaSO,LabelSales,Sales,
                            isi_print_captain, generate.maxchar, generate.equal, ArrayMakanan, ArrayMakanan2, isi_print,CycleModel,CycleModelToday,KodeNota,Guest,NumGuest,Reprinted,StatusBuka);

                }
                else
                {
                    tipe_print = "";
                    isi_print_captain = "";
                }
            }
            else
            {
                tipe_print = "";
                isi_print_captain = "";
            }
        }
        else
        {
            if(ArrayMakanan2 != null)
            {
                if((printcaptainorder != 0) || (printkitchentopos != 0))
                {
                    if(ArrayMakanan2.size() != 0)
                    {
                        isi_print_captain = isicaptain(NamaResto, NamaTable, NamaLabelCustSO,NamaSO,LabelSales,Sales,
                                isi_print_captain, generate.maxchar, generate.equal, ArrayMakanan, ArrayMakanan2, isi_print,CycleModel,CycleModelToday,KodeNota,Guest,NumGuest,Reprinted,StatusBuka);

                    }
                    else
                    {
                        tipe_print = "";
                        isi_print_captain = "";
                    }
                }
                else
                {
                    tipe_print = "";
                    isi_print_captain = "";
                }
            }
        }

		// Always empty; results are read through the getters.
		return "";
	}

	/**
	 * Builds the final captain text from the address-less kitchen text and an optional CAPTAIN
	 * ORDER slip, and may clear isi_print. Any exception returns an empty string, since temp is
	 * set only at the end.
	 */
	String isicaptain(String NamaResto, String NamaTable,
			String NamaLabelCustSO, String NamaSO,String LabelSales,String Sales,String isi_print_captain,int max_char,String EqualChar,
			ArrayList<ItemPesanan> ArrayMakanan, ArrayList<ScrollPesananItem> ArrayMakanan2, ArrayList<String> isi_print,String CycleModel,String CycleModelToday,
			String KodeNota,String Guest,String NumGuest,int Reprinted,int StatusBuka)
	{
		String temp="",temp_print="";
		try{
		final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        final String formattedDate = df.format(new Date());
        
        // With CutPaperPerKategori 1, the kitchen pieces stay separate in isi_print and the result
        // starts empty. Otherwise isi_print is emptied and the joined kitchen text opens the
        // result.
        if(CutPaperPerKategori == 1)
        {
        	temp_print = "";
        }
        else
        {
        	isi_print.clear();
        	temp_print = isi_print_captain;
        }
        // When kitchen-to-POS printing is off, the address-less kitchen text is dropped entirely,
        // leaving only the captain slip if any.
        if(printkitchentopos == 0)
        {
        	isi_print.clear();
        	temp_print = "";
        }
            
        // Only the exact value 1 adds the captain slip; other nonzero values return temp_print
        // alone.
        if(printcaptainorder == 1)
        {
        	
    		// The captain header is appended after any kitchen text kept above.
    		String header_print=temp_print;
    		
    		
    		int panjang=max_char;
    		String bantu="CAPTAIN ORDER";
            if(bantu.length()<panjang)
            {
        		for(int panj=0;panj<(panjang-(bantu.length()))/2;panj++)
            		header_print+=" ";
        		header_print+=bantu+"\r\n";
            }
            else
            	header_print+=bantu+"\r\n";
            
            header_print+="Table : "+NamaTable+" ("+Guest+"/"+NumGuest+") \r\n";
            header_print+=NamaLabelCustSO+" : "+NamaSO+"\r\n";
            
        	if(Setting_variabel_OC.cetakNamaSales)
            {
            	header_print+=LabelSales+" : "+Sales+"\r\n";
            }
        	
            header_print+="Rcp "+KodeNota+"\r\n";
        	
        	header_print+="CycleModel : "+CycleModel+"  CycleModel Today : "+CycleModelToday+" \r\n";
            header_print+= EqualChar;
            temp_print = header_print;
        	
        	// Unlike the kitchen slips, items are not filtered by category, so every unsaved item
        	// of the order is listed once.
        	if (ArrayMakanan != null) {
                for (int j2 = 0; j2 < ArrayMakanan.size(); j2++) {
                    if (ArrayMakanan.get(j2).getSimpan() == 0) 
                    {

                        Log.e("isi 1 ("+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()))+")"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()))).trim().length(),ArrayMakanan.get(j2).getismodifier()+"");
                        String spasi="";
                        int jml1 = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()))).trim().length();

                        for(int p=0;p<5-jml1;p++)
                            spasi+=" ";

                        spasi+=NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ArrayMakanan.get(j2).getJumlah()));
                        if (ArrayMakanan.get(j2).getismodifier() == 0) {
                            Double jumlah_skr = Double.parseDouble(ArrayMakanan.get(j2).getJumlah());
                            String temp2 = spasi+" "+ArrayMakanan.get(j2).getSatuan()+" "+ArrayMakanan.get(j2).getMenu();
                            temp_print += new FungsiRataKanandanKiri().untukstruknama(temp2, generate.maxchar) + "\r\n";
                            if(!ArrayMakanan.get(j2).getKet().equals(""))
                            {
                                temp_print += new FungsiRataKanandanKiri().untukstruknama("      * "+ArrayMakanan.get(j2).getKet(), generate.maxchar) + "\r\n";
                            }

                        } else {
                            String temp2 = spasi+" "+ArrayMakanan.get(j2).getSatuan()+" * "+ArrayMakanan.get(j2).getMenu();
                            temp_print += new FungsiRataKanandanKiri().untukstruknama(temp2, generate.maxchar) + "\r\n";
                        }

                    }
                }
            } 
        	else 
        	{
            	if(ArrayMakanan2 != null)
                {
                    for (int j2 = 0; j2 < ArrayMakanan2.size(); j2++) 
                    {

                        // Guest-menu items need status "BARU" and getJenis() 1, with no category
                        // check.
                        if(ArrayMakanan2.get(j2).getStatus().equals("BARU"))
                        {
                            if(ArrayMakanan2.get(j2).getJenis() == 1) // print hanya menu yang adalah menu
                            {
                                Double jumlah_skr = Double.parseDouble(ArrayMakanan2.get(j2).getJumlah());
                                String spasi="";
                                int jml1 = String.valueOf( NumberFormat.getNumberInstance(Locale.US).format( Double.parseDouble(ArrayMakanan2.get(j2).getJumlah()))).trim().length();

                                for(int p=0; p< (5-jml1); p++)
                                    spasi+=" ";

                                spasi+= NumberFormat.getNumberInstance(Locale.US).format( Double.parseDouble(ArrayMakanan2.get(j2).getJumlah()));
                            

                                if(ArrayMakanan2.get(j2).getIsModifier() == 1)
                                {
                                    String temp2 = spasi+" "+ArrayMakanan2.get(j2).getSatuan()+" * "+ArrayMakanan2.get(j2).getMenu();
                                    temp_print += new FungsiRataKanandanKiri().untukstruknama(temp2, generate.maxchar) + "\r\n";
                                }
                                else 
                                {
                                    String temp2 = spasi+" "+ArrayMakanan2.get(j2).getSatuan()+" "+ArrayMakanan2.get(j2).getMenu();
                                    temp_print +=  new FungsiRataKanandanKiri().untukstruknama(temp2, generate.maxchar) + "\r\n";
                                }
                                if(!ArrayMakanan2.get(j2).getKeterangan().equals(""))
                                {
                                    temp_print += new FungsiRataKanandanKiri().untukstruknama("      * "+ArrayMakanan2.get(j2).getKeterangan(), generate.maxchar) + "\r\n";
                                }


                            }
                        }
                    }

                }
        	 }
        	
			temp_print += EqualChar;
			// The captain footer's reprint note uses StatusBuka, not Reprinted.
			if(StatusBuka > 0)
			{
				temp_print += " (RePrinted) "+StatusBuka+"\r\n";
			}
			
	        int panj=formattedDate.length();
	        if(panj<generate.maxchar)
	        {
	    		for(int panj2=0;panj2<(generate.maxchar-panj)/2;panj2++)
	        		temp_print+=" ";
	    		temp_print+=formattedDate;
	        }
	        else
	        	temp_print+=formattedDate;
	            
			// The closing message is added only when the captain slip was built.
			temp = temp_print + Setting_variabel_OC.pesanCetakanAkhir;
        }
        else
        {
        	// Without a captain slip, the result is just the kept kitchen text, possibly empty.
        	temp = temp_print;
        }
        
		}
		catch (Exception ex)
		{
			
		}
		
		return temp;
		
	}
	
	/**
	 * Sends one slip to one printer address off the main thread. onPostExecute is not overridden,
	 * so nothing runs on completion.
	 */
	class connectTask extends AsyncTask<String, String, Cetak_Struk> {
		String ip, isi;

		public connectTask(String ip, String isi) 
		{
			super();
			this.ip = ip;
			this.isi = isi;
		}

		@Override
		protected Cetak_Struk doInBackground(String... params) 
		{
			Log.e("print " + ip, isi);
			// Opens a Cetak_Struk to the address on port 9100 with the outer class's db and hands
			// it the slip text; the task result is always null.
			new Cetak_Struk(ip, 9100, db).run(isi);

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {

		}
		
	}

	/**
	 * Only ever assigned an empty string in this class.
	 */
	public String getTipe_print() {
		return tipe_print;
	}

	/**
	 * Joined address-less kitchen text, replaced by isicaptain's result when captain output
	 * applies.
	 */
	public String getIsi_print_captain() {
		return isi_print_captain;
	}

	/**
	 * May be cleared by isicaptain, depending on CutPaperPerKategori and printkitchentopos.
	 */
	public ArrayList<String> getIsi_print() {
		return isi_print;
	}
	
	/**
	 * One printer address with the category entries that use it, in input order; the constructor
	 * stores the first entry.
	 */
	public class ItemIPPrintBanding {
        private String IPPrint;
        private ArrayList<ItemIPPrint> ipprint = new ArrayList<ItemIPPrint>();

        public ItemIPPrintBanding(String IPPrint, ItemIPPrint e) {
            this.ipprint.add(e);
            this.IPPrint = IPPrint;
        }

        public ArrayList<ItemIPPrint> getArrayIpprint() {
            return ipprint;
        }

        public String getIPPrint() {
            return IPPrint;
        }
    }

}
