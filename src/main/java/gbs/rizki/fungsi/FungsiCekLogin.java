/*
 * Decides whether the app may continue, using a "waktuLogin" timestamp kept in SharedPrefference.
 * The timestamp is seeded on first use and, whenever SQLEksek reports internet, set to now plus
 * three days with ready true. Offline, the stored time plus three more days is compared with today
 * by day of year: stored day 103 gives 106, so ready holds while today is before day 106. Any
 * exception, such as an unparsable stored value, returns false.
 */
package gbs.rizki.fungsi;

import android.content.Context;

import gbs.rizki.elsa.SQLEksek;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FungsiCekLogin {
	Context context;
	SharedPrefference sharedPrefference;
	SQLEksek sqlEksek;

	/**
	 * Has a return type, so this is an ordinary method that shares the class name, not a
	 * constructor; callers must invoke it explicitly after new.
	 */
	public Boolean FungsiCekLogin(Context context) {
		this.context = context;
		sqlEksek = new SQLEksek(this.context);
		sharedPrefference = new SharedPrefference(this.context);

		boolean ready =false;

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

		try {

			if(sharedPrefference.getData("waktuLogin").isEmpty()){
				String tanggal = sdf.format(cal.getTime());
				sharedPrefference.setDataString("waktuLogin",tanggal);
			}



			if(sqlEksek.isConnectingToInternet()){

				cal.add(Calendar.DAY_OF_YEAR,3);
				String tanggal = sdf.format(cal.getTime());
				sharedPrefference.setDataString("waktuLogin",tanggal);
				ready=true;
			}else {

				Date d = sdf.parse(sharedPrefference.getData("waktuLogin"));
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(d);

				cal2.add(Calendar.DAY_OF_MONTH, 3);
				Integer a = (cal2.get(Calendar.DAY_OF_YEAR)) - (cal.get(Calendar.DAY_OF_YEAR));

				if(a>0)
					ready=true;
			}

		}
		catch (Exception e){
			e.printStackTrace();

		}

		return ready;
	}
}
