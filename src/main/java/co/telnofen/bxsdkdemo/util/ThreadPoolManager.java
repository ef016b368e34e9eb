/*
 * Holds one shared fixed-size thread pool, created eagerly when the class loads, so background
 * tasks across the app reuse the same workers.
 */
package co.telnofen.bxsdkdemo.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {

    // 单例类
    private static ThreadPoolManager mInstance = new ThreadPoolManager();
    public static ThreadPoolManager getInstance(){
        return mInstance;
    }

    /**
     * Built with an unbounded LinkedBlockingQueue, so the pool never grows past its core size;
     * extra tasks wait in the queue. On a 4-core device that is 4*2+1 = 9 threads.
     */
    private ThreadPoolExecutor executor;
    // 1. 创建我们的线程池
    // 核心池大小：处理器核心数的两倍加一
    private int corePoolSize = Runtime.getRuntime().availableProcessors()*2+1;
    // 最大线程数
    private int maximumPoolSize = corePoolSize;
    // 保持存活时间
    private long keepAliveTime = 1;
    // 存活时间单位
    private TimeUnit unit = TimeUnit.HOURS;

    private ThreadPoolManager(){
        // With an unbounded queue, AbortPolicy rejects tasks only if the executor has been shut
        // down.
        executor =  new ThreadPoolExecutor(corePoolSize,maximumPoolSize,keepAliveTime,unit,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    // 提交任务
    public void execute(Runnable runnable){
        if(runnable == null){
            return;
        }
       executor.execute(runnable);
    }

    public void remove(Runnable r){
        if(r == null){
            return;
        }
        // Removes the task only if it is still waiting in the queue; a task that is already
        // running is not stopped.
        executor.remove(r);
    }
}
