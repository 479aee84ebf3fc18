package listener

/** Told whether the screen it watches is resumed (true) or paused (false). */
fun interface ResumeStateListener {
    fun setResumed(resumed: Boolean)
}
