/*
 * Runs queued suspend tasks one after another, each in its own coroutine on the IO dispatcher.
 * addTask enqueues a task and starts the chain when nothing is running. Each finished task's
 * coroutine then starts the next one under the queue lock. cancelAllTask drops pending tasks and
 * cancels the current job.
 */
package com.drasano.gallery.remote.request.task

import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MultiTaskQueue {
    private val taskQueue = LinkedList<suspend () -> Unit>()
    private val mutex = Mutex()
    var isRunning: Boolean = false
    var taskJob: Job? = null

    fun addTask(task: suspend () -> Unit) {
        synchronized(taskQueue) {
            taskQueue.add(task)
            if (!isRunning) {
                executeNext()
            }
        }
    }

    private fun executeNext() {
        if (taskQueue.isNotEmpty()) {
            isRunning = true
            val task = taskQueue.poll()
            taskJob = CoroutineScope(Dispatchers.IO).launch {
                // A job cancelled before its body starts skips its task and does not start the
                // next one.
                if (!isActive) return@launch
                mutex.withLock {
                    task?.invoke()
                }
                // Clearing the flag and polling under the same lock as addTask keeps a concurrent
                // add from starting a second chain.
                synchronized(taskQueue) {
                    isRunning = false
                    executeNext()
                }
            }
        }
    }

    fun cancelAllTask() {
        isRunning = false
        taskQueue.clear()
        taskJob?.cancel()
        taskJob = null
    }
}
