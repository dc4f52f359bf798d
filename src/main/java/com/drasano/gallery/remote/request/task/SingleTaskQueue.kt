/*
 * Runs queued tasks one at a time, and each task signals that it is finished by calling the
 * callback it receives. Only that call starts the next task. A generation counter is copied when
 * each task starts and is bumped by cancelAllTask. This lets the queue ignore a callback from a
 * task that was started before a cancel, so that callback cannot restart the queue.
 */
package com.drasano.gallery.remote.request.task

import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SingleTaskQueue {
    private val taskQueue = LinkedList<suspend (onComplete: () -> Unit) -> Unit>()
    private var isRunning: Boolean = false
    private var taskJob: Job? = null
    /**
     * Counts cancellations and is compared against the value captured for each running task.
     */
    private var generation: Int = 0

    @Synchronized
    fun addTask(task: suspend (onComplete: () -> Unit) -> Unit) {
        taskQueue.add(task)
        if (!isRunning) {
            executeNext()
        }
    }

    private fun executeNext() {
        if (taskQueue.isNotEmpty()) {
            isRunning = true
            val task = taskQueue.poll()
            val taskGeneration = generation
            taskJob = CoroutineScope(Dispatchers.IO).launch {
                // If a task never calls its callback, isRunning stays true and later tasks wait
                // until cancelAllTask.
                if (isActive) {
                    // The task itself signals completion through the callback
                    task?.invoke {
                        // Example: a task started at generation 0 whose callback fires after one
                        // cancel sees generation 1 and does nothing.
                        if (taskGeneration == generation) {
                            onTaskCompleted()
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    private fun onTaskCompleted() {
        isRunning = false
        executeNext()
    }

    fun cancelAllTask() {
        generation++
        isRunning = false
        taskQueue.clear()
        taskJob?.cancel()
        taskJob = null
    }
}
