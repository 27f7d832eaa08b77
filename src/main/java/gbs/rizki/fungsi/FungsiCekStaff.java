/*
 * Finds a staff member by email and password within branch Login_Activity.kodeKat and classifies
 * the role for several permission checks. Each check encrypts the password with
 * Login_Activity.enkripsidekrip mode 1 before comparing, copies the matched code, alias and role
 * into fields, and returns an int: 1 for an allowed role, 0 for no match, and 2 on exception or a
 * disallowed role, except that cekStaffAdministrator returns 3 for a non-administrator. One check
 * can read from the local DatabaseHelper instead of the server; getJabatan exposes the last role
 * read.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiCekStaff {
	/**
	 * Written by whichever check ran last; a later call that matches nothing leaves earlier values
	 * in place.
	 */
	String kode_staff,nama_staff,jabatan_staff,sales,nama,kodenota,pesan,norentobject;
	
	
	Context ctx;
	
	public FungsiCekStaff(Context ctx) {
		this.ctx=ctx;
	}
	
	public int cekStaffAdministrator(String username, String password){
		int isExist=2;
		try {
			password=Login_Activity.enkripsidekrip(password, 1);
			ResultSet r=null;
			// Email, encrypted password and branch are quote-doubled so each stays inside its SQL
			// string literal.
			r= new SQLEksek(ctx).EksekQueryWithGetCountColumn("select s.Kode, s.NamaAlias, s.Jabatan from staff s,StaffCabang sc where sc.Cabang='"+String.valueOf(Login_Activity.kodeKat).replace("'", "''")+"' and sc.Staff=s.Kode and  s.Email = '"+username.replace("'", "''")+"' and s.Password = '"+password.replace("'", "''")+"' ", 0,3, "Kode","Jabatan");
			// 0 when no staff row matches
			int hasil=0;
			// With several matching rows the last row decides: an ADMINISTRATOR row followed by a
			// KASIR row gives 3.
			while(r.next()){
				kode_staff=r.getString(1);
				nama_staff=r.getString(2);
				jabatan_staff=r.getString(3);
				if(jabatan_staff.equals("ADMINISTRATOR"))
				{
					hasil=1;
				}
				else {
					hasil=3;
				}
				
			}
			isExist=hasil;
		} catch (Exception e) {
			// Errors are only logged, so any exception returns the initial 2.
			if(e.getMessage()!=null)
			Log.e("getMessage",e.getMessage().toString() );
			if(e.getMessage()!=null && !e.getMessage().toString().contains("close")){
				if(e.getMessage().toString().contains("socket"))
				{
					
				}
			}
		}
		return isExist;
	}
	
	public int cekStaffAdministratorAdminDanSupervisor(String username, String password){
		int isExist=2;
		try {
			password=Login_Activity.enkripsidekrip(password, 1);
			ResultSet r=null;
			r= new SQLEksek(ctx).EksekQueryWithGetCountColumn("select s.Kode, s.NamaAlias, s.Jabatan from staff s,StaffCabang sc where sc.Cabang='"+String.valueOf(Login_Activity.kodeKat).replace("'", "''")+"' and sc.Staff=s.Kode and  s.Email = '"+username.replace("'", "''")+"' and s.Password = '"+password.replace("'", "''")+"'  ", 0,3, "Kode","Jabatan");
			int hasil=0;
			while(r.next()){
				kode_staff=r.getString(1);
				nama_staff=r.getString(2);
				jabatan_staff=r.getString(3);
				// ADMIN also counts here, unlike in cekStaffAdministratorDanSupervisor.
				if(jabatan_staff.equals("ADMINISTRATOR") || jabatan_staff.equals("ADMIN") || jabatan_staff.equals("SUPERVISOR"))
				{
					hasil=1;
				}
				else {
					hasil=2;
				}
			}
			isExist=hasil;
		} catch (Exception e) {
			Log.e("FungsiCekStaff", "cek staff gagal", e);
		}
		return isExist;
	}
	
	public int cekStaffAdministratorDanSupervisor(String username, String password, boolean cekFromOffline, DatabaseHelper dbHelp){
		int isExist=2;
		try {
			password=Login_Activity.enkripsidekrip(password, 1);
			ArrayList<String> hasilList= new ArrayList<String>();
			
			// Offline, the list comes from dbHelp and the server is not queried; online, dbHelp is
			// not used.
			if(cekFromOffline){
				hasilList.addAll(dbHelp.getHasilListCekUserAdministratorAtauSupervisor(username, password));
			}
			else{
				ResultSet r;
				r= new SQLEksek(ctx).EksekQueryWithGetCountColumn("select s.Kode, s.NamaAlias, s.Jabatan from staff s,StaffCabang sc where sc.Cabang='"+String.valueOf(Login_Activity.kodeKat).replace("'", "''")+"' and sc.Staff=s.Kode and  s.Email = '"+username.replace("'", "''")+"' and s.Password = '"+password.replace("'", "''")+"'  ", 0,3, "Kode","Jabatan");
				
				// Adds three values per row, but only the first row (indices 0 to 2) is examined
				// below, whereas the other checks let the last row win.
				while(r.next()){
					hasilList.add(r.getString(1));
					hasilList.add(r.getString(2));
					hasilList.add(r.getString(3));
				}
				
			}
			
			
			if(hasilList.size()>0){
				kode_staff=hasilList.get(0);
				nama_staff=hasilList.get(1);
				jabatan_staff=hasilList.get(2);
				// A matched staff member with any other role leaves isExist at 2.
				if(jabatan_staff.equals("ADMINISTRATOR") || jabatan_staff.equals("SUPERVISOR"))
				{
					isExist=1;
				}
			}
			else{
				isExist=0;
			}
			
		} catch (Exception e) {
		}
		// An exception, including from encryption or from a null dbHelp in offline mode, leaves 2.
		return isExist;
	}
	
	public int cekStaffAdministratorSupervisorPenjualanPOSKasir(String username, String password){
		int isExist=2;
		try {
			password=Login_Activity.enkripsidekrip(password, 1);
			ResultSet r=null;
			r= new SQLEksek(ctx).EksekQueryWithGetCountColumn("select s.Kode, s.NamaAlias, s.Jabatan from staff s,StaffCabang sc where sc.Cabang='"+String.valueOf(Login_Activity.kodeKat).replace("'", "''")+"' and sc.Staff=s.Kode and  s.Email = '"+username.replace("'", "''")+"' and s.Password = '"+password.replace("'", "''")+"'  ", 0,3, "Kode","Jabatan");
			int hasil=0;
			while(r.next()){
				kode_staff=r.getString(1);
				nama_staff=r.getString(2);
				jabatan_staff=r.getString(3);
				// Role names are compared exactly and case-sensitively, so "kasir" would give 2.
				if(jabatan_staff.equals("ADMINISTRATOR") || jabatan_staff.equals("SUPERVISOR") || jabatan_staff.equals("PENJUALAN") || jabatan_staff.equals("POS") || jabatan_staff.equals("KASIR"))
				{
					hasil=1;
				}
				else {
					hasil=2;
				}
			}
			isExist=hasil;
		} catch (Exception e) {
			Log.e("FungsiCekStaff", "cek staff gagal", e);
		}
		return isExist;
	}
	
	/**
	 * Null until some check has matched a row.
	 */
	public String getJabatan(){
		return jabatan_staff;
	}
}
