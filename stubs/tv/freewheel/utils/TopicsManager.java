/*
 * Stand-in for the FreeWheel ad SDK (see Logger.java): only the logger its topics callback writes to.
 */
package tv.freewheel.utils;

public class TopicsManager
{
  static final Logger logger = new Logger("TopicsManager");
}
