/*
 * Runs queued tasks that return a Result one at a time on the IO dispatcher, retrying each failed
 * task and printing its final outcome. addTask and executeNext share the instance lock. Each
 * task's coroutine takes that lock again to clear isRunning and start the next task, so only one
 * chain is active. cancelAllTask drops pending tasks and cancels the running job.
 */
package com.drasano.gallery.remote.request.task

import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RetryTaskQueue {
    val taskQueue = LinkedList<suspend () -> Result<Any?>>()
    var isRunning: Boolean = false
    var taskJob: Job? = null

    companion object {
        /**
         * Number of attempts that may fail before the final attempt, so a task runs at most four
         * times.
         */
        const val MAX_RETRIES = 3
    }

    @Synchronized
    fun addTask(task: suspend () -> Result<Any?>) {
        taskQueue.add(task)
        if (!isRunning) {
            executeNext()
        }
    }

    @Synchronized
    private fun executeNext() {
        if (taskQueue.isNotEmpty()) {
            isRunning = true
            val task = taskQueue.poll()
            taskJob = CoroutineScope(Dispatchers.IO).launch {
                if (task == null) {
                    return@launch
                }
                val result = retryTask(task)
                result.onSuccess { data ->
                    println("RetryTaskQueue队列任务 执行成功 data:$data")
                }.onFailure {
                    println("RetryTaskQueue队列任务 执行失败 exception: ${it.message}")
                }
                // Locking the queue object itself matches the @Synchronized methods, so this
                // hand-off cannot interleave with addTask.
                synchronized(this@RetryTaskQueue) {
                    isRunning = false
                    executeNext()
                }
            }
        }
    }

    // Tries the task up to MAX_RETRIES times, then returns the result of one last attempt
    private suspend fun retryTask(task: suspend () -> Result<Any?>): Result<Any?> {
        // Example: a task that fails twice and then succeeds returns after three calls. A task
        // that always fails is called four times, and its fourth failure is returned.
        repeat(MAX_RETRIES) {
            val result = task()
            if (result.isSuccess) {
                return result
            }
        }
        val result = task()
        return result
    }

    fun cancelAllTask() {
        isRunning = false
        taskQueue.clear()
        taskJob?.cancel()
        taskJob = null
    }
}
