package unnamed;

/**
 * Receives progress updates, and then one call when the work completes.
 */
public interface ProgressCallback {
	/**
	 * Progress callback.
	 * @param progress  Current progress.
	 */
	void onProgress(double progress);

	/**
	 * Callback fired when complete.
	 */
	void onComplete();
}
