package ice.debug;

/**
   Debug tracing, off by default.
*/
public class Debug
{
  /**
     True while tracing is on; set by the caller.
  */
  public static boolean trace = false;

  /**
     Print a trace message as one line on System.err.
  */
  public static void trace(String message) {
    // Prints whether or not trace is set; the flag is not checked here.
    System.err.println(message);
  }
}
