/*
 * Pairs a parameter name with its value. Both are set once in the constructor and read through
 * getters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ParameterPOSTItems {

	String namaParameter;
	String isiParameter;
	
	public ParameterPOSTItems(String namaParameter , String isiParameter){
		this.namaParameter=namaParameter;
		this.isiParameter=isiParameter;
	}
	
	public String getNamaParameter(){
		return this.namaParameter;
	}
	
	public String getIsiParameter(){
		return this.isiParameter;
	}
	
}
