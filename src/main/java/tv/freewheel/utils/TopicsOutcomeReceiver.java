/*
 * Handles the asynchronous result of an Android Topics request by logging only: a warning carrying
 * the error message, the comma-joined topic names, or a no-topics notice.
 */
package tv.freewheel.utils;

import android.adservices.topics.GetTopicsResponse;
import android.os.OutcomeReceiver;

import java.util.stream.Collectors;

class TopicsOutcomeReceiver
  implements OutcomeReceiver
{

  @Override
  public final void onError(Throwable paramThrowable)
  {
    Throwable exception = (Exception) paramThrowable;
    TopicsManager.logger.warn("Experienced an error getting topics: " + exception.getLocalizedMessage());
  }

  @Override
  public final void onResult(Object paramObject)
  {
    GetTopicsResponse response = (GetTopicsResponse) paramObject;
    if (response.getTopics().size() != 0)
    {
      // Each topic is mapped to a string and joined, so two topics yield "x,y".
      String topics = response.getTopics().stream().map(new TopicNameFunction()).collect(Collectors.joining(","));
      TopicsManager.logger.info("Topics returned: " + topics);
      return;
    }
    TopicsManager.logger.info("No topics returned");
  }
}
