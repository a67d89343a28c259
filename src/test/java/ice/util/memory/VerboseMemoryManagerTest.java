/*
 * Checks that VerboseMemoryManager writes one heap trace line to System.err across ten canAllocate
 * calls when Debug.trace is on, and nothing when it is off.
 */
package ice.util.memory;

import static org.junit.Assert.*;

import ice.debug.Debug;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class VerboseMemoryManagerTest
{
  private static String tenChecks(boolean trace) {
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setErr(new PrintStream(out, true));
    Debug.trace = trace;
    try {
      MemoryManager mem = new VerboseMemoryManager();
      for (int i = 0; i < 10; i++)
	mem.canAllocate(0);
    } finally {
      // Restoring in finally keeps the global trace flag and System.err intact even if a check
      // throws.
      Debug.trace = false;
      System.setErr(err);
    }
    return out.toString();
  }

  @Test
  public void tracesTheFreeHeapOnEveryTenthCheck() {
    String[] lines = tenChecks(true).split("\n");
    assertEquals(1, lines.length);
    assertTrue(lines[0].startsWith("Heap Mem free "));
    assertEquals("", tenChecks(false));
  }
}
