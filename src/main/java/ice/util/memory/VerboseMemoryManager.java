package ice.util.memory;

import ice.debug.Debug;

/**
   This subclass of memory manager periodically traces the
   free heap memory.
*/
public class VerboseMemoryManager extends MemoryManager
{
  private static int counter = 0;
  private static int interval = 10;

  /**
     Over-ride the canAllocate method to trace the current
     free heap memory on every interval-th call.
  */
  @Override
  public boolean canAllocate(int bytes) {
    boolean can = super.canAllocate(bytes);

    // The counter is static and shared by all instances; every tenth call traces, whatever the
    // result.
    if (++counter==interval) {
      counter=0;
      if (Debug.trace) {
	Debug.trace("Heap Mem free " + Runtime.getRuntime().freeMemory());
      }
    }
    return can;
  }
 
}
