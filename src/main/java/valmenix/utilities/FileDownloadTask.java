/*
 * Downloads the whole content at the address in the first parameter on a background thread and
 * returns it as a byte array wrapped in AsyncTaskResult, or the exception that stopped it.
 */
package valmenix.utilities;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Void, AsyncTaskResult<byte[]>> {
	
	protected AsyncTaskResult<byte[]> doInBackground(String... params) {
		InputStream inputStream;        
		ByteArrayOutputStream outputStream = null;
        
		try {
			URL url = new URL(params[0]);
			// A content object that is not an InputStream throws ClassCastException, which the
			// outer catch returns as an error.
			inputStream = (InputStream) url.getContent();
			
			try {
				outputStream = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
			    int len = 0;
			    
				// Copies up to 1024 bytes per read until read reports end of stream with -1.
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				
			} catch (Exception e) {            
	            return new AsyncTaskResult<byte[]>( e );
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
				
					}
				}
				
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
						
					}
				}			
			}        
        } catch(Exception e) {
        	return new AsyncTaskResult<byte[]>( e );
        }
		
		// Reached only after the copy loop ended normally, so outputStream is set; closing a
		// ByteArrayOutputStream leaves its bytes readable.
		return new AsyncTaskResult<byte[]>( outputStream.toByteArray() );	
    }    
}
