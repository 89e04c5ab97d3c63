package unnamed;

/** Helper class to wrap results in a ResultWrapper. */
public abstract class ResultAdapter {

  /**
   * Gives the same result as calling ResultWrapper.of directly.
   */
  public static ResultWrapper wrap(RawResult result) {
    return ResultWrapper.of(result);
  }

}
