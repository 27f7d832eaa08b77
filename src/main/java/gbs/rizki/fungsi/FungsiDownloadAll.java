/*
 * Downloads master data from a SQL Server back end into the local database through DatabaseHelper,
 * as a fixed, ordered list of steps. Each step is an InterfaceFungsiDownload that records its
 * label in posisi, reports through inter2 and hands the transfer to FungsiGetQuery.
 * prosesDownloadAll runs a list from posisiProsesDownload until a step sets error or a cut-off
 * index is reached, so a failed run can resume at the failing step. The second step asks the
 * server which data groups changed and stores nine reload flags that the following steps pass on.
 * Runs either synchronously with the caller's callback, or in AsynctaskProsesDownload, which shows
 * a dialog, offers retry or a switch to online mode on failure, and on success runs a promo video
 * check before inter.sukses().
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.model.OfflineEnum;

import java.sql.ResultSet;

/**
 * All steps and both step lists share this instance's run state (error, pesan, posisi,
 * posisiProsesDownload, reload and the reload flags), and a retry from the error dialog depends on
 * that state surviving from one task to the next.
 */
public class FungsiDownloadAll {
    /**
     * Used for server queries, the FungsiGetQuery helpers and the dialogs; the asynchronous path
     * casts it to Activity in onPostExecute, so that path needs an Activity context.
     */
    private Context ctx;
    /**
     * Download mode chosen by the caller: prosesDownloadCekAdaUpdateData turns it into the nine
     * reload flags, prosesDownloadBarangDanHarga may promote it to RELOAD_ONLINE when the local
     * catalogue is empty, and onPostExecute reads it to choose between refreshing and only
     * checking the promo video.
     */
    private OfflineEnum reload;
    private DatabaseHelper dbHelp;
    /**
     * inter is the caller's callback and receives the final gagal or sukses; inter2 is the sink
     * every step sends progress and failures to, and it must be assigned before a run starts: the
     * synchronous entry points set it to inter, while the async task installs an adapter in
     * onPreExecute.
     */
    private InterfaceDownloadAll inter,inter2;
    /**
     * error stops the step loop as soon as any step sets it, and only onPostExecute clears it, so
     * after a failed synchronous run a later prosesDownloadAll call executes no step;
     * downloadUlangStaff moves the loop's cut-off, see prosesDownloadAll.
     */
    private boolean error=false,
            downloadUlangStaff=false;
    /**
     * pesan holds the failure text shown in the error dialog, and after the catalogue step a
     * non-empty pesan also counts as failure; posisi is the label of the step that ran last, used
     * in progress text and as the error dialog title.
     */
    private String pesan="",
            posisi="";
    /**
     * Index where the next prosesDownloadAll call begins and, during a run, the index of the step
     * being executed; it is left at a failing step's index so a retry resumes there, it is shared
     * by both step lists, and nothing in this class sets it back to 0.
     */
    private int posisiProsesDownload=0;

    /**
     * Only stores the dependencies; no download starts until one of the eksekusi methods is
     * called, and inter2 stays unset until then.
     */
    public FungsiDownloadAll(Context ctx,OfflineEnum reload, InterfaceDownloadAll inter, DatabaseHelper dbHelp) {
        this.ctx=ctx;
        this.reload=reload;
        this.inter=inter;
        this.dbHelp=dbHelp;
    }

    /**
     * Must be set before a run starts, because the break test in prosesDownloadAll reads it after
     * every step: when true, the full list continues past index 11 into the staff steps and, if
     * offline data already exists, stops after index 15.
     */
    public void setDownloadUlangStaff(boolean downloadUlangStaff){
        this.downloadUlangStaff=downloadUlangStaff;
    }
    /**
     * Step labels shown in the progress dialog and, through posisi, in the error dialog title;
     * some texts repeat (Package, Staff), so a label alone does not identify the failing step,
     * while posisiProsesDownload does.
     */
    private final String kodedownloadData="Date of download";
    private final String kodedownloadBarangDanHarga="Product and Service";
    private final String kodedownloadModifier="Modifier";
    private final String kodedownloadKartuKreditDebit="Credit Card and Debit";
    private final String kodedownloadGetEmailStaff="Email Staff";
    private final String kodedownloadNoPerkiraan="Approximate Number";
    private final String kodedownloadStatusOrder="Status Order";
    private final String kodedownloadPaket="Package";
    private final String kodedownloadKategoriSetting="Setting";
    private final String kodegetPriceByQty="Price by Quantity";
    private final String kodegetPelangganPilihMeja="Customer";
    private final String kodegetSales="Sales Person";
    private final String kodedownloadPelangganByBranch="Customer by Branch";
    private final String kodedownloadBarangByBranch="Product";
    private final String kodedownloadBarangCabangByBranch="Product By Branch";
    private final String kodedownloadBrgPriceByBranch="Product Price";
    private final String kodedownloadBrgVariantByBranch="Variant Product";
    private final String kodedownloadBrgMerekByKode="Brand Product";
    private final String kodedownloadBrgCustByBranch="Product by Cust";
    private final String kodedownloadBrgCustSegmentByBranch="Product by Segment";
    private final String kodedownloadBrgKategoriByKode="Category Product";
    private final String kodedownloadBrgKategoriCabangByBranch="Category Product by Branch";
    private final String kodedownloadJasaKategoriByKode="Category Service";
    private final String kodedownloadJenisPekerjaanByKode="Service";
    private final String kodedownloadJenisPekerjaanCabangByBranch="Service by Branch";
    private final String kodedownloadJenisPekerjaanPriceByBranch="Service Price";
    private final String kodedownloadBankByBranch="Bank";
    private final String kodedownloadMataUang="Currency";
    private final String kodedownloadMasterPricebyQtyByKode="Price by Quantity and Branch";
    private final String kodedownloadMasterPaketByBranch="Package";
    private final String kodedownloadMasterPerkiraanByBranch="Approximation";
    private final String kodedownloadSatuanByBranch="Unit";
    private final String kodedownloadSalesPersonByBranch="Sales Person by Branch";
    private final String kodedownloadDetailPriceByQtyByKode="Price by Quantity Detail";
    private final String kodedownloadDetailPaketCloudByBranch="Product Package";
    private final String kodedownloadDetailPaketNonStokByBranch="Service Package";
    private final String kodedownloadAllMenuGrup="Menu Grup";
    private final String kodedownloadPecahanUangByBranch="Shards of Money";
    private final String kodedownloadPeriodeBranchByBranch="Periode Branch";
    private final String kodedownloadRentObjectByKode="Rent Object";
    private final String kodedownloadRentObjectJenisPekerjaanByBranch="Service Rent Object";
    private final String kodedownloadSegmentCustByBranch="Customer Segment";
    private final String kodedownloadSeasonDisc2ByCabang="Season Disc2";
    private final String kodedownloadSeasonDisc3ByCabang="Season Disc3";
    private final String kodedownloadSeasonDiscJasa2ByCabang="Season Disc2 Service";
    private final String kodedownloadSeasonDiscJasa3ByCabang="Season Disc3 Service";
    private final String kodedownloadKitchenByCabang="Kitchen";
    private final String kodedownloadAkunEDCByCabang="EDC Account";
    private final String kodedownloadCostCenterByKode="Cost Center";
    private final String kodedownloadModifierByBranch="Modifier by Branch";
    private final String kodedownloadNominalPointByCabang="Point";
    private final String kodedownloadMstPeriodeByKode="Periode";
    private final String kodedownloadStaffByKode="Staff";
    private final String kodedownloadStaffByStaffCabang="Staff";
    private final String kodedownloadStaffCabangByCabang="Branch Staff";
    private final String kodedownloadStokLimitByGudang="Stock Warehouse";
    private final String kodedownloadStaffSalesByStaff="Staff by Sales Person";
    private final String kodedownloadPeriodeHrgPokokByCabang="Periode Price";
    private final String kodedownloadEWallet="E-Wallet Payment Mode";
    private final String kodesettingIPKitchen="settingIPKitchen";
    /**
     * Per-group reload decisions written by prosesDownloadCekAdaUpdateData or setAllStatusReload
     * and passed as the reload argument of the matching FungsiGetQuery call in steps 2 to 11; they
     * stay false until that step has run.
     */
    private boolean reloadStaff=false,
            reloadSales=false,
            reloadKartuDebitKredit=false,
            reloadPelanggan=false,
            reloadPriceByQty=false,
            reloadModifier=false,
            reloadNomorPerkiraanKlaim=false,
            reloadStatusOrder=false,
            reloadPaket=false;

