/*
 * Abstract base storing a verification resource URL and API framework, both initially empty.
 */
package tv.freewheel.renderers.vast.model;

public abstract class AdVerificationResource
{
  public String resourceURL = "";
  public String apiFramework = "";

  @Override
  public String toString()
  {
    // Fields indent one tab deeper than the header line.
    return "\n\t\t\t\t\t[AdVerificationResource"
      + "\n\t\t\t\t\t\tresourceURL=" + resourceURL
      + "\n\t\t\t\t\t\tapiFramework=" + apiFramework
      + "]";
  }
}
