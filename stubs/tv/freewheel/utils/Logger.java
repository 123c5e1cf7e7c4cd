/*
 * Stand-in for the FreeWheel ad SDK, which the registry does not serve. Ads are plain: this SDK serves none.
 * Its logger writes to the Android log.
 */
package tv.freewheel.utils;

import android.util.Log;

public class Logger
{
  private final String tag;

  public Logger(String tag)
  {
    this.tag = tag;
  }

  public void warn(String message)
  {
    Log.w(tag, message);
  }

  public void info(String message)
  {
    Log.i(tag, message);
  }
}