    /**
     * One download step; it returns nothing, so a step signals failure by setting error and
     * usually pesan, and announces itself through posisi and inter2.updateProgress.
     */
    private interface InterfaceFungsiDownload{
        abstract void prosesDownload();
    }
    /**
     * Step 1 decides the nine reload flags: RELOAD_ONLINE forces all true, NORELOAD_ONLINE asks
     * the server what changed since the last local download, and any other mode forces all false;
     * it sits after the catalogue step because that step can promote reload to RELOAD_ONLINE
     * first.
     */
    private InterfaceFungsiDownload prosesDownloadCekAdaUpdateData=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            // Each step begins this way: posisi keeps the label for a possible error dialog and
            // updateProgress shows it, which requires inter2 to be set already.
            posisi=kodedownloadData;
            inter2.updateProgress(posisi);
            try {
                if(reload==OfflineEnum.RELOAD_ONLINE){
                    setAllStatusReload(true);
                }else if(reload==OfflineEnum.NORELOAD_ONLINE){
                    String branch = Login_Activity.branch;
                    // Column of #kategori that customer codes are prefix-matched against in the
                    // pelanggan checks: branch when customers are shared (sharePelanggan),
                    // otherwise cabang.
                    String kodeLabel = Setting_variabel_OC.sharePelanggan?"k.branch":"k.cabang";
                    // quotes escaped so the e-mail can be embedded in the SQL literal
                    String username = String.valueOf(Login_Activity.username).replace("'", "''");
                    // One T-SQL batch: it rebuilds the temp table #kategori from the Kategori rows
                    // for the login's kodeKat, loads each locally stored download date into a
                    // variable, sets a bit to 1 where the server's newest entry date differs from
                    // it, and ends with a single select of nine bits; each interpolated value
                    // passes through teksSql and username is escaped above, so quotes inside them
                    // stay within the literals.
                    ResultSet cekreload = new SQLEksekPembayaran(ctx).EksekQuery(
                            " if (select object_id('tempdb..#kategori')) is not null drop table #kategori "+
                                    "  SELECT * INTO #kategori FROM Kategori Where Cabang = '" + teksSql(Login_Activity.kodeKat) + "'  " +

                                    "  declare @reloadListStaff bit" +
                                    "  declare @reloadKartuDebitKredit bit" +
                                    "  declare @reloadSales bit" +
                                    "  declare @reloadPelanggan bit" +
                                    "  declare @reloadPriceByQty bit" +
                                    "  declare @reloadModifier bit" +
                                    "  declare @reloadNomorPerkiraanKlaim bit" +
                                    "  declare @reloadStatusPrePOS bit" +
                                    "  declare @reloadPaket bit  " +

                                    "  declare @tglStaff datetime" +
                                    "  declare @tglBank datetime" +
                                    "  declare @tglSales datetime" +
                                    "  declare @tglPelanggan datetime" +
                                    "  declare @tglPriceByQty datetime" +
                                    "  declare @tglModifier datetime" +
                                    "  declare @tglNomorPerkiraanKlaim datetime" +
                                    "  declare @tglStatusPrePOS datetime" +
                                    "  declare @tglPaket datetime  " +


                                    "  set @reloadListStaff=0" +
                                    "  set @reloadKartuDebitKredit=0" +
                                    "  set @reloadSales=0" +
                                    "  set @reloadPelanggan=0" +
                                    "  set @reloadPriceByQty=0" +
                                    "  set @reloadModifier=0" +
                                    "  set @reloadNomorPerkiraanKlaim=0" +
                                    "  set @reloadStatusPrePOS=0" +
                                    "  set @reloadPaket=0  " +

                                    "  set @tglStaff='" + teksSql(dbHelp.getTglDownload("tglDownloadListStaff")) + "'" +
                                    "  set @tglBank='" + teksSql(dbHelp.getTglDownload("tglDownloadKartuDebitKredit")) + "'" +
                                    "  set @tglSales='" + teksSql(dbHelp.getTglDownload("tglDownloadSales")) + "'" +
                                    "  set @tglPelanggan='" + teksSql(dbHelp.getTglDownload("tglDownloadPelanggan")) + "'" +
                                    "  set @tglPriceByQty='" + teksSql(dbHelp.getTglDownload("tglDownloadPriceByQty")) + "'" +
                                    "  set @tglModifier='" + teksSql(dbHelp.getTglDownload("tglDownloadModifier")) + "'" +
                                    "  set @tglNomorPerkiraanKlaim='" + teksSql(dbHelp.getTglDownload("tglDownloadNomorPerkiraanKlaim")) + "'" +
                                    "  set @tglStatusPrePOS='" + teksSql(dbHelp.getTglDownload("tglDownloadStatusPrePOS")) + "'" +
                                    "  set @tglPaket='" + teksSql(dbHelp.getTglDownload("tglDownloadPaket")) + "'  " +

                                    "  if exists (select top 1 TglEntry from Staff s WITH(NOLOCK), #kategori k " +
                                    " where s.kode like k.branch+'%' " +
                                    "  and  IsNull(s.Email,'') <> '" + username + "' order by tglEntry desc)  begin   " +
                                    "   if(select top 1 TglEntry from Staff s WITH(NOLOCK), #kategori k " +
                                    " where s.kode like k.branch+'%' " +
                                    "  and  IsNull(s.Email,'') <> '" + username + "' order by tglEntry desc)<>@tglStaff   " +
                                    "   begin" +
                                    "    set @reloadListStaff=1" +
                                    "   end  " +
                                    "  end " +

                                    "  if(SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglBank" +
                                    "   begin " +
                                    "     set @reloadKartuDebitKredit=1" +
                                    "     end" +

                                    "  if exists (select top 1 TglEntry from salesperson s WITH(NOLOCK), #kategori k " +
                                    "where s.kode like k.cabang+'%' order by TglEntry desc)  begin   " +
                                    "   if(select top 1 TglEntry from salesperson s WITH(NOLOCK), #kategori k " +
                                    "where s.kode like k.cabang+'%' order by TglEntry desc)<>@tglSales   " +
                                    "   begin" +
                                    "    set @reloadSales=1" +
                                    "   end  " +
                                    "  end " +

                                    "  if exists (select top 1 TglEntry from salesperson s WITH(NOLOCK), #kategori k " +
                                    "where s.kode like k.cabang+'%' order by TglEntry desc)  begin   " +
                                    "   if(select top 1 TglEntry from salesperson s WITH(NOLOCK), #kategori k " +
                                    "where s.kode like k.cabang+'%' order by TglEntry desc)<>@tglSales   " +
                                    "   begin" +
                                    "    set @reloadSales=1" +
                                    "   end  " +
                                    "  end " +

                                    "  if exists (select top 1 tglEntry FROM StatusPrePOS s WITH(NOLOCK), #kategori k " +
                                    "where s.Branch = k.branch order by s.tglEntry desc)  begin   " +
                                    "   if(select top 1 tglEntry FROM StatusPrePOS s WITH(NOLOCK), #kategori k " +
                                    "where s.Branch = k.branch order by s.tglEntry desc)<>@tglStatusPrePOS   " +
                                    "   begin" +
                                    "    set @reloadStatusPrePOS=1" +
                                    "   end  " +
                                    "  end " +

                                    "  if exists (select top 1 p.TglEntry " +
                                    "  from pelanggan p WITH(NOLOCK), #kategori k, settingpostingcust s WITH(NOLOCK) " +
                                    "  where p.kode like " + kodeLabel + "+'%' " +
                                    " and p.posting=s.kode order by p.TglEntry desc)  begin " +

                                    " if(select top 1 p.TglEntry " +
                                    "  from pelanggan p WITH(NOLOCK), #kategori k, settingpostingcust s WITH(NOLOCK) " +
                                    "  where p.kode like " + kodeLabel + "+'%' " +
                                    "  and p.posting=s.kode order by p.TglEntry desc)<>@tglPelanggan   " +
                                    "  begin  " +
                                    "    set @reloadPelanggan=1" +
                                    "   end  " +
                                    "  end" +

                                    "  if exists (select top 1 m.Tgl from MasterPricebyQty m WITH(NOLOCK),#kategori k " +
                                    "where m.Kode like k.branch+'%' order by m.Tgl desc)  begin   " +
                                    "   if(select top 1 m.Tgl from MasterPricebyQty m WITH(NOLOCK),#kategori k " +
                                    "where m.Kode like k.branch+'%' order by m.Tgl desc)<>@tglPriceByQty   " +
                                    "  begin  " +
                                    "    set @reloadPriceByQty=1" +
                                    "   end  " +
                                    "  end" +

                                    " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl() +
                                    " if exists (select top 1 m.TglEntry from MasterPaket m WITH(NOLOCK),#kategori k " +
                                    "where m.branch = k.branch order by m.TglEntry desc)  begin   " +
                                    "   if(select top 1 m.TglEntry from MasterPaket m WITH(NOLOCK),#kategori k " +
                                    "where m.branch = k.branch order by m.TglEntry desc)<>@tglPaket   " +
                                    "  begin  " +
                                    "    set @reloadPaket=1" +
                                    "  end  " +
                                    " end" +

                                    "  if(SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglModifier" +
                                    "   begin " +
                                    "     set @reloadModifier=1" +
                                    "     end" +

                                    " declare @tglNomorPerkiraanKlaimNow datetime " +
                                    FungsiGetQuery.getQueryTglEntryNoPerkiraanClaim("@tglNomorPerkiraanKlaimNow",true) +
                                    " if(@tglNomorPerkiraanKlaimNow )<>@tglNomorPerkiraanKlaim" +
                                    "   begin " +
                                    "     set @reloadNomorPerkiraanKlaim=1" +
                                    "     end" +

                                    "  select @reloadListStaff staff," +
                                    "@reloadKartuDebitKredit bank," +
                                    "@reloadSales sales," +
                                    "@reloadPelanggan pelanggan," +
                                    "@reloadPriceByQty priceByQty," +
                                    "@reloadModifier modifier," +
                                    "@reloadNomorPerkiraanKlaim klaim," +
                                    "@reloadStatusPrePOS statusPrepos," +
                                    "@reloadPaket paket ",0);

                    // The select lists its columns in a fixed order (staff, bank, sales,
                    // pelanggan, priceByQty, modifier, klaim, statusPrepos, paket), and they are
                    // read by position, so reordering that select list means renumbering these
                    // getInt calls.
                    try {
                        // The batch ends in a single-row select; if no row were read, the flags
                        // would keep their earlier values, which are false on a new instance.
                        while (cekreload.next()) {
                            // Staff is flagged when the newest Staff entry whose kode starts with
                            // the branch, ignoring rows whose e-mail equals the logged-in
                            // username, differs from tglDownloadListStaff; when no such row
                            // exists, the if exists guard leaves the bit at 0.
                            reloadStaff = FungsiUmum.getBooleanFromBit(cekreload.getInt(1));
                            // Bank is not compared with any server row: GETDATE() is floored to
                            // midnight and compared with the stored date, so the bit is 1 whenever
                            // the stored value is not today's date at midnight; modifier in column
                            // 6 uses the same test.
                            reloadKartuDebitKredit = FungsiUmum.getBooleanFromBit(cekreload.getInt(2));
                            // Sales compares the newest salesperson TglEntry whose kode starts
                            // with the cabang column, not the branch column used for staff.
                            reloadSales = FungsiUmum.getBooleanFromBit(cekreload.getInt(3));
                            // Customer rows count only when their posting code exists in
                            // settingpostingcust, and the prefix column comes from kodeLabel.
                            reloadPelanggan = FungsiUmum.getBooleanFromBit(cekreload.getInt(4));
                            // Price by quantity uses the Tgl column of MasterPricebyQty rather
                            // than TglEntry.
                            reloadPriceByQty = FungsiUmum.getBooleanFromBit(cekreload.getInt(5));
                            reloadModifier = FungsiUmum.getBooleanFromBit(cekreload.getInt(6));
                            // The claim-number date is computed on the server by the fragment from
                            // FungsiGetQuery.getQueryTglEntryNoPerkiraanClaim into
                            // @tglNomorPerkiraanKlaimNow, and compared with
                            // tglDownloadNomorPerkiraanKlaim.
                            reloadNomorPerkiraanKlaim = FungsiUmum.getBooleanFromBit(cekreload.getInt(7));
                            // Column 8 is named statusPrepos in the batch (StatusPrePOS rows whose
                            // Branch equals the branch) but feeds reloadStatusOrder, which step 10
                            // reads.
                            reloadStatusOrder = FungsiUmum.getBooleanFromBit(cekreload.getInt(8));
                            // Package compares the newest MasterPaket TglEntry for the branch with
                            // tglDownloadPaket.
                            reloadPaket = FungsiUmum.getBooleanFromBit(cekreload.getInt(9));
                        }
                    } finally {
                        // Closing in finally releases the result set even when a getInt call
                        // throws.
                        cekreload.close();
                    }
                    // The server check only sees server rows, so the local cekReloadListStaffEmail
                    // can still force a staff reload when the server reports no change; it is not
                    // called when the server already asked for one.
                    if(!reloadStaff){
                        reloadStaff = dbHelp.cekReloadListStaffEmail();
                    }
                }
                else{
                    // Modes other than the two online ones fetch no group again.
                    setAllStatusReload(false);
                }
            }
            catch(Exception e){
                // Unlike the later steps, this one reports through inter2.gagal with the title
                // Error: in the async task the adapter copies a non-empty message into pesan,
                // while in a synchronous run the call goes straight to the caller's inter.
                inter2.gagal("Error",e.getMessage());//pesan error yang dianggap message
                error=true;
            }
        }
    };
    /**
     * Step 0 downloads products, services and prices in one call, except in modePos 1 or SO-only
     * mode, where it fetches nothing.
     */
    InterfaceFungsiDownload prosesDownloadBarangDanHarga=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadBarangDanHarga;
            inter2.updateProgress(posisi);
            // In these two modes the step downloads nothing, but the pesan check at the end still
            // runs.
            if(Setting_variabel_OC.modePos==1|| FungsiCek.cekMobile_Pos_as_SO_Only()){ } else {
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx);
                // Counts local rows of kinds 1 and 2 (jumlahBarang and jumlahService) to detect an
                // empty local catalogue.
                int jumlahBarang = dbHelp.getJumlahDataBarangDanJenisPekerjaan(1),
                        jumlahService = dbHelp.getJumlahDataBarangDanJenisPekerjaan(2);

                // With both counts at 0 and no finished offline download, reload becomes
                // RELOAD_ONLINE for the rest of this instance, and since step 1 runs next, every
                // reload flag then turns true; for example a new install started in
                // NORELOAD_ONLINE has 0 and 0, so the whole run behaves as a full reload.
                if (jumlahBarang == 0 && jumlahService == 0 && !FungsiCek.cekOfflineModeDanSudahDownloadData()) {
                    reload = OfflineEnum.RELOAD_ONLINE;
                }
                Setting_variabel_OC.kodecust_disc = "";
                try {
                    // The call returns a message that must be empty for success; once offline data
                    // has been downloaded it is made with RELOAD_OFFLINE whatever reload holds,
                    // otherwise with the current, possibly promoted, reload.
                    pesan = FungsiGetQuery.downloadBarangJasaHarga(dbHelp, ctx, null,
                            "", "", FungsiCek.cekOfflineModeDanSudahDownloadData() ? OfflineEnum.RELOAD_OFFLINE : reload);
                } catch (Exception e) {
                    // Only error is set here; pesan is not taken from the exception.
                    error = true;
                }
            }
            // A non-empty returned message counts as failure even without an exception, which
            // stops the loop after this step.
            if(!pesan.equals("")&&!error)
                error=true;
        }
    };
    /**
     * Step 2 passes reloadModifier; it has no try/catch, so an exception from the call leaves
     * prosesDownloadAll instead of setting error, and the same holds for steps 6, 7, 8, 10 and 11,
     * which are built the same way.
     */
    InterfaceFungsiDownload prosesDownloadModifier=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadModifier;
            inter2.updateProgress(posisi);
            FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx);
            penggunaaQuery.getModifierFromServer(dbHelp,reloadModifier);
        }
    };
    /**
     * Step 6; reloadKartuDebitKredit follows the same today's-date test as the modifier flag.
     */
    InterfaceFungsiDownload prosesDownloadKartuKreditDebit=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadKartuKreditDebit;
            inter2.updateProgress(posisi);
            FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx);
            penggunaaQuery.getKartuDebitKredit(dbHelp,reloadKartuDebitKredit);
        }
    };
    /**
     * Step 7; reloadStaff may be true because of the local cekReloadListStaffEmail check even when
     * the server reported no staff change.
     */
    InterfaceFungsiDownload prosesDownloadGetEmailStaff=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadGetEmailStaff;
            inter2.updateProgress(posisi);
            FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx);
            penggunaaQuery.getListEmailStaff(dbHelp,reloadStaff);
        }
    };
    /**
     * Step 8; its flag compares against the claim date that the server batch computes.
     */
    InterfaceFungsiDownload prosesDownloadNoPerkiraan=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadNoPerkiraan;
            inter2.updateProgress(posisi);
            FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx);
            penggunaaQuery.getListNoPerkiraanClaim(ctx,dbHelp,reloadNomorPerkiraanKlaim);
        }
    };
    /**
     * Step 10 reads reloadStatusOrder, which the server batch reports in its statusPrepos column.
     */
    InterfaceFungsiDownload prosesDownloadStatusOrder=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadStatusOrder;
            inter2.updateProgress(posisi);
            FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx);
            penggunaaQuery.getStatusPrePOS(ctx,dbHelp,reloadStatusOrder);
        }
    };
    /**
     * Step 11 is the last step of a normal online run: prosesDownloadAll breaks right after it
     * unless offline data still has to be fetched or a staff re-download was requested.
     */
    InterfaceFungsiDownload prosesDownloadPaket=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            posisi=kodedownloadPaket;
            inter2.updateProgress(posisi);
            FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx);
            penggunaaQuery.getDataPaket(ctx, dbHelp,reloadPaket);
        }
    };
    /**
     * Index 15 of the full list and index 0 of the period list; the two-argument FungsiGetQuery
     * receives inter2 so the helper can report its own progress, and exceptions become error plus
     * pesan, the same pattern steps 3 to 5 and 12 onward follow.
     */
    InterfaceFungsiDownload prosesDownloadKategoriSetting=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadKategoriSetting;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadKategoriSetting(dbHelp);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Step 3 catches its own exceptions, unlike step 2, so a failure here stops the loop with
     * pesan set and a retry restarts at this step.
     */
    InterfaceFungsiDownload prosesDownloadPriceByQty=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodegetPriceByQty;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx);
                penggunaaQuery.getPriceByQty(dbHelp,reloadPriceByQty);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Step 4 fetches customers with reloadPelanggan, whose server check depends on sharePelanggan
     * through kodeLabel.
     */
    InterfaceFungsiDownload prosesDownloadPelangganPilihMeja=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodegetPelangganPilihMeja;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx);
                penggunaaQuery.getPelangganPilihMeja(dbHelp, reloadPelanggan,true,"");
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Step 5 uses reloadSales, computed from salesperson codes matched by the cabang prefix.
     */
    InterfaceFungsiDownload prosesDownloadSales=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodegetSales;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx);
                penggunaaQuery.getSales(dbHelp, reloadSales);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };

    /**
     * Index 40; like the other offline-data steps it passes posisi to the helper, and
     * onProgressUpdate shows a three-value update as label (current/total).
     */
    InterfaceFungsiDownload prosesDownloadAllMenuGrup=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try{
                posisi=kodedownloadAllMenuGrup;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery=new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadAllMenuGrup(dbHelp,posisi);
            }catch(Exception e){
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Index 16, the first offline-data step; steps from 12 onward run only when prosesDownloadAll
     * did not break at 11, that is, when offline support is on and its data is missing, or when a
     * staff re-download was requested.
     */
    InterfaceFungsiDownload prosesDownloadPelangganByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadPelangganByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadPelangganByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Index 17; a failure here leaves posisiProsesDownload at 17, so accepting the retry starts
     * again with this step and skips steps 0 to 16.
     */
    InterfaceFungsiDownload prosesDownloadBarangByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBarangByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBarangByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBarangCabangByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBarangCabangByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBarangCabangByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgPriceByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgPriceByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgPriceByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgVariantByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgVariantByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgVariantByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgMerekByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgMerekByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgMerekByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgCustByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgCustByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgCustByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgCustSegmentByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgCustSegmentByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgCustSegmentByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgKategoriByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgKategoriByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgKategoriByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadBrgKategoriCabangByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBrgKategoriCabangByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBrgKategoriCabangByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadJasaKategoriByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadJasaKategoriByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadJasaKategoriByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadJenisPekerjaanByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadJenisPekerjaanByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadJenisPekerjaanByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadJenisPekerjaanCabangByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadJenisPekerjaanCabangByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadJenisPekerjaanCabangByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadJenisPekerjaanPriceByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadJenisPekerjaanPriceByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadJenisPekerjaanPriceByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Index 30; its label Bank differs from step 6's Credit Card and Debit, which uses the daily
     * reload flag instead of the offline download.
     */
    InterfaceFungsiDownload prosesDownloadBankByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadBankByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadBankByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadMataUang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadMataUang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadMataUang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadMasterPricebyQtyByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadMasterPricebyQtyByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadMasterPricebyQtyByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Index 33; its label Package is the same as step 11's, so an error titled ERROR Package can
     * come from either step.
     */
    InterfaceFungsiDownload prosesDownloadMasterPaketByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadMasterPaketByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadMasterPaketByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadMasterPerkiraanByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadMasterPerkiraanByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadMasterPerkiraanByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSatuanByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSatuanByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSatuanByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSalesPersonByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSalesPersonByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSalesPersonByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadDetailPriceByQtyByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadDetailPriceByQtyByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadDetailPriceByQtyByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadDetailPaketCloudByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadDetailPaketCloudByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadDetailPaketCloudByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadDetailPaketNonStokByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadDetailPaketNonStokByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadDetailPaketNonStokByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };

    InterfaceFungsiDownload prosesDownloadPecahanUangByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadPecahanUangByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadPecahanUangByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Appears in both lists: index 42 of the full list and index 1 of the period list.
     */
    InterfaceFungsiDownload prosesDownloadPeriodeBranchByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadPeriodeBranchByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadPeriodeBranchByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadRentObjectByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadRentObjectByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadRentObjectByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadRentObjectJenisPekerjaanByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadRentObjectJenisPekerjaanByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadRentObjectJenisPekerjaanByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSegmentCustByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSegmentCustByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSegmentCustByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSeasonDisc2ByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSeasonDisc2ByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSeasonDisc2ByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSeasonDisc3ByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSeasonDisc3ByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSeasonDisc3ByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSeasonDiscJasa2ByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSeasonDiscJasa2ByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSeasonDiscJasa2ByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadSeasonDiscJasa3ByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadSeasonDiscJasa3ByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadSeasonDiscJasa3ByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadKitchenByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadKitchenByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadKitchenByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadAkunEDCByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadAkunEDCByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadAkunEDCByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadCostCenterByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadCostCenterByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadCostCenterByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadModifierByBranch=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadModifierByBranch;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadModifierByBranch(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    InterfaceFungsiDownload prosesDownloadNominalPointByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadNominalPointByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadNominalPointByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Index 55 of the full list, and also part of the period list.
     */
    InterfaceFungsiDownload prosesDownloadMstPeriodeByKode=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadMstPeriodeByKode;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadMstPeriodeByKode(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    //prosesdowload staff harus sebelum staff cabang, dan sebelum staff sales
    InterfaceFungsiDownload prosesDownloadStaffByStaffCabang=new InterfaceFungsiDownload() {
        // Index 12, the first step after the normal cut-off at 11; when a staff re-download is
        // requested, steps 12 to 15 run and, with offline data already present, the loop stops
        // after 15; the list keeps this step ahead of indices 13 and 14.
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadStaffByStaffCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadStaffByStaffCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    //prosesdowload staff harus sebelum staff cabang, dan sebelum staff sales
    InterfaceFungsiDownload prosesDownloadStaffCabangByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadStaffCabangByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadStaffCabangByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Index 56, the last step that calls a FungsiGetQuery helper before prosesSetKitchenIP.
     */
    InterfaceFungsiDownload prosesDownloadStokLimitByGudang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadStokLimitByGudang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadStokLimitByGudang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    //prosesdowload staff harus sebelum staff cabang, dan sebelum staff sales
    InterfaceFungsiDownload prosesDownloadStaffSalesByStaff=new InterfaceFungsiDownload() {
        // Index 14, the last staff step before KategoriSetting at 15, where a staff-only
        // re-download stops.
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadStaffSalesByStaff;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadStaffSalesByStaff(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Only in the period list (index 4); the full list does not contain this step.
     */
    InterfaceFungsiDownload prosesDownloadPeriodeHrgPokokByCabang=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadPeriodeHrgPokokByCabang;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadPeriodeHrgPokokByCabang(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * In both lists: index 9 of the full list, within the part every run executes, and the last
     * entry of the period list.
     */
    InterfaceFungsiDownload prosesDownloadAkunEWallet=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try {
                posisi = kodedownloadEWallet;
                inter2.updateProgress(posisi);
                FungsiGetQuery penggunaaQuery = new FungsiGetQuery(ctx,inter2);
                penggunaaQuery.downloadeWallet(dbHelp,posisi);
            } catch (Exception e) {
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Step list used by the two Periode entry points; its indices never reach 11 or 15, so the
     * cut-offs in prosesDownloadAll never fire and it runs from posisiProsesDownload to its end or
     * to the first error.
     */
    private InterfaceFungsiDownload[] urutanProsesDownloadPeriode = new InterfaceFungsiDownload[]{
            prosesDownloadKategoriSetting,
            prosesDownloadPeriodeBranchByBranch,
            prosesDownloadMstPeriodeByKode,
            prosesDownloadMstPeriodeByKode,
            prosesDownloadPeriodeHrgPokokByCabang,
            prosesDownloadAkunEWallet
    };
    /**
     * Index 57, the last step: reads active brgKategori rows whose kode starts with the login
     * branch followed by a slash (branch ABC matches ABC/01 but not ABCD/01) and inserts each
     * locally as kode, keterangan, urutan as a double and setprint with null replaced by empty; it
     * sets no posisi or progress, so the dialog and any error title keep the previous step's
     * label.
     */
    InterfaceFungsiDownload prosesSetKitchenIP=new InterfaceFungsiDownload() {
        @Override
        public void prosesDownload() {
            try{
                ResultSet rsKategori=new SQLEksekPembayaran(ctx).EksekQuery("select kode, keterangan, urutan, isnull(setprint,'') from brgKategori where kode like '"+ teksSql(Login_Activity.branch) +"/%' and aktif = 1",0);
                try {
                    while(rsKategori.next()){
                        dbHelp.insertKategoriBarang(rsKategori.getString(1),
                                rsKategori.getString(2),
                                rsKategori.getDouble(3),
                                rsKategori.getString(4)
                        );
                    }
                } finally {
                    // Closing in finally releases the result set even if an insert throws.
                    rsKategori.close();
                }
            }catch(Exception e){
                error=true;
                pesan=e.getMessage();
            }
        }
    };
    /**
     * Order matters: index 0 may promote reload before index 1 computes the flags, indices 2 to 11
     * except 9 consume those flags, 12 to 15 form the staff re-download block, and 16 to 57 are
     * offline-mode data; the cut-offs at 11 and 15 and the greater-than-11 test in
     * onProgressUpdate depend on these positions, so inserting or moving an entry shifts them.
     */
    private InterfaceFungsiDownload[] urutanProsesDownload = new InterfaceFungsiDownload[]{
            prosesDownloadBarangDanHarga,
            prosesDownloadCekAdaUpdateData,
            prosesDownloadModifier,
            prosesDownloadPriceByQty,
            prosesDownloadPelangganPilihMeja,
            prosesDownloadSales,
            prosesDownloadKartuKreditDebit,
            prosesDownloadGetEmailStaff,
            prosesDownloadNoPerkiraan,
            prosesDownloadAkunEWallet,
            prosesDownloadStatusOrder,
            prosesDownloadPaket,
            prosesDownloadStaffByStaffCabang,
            prosesDownloadStaffCabangByCabang,
            prosesDownloadStaffSalesByStaff,
            prosesDownloadKategoriSetting,
            prosesDownloadPelangganByBranch,
            prosesDownloadBarangByBranch,
            prosesDownloadBarangCabangByBranch,
            prosesDownloadBrgPriceByBranch,
            prosesDownloadBrgVariantByBranch,
            prosesDownloadBrgMerekByKode,
            prosesDownloadBrgCustByBranch,
            prosesDownloadBrgCustSegmentByBranch,
            prosesDownloadBrgKategoriByKode,
            prosesDownloadBrgKategoriCabangByBranch,
            prosesDownloadJasaKategoriByKode,
            prosesDownloadJenisPekerjaanByKode,
            prosesDownloadJenisPekerjaanCabangByBranch,
            prosesDownloadJenisPekerjaanPriceByBranch,
            prosesDownloadBankByBranch,
            prosesDownloadMataUang,
            prosesDownloadMasterPricebyQtyByKode,
            prosesDownloadMasterPaketByBranch,
            prosesDownloadMasterPerkiraanByBranch,
            prosesDownloadSatuanByBranch,
            prosesDownloadSalesPersonByBranch,
            prosesDownloadDetailPriceByQtyByKode,
            prosesDownloadDetailPaketCloudByBranch,
            prosesDownloadDetailPaketNonStokByBranch,
            prosesDownloadAllMenuGrup,
            prosesDownloadPecahanUangByBranch,
            prosesDownloadPeriodeBranchByBranch,
            prosesDownloadRentObjectByKode,
            prosesDownloadRentObjectJenisPekerjaanByBranch,
            prosesDownloadSegmentCustByBranch,
            prosesDownloadSeasonDisc2ByCabang,
            prosesDownloadSeasonDisc3ByCabang,
            prosesDownloadSeasonDiscJasa2ByCabang,
            prosesDownloadSeasonDiscJasa3ByCabang,
            prosesDownloadKitchenByCabang,
            prosesDownloadAkunEDCByCabang,
            prosesDownloadCostCenterByKode,
            prosesDownloadModifierByBranch,
            prosesDownloadNominalPointByCabang,
            prosesDownloadMstPeriodeByKode,
            prosesDownloadStokLimitByGudang,
            prosesSetKitchenIP
    };

    /**
     * Turns any value into the body of a T-SQL string literal by doubling single quotes, so it's
     * becomes it''s; a null value becomes the text null through String.valueOf.
     */
    private static String teksSql(Object nilai){
        return String.valueOf(nilai).replace("'", "''");
    }

    /**
     * Used for the two modes that need no server check: true for RELOAD_ONLINE, false for modes
     * other than the two online ones.
     */
    private void setAllStatusReload(boolean bonlineReload){
        reloadStaff=bonlineReload;
        reloadSales=bonlineReload; //from salesperson
        reloadKartuDebitKredit=bonlineReload;
        reloadPelanggan=bonlineReload;
        reloadPriceByQty=bonlineReload;
        reloadModifier=bonlineReload;
        reloadNomorPerkiraanKlaim=bonlineReload;
        reloadStatusOrder=bonlineReload;
        reloadPaket=bonlineReload;
    }
    /**
     * Runs steps in order from posisiProsesDownload, writing each index back before running it,
     * and stops at the first step that sets error or at a cut-off; because the failing index stays
     * stored, calling again after error is cleared reruns that step and continues, so if step 17
     * throws the loop ends with 17 stored and a retry begins at 17, not 0.
     */
    void prosesDownloadAll(InterfaceFungsiDownload[] namaInterface) {
        for(int j = posisiProsesDownload; j < namaInterface.length && !error; j++){
            posisiProsesDownload = j;
            Log.e("posisiProsesDownload",String.valueOf(j));
            namaInterface[j].prosesDownload();
            FungsiUmum.showLog("isDownloadOffline;posisiProsesDownload",Setting_variabel_OC.isDownloadDataOffline+";"+posisiProsesDownload);

            // Break after index 11 when offline mode is unsupported, or when it is supported, its
            // data is already downloaded (checked according to login state) and no staff
            // re-download was requested; break after index 15 when offline data exists and a staff
            // re-download was requested; when the offline check reports nothing downloaded yet,
            // neither break fires and all 58 steps run.
            if(posisiProsesDownload == 11 &&
                    ((Setting_variabel_OC.SUPPORT_OFFLINE_MODE &&
                            ((Login_Activity.login && FungsiCek.cekSupportOfflineDanSudahDownloadDataPosisiLogin()) ||
                                    (!Login_Activity.login && FungsiCek.cekOfflineModeDanSudahDownloadData())) && !downloadUlangStaff) || !Setting_variabel_OC.SUPPORT_OFFLINE_MODE)
            ||
                    (posisiProsesDownload == 15 && FungsiCek.cekOfflineModeDanSudahDownloadData() && downloadUlangStaff)){
                break;
            }
        }
        //mengakhiri urutanProsesDownload
        //jika !error && Setting_variabel_OC.SUPPORT_OFFLINE_MODE maka berarti sudah sukses download data untuk offline mode
        if(!error && Setting_variabel_OC.SUPPORT_OFFLINE_MODE){
            // Also reached after a break, so a run with offline support that stopped at 11 still
            // marks the offline data as downloaded; any error leaves the mark untouched.
            dbHelp.updateIsDownloadDataOffline(true);
        }
    }

    /**
     * Runs the full list on the thread pool executor instead of the serial default, behind a
     * progress dialog; downloadAwal decides whether a success in offline mode skips the promo
     * video check.
     */
    public void eksekusiAsynctaskDownloadAll(boolean downloadAwal){
        new AsynctaskProsesDownload(urutanProsesDownload,downloadAwal).executeOnExecutor
                (AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Runs the full list on the calling thread with no dialog: progress and step-1 failures go
     * straight to the caller's inter, sukses is not called afterwards and error is not cleared
     * here.
     */
    public void eksekusiTanpaAsynctaskDownloadAll(){
        inter2=inter;
        prosesDownloadAll(urutanProsesDownload);
    }
    /**
     * Same as the full asynchronous run but over the period list, with downloadAwal true.
     */
    public void eksekusiAsynctaskDownloadPeriode(){
        new AsynctaskProsesDownload(urutanProsesDownloadPeriode,true).executeOnExecutor
                (AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Synchronous period run; as with the full list, error is not cleared afterwards.
     */
    public void eksekusiTanpaAsynctaskDownloadPeriode(){
        inter2=inter;
        prosesDownloadAll(urutanProsesDownloadPeriode);
    }

    /**
     * Runs one step list in the background behind a blocking progress dialog, then reports on the
     * UI thread: a retry or give-up choice on error, or sukses after the optional promo check.
     */
    class AsynctaskProsesDownload extends AsyncTask<String, String, String> {
        /**
         * Kept so a retry from the error dialog runs the same list as this task.
         */
        InterfaceFungsiDownload[] namaInterface;
        ProgressDialog pDialog;
        boolean downloadAwal;

        public AsynctaskProsesDownload(InterfaceFungsiDownload[] namaInterface,boolean downloadAwal) {
            this.namaInterface=namaInterface;
            this.downloadAwal=downloadAwal;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Downloading...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog cannot be dismissed while steps are still writing to
            // the local database.
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared at the start of every task, a retry included, so the dialog shows only this
            // task's failure text.
            pesan="";
            // Installed before doInBackground, so steps on the worker thread reach
            // publishProgress, which delivers updates to onProgressUpdate on the UI thread; gagal
            // keeps only non-empty messages and ignores its posisi argument, and sukses does
            // nothing because completion is handled in onPostExecute.
            inter2=new InterfaceDownloadAll() {
                @Override
                public void updateProgress(String... dataupdate) {
                    publishProgress(dataupdate);
                }
                @Override
                public void gagal(String posisi,String msg) {
                    if(msg!=null&&!msg.equals(""))
                        pesan=msg;
                }
                @Override
                public void sukses() {
                }
            };
        }
        @Override
        protected String doInBackground(String... f_url) {
            // The return value is unused; the outcome is read from error in onPostExecute.
            prosesDownloadAll(namaInterface);
            return null;
        }
        @Override
        protected void onProgressUpdate(String... dataupdate) {
            String progress="";
            if(dataupdate.length==3)
                progress ="("+dataupdate[1]+"/"+dataupdate[2]+")"; // ada 3, contoh: (1/2), (2/2), (1/5), (2/5), (3/5), (4/5), dan (5/5)
            // Steps past index 11 belong to the offline-only part, so their text carries the
            // one-time notice: updateProgress("Product","2","5") during step 17 shows Downloading
            // for offline mode. This process only once. Downloading Product (2/5)..., while a
            // one-value update during step 3 shows Downloading Price by Quantity ....
            pDialog.setMessage("Downloading"+(posisiProsesDownload>11?" for offline mode. This process only once. Downloading ":" ")+dataupdate[0]+" "+progress+"...");
        }
        @Override
        protected void onPostExecute(String result) {
            // Dismisses only while the Activity is still alive; ctx must be an Activity here or
            // the cast throws.
            if (!((Activity) ctx).isFinishing()) {
                if(pDialog != null)
                    pDialog.dismiss();
            }

            if(error){
                // Cleared before any dialog, because a retry task can only enter the loop while
                // error is false.
                error=false;
                // Online mode offers a retry of the same list; offline mode instead offers to
                // leave offline mode.
                if(!Setting_variabel_OC.OFFLINE_MODE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("ERROR " + posisi);
                    builder.setMessage(pesan + ". Try again?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // A retry runs the same step list as this task, and it resumes at
                            // posisiProsesDownload.
                            new AsynctaskProsesDownload(namaInterface,downloadAwal).executeOnExecutor
                                    (AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Declining hands the last label and message to the caller's
                            // inter.gagal and leaves posisiProsesDownload at the failed step.
                            inter.gagal(posisi,pesan);
                        }
                    });
                    builder.show();
                }else{
                    // In offline mode the local database is exported under an error-offline- name
                    // before offline mode is switched off and the app restarts.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("ERROR " + posisi);
                    builder.setMessage(pesan + ". Do you want to switch Online Mode?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            //export data sebagai error off data sebelum change mode off ke on
                            FungsiExportDatabaseSqlite exportDatabaseSqlite = new FungsiExportDatabaseSqlite(ctx);
                            String fileNameError = "error-offline-" + exportDatabaseSqlite.namaFileDb();
                            boolean isSave = false;
                            // Stops as soon as isFileAda finds the exported file; the switch to
                            // online mode below proceeds whether or not either attempt produced
                            // it.
                            for (int i = 0; i < 2 && !isSave; i++) {//maksimal 2x ekspor data
                                exportDatabaseSqlite.exportDatabase(fileNameError);
                                isSave = exportDatabaseSqlite.isFileAda(fileNameError);
                            }
                            // The stored mode is changed before the restart activity starts and
                            // this Activity finishes.
                            dbHelp.setIsModeOffline(false);
                            Intent i = new Intent(ctx, Activity_Close_Restart.class);
                            i.putExtra("tipe", "RESTART");
                            ctx.startActivity(i);
                            ((Activity) ctx).finish();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            inter.gagal(posisi,pesan);
                        }
                    });
                    builder.show();
                }

            }else{
                // A first download in offline mode reports success at once; every other success
                // goes through FungsiVideoGuestMenu, whose callback then calls inter.sukses.
                if(Setting_variabel_OC.OFFLINE_MODE && downloadAwal){
                    inter.sukses();
                }else{
                    InterfaceVideoImagePromo interImage=new InterfaceVideoImagePromo() {
                        @Override
                        public void setelahPengecekanVideoImagePromo() {
                            inter.sukses();
                        }
                    };
                    FungsiVideoGuestMenu pemanggilVideoImage=new FungsiVideoGuestMenu(ctx,dbHelp,interImage);
                    // RELOAD_ONLINE, including a mode promoted by the catalogue step, picks
                    // getVideoRefresh; any other mode picks getVideo.
                    if(reload==OfflineEnum.RELOAD_ONLINE)
                        pemanggilVideoImage.getVideoRefresh();
                    else
                        pemanggilVideoImage.getVideo();
                }
            }

        }
    }
}
