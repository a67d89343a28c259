package ice.util;

/**
   Shared definitions.
*/
public class Defs
{
  /**
     Give the value of a system property, or null if it is not set.
  */
  public static String sysProperty(String name) {
    // A null name throws NullPointerException and an empty name IllegalArgumentException.
    return System.getProperty(name);
  }
}
