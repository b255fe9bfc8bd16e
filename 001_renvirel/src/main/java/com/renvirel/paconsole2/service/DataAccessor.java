/*
 * Runs a request on a static pool of ten worker threads and blocks the caller, up to the timeout,
 * for its ProcessedResponse. Each call submits a GetAndProcessResponse task with a fresh one-count
 * latch; the task counts the latch down in finally, whether it returns or throws. The caller
 * awaits the latch, cancels the future if it is still running, then collects the outcome with get.
 * Both getDataFromService overloads follow this sequence and differ only in taking raw query text
 * or a SqlQueryRequest whose query string is extracted.
 */
package com.renvirel.paconsole2.service;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.message.SqlQueryRequest;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataAccessor
{
    //service threads
    private static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(10, 10, 1000L, TimeUnit.SECONDS, new ArrayBlockingQueue(1000));

    // 100 second timeout
    private int timeout = 1000*100;

    private AppController appController;
    private AuxResponseHandler responseHandler;


    public AuxResponseHandler getResponseHandler()
    {
        return responseHandler;
    }

    public void setResponseHandler(AuxResponseHandler responseHandler)
    {
        this.responseHandler = responseHandler;
    }

    public AppController getAppController()
    {
        return appController;
    }

    public void setAppController(AppController appController)
    {
        this.appController = appController;
    }

    /**
     * Returns the task's ProcessedResponse. If the task threw, the cause's stack trace is printed
     * and null is returned; an interrupt during the wait cancels the task and restores the
     * thread's interrupt flag.
     */
    public ProcessedResponse getDataFromService( String request )
    {
        CountDownLatch latch = new CountDownLatch(1);

        // submit throws RejectedExecutionException, under the default abort policy, once all ten
        // threads are busy and 1000 tasks are already queued.
        Future<ProcessedResponse> future = executor.submit( new GetAndProcessResponse(request, latch ));
        SubmittedJob submittedJob = new SubmittedJob( future, request );

        boolean isAllDone = false;

        try
        {
            // Returns false only if 100000 ms pass without countDown; a failing task still returns
            // true, because countDown sits in a finally block.
            isAllDone =  latch.await(timeout, TimeUnit.MILLISECONDS);

            if (!isAllDone)
                {
                System.out.println("job not done");
            }
        }
        catch (InterruptedException e1)
        {
            //cancel the threads now
            submittedJob.getFuture().cancel( true );
            // Catching InterruptedException clears the flag; setting it again lets callers further
            // up still see the interrupt.
            Thread.currentThread().interrupt();
        }

        ProcessedResponse result = null;
        try
        {
            //done, cancel if not done
            if ( !isAllDone && !submittedJob.getFuture().isDone() )
            {
                //cancel the future
                submittedJob.getFuture().cancel( true );
            }
            // The latch is counted down just before call returns, so the future may not hold its
            // result yet; get blocks for that short remaining moment.
            ProcessedResponse response = submittedJob.getFuture().get();
            result = response;
        }
        catch( ExecutionException cause )
        {
            // The task's own exception is unwrapped from ExecutionException; result stays null.
            cause.getCause().printStackTrace();
        }
        catch( InterruptedException tie )
        {
            Thread.currentThread().interrupt();
        }
        return result;
    }


    /**
     * Same flow as the String overload; the task and the job read the query text through
     * getRequest().getQuery().
     */
    public ProcessedResponse getDataFromService( SqlQueryRequest request)
    {
        CountDownLatch latch = new CountDownLatch(1);

        Future<ProcessedResponse> future = executor.submit( new GetAndProcessResponse(request, latch ));
        SubmittedJob submittedJob = new SubmittedJob( future, request );

        boolean isAllDone = false;

        try
        {
            isAllDone =  latch.await(timeout, TimeUnit.MILLISECONDS);

            if (!isAllDone)
                {
                System.out.println("job not done");
            }
        }
        catch (InterruptedException e1)
        {
            //cancel the threads now
            submittedJob.getFuture().cancel( true );
            Thread.currentThread().interrupt();
        }

        ProcessedResponse result = null;
        try
        {
            //done, cancel if not done
            if ( !isAllDone && !submittedJob.getFuture().isDone() )
            {
                //cancel the future
                submittedJob.getFuture().cancel( true );
            }
            ProcessedResponse response = submittedJob.getFuture().get();
            result = response;
        }
        catch( ExecutionException cause )
        {
            cause.getCause().printStackTrace();
        }
        catch( InterruptedException tie )
        {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    /**
     * Immutable request/response pair. As a non-static inner class, each instance references its
     * enclosing DataAccessor, and only code in this package can construct it; toString gives, for
     * example, [request:q,response:response.of.q].
     */
    public class ProcessedResponse
    {
        private final String request;
        private final String response;

        ProcessedResponse( final String request, final String response )
        {
            this.request = request;
            this.response = response;
        }

        public String getRequest()
        {
            return request;
        }

        public String getResponse()
        {
            return response;
        }

        @Override
        public String toString()
        {
            return new StringBuilder()
                            .append("[request:").append(request)
                            .append(",")
                            .append("response:").append(response)
                            .append("]")
                            .toString();
        }
    }

    /**
     * Worker task with one constructor per getDataFromService overload; both reduce the request to
     * a query string before call runs.
     */
    private class GetAndProcessResponse implements Callable<ProcessedResponse>
    {
        private final String request;
        private final CountDownLatch countDownLatch;
        private final SqlQueryRequest sqrequest;


        GetAndProcessResponse( String request, CountDownLatch countDownLatch )
        {
            this.request = request;
            this.countDownLatch = countDownLatch;
            this.sqrequest = null;
        }

        public GetAndProcessResponse( SqlQueryRequest sqlRequest, CountDownLatch latch)
        {
            this.request = sqlRequest.getRequest().getQuery();
            this.sqrequest = sqlRequest;
            this.countDownLatch = latch;
        }

        /**
         * Counting down in finally wakes the waiting caller on both a return and an exception; the
         * exception then reaches the caller through Future.get.
         */
        @Override
        public ProcessedResponse call()
        {
            try
                {
                return getAndProcessResponse( request );
                }
            finally
                {
                countDownLatch.countDown();
                }
        }

        private ProcessedResponse getAndProcessResponse( String request )
        {
            //simulate exception
            if ( "request:16".equals(request))
                throw new RuntimeException( "runtime" );

            // Builds the response text from the request itself: request 'q' yields
            // 'response.of.q'.
            return new ProcessedResponse( request, "response.of." +  request );
        }
    }

    /**
     * Pairs the submitted future with its request text for the waiting caller.
     */
    private class SubmittedJob
    {
        final String request;
        final Future<ProcessedResponse> future;
        final SqlQueryRequest sqrequest;

        public Future<ProcessedResponse> getFuture()
        {
            return future;
        }

        public String getRequest()
        {
            return request;
        }

        SubmittedJob( Future<ProcessedResponse> future, String request )
        {
            this.future = future;
            this.request = request;
            this.sqrequest = null;
        }

        public SubmittedJob( Future<ProcessedResponse> future, SqlQueryRequest sqlRequest )
        {
            this.request = sqlRequest.getRequest().getQuery();
            this.future = future;
            this.sqrequest = sqlRequest;
        }
    }


}
