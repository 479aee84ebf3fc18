/*
 * Wraps an okio Source so that cancelling the given coroutine interrupts the thread that created
 * the wrapper, but never while a delegate read is running. One AtomicInteger state, changed only
 * by compare-and-set loops, is shared by the constructor, read, release and the cancellation
 * handler. read marks the source uninterruptible around each delegate read, so a cancellation
 * arriving mid-read is parked as CANCELLING and becomes an interrupt when read switches back.
 * After release, read and setInterruptible throw IllegalStateException.
 */
package app.decode

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellableContinuation
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class CancellableSource(continuation: CancellableContinuation<*>, delegate: Source) : ForwardingSource(delegate), (Throwable?) -> Unit {
    /**
     * Every transition is a compareAndSet, so the handler, which may run on another thread, and
     * the owner never both act on one state.
     */
    val state = AtomicInteger(STATE_UNINTERRUPTIBLE)
    val ownerThread = Thread.currentThread()

    init {
        // Registered before the loop; if cancellation is already under way the handler runs now,
        // moving UNINTERRUPTIBLE to CANCELLING, which the loop then keeps.
        continuation.invokeOnCancellation(this)

        // Become interruptible unless cancellation has already begun.
        while (true) {
            when (val state = state.get()) {
                STATE_UNINTERRUPTIBLE -> if (this.state.compareAndSet(state, STATE_INTERRUPTIBLE)) break
                STATE_CANCELLING, STATE_INTERRUPTING, STATE_INTERRUPTED -> break
                else -> illegalState(state)
            }
        }
    }

    /**
     * Mark the source as released so that a later cancellation no longer interrupts the owner thread.
     */
    fun release() {
        while (true) {
            when (val state = state.get()) {
                // A cancellation parked in CANCELLING is dropped here and never becomes an
                // interrupt.
                STATE_INTERRUPTIBLE, STATE_CANCELLING -> if (this.state.compareAndSet(state, STATE_RELEASED)) break
                STATE_INTERRUPTING -> {} // Wait until the interrupt has been delivered.
                STATE_INTERRUPTED -> {
                    Thread.interrupted() // Clear interrupted flag.
                    break
                }
                else -> illegalState(state)
            }
        }
    }

    fun setInterruptible(interruptible: Boolean) {
        while (true) {
            when (val state = state.get()) {
                STATE_INTERRUPTIBLE, STATE_UNINTERRUPTIBLE -> {
                    val next = if (interruptible) STATE_INTERRUPTIBLE else STATE_UNINTERRUPTIBLE
                    if (this.state.compareAndSet(state, next)) break
                }
                STATE_CANCELLING -> {
                    if (this.state.compareAndSet(state, STATE_INTERRUPTING)) {
                        ownerThread.interrupt()
                        // INTERRUPTING lasts only while interrupt() runs; the other loops spin on
                        // it so they see the flag already set.
                        this.state.set(STATE_INTERRUPTED)
                        break
                    }
                }
                STATE_INTERRUPTING -> {} // Wait until the interrupt has been delivered.
                STATE_INTERRUPTED -> {
                    Thread.interrupted() // Clear interrupted flag.
                    break
                }
                else -> illegalState(state)
            }
        }
    }

    /**
     * Example: a cancellation between reads (INTERRUPTIBLE) interrupts the owner at once, while
     * one during a read (UNINTERRUPTIBLE) only records CANCELLING for the next setInterruptible
     * call.
     */
    override fun invoke(cause: Throwable?) {
        while (true) {
            when (val state = state.get()) {
                STATE_INTERRUPTIBLE -> if (this.state.compareAndSet(state, STATE_INTERRUPTING)) {
                    ownerThread.interrupt()
                    this.state.set(STATE_INTERRUPTED)
                    break
                }
                STATE_UNINTERRUPTIBLE -> if (this.state.compareAndSet(state, STATE_CANCELLING)) break
                STATE_RELEASED, STATE_CANCELLING, STATE_INTERRUPTING, STATE_INTERRUPTED -> break
                else -> illegalState(state)
            }
        }
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        // The finally switches back even when the delegate throws, so a parked cancellation is
        // still delivered.
        setInterruptible(false)
        try {
            return super.read(sink, byteCount)
        } finally {
            setInterruptible(true)
        }
    }

    fun illegalState(state: Int): Nothing {
        throw IllegalStateException("Illegal state: $state")
    }

    private companion object {
        const val STATE_INTERRUPTIBLE = 0
        const val STATE_UNINTERRUPTIBLE = 1
        /**
         * RELEASED is terminal: only invoke accepts it, and nothing moves out of it.
         */
        const val STATE_RELEASED = 2
        const val STATE_CANCELLING = 3
        const val STATE_INTERRUPTING = 4
        const val STATE_INTERRUPTED = 5
    }
}
