/*
 * Reads a text feed through WebUtil on a background thread and returns the text or the thrown
 * exception, wrapped in AsyncTaskResult.
 */
package valmenix.utilities;

import android.os.AsyncTask;

public class TextFeedRequestTask extends AsyncTask<String, Void, AsyncTaskResult<String>> {	
				
	protected AsyncTaskResult<String> doInBackground(String... par) {
			
		AsyncTaskResult<String> result;
				
		try {
			WebUtil webUtil = new WebUtil();
			// Needs three parameters; fewer throws an index exception that is returned as an
			// error.
			result = new AsyncTaskResult<String>( webUtil.readTextFeed(par[0], par[1], par[2]) );			
		} catch (Exception e) {			
			result = new AsyncTaskResult<String>( e );
		}		
		
		return result;
	}
		
}
