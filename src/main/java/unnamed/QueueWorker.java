/*
 * Runs a background loop that repeatedly calls `RecordStoreManager.flushPending` to write queued
 * records one at a time. It uses the shared `queues` array as its wait monitor.
 */
package unnamed;

public final class QueueWorker implements Runnable
{
	private static QueueWorker instance;
	public static boolean idle = true;

	/**
	 * Lazy singleton without synchronization, so it is meant to be first called from a single
	 * thread.
	 */
	public static final QueueWorker getInstance()
	{
		if(instance == null)
		{
			instance = new QueueWorker();
		}
		return instance;
	}

	/**
	 * Each call starts another thread running the same loop.
	 */
	public final void start2()
	{
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public final void run()
	{
		boolean ready;
		while(true)
		{
			// True means every queue was empty; false means one record was just written.
			ready = RecordStoreManager.flushPending();
			if(ready)
			{
				idle = true;
				try
				{
	                Thread.sleep(1L);
	            }
	            catch (Exception e) {}
				continue;
			}
            idle = true;
            synchronized(RecordStoreManager.queues)
            {
            	try
            	{
                    // Waits up to 2.5 seconds unless another thread calls `notify` on `queues`.
                    RecordStoreManager.queues.wait(2500L);
            	}
            	catch (Exception e)
            	{
                    e.printStackTrace();
                }
            }
		}
	}
}
