package valmenix.utilities;

/**
 * What a background task hands to onPostExecute: its result, or the error that stopped it. A task
 * may keep its result and still set an error, so the caller knows which item failed.
 */
public class AsyncTaskResult<T> {

	private T result;
	private Exception error;

	public AsyncTaskResult(T result) {
		this.result = result;
	}

	public AsyncTaskResult(Exception error) {
		this.error = error;
	}

	public T getResult() {
		return result;
	}

	public Exception getError() {
		return error;
	}

	public void setError(Exception error) {
		this.error = error;
	}
}
