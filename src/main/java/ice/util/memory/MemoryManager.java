package ice.util.memory;

import ice.util.Defs;

/**
   Manages memory use.  You have the option of monitoring (and
   possibly avoiding) memory shortages before large allocations.
*/
public class MemoryManager 
{
  private static MemoryManager instance;

  protected Runtime runtime;
 
  protected long minMemory;
  protected long maxMemory;

  /**
     Set the shared instance of a memory manager.
  */
  public static void setInstance(MemoryManager mem) { instance = mem; }

  /**
     Give a shared instance of a memory manager.
  */
  public static MemoryManager getInstance() { 
    // Creates a default manager on first use unless setInstance supplied one.
    if (instance==null) {
      instance = new MemoryManager();
    }
    return instance; 
  }

  /**
     Initialize defaults
  */
  private void initFields() {

    runtime = Runtime.getRuntime();
    minMemory = 300000;
    maxMemory = 64000000;
  }

  /**
   * Construct a MemoryManager. 
   */
  protected MemoryManager() {
    initFields();

    // A malformed or empty property throws and is swallowed, leaving the defaults; a bad minimum
    // also skips reading the maximum.
    try {
      int t = parse("ice.browser.minMemory");
      if (t > 0)
	minMemory = t;
      t = parse("ice.browser.maxMemory");
      // A maximum not above the minimum is ignored.
      if (t > minMemory)
	maxMemory = t;
    } catch (RuntimeException ex) {}
  }

  /**
   * Read a byte count from a system property, accepting a k/K or m/M
   * suffix. Returns -1 if the property is not set.
   */
  private static final int parse(String propName) {
    String s = Defs.sysProperty(propName);
      if (s == null)
	return -1;
      int mult = 1;
      // An empty value throws here. Only one suffix is stripped: "512k" gives 524288, "2m" gives
      // 2097152.
      char c = s.charAt(s.length() - 1);
      if (c == 'k' || c == 'K') {
	mult = 1024;
	s = s.substring(0, s.length() - 1);
      }
      if (c == 'm' || c == 'M') {
	mult = 1024 * 1024;
	s = s.substring(0, s.length() - 1);
      }
      return mult * Integer.parseInt(s);
  }

  /**
   * Set the minimum free memory in bytes. The default is 300000
   * if ice.browser.minMemory is not set to valid value.
   */
  public void setMinMemory(long m) { 
    minMemory = m; 
  }

  /**
   * Get the minimum free memory in bytes. The default is 300000.
   */
  public long getMinMemory() { 
    return minMemory; 
  }

  /**
   * Set the maximum memory in bytes. The default is 64000000
   * if ice.browser.maxMemory is not set to valid value.
   */
  public void setMaxMemory(long m) { 
    maxMemory = m; 
  }

  /**
   * Get the maximum memory in bytes.
   */
  public long getMaxMemory() { 
    return maxMemory; 
  }

  /**
   * Check if this instance can allocate a given number of bytes
   * while keeping at least the minimum free memory.
   * isLowMemory calls canAllocate(0).
   */
  public boolean canAllocate(int bytes) {

    long mem = runtime.freeMemory();
    
    // Cheap check first, without collecting garbage; what stays free must be strictly above
    // minMemory.
    if (mem - bytes > minMemory) {
      return true;
    } else {
      // Runtime.totalMemory() gives the memory currently allocated 
      // for the heap, which may vary over time.
      long total = runtime.totalMemory();

      // Counts room to grow the heap as free: free 1000000, total 32000000, max 64000000 gives
      // 33000000.
      if (maxMemory > total) {
    	// See if there is room to expand the heap.
	// Using current free memory from above.
	mem += maxMemory - total;
	if (mem - bytes > minMemory)
	  return true;
      }
    }
    // Reached only when the estimates fail; a collection is forced, then finalizers run and a
    // second collection can reclaim what they released.
    System.gc();
    mem = runtime.freeMemory();
    if (mem - bytes > minMemory) {
      return true;
    } else {
      System.runFinalization();
      System.gc();
      mem = runtime.freeMemory();
      if (mem - bytes > minMemory) {
        return true;
      }
    }
    return false;
  }

  /**
   * True if free memory has been determined to be low.  Calls canAllocate(0).
   */
  public boolean isLowMemory() {
    // With zero bytes this is true when free memory, even after collection, is not above
    // minMemory.
    return canAllocate(0) == false;
  }

}
