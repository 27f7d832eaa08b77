/*
 * Holds only three static fields, shared across all instances, and no methods.
 */
package gbs.rizki.menuresto;

import java.io.InputStream;

import org.json.JSONObject;

public class JSONParser {

	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
}
