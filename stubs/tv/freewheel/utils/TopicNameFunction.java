/*
 * Stand-in for the FreeWheel ad SDK (see Logger.java): names a Topics API topic by its id.
 */
package tv.freewheel.utils;

import android.adservices.topics.Topic;

import java.util.function.Function;

class TopicNameFunction implements Function<Topic, String>
{
  @Override
  public String apply(Topic topic)
  {
    return String.valueOf(topic.getTopicId());
  }
}
