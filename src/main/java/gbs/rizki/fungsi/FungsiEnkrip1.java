/*
 * Rotates letters by 13 and digits by 5 within their ranges on the Cp1252 bytes of the string,
 * leaving other bytes unchanged; for letters and digits, applying it twice gives them back.
 */
package gbs.rizki.fungsi;

import java.io.UnsupportedEncodingException;

public class FungsiEnkrip1 {
	
	public static String encriptDecrip(String kata){
        FungsiUmum.showLog("ecript","String:"+kata);
		char[] charArray=kata.toCharArray();
		byte[] b=null;
		try {
			b = new String(charArray).getBytes("Cp1252");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for(int j=0;j<charArray.length;j++){
			if(b[j]>=48 && b[j]<=57){//kode 0-9
				// '0' (48) gives (6)%10+47=53, '5'; '4' (52) gives 47, lifted by 10 to 57, '9'.
				b[j]=(byte) ((b[j]-42)%10+47);
				if(b[j]==47) b[j]+=10;
			}else if(b[j]>=65 && b[j]<=90){//kode A-Z
				// 'M' (77) gives 0%26+64=64, lifted by 26 to 90, 'Z'.
				b[j]=(byte) ((b[j]-51)%26+64);
				if(b[j]==64) b[j]+=26;
			}else if(b[j]>=97 && b[j]<=122){//kode a-z
				b[j]=(byte) ((b[j]-83)%26+96);
				if(b[j]==96) b[j]+=26;
			}
		}
		String str = null;
		try {
			str = new String(b, "Cp1252");  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  
		FungsiUmum.showLog("ecript","Hasil:"+str);
		return str;
	}
}
