/*
 * Performs one blocking POST: the request body is written first, then the whole reply is read into
 * memory. Any exception, including the IOException that getInputStream throws for an HTTP error
 * status, becomes a returned string rather than a throw.
 */
package com.dalberen.nektome;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request as the UTF-8 body of an HTTP POST to http://<url>/ and returns the reply body.
 */
public class HttpConnector {
	public static String doRequest(String url,String request){
		try {
			HttpURLConnection conn=(HttpURLConnection)new URL("http://"+url+"/").openConnection();
			conn.setRequestMethod("POST");
			// Without output enabled, getOutputStream refuses to give a stream for the body.
			conn.setDoOutput(true);
			OutputStream out=conn.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			InputStream in=conn.getInputStream();
			ByteArrayOutputStream res=new ByteArrayOutputStream();
			byte[] buf=new byte[4096];
			// Reads until read returns -1 at end of stream, so a reply larger than 4096 bytes
			// arrives in several chunks.
			for(int n;(n=in.read(buf))>0;)res.write(buf,0,n);
			in.close();
			return res.toString("UTF-8");
		} catch (Exception e) {
			// The updaters read a reply holding "ERROR" as "no connection".
			return "ERROR "+e;
		}
	}
}
