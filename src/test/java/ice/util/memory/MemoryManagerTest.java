/*
 * Tests the shared MemoryManager instance, the limits parsed from the ice.browser memory
 * properties, and the free-memory checks; the properties are cleared after each test so that a
 * later new MemoryManager() reads none.
 */
package ice.util.memory;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class MemoryManagerTest
{
  private static final long HEAP = Runtime.getRuntime().maxMemory();

  @After
  public void clearProperties() {
    System.clearProperty("ice.browser.minMemory");
    System.clearProperty("ice.browser.maxMemory");
  }

  @Test
  public void sharedInstanceIsCreatedOnceAndCanBeReplaced() {
    // Clearing the shared instance first makes the next getInstance create one, whatever earlier
    // tests installed.
    MemoryManager.setInstance(null);
    MemoryManager first = MemoryManager.getInstance();
    assertSame(first, MemoryManager.getInstance());
    MemoryManager verbose = new VerboseMemoryManager();
    MemoryManager.setInstance(verbose);
    assertSame(verbose, MemoryManager.getInstance());
  }

  private static MemoryManager withLimits(String min, String max) {
    System.setProperty("ice.browser.minMemory", min);
    System.setProperty("ice.browser.maxMemory", max);
    return new MemoryManager();
  }

  @Test
  public void limitsAreReadFromTheProperties() {
    MemoryManager mem = withLimits("512k", "2m");
    assertEquals(524288, mem.getMinMemory());
    assertEquals(2097152, mem.getMaxMemory());
    // The test expects a min that does not parse to leave both limits at their defaults, 300000
    // and 64000000, even though max parses.
    mem = withLimits("lots", "2m");
    assertEquals(300000, mem.getMinMemory());
    assertEquals(64000000, mem.getMaxMemory());
    // Here min 2097152 exceeds max 524288, and the test expects max to fall back to 64000000 while
    // min keeps its value.
    mem = withLimits("2m", "512k");
    assertEquals(2097152, mem.getMinMemory());
    assertEquals(64000000, mem.getMaxMemory());
  }

  @Test
  public void allocationIsRefusedOnlyWhenFreeMemoryWouldFallToTheMinimum() {
    MemoryManager mem = new MemoryManager();
    assertTrue(mem.canAllocate(1000));
    assertFalse(mem.isLowMemory());
    mem.setMinMemory(HEAP);
    mem.setMaxMemory(0);
    assertTrue(mem.isLowMemory());
    // Free memory alone never exceeds the heap, so only room to grow can allow this.
    mem.setMaxMemory(3 * HEAP);
    assertTrue(mem.canAllocate(0));
  }
}
