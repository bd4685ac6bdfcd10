// Stand-ins for camera-pipe's and DataStore's message queues (library internal under app.work):
// a pruning processing queue's processor, and an actor's scope, consumer, queue and count.
package app.work

import app.util.ValueBox

class ProcessingQueue(val processor: suspend (Any?) -> Unit)

class TaskHolder(val owner: Any?, val delegate: Any?, val queue: Any?, val counter: ValueBox)
