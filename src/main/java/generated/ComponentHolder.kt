package generated

/**
 * Something that hands out the component its activities are injected from. BaseApplication and the
 * activity bases implement it.
 */
interface ComponentHolder {
    fun generatedComponent(): Any
}
