/*
 * Runs a suspending block against a MapState as a hand-written coroutine state machine, with the
 * mode chosen by kind. invoke builds a fresh instance through create, which stores the argument in
 * state. It then starts invokeSuspend with a success result. label records progress, so a resume
 * after the block suspends finishes the work in branch 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package app.state

import checks.Preconditions
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kind 0 runs the block on the state and marks the block's result as frozen;
 * any other kind runs the block on a fresh copy of the state's map and returns that copy.
 */
class MapStateUpdate(function: Function2<*, *, *>, completion: Continuation<Any?>?, val kind: Int) :
    SuspendLambda(2, completion), Function2<MapState, Continuation<Any?>, Any?> {

    /**
     * 0 means the block has not run and 1 means it was called. Any other value is rejected as a
     * resume before invoke.
     */
    var label: Int = 0
    /**
     * Holds the input MapState. For nonzero kinds it is replaced by the copy so that a resume can
     * return it.
     */
    var state: Any? = null
    val block: SuspendLambda = function as SuspendLambda

    /**
     * Only kind 0 is passed through. Every nonzero kind builds a kind 1 instance, so kind 5
     * behaves like kind 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> {
                val cont = MapStateUpdate(block as Function2<*, *, *>, completion as Continuation<Any?>, 0)
                cont.state = value
                cont as Continuation<Unit>
            }
            else -> {
                val cont = MapStateUpdate(block as Function2<*, *, *>, completion as Continuation<Any?>, 1)
                cont.state = value
                cont as Continuation<Unit>
            }
        }
    }

    override fun invoke(p1: MapState, p2: Continuation<Any?>): Any? = (create(p1, p2) as MapStateUpdate).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val value: Any?
                when (this.label) {
                    0 -> {
                        // A failure passed to the first start is rethrown before the block runs.
                        result.getOrThrow()
                        val mapState = this.state as MapState
                        // label is set before the call so that, if the block suspends, its later
                        // resume enters branch 1.
                        this.label = 1
                        value = (block as Function2<MapState, Continuation<Any?>, Any?>).invoke(mapState, this)
                        if (value == coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }
                    // On resume, the block's result arrives in result, and a failure is rethrown
                    // here.
                    1 -> value = result.getOrThrow()
                    else -> {
                        Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The frozen flag is set on whatever MapState the block returned, which need not
                // be the input.
                val innerMapState = value as MapState
                (innerMapState.frozen.flag as AtomicBoolean).set(true)
                return innerMapState
            }
            else -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val currentMap = (this.state as MapState).asMap()
                        // The new LinkedHashMap keeps the source's iteration order, and the
                        // block's changes leave the original map untouched.
                        val newMap = LinkedHashMap(currentMap)
                        val mapState = MapState(newMap, false)
                        this.state = mapState
                        this.label = 1
                        if ((block as Function2<MapState, Continuation<Any?>, Any?>).invoke(mapState, this) == coroutine_suspended) {
                            return coroutine_suspended
                        }
                        // The block's own return value is discarded. The copy is always the
                        // result.
                        return mapState
                    }
                    1 -> {
                        result.getOrThrow()
                        return this.state as MapState
                    }
                    else -> {
                        Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }
}
