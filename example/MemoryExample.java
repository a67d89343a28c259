import ice.debug.Debug;
import ice.util.memory.MemoryManager;
import ice.util.memory.VerboseMemoryManager;

/**
   Example: checks each byte count given on the command line against the
   limits set by -Dice.browser.minMemory and -Dice.browser.maxMemory.
*/
public class MemoryExample
{
  public static void main(String[] args) {
    // Installed before the first getInstance call so the shared manager is the verbose one.
    MemoryManager.setInstance(new VerboseMemoryManager());
    Debug.trace = true;
    MemoryManager mem = MemoryManager.getInstance();
    System.out.println("minMemory " + mem.getMinMemory());
    System.out.println("maxMemory " + mem.getMaxMemory());
    for (String arg : args)
      System.out.println("canAllocate(" + arg + ") " + mem.canAllocate(Integer.parseInt(arg)));
    System.out.println("isLowMemory " + mem.isLowMemory());
  }
}
