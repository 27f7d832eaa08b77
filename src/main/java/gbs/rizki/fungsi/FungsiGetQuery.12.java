package gbs.rizki.fungsi;

import gbs.rizki.elsa.Login_Activity;

import torrivo.reza.elsa.Setting_variabel;

// Builds SQL query strings.
public class FungsiGetQuery {

	/**
	 * Returns a single row: '0' when a non-cancelled transfer or PO in the #kategori branches
	 * already references this TR, so nothing changes; otherwise '1' after resetting approval.
	 */
	public static String getQueryUnapprovedTR(String kodeNotaTR) {
		return queryDalamBeginTransCommit(getQueryKategori() +
			" if exists ( "+
			" select m.kodenota from mastertransfer m, #kategori kk  "+
			"where m.NoTR = '" + teksSql(kodeNotaTR) + "' and m.kodenota like kk.branch + '%'  and m.keterangan not like '%<BATAL>%'  "+
			"union all  "+
			"select m.kodenota from MasterPO m, #kategori kk  "+
			"where m.NoTR = '" + teksSql(kodeNotaTR) + "' and m.Kodenota like kk.branch + '%'  and m.Keterangan not like '%<BATAL>%'"+
			") "+
			"select '0' "+
			"else  "+
			"begin  "+
				"update MasterTransferRequest  "+
				"set "+
					"   Keterangan = '', "+
					"   approve = 0, "+
					"   Operator = '" + teksSql(Login_Activity.kode_staff) + "', "+
					"   TglEntry = getdate() "+
				" where "+
					"   KodeNota = '" + teksSql(kodeNotaTR) + "'  "+
					"    "+
				"select '1'  "+
			"end "
		);
	}

	public static String getQueryUpdateIsOCAktif(boolean nilaiIsOCAktif) {
		return "update masterpengguna set isOCAktif="+( nilaiIsOCAktif ? "1" : "0")+" where email='"+ teksSql(Setting_variabel.UserLogin) +"'";
	}

	/**
	 * Throws on null, unlike teksSql.
	 */
	public static String getKeteranganAdaPetik(String keteranganOld) {
		return keteranganOld.replaceAll("'","''");
	}

	/**
	 * Doubles single quotes so a value stays inside its SQL string literal, e.g. O'Hara becomes
	 * O''Hara; null becomes the text "null".
	 */
	private static String teksSql(Object nilai) {
		return String.valueOf(nilai).replace("'", "''");
	}

	/**
	 * When false, rows with a null Email also drop out, since "<> value" on null is not true.
	 */
	public static String getQueryStaffBerdasarkanCabang(boolean harusAdaEmail) {
		return	" SELECT 'email' as 'kode',s.Email as 'Email',s.kode kodeStaff,(Case WHEN isnull(s.NamaAlias,'') = '' THEN s.Nama ELSE s.NamaAlias END) Nama "+
					" from Staff s, StaffCabang scb "+
					" where s.kode = scb.staff and  scb.Cabang = '" + teksSql(Login_Activity.kodeKat) + "' " +
						( harusAdaEmail ? " and isnull(s.Email,'') <> ''  " :
						" and s.Email <> '"+ teksSql(Login_Activity.username) +"' ");
	}

	/**
	 * UNION drops staff rows that both queries return.
	 */
	public static String getQueryStaff(boolean harusAdaEmail) {
		return getQueryStaffBerdasarkanCabang(harusAdaEmail) +
		" UNION SELECT 'email' as 'kode',s.EMail as 'Email',s.kode kodeStaff,(Case WHEN isnull(s.NamaAlias,'') = '' THEN s.Nama ELSE s.NamaAlias END) Nama"+
		" FROM Staff s "+
		" WHERE s.kode like '" + teksSql(Login_Activity.branch) + "%' "+
		( harusAdaEmail ? " and isnull(s.Email,'') <> '' and s.Email <> '"+ teksSql(Login_Activity.username) +"' " : " ");
	}

	/**
	 * Columns match the staff query so the UNION lines up; 'Email' carries the image path. Falls
	 * back to the top recommended thumbnail when the cover is empty or contains ":\".
	 */
	public static String tambahGambarKategoriDiQueryStaff() {
		return " UNION SELECT  'image' as 'kode', "+
		"isnull((CASE WHEN isnull(k.CoverResto,'') = '' "+
		"OR k.CoverResto like  '%:\\%' "+
		"THEN (SELECT TOP 1 gambarThumbnail from barang where kode like k.branch+'%' and isnull(gambarThumbnail,'')<>'' ORDER BY Recommended DESC) "+
		" ELSE k.CoverResto END),'') as 'Email', '' kodeStaff, '' Nama "+
		"  FROM Kategori k WHERE Cabang = '" + teksSql(Login_Activity.kodeKat) + "' ";
	}

	public static String getQueryStaffdanGambarKategori() {
		return getQueryStaff(true) + tambahGambarKategoriDiQueryStaff();
	}
}
