package androidx.room

class g(val liveData: RoomTrackingLiveData<Any?>,
        val taskId: Int) : Runnable
{
    override fun run()
    {
        when (taskId)
        {
            0 ->
            {
                // s is a one-shot flag: the weak observer is registered with the invalidation
                // tracker only on the first run.
                if (liveData.s.compareAndSet(false, true))
                {
                    val invalidationTracker = liveData.l.invalidationTracker
                    invalidationTracker.a(InvalidationTracker.WeakObserver(invalidationTracker, liveData.p))
                }

                var computed: Boolean
                do
                {
                    computed = false
                    // r acts as a compute lock. A thread that fails to take it skips computing and
                    // leaves the work to the holder.
                    if (liveData.r.compareAndSet(false, true))
                    {
                        // this thread is alone here
                        var value: Any? = null

                        try
                        {
                            // Each pass clears q before calling, so an invalidation during call()
                            // causes one more pass. Only the last value is posted.
                            while (liveData.q.compareAndSet(true, false))
                            {
                                try
                                {
                                    value = liveData.o.call()
                                    computed = true
                                } catch (exception: Exception) {
                                    throw RuntimeException(
                                            "Exception while computing database live data.",
                                            exception
                                    )
                                }
                            }

                            if (computed) liveData.j(value)
                        }
                        finally {
                            // release compute lock
                            liveData.r.set(false)
                        }
                    }

                    // check invalid after releasing compute lock to avoid the following scenario.
                    // Thread A runs compute()
                    // Thread A checks invalid, it is false
                    // Main thread sets invalid to true
                    // Thread B runs, fails to acquire compute lock and skips
                    // Thread A releases compute lock
                    // We've left invalid in set state. The check below recovers.
                } while (computed && liveData.q.get())
            }
            else ->
            {
                // A positive c means at least one active observer.
                val isActive = liveData.c > 0

                // q is set to true even when inactive. The refresh is queued only if it was not
                // already invalid and there are observers, on the transaction executor when n is
                // set.
                if (liveData.q.compareAndSet(false, true) && isActive)

                    (if (liveData.n) liveData.l.transactionExecutor else liveData.l.queryExecutor)
                            .execute(liveData.t)
            }
        }
    }
}
