/*
 * Stand-in for the stream helper that the FreeWheel ad SDK (unserved) calls: joins the strings of a stream.
 */
package streams;

import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class MappingFunction
{
  private MappingFunction() {}

  public static Collector<CharSequence, ?, String> joining()
  {
    return Collectors.joining(",");
  }
}
