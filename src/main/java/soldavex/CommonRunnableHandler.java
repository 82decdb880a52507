/*
 * Runs each posted Runnable on its own new Thread. Delayed runs sleep in that thread before
 * running. While they wait they are registered by the Runnable's hash code, so removeCallbacks can
 * interrupt them.
 */
package soldavex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rogo.iot.module.platform.IoTRunnableHandler;

public class CommonRunnableHandler implements IoTRunnableHandler {

    /**
     * The key is run.hashCode(), so posting the same Runnable again with a delay replaces the
     * entry, and only the newest pending run stays reachable.
     */
    private Map<Integer,Thread> threads = new ConcurrentHashMap<>();
    @Override
    public void removeCallbacks(Runnable run) {
        Thread thread = threads.get(run.hashCode());
        if (thread != null)
            thread.interrupt();
    }

    @Override
    public boolean post(Runnable run) {
        // Threads from post are never put in the map, so removeCallbacks cannot reach them.
        Thread thread = new Thread(run);
        thread.start();
        return true;
    }

    @Override
    public void postDelayed(Runnable run, long timeWait) {
        Thread thread = new Thread(()->{
            try{
                // An interrupt during this sleep ends the thread without calling run; an interrupt
                // after run has started only sets the thread's flag.
                Thread.sleep(timeWait);
                run.run();
            }
            catch (InterruptedException ex){

            }
            finally {
                // The two-argument remove deletes the entry only while it still maps to this
                // thread, so a newer delayed run of the same Runnable keeps its entry.
                threads.remove(run.hashCode(), Thread.currentThread());
            }
        });
        // kept until the run ends so removeCallbacks can interrupt the pending run
        threads.put(run.hashCode(), thread);
        thread.start();
    }

    @Override
    public void removeCallbacksAndMessages(Runnable run) {
        removeCallbacks(run);
    }


}
