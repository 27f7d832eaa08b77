/*
 * Counts down and passes each tick's remaining time to an onTimeOut listener as text, then tells
 * it when time is up. type chooses which time units are fed into the caller's format string.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class FungsiCountDown extends CountDownTimer
{
	InterfaceUmum.onTimeOut onTimeOut;
	Context ctx;
	/**
	 *   type = 0 detik saja
	 *   type = 1 menit & detik
	 *   type = 2 jam, menit & detik
	 *   
	 */
	int type;
	
	String format;
	public FungsiCountDown(long millisInFuture, long countDownInterval,InterfaceUmum.onTimeOut onTimeOut,Context ctx,String format,int type) 
	{
		super(millisInFuture, countDownInterval);
		this.onTimeOut = onTimeOut;
		this.ctx = ctx;
		this.format = format;
		this.type = type;
	}



	@Override
	public void onTick(long milis_the_end) 
	{
		onTimeOut.onUpdate(formatWaktu(milis_the_end));
	}

	@Override
	public void onFinish() 
	{
		onTimeOut.onFinish();
	}
	
	/**
	 * Hours are whole hours, and seconds wrap at 60. Minutes wrap at 60 in type 2 but are the full
	 * total in type 1, so 125000 ms gives 2 and 5. Other type values return an empty string.
	 */
	String formatWaktu(long milis)
	{
		String hasil = "";
		switch(type)
		{
			case 0:
				hasil =  String.format // detik saja
				(
				   format,
				   TimeUnit.MILLISECONDS.toSeconds(milis)
				);
				break;
			case 1:
				hasil = String.format // menit & detik
				(
				   format,
				   TimeUnit.MILLISECONDS.toMinutes(milis),
				   TimeUnit.MILLISECONDS.toSeconds(milis) % 60
				);
				break;
			case 2:
				hasil = String.format // jam, menit & detik
				(
				   format,
				   TimeUnit.MILLISECONDS.toHours(milis),
				   TimeUnit.MILLISECONDS.toMinutes(milis) % 60,
				   TimeUnit.MILLISECONDS.toSeconds(milis) % 60
				);
				break;
		}
		
		return hasil;
		
	}
	
}
