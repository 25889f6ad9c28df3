/*
 * Declares the callbacks for one load's lifecycle: start, pause, resume, retry, progress, result,
 * error, cancel, finish and clear, with error, progress and result text passed as strings.
 */
package app.bitmap;

public abstract interface LoadListener {

	public abstract void onStart();

	public abstract void onCancel();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onError(String err);

	public abstract void onRetry();

	public abstract void onProgress(String data);

	public abstract void onLoaded(String data);

	public abstract void onFinish();

	public abstract void onClear();

}
